/*
 * Stand-in for the Qiniu upload SDK's UploadManager (no Qiniu cloud here). put() posts the file as
 * the raw request body to the stand-in server's upload endpoint, <trip.server>/upload?token=&key=
 * (System property trip.server, default http://127.0.0.1:18080), on a worker thread. The handler
 * gets, on the main thread, the key, an OK ResponseInfo and the stored file's JSON (with "key"),
 * or the HTTP status / the envelope's error code / an SDK error code, and the error text.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class UploadManager {
    private static final String UPLOAD_PATH = "/upload";

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(filePath == null ? null : new File(filePath), key, token, handler, options);
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        if (handler == null) {
            throw new IllegalArgumentException("no UpCompletionHandler");
        }
        final String baseUrl = baseUrl();
        if (file == null || !file.isFile()) {
            deliver(handler, key, new ResponseInfo(ResponseInfo.InvalidFile, "file not exist", baseUrl, UPLOAD_PATH, 0), null);
            return;
        }
        if (token == null || token.isEmpty()) {
            deliver(handler, key, new ResponseInfo(ResponseInfo.InvalidToken, "no token", baseUrl, UPLOAD_PATH, 0), null);
            return;
        }
        String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        // Every upload is one POST of the whole file on a new thread, with no retry and no chunked
        // upload whatever its size, unlike the Qiniu SDK.
        new Thread(() -> upload(baseUrl, file, key, token, mimeType, handler), "qiniu-standin-upload").start();
    }

    private static String baseUrl() {
        String base = System.getProperty("trip.server", "http://127.0.0.1:18080");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private void upload(String baseUrl, File file, String key, String token, String mimeType, UpCompletionHandler handler) {
        long start = System.nanoTime();
        HttpURLConnection connection = null;
        try {
            // The token and key travel in the URL query and the file as the raw body, where the
            // Qiniu SDK's form upload sends them as multipart form fields.
            String query = "?token=" + URLEncoder.encode(token, "UTF-8")
                    + (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8"));
            connection = (HttpURLConnection) new URL(baseUrl + UPLOAD_PATH + query).openConnection();
            connection.setConnectTimeout(config.connectTimeout * 1000);
            connection.setReadTimeout(config.responseTimeout * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", mimeType);
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            int status = connection.getResponseCode();
            String body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            double duration = (System.nanoTime() - start) / 1e9;
            JSONObject answer = parse(body);
            String error = null;
            JSONObject response = answer;
            if (status != 200) {
                error = body.isEmpty() ? connection.getResponseMessage() : body;
            } else if (answer != null && answer.has("code")) {
                // the stand-in server's envelope: code 0 and the stored file's data, else code and msg
                if (answer.optInt("code", -1) != 0) {
                    // A nonzero envelope code replaces the HTTP 200, so statusCode can hold the
                    // server's own code, which is neither an HTTP status nor one of the SDK's
                    // negative error codes.
                    status = answer.optInt("code");
                    error = answer.optString("msg", "upload failed");
                }
                response = answer.optJSONObject("data");
            }
            if (error == null) {
                if (response == null) {
                    response = new JSONObject();
                }
                if (key != null && !response.has("key")) {
                    response.put("key", key);
                }
            }
            deliver(handler, key, new ResponseInfo(status, error, baseUrl, UPLOAD_PATH, duration), response);
        } catch (IOException | JSONException e) {
            double duration = (System.nanoTime() - start) / 1e9;
            deliver(handler, key, new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e.getMessage()), baseUrl,
                    UPLOAD_PATH, duration), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                         final JSONObject response) {
        mainHandler.post(() -> handler.complete(key, info, response));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(input, bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static JSONObject parse(String body) {
        try {
            return body.trim().startsWith("{") ? new JSONObject(body) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
