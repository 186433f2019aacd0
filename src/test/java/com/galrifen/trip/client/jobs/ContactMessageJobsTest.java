/*
 * Job tests for contacting the driver, complaints, customer service, feedback, the message centre
 * and push taps, each driving real screens against the in-process backend. A test logs in with
 * loggedIn, creates and moves an order through backend calls with order and advance, then opens
 * home and acts through app.execute. The backend's recorded submissions are read back by
 * reflection with storedFeedback. Visible text is collected from view trees by texts and joined,
 * which lets dialogShows and the list checks match content without knowing layout ids.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Call or chat with the driver, complaint/customer service/feedback, messages, push. */
public class ContactMessageJobsTest extends JobTestBase {

    /**
     * Session token from loggedIn; ask sends it as the "token" header, so loggedIn must run before
     * any ask.
     */
    private String token;

    /** Logged in and past the guide (the home screen is opened by the test). */
    private void loggedIn() throws Exception {
        // Logs in through the backend, which also stores the user and token header app-wide; only
        // the token is kept here for ask.
        token = login("13800000031").getToken();
        // Writes "guide" = "1" to the app's file cache so launching goes straight to the home
        // screen rather than the guide.
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
    }

    private void home() throws Exception {
        app.launch(null);
        // Blocks until GoActivity is on top, so later clicks reach the home screen.
        waitUntil(() -> topName().equals("GoActivity"));
    }

    private String topName() {
        return screen().getClass().getSimpleName();
    }

    private String string(int id, Object... args) {
        // Resolves strings from the current screen's resources, so expected toast and dialog texts
        // follow the app's locale.
        return screen().getString(id, args);
    }

    /** POSTs form fields with this session's token; the answer's envelope. */
    private JsonObject ask(String path, String form) throws Exception {
        // Built on ApiUrls.apiBaseUrl, the address the app itself calls, rather than
        // server.baseUrl() as the base class's api does.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.apiBaseUrl + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body with doOutput set makes the request a POST; the body must be written
        // before getInputStream sends it.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return JsonParser.parseString(out.toString(StandardCharsets.UTF_8.name())).getAsJsonObject();
        }
    }

    /** A "now" order from the Civic Center to Futian station, placed as the estimate panel does. */
    private String order() throws Exception {
        String trip = "bookingStartPointLaB=22.5431&bookingStartPointLoB=114.0579"
                + "&bookingEndPointLaB=22.5390&bookingEndPointLoB=114.0550&serviceType=1&productType=1";
        // The estimate call returns an array; the first entry's estimateId is what /order/add
        // accepts.
        String estimateId = ask("/car-api/passenger/riding/estimatedAmount", trip)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("estimateId").getAsString();
        return ask("/car-api/order/add", "estimateId=" + estimateId).getAsJsonObject("data").get("orderId").getAsString();
    }

    private void advance(String orderId, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            // Each hook call moves the order one status forward; zero steps leaves it as placed.
            hook("/__stub/order/advance?orderId=" + orderId);
        }
    }

    /** What the backend stored from complaints, contacts and feedback: {kind, customer, order, driver, text, time}. */
    @SuppressWarnings("unchecked")
    private List<String[]> storedFeedback() throws Exception {
        // The backend keeps submissions in a private store, so the private fields "store" and then
        // "feedback" are opened by reflection.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(server);
        Field feedback = st.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        // The list is copied while holding the store's monitor, so the test reads a snapshot
        // rather than a list that may change while it is read.
        synchronized (st) {
            return new ArrayList<>((List<String[]>) feedback.get(st));
        }
    }

    private static List<String> texts(View v, List<String> out) {
        // Only shown TextViews count, so hidden copies and collapsed views never match an
        // assertion.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // Depth-first in child order: texts come out in layout order, which title.endsWith and the
        // list checks rely on.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static boolean dialogShows(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog was ever shown or the latest one is dismissed; an earlier dialog
        // still open is not looked at.
        return d != null && d.isShowing() && joined(d.getWindow().getDecorView()).contains(text);
    }

    private static String joined(View v) {
        return String.join("|", texts(v, new ArrayList<>()));
    }

    @Test
    public void driverCardCallsAndChatsWithTheDriver() throws Exception {
        loggedIn();
        String orderId = order();
        // One advance moves the order far enough that the driver card shows on home.
        advance(orderId, 1);
        home();
        waitUntil(() -> shown("driver_call"));

        app.execute("click driver_call");
        // The DIAL intent is only seen in the driver's log, since no dialer runs under
        // Robolectric.
        assertTrue(log.toString().contains("act=android.intent.action.DIAL dat=tel:"));

        app.execute("click driver_chat");
        assertEquals("ChatActivity", topName());
        View chat = screen().getWindow().getDecorView();
        String title = joined(find(chat, EaseTitleBar.class));
        assertTrue(title, title.endsWith("d501")); // the accepting driver's IM user
        find(chat, EditText.class).setText("I am at the north gate");
        ViewGroup inputRow = (ViewGroup) find(chat, EditText.class).getParent();
        // The send control is taken as the last child of the row that holds the text field,
        // because the code finds it by position and not by id.
        inputRow.getChildAt(inputRow.getChildCount() - 1).performClick();
        // Gives the chat list time to add the sent message before its text is read.
        app.waitFor(100);
        assertTrue(joined(find(chat, ListView.class)).contains("I am at the north gate"));
    }

    @Test
    public void complaintAndCustomerServiceAboutATripAreStored() throws Exception {
        loggedIn();
        String orderId = order();
        // Four advances, then the pay call, so the trip reaches the stage where the journey list
        // shows it and its detail offers complain and customer service.
        advance(orderId, 4);
        ask("/car-api/pay/mixture/channel", "channelId=1&operateType=1&tradeOrderNo=" + orderId);
        home();
        app.execute("click iv_user_center");
        app.waitFor(600);
        app.execute("click ll_menu_journey");
        RecyclerView list = find(app.view("rv_my_journey_list"), RecyclerView.class);
        // The list fills asynchronously; the first row must both exist and show the start point
        // before it is tapped.
        waitUntil(() -> list.getChildCount() > 0 && joined(list.getChildAt(0)).contains("Civic Center"));
        list.getChildAt(0).performClick();
        waitUntil(() -> shown("completed_complain"));

        app.execute("click completed_complain");
        assertEquals("NewComplainActivity", topName());
        app.execute("type et_content The driver was late");
        // The counter reads length/200: "The driver was late" is 3+1+6+1+3+1+4 = 19 characters.
        assertEquals("19/200", text("tv_count"));
        app.execute("click bt_submit");
        waitUntil(() -> dialogShows(string(R.string.submit_success)));
        assertTrue(dialogShows(string(R.string.submit_success)));
        waitUntil(() -> !topName().equals("NewComplainActivity"));
        // Entries are indexed in the order they were submitted in this test: the complaint at 0,
        // the contact at 1. Fields are kind 0, order 2, text 4.
        String[] complaint = storedFeedback().get(0);
        assertEquals("complaint", complaint[0]);
        assertEquals(orderId, complaint[2]);
        assertEquals("The driver was late", complaint[4]);

        app.execute("click completed_customer_service");
        assertEquals("CustomServiceActivity", topName());
        app.execute("type et_content Lost my umbrella");
        app.execute("click bt_submit");
        waitUntil(() -> !topName().equals("CustomServiceActivity"));
        String[] contact = storedFeedback().get(1);
        assertEquals("contact", contact[0]);
        assertEquals(orderId, contact[2]);
        assertEquals("Lost my umbrella", contact[4]);
    }

    @Test
    public void feedbackRefusesEmptyTextAndEmojiAndStopsAt200() throws Exception {
        loggedIn();
        home();
        app.execute("open FeedBackActivity");
        app.execute("click bt_submit");
        // Submitting with nothing typed only toasts and stays on the screen.
        assertEquals(string(R.string.input_feedback), lastToast());

        app.execute("type et_content Nice");
        // Typing over "Nice" with text containing an emoji is rejected: a toast shows and the
        // field keeps its previous "Nice".
        app.execute("type et_content Nice \uD83D\uDE00 app");
        assertEquals(string(R.string.not_support_special_character), lastToast());
        assertEquals("Nice", text("et_content"));

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 210; i++) {
            // Cycles a to z, so i = 26 gives 'a' again; 210 characters exceed the cap by 10.
            longText.append((char) ('a' + i % 26));
        }
        app.execute("type et_content " + longText);
        // The field keeps only the first 200 characters and the counter stops at 200/200.
        assertEquals(longText.substring(0, 200), text("et_content"));
        assertEquals("200/200", text("tv_count"));

        app.execute("click bt_submit");
        waitUntil(() -> !topName().equals("FeedBackActivity"));
        String[] feedback = storedFeedback().get(0);
        assertEquals("feedback", feedback[0]);
        assertEquals(longText.substring(0, 200), feedback[4]);
    }

    @Test
    public void messageCenterShowsOrderMessagesUnderTheirTabAndDeletes() throws Exception {
        loggedIn();
        String orderId = order();
        advance(orderId, 1);
        home();
        // The message list first fails with its requests dropped, then loads through the retry
        // tap.
        firstLoadFailsThenRetries("/car-api/messageCenter", "click iv_user_message");
        assertEquals("MessageActivity", topName());
        ViewPager pager = (ViewPager) app.view("message_vp");
        waitUntil(() -> joined(pager.getChildAt(0)).contains("Driver found"));
        // Order messages name their order, as "(order <id>)", in the first tab's rows.
        assertTrue(joined(pager.getChildAt(0)).contains("(order " + orderId + ")"));
        // The second tab must not repeat the order message, so messages are split by kind across
        // tabs.
        assertFalse(joined(pager.getChildAt(1)).contains("Driver found"));
        app.execute("back");

        app.execute("open MessageCenterActivity");
        waitUntil(() -> joined(app.view("rv_message_list")).contains("Driver found"));
        app.execute("click iv_delete");
        waitUntil(() -> !joined(app.view("rv_message_list")).contains("Driver found"));
        // The delete confirmation is checked as literal text, not a string resource.
        assertEquals("Message deleted", lastToast());
    }

    /** A notification's tap: the push screen opened with the Bundle extra push, as the launcher's open gives it. */
    private void push(String extras) throws Exception {
        // Extras are given as push.key=value pairs; quoted values may hold spaces.
        app.execute("open PushHandleActivity " + extras);
        app.waitFor(100);
    }

    @Test
    public void pushNotificationsOpenTheirDialogOrPage() throws Exception {
        loggedIn();
        home();
        push("push.type=2 push.content=\"Your driver is 2 minutes away\"");
        // Type 2 shows its content in a dialog without leaving the current screen.
        assertTrue(dialogShows("Your driver is 2 minutes away"));

        push("push.type=3 push.title=Weekend push.content=\"Double SEE this weekend\" push.url=" + ApiUrls.h5BaseUrl + "/activity/weekend");
        android.app.AlertDialog shown = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Type 3 asks first; only the positive button opens the browser with the push url.
        shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(100);
        assertEquals("BrowserActivity", topName());
        assertEquals(ApiUrls.h5BaseUrl + "/activity/weekend", screen().getIntent().getStringExtra("url"));
        app.execute("back");

        // Type 1 opens the url at once, with no dialog.
        push("push.type=1 push.url=" + ApiUrls.h5BaseUrl + "/quantum/aboutQuantum");
        assertEquals("BrowserActivity", topName());
        assertEquals(ApiUrls.h5BaseUrl + "/quantum/aboutQuantum", screen().getIntent().getStringExtra("url"));

        push("push.type=4"); // no url: nothing to open, and the push screen closes
        // With no url nothing opens, so the browser from type 1 stays on top.
        assertEquals("BrowserActivity", topName());
    }
}
