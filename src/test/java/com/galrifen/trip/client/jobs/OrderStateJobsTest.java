/*
 * Takes a placed order through its states on the home screen and checks titles, notices, polling
 * and cancel paths against what the backend stores. It then checks the push link's framing against
 * plain server sockets. Orders are placed through the backend API as the user, not through the UI,
 * and the backend's advance hook moves them on before or after home launches. Some tests reach
 * into process singletons: SocketManager for the link state, PollingManager's private polling
 * field by reflection, and GoMessageSender to inject events. The socket tests point the saved user
 * at a local ServerSocket and read length-prefixed JSON frames off it on a daemon thread.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PayLoadBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.polling.PollingManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.activity.ArrivedPayCostActivity;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.activity.JourneyDetailActivity;
import com.galrifen.trip.client.ui.activity.OrderCancelReasonActivity;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The order through its states, cancelling, and the socket link. */
public class OrderStateJobsTest extends JobTestBase {
    /**
     * Token of the last login, used by order reads and API calls; placeOrder and placed both need
     * it set first.
     */
    private String token;

    /** The screens, the push link and the poll timer outlive a test (process singletons): close them. */
    /** Logs in and places an immediate Comfort order from Civic Center to Window of the World. */
    private String placeOrder(String phone) throws Exception {
        token = login(phone).getToken();
        // Fixed coordinates for the two ends. The first estimate in the answer supplies the amount
        // and id that the add call must send back.
        String q = "bookingStartPointLaB=22.5431&bookingStartPointLoB=114.0579&bookingEndPointLaB=22.5405"
                + "&bookingEndPointLoB=113.9735&serviceType=1&productType=1&groups=1&bookingDate=0&strategy=14";
        JsonArray estimates = JsonParser.parseString(getAs(token, "/car-api/passenger/riding/estimatedAmount?" + q))
                .getAsJsonObject().getAsJsonArray("data");
        JsonObject comfort = estimates.get(0).getAsJsonObject();
        // The add request carries the same ends plus that estimate's amount and id, and the order
        // id is read from data.orderId in the answer.
        String answer = api(token, "/car-api/order/add", "bookingDate=0&bookingStartAddr=Civic Center"
                + "&bookingEndAddr=Window of the World&bookingStartPointLat=22.5431&bookingStartPointLng=114.0579"
                + "&bookingEndPointLat=22.5405&bookingEndPointLng=113.9735&productTypeId=1&bookingGroupIds=1&serviceId=1"
                + "&estimatedAmount=" + comfort.get("estimatedAmount").getAsString()
                + "&estimateId=" + comfort.get("estimateId").getAsString());
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
    }

    private void advance(String orderId) throws Exception {
        // Each call moves the order one state along on the backend, and the tests count calls:
        // three advances put it on the trip, and a fourth makes the fare ready.
        hook("/__stub/order/advance?orderId=" + orderId);
    }

    /** Starts the app into home, which restores the open order. */
    private void home() throws Exception {
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        // Waits for a shown title rather than a start address, because with an open order home
        // shows that order's title.
        waitUntil(() -> screen() instanceof GoActivity && title() != null);
    }

    private String title() {
        return shownText("title_bar_title");
    }

    private void waitForTitle(String wanted) throws Exception {
        waitUntil(() -> wanted.equals(title()));
        assertEquals(wanted, title());
    }

    private JsonObject order(String orderId) throws Exception {
        // Reads the order back from the backend by id, with the test's token.
        return JsonParser.parseString(api(token, "/car-api/order/customer/getOrder", "orderId=" + orderId))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** A finger's tap on the map at that point of the screen. */
    private void tap(Point p) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap. Each event is recycled after
        // dispatch because obtain takes it from a shared pool.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
            // Sent straight to the map view, so the map's own touch handling picks the marker.
            app.view("map_view").dispatchTouchEvent(e);
            e.recycle();
        }
        app.waitFor(50);
    }

    private boolean polling() {
        // Reads the manager's private polling flag by reflection.
        return ReflectionHelpers.getField(PollingManager.getInstance(), "polling");
    }

    @Test
    public void orderMovesThroughItsStatesToThePayScreen() throws Exception {
        String id = placeOrder("13900000101");
        home();
        waitForTitle("Waiting for a driver");
        // While waiting for a driver, home shows an elapsed-time view.
        assertTrue(shown("waiting_reply_elapsed"));

        advance(id); // a driver accepts
        waitForTitle("Waiting for pick-up");
        waitUntil(() -> shown("tv_message")); // the notice comes with the push, the title may come by the poll
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_been_taken), text("tv_message"));
        app.execute("click bt_pay");
        // After bt_pay, the driver card's plate must equal the plate the backend stored for the
        // order.
        assertEquals(order(id).get("licensePlates").getAsString(), text("driver_plate"));
        assertTrue(shown("pick_up_cancel"));

        advance(id);
        waitForTitle("Driver arrived");
        advance(id);
        waitForTitle("On the trip");
        // From the trip on, the cancel button is gone.
        assertFalse(shown("pick_up_cancel"));
        // a tap on a marker of the trip opens the map's info window over it
        Marker marker = map().getMapScreenMarkers().get(0);
        // Converts the marker's map position to screen pixels and taps there.
        tap(map().getProjection().toScreenLocation(marker.getPosition()));
        assertTrue(marker.isInfoWindowShown());

        advance(id); // fare ready
        // The fourth advance takes the app off home to the pay screen.
        waitUntil(() -> screen() instanceof ArrivedPayCostActivity);
        assertTrue(screen() instanceof ArrivedPayCostActivity);
    }

    /** Places an order through the backend as the user, from its estimate query and booking date; its id. */
    private String placed(String query, long bookingDate) throws Exception {
        // Only the first estimate's id is taken, and the add call here sends just that id and the
        // booking date, unlike placeOrder.
        String estimateId = JsonParser.parseString(getAs(token, "/car-api/passenger/riding/estimatedAmount?" + query))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("estimateId").getAsString();
        return JsonParser.parseString(api(token, "/car-api/order/add", "estimateId=" + estimateId + "&bookingDate=" + bookingDate))
                .getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
    }

    @Test
    public void bookedOrderWaitsToGoFirst() throws Exception {
        token = login("13900000105").getToken();
        String q = "bookingStartPointLaB=22.5431&bookingStartPointLoB=114.0579&bookingEndPointLaB=22.5405"
                + "&bookingEndPointLoB=113.9735&serviceType=2&productType=1";
        // Booked two hours ahead, so once accepted the order waits to go instead of starting
        // pickup.
        String id = placed(q, System.currentTimeMillis() + 2 * 3600000L);
        home();
        waitForTitle("Waiting for a driver");

        advance(id); // a driver takes the booking: it waits to go, home goes back to its start
        String picked = RuntimeEnvironment.getApplication().getString(R.string.pre_order_picked);
        // Waits for both the toast and home's reset end field; the title bar is then gone and the
        // order stays at status 15.
        waitUntil(() -> picked.equals(lastToast()) && shown("tv_end"));
        assertEquals(picked, lastToast());
        assertNull(title());
        assertEquals(15, order(id).get("status").getAsInt());

        app.execute("click iv_user_center");
        // The longer wait lets the user menu open before its journey item is tapped.
        app.waitFor(600);
        app.execute("click ll_menu_journey");
        waitUntil(() -> shown("tv_journey_state"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.waiting_go), text("tv_journey_state"));

        // cancelled from its trip detail, the detail stays and shows the order as cancelled by the user
        clickText(text("tv_journey_state"));
        // The detail opened from the journey list offers a cancel while the order waits to go, and
        // tv_confirm confirms it.
        waitUntil(() -> shown("wait_go_cancel"));
        app.execute("click wait_go_cancel");
        app.execute("click tv_confirm");
        // The detail screen stays open and shows who cancelled.
        waitUntil(() -> screen() instanceof JourneyDetailActivity && shown("cancel_order_who"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.card_cancelled_by_you), text("cancel_order_who"));
    }

    @Test
    public void airportDropOffSetsOffWithItsDriver() throws Exception {
        token = login("13900000106").getToken();
        String q = "bookingStartPointLaB=22.5431&bookingStartPointLoB=114.0579&bookingEndPointLaB=22.6393"
                + "&bookingEndPointLoB=113.8107&serviceType=4&productType=3";
        // A booking date of 0, as in placeOrder, places this drop-off order for now.
        String id = placed(q, 0);
        home();
        waitForTitle("Waiting for a driver");
        advance(id); // a driver takes it (15)
        advance(id); // and sets off: the push moves home to 20
        waitForTitle("Waiting for pick-up");
        // The plate on home must be the stored one once the driver has set off.
        assertEquals(order(id).get("licensePlates").getAsString(), text("driver_plate"));
    }

    @Test
    public void relaunchRestoresTheState() throws Exception {
        // The order is moved on twice before launch, so home must build its state from the backend
        // and not from pushes.
        String id = placeOrder("13900000102");
        advance(id);
        advance(id);
        home();
        waitForTitle("Driver arrived");
    }

    @Test
    public void neverBackwards_pollingEndsOnFareReady() throws Exception {
        // Three advances put the order on the trip before launch, and polling is then expected to
        // be on.
        String id = placeOrder("13900000103");
        advance(id);
        advance(id);
        advance(id);
        home();
        waitForTitle("On the trip");
        assertTrue(polling());

        // a late "driver arrived" for this order does not take the trip back
        PayLoadBean late = new PayLoadBean();
        // A driver-arrived event for the same order, carrying status 25, sent straight to home's
        // handler.
        late.setOrderId(id);
        late.setStatus(25);
        GoMessageSender.notifyDriverArrived(late);
        app.execute("wait 50");
        // An event for an earlier state leaves the title as it was.
        assertEquals("On the trip", title());

        advance(id);
        waitUntil(() -> screen() instanceof ArrivedPayCostActivity);
        // Reaching the pay screen turns the polling flag off.
        assertFalse(polling());
    }

    @Test
    public void pollingEndsOnSettled() throws Exception {
        String id = placeOrder("13900000104");
        advance(id);
        advance(id);
        advance(id);
        home();
        waitForTitle("On the trip");
        // without the push link, the trip ends and is paid from the balance (settled server-side)
        waitUntil(() -> SocketManager.getInstance().isConnected());
        SocketManager.getInstance().disconnect();
        waitUntil(() -> !SocketManager.getInstance().isConnected());
        // The pause lets the disconnect settle before the backend moves the order.
        app.execute("wait 300");
        advance(id);
        // Pays through the backend's mixture channel, after which the order reads status 45.
        api(token, "/car-api/pay/mixture/channel", "channelId=1&operateType=1&tradeOrderNo=" + id);
        assertEquals(45, order(id).get("status").getAsInt());

        // Fires a poll tick at once instead of waiting for the timer.
        GoMessageSender.notifyPollingStrategy(null); // the poll timer's next tick
        waitForTitle(RuntimeEnvironment.getApplication().getString(R.string.settle_complete));
        assertFalse(polling());
    }

    @Test
    public void cancelWhileWaitingForADriver() throws Exception {
        String id = placeOrder("13900000111");
        home();
        waitForTitle("Waiting for a driver");
        // Before any driver accepts, cancelling needs only the confirm dialog, and the backend
        // records cancel type 2.
        app.execute("click waiting_reply_cancel");
        app.execute("click bt_sure_cancel");
        waitUntil(() -> shown("tv_end"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel_success), lastToast());
        assertEquals(60, order(id).get("status").getAsInt());
        assertEquals(2, order(id).get("cancelType").getAsInt());
    }

    @Test
    public void cancelWithAReasonAfterTheDriverAccepted() throws Exception {
        String id = placeOrder("13900000112");
        advance(id);
        home();
        waitForTitle("Waiting for pick-up");
        app.execute("click pick_up_cancel");
        assertTrue(screen() instanceof OrderCancelReasonActivity);
        waitUntil(() -> shown("tv_reason"));
        // Takes the second reason row and keeps its text to compare with the stored cancel reason.
        View second = (View) ((android.view.ViewGroup) app.view("rv_order_reason_list")).getChildAt(1);
        String reason = ((TextView) second.findViewById(R.id.tv_reason)).getText().toString();
        second.performClick();
        app.execute("click tv_confirm");
        waitUntil(() -> screen() instanceof GoActivity && shown("tv_end"));
        assertTrue(screen() instanceof GoActivity);
        assertEquals(60, order(id).get("status").getAsInt());
        assertEquals(reason, order(id).get("cancelReason").getAsString());
    }

    @Test
    public void theDriverCancels() throws Exception {
        String id = placeOrder("13900000113");
        advance(id);
        home();
        waitForTitle("Waiting for pick-up");
        // The backend's driver-cancel hook. Home then offers to call a car again, which leads back
        // to the confirm title.
        hook("/__stub/order/driver-cancel?orderId=" + id);
        waitUntil(() -> shown("tv_dialog_again_call_car"));
        app.execute("click tv_dialog_again_call_car");
        waitForTitle("Confirm ride");
    }

    @Test
    public void noCancelFromTheTripOn() throws Exception {
        String id = placeOrder("13900000114");
        advance(id);
        advance(id);
        advance(id);
        home();
        waitForTitle("On the trip");
        assertFalse(shown("pick_up_cancel"));
        // Calls the cancel API directly, around the hidden button. A non-zero code and the order
        // still at status 30 show the cancel was refused.
        JsonObject answer = JsonParser.parseString(api(token, "/car-api/order/customer/asynCancel", "orderId=" + id))
                .getAsJsonObject();
        assertNotEquals(0, answer.get("code").getAsInt());
        assertEquals(30, order(id).get("status").getAsInt());
    }

    @Test
    public void pushesMoveHomeAndLogoutClosesTheLink() throws Exception {
        String id = placeOrder("13900000291");
        home();
        waitForTitle("Waiting for a driver");
        // The advance has to come after the link is up, so the change reaches home as a push.
        waitUntil(() -> SocketManager.getInstance().isConnected());
        advance(id); // the stand-in holds the push until the app logs in on the link
        waitUntil(() -> shown("tv_message")); // the push's notice: the push did it
        waitForTitle("Waiting for pick-up");

        GoMessageSender.notifyLoggedOut(); // logged out (settings)
        // Logging out closes the link.
        waitUntil(() -> !SocketManager.getInstance().isConnected());
        assertFalse(SocketManager.getInstance().isConnected());
    }

    // ---- the frames on the wire, against a plain socket standing in for the push host ----------

    private static void write(DataOutputStream out, String json) throws IOException {
        // A frame is a 4-byte big-endian length followed by the UTF-8 JSON; writeInt is
        // big-endian, so a 20-byte body is preceded by 00 00 00 14.
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    @Test
    public void framesLoginPulseAckAndNoAckForCancel() throws Exception {
        BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        // Port 0 takes a free port, which is then saved in the user so the app connects here.
        try (ServerSocket host = new ServerSocket(0)) {
            UserInfoWrapperBean user = login("13900000292");
            user.setSocketIp("127.0.0.1");
            user.setSocketPort(host.getLocalPort());
            // Saved before home launches, so the app's link uses this host and port.
            UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
            Socket[] accepted = new Socket[1];
            readFrames(host, frames, accepted); // 4-byte big-endian length, then the JSON

            home();
            waitUntil(() -> !frames.isEmpty());
            // The app's first frame is the login, command 1, carrying the customer id and user
            // type 2.
            JsonObject loginFrame = frames.poll();
            assertEquals(1, loginFrame.get("cmdType").getAsInt());
            assertEquals(user.getUserInfo().getCustomerId().intValue(), loginFrame.get("userId").getAsInt());
            assertEquals(2, loginFrame.get("userType").getAsInt());

            DataOutputStream out = new DataOutputStream(accepted[0].getOutputStream());
            // A login reply with code 0 lets the app go on to its first pulse, command 2.
            write(out, "{\"cmdType\":1,\"code\":0}");
            waitUntil(() -> !frames.isEmpty());
            assertEquals(2, frames.poll().get("cmdType").getAsInt()); // the first pulse

            // a push: payLoad is a JSON text inside the JSON
            write(out, "{\"cmdType\":4,\"msgId\":\"m1\",\"data\":{\"payLoad\":\"{\\\"orderId\\\":\\\"x1\\\",\\\"status\\\":20}\"}}");
            waitUntil(() -> !frames.isEmpty());
            JsonObject ack = frames.poll();
            // A push is answered with command 12, which carries the push's msgId.
            assertEquals(12, ack.get("cmdType").getAsInt());
            assertEquals("m1", ack.get("msgId").getAsString());

            // a cancel (cmdType 14) is not acknowledged: the next ack is the following push's
            write(out, "{\"cmdType\":14,\"msgId\":\"m2\",\"data\":{\"payLoad\":\"{\\\"orderId\\\":\\\"x1\\\",\\\"status\\\":60}\"}}");
            // Gives the app time to act on the cancel before the next push is written.
            app.execute("wait 300");
            write(out, "{\"cmdType\":16,\"msgId\":\"m3\",\"data\":{\"payLoad\":\"{\\\"orderId\\\":\\\"x1\\\",\\\"status\\\":20}\"}}");
            // Scans the whole queue instead of polling the head, because pulses can arrive in
            // between.
            waitUntil(() -> frames.stream().anyMatch(f -> f.get("cmdType").getAsInt() == 12));
            JsonObject next = frames.stream().filter(f -> f.get("cmdType").getAsInt() == 12).findFirst().orElse(null);
            assertEquals("m3", next.get("msgId").getAsString());
            // No frame at all carries m2.
            assertNull(frames.stream().filter(f -> f.has("msgId") && "m2".equals(f.get("msgId").getAsString())).findFirst().orElse(null));
            frames.poll(0, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void loginReplyRedirectsToAnotherHost() throws Exception {
        BlockingQueue<JsonObject> first = new LinkedBlockingQueue<>();
        BlockingQueue<JsonObject> second = new LinkedBlockingQueue<>();
        // Two local hosts: the first one's reply names the second as the redirect.
        try (ServerSocket host = new ServerSocket(0); ServerSocket other = new ServerSocket(0)) {
            UserInfoWrapperBean user = login("13900000293");
            user.setSocketIp("127.0.0.1");
            user.setSocketPort(host.getLocalPort());
            UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
            Socket[] accepted = new Socket[1];
            readFrames(host, first, accepted);
            // The second host's accepted socket is not needed, so its array is not kept.
            readFrames(other, second, new Socket[1]);

            home();
            waitUntil(() -> !first.isEmpty());
            assertEquals(1, first.poll().get("cmdType").getAsInt());
            // A login reply with code -1 and a redirectIp of host:port sends the app to the second
            // host.
            write(new DataOutputStream(accepted[0].getOutputStream()),
                    "{\"cmdType\":1,\"code\":-1,\"data\":{\"redirectIp\":\"127.0.0.1:" + other.getLocalPort() + "\"}}");
            waitUntil(() -> !second.isEmpty());
            assertEquals(1, second.poll().get("cmdType").getAsInt());
            // The redirect's port is also written into the stored user.
            assertEquals(other.getLocalPort(),
                    UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getSocketPort());
        }
    }

    @Test
    public void twoFailedConnectsFetchTheHostAgain() throws Exception {
        UserInfoWrapperBean user = login("13900000294");
        // Opened and closed at once by try-with-resources, so the port is free and connects to it
        // are refused.
        try (ServerSocket gone = new ServerSocket(0)) {
            user.setSocketPort(gone.getLocalPort()); // a host that is down by the time the app connects
        }
        // Saved with the dead port before launch, so the app's first connect attempts fail.
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        waitUntil(() -> SocketManager.getInstance().isConnected()); // refused twice, then the backend's host
        assertTrue(SocketManager.getInstance().isConnected());
        // After the refused connects, the saved user carries the backend's socket port again.
        assertEquals(server.socketPort(),
                UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getSocketPort());
    }

    private static void readFrames(ServerSocket host, BlockingQueue<JsonObject> frames, Socket[] accepted) {
        // Accepts one connection and reads frames until the stream ends or the socket closes; both
        // raise an IOException, since readInt throws EOFException at the end, and that ends the
        // thread.
        Thread reader = new Thread(() -> {
            try {
                // The accepted socket is handed back through the array, so the test can write
                // replies on it.
                accepted[0] = host.accept();
                DataInputStream in = new DataInputStream(accepted[0].getInputStream());
                while (true) {
                    // Reads the 4-byte length, then exactly that many bytes, with readFully
                    // blocking until the whole body is in.
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    frames.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (IOException e) {
                // closed
            }
        });
        // A daemon thread, so a reader still blocked in accept or read does not keep the JVM
        // running.
        reader.setDaemon(true);
        reader.start();
    }
}
