/*
 * Keeps one process-wide OkHttp Headers.Builder that collects request headers. Fixed platform and
 * device values are set at construction; token, city, language, version and IMEI are added as
 * callers supply them. Each setter writes to the builder, most also mirror the value in a field
 * that a getter returns, and all of them return the shared builder. buildHeaders adds empty
 * placeholder headers and builds a snapshot, so setters called later affect only later builds.
 */
package com.galrifen.trip.client.presenter.manager;

import android.os.Build;

import com.squareup.okhttp.Headers;

public class RequestHeaders {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static RequestHeaders instance;

    private String token                = null;
    private String cityId               = null;
    private String language             = null;
    private String imei                 = null;
    private Headers.Builder builder;

    private RequestHeaders() {
        this.builder = new Headers.Builder();
        initDefaults();
    }

    private void initDefaults() {
        // set replaces any existing value with the same name, so calling initDefaults again never
        // duplicates these headers.
        builder.set("platform",    "1");
        builder.set("sysVersion", Build.VERSION.RELEASE);
        builder.set("mobelVersion", Build.MODEL);
        builder.set("product-role", "WEGO-P");
    }

    public static RequestHeaders getInstance() {
        if(instance == null) {
            synchronized (RequestHeaders.class) {
                if(instance == null) {
                    instance = new RequestHeaders();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other setters, this one does not skip a null cityId; the value goes straight to
     * builder.set.
     */
    public Headers.Builder setCityId(String cityId){
        builder.set("cityId", cityId);
        this.cityId = cityId;
        return builder;
    }

    public String getToken() {
        return token;
    }

    public String getCityId() {
        return cityId;
    }

    public String getLanguage() {
        return language;
    }

    public Headers.Builder setToken(String token) {
        // A null token leaves both the header and the stored field unchanged, so this method
        // cannot clear a token.
        if (token == null) return builder;
        this.token = token;
        builder.set("token", token);
        return builder;
    }

    public Headers.Builder setLanguage(String lan) {
        if (lan == null) return builder;
        builder.set("language", lan);
        this.language = lan;
        return builder;
    }

    public Headers.Builder setVersion(String version) {
        if (version == null) return builder;
        // No field mirrors the version; it lives only in the builder.
        builder.set("version", version);
        return builder;
    }

    public Headers.Builder setImei(String imei) {
        if (imei == null) return builder;
        this.imei = imei;
        builder.set("imei", imei);
        return builder;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Rewrites the defaults, then copies four headers from h. A name missing in h returns null
     * from get and is skipped, so the current value stays; cityId is never copied.
     */
    public void applyHeaders(Headers h) {
        initDefaults();
        this.setImei(h.get("imei"));
        this.setToken(h.get("token"));
        this.setLanguage(h.get("language"));
        this.setVersion(h.get("version"));
    }

    public Headers buildHeaders() {
        // These six headers are always sent as empty strings, overwriting anything set earlier
        // under the same names.
        builder.set("mac", "");
        builder.set("imsi", "");
        builder.set("client_ip", "");
        builder.set("client_port", "");
        builder.set("longitude", "");
        builder.set("latitude", "");
        // Headers is immutable, so this snapshot keeps its values when the builder changes later.
        return builder.build();
    }
}
