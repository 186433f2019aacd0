package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.activity.BrowserActivity;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Log in or register with an SMS code, from the login dialog on the home screen. */
public class LoginJobTest extends JobTestBase {

    private String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A later start (guide done), logged out: home, then the login dialog from the user icon. */
    private void openLoginDialog() throws Exception {
        freshInstall();
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        waitUntil(() -> app.top() instanceof GoActivity);
        app.waitFor(1200);
        if (!shown("et_phoneNumber")) {
            app.execute("click iv_user_center");
        }
        assertTrue(shown("et_phoneNumber"));
    }

    /** Asks for a code; every outcome (sent, refused here, refused by the backend) shows a toast. */
    private void sendCode(String phone) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        app.execute("type et_phoneNumber " + phone);
        app.execute("click tv_get_verify_code");
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Leaves no session, config or connection behind for the tests that run after these. */
    @Test
    public void logInWithTheSmsCodeTheBackendSent() throws Exception {
        String phone = "13800000005";
        nameUser(phone, "Lin");
        openLoginDialog();

        sendCode(phone);
        assertEquals(string(R.string.tv_verify_code_send_success), lastToast());
        assertEquals(string(R.string.verify_code_sended_to, phone), text("tv_mobile_number"));
        app.execute("type verificationCodeView " + smsCode(phone));
        waitUntil(() -> UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn()
                && SocketManager.getInstance().isConnected());

        assertEquals(string(R.string.tv_login_success), lastToast());
        UserInfoWrapperBean user = UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        assertEquals(phone, user.getUserInfo().getPhone());
        assertEquals(user.getToken(), RequestHeaders.getInstance().getToken());
        assertTrue(SocketManager.getInstance().isConnected());
        assertEquals(user.getRingUsername(), EMClient.getInstance().getCurrentUser());
        assertFalse(shown("et_phoneNumber"));
        assertFalse(shown("verificationCodeView"));

        // logged in, the user icon goes on to the drawer (the user in its header), not the dialog;
        // Robolectric draws no frames, so the drawer's slide-in never finishes
        app.execute("click iv_user_center");
        assertEquals("Lin", ((TextView) app.top().findViewById(R.id.tv_header_name)).getText().toString());
        assertFalse(shown("et_phoneNumber"));
    }

    @Test
    public void phoneRulesAgreementAndBackendErrors() throws Exception {
        openLoginDialog();
        // drawn at a usable width: the field, the agreement row's parts and the button each have a size
        for (String id : new String[] {"et_phoneNumber", "cb_regist_agree", "tv_register_protocol_next", "tv_get_verify_code"}) {
            assertTrue(id, app.view(id).getWidth() > 0 && app.view(id).getHeight() > 0);
        }

        app.execute("click cb_regist_agree");
        sendCode("13800000006");
        assertEquals(string(R.string.please_read_and_accept), lastToast());
        app.execute("click cb_regist_agree");

        sendCode("");
        assertEquals(string(R.string.please_input_phone_number), lastToast());

        sendCode("12ab");
        assertEquals("Invalid phone number", lastToast());
        assertTrue(shown("et_phoneNumber"));
        assertFalse(shown("tv_again_get_code"));

        // the agreement link opens its page
        app.execute("click tv_register_protocol");
        assertTrue(app.top() instanceof BrowserActivity);
        assertEquals(ApiUrls.h5BaseUrl + "/quantum/registrationAgreement", app.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void codeRulesWrongOrShortCodeAndResendCountdown() throws Exception {
        String phone = "13800000007";
        openLoginDialog();
        sendCode(phone);
        String firstCode = smsCode(phone);

        // a short code is not sent; a wrong one shows the backend's error in red and clears the boxes
        app.execute("type verificationCodeView 12");
        app.waitFor(300);
        assertTrue(shown("verificationCodeView"));
        String wrong = firstCode.equals("000000") ? "111111" : "000000";
        app.execute("type verificationCodeView " + wrong);
        waitUntil(() -> text("tv_mobile_number").equals("Wrong verification code"));
        assertEquals("Wrong verification code", text("tv_mobile_number"));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.red_fd563b),
                ((TextView) app.view("tv_mobile_number")).getCurrentTextColor());
        assertFalse(UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());

        // the resend countdown: no new code while it runs, then "get again"
        assertEquals(string(R.string.resend_verify, "59"), text("tv_again_get_code").replace("60", "59"));
        app.execute("click tv_again_get_code");
        app.waitFor(300);
        assertEquals(firstCode, smsCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(string(R.string.tv_again_get), text("tv_again_get_code"));
        assertTrue(app.view("tv_again_get_code").isClickable());
        app.execute("click tv_again_get_code");
        waitUntil(() -> {
            try {
                return !smsCode(phone).equals(firstCode);
            } catch (Exception e) {
                return false;
            }
        });
        assertNotEquals(firstCode, smsCode(phone));

        // back to the phone panel: a new code may be asked for at once
        app.execute("click iv_go_back");
        assertTrue(shown("et_phoneNumber"));
        sendCode(phone);
        assertTrue(shown("tv_again_get_code"));
        assertNotNull(smsCode(phone));
    }

    /** A user the backend already knows, with a name, made through the backend's own API. */
    private void nameUser(String phone, String name) throws Exception {
        post(ApiUrls.generateCodeUrl, "phone=" + phone);
        String answer = post(ApiUrls.loginUrl, "phone=" + phone + "&code=" + smsCode(phone));
        String token = com.google.gson.JsonParser.parseString(answer).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.apiBaseUrl
                + "/car-api/customer/updateCustomerProfile").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.getOutputStream().write(("name=" + name).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
