/*
 * Wraps one shared OkHttpClient for asynchronous GET, form POST and JSON POST calls. Each public
 * entry point fills a Request.Builder and passes it to enqueue. enqueue adds the common headers
 * and the tag, runs the call, turns a non-2xx status into an error, parses the body against the
 * type read from the callback's generic superclass, and posts the outcome to the main looper. The
 * singleton shares the client and one accept-all CookieManager, so cookies set by any response go
 * out on later calls and can be copied into the WebView store by syncCookies. The alias methods
 * only forward.
 */
package com.galrifen.trip.client.presenter.manager.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

/**
 * HTTP access of the app on OkHttp 2. Every call is asynchronous: the body is parsed by Gson into the
 * callback's generic type and handed to the callback on the main thread. The tag groups calls for
 * cancelling.
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance
     * to another thread.
     */
    private static volatile HttpManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * A null store gives CookieManager its default in-memory store, so cookies last only as long
     * as the process; ACCEPT_ALL keeps cookies from any host.
     */
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * Callbacks are posted through this handler, so they reach the UI thread even though OkHttp
     * completes calls on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
        // Registered before any call can be made, so every response's Set-Cookie headers land in
        // cookieManager.
        client.setCookieHandler(cookieManager);
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /** GET with the parameters in the query string. */
    public static <T> void getAsync(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        // HttpUrl.parse returns null for a url it cannot read, so such a url throws
        // NullPointerException here, synchronously, instead of reaching the callback.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (RequestParam param : params) {
            // A null value drops the parameter entirely rather than sending an empty one.
            if (param.value != null) {
                builder.addQueryParameter(param.key, param.value);
            }
        }
        getInstance().enqueue(new Request.Builder().url(builder.build()).get(), callback, tag);
    }

    public static <T> void get(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        getAsync(url, callback, tag, params);
    }

    /** POST with the parameters as a form body. */
    public static <T> void postAsync(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (RequestParam param : params) {
            if (param.value != null) {
                form.add(param.key, param.value);
            }
        }
        getInstance().enqueue(new Request.Builder().url(url).post(form.build()), callback, tag);
    }

    public static <T> void post(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        postAsync(url, callback, tag, params);
    }

    /** POST with a JSON body. */
    public static <T> void postJsonAsync(String url, ResponseCallback<T> callback, String tag, String json) {
        getInstance().enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)), callback, tag);
    }

    /**
     * request, requestAsync and requestWithParams all send a form POST, never a GET.
     */
    public static <T> void request(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        postAsync(url, callback, tag, params);
    }

    public static <T> void requestAsync(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        postAsync(url, callback, tag, params);
    }

    public static <T> void requestWithParams(String url, ResponseCallback<T> callback, String tag, RequestParam... params) {
        postAsync(url, callback, tag, params);
    }

    public static <T> void requestWithMap(String url, ResponseCallback<T> callback, String tag, Map<String, String> params) {
        // A null map yields an empty array, so the call still goes out as a POST with an empty
        // form; parameters follow the map's iteration order, and postAsync drops null values.
        RequestParam[] list = new RequestParam[params == null ? 0 : params.size()];
        int i = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                list[i++] = new RequestParam(entry.getKey(), entry.getValue());
            }
        }
        postAsync(url, callback, tag, list);
    }

    /** Cancels every call queued or running under the tag; their callbacks are not called. */
    public static void cancel(String tag) {
        // OkHttp 2 matches the tag set in enqueue; a response already parsed but still waiting on
        // the main thread is dropped by the isCanceled check there.
        getInstance().client.cancel(tag);
    }

    public static void cancelTag(String tag) {
        cancel(tag);
    }

    public static void cancelByTag(String tag) {
        cancel(tag);
    }

    public static void cancelRequests(String tag) {
        cancel(tag);
    }

    /** The headers sent with every call. */
    public Headers getHeaders() {
        // Read once per request in enqueue, so a change to the headers applies from the next call
        // on.
        return RequestHeaders.getInstance().buildHeaders();
    }

    /** Hands the cookies the app's calls received for the url to the WebView that is about to load it. */
    public void syncCookies(Context context, String url) {
        try {
            android.webkit.CookieManager webCookies = android.webkit.CookieManager.getInstance();
            webCookies.setAcceptCookie(true);
            // URI.create throws IllegalArgumentException on a malformed url, which the catch below
            // also swallows, so nothing is synced; the store returns only cookies whose domain and
            // path match the url.
            for (HttpCookie cookie : cookieManager.getCookieStore().get(URI.create(url))) {
                webCookies.setCookie(url, cookie.toString());
            }
            // Writes the cookies to the WebView's persistent store, so a page loaded right after
            // sees them.
            webCookies.flush();
        } catch (RuntimeException e) {
            // no WebView on this device: nothing to sync
        }
    }

    /**
     * prepareRequest, onLoadUrl and handleExternalUrl all just sync cookies for the url.
     */
    public void prepareRequest(Context context, String url) {
        syncCookies(context, url);
    }

    public void onLoadUrl(Context context, String url) {
        syncCookies(context, url);
    }

    public void handleExternalUrl(Context context, String url) {
        syncCookies(context, url);
    }

    private <T> void enqueue(Request.Builder builder, final ResponseCallback<T> callback, String tag) {
        // headers() replaces whatever headers the builder had with the common set; the tag is what
        // cancel matches on.
        final Request request = builder.headers(getHeaders()).tag(tag).build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Network failures, and OkHttp's own report of a cancelled call, arrive here on a
                // background thread.
                deliverError(call, request, callback, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read in full before the status check, so it is consumed and
                    // closed in both cases.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes to onError without parsing, e.g. a 500 answer
                        // becomes an IOException whose message starts "HTTP 500 " followed by the
                        // status message.
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // Parsing runs on OkHttp's thread, so only the finished object crosses to the
                    // main thread.
                    final T result = parse(body, callback);
                    mainHandler.post(() -> {
                        // Checked on the main thread right before delivery, so a cancel issued
                        // after the response arrived still suppresses it.
                        if (!call.isCanceled()) {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // Catches read, status and parse errors alike; exceptions thrown inside
                    // callback.onResponse happen later on the main thread and are not caught here.
                    deliverError(call, request, callback, e);
                }
            }
        });
    }

    private <T> void deliverError(Call call, Request request, ResponseCallback<T> callback, Exception e) {
        mainHandler.post(() -> {
            if (!call.isCanceled()) {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, ResponseCallback<T> callback) {
        Type type = callback.getType();
        // A String callback gets the raw body untouched; every other type goes through Gson.
        if (type == String.class) {
            return (T) body;
        }
        T result = GsonUtils.getGson().fromJson(body, type);
        // Gson returns null for an empty body or the literal null, and this turns that into an
        // error, so onResponse never receives null.
        if (result == null) {
            throw new com.google.gson.JsonParseException("empty body");
        }
        return result;
    }

    public static class RequestParam {
        /**
         * Read directly by HttpManager; a null value means the parameter is left out of the
         * request.
         */
        String key;
        String value;

        public RequestParam(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Receives the answer of one call. Callers override either onError/onResponse or
     * onFailure/onSuccess (or onFailure/onResponse); HttpManager calls onError and onResponse.
     */
    public abstract static class ResponseCallback<T> {

        /**
         * onError forwards to onFailure and onResponse to onSuccess, so overriding onError or
         * onResponse bypasses the matching hook.
         */
        public void onError(Request request, Exception e) {
            onFailure(request, e);
        }

        public void onFailure(Request request, Exception e) {
        }

        public void onResponse(T result) {
            onSuccess(result);
        }

        public void onSuccess(T result) {
        }

        /** T as the anonymous subclass names it; Object for a raw callback. */
        Type getType() {
            Class<?> cls = getClass();
            // Walks up to the class that directly extends ResponseCallback, since only its
            // declaration carries the type argument.
            while (cls.getSuperclass() != ResponseCallback.class) {
                cls = cls.getSuperclass();
            }
            Type superType = cls.getGenericSuperclass();
            // E.g. new ResponseCallback<BaseBean<OrderBean>>() {} yields the full parameterized
            // type BaseBean<OrderBean> for Gson. A raw subclass has no ParameterizedType, and a
            // generic subclass such as class C<X> extends ResponseCallback<X> gives a
            // TypeVariable. Both fall back to Object, which Gson parses into maps, lists and
            // primitives.
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
            return Object.class;
        }
    }
}
