/*
 * Drives the rider app through settings and log out, language choice, the security center, the
 * user info screens and the in-app browser, checking each result on screen and, where it is saved,
 * at the backend. home() logs in a fixed number and must run first, since it sets the token that
 * ask(), profile() and stored() send. Backend reads post straight to the API with that token over
 * HttpURLConnection rather than through the app. The browser tests call the WebView's chrome
 * client directly through its Robolectric shadow to deliver picked files and page titles.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings and log out, language, security center, user info, browser. */
public class SettingsJobsTest extends JobTestBase {

    private String token;

    /** Logged in, past the guide, on the home screen. */
    private void home() throws Exception {
        token = login("13800000021").getToken();
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        // Compares the screen by its class's simple name, as every screen check here does.
        waitUntil(() -> screen().getClass().getSimpleName().equals("GoActivity"));
    }

    private void drawer(String item) throws Exception {
        // Opens the drawer from the user icon and gives it 600 ms to open before the item is
        // clicked.
        app.execute("click iv_user_center");
        app.waitFor(600);
        app.execute("click " + item);
    }

    /** The back key on the dialog in front. */
    private void backOnDialog() throws Exception {
        // Works on the dialog shown last, so it must be called while the dialog to close is the
        // latest one.
        ShadowDialog.getLatestDialog().onBackPressed();
        app.waitFor(50);
    }

    private String topName() {
        return screen().getClass().getSimpleName();
    }

    private String string(int id, Object... args) {
        // Formats through the screen on top, so the text comes in that screen's current language.
        return screen().getString(id, args);
    }

    /** Asks the backend with this session's token; the answer's envelope. */
    private JsonObject ask(String path) throws Exception {
        // Posts with no body and the token as a header; the whole answer is read and parsed as one
        // JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.apiBaseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return JsonParser.parseString(out.toString(StandardCharsets.UTF_8.name())).getAsJsonObject();
        }
    }

    private JsonObject profile() throws Exception {
        return ask("/car-api/customer/getCustomerProfile").getAsJsonObject("data");
    }

    /** The profile field the backend stored, or null. */
    private String stored(String field) {
        try {
            JsonObject p = profile();
            // A field the profile leaves out yields null, which the email check relies on; a
            // present field is read as a string, so gender comes back as "1".
            return p.has(field) ? p.get(field).getAsString() : null;
        } catch (Exception e) {
            // Wrapped as an unchecked error so stored() can sit inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsOpensItsPagesShowsTheVersionAndLogsOut() throws Exception {
        home();
        drawer("ll_menu_setting");
        assertEquals("SettingsActivity", topName());
        // The version row shows the version label, a colon and a version starting with "v".
        assertTrue(text("tv_version_code").startsWith(string(R.string.version_code) + ":v"));

        app.execute("click setting_about");
        assertEquals("BrowserActivity", topName());
        // The about row opens the browser with the h5 base URL plus the page path as its "url"
        // extra.
        assertEquals(ApiUrls.h5BaseUrl + "/quantum/aboutQuantum", screen().getIntent().getStringExtra("url"));
        app.execute("back");

        // each row and the label in it open the page the label names
        String[][] rows = {{"setting_protocol", string(R.string.label_user_agreement), "/quantum/registrationAgreement"},
                {"setting_police", string(R.string.label_privacy_policy), "/quantum/privacypolicy"}};
        // Each pair checks the same page twice, first by the row's id and then by its label text,
        // going back after each.
        for (String[] row : rows) {
            app.execute("click " + row[0]);
            assertEquals(ApiUrls.h5BaseUrl + row[2], screen().getIntent().getStringExtra("url"));
            app.execute("back");
            clickText(row[1]);
            assertEquals(ApiUrls.h5BaseUrl + row[2], screen().getIntent().getStringExtra("url"));
            app.execute("back");
        }

        // A session the backend already ended: its refusal is shown and the user stays logged in.
        String session = token;
        token = login("13800000021").getToken();
        ask("/car-api/customer/logout");
        app.execute("click tv_exit_login");
        // Waits for any toast, then checks it is the backend's refusal.
        waitUntil(() -> lastToast() != null);
        assertEquals("Please log in again (token invalid)", lastToast());
        assertEquals("SettingsActivity", topName());
        assertTrue(UserInfoManager.getInstance(screen()).isLoggedIn());
        // Restores the first token both here and in the app's request headers, so the next exit
        // and the final token check use that session.
        token = session;
        RequestHeaders.getInstance().setToken(session);

        app.execute("click tv_exit_login");
        waitUntil(() -> !UserInfoManager.getInstance(screen()).isLoggedIn());
        assertFalse(UserInfoManager.getInstance(screen()).isLoggedIn());
        // A non-zero code from the token check shows the backend no longer takes the session after
        // logout.
        assertTrue(ask("/car-api/verify/token").get("code").getAsInt() != 0);
    }

    @Test
    public void languageChosenInSettingsReopensHomeInIt() throws Exception {
        home();
        drawer("ll_menu_setting");
        // The current language row starts as English.
        assertEquals(string(R.string.tv_english), text("tv_current_language"));
        app.execute("click setting_language");
        assertEquals("SelectLanguageActivity", topName());
        app.execute("click rb_simplified_chinese");
        app.execute("click tv_confirm");
        // Confirming reopens home; the wait also needs TApp's language to be switched.
        waitUntil(() -> topName().equals("GoActivity") && "zh-cmn-hans".equals(TApp.getInstance().language));

        assertEquals("GoActivity", topName());
        // The choice is kept in FileCache under "s_language" as "1", and the same language code
        // goes into the request headers.
        assertEquals("1", FileCache.getInstance(screen()).get("s_language"));
        assertEquals("zh-cmn-hans", TApp.getInstance().language);
        assertEquals("zh-cmn-hans", RequestHeaders.getInstance().getLanguage());
        assertEquals("定位", text("custom_local_button"));
        // The city is read only once TApp has a start city.
        waitUntil(() -> TApp.getInstance().getStartCity() != null);
        assertEquals("Shenzhen", text("tv_location_city"));
    }

    @Test
    public void securityCenterSetsTheEmergencyContactAndCallsThePolice() throws Exception {
        home();
        app.execute("click custom_security_button");
        assertEquals("SecurityCenterActivity", topName());
        // The contact row starts in its unset state.
        waitUntil(() -> "未设置".equals(text("security_center_contact_set")));

        app.execute("click security_center_contact");
        assertEquals("ContactActivity", topName());
        app.execute("type contact_name Mum");
        // With only a name typed, submit is refused with a toast and the screen stays.
        app.execute("click contact_submit");
        assertEquals("请完整填写", lastToast());
        app.execute("type contact_phone 13900000000");
        app.execute("click contact_submit");
        // With both fields filled, submit returns to the security center showing the set state,
        // and the backend's first contact holds both values.
        waitUntil(() -> topName().equals("SecurityCenterActivity"));
        assertEquals("已设置", text("security_center_contact_set"));
        JsonObject contact = ask("/car-api/safety/emergencyContact/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Mum", contact.get("name").getAsString());
        assertEquals("13900000000", contact.get("phone").getAsString());

        app.execute("click security_center_protect");
        assertEquals("BrowserActivity", topName());
        assertEquals(ApiUrls.h5BaseUrl + "/quantum/recordingProtocol", screen().getIntent().getStringExtra("url"));
        app.execute("back");

        app.execute("click security_center_police");
        assertEquals("PoliceActivity", topName());
        // The call button is pressed only after the GPS text is filled.
        waitUntil(() -> !text("police_gps").isEmpty());
        app.execute("click police_call");
        // The dial is checked through the intent written to the test log, as a DIAL to a tel:
        // address.
        assertTrue(log.toString().contains("act=android.intent.action.DIAL dat=tel:"));
    }

    @Test
    public void userInfoSavesEachFieldUnderItsOwnName() throws Exception {
        home();
        drawer("ll_nav_header");
        assertEquals("UserInfoActivity", topName());
        waitUntil(() -> "13800000021".equals(text("tv_phone")));

        app.execute("click tv_name");
        app.execute("type et_nickname Alice");
        app.execute("click tv_save");
        // The nickname dialog saves to the backend field "name", and the screen shows it once
        // stored.
        waitUntil(() -> "Alice".equals(stored("name")));
        assertEquals("Alice", text("tv_name"));

        app.execute("click fl_sex");
        app.execute("click tv_sex_male");
        // Choosing male stores gender "1".
        waitUntil(() -> "1".equals(stored("gender")));
        assertEquals(string(R.string.male), text("tv_sex"));

        app.execute("click fl_email");
        app.execute("type et_email alice@example.com");
        app.execute("click tv_save");
        waitUntil(() -> "alice@example.com".equals(stored("email")));
        assertEquals("alice@example.com", text("tv_email"));
        // Saving the email leaves name and gender as they were, so each save writes only its own
        // field.
        assertEquals("Alice", stored("name"));
        assertEquals("1", stored("gender"));

        app.execute("click fl_trade");
        assertEquals("ChooseTradeActivity", topName());
        waitUntil(() -> ((ViewGroup) app.view("trade_rg")).getChildCount() > 2);
        ViewGroup trades = (ViewGroup) app.view("trade_rg");
        // Clicks the child of the trade group whose text is exactly Finance; picking it returns to
        // user info.
        for (int i = 0; i < trades.getChildCount(); i++) {
            View v = trades.getChildAt(i);
            if (v instanceof TextView && "Finance".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        waitUntil(() -> topName().equals("UserInfoActivity") && "Finance".equals(text("tv_trade")));
        assertEquals("Finance", text("tv_trade"));
        // The trade is stored nested, under industryInfo.industryContent.
        assertEquals("Finance", profile().getAsJsonObject("industryInfo").get("industryContent").getAsString());

        app.execute("click fl_preference");
        waitUntil(() -> ((RecyclerView) app.view("recycler_view")).getChildCount() >= 2);
        RecyclerView list = (RecyclerView) app.view("recycler_view");
        // Ticks the first two preference boxes; the backend then holds exactly two ride
        // preferences.
        list.getChildAt(0).findViewById(R.id.cb).performClick();
        list.getChildAt(1).findViewById(R.id.cb).performClick();
        app.execute("click bt_submit");
        waitUntil(() -> topName().equals("UserInfoActivity") && !text("tv_preference").isEmpty());
        assertEquals(2, profile().getAsJsonArray("ridePreferenceInfo").size());
    }

    @Test
    public void userInfoRefusesBadNicknamesEmailsAndAFourthPreference() throws Exception {
        home();
        drawer("ll_nav_header");
        waitUntil(() -> "13800000021".equals(text("tv_phone")));

        app.execute("click tv_name");
        app.execute("type et_nickname");
        // With the field left empty, saving is refused with a toast.
        app.execute("click tv_save");
        assertEquals(string(R.string.input_nick), lastToast());
        // A 31-character name is cut to the field's limit of 30.
        app.execute("type et_nickname abcdefghijabcdefghijabcdefghijk");
        assertEquals("abcdefghijabcdefghijabcdefghij", text("et_nickname"));
        app.execute("type et_nickname 一二三四五六七八九十壹贰"); // three bytes each: ten fill the 30
        assertEquals("一二三四五六七八九十", text("et_nickname"));
        // A surrogate pair in the name is refused as a special character on save.
        app.execute("type et_nickname Al\uD83D\uDE00");
        app.execute("click tv_save");
        assertEquals(string(R.string.not_support_special_character), lastToast());
        // Closes the still-open nickname dialog with back so the next row can be tapped.
        backOnDialog();

        app.execute("click fl_email");
        app.execute("type et_email alice.example.com");
        app.execute("click tv_save");
        // An address without "@" keeps the dialog open with the tip shown.
        assertTrue(shown("tv_tip"));
        assertEquals(string(R.string.input_email), text("tv_tip"));
        backOnDialog();
        // Nothing from the refused inputs reached the backend: the email is absent and the name is
        // still empty.
        assertEquals(null, stored("email"));
        assertEquals("", stored("name"));

        app.execute("click fl_preference");
        assertEquals("ChoosePreferenceActivity", topName());
        waitUntil(() -> ((RecyclerView) app.view("recycler_view")).getChildCount() >= 4);
        RecyclerView list = (RecyclerView) app.view("recycler_view");
        // Ticks four boxes in turn; the fourth is refused with a toast naming the limit of 3.
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).findViewById(R.id.cb).performClick();
        }
        assertEquals(string(R.string.choose_preference, 3), lastToast());
    }

    @Test
    public void browserLoadsThePageWithTheAppsQuery() throws Exception {
        home();
        drawer("ll_menu_setting");
        app.execute("click setting_police");
        assertEquals("BrowserActivity", topName());
        // The WebView is found in the decor view, and the wait lasts until its shadow has recorded
        // a load.
        waitUntil(() -> shadowOf(find(screen().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() != null);
        String loaded = shadowOf(find(screen().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(ApiUrls.h5BaseUrl + "/quantum/privacypolicy?"));
        // The loaded URL carries the app's query: type, the session token and the platform.
        assertTrue(loaded, loaded.contains("type=2") && loaded.contains("token=" + token) && loaded.contains("platform=1"));

        // Feeds the page's title to the chrome client by hand; the title bar must then show it.
        String title = pageLoaded();
        assertEquals("privacypolicy", title);
        assertEquals(title, text("title_bar_title"));
    }

    @Test
    public void browserSharesThroughTheBoardAndNoShareAppIsInstalled() throws Exception {
        home();
        drawer("ll_menu_setting");
        app.execute("click setting_about");
        // Sends a share link with the about page as address; the share board offers WeChat, and
        // choosing it toasts app_unistall since no share app is installed.
        app.execute("link wegobong://?act=share&title=Ride&content=Come%20along&imgUrl=&address="
                + ApiUrls.h5BaseUrl + "/quantum/aboutQuantum");
        clickText("WeChat");
        assertEquals(string(R.string.app_unistall), lastToast());
    }

    @Test
    public void browserFileChooserHandsThePickedImageToThePage() throws Exception {
        home();
        drawer("ll_menu_setting");
        app.execute("click setting_about");
        WebView web = find(screen().getWindow().getDecorView(), WebView.class);
        List<Uri> picked = new ArrayList<>();
        // Opens the page's file chooser with a callback that collects the picked Uris, then
        // chooses the album entry, which must start a system chooser.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked.addAll(Arrays.asList(uris)), null);
        app.waitFor(50);
        clickText(string(R.string.label_choose_from_album));
        assertTrue(log.toString().contains("act=android.intent.action.CHOOSER"));

        Uri image = Uri.parse("content://media/external/images/media/7");
        // the picker's answer, under the request code the page's chooser was started with
        shadowOf(screen()).callOnActivityResult(596, Activity.RESULT_OK, new Intent().setData(image));
        // The callback receives exactly the one picked image.
        assertEquals(Collections.singletonList(image), picked);
    }

    /**
     * What the device's WebView does once the page on screen is in (Robolectric's loads nothing):
     * fetches it and hands its title to the page's chrome client; the title.
     */
    private String pageLoaded() throws Exception {
        WebView web = find(screen().getWindow().getDecorView(), WebView.class);
        String html;
        // Fetches the URL the WebView last loaded straight over the network.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Cuts between the tags; the 7 skips the length of "<title>" itself.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // Hands the title to the chrome client, which updates the screen's title bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        return title;
    }
}
