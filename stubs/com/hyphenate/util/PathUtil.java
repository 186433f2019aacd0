/*
 * Stand-in for the Hyphenate IM SDK's PathUtil (no IM server here): the local folders for chat
 * files, under the app's files folder once EMClient has a context, else under java.io.tmpdir.
 */
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(baseDir(), "image");
        dir.mkdirs();
        return dir;
    }

    private static File baseDir() {
        Context context = EMClient.getInstance().getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(root, "hyphenate");
    }
}
