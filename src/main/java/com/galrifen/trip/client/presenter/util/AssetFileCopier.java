/*
 * Copies one asset to a file of the same relative path under a Documents directory on external
 * storage and returns that file. The target directory is chosen on each call. It is app-specific
 * from KitKat on and the shared Documents folder before that.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileCopier {

    private final Context context;
    private final AssetManager assets;
    private File outputDir;

    public AssetFileCopier(Context context) {
        this.context = context;
        assets = context.getAssets();
    }

    public File copyAsset(String file) throws IOException {
        // Try-with-resources closes the asset stream, and the inner block closes the output
        // stream, even when copying throws.
        try (InputStream is = assets.open(new File(file).getPath())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                outputDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            } else {
                outputDir = new File(Environment.getExternalStorageDirectory() + "/Documents");
            }
            // The asset path is kept below the output directory, so "fonts/a.ttf" lands in
            // Documents/fonts/a.ttf.
            File outputFile = new File(outputDir, file);
            //  确保文件的所有目录存在
            outputFile.getParentFile().mkdirs();
            //  读取asset中的数据  写入asset资产用与外部储存中.
            try (OutputStream os = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    // A read of zero bytes is followed by a single-byte read, so the loop still
                    // advances or stops at end of stream.
                    if (count != 0) {
                        os.write(buffer, 0, count);
                    } else {
                        int c = is.read();
                        if (c < 0)
                            break;
                        os.write(c);
                    }
                }
            }
            return outputFile;
        }
    }
}
