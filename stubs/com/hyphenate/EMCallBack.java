/*
 * Stand-in for the Hyphenate IM SDK's EMCallBack (no IM server here): the outcome of an IM call.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
