/*
 * Runs the app under Robolectric against the backend served by JobTestBase and checks the exchange
 * screens end to end. Each test logs in through start(), drives screens with app.execute commands,
 * and checks both what the screens show and, through balance() and postJson(), what the backend
 * holds afterwards. WebView pages are observed and driven through Robolectric shadows: web() finds
 * the visible page, follow() feeds a link to its WebViewClient and loaded() reads the last URL
 * asked for. Flows that submit a password first call hook() with the password check's result, and
 * passwordSet() gives the user a password at the backend first, so the screens treat it as set.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The asset exchange tabs, buy/sell/deposit/withdraw from the H5 links,
 * the transaction password, the compute-power pages and the remaining screens.
 */
public class AssetJobsTest extends JobTestBase {
    /**
     * The user of most flows; passwordSet() without arguments and the SMS lookups use it.
     */
    private static final String PHONE = "13800000031";
    /**
     * Set by start() and replaced when a test logs in as a second user; postJson and balance send
     * it as the token header, and URL assertions expect it in the page query.
     */
    private String token;

    /** Logged in, with the launch's config loaded (the tabs send its currency as fiat=). */
    private void start() throws Exception {
        // Login comes before launch so the launch starts logged in; waiting for the splash to be
        // replaced keeps later commands off the splash screen.
        token = login(PHONE).getToken();
        app.launch(null);
        waitUntil(() -> !screenName().equals("SplashActivity"));
    }

    private WebView web() {
        // Searches from the decor view, so pages inside any part of the top screen's window are
        // found.
        return find(screen().getWindow().getDecorView());
    }

    /** The last shown WebView under v (a page that was rebuilt leaves the newest last). */
    private static WebView find(View v) {
        WebView found = null;
        // isShown() also needs every ancestor visible and attached, so a page in a hidden
        // container is skipped.
        if (v instanceof WebView && v.isShown()) {
            found = (WebView) v;
        }
        // Hidden groups are not searched; a later match among the children replaces an earlier
        // one, so of two shown pages the one later in child order is returned.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                found = w != null ? w : found;
            }
        }
        return found;
    }

    /** The page in the visible WebView follows a link (an app link goes to UrlSchemeHandler). */
    private void follow(String url) throws Exception {
        WebView w = web();
        // Calls the app's WebViewClient directly, as the page would on a link tap, so only the
        // app's override decides what happens; the wait lets any screen it starts come up.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        app.waitFor(100);
    }

    private String loaded() {
        // The URL the app last asked this WebView to load, as the shadow recorded it.
        return shadowOf(web()).getLastLoadedUrl();
    }

    private String screenName() {
        return screen().getClass().getSimpleName();
    }

    /** A view of the top screen by id name, shown or not (AppDriver's click wants it shown). */
    private void tap(String idName) throws Exception {
        // The name is resolved in the current top screen's package each time, so it follows
        // whichever screen earlier steps left on top.
        int id = screen().getResources().getIdentifier(idName, "id", screen().getPackageName());
        screen().findViewById(id).performClick();
        app.waitFor(100);
    }

    /** POSTs a JSON body to the stand-in's wallet API as the logged-in user. */
    private String postJson(String path, String json) throws Exception {
        // Sends the same token header the app sends, so the backend acts for the logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reading the response is what sends the request; the reply comes back as a UTF-8 string,
        // and the callers here ignore it.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Sets a transaction password by SMS at the backend, as the password job does. */
    private void passwordSet() throws Exception {
        passwordSet(PHONE);
    }

    /** The same for the logged-in user with this phone. */
    private void passwordSet(String phone) throws Exception {
        // The order matters: a code is requested, read back with smsCode, verified, and then given
        // again with the new password.
        postJson("/exchange/v1/api/user/request-mobile-code", "{\"mobile\":\"" + phone + "\"}");
        String code = smsCode(phone);
        postJson("/exchange/v1/api/user/verify-mobile-code", "{\"mobile\":\"" + phone + "\",\"code\":\"" + code + "\"}");
        postJson("/exchange/v1/api/user/reset-tx-password-by-mobile", "{\"mobile\":\"" + phone + "\",\"code\":\"" + code
                + "\",\"password\":\"00112233445566778899aabbccddeeff\"}");
    }

    /** The user's asset balance as the backend keeps it. */
    private String balance(String currency) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/exchange/v1/api/wallet").openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // Walks result.wallet.accounts and returns the Balance of the first account whose
            // Currency matches, as the backend's string, or null when none matches.
            for (com.google.gson.JsonElement a : JsonParser.parseString(out.toString(StandardCharsets.UTF_8.name()))
                    .getAsJsonObject().getAsJsonObject("result").getAsJsonObject("wallet").getAsJsonArray("accounts")) {
                JsonObject o = a.getAsJsonObject();
                if (o.get("Currency").getAsString().equals(currency)) {
                    return o.get("Balance").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void exchangeTabsShowTheirH5PagesWithTheCommonQueryAndFiat() throws Exception {
        start();
        app.execute("open DealActivity");
        // The wallet tab is the page loaded on opening; the pattern expects the token first and
        // fiat=CNY last, with the shared query between them.
        assertTrue(loaded(), loaded().matches(".*/h5/common/wallet\\?token=" + token + "&.*&product-role=WEGO-P&fiat=CNY"));
        app.execute("click deal_asset_container");
        assertTrue(loaded(), loaded().contains("/h5/common/asset?token=" + token));
        // a link to the app's own host followed in the page loads with the app's headers
        app.execute("link " + server.baseUrl() + "/h5/common/asset/detail");
        java.util.Map<String, String> headers = shadowOf(web()).getLastAdditionalHttpHeaders();
        // A missing header map compares as "no headers", so a failure shows what was found instead
        // of throwing.
        assertEquals(token, headers == null ? "no headers" : headers.get("token"));
        app.execute("click deal_deal_container");
        assertTrue(loaded(), loaded().contains("/h5/common/trading?"));
        assertEquals("Trade", text("title_bar_title"));
        app.execute("click deal_account_container");
        assertTrue(loaded(), loaded().contains("/h5/common/individualAccount?"));
        // the page's title becomes the screen's; back walks the page's history before it closes
        shadowOf(web()).getWebChromeClient().onReceivedTitle(web(), "My account");
        assertEquals("My account", screen().getTitle().toString());
        // With two entries pushed the page can go back, so the first back arrow is spent on one
        // goBack and DealActivity stays; the second closes it.
        shadowOf(web()).pushEntryToHistory(loaded());
        shadowOf(web()).pushEntryToHistory(server.baseUrl() + "/h5/common/individualAccount/detail");
        app.execute("click title_bar_back");
        assertEquals("DealActivity", screenName());
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        app.execute("click title_bar_back");
        assertFalse("DealActivity".equals(screenName()));
    }

    @Test
    public void buyFromTheH5LinkExchangesAtTheBackend() throws Exception {
        start();
        // The password must exist at the backend and the check must answer ok before the buy can
        // go through.
        passwordSet();
        hook("/__stub/password?result=ok");
        app.execute("open DealActivity");
        app.execute("click deal_asset_container");
        follow("wegobong://?act=buy&currency=USDT&tocurrency=BTC");
        assertEquals("BuyAssetActivity", screenName());
        // The price arrives asynchronously; the figures below are only checked once it is on
        // screen.
        waitUntil(() -> !text("buy_asset_price").isEmpty());
        assertEquals("91549.29577465", text("buy_asset_price"));
        assertEquals("100", text("buy_asset_usable"));
        // one BTC and the 100 USDT held, in the account's fiat
        assertEquals("650000.0 CNY", text("tv_true_currency") + text("tv_true_currency_unit"));
        // Both figures fit one USDT at 7.1 CNY: 100 × 7.1 = 710, and 650000 / 7.1 =
        // 91549.29577465, the price shown.
        assertEquals("≈710.0  CNY", text("tv_usable_true_currency"));
        app.execute("type buy_asset_count 0.001");
        // The total is count × price: 0.001 × 91549.29577465 = 91.54929577465.
        assertEquals("91.54929577465", text("buy_asset_deal_price"));
        // 0.2% of 91.54929577465 is 0.1830985915…, shown rounded to five places as 0.18310.
        assertEquals("0.18310", text("buy_asset_fee"));
        app.execute("click buy_asset_commit");
        assertEquals("91.54929577465 USDT", text("dialog_input_money_psw_asset"));
        app.execute("type dialog_input_money_psw_psw 123456");
        app.execute("click dialog_input_money_psw_commit");
        waitUntil(() -> !"BuyAssetActivity".equals(screenName()));
        // The backend keeps 0.001 BTC less 0.2% of it, 0.000002; stripTrailingZeros makes the
        // comparison independent of how many decimals it returns.
        assertEquals("0.000998", new java.math.BigDecimal(balance("BTC")).stripTrailingZeros().toPlainString());
        // 100 − 91.54929577465 = 8.45070422535, held to eight places as 8.45070423.
        assertEquals("8.45070423", balance("USDT"));

        // selling half of it back: the fee taken is the one shown (45.77464789 USDT less 0.09154930)
        follow("wegobong://?act=sell&currency=USDT&tocurrency=BTC");
        waitUntil(() -> !text("buy_asset_price").isEmpty());
        app.execute("type buy_asset_count 0.0005");
        // 0.0005 × 91549.29577465 = 45.77464789, and 0.2% of that, 0.0915493, is shown as 0.09155.
        assertEquals("0.09155", text("buy_asset_fee"));
        app.execute("click buy_asset_commit");
        app.execute("type dialog_input_money_psw_psw 123456");
        app.execute("click dialog_input_money_psw_commit");
        waitUntil(() -> !"BuyAssetActivity".equals(screenName()));
        // 8.45070423 + 45.77464789 − 0.09154930 = 54.13380282, so the fee deducted matches the
        // shown one.
        assertEquals("54.13380282", balance("USDT"));

        // the whole rest may be sold
        follow("wegobong://?act=sell&currency=USDT&tocurrency=BTC");
        waitUntil(() -> !text("buy_asset_price").isEmpty());
        // Typing exactly the usable amount is within the limit: no warning shows and commit stays
        // clickable.
        app.execute("type buy_asset_count " + text("buy_asset_usable"));
        assertFalse(shown("buy_asset_wrong"));
        assertTrue(app.view("buy_asset_commit").isClickable());
        app.execute("back");
        // the trades rebuilt the asset page they started from; its back arrow closes the exchange
        assertTrue(loaded(), loaded().contains("/h5/common/asset?"));
        app.execute("click title_bar_back");
        assertFalse("DealActivity".equals(screenName()));
    }

    @Test
    public void buyAboveTheBalanceIsBlockedAndAWrongPasswordCountsDownToTheLock() throws Exception {
        start();
        passwordSet();
        app.execute("open DealActivity");
        follow("wegobong://?act=buy&currency=USDT&tocurrency=BTC");
        waitUntil(() -> !text("buy_asset_price").isEmpty());
        // set on the field itself: the driver's type would only print the parse's throw
        ((TextView) app.view("buy_asset_count")).setText(".");
        // A lone "." counts as no amount, so the total reads 0.00.
        assertEquals("0.00", text("buy_asset_deal_price"));
        // 0.002 × 91549.29577465 ≈ 183.10 USDT, more than the 100 held, so the warning shows and
        // commit is blocked.
        app.execute("type buy_asset_count 0.002");
        assertEquals(screen().getString(com.galrifen.trip.client.R.string.wrong_get_asset_over), shownText("buy_asset_wrong"));
        assertFalse(app.view("buy_asset_commit").isClickable());
        app.execute("type buy_asset_count 0.001");
        assertFalse(shown("buy_asset_wrong"));
        hook("/__stub/password?result=wrong");
        app.execute("click buy_asset_commit");
        app.execute("type dialog_input_money_psw_psw 111111");
        app.execute("click dialog_input_money_psw_commit");
        waitUntil(() -> shown("dialog_input_money_psw_wrong"));
        // The first wrong password leaves 4 tries; the loop then sees 3, 2 and 1, and the fifth
        // wrong submission locks the account.
        assertTrue(text("dialog_input_money_psw_wrong"), text("dialog_input_money_psw_wrong").contains("4"));
        for (int left = 3; left >= 1; left--) {
            String tries = String.valueOf(left);
            app.execute("click dialog_input_money_psw_commit");
            waitUntil(() -> text("dialog_input_money_psw_wrong").contains(tries));
        }
        // the last try leaves none: the lock screen
        app.execute("click dialog_input_money_psw_commit");
        waitUntil(() -> "AccountLockActivity".equals(screenName()));
        assertEquals("AccountLockActivity", screenName());
        // No wrong-password attempt spent anything: the balance is still 100.
        assertEquals("100", balance("USDT"));
    }

    @Test
    public void depositShowsTheAddressWithItsQrCodeAndCopiesIt() throws Exception {
        start();
        app.execute("open DealActivity");
        follow("wegobong://?act=deposit&currency=USDT");
        assertEquals("SaveAssetActivity", screenName());
        // The address is fetched asynchronously; the test waits for a 0x-prefixed value before
        // reading it.
        waitUntil(() -> text("save_asset_address").startsWith("0x"));
        String address = text("save_asset_address");
        android.widget.ImageView qr = (android.widget.ImageView) app.view("save_asset_qr_img");
        assertTrue(qr.getDrawable() != null);
        app.execute("click save_asset_commit");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) screen().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the shown address on the clipboard.
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withdrawSendsTheAssetAndShowsTheReceipt() throws Exception {
        start();
        passwordSet();
        hook("/__stub/password?result=ok");
        app.execute("open DealActivity");
        follow("wegobong://?act=withdraw&currency=USDT");
        assertEquals("GetAssetActivity", screenName());
        app.execute("type get_asset_address 0xabc0000000000000000000000000000000000001");
        // The fee text appearing marks the screen's data as loaded, so the amount checks below run
        // against it.
        waitUntil(() -> !text("get_asset_fee").isEmpty());
        // outside the backend's thresholds [10, 50000] the screen tells so and asks no password
        for (String amount : new String[] {"5", "60000"}) {
            app.execute("type get_asset_count " + amount);
            app.execute("click get_asset_commit");
            assertTrue(text("get_asset_wrong"), shown("get_asset_wrong") && !text("get_asset_wrong").isEmpty());
            // The password dialog's field is not shown, so no dialog opened.
            assertFalse(shown("dialog_input_money_psw_psw"));
        }
        // a lone decimal point, as typing ".5" starts, is no amount yet
        ((TextView) app.view("get_asset_count")).setText(".");
        app.execute("click get_asset_commit");
        assertFalse(shown("dialog_input_money_psw_psw"));
        app.execute("type get_asset_count 20");
        app.execute("click get_asset_commit");
        app.execute("type dialog_input_money_psw_psw 123456");
        app.execute("click dialog_input_money_psw_commit");
        waitUntil(() -> "BrowserActivity".equals(screenName()));
        // The receipt page's query carries a W-prefixed numeric TxId, Action=withdraw and the
        // amount sent.
        assertTrue(loaded(), loaded().matches(".*/h5/deposit/storeOrderInfo\\?TxId=W\\d+&Action=withdraw&.*Amount=20&.*"));
        // 100 − 20 = 80.
        assertEquals("80", balance("USDT"));
    }

    @Test
    public void passwordSetBySmsCodeThenCheckedOpensTheExchange() throws Exception {
        // Written before start() so the launch reads this guide entry from the file cache.
        com.galrifen.trip.client.presenter.util.FileCache.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put("guide", "1");
        start();
        app.execute("open DealVerifyCodeActivity flag=resetPwd");
        app.execute("click tv_again_get_code");
        waitUntil(() -> text("tv_again_get_code").contains("s)"));
        // Right after the tap the countdown shows 59 seconds.
        assertTrue(text("tv_again_get_code"), text("tv_again_get_code").endsWith("( 59 s)"));
        app.execute("type deal_verify_code_input " + smsCode(PHONE));
        app.execute("click deal_verify_code_next");
        waitUntil(() -> "AssetPswActivity".equals(screenName()));
        assertEquals("AssetPswActivity", screenName());
        app.execute("type asset_psw_input 246810");
        // Typed twice into the same field: first the password, then its confirmation.
        app.execute("type asset_psw_input 246810");
        app.execute("click asset_psw_next");
        waitUntil(() -> !"AssetPswActivity".equals(screenName()));
        // With this user's password set, entering it on the check screen opens the exchange.
        app.execute("open CheckAssetPswActivity");
        app.execute("type check_asset_psw_input 246810");
        app.execute("click check_asset_psw_next");
        waitUntil(() -> "DealActivity".equals(screenName()));
        assertEquals("DealActivity", screenName());
        // the check passed is this user's: after logging out, the next user's Exchange asks again
        app.execute("open SettingsActivity");
        app.execute("click tv_exit_login");
        waitUntil(() -> !com.galrifen.trip.client.presenter.manager.UserInfoManager.getInstance(screen()).isLoggedIn());
        // The token is replaced first so passwordSet's backend calls act for the second user.
        token = login("13800000032").getToken();
        passwordSet("13800000032");
        login("13800000032"); // the login that reports the password set
        // Backs out until the home screen, whose compute-power menu leads to the exchange.
        while (!"GoActivity".equals(screenName())) {
            app.execute("back");
        }
        app.execute("click calc_force");
        app.execute("click tv_exchange_left");
        // The second user has a password but has passed no check, so the exchange asks for it.
        assertEquals("CheckAssetPswActivity", screenName());
    }

    @Test
    public void passwordRulesCountdownMismatchLengthWrongTriesAndLock() throws Exception {
        start();
        app.execute("open DealVerifyCodeActivity flag=resetPwd");
        app.execute("click tv_again_get_code");
        waitUntil(() -> text("tv_again_get_code").contains("s)"));
        // Idling the main looper 1.1 s moves the countdown on by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(text("tv_again_get_code"), text("tv_again_get_code").endsWith("( 58 s)"));
        app.execute("type deal_verify_code_input " + smsCode(PHONE));
        app.execute("click deal_verify_code_next");
        waitUntil(() -> "AssetPswActivity".equals(screenName()));
        app.execute("click asset_psw_next");
        // An empty entry gets the please_input_pwd toast.
        assertEquals(screen().getString(com.galrifen.trip.client.R.string.please_input_pwd), lastToast());
        app.execute("type asset_psw_input 111111");
        app.execute("click asset_psw_next");
        // A single entry asks for the confirmation.
        assertEquals(screen().getString(com.galrifen.trip.client.R.string.please_input_confirm_pwd), lastToast());
        app.execute("type asset_psw_input 222222");
        app.execute("click asset_psw_next");
        // After a mismatched confirmation and 2.1 s of main-looper time, the step label reads
        // tv_reset_password again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(screen().getString(com.galrifen.trip.client.R.string.tv_reset_password), text("asset_psw_type_text"));
        app.execute("back");
        passwordSet();
        app.execute("open CheckAssetPswActivity");
        app.execute("type check_asset_psw_input 123");
        app.execute("click check_asset_psw_next");
        // A three-digit entry gets the same please_input_pwd toast as an empty one.
        assertEquals(screen().getString(com.galrifen.trip.client.R.string.please_input_pwd), lastToast());
        hook("/__stub/password?result=wrong");
        app.execute("type check_asset_psw_input 123456");
        // Five wrong answers show 4 down to 0 tries left, and the forgot-password link appears;
        // the sixth submission locks the account.
        for (int left = 4; left >= 0; left--) {
            String tries = String.valueOf(left);
            app.execute("click check_asset_psw_next");
            waitUntil(() -> shown("tv_input_pwd_wrong") && text("tv_input_pwd_wrong").contains(tries));
            assertTrue(text("tv_input_pwd_wrong"), text("tv_input_pwd_wrong").contains(String.valueOf(left)));
        }
        assertTrue(shown("tv_forget_pwd"));
        app.execute("click check_asset_psw_next");
        waitUntil(() -> "AccountLockActivity".equals(screenName()));
        assertEquals("AccountLockActivity", screenName());
        app.execute("click tv_safe_authentication");
        // From the lock screen, safe authentication leads back to the SMS code screen.
        assertEquals("DealVerifyCodeActivity", screenName());
    }

    @Test
    public void computePowerRankingAndSpacePages() throws Exception {
        com.galrifen.trip.client.presenter.util.FileCache.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put("guide", "1");
        start();
        // home's floating compute-power button shows the backend's figure; its menu opens the ranking
        waitUntil(() -> shown("calc_force") && !text("tv_calc_force").isEmpty());
        // A new user's compute power and its shown figure both read 0.00.
        assertEquals("0.00", text("tv_calc_force"));
        assertEquals("0.00", text("tv_see_text"));
        app.execute("click calc_force");
        app.execute("click tv_passenger_rank_left");
        // The ranking page gets the user's token in its query.
        assertTrue(loaded(), loaded().contains("/h5/common/checkList/2?token=" + token));
        app.execute("click title_bar_title");
        app.execute("click rl2");
        // Tapping the title and then rl2 switches the page to checkList/1, titled tv_see_ranking.
        assertTrue(loaded(), loaded().contains("/h5/common/checkList/1?"));
        assertEquals(screen().getString(com.galrifen.trip.client.R.string.tv_see_ranking), text("title_bar_title"));
        // tap, not click, because the function icon need not be shown.
        tap("title_bar_function_img");
        assertEquals("BrowserCalcSpaceActivity", screenName());
        assertTrue(loaded(), loaded().contains("/h5/common/forceSpace?"));
        assertEquals("0.00", text("tv_see_text"));
        assertEquals("+0.00%", text("tv_see_change"));
        app.execute("click iv_user_message");
        // With no password set, the message icon leads to setting one by SMS code.
        assertEquals("DealVerifyCodeActivity", screenName());
        // with a password set (as the next login reports it) the same icon asks for it first
        app.execute("back");
        passwordSet();
        login(PHONE);
        app.execute("click iv_user_message");
        assertEquals("CheckAssetPswActivity", screenName());
    }

    @Test
    public void remainingScreensOpenAndDoWhatTheirCodeDoes() throws Exception {
        start();
        // the country picker lists the backend's countries by index letter and hands back the pick
        app.execute("open ChooseCountryCodeActivity");
        waitUntil(() -> shown("tv_name"));
        // The first index letter of the loaded country list is C.
        assertEquals("C", text("tv_title"));
        // Kept before the tap: the picker finishes on the pick, and its result is read from this
        // activity afterwards.
        android.app.Activity picker = screen();
        ((View) app.view("tv_name").getParent()).performClick();
        app.waitFor(100);
        // The tapped row's parent handles the click and returns RESULT_OK with a CountryBean under
        // "entity" named China.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("China", ((com.galrifen.trip.client.model.bean.CountryBean) shadowOf(picker).getResultIntent()
                .getParcelableExtra("entity")).getName());
        // the city list closes on a pick (it posts the city on the bus)
        app.execute("open CitySelectActivity");
        waitUntil(() -> shown("item_city_name"));
        // The list shows the backend's city, and tapping its row closes the screen.
        assertEquals("Shenzhen", text("item_city_name"));
        app.execute("click item_city_container");
        assertFalse("CitySelectActivity".equals(screenName()));
        // the plain screens open; the complaint form takes text and its submit
        for (String s : new String[] {"CarFareEstimateActivity", "ChoosePayMethodActivity", "ComplainActivity"}) {
            app.execute("open " + s);
            assertEquals(s, screenName());
        }
        app.execute("type et_complain Too slow");
        app.execute("click tv_anonymity_submit");
        // Submitting the complaint leaves the screen open.
        assertEquals("ComplainActivity", screenName());
        // the demo's picker starts at the current minute
        app.execute("open DemoActivity");
        long picked = ((com.galrifen.trip.client.ui.widgets.PickTimeView) app.view("pickDate")).getTimeMillis();
        // The picker's time is within two minutes of now.
        assertTrue(Math.abs(System.currentTimeMillis() - picked) < 120_000);
        // the fare fragment (hosted here: nothing in the app starts it) binds its cancelable button,
        // which counts down on a tap and resets on the next
        app.execute("open TestActivity");
        ((android.support.v7.app.AppCompatActivity) screen()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.galrifen.trip.client.ui.activity.PreCostFragment()).commitNow();
        // The fragment was committed with commitNow, so its views exist when tap looks up cb.
        tap("cb");
        app.waitFor(1100);
        android.widget.TextView cb = screen().findViewById(com.galrifen.trip.client.R.id.cb);
        // After 1.1 s the button's text ends with a seconds count in parentheses.
        assertTrue(cb.getText().toString(), cb.getText().toString().matches(".*\\(\\d+s\\)"));
        tap("cb");
        // The second tap clears the countdown text.
        assertFalse(cb.getText().toString().endsWith("s)"));
    }
}
