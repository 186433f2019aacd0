/*
 * Stand-in for the Hyphenate IM SDK's EMNormalFileMessageBody (no IM server here): a file message's
 * local file; nothing is uploaded.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    public EMNormalFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "normal file:" + fileName;
    }
}
