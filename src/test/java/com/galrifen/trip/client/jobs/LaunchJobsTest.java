package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.support.design.widget.TabLayout;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.service.DownloadService;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.activity.BrowserActivity;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.activity.GuideActivity;
import com.galrifen.trip.client.ui.activity.PayWayActivity;
import com.galrifen.trip.client.ui.activity.SplashActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import standin.server.StandInServer;

/**
 * Launch, guide, home, switching the city and in-page app links, from the launcher
 * (first start guide, later start home, update dialog).
 */
public class LaunchJobsTest extends JobTestBase {
    /**
     * One day in milliseconds (86,400,000). The `L` makes the product a long, so multiples such as
     * `8 * DAY` stay in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Formats a resource string with arguments; for example, `get_on_not_call` with "1" gives the
     * text expected under the home pin.
     */
    private String string(int id, Object... args) {
        return context().getString(id, args);
    }

    /** Opens the city picker from the title and taps that entry once the list shows it. */
    private void pickCity(String entry) throws Exception {
        app.execute("click tv_location_city");
        // `clickText` throws while the picker has not yet listed the entry, so this retries until
        // the tap succeeds.
        waitUntil(() -> {
            try {
                clickText(entry);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** A later start (guide done) up to the home screen with its cars around the centre pin. */
    private void startHome() throws Exception {
        FileCache.getInstance(context()).put("guide", "1");
        app.launch(null);
        // The pin text containing "min" shows that cars around the centre have been loaded, not
        // just that the screen opened.
        waitUntil(() -> app.top() instanceof GoActivity && shown("local_marker_address")
                && text("local_marker_address").contains("min"));
        app.waitFor(1000); // the second locate round (camera settling) answers too
    }

    /** Leaves no session, config or connection behind for the tests that run after these. */
    @Test
    public void firstStartOpensTheGuideAndItsLastPageOpensHome() throws Exception {
        freshInstall();
        app.launch(null);
        assertTrue(app.top() instanceof SplashActivity);
        // A fresh install shows the splash first, then moves on by itself to the guide; by then
        // the default city config has been fetched.
        waitUntil(() -> app.top() instanceof GuideActivity);

        assertTrue(app.top() instanceof GuideActivity);
        assertEquals("Shenzhen", DefaultConfigManager.getInstance(context()).getConfig().getCityInfo().getCityName());
        assertEquals("出行效率高", text("guide_title"));
        assertTrue(shown("view_pager_indicator"));
        // Pages to the third guide page (index 2), where the page indicator is hidden and the use
        // button is offered.
        app.execute("page vp_guide_pager 2");
        app.waitFor(100);
        assertFalse(shown("view_pager_indicator"));
        app.execute("click bt_guide_use");
        waitUntil(() -> app.top() instanceof GoActivity);

        assertTrue(app.top() instanceof GoActivity);
        // Finishing the guide stores the flag that `startHome` presets to skip it.
        assertEquals("1", FileCache.getInstance(context()).get("guide"));
    }

    @Test
    public void laterStartOpensHomeWithCityTabsBannerAndCarsAround() throws Exception {
        freshInstall();
        startHome();

        assertEquals("Shenzhen", text("tv_location_city"));
        TabLayout tabs = (TabLayout) app.view("tablayout");
        assertEquals(3, tabs.getTabCount());
        assertEquals("Express", tabs.getTabAt(0).getText().toString());
        assertEquals("Weekend rides: earn double SEE", text("marquee"));
        assertEquals("Ride and earn SEE: 0.1 per km travelled", text("tv_see_text"));
        LatLng centre = map().getCameraPosition().target;
        // Home centres on the configured city; 1e-3 degrees allows for small locate drift.
        assertEquals(22.5431, centre.latitude, 1e-3);
        assertEquals(114.0579, centre.longitude, 1e-3);
        assertFalse(map().getMapScreenMarkers().isEmpty());
        assertEquals(string(R.string.get_on_not_call, "1"), text("local_marker_address"));

        // dragged to a point no city serves: the pin says so
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0, 100.0)));
        waitUntil(() -> text("local_marker_address").equals(string(R.string.no_service)));
        assertEquals(string(R.string.no_service), text("local_marker_address"));

        // the back key closes the login dialog that home opens for a logged-out user first, then
        // says "press again", and a second press within its interval closes the app
        assertTrue(shown("et_phoneNumber"));
        app.execute("back");
        assertFalse(shown("et_phoneNumber"));
        app.execute("back");
        assertEquals(string(R.string.again_press_exit), lastToast());
        assertTrue(app.top() instanceof GoActivity);
        app.execute("back");
        // No top activity remains, so the second back press within the interval closed the app.
        assertNull(app.top());
    }

    @Test
    public void homeOfflineShowsTheErrorViewAndItsRetryReloads() throws Exception {
        freshInstall();
        // The current network info is kept so it can be restored after the offline phase.
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // The port is kept so the restarted server listens where the first one did.
        int port = server.httpPort();
        server.stop();
        FileCache.getInstance(context()).put("guide", "1");
        app.launch(null);
        waitUntil(() -> app.top() instanceof GoActivity && shown("load_err"));
        assertTrue(shown("load_err"));

        shadowOf(network).setActiveNetworkInfo(online);
        server = StandInServer.start(port, 0);
        app.execute("click load_err");
        waitUntil(() -> !shown("load_err"));
        assertFalse(shown("load_err"));
        // The retry reloads the start config, which sets the start city again.
        assertEquals("Shenzhen", TApp.getInstance().getStartCity().getCityName());
    }

    @Test
    public void updateFlagsOneOffersTwoForces() throws Exception {
        freshInstall();
        hook("/__stub/version?versionCode=2");
        app.launch(null);
        waitUntil(() -> shown("tv_dialog_order_detail_submit"));
        assertEquals(string(R.string.VVgo_download), text("tv_dialog_protocol_title"));
        assertEquals("Faster fare estimates and bug fixes.", text("tv_dialog_protocol_text"));
        assertEquals(string(R.string.next_time_say), text("tv_dialog_order_detail_cancel"));
        // Even after 3.5 s the optional update dialog holds the splash, which only moves on once
        // the dialog is answered.
        app.waitFor(3500);
        assertTrue(app.top() instanceof SplashActivity);
        app.execute("click tv_dialog_order_detail_cancel");
        waitUntil(() -> app.top() instanceof GuideActivity);
        assertTrue(app.top() instanceof GuideActivity);

        hook("/__stub/version?versionCode=3&forceBelow=2");
        app.launch(null);
        waitUntil(() -> shown("tv_dialog_order_detail_submit"));
        // The forced dialog's cancel button reads as exit instead of "next time".
        assertEquals(string(R.string.exit_app), text("tv_dialog_order_detail_cancel"));
        // one back press only says "press again"; the app stays on the forced dialog
        app.execute("back");
        assertEquals(string(R.string.again_press_exit), lastToast());
        assertTrue(app.top() instanceof SplashActivity);
        assertTrue(shown("tv_dialog_order_detail_submit"));
        app.execute("click tv_dialog_order_detail_cancel");
        // Cancelling a forced update closes the app rather than continuing.
        assertNull(app.top());
    }

    @Test
    public void backInTheDownloadCancelsItOnceAndGoesOn() throws Exception {
        startUpdateDownload();
        app.execute("back");
        waitUntil(() -> app.top() instanceof GuideActivity);
        app.waitFor(2500);
        String shown = log.toString();
        // Splitting the log on the marker gives one more piece than there are occurrences; for
        // example, one cancel toast gives two pieces, so a count of 1 means the cancel was handled
        // once.
        assertEquals(1, shown.split("toast \"" + string(R.string.update_canceled)).length - 1);
        assertEquals(1, shown.split("-> .ui.activity.GuideActivity").length - 1);
    }

    @Test
    public void anUpdateDownloadsTheBackendsApkWithProgress() throws Exception {
        ProgressDialog progress = startUpdateDownload();

        // the host runs the service the screen started, as a device would
        Intent started = shadowOf(context()).getNextStartedService();
        // The service is asked to fetch the apk from the backend's h5 download path.
        assertEquals(server.baseUrl() + "/h5/download/app-release.apk", started.getStringExtra("url"));
        // Robolectric does not run started services by itself, so the test builds the service from
        // the captured intent and delivers the start command (flags 0, start id 1).
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
        service.startCommand(0, 1);
        // The download is done once the progress dialog has closed and the log shows an intent
        // with the APK MIME type.
        waitUntil(() -> !progress.isShowing() && log.toString().contains("application/vnd.android.package-archive"));

        assertFalse(progress.isShowing());
        assertTrue(progress.getMax() > 0);
        // Progress ended at its maximum, so the whole file was counted.
        assertEquals(progress.getMax(), progress.getProgress());
        assertTrue(log.toString().contains("application/vnd.android.package-archive"));
    }

    /** A fresh install offered an optional update, whose dialog starts the download: the progress dialog shown. */
    private ProgressDialog startUpdateDownload() throws Exception {
        freshInstall();
        hook("/__stub/version?versionCode=2");
        app.launch(null);
        waitUntil(() -> shown("tv_dialog_order_detail_submit"));
        app.execute("click tv_dialog_order_detail_submit");
        // The update dialog's submit opens a ProgressDialog, the latest dialog shown.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        return progress;
    }

    /** Stores this session as saved the given time ago (-1: never renewed), then starts the app anew as far as home. */
    private void startWithSession(UserInfoWrapperBean user, long savedAgo) throws Exception {
        // A negative age stores update time 0 (the epoch), which is older than any real session;
        // otherwise, for example, 3 * DAY stores a time 259,200,000 ms ago.
        user.setUpdateTime(savedAgo < 0 ? 0 : System.currentTimeMillis() - savedAgo);
        FileCache.getInstance(context()).put("user_info", new Gson().toJson(user));
        freshInstall();
        app.launch(null);
        waitUntil(() -> app.top() instanceof GoActivity);
    }

    private UserInfoWrapperBean stored() {
        return UserInfoManager.getInstance(context()).getUserInfo();
    }

    @Test
    public void loginValidityVerifiesWithinFiveDaysRenewsWithinSevenElseLogsOut() throws Exception {
        freshInstall();
        FileCache.getInstance(context()).put("guide", "1");
        UserInfoWrapperBean user = login("13800000011");
        String token = user.getToken();

        // Three days is within five, so the session is only verified and keeps its token.
        startWithSession(user, 3 * DAY);
        assertTrue(UserInfoManager.getInstance(context()).isLoggedIn());
        assertEquals(token, stored().getToken());

        // Six days falls between five and seven, so the token is renewed and the request headers
        // carry the new one.
        startWithSession(user, 6 * DAY);
        assertNotEquals(token, stored().getToken());
        assertEquals(stored().getToken(), RequestHeaders.getInstance().getToken());

        user.setToken(stored().getToken());
        // Update time 0 still renews the session instead of logging it out.
        startWithSession(user, -1);
        assertNotEquals(user.getToken(), stored().getToken());

        // older than seven days, or a token the backend no longer knows: logged out with a toast
        user.setToken(stored().getToken());
        // The first pass is eight days with a valid token, older than seven; the second is one day
        // with the unknown token set at the end of the first pass. Both must log out with the
        // expiry toast.
        for (long ago : new long[] {8 * DAY, DAY}) {
            int toasts = ShadowToast.shownToastCount();
            startWithSession(user, ago);
            assertTrue(ShadowToast.shownToastCount() > toasts);
            assertEquals(string(R.string.login_lose_efficacy), ShadowToast.getTextOfLatestToast());
            assertFalse(UserInfoManager.getInstance(context()).isLoggedIn());
            user.setToken("no-such-session");
        }
    }

    @Test
    public void cityIdFallsBackToTheCachedCityThenToOne() throws Exception {
        freshInstall();
        int port = server.httpPort();
        server.stop();
        try {
            app.launch(null);
            app.waitFor(500);
            // With the server down and no cached config, the city id header falls back to "1".
            assertEquals("1", RequestHeaders.getInstance().getCityId());

            DefaultConfigBean config = new DefaultConfigBean();
            CityBean city = new CityBean();
            city.setId(3);
            city.setCityName("Dongguan");
            config.setCityInfo(city);
            // A cached config with city 3 is used when the server cannot answer, so the header
            // becomes "3".
            DefaultConfigManager.getInstance(context()).setConfig(config);
            app.launch(null);
            app.waitFor(500);
            assertEquals("3", RequestHeaders.getInstance().getCityId());
        } finally {
            // The server is restarted even if an assertion fails, so later tests still have a
            // backend.
            server = StandInServer.start(port, 0);
        }
    }

    @Test
    public void switchCityFromTheTitle() throws Exception {
        freshInstall();
        startHome();

        // no location yet: its entry says so and keeps the city
        shadowOf(context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        pickCity("正在定位…");
        assertEquals("定位失败", lastToast());
        app.waitFor(500);
        assertEquals("Shenzhen", text("tv_location_city"));
        assertEquals("1", RequestHeaders.getInstance().getCityId());
        // Permissions are granted again so that the city switch and the map recentring below can
        // work.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        pickCity("Guangzhou");
        // Picking a city updates the city id header, which the wait uses as the sign that the
        // switch has been applied.
        waitUntil(() -> "2".equals(RequestHeaders.getInstance().getCityId()));

        assertEquals("Guangzhou", text("tv_location_city"));
        assertEquals("2", RequestHeaders.getInstance().getCityId());
        assertEquals("Guangzhou", TApp.getInstance().getStartCity().getCityName());
        LatLng centre = map().getCameraPosition().target;
        // The camera moves to the picked city's centre.
        assertEquals(23.1291, centre.latitude, 1e-3);
        assertEquals(113.2644, centre.longitude, 1e-3);
    }

    @Test
    public void appLinksInAPageOpenTheScreenTheirActNames() throws Exception {
        freshInstall();
        login("13800000012");
        startHome();
        app.execute("click marquee");
        assertTrue(app.top() instanceof BrowserActivity);

        // a file input of the page, its photo dialog closed without a choice: the page gets none
        WebView web = find(app.top().getWindow().getDecorView(), WebView.class);
        // The holder starts as a non-null empty array, so `assertNull` below proves the callback
        // really ran with null; the array also lets the lambda write into it.
        Uri[][] chosen = {new Uri[0]};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> chosen[0] = files, null);
        app.waitFor(50);
        // Back closes only the photo dialog; the page stays on top.
        app.execute("back");
        assertNull(chosen[0]);
        assertTrue(app.top() instanceof BrowserActivity);

        app.execute("link wegobong://?act=payment");
        // back once the pay ways are in (the loading dialog above the screen takes it before)
        waitUntil(() -> app.top() instanceof PayWayActivity && shown("rv_choose_pay_way_list")
                && ((android.view.ViewGroup) app.view("rv_choose_pay_way_list")).getChildCount() > 0);
        app.execute("back");
        assertTrue(app.top() instanceof BrowserActivity);
        // The current page is kept so the test can check that later links return to the same
        // instance.
        Object page = app.top();

        // A league link opens its url in a new browser screen on top, and back returns to the kept
        // page.
        app.execute("link wegobong://?act=league&url=" + URI.create(server.baseUrl()) + "/h5/quantum/privacypolicy");
        assertTrue(app.top() instanceof BrowserActivity);
        assertNotEquals(page, app.top());
        app.execute("back");
        assertEquals(page, app.top());

        // Each of these malformed or unknown links only shows a toast and leaves the page where it
        // was.
        app.execute("link wegobong://?act=no_such_act");
        assertEquals(string(R.string.please_update_new_version), lastToast());
        app.execute("link wegobong://?act=buy&noclick=1&msg=Soon");
        assertEquals("Soon", lastToast());
        app.execute("link wegobong://?nopairs");
        assertEquals(string(R.string.check_jump_path), lastToast());
        app.execute("link wegobong://?");
        assertEquals(string(R.string.please_expect), lastToast());
        assertEquals(page, app.top());

        // This act leaves the browser and returns to home.
        app.execute("link wegobong://?act=opinion_success");
        assertTrue(app.top() instanceof GoActivity);
    }
}
