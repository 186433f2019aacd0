/*
 * Drives the rider app's payment flows end to end against a backend, checking each screen's
 * prices, selections and toasts against what the backend stores for the same user. Each test calls
 * user() with a phone number of its own, which sets the phone and token fields every later helper
 * sends. Tests that need an order make one with tripAt, and launchHome then starts the app past
 * the guide. Screens are reached from the launch's pay reminder, from the drawer, or by feeding an
 * app link to UrlSchemeHandler through scheme(). Backend reads go through stored(), which can be
 * called inside wait conditions.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.AppTranslucentActivity;
import com.galrifen.trip.client.ui.activity.CarCostDetailsActivity;
import com.galrifen.trip.client.ui.activity.InvoiceActivity;
import com.galrifen.trip.client.ui.activity.MyJourneyActivity;
import com.galrifen.trip.client.ui.activity.WalletActivity;
import com.galrifen.trip.client.ui.widgets.StarBar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay the trip, rate, fare details, pay ways, recharge, bills, wallet. */
public class PayJobsTest extends JobTestBase {
    private String phone;
    private String token;

    /**
     * Runs after each test: closes the open screens and prints the collected log, so a failed test
     * still leaves its trail in the output.
     */
    @After
    public void closeAndPrint() throws Exception {
        closeScreens();
        System.out.println(log);
    }

    /**
     * Must run before any helper that talks to the backend, because order(), balance() and
     * defaultPayWay() all send the token set here.
     */
    private void user(String phone) throws Exception {
        this.phone = phone;
        token = login(phone).getToken();
    }

    private void launchHome() throws Exception {
        // Marks the guide as seen so the launch goes straight on; without it the wait below would
        // see neither screen.
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        // Home comes up either directly or behind the translucent reminder screen when an order
        // waits for payment.
        waitUntil(() -> screen() instanceof GoActivity || screen() instanceof AppTranslucentActivity);
    }

    private JsonObject data(String answer) {
        // Unwraps the answer's envelope to its "data" object; an answer without that member yields
        // null.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** The backend's answer data for the user (unchecked, for waits). */
    private JsonObject stored(String path, String form) {
        try {
            return data(api(token, path, form));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject order(String orderId) {
        return stored("/car-api/order/customer/getOrder", "orderId=" + orderId);
    }

    private String balance() {
        // The balance comes back as the backend formats it, with two decimals such as "100.00",
        // and the tests compare it as text.
        return stored("/car-api/account/center/passenger", "").get("accountAmount").getAsString();
    }

    private String defaultPayWay() {
        return stored("/car-api/account/center/passenger", "").get("lastUsedChannel").getAsString();
    }

    /**
     * Clicks the laid-out child at that index, which counts visible rows rather than adapter
     * positions, then gives the click 50 ms to be handled.
     */
    private void tapRow(String listId, int row) throws Exception {
        ((ViewGroup) app.view(listId)).getChildAt(row).performClick();
        app.waitFor(50);
    }

    /** The launch's pay reminder for an order waiting for payment, then its pay screen. */
    private void openPayReminder() throws Exception {
        launchHome();
        waitUntil(() -> screen() instanceof AppTranslucentActivity);
        // The reminder's message shows that the order from tripAt is the one waiting.
        assertEquals("A trip is waiting to be paid.", text("tv_message"));
        app.execute("click bt_pay");
        // Waits until the pay-way rows and the total are both filled, since tapping a row or
        // reading the total earlier would meet an empty screen.
        waitUntil(() -> screen() instanceof ArrivedPayCostActivity && shown("rv_pay_way_list")
                && ((ViewGroup) app.view("rv_pay_way_list")).getChildCount() > 0 && !text("tv_total_cost").isEmpty());
    }

    /** The pay-way screen opened by its app link, once its list shows at least this many rows. */
    private void payWays(int rows) throws Exception {
        scheme("payment");
        waitUntil(() -> screen() instanceof PayWayActivity && shown("rv_choose_pay_way_list")
                && ((ViewGroup) app.view("rv_choose_pay_way_list")).getChildCount() >= rows);
    }

    private void scheme(String act) throws Exception {
        // Builds a link with the given act and routes it through the app's own handler with a
        // Navigator bound to the screen on top, so the page opens from wherever the test stands.
        UrlSchemeHandler.handleUrl(new Navigator(screen()), "wegobong://?act=" + act, null);
        app.waitFor(50);
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void payTheTripWithBalance() throws Exception {
        user("13900001201");
        String orderId = tripAt(token, 42);
        // The settled fare is read from the backend before the screen opens, so both price fields
        // on the screen are checked against it.
        String fare = order(orderId).get("settlementPrice").getAsString();
        openPayReminder();
        assertEquals(fare, text("tv_total_cost"));
        assertEquals(fare, text("tv_price"));

        // Confirming with no row chosen is refused with a toast and the screen stays.
        app.execute("click rl_confirm_pay");
        assertEquals(string(R.string.please_select_pay_way), lastToast());

        // Row 0 is the balance way; a successful payment lands on the trip's detail and moves the
        // order from status 42 to 45.
        tapRow("rv_pay_way_list", 0);
        app.execute("click rl_confirm_pay");
        waitUntil(() -> screen() instanceof JourneyDetailActivity);
        assertEquals(string(R.string.tv_pay_success), lastToast());
        assertEquals(45, order(orderId).get("status").getAsInt());
        // The balance starts at 100, so a fare of "12.50" must leave "87.50"; %.2f gives the same
        // two decimals the backend uses.
        assertEquals(String.format("%.2f", 100 - Double.parseDouble(fare)), balance());
    }

    @Test
    public void balanceShortAndPaidTwiceAreRefused() throws Exception {
        user("13900001202");
        String orderId = tripAt(token, 42);
        // Adds -90 to the account through the backend stub, so the balance way no longer covers
        // the fare.
        hook("/__stub/balance?phone=" + phone + "&amount=-90");
        openPayReminder();

        // the digital-asset way asks for the transaction password first
        tapRow("rv_pay_way_list", 1);
        app.execute("click rl_confirm_pay");
        assertTrue(shown("dialog_input_money_psw_psw"));
        app.execute("click dialog_input_money_psw_close");

        // After the password dialog is closed, the balance way is refused; the order stays at
        // status 42 and the pay screen stays open.
        tapRow("rv_pay_way_list", 0);
        app.execute("click rl_confirm_pay");
        waitUntil(() -> lastToast() != null && lastToast().startsWith("Insufficient balance"));
        assertTrue(screen() instanceof ArrivedPayCostActivity);
        assertEquals(42, order(orderId).get("status").getAsInt());

        // paid meanwhile from another device: the second payment is refused, nothing more is taken
        hook("/__stub/balance?phone=" + phone + "&amount=100");
        api(token, "/car-api/pay/mixture/channel", "channelId=1&operateType=1&tradeOrderNo=" + orderId);
        // The balance after the outside payment is kept, so the last check proves the refused
        // second tap took nothing.
        String after = balance();
        app.execute("click rl_confirm_pay");
        waitUntil(() -> "This order is paid already".equals(lastToast()));
        assertEquals(after, balance());
    }

    @Test
    public void alipayAndWeChatComeBackUnpaid() throws Exception {
        user("13900001203");
        String orderId = tripAt(token, 42);
        openPayReminder();
        // The wait needs both a log under the "msp" tag and the failure toast before the logged
        // result status is read.
        tapRow("rv_pay_way_list", 2);
        app.execute("click rl_confirm_pay");
        waitUntil(() -> !ShadowLog.getLogsForTag("msp").isEmpty() && string(R.string.tv_pay_fail).equals(lastToast()));
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=6001"));

        // WeChat answers through the app's WeChat entry screen
        int toasts = ShadowToast.shownToastCount();
        tapRow("rv_pay_way_list", 3);
        app.execute("click rl_confirm_pay");
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && string(R.string.tv_pay_fail).equals(lastToast()));
        assertTrue(screen() instanceof ArrivedPayCostActivity);
        // Neither outside way may change the order's status or the 100.00 balance.
        assertEquals(42, order(orderId).get("status").getAsInt());
        assertEquals("100.00", balance());
    }

    @Test
    public void backOnThePayReminderClosesIt() throws Exception {
        user("13900001204");
        String orderId = tripAt(token, 42);
        launchHome();
        waitUntil(() -> screen() instanceof AppTranslucentActivity);
        // The reminder is the latest dialog shown; back must dismiss it and leave home on top.
        android.app.Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        app.execute("back");
        assertFalse(reminder.isShowing());
        assertTrue(screen() instanceof GoActivity);

        // a pay reminder sent to the running home opens the trip's pay page
        OrderBean unpaid = new OrderBean();
        unpaid.setOrderId(orderId);
        // Delivers the reminder to the running home as an intent with the unpaid order as extra,
        // which must open that order's pay page.
        screen().startActivity(new Intent(screen(), GoActivity.class).setAction("order_remind_pay").putExtra("OrderBean", unpaid));
        waitUntil(() -> screen() instanceof ArrivedPayCostActivity);
        assertTrue(screen() instanceof ArrivedPayCostActivity);
        app.execute("back");
        assertTrue(screen() instanceof GoActivity);
        // On home the first back only warns with a toast instead of leaving.
        app.execute("back");
        assertEquals(string(R.string.again_press_exit), lastToast());
    }

    /** A trip paid with balance (status 45), its detail opened from the drawer's journey list. */
    private String openCompletedTrip() throws Exception {
        String orderId = tripAt(token, 42);
        // Pays the new trip at the backend before launch, so the journey list's first row is a
        // completed trip whose detail shows the rate entry.
        api(token, "/car-api/pay/mixture/channel", "channelId=1&operateType=1&tradeOrderNo=" + orderId);
        launchHome();
        openDrawerItem("ll_menu_journey");
        waitUntil(() -> screen() instanceof MyJourneyActivity && shown("pull_recycler_list")
                && ((ViewGroup) app.view("pull_recycler_list")).getChildCount() > 0);
        tapRow("pull_recycler_list", 0);
        waitUntil(() -> screen() instanceof JourneyDetailActivity && shown("completed_rate"));
        return orderId;
    }

    /** Waits for the screen and a list on it with rows; the list. */
    private View waitFor(Class<?> screenClass, String listId) throws Exception {
        waitUntil(() -> screenClass.isInstance(screen()) && shown(listId)
                && ((ViewGroup) app.view(listId)).getChildCount() > 0);
        return app.view(listId);
    }

    /** The text of the view with that id in the laid-out row at that index, or the nearest row above it that has one. */
    private String lastRowText(RecyclerView list, String idName, int index) {
        // Resolves the id name at run time in the app's package, so a row's view can be searched
        // by its name.
        int id = list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName());
        // Walks up from the given index to 0 because the row there may lack that view; if no row
        // has it, the result is null.
        for (int i = index; i >= 0; i--) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    private void openDrawerItem(String item) throws Exception {
        // Opens the drawer from the user icon and gives it 600 ms to open before the item can be
        // clicked.
        app.execute("click iv_user_center");
        app.waitFor(600);
        app.execute("click " + item);
    }

    private void touchStar(StarBar bar, int star) {
        // Takes each star as 40 dp wide and lifts the finger at the centre of the chosen star's
        // cell; at density 1, star 4 gives x = 40 × 3 + 20 = 140.
        float step = 40 * bar.getResources().getDisplayMetrics().density;
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, step * (star - 1) + step / 2, 10, 0);
        // Only an ACTION_UP at y 10 is sent, and the next assertion shows that this alone sets the
        // bar's mark.
        bar.dispatchTouchEvent(up);
    }

    @Test
    public void rateTheDriverNeedsAStarAndARatedTripIsReadOnly() throws Exception {
        user("13900001401");
        String orderId = openCompletedTrip();
        app.execute("click completed_rate");
        // Submitting with no star is refused with a toast and leaves the backend's star count at
        // 0.
        app.execute("click tv_anonymity_submit");
        assertEquals(string(R.string.not_comment), lastToast());
        assertEquals(0, order(orderId).get("driverOrderStar").getAsInt());

        touchStar((StarBar) app.view("sb_evaluate"), 4);
        assertEquals(string(R.string.rating_4), text("tv_evaluate"));
        app.execute("click tv_anonymity_submit");
        // The wait ends only when the backend holds 4 stars and the rating bar has left the
        // screen.
        waitUntil(() -> order(orderId).get("driverOrderStar").getAsInt() == 4 && !shown("sb_evaluate"));
        assertEquals(4, order(orderId).get("driverOrderStar").getAsInt());

        // opened again, the rated trip shows its stars with no submit
        app.execute("back");
        app.execute("back");
        openDrawerItem("ll_menu_journey");
        waitUntil(() -> screen() instanceof MyJourneyActivity && shown("pull_recycler_list")
                && ((ViewGroup) app.view("pull_recycler_list")).getChildCount() > 0);
        tapRow("pull_recycler_list", 0);
        waitUntil(() -> screen() instanceof JourneyDetailActivity && shown("completed_rate"));
        app.execute("click completed_rate");
        assertEquals(4f, ((StarBar) app.view("sb_evaluate")).getStarMark(), 0f);
        assertFalse(shown("tv_anonymity_submit"));
    }

    @Test
    public void fareDetailsOfACompletedTrip() throws Exception {
        user("13900001501");
        String orderId = openCompletedTrip();
        app.execute("click completed_fare_details");
        waitUntil(() -> screen() instanceof CarCostDetailsActivity && shown("rv_cost_list")
                && ((ViewGroup) app.view("rv_cost_list")).getChildCount() > 0);
        assertEquals(order(orderId).get("settlementPrice").getAsString(), text("tv_total_cost"));
        // A completed trip's fare list has three rows, and the pay-way field names the balance way
        // it was paid with.
        assertEquals(3, ((ViewGroup) app.view("rv_cost_list")).getChildCount());
        assertEquals("Balance", text("tv_pay_way"));
    }

    @Test
    public void chooseTheDefaultPayWay() throws Exception {
        user("13900002401");
        launchHome();
        payWays(2);
        ViewGroup list = (ViewGroup) app.view("rv_choose_pay_way_list");
        // The first row, the balance way, starts as the selected default.
        assertTrue(list.getChildAt(0).isSelected());

        // a tap sets the way as default at the backend and hands it back; the screen closes
        tapRow("rv_choose_pay_way_list", 1);
        waitUntil(() -> screen() instanceof GoActivity);
        // Row 1 carries channel "4", which the backend stores as the last used channel and TApp
        // keeps as the chosen way.
        assertEquals("4", defaultPayWay());
        assertEquals("4", TApp.getInstance().getChoosePayWayDetail().getChannelId());

        payWays(2);
        list = (ViewGroup) app.view("rv_choose_pay_way_list");
        // Reopened, the selection follows the stored default: row 1 rather than row 0.
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        tapRow("rv_choose_pay_way_list", 0);
        waitUntil(() -> screen() instanceof GoActivity);
        assertEquals("1", defaultPayWay());

        // Alipay, whose signNo in the list is empty
        payWays(3);
        // payWays(3) waited for the third row before it is tapped; choosing it stores channel "2".
        tapRow("rv_choose_pay_way_list", 2);
        waitUntil(() -> screen() instanceof GoActivity);
        assertEquals("2", defaultPayWay());
    }

    @Test
    public void closeTheCardWay() throws Exception {
        user("13900002402");
        launchHome();
        // Waits for five rows because the card way is the fifth.
        payWays(5);
        View card = ((ViewGroup) app.view("rv_choose_pay_way_list")).getChildAt(4);
        assertEquals("Credit card", ((TextView) card.findViewById(R.id.tv_pay_way)).getText().toString());
        // The card row's action asks for confirmation, and tv_confirm closes the way.
        card.findViewById(R.id.tv_action).performClick();
        app.execute("click tv_confirm");
        waitUntil(() -> string(R.string.close_success).equals(lastToast())
                && ((ViewGroup) app.view("rv_choose_pay_way_list")).getChildCount() == 4);
        // The backend's list still holds the card at index 4, now with useStatus 0, while the
        // screen drops it to four rows.
        JsonObject cardWay = stored("/car-api/passenger/query/enable/paytypes", "").getAsJsonArray("detail").get(4).getAsJsonObject();
        assertEquals(0, cardWay.get("useStatus").getAsInt());
    }

    @Test
    public void rechargeWithAnOutsidePayWayAddsNothing() throws Exception {
        user("13900002601");
        launchHome();
        scheme("charge");
        // The wait needs the balance, the pay ways and the amount choices all filled before any
        // tap.
        waitUntil(() -> screen() instanceof OnLineReChargeActivity && !text("tv_balance_amount").isEmpty()
                && ((ViewGroup) app.view("rv_pay_way_list")).getChildCount() > 0
                && ((ViewGroup) app.view("rv_online_recharge")).getChildCount() > 0);
        assertEquals(balance(), text("tv_balance_amount"));

        ((ViewGroup) ((ViewGroup) app.view("rv_online_recharge")).getChildAt(0)).getChildAt(0).performClick();
        app.execute("click tv_recharge");
        assertEquals(string(R.string.please_select_pay_way), lastToast());

        // Rows 0 and 1 both come back with the failure toast; the count taken between them makes
        // the second wait need a new toast.
        tapRow("rv_pay_way_list", 0);
        app.execute("click tv_recharge");
        waitUntil(() -> string(R.string.tv_pay_fail).equals(lastToast()));
        int toasts = ShadowToast.shownToastCount();
        tapRow("rv_pay_way_list", 1);
        app.execute("click tv_recharge");
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && string(R.string.tv_pay_fail).equals(lastToast()));
        assertTrue(screen() instanceof OnLineReChargeActivity);
        assertEquals("100.00", balance());
    }

    @Test
    public void balanceBillsPageByPage() throws Exception {
        user("13900002701");
        // Makes 25 balance entries of 1.00 up to 25.00, one per stub call; the list shows the
        // newest, +25.00, first and loads ten per page.
        for (int i = 1; i <= 25; i++) {
            hook("/__stub/balance?phone=" + phone + "&amount=" + i);
        }
        launchHome();
        scheme("bill");
        RecyclerView list = (RecyclerView) waitFor(PayBillActivity.class, "pull_recycler_list");
        assertEquals("+25.00", lastRowText(list, "item_bill_price", 0));
        assertEquals(10, list.getAdapter().getItemCount());

        // the next page goes on from the first one's end
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() >= 20);
        list.scrollBy(0, 100000);
        app.waitFor(50);
        // Pages run 25 down to 16, then 15 down to 6, so the last laid-out row with a price reads
        // +6.00; lastRowText skips a last child without a price view.
        assertEquals("+6.00", lastRowText(list, "item_bill_price", list.getChildCount() - 1));
    }

    @Test
    public void walletLinksToInvoices() throws Exception {
        user("13900002801");
        launchHome();
        openDrawerItem("ll_menu_wallet");
        assertTrue(screen() instanceof WalletActivity);
        app.execute("click tv_fapiao");
        // The invoice link opens its screen with no wait in between.
        assertTrue(screen() instanceof InvoiceActivity);
    }
}
