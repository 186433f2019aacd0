/*
 * Drives the app's journey and invoice screens end to end against the backend, then checks both
 * what the screens show and what the backend stored. Each test first creates paid trips for a
 * fresh phone number through `paidTrips`, which also sets the shared `token`. The helpers
 * `history()` and `invoices()` read the backend with that token, so `paidTrips` must run before
 * them. Rows of a RecyclerView are found by the id of a child view and read by id name, the same
 * string ids that `app.execute` commands take.
 */
package com.galrifen.trip.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.activity.InVoiceListActivity;
import com.galrifen.trip.client.ui.activity.InvoiceActivity;
import com.galrifen.trip.client.ui.activity.InvoiceDetailActivity;
import com.galrifen.trip.client.ui.activity.InvoiceGetActivity;
import com.galrifen.trip.client.ui.activity.InvoiceGetConfirmActivity;
import com.galrifen.trip.client.ui.activity.InvoiceHistoryActivity;
import com.galrifen.trip.client.ui.activity.InvoiceResultActivity;
import com.galrifen.trip.client.ui.activity.JourneyDetailActivity;
import com.galrifen.trip.client.ui.activity.JourneylistActivity;
import com.galrifen.trip.client.ui.activity.MyJourneyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Journeys and invoices. */
public class JourneyInvoiceJobsTest extends JobTestBase {
    /**
     * Session token of the user made by the last `paidTrips` call; `history()` and `invoices()`
     * send it, so it is stale or null until `paidTrips` runs in the current test.
     */
    private String token;

    /**
     * Runs after every test: it closes the open screens, then prints the command log that the test
     * built up.
     */
    @After
    public void closeAndPrint() throws Exception {
        closeScreens();
        System.out.println(log);
    }

    /** Trips paid with the balance (credited first), oldest first; their order ids. */
    private List<String> paidTrips(String phone, int count) throws Exception {
        token = login(phone).getToken();
        // Credits 50 per trip up front, so 11 trips are credited 550, before any trip is paid with
        // the balance.
        hook("/__stub/balance?phone=" + phone + "&amount=" + 50 * count);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String id = tripAt(token, 42);
            api(token, "/car-api/pay/mixture/channel", "channelId=1&operateType=1&tradeOrderNo=" + id);
            ids.add(id);
        }
        return ids;
    }

    private void launchHome() throws Exception {
        // With the guide flag already stored as "1", launching skips the guide and goes straight
        // to home.
        FileCache.getInstance(RuntimeEnvironment.getApplication()).put("guide", "1");
        app.launch(null);
        waitUntil(() -> screen() instanceof GoActivity);
    }

    private void openJourneys() throws Exception {
        app.execute("click iv_user_center");
        app.waitFor(600);
        app.execute("click ll_menu_journey");
        // Waits until at least one row carrying a journey state has been laid out, so the first
        // page has loaded and not just the screen.
        waitUntil(() -> screen() instanceof MyJourneyActivity && rows("pull_recycler_list", "tv_journey_state").size() > 0);
    }

    /** The laid-out rows of a list that hold a view with that id, top to bottom. */
    private List<View> rows(String listId, String idName) {
        List<View> out = new ArrayList<>();
        // A list that is not shown gives an empty result rather than an exception, so `waitUntil`
        // conditions can poll this before the screen exists.
        if (!shown(listId)) {
            return out;
        }
        ViewGroup list = (ViewGroup) app.view(listId);
        // Resolves the id name at run time against the app's package, so callers can pass the same
        // string ids that `app.execute` uses.
        int id = list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName());
        // Walks only the children the list currently holds, so rows scrolled out of view are
        // absent from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    private String rowText(View row, String idName) {
        int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
        // The cast assumes the named view is a TextView; if the row lacks that id, `findViewById`
        // yields null and the call fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonArray history() throws Exception {
        // A page size of 50 with an empty booking date covers every trip these tests create (at
        // most 11) in one request.
        return JsonParser.parseString(getAs(token, "/car-api/order/customer/getHistoryOrders?pageSize=50&bookingDate="))
                .getAsJsonObject().getAsJsonArray("data");
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void journeysPageByPageDeleteAndDetail() throws Exception {
        paidTrips("13900001701", 11);
        launchHome();
        openJourneys();
        RecyclerView list = (RecyclerView) app.view("pull_recycler_list");
        assertEquals(string(R.string.journey_complete), rowText(rows("pull_recycler_list", "tv_journey_state").get(0), "tv_journey_state"));
        // The first page holds 10 of the 11 trips.
        assertEquals(10, list.getAdapter().getItemCount());

        // the next page starts after the last row's booking date: the one trip left, no repeats
        app.execute("scroll pull_recycler_list");
        String done = string(R.string.load_done_tip);
        waitUntil(() -> shown("pull_recycler_footer_text") && done.equals(text("pull_recycler_footer_text")));
        // The eleven trips plus one more adapter item, written as 11 + 1 to keep the two apart; no
        // trip appears twice.
        assertEquals(11 + 1, list.getAdapter().getItemCount());

        // long press, confirm: the backend forgets the trip
        list.scrollToPosition(0);
        // Gives the list a moment to lay out row 0 again before tapping it by its text.
        app.waitFor(50);
        app.tap(string(R.string.journey_complete), true);
        clickText(string(R.string.tv_confirm));
        waitUntil(() -> {
            try {
                // `history()` throws checked exceptions, so the condition wraps them in an
                // unchecked one; the backend count drops from 11 to 10 once the delete lands.
                return history().size() == 10;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(10, history().size());

        // After the delete, the top row is still a completed trip; clicking it opens that trip's
        // detail screen.
        rows("pull_recycler_list", "tv_journey_state").get(0).performClick();
        waitUntil(() -> screen() instanceof JourneyDetailActivity && shown("completed_fare"));
        assertEquals(string(R.string.journey_completed), text("title_bar_title"));
    }

    private JsonArray invoices() throws Exception {
        return JsonParser.parseString(api(token, "/car-api/invoice/getHistoryInvoice", "pageNum=0&pageSize=20"))
                .getAsJsonObject().getAsJsonArray("data");
    }

    private void submitForm(String email) throws Exception {
        app.execute("type invoice_get_email " + email);
        app.execute("click invoice_get_submit");
    }

    @Test
    public void applyForAnInvoiceOverTheChosenTrips() throws Exception {
        paidTrips("13900001801", 7); // seven fares of 39.28 add up to no exact double
        launchHome();
        openJourneys();
        app.execute("click title_bar_right_container");
        assertTrue(screen() instanceof InvoiceActivity);
        firstLoadFailsThenRetries("/car-api/invoice/", "click invoice_invoice");
        waitUntil(() -> screen() instanceof InVoiceListActivity && rows("invoice_list_list", "item_invoice_history_container").size() > 0);

        app.execute("click invoice_list_next");
        // Pressing next with no trips selected only shows a toast and leaves the selection screen
        // open.
        assertEquals("请选择行程", lastToast());
        app.execute("click invoice_list_select");
        assertEquals("7", text("invoice_list_number"));
        // Selecting all seven gives 7 × 39.28 = 274.96, and the screen must show exactly two
        // decimals.
        assertEquals("274.96", text("invoice_list_mount"));
        app.execute("click invoice_list_next");
        assertEquals("您本次选择的待开票行程7，总金额274.96元，请核对~", text("dialog_two_button_title"));
        app.execute("click dialog_two_button_right");
        waitUntil(() -> screen() instanceof InvoiceGetActivity);
        assertEquals(string(R.string.label_invoice_content), text("invoice_get_content"));

        // a company needs its tax number
        app.execute("click invoice_get_type_company");
        app.execute("type invoice_get_type_company_name Galrifen Trading Ltd");
        submitForm("billing@example.com");
        // A company title without a tax number is refused on the form itself, so no request is
        // made and the screen stays.
        assertEquals("请填写正确的公司税号", lastToast());
        assertTrue(screen() instanceof InvoiceGetActivity);

        // a malformed email passes the form (it checks only that one was typed); the backend refuses it
        app.execute("type invoice_get_type_company_number 91440300MA5F0XYZ12");
        submitForm("billing.example.com");
        waitUntil(() -> screen() instanceof InvoiceGetConfirmActivity);
        app.execute("click invoice_get_confirm_submit");
        waitUntil(() -> "Invalid email address".equals(lastToast()));
        // The refused request stored nothing.
        assertEquals(0, invoices().size());

        // Back returns to the filled form; only the email is typed again, and the company name and
        // tax number carry over.
        app.execute("back");
        submitForm("billing@example.com");
        waitUntil(() -> screen() instanceof InvoiceGetConfirmActivity);
        assertEquals("billing@example.com", text("invoice_get_confirm_email"));
        assertEquals("274.96元", text("invoice_get_confirm_mount"));
        app.execute("click invoice_get_confirm_submit");
        waitUntil(() -> screen() instanceof InvoiceResultActivity);
        JsonArray stored = invoices();
        assertEquals(1, stored.size());
        // The one stored invoice covers all seven chosen orders and keeps the typed tax number.
        assertEquals(7, stored.get(0).getAsJsonObject().get("orderNum").getAsInt());
        assertEquals("91440300MA5F0XYZ12", stored.get(0).getAsJsonObject().get("taxNo").getAsString());
    }

    @Test
    public void invoiceHistoryDetailResendAndItsTrips() throws Exception {
        List<String> ids = paidTrips("13900001802", 1);
        // Applies for an invoice on the single trip directly through the API, so the history
        // screen has one entry to show.
        api(token, "/car-api/invoice/applyEInvoice", "orderIds=" + ids.get(0) + "&email=me@example.com&type=04&title=Me");
        launchHome();
        app.execute("click iv_user_center");
        app.waitFor(600);
        app.execute("click ll_menu_wallet");
        app.execute("click tv_fapiao");
        firstLoadFailsThenRetries("/car-api/invoice/", "click invoice_history");
        waitUntil(() -> screen() instanceof InvoiceHistoryActivity && rows("invoice_history_list", "item_invoice_history_container").size() == 1);
        // Clicks the container view inside the row, the same view the rows were located by.
        rows("invoice_history_list", "item_invoice_history_container").get(0).findViewById(R.id.item_invoice_history_container).performClick();
        app.waitFor(50);
        assertTrue(screen() instanceof InvoiceDetailActivity);
        assertEquals("发票含1个行程", text("invoice_detail_count"));

        firstLoadFailsThenRetries("/car-api/invoice/", "tap " + string(R.string.label_invoice_journeys));
        waitUntil(() -> screen() instanceof JourneylistActivity && rows("invoice_list_list", "item_invoice_list_start").size() == 1);
        app.execute("back");

        app.execute("click invoice_detail_submit");
        // The resend dialog takes the address in the view whose id is `dialog_two_button_title`.
        app.execute("type dialog_two_button_title not-an-email");
        app.execute("click dialog_two_button_right");
        // The backend refuses the malformed address, and the dialog is opened again for a second
        // try.
        waitUntil(() -> "Invalid email address".equals(lastToast()));
        app.execute("click invoice_detail_submit");
        app.execute("type dialog_two_button_title finance@example.com");
        app.execute("click dialog_two_button_right");
        waitUntil(() -> screen() instanceof InvoiceHistoryActivity);
        assertEquals("重发成功", lastToast());
    }
}
