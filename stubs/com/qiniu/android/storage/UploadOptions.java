/*
 * Stand-in for the Qiniu upload SDK's UploadOptions (no Qiniu cloud here): extra upload settings;
 * the app passes none, and the stand-in reads only the MIME type.
 */
package com.qiniu.android.storage;

public final class UploadOptions {
    final String mimeType;

    public UploadOptions(String mimeType) {
        this.mimeType = mimeType;
    }
}
