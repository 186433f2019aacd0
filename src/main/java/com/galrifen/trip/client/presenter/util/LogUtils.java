/*
 * Writes Android log lines prefixed with the calling code's file name, line number and method
 * name, read from the current thread's stack trace. Setting enabled to false turns all output off.
 * logError logs at level 5 (error) and passes a null tag, so the caller's file name becomes the
 * tag.
 */
package com.galrifen.trip.client.presenter.util;

import android.util.Log;

public class LogUtils {
    public static final String defaultTag = "";
    public static String tag = "";
    public static boolean enabled = true;

    public static void logError(Object message) {
        printLog(5, null, message);
    }

    public static void printLog(int level, String tag, Object message) {
        if (enabled) {
            // Frames are counted from the top of the stack, which holds the stack-trace calls
            // themselves, then printLog, then logError. Through logError, index 4 is therefore
            // logError's caller; a direct printLog call reports the frame one above its caller.
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            String fileName = ste[4].getFileName();
            String method = ste[4].getMethodName();
            int line = ste[4].getLineNumber();
            if (tag == null) {
                tag = fileName;
            }

            // Capitalises the first letter of the method name, so "onCreate" becomes "OnCreate".
            method = method.substring(0, 1).toUpperCase() + method.substring(1);
            StringBuilder builder = new StringBuilder();
            builder.append("[ (");
            builder.append(fileName);
            builder.append(":");
            builder.append(line);
            builder.append(")#");
            builder.append(method);
            builder.append(" ] ");
            // A line reads like "[ (MainActivity.java:42)#OnCreate ] message".
            String str = message == null ? "Log with null Object" : message.toString();
            if (str != null) {
                builder.append(str);
            }

            String logStr = builder.toString();
            // Levels 1 to 5 map to verbose, debug, info, warn and error; any other level prints
            // nothing.
            switch(level) {
                case 1:
                    Log.v(tag, logStr);
                    return;
                case 2:
                    Log.d(tag, logStr);
                    return;
                case 3:
                    Log.i(tag, logStr);
                    return;
                case 4:
                    Log.w(tag, logStr);
                    return;
                case 5:
                    Log.e(tag, logStr);
                    return;
                default:
            }
        }
    }
}
