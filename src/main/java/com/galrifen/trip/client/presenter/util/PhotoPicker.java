/*
 * Gets a photo from the camera or the gallery, optionally crops it, and hands the resulting file
 * and Uri to an OnFinishListener. takePhoto and pickPhoto launch system activities with request
 * codes 10001 and 10002. The host activity must forward its onActivityResult here. That method
 * either reports the file at once or starts the crop activity with code 10003 and reports the
 * cropped file when it returns. photoPath, photoFile, cropFile and photoUri carry state between
 * these calls, so starting a new pick before a result returns overwrites them.
 */
package com.galrifen.trip.client.presenter.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoPicker {
    /**
     * Target path for camera captures. It is set once in the constructor, so repeated takePhoto
     * calls on one instance write to the same file.
     */
    private String photoPath;
    private String authority;
    private Activity activity;
    private File photoFile;
    /**
     * Receives the final file and Uri. Each result branch checks it for null before calling it.
     */
    PhotoPicker.OnFinishListener listener;
    private boolean cropEnabled;
    /**
     * The Uri later passed to the listener. When cropping, it points at the crop output before the
     * crop starts, and the 10003 branch requires it to be non-null.
     */
    private Uri photoUri;
    private File cropFile;
    /**
     * The crop uses these values: a 1:1 aspect ratio and 800 by 800 pixels of output.
     */
    private int aspectX;
    private int aspectY;
    private int outputWidth;
    private int outputHeight;

    public PhotoPicker(Activity activity, PhotoPicker.OnFinishListener listener, boolean enableCrop) {
        this.photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
        this.authority = "packageName.fileprovider";
        this.cropEnabled = false;
        this.photoUri = null;
        this.cropFile = null;
        this.aspectX = 1;
        this.aspectY = 1;
        this.outputWidth = 800;
        this.outputHeight = 800;
        this.activity = activity;
        this.listener = listener;
        this.cropEnabled = enableCrop;
        this.authority = activity.getPackageName() + ".fileprovider";
        // Must come after activity is assigned, since createPhotoPath reads the package name and
        // device id through it.
        this.photoPath = this.createPhotoPath();
    }

    public void takePhoto() {
        File file = new File(this.photoPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri imageUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("_data", file.getAbsolutePath());
            imageUri = this.activity.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", imageUri);
        this.activity.startActivityForResult(intent, 10001);
    }

    public void pickPhoto() {
        Intent intent = new Intent("android.intent.action.PICK", (Uri)null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image's content Uri comes back in onActivityResult under code 10002.
        this.activity.startActivityForResult(intent, 10002);
    }

    /**
     * Makes sure the output directory exists and does nothing when inputFile is null. From N the
     * input is passed as a content Uri from getImageUri, while the output is always a file Uri.
     * return-data false makes the crop activity write to the output Uri instead of returning a
     * bitmap in the intent.
     */
    private void cropImage(File inputFile, File outputUri) {
        File outputFile = outputUri;
        File parent = outputUri.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (inputFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = this.getImageUri(this.activity, inputFile);
                intent.setDataAndType(contentUri, "image/*");
            } else {
                intent.setDataAndType(Uri.fromFile(inputFile), "image/*");
            }

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", this.aspectX);
            intent.putExtra("aspectY", this.aspectY);
            intent.putExtra("outputX", this.outputWidth);
            intent.putExtra("outputY", this.outputHeight);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(outputFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Rewrites the image at photoPath upright according to its EXIF orientation before the
            // crop activity reads it.
            this.fixImageOrientation(this.photoPath);
            this.activity.startActivityForResult(intent, 10003);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri inputUri;
        // Cancelled or failed results are ignored, and the listener is not called.
        if (resultCode == Activity.RESULT_OK) {
            File inputFile;
            switch(requestCode) {
                case 10001:
                    this.photoFile = new File(this.photoPath);
                    if (!this.cropEnabled) {
                        inputUri = Uri.fromFile(this.photoFile);
                        this.photoUri = inputUri;
                        if (this.listener != null) {
                            this.listener.onFinish(this.photoFile, inputUri);
                        }
                    } else {
                        // A fresh path for the crop output. photoUri is set first so that the
                        // 10003 branch can report it.
                        this.cropFile = new File(this.createPhotoPath());
                        this.photoUri = Uri.fromFile(this.cropFile);
                        this.cropImage(this.photoFile, this.cropFile);
                    }
                    break;
                case 10002:
                    if (data != null) {
                        inputUri = data.getData();
                        String[] proj = new String[]{"_data"};
                        // Resolves the gallery's content Uri to a filesystem path through the
                        // _data column. The code expects a non-null cursor with at least one row.
                        Cursor cursor = this.activity.managedQuery(inputUri, proj, null, null, null);
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        String path = cursor.getString(columnIndex);
                        this.photoFile = new File(path);
                        if (this.cropEnabled) {
                            this.cropFile = new File(this.createPhotoPath());
                            this.photoUri = Uri.fromFile(this.cropFile);
                            this.cropImage(this.photoFile, this.cropFile);
                        } else {
                            this.photoUri = Uri.fromFile(this.photoFile);
                            if (this.listener != null) {
                                this.listener.onFinish(this.photoFile, this.photoUri);
                            }
                        }
                    }
                    break;
                case 10003:
                    if (data != null && this.photoUri != null) {
                        inputFile = new File(this.photoPath);
                        if (inputFile.exists()) {
                            // Removes the camera capture once the crop has produced its own file.
                            // The exists check means nothing is deleted when no capture was
                            // written at photoPath.
                            inputFile.delete();
                        }

                        if (this.listener != null) {
                            this.listener.onFinish(this.cropFile, this.photoUri);
                        }
                    }
            }
        }

    }

    /**
     * Finds a content Uri for a file by querying MediaStore for a row whose _data matches its
     * path. If such a row exists, it appends that row's integer value to the external images base
     * Uri. Otherwise, if the file exists, it inserts a new row and returns that row's Uri; if not,
     * it returns null.
     */
    private Uri getImageUri(Context context, File inputFile) {
        String imagePath = inputFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{""}, "_data=? ", new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(""));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else if (inputFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private String createPhotoPath() {
        // Produces "<photo dir>/<deviceId><millis>.jpg". The millisecond timestamp keeps
        // successive paths from the same device distinct.
        return this.getPhotoDir() + File.separator + DeviceUtil.getDeviceId(this.activity) + String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    private String getPhotoDir() {
        String string = Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        String str = "Android/data/" + this.activity.getPackageName();
        return string + separator + str + File.separator;
    }

    /**
     * Maps the EXIF Orientation tag values 3, 6 and 8 to 180, 90 and 270 degrees. Every other
     * value, including the mirrored orientations, gives 0, as does a failure to read the file.
     */
    private int readExifRotation(String url) {
        int rotationAngle = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(url);
            int result = exifInterface.getAttributeInt("Orientation", 1);
            switch(result) {
                case 3:
                    rotationAngle = 180;
                    break;
                case 6:
                    rotationAngle = 90;
                    break;
                case 8:
                    rotationAngle = 270;
                    break;
                default:
                    rotationAngle = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationAngle;
    }

    /**
     * If rotating runs out of memory, the original bitmap is returned unchanged. The original is
     * recycled only when a new bitmap was made, so the returned bitmap is never a recycled one.
     */
    private Bitmap rotateBitmap(Bitmap bm, int rotationAngle) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float)rotationAngle);

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        if (bitmap == null) {
            bitmap = bm;
        }

        if (bm != bitmap) {
            bm.recycle();
        }

        return bitmap;
    }

    /**
     * Rotates the image upright and overwrites the same file as a JPEG at quality 100. It does
     * nothing when the rotation is 0 or the file cannot be decoded.
     */
    public void fixImageOrientation(String url) {
        int rotationAngle = this.readExifRotation(url);
        if (rotationAngle != 0) {
            Bitmap tempBitmap = BitmapFactory.decodeFile(url);
            if (tempBitmap == null) {
                return;
            }

            tempBitmap = this.rotateBitmap(tempBitmap, rotationAngle);
            if (tempBitmap == null) {
                return;
            }

            try {
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(url)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The file and Uri it receives are either the camera or gallery file, or the crop output when
     * cropping is enabled.
     */
    public interface OnFinishListener {
        void onFinish(File file, Uri uri);
    }
}
