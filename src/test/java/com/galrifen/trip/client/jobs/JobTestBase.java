package com.galrifen.trip.client.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.launch.AppDriver;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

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
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Calls one of the stand-in's /__stub/ hooks and returns its answer's text. */
    protected String hook(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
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
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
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
     * Lets time pass while drawing the top screen now and then, so what moves only on draw (a
     * drawer sliding open) gets there; Robolectric itself never draws.
     */
    protected void frames(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            View decor = app.top().getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                    Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
            app.waitFor(50);
        }
    }
}
