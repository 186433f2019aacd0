/*
 * Shows a full-screen loading screen while MultiDex installs on a background thread, and blocks
 * the back key until it finishes. After the install it deletes a photo.note file from the external
 * storage root. It then finishes with fade transitions and ends the whole process with
 * System.exit(0).
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.view.Window;
import android.view.WindowManager;

import com.galrifen.trip.client.R;

import java.io.File;

public class DexActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must be called before any content is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_load_res);
        new LoadDexTask().execute();
    }

    private void deletePhotoNote() {
        // The path is built at the root of external storage, not in an app-private directory.
        final String photoNote = Environment.getExternalStorageDirectory().toString() + File.separator + "photo.note";
        File file = new File(photoNote);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Left empty so the back key cannot dismiss the screen while the install is running.
     */
    @Override
    public void onBackPressed() {

    }

    class LoadDexTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Any exception from the install is dropped, so onPostExecute runs whether the install
            // worked or not.
            try {
                MultiDex.install(getApplication());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            deletePhotoNote();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Ends the entire process, not just this activity, right after finishing.
            System.exit(0);
        }
    }
}
