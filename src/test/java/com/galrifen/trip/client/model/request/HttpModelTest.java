/*
 * Checks the logout and POI-search request models against a MockWebServer on 127.0.0.1. Each test
 * checks the method, path, query and headers the model sends, the parsing of the JSON envelope
 * into BaseBean, and the delivery of the result, or the error code -1, to the view callback on the
 * main looper thread. The static block fills trip.server with a free port when it is unset, and
 * setUp starts the server on the port found in ApiUrls.apiBaseUrl. idleUntil then pumps the main
 * looper until the callback has run. The last two tests check that HttpManager drops calls by tag
 * and that a new search replaces one still running.
 */
package com.galrifen.trip.client.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PoiBean;
import com.galrifen.trip.client.model.callback.PoiCallback;
import com.galrifen.trip.client.model.callback.TextResultCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Request models and HttpManager as the app joins them, against a local HTTP server at ApiUrls'
 * address (System property trip.server).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpModelTest {

    static {
        if (System.getProperty("trip.server") == null) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("trip.server", "http://127.0.0.1:" + socket.getLocalPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The port comes from ApiUrls.apiBaseUrl, so the URLs the models build reach this server
        // and not a real one.
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(ApiUrls.apiBaseUrl).getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (the answer arrives on an OkHttp thread). */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 5 seconds. On timeout it returns without failing, and the
        // assertions that follow report the problem. Idling the main looper runs the callbacks
        // that the OkHttp thread posted to it.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static class LogoutView implements TextResultCallback {
        final List<Object> events = new ArrayList<>();
        /**
         * The thread that ran the last callback, compared with the main looper's thread to prove
         * delivery happens there.
         */
        Thread thread;

        @Override
        public void onTextResult(BaseBean<String> bean) {
            thread = Thread.currentThread();
            events.add(bean);
        }

        @Override
        public void onErrorCode(int error) {
            thread = Thread.currentThread();
            events.add(error);
        }
    }

    @Test
    public void logoutEnvelopeIsParsedIntoTheCallbackOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"bye\",\"data\":\"done\"}"));
        // The token stored in RequestHeaders is expected back as the token header of the recorded
        // request, next to a platform header of "1".
        RequestHeaders.getInstance().setToken("tok-1");
        LogoutView view = new LogoutView();
        LogoutModel model = new LogoutModel();
        model.setView(view);

        model.logout();
        idleUntil(() -> !view.events.isEmpty());

        assertEquals(1, view.events.size());
        @SuppressWarnings("unchecked")
        BaseBean<String> bean = (BaseBean<String>) view.events.get(0);
        assertEquals(0, bean.getCode());
        assertEquals("bye", bean.getMsg());
        assertEquals("done", bean.getData());
        assertSame(Looper.getMainLooper().getThread(), view.thread);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/car-api/customer/logout", request.getPath());
        assertEquals("tok-1", request.getHeader("token"));
        assertEquals("1", request.getHeader("platform"));
    }

    @Test
    public void failedLogoutReportsMinusOne() throws Exception {
        // The server drops the connection before sending anything, so the call fails at the
        // transport level, and exactly one event, -1, must reach the view.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        LogoutView view = new LogoutView();
        LogoutModel model = new LogoutModel();
        model.setView(view);

        model.logout();
        idleUntil(() -> !view.events.isEmpty());

        assertEquals(1, view.events.size());
        assertEquals(-1, view.events.get(0));
        assertSame(Looper.getMainLooper().getThread(), view.thread);
    }

    @Test
    public void serverErrorStatusReportsMinusOne() throws Exception {
        // The body here would parse as a success envelope, yet the test requires -1, so a 500
        // status alone must be reported as a failure.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":0}"));
        LogoutView view = new LogoutView();
        LogoutModel model = new LogoutModel();
        model.setView(view);

        model.logout();
        idleUntil(() -> !view.events.isEmpty());

        assertEquals(-1, view.events.get(0));
    }

    static class PoiView implements PoiCallback {
        final List<BaseBean<ArrayList<PoiBean>>> loaded = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onPoisLoaded(BaseBean<ArrayList<PoiBean>> bean) {
            loaded.add(bean);
        }

        @Override
        public void onErrorCode(int error) {
            errors.add(error);
        }
    }

    @Test
    public void poiSearchSendsAQueryAndParsesTheList() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":[{\"name\":\"Park\","
                + "\"address\":\"1 Road\",\"location\":{\"lng\":114.05,\"lat\":22.54}}]}"));
        PoiView view = new PoiView();
        PoiSearchModel model = new PoiSearchModel();
        model.setView(view);

        // The assertions check only the GET method, the path prefix and the keywords and cityName
        // parameters, not the order or the rest of the query.
        model.searchPoi(1, "Shenzhen", "true", "0", "park", "114.0", "22.5");
        idleUntil(() -> !view.loaded.isEmpty());

        PoiBean poi = view.loaded.get(0).getData().get(0);
        assertEquals("Park", poi.getName());
        assertEquals(22.54, poi.getLocation().getLat(), 1e-9);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/car-api/lbs/search?"));
        assertTrue(request.getPath(), request.getPath().contains("keywords=park"));
        assertTrue(request.getPath(), request.getPath().contains("cityName=Shenzhen"));
    }

    @Test
    public void cancelByTagDropsTheCallsOfThatTag() throws Exception {
        // The body is held back for 500 ms so that the call is still in flight when it is
        // cancelled.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[]}").setBodyDelay(500, TimeUnit.MILLISECONDS));
        PoiView view = new PoiView();
        PoiSearchModel model = new PoiSearchModel();
        model.setView(view);

        model.searchPoi(1, "Shenzhen", "true", "0", "slow", "114.0", "22.5");
        // Waits until the request has reached the server, so the cancel hits a call that was
        // already sent, not one still queued.
        server.takeRequest(5, TimeUnit.SECONDS);
        HttpManager.cancelByTag(PoiSearchModel.TAG);
        // Sleeping past the 500 ms body delay and then idling the looper gives any late callback
        // the chance to run; neither a result nor an error may arrive.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.loaded.isEmpty());
        assertTrue(view.errors.isEmpty());
    }

    @Test
    public void aNewSearchCancelsTheOneStillRunning() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"first\",\"data\":[]}")
                .setBodyDelay(500, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"second\",\"data\":[]}"));
        PoiView view = new PoiView();
        PoiSearchModel model = new PoiSearchModel();
        model.setView(view);

        model.searchPoi(1, "Shenzhen", "true", "0", "pa", "114.0", "22.5");
        server.takeRequest(5, TimeUnit.SECONDS);
        // This second search is sent while the first one's delayed body is still pending. Only the
        // second envelope, with msg "second", may reach the view, and the dropped first call must
        // not show up as an error.
        model.searchPoi(1, "Shenzhen", "true", "0", "park", "114.0", "22.5");
        idleUntil(() -> !view.loaded.isEmpty());
        // The extra wait outlasts the first response's 500 ms delay, to prove its callback never
        // fires.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, view.loaded.size());
        assertEquals("second", view.loaded.get(0).getMsg());
        assertTrue(view.errors.isEmpty());
    }
}
