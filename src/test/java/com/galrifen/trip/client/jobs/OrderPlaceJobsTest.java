/*
 * Drives the passenger app's home screen through placing rides and checks both what the screens
 * show and the order the backend stored. The rides covered are a start from the map centre or a
 * search, an end by search, a booked time, the airport tab's pickup and drop-off, and the
 * per-group estimate. Each test logs in through the backend for a token, starts the app into home
 * with the guide flag cached, and then moves by tapping views by id and waiting on conditions.
 * Tests that stop the backend bring it back on the same port, so the address the app already holds
 * still reaches it.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galrifen.trip.client.presenter.manager.polling.PollingManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.activity.SearchPoiActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.server.StandInServer;

/** Pick start and end, now or booked, airport, estimate and place the order. */
public class OrderPlaceJobsTest extends JobTestBase {
    /**
     * Bearer for storedOrder's backend read; it is set by loggedInHome or by a test's own login,
     * so storedOrder only works after one of them.
     */
    private String token;

    /** The screens, the push link and the poll timer outlive a test (process singletons): close them. */
    /** The home screen as the app starts into it (guide seen), the map centre's address shown. */
    private void home() throws Exception {
        // Marking the guide as seen must come before launch, so the app starts into the home
        // screen rather than the guide.
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        // Waits for the start field to be filled, not just shown, because the map centre's address
        // arrives after the screen does.
        waitUntil(() -> screen() instanceof GoActivity && shown("tv_start") && !text("tv_start").isEmpty());
    }

    private void loggedInHome(String phone) throws Exception {
        // Logging in before launch means home starts with a user, and the token is kept for later
        // backend reads.
        token = login(phone).getToken();
        home();
        waitUntil(() -> text("tv_start").equals("Civic Center")); // the map centre looked up
    }

    /** Types a search on the place search screen and sends it with the keyboard's search key. */
    private void search(String words) throws Exception {
        app.execute("type et_address " + words);
        app.ime("et_address");
        // A short pause lets the search answer land before the caller looks for the list.
        app.execute("wait 50");
    }

    /** Taps the first place of the search screen's list. */
    private void pickFirstPlace() throws Exception {
        // Waits for a list row, so the tap never lands on an empty list.
        waitUntil(() -> shown("tv_title"));
        app.tap(text("tv_title"), false);
        app.execute("wait 50");
    }

    /**
     * Opens the end search from home, searches the words and takes the first result, which returns
     * home with both ends set.
     */
    private void pickEnd(String words) throws Exception {
        app.execute("click tv_end");
        waitUntil(() -> shown("et_address"));
        search(words);
        pickFirstPlace();
    }

    private void waitForPrices() throws Exception {
        // Waits until the first group's price line shows a non-zero estimate.
        waitUntil(() -> shown("pre_cost_car_money") && priced(text("pre_cost_car_money")));
    }

    /** A group's price line once its estimate has come (the groups start at 0.0). */
    private static boolean priced(String line) {
        // For a line ending in 0.0元, the first test passes but the second fails, so the line
        // counts as not yet priced; a line ending in 35.5元 passes both.
        return line.matches(".*\\d+\\.\\d+.*") && !line.contains("：0.0元");
    }

    /** The user's open order as the backend stored it. */
    private JsonObject storedOrder() throws Exception {
        // Returns the data object of the backend's unfinished-order answer, read with the test's
        // token.
        return JsonParser.parseString(getAs(token, "/car-api/order/unfinished")).getAsJsonObject().getAsJsonObject("data");
    }

    private void restartBackend() {
        // The new server takes the port of the stopped one, so the base URL the app already uses
        // works again.
        server = StandInServer.start(URI.create(server.baseUrl()).getPort(), 0);
    }

    /** The home screen's order title (the estimate card holds a hidden title bar of its own). */
    private String title() {
        return shownText("title_bar_title");
    }

    private static String hhmm(long millis) {
        // Cuts an instant down to hour and minute in the default zone, so checks compare only to
        // the minute: 10:30:05 and 10:30:59 both give 10:30.
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    @Test
    public void startFromMapCentreOrSearch_endBySearchWithHistory() throws Exception {
        loggedInHome("13900000061");
        assertEquals("Civic Center", text("tv_start"));

        // Tapping the start opens the place search, and the check right after the click expects
        // that screen at once.
        app.execute("click tv_start");
        assertTrue(screen() instanceof SearchPoiActivity);
        search("Luohu");
        pickFirstPlace();
        // The first result of the search replaces the map-centre start.
        assertEquals("Luohu Railway Station", text("tv_start"));

        pickEnd("Window");
        // With both ends set, home shows the confirm title.
        assertEquals("Confirm ride", title());

        // Going back from confirm and reopening the end search lists the earlier end as history,
        // so Window of the World shows before any new search.
        app.view("title_bar_back").performClick();
        app.execute("wait 50");
        app.execute("click tv_end");
        waitUntil(() -> shown("tv_title"));
        assertEquals("Window of the World", text("tv_title"));
    }

    @Test
    public void loggedOutEndAsksForLogin() throws Exception {
        // logged out, the end field asks for a login first
        home();
        app.execute("click tv_end");
        assertTrue(shown("et_phoneNumber"));
        // Leaves the login screen, so the app is back on home when the test ends.
        app.execute("back");
    }

    @Test
    public void endBeforeStartAndBlankSearch() throws Exception {
        // the map centre can't be looked up while the backend is away: no start yet
        server.stop();
        home();
        // The backend comes back after home, so login and later calls work while the start has
        // already stayed unset.
        restartBackend();
        token = login("13900000062").getToken();
        app.execute("click tv_end");
        // With no start, the end tap gives the select-start toast instead of opening the search.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.galrifen.trip.client.R.string.select_start_position), lastToast());

        app.execute("click tv_start");
        // Blank words are turned away with a toast and no search is run.
        search("   ");
        assertEquals("请输入您想要搜索的地址", lastToast());
    }

    @Test
    public void bookedRideAtTheChosenTime() throws Exception {
        loggedInHome("13900000071");
        app.execute("click rb_pre_time");
        app.execute("click tv_pre_time");
        // The picker's first choice is now plus 30 minutes, so a picker opened at 09:12 offers
        // 09:42. The value is taken right after the picker opens so it matches that choice to the
        // minute.
        long earliest = System.currentTimeMillis() + 30 * 60000L;
        // Confirming without scrolling takes the first choice.
        app.execute("click btnSubmit");
        assertTrue(text("tv_pre_time"), text("tv_pre_time").endsWith(hhmm(earliest)));

        pickEnd("Window");
        waitForPrices();
        // With a booking time set, the submit button shows the booking label instead of the
        // immediate one checked in the retry test.
        assertEquals("预约用车", text("go_precost_submit"));
        app.execute("click go_precost_submit");
        // Home resets after the booking is placed, and the emptied end field is the sign the order
        // went in.
        waitUntil(() -> shown("tv_end") && text("tv_end").isEmpty());

        JsonObject order = storedOrder();
        // The booked order is stored with service type 2 and status 10, and its booking date keeps
        // the picked minute.
        assertEquals(2, order.get("servicetype").getAsInt());
        assertEquals(10, order.get("status").getAsInt());
        assertEquals(hhmm(earliest), hhmm(order.get("bookingDate").getAsLong()));
    }

    @Test
    public void bookingTimeBoundsAndMissingTime() throws Exception {
        loggedInHome("13900000072");
        app.execute("click rb_pre_time");
        app.execute("click tv_end");
        // In booking mode, tapping the end before any time is chosen gives the select-time toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.galrifen.trip.client.R.string.select_pre_time), lastToast());

        // the first day's first hour and minute: now + 30 minutes
        app.execute("click tv_pre_time");
        long earliest = System.currentTimeMillis() + 30 * 60000L;
        app.execute("click btnSubmit");
        assertTrue(text("tv_pre_time"), text("tv_pre_time").endsWith(hhmm(earliest)));

        // the last day offered: the day after tomorrow (counted from now + 30 minutes)
        app.execute("click tv_pre_time");
        ((LoopView) firstLoopView()).setCurrentPosition(2);
        // Day wheel index 2 is the third day offered, and the hour and minute then read as 00:00,
        // as asserted below.
        app.execute("click btnSubmit");
        Calendar last = Calendar.getInstance();
        // The two days count from the earliest slot, not from now. If now is 23:45 on day D, the
        // earliest slot is 00:15 on D+1, so the last day is D+3.
        last.setTimeInMillis(earliest + 2 * 24 * 3600000L);
        // The month name is formatted in English to match the text tv_pre_time shows, for example
        // Mar 5 00:00.
        assertEquals(new SimpleDateFormat("MMM d", java.util.Locale.ENGLISH).format(last.getTime()) + " 00:00", text("tv_pre_time"));
    }

    private View firstLoopView() {
        // Searches from the root of the picker's confirm button, so only the picker's own view
        // tree is looked at.
        return find(app.view("btnSubmit").getRootView(), LoopView.class);
    }

    private void airportTab() throws Exception {
        // Page index 2 of the tab layout is the airport tab these tests use.
        app.execute("page tablayout 2");
        app.execute("wait 50");
    }

    private void flight(String number) throws Exception {
        // Opens the flight entry, types the number and sends it. Wheel position 2 picks the day,
        // tv_sure confirms, and the longer wait lets the flight lookup answer.
        app.execute("click ll_hangban");
        app.execute("type et_number " + number);
        app.ime("et_number");
        app.execute("wait 50");
        ((LoopView) app.view("loopView")).setCurrentPosition(2); // tomorrow
        app.execute("click tv_sure");
        app.execute("wait 300");
    }

    @Test
    public void airportPickupWithFlightNumber() throws Exception {
        loggedInHome("13900000081");
        airportTab();
        flight("ZH9101");
        // A second tv_sure accepts the flight that was found, and the address line then names its
        // arrival airport.
        waitUntil(() -> shown("tv_sure"));
        app.execute("click tv_sure");
        assertEquals("到达Shenzhen Bao'an International Airport", text("tv_dizhi"));

        app.execute("click ll_quna");
        search("Civic");
        pickFirstPlace();
        waitForPrices();
        app.execute("click go_precost_submit");
        // The confirm panel going away means the order was placed.
        waitUntil(() -> !shown("go_precost_submit"));

        JsonObject order = storedOrder();
        // A pickup is stored with service type 3, from the airport to the searched end.
        assertEquals(3, order.get("servicetype").getAsInt());
        assertEquals("Shenzhen Bao'an International Airport", order.get("bookingStartAddr").getAsString());
        assertEquals("Civic Center", order.get("bookingEndAddr").getAsString());
    }

    @Test
    public void airportDropOffAtAnAirportOfTheCity() throws Exception {
        loggedInHome("13900000083");
        airportTab();
        // Switches to drop-off, books the first offered time and opens the city's airport list,
        // where tv_sure takes the first airport.
        app.execute("click rl_songji");
        app.execute("click tv_yuyue_time_song");
        app.execute("click btnSubmit");
        app.execute("click ll_quna_song");
        waitUntil(() -> shown("PoPcityName"));
        app.execute("click tv_sure");
        waitForPrices();
        // Read before submitting, because the panel goes away afterwards.
        String time = shownText("go_precost_time"); // the booked time, on the confirm panel
        app.execute("click go_precost_submit");
        waitUntil(() -> !shown("go_precost_submit"));

        JsonObject order = storedOrder();
        assertEquals(4, order.get("servicetype").getAsInt());
        assertEquals("Shenzhen Bao'an International Airport", order.get("bookingEndAddr").getAsString());
        // The panel's time must end with the hour and minute of the stored booking date.
        assertTrue(time, time.endsWith(hhmm(order.get("bookingDate").getAsLong())));
    }

    @Test
    public void noFlightFound() throws Exception {
        loggedInHome("13900000082");
        airportTab();
        flight("XX0000");
        // The lookup answers with a toast, so the test waits for any toast before checking its
        // text.
        waitUntil(() -> lastToast() != null);
        assertEquals("无航班号信息！", lastToast());
    }

    @Test
    public void estimatePerGroupThenCallTheCar() throws Exception {
        loggedInHome("13900000091");
        pickEnd("Window");
        waitForPrices();
        assertEquals("Confirm ride", title());
        // The second card of the group carousel. Its own price view is read, because looking up
        // pre_cost_car_money by id alone gives the first card's.
        View second = (View) ((android.view.ViewGroup) app.view("vp_conver_flow")).getChildAt(1);
        waitUntil(() -> priced(((android.widget.TextView) second.findViewById(com.galrifen.trip.client.R.id.pre_cost_car_money)).getText().toString()));
        String secondPrice = ((android.widget.TextView) second.findViewById(com.galrifen.trip.client.R.id.pre_cost_car_money)).getText().toString();
        // Selecting the card makes the order use that group, so the stored group name and amount
        // match this card.
        second.performClick();
        app.waitFor(50);
        app.execute("click go_precost_submit");
        waitUntil(() -> "Waiting for a driver".equals(title()));
        assertEquals("Waiting for a driver", title());

        JsonObject order = storedOrder();
        assertEquals(10, order.get("status").getAsInt());
        assertEquals("Superior", order.get("groupName").getAsString());
        // Rebuilds the card's line from the stored estimate, which ties the shown price to the one
        // sent.
        assertEquals("预估价：" + order.get("estimatedAmount").getAsString() + "元", secondPrice);
    }

    @Test
    public void estimateFailureAndItsRetry() throws Exception {
        loggedInHome("13900000092");
        app.execute("click tv_end");
        waitUntil(() -> shown("et_address"));
        search("Window");
        waitUntil(() -> shown("tv_title"));
        // The server is stopped after the results show but before the pick, so only the estimate
        // request fails.
        server.stop();
        pickFirstPlace();
        waitUntil(() -> shown("go_precost_submit") && text("go_precost_submit").equals("Tap to retry"));
        assertEquals("Tap to retry", text("go_precost_submit"));

        // Brought back before the retry tap, so the second estimate succeeds.
        restartBackend();
        app.execute("click go_precost_submit");
        waitForPrices();
        // Without a booking time, the button shows the immediate-ride label.
        assertEquals("立即用车", text("go_precost_submit"));
    }

    @Test
    public void noCarGroupsInTheConfig() throws Exception {
        // Dongguan's config lists booked rides with no car group
        System.setProperty("standin.location.lat", "23.024");
        System.setProperty("standin.location.lng", "113.754");
        System.setProperty("standin.location.citycode", "0769");
        try {
            token = login("13900000093").getToken();
            home();
            waitUntil(() -> text("tv_start").equals("Dongguan Exhibition Center"));
            app.execute("click rb_pre_time");
            app.execute("click tv_pre_time");
            app.execute("click btnSubmit");
            pickEnd("Songshan");
            // With no car group to price, picking the end ends with the order-error toast.
            assertEquals("下单异常,当前服务不可用", lastToast());
        } finally {
            System.clearProperty("standin.location.lat");
            System.clearProperty("standin.location.lng");
            System.clearProperty("standin.location.citycode");
        }
    }
}
