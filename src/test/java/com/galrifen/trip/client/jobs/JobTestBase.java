package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.galrifen.trip.client.presenter.manager.polling.PollingManager;
import com.galrifen.trip.client.launch.AppDriver;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.hyphenate.chat.EMClient;
import com.squareup.otto.ThreadEnforcer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Base of the job tests: the stand-in backend in-process at ApiUrls' address (System property
 * trip.server, set by the build to a free loopback port), orders moved only by its hooks, and the
 * app driven through its real screens by the launcher's {@link AppDriver}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTestBase {
    protected StandInServer server;
    protected AppDriver app;
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startBackend() {
        System.setProperty("standin.dispatch.ms", "0");
        server = StandInServer.start(URI.create(ApiUrls.apiBaseUrl).getPort(), 0);
        app = new AppDriver(new PrintStream(log, true));
        // Every test starts as a fresh install, whatever an earlier test in this JVM left.
        freshInstall();
    }

    @After
    public void stopBackend() throws Exception {
        // Screens left open keep their bus registrations and timers, and the socket and the poll
        // are process singletons: all are closed before the next test.
        try {
            closeScreens();
        } catch (RuntimeException e) {
            // a test that reset the app's singletons with screens open: they close as they can
        } finally {
            SocketManager.getInstance().disconnect();
            PollingManager.getInstance().stop();
            server.stop();
            freshInstall();
        }
    }

    /** Requests under the path get their connection closed unanswered, as with no network, until restored. */
    protected void dropRequests(String path) {
        HttpServer http = ReflectionHelpers.getField(server, "http");
        http.createContext(path, HttpExchange::close);
    }

    protected void restoreRequests(String path) {
        HttpServer http = ReflectionHelpers.getField(server, "http");
        http.removeContext(path);
    }

    /**
     * The list that the command opens loads with requests under the path dropped: its error state
     * shows, and its retry loads it once they are answered again.
     */
    protected void firstLoadFailsThenRetries(String path, String command) throws Exception {
        dropRequests(path);
        app.execute(command);
        waitUntil(() -> shown("list_status_text_small"));
        assertTrue(shown("list_status_text_small"));
        restoreRequests(path);
        app.execute("click list_status_text_small");
    }

    protected AMap map() {
        return ((MapView) app.view("map_view")).getMap();
    }

    /** Calls one of the stand-in's /__stub/ hooks and returns its answer's text. */
    protected String hook(String pathAndQuery) throws Exception {
        return call(server.baseUrl() + pathAndQuery, null, null);
    }

    /** One HTTP call to the stand-in: GET, or a form POST when form is given; token as the header. */
    private static String call(String url, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the app (network answers, timers) until the condition holds, at most ten seconds. */
    protected void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            app.waitFor(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** POSTs form fields to the stand-in and returns the answer's text. */
    protected String post(String url, String form) throws Exception {
        return call(url, null, form);
    }

    /** The SMS code the stand-in printed for this phone (its hook answers in the app's envelope). */
    protected String smsCode(String phone) throws Exception {
        return JsonParser.parseString(hook("/__stub/sms?phone=" + phone)).getAsJsonObject().get("data").getAsString();
    }

    /**
     * Logs a user in with the code the stand-in printed, and keeps the session the way the login
     * dialog does after a good answer (stored user, token header): for jobs that start logged in.
     */
    protected UserInfoWrapperBean login(String phone) throws Exception {
        post(ApiUrls.generateCodeUrl, "phone=" + phone);
        String code = smsCode(phone);
        BaseBean<UserInfoWrapperBean> answer = new Gson().fromJson(
                post(ApiUrls.loginUrl, "phone=" + phone + "&code=" + code),
                new TypeToken<BaseBean<UserInfoWrapperBean>>() { }.getType());
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(answer.getData());
        RequestHeaders.getInstance().setToken(answer.getData().getToken());
        return answer.getData();
    }

    protected Activity screen() {
        return app.top();
    }

    protected String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    protected boolean shown(String idName) {
        try {
            View v = app.view(idName);
            return v.isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts as a fresh install: forgets what the app's singletons kept from an earlier test in
     * this JVM (stored user, city config, headers, event-bus subscribers, socket, IM session, the
     * passed transaction-password check); the headers start again as the app's start-up sets them.
     */
    protected void freshInstall() {
        for (Class<?> c : new Class<?>[] {UserInfoManager.class, DefaultConfigManager.class, RequestHeaders.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        RequestHeaders.getInstance().setVersion(String.valueOf(TApp.getInstance().getVersionCode()));
        ReflectionHelpers.setStaticField(AppBus.class, "instance",
                ReflectionHelpers.callConstructor(AppBus.class, ReflectionHelpers.ClassParameter.from(ThreadEnforcer.class, ThreadEnforcer.ANY)));
        SocketManager.getInstance().disconnect();
        EMClient.getInstance().logout(true);
        TApp.debugMode = false;
    }

    /** Taps the shown view with this text as the launcher's tap does (rows without ids). */
    protected void clickText(String text) throws Exception {
        app.tap(text, false);
        app.waitFor(50);
    }

    /** The text of the shown view with this id (a screen may hold hidden copies), or null. */
    protected String shownText(String idName) {
        try {
            TextView v = (TextView) app.view(idName);
            return v.isShown() ? v.getText().toString() : null;
        } catch (IllegalArgumentException none) {
            return null;
        }
    }

    /** The first view of that class in the tree under v. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** GETs a backend path as the user with this token and returns the answer's text. */
    protected String getAs(String token, String pathAndQuery) throws Exception {
        return call(server.baseUrl() + pathAndQuery, token, null);
    }

    /**
     * Closes every screen still open (back, as a user would), so their bus registrations and
     * timers don't reach into the next test: the event bus is a process singleton.
     */
    protected void closeScreens() throws Exception {
        for (int i = 0; i < 20 && app.top() != null; i++) {
            if (!app.execute("back")) {
                break;
            }
        }
    }

    /** POSTs form fields to a backend path as the user with this token and returns the answer's text. */
    protected String api(String token, String path, String form) throws Exception {
        return call(server.baseUrl() + path, token, form);
    }

    /**
     * Orders a ride now from Civic Center to Window of the World through the backend as the user,
     * and moves it by the advance hook until it reaches the status (20 up to 42); its order id.
     */
    protected String tripAt(String token, int status) throws Exception {
        String estimateId = JsonParser.parseString(api(token, "/car-api/passenger/riding/estimatedAmount",
                "bookingStartPointLaB=22.5431&bookingStartPointLoB=114.0579&bookingEndPointLaB=22.5364"
                        + "&bookingEndPointLoB=113.9739&serviceType=1&productType=1"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("estimateId").getAsString();
        String orderId = JsonParser.parseString(api(token, "/car-api/order/add", "estimateId=" + estimateId))
                .getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
        int now = 10;
        while (now < status) {
            now = JsonParser.parseString(hook("/__stub/order/advance?orderId=" + orderId))
                    .getAsJsonObject().getAsJsonObject("data").get("status").getAsInt();
        }
        return orderId;
    }
}
