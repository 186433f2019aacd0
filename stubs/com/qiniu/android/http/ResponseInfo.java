/*
 * Stand-in for the Qiniu upload SDK's ResponseInfo (no Qiniu cloud here): the outcome of an
 * upload to the stand-in server, its HTTP status or a negative SDK error code, and the error text.
 */
package com.qiniu.android.http;

import java.util.Locale;

public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int InvalidFile = -3;
    public static final int InvalidArgument = -4;
    public static final int InvalidToken = -5;

    public final int statusCode;
    public final String error;
    public final String host;
    public final String path;
    public final double duration;

    public ResponseInfo(int statusCode, String error, String host, String path, double duration) {
        this.statusCode = statusCode;
        this.error = error;
        this.host = host;
        this.path = path;
        this.duration = duration;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "{ResponseInfo: status:%d, host:%s, path:%s, duration:%.3f s, error:%s}",
                statusCode, host, path, duration, error);
    }
}
