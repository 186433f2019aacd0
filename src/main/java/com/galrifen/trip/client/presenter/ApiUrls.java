package com.galrifen.trip.client.presenter;

/**
 * Base URLs of the backend. The host comes from the System property {@code trip.server}
 * (default: the stand-in server on this machine).
 */
public class ApiUrls {
    public static final String apiBaseUrl = System.getProperty("trip.server", "http://127.0.0.1:18080");
    public static final String BASE_URL = apiBaseUrl;
    public static final String h5BaseUrl = apiBaseUrl + "/h5";
    public static final String commonUrl = h5BaseUrl + "/common";
    public static final String DEPOSITURL = h5BaseUrl + "/deposit";
    public static final String loginUrl = apiBaseUrl + "/car-api/customer/login";
    public static final String generateCodeUrl = apiBaseUrl + "/car-api/customer/generateCode";
}
