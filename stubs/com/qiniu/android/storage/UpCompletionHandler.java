/*
 * Stand-in for the Qiniu upload SDK's UpCompletionHandler (no Qiniu cloud here): told the key,
 * the outcome and the server's JSON answer of an upload, on the main thread.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
