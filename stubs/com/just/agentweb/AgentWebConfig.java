package com.just.agentweb;

import android.content.Context;

import java.io.File;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): where the web pages' caches and
 * databases are kept.
 */
public class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** A directory under the app's cache directory, created when missing. */
    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "agentweb-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
