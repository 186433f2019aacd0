package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.AppTranslucentActivity;
import com.galrifen.trip.client.ui.activity.ArrivedPayCostActivity;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.activity.JourneyDetailActivity;
import com.galrifen.trip.client.ui.activity.OnLineReChargeActivity;
import com.galrifen.trip.client.ui.activity.PayBillActivity;
import com.galrifen.trip.client.ui.activity.PayWayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs J12, J14, J15, J24, J26, J27, J28: pay the trip, rate, fare details, pay ways, recharge, bills, wallet. */
public class PayJobsTest extends JobTestBase {
    private String phone;
    private String token;

    @After
    public void printLog() {
        System.out.println(log);
    }

    private void user(String phone) throws Exception {
        this.phone = phone;
        token = login(phone).getToken();
    }

    private void launchHome() throws Exception {
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        waitUntil(() -> screen() instanceof GoActivity || screen() instanceof AppTranslucentActivity);
    }

    private JsonObject data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    private JsonObject order(String orderId) throws Exception {
        return data(api(token, "/car-api/order/customer/getOrder", "orderId=" + orderId));
    }

    private String balance() throws Exception {
        return data(api(token, "/car-api/account/center/passenger", "")).get("accountAmount").getAsString();
    }

    private void tapRow(String listId, int row) throws Exception {
        ((ViewGroup) app.view(listId)).getChildAt(row).performClick();
        app.waitFor(50);
    }

    /** The launch's pay reminder for an order waiting for payment, then its pay screen. */
    private void openPayReminder() throws Exception {
        launchHome();
        waitUntil(() -> screen() instanceof AppTranslucentActivity);
        app.execute("click bt_pay");
        waitUntil(() -> screen() instanceof ArrivedPayCostActivity && shown("rv_pay_way_list")
                && ((ViewGroup) app.view("rv_pay_way_list")).getChildCount() > 0);
    }

    private void scheme(String act) throws Exception {
        UrlSchemeHandler.handleUrl(new Navigator(screen()), "wegobong://?act=" + act, null);
        app.waitFor(50);
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void j12_payTheTripWithBalance() throws Exception {
        user("13900001201");
        String orderId = tripAt(token, 42);
        String fare = order(orderId).get("settlementPrice").getAsString();
        openPayReminder();
        assertEquals(fare, text("tv_total_cost"));
        assertEquals(fare, text("tv_price"));

        app.execute("click rl_confirm_pay");
        assertEquals(string(R.string.please_select_pay_way), lastToast());

        tapRow("rv_pay_way_list", 0);
        app.execute("click rl_confirm_pay");
        waitUntil(() -> screen() instanceof JourneyDetailActivity);
        assertEquals(string(R.string.tv_pay_success), lastToast());
        assertEquals(45, order(orderId).get("status").getAsInt());
        assertEquals(String.format("%.2f", 100 - Double.parseDouble(fare)), balance());
    }

    @Test
    public void j12_balanceShortAndPaidTwiceAreRefused() throws Exception {
        user("13900001202");
        String orderId = tripAt(token, 42);
        hook("/__stub/balance?phone=" + phone + "&amount=-90");
        openPayReminder();

        tapRow("rv_pay_way_list", 0);
        app.execute("click rl_confirm_pay");
        waitUntil(() -> lastToast() != null && lastToast().startsWith("Insufficient balance"));
        assertTrue(screen() instanceof ArrivedPayCostActivity);
        assertEquals(42, order(orderId).get("status").getAsInt());

        // paid meanwhile from another device: the second payment is refused, nothing more is taken
        hook("/__stub/balance?phone=" + phone + "&amount=100");
        api(token, "/car-api/pay/mixture/channel", "channelId=1&operateType=1&tradeOrderNo=" + orderId);
        String after = balance();
        app.execute("click rl_confirm_pay");
        waitUntil(() -> "This order is paid already".equals(lastToast()));
        assertEquals(after, balance());
    }
}
