/*
 * Runs MaintenanceActivity under Robolectric against a BackendServer: the tests add invoices with
 * PaymentRoutes.addInvoice, open the dues screen from intent extras, from Home, or from user data
 * cached in PreferenceStore, and then assert on views, dialogs, toasts, fragments and server
 * tables. Waiting goes through StartFlow.await, with lambdas that yield null until the wanted view
 * or row is there. Cached "user_data" and "society_feature" entries are state shared by every test
 * in the class, so the @After hook clears the cache after each one. The helpers post, gatewaySheet
 * and ledgerOf supply the backend callback, the gateway dialog lookup and a screen opened on its
 * ledger tab.
 */
package com.app.nobrokerhood.maintenance.ui;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GateFlow;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.activities.StartFlow;
import com.app.nobrokerhood.facilities.ui.FacilityBookingTest;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.app.nobrokerhood.utilities.RazorPaySdkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.util2.AmountFormatter;
import app.util2.PreferenceStore;
import server.BackendServer;
import server.PaymentRoutes;

/**
 * The dues screen pays a maintenance invoice: an unpaid gateway result leaves it due; it shows paid only once the
 * gateway (here the test) reports the payment as paid. Its ledger tab lists the flat's invoices.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceBillTest {

    /**
     * Clears the PreferenceStore cache after each test, because clubStatementRequestAndHistory,
     * duesScreenWithNoFlatOpens and ledgerOf cache a club society, an empty flat list or the
     * SOCIETY_CONNECT feature, and a following test would otherwise start with them.
     */
    @After
    public void forgetFeatures() {
        PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
    }

    /**
     * Order matters: the invoice is added before the screen opens, the gateway is left unpaid at
     * checkout, the backend acknowledgement comes next, and only then does the SDK callback fire,
     * which should produce the paid status.
     */
    @Test
    public void invoiceIsPaidOnlyWhenTheGatewaySaysPaid() throws IOException {
        // The returned server is the one the test seeds with the invoice and later queries through
        // table and isPaid.
        BackendServer server = IntercomFlow.resident("person-bill");
        // The returned invoice id is kept to match the transaction and to check paid state; the
        // flat id must match the apartmentId extra below, or the list would never show
        // "Maintenance Feb".
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-101", "Maintenance Feb", 1800);
        // The societyId and apartmentId extras choose the flat whose dues load, so the screen
        // needs no cached user data here.
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaintenanceActivity.class).putExtra("societyId", "soc1").putExtra("apartmentId", "soc1-A-101")).setup().get();
        // The lookup yields null until the list view exists, so await keeps polling until then.
        RecyclerView list = await(() -> screen.findViewById(R.id.invoice_list));
        // Evaluates to null, so it keeps waiting, until a row's invoice_title reads "Maintenance
        // Feb"; the assertTrue only checks that await came back with true.
        assertTrue(await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains("Maintenance Feb") ? true : null));

        // Razorpay: the checkout cannot reach a gateway here, so the payment stays due until the gateway says paid.
        Dialog before = ShadowDialog.getLatestDialog();
        // The latest dialog is read before this tap so that gatewaySheet can skip any dialog that
        // was already showing; issue_ticket is the button whose text starts with "Pay ".
        tap(screen.findViewById(R.id.issue_ticket));
        // gatewaySheet gives null until a new dialog holding payButton appears.
        Dialog sheet = await(() -> gatewaySheet(before));
        tap(sheet.findViewById(R.id.payButton));
        // nextStarted hands back the Intent the screen started, which should target the Razorpay
        // SDK activity.
        Intent checkout = nextStarted(screen);
        assertEquals(RazorPaySdkActivity.class.getName(), checkout.getComponent().getClassName());
        // Starting checkout by itself must leave the invoice unpaid.
        assertFalse(PaymentRoutes.isPaid(server, invoice));

        // The order id rebuilds the gateway payment id "pay_" + orderId passed to onPaymentSuccess
        // below.
        String orderId = checkout.getStringExtra("order_id");
        // Finds the transaction created for this invoice by its invoiceIds list; get() throws if
        // there is none, which fails the test.
        Map<?, ?> txn = (Map<?, ?>) server.table("transactions").values().stream()
                .filter(t -> ((java.util.List<?>) ((Map<?, ?>) t).get("invoiceIds")).contains(invoice)).findFirst().get();
        // Acts as the gateway and posts the CAPTURED status for the transaction to the backend
        // before the app hears of the payment.
        post(server, "api/v1/secured/payment/acknowledge", "transactionId=" + txn.get("id") + "&status=CAPTURED");
        // Only create() runs, which is enough to call the SDK callback directly on the activity
        // built from the checkout Intent.
        RazorPaySdkActivity sdk = Robolectric.buildActivity(RazorPaySdkActivity.class, checkout).create().get();
        sdk.onPaymentSuccess("pay_" + orderId, null);

        // contentEquals compares the CharSequence text; the wait returns the string only once it
        // matches, so the assertEquals fails only if await gives up.
        TextView status = await(() -> screen.findViewById(R.id.payment_status_text));
        assertEquals("Payment Successful", await(() -> "Payment Successful".contentEquals(status.getText()) ? status.getText().toString() : null));
        // After the acknowledgement and the callback, the server marks the invoice paid.
        assertTrue(PaymentRoutes.isPaid(server, invoice));
    }

    /** Home's Payments tile opens the dues of the signed-in resident's flat: its bills listed, and the button to pay them. */
    @Test
    public void paymentsTileListsTheFlatsDues() throws IOException {
        // A plain StartFlow server and GateFlow.home sign-in by phone number take the place of
        // IntercomFlow.resident here, so the flat comes from that sign-in and not from extras.
        BackendServer server = StartFlow.server();
        // Both invoices belong to flat soc1-A-101, the flat whose rows the Payments tile is
        // expected to list.
        PaymentRoutes.addInvoice(server, "soc1-A-101", "Water Oct", 640);
        PaymentRoutes.addInvoice(server, "soc1-A-101", "Maintenance Oct", 1250);
        HomeActivity home = GateFlow.home("9876543210");
        // FacilityBookingTest.click waits for the "Payments" text and then walks up to the first
        // ancestor that has a click listener, so the tap lands on the tile.
        FacilityBookingTest.click(home.getWindow().getDecorView(), "Payments");
        // The dues screen is built from the Intent Home started, so it receives whatever extras
        // Home put on it.
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, nextStarted(home)).setup().get();
        RecyclerView dues = await(() -> screen.findViewById(R.id.invoice_list));
        // Keeps polling until both titles are present and then returns the whole title list, so
        // its indexes line up with the amounts read next.
        List<String> titles = await(() -> {
            List<String> rows = GateFlow.rowTexts(dues, R.id.invoice_title);
            return rows.contains("Water Oct") && rows.contains("Maintenance Oct") ? rows : null;
        });
        // Amounts are taken by the row position of their title: with titles ["Water Oct",
        // "Maintenance Oct"], Water's amount is amounts.get(0).
        List<String> amounts = GateFlow.rowTexts(dues, R.id.invoice_amount);
        // The invoice list uses AmountFormatter.format, while the ledger tests use formatAmount,
        // and the expectations follow each screen.
        assertEquals(AmountFormatter.format(640f, true), amounts.get(titles.indexOf("Water Oct")));
        assertEquals(AmountFormatter.format(1250f, true), amounts.get(titles.indexOf("Maintenance Oct")));
        TextView pay = screen.findViewById(R.id.issue_ticket);
        // All three must hold: the pay button is shown, enabled and labelled "Pay …".
        assertTrue(pay.isShown() && pay.isEnabled() && pay.getText().toString().startsWith("Pay "));
    }

    @Test
    public void ledgerTabListsTheFlatsInvoice() throws IOException {
        // A separate flat, soc1-A-102, keeps this ledger from listing invoices that other tests
        // created.
        BackendServer server = IntercomFlow.resident("person-ledger");
        PaymentRoutes.addInvoice(server, "soc1-A-102", "Maintenance Apr", 1200);
        // ledgerOf caches the SOCIETY_CONNECT feature and passes feature_name LEDGER so the screen
        // opens on the ledger tab.
        MaintenanceActivity screen = ledgerOf("soc1-A-102");
        RecyclerView ledger = await(() -> screen.findViewById(R.id.rv_ledger));
        assertTrue(await(() -> GateFlow.rowTexts(ledger, R.id.narrationText).contains("Maintenance Apr") ? true : null));
        // With one invoice of 1200 on the flat, the closing balance is that same amount in
        // formatAmount form.
        assertEquals(AmountFormatter.formatAmount(1200f, true),
                ((TextView) screen.findViewById(R.id.tv_closing_balance_amount)).getText().toString());
    }

    @Test
    public void clubStatementRequestAndHistory() throws IOException {
        BackendServer server = IntercomFlow.resident("person-club");
        // Caches a user whose selected flat soc1-A-103 is in a CLUB society; the screen below is
        // opened without extras, so it takes the flat from this data.
        PreferenceStore.INSTANCE.saveCached(RuntimeEnvironment.getApplication(), "user_data", BackendServer.GSON.fromJson(
                "{\"data\":{\"user\":{\"id\":\"user1\",\"person\":{\"id\":\"person-club\",\"name\":\"Asha Rao\"}},\"apartments\":[{\"selected\":true,"
                + "\"state\":\"ACTIVE\",\"type\":\"OWNER\",\"apartment\":{\"id\":\"soc1-A-103\",\"name\":\"A-103\"},"
                + "\"society\":{\"id\":\"soc1\",\"name\":\"Green Park\",\"societyType\":\"CLUB\"}}]}}", UserDataWrapper.class));
        // Opens a 750 payment for the flat directly on the backend, so the history list checked at
        // the end has an entry to show.
        HttpURLConnection paid = (HttpURLConnection) new URL(server.baseUrl()
                + "api/v1/secured/payment/initiate?apartmentId=soc1-A-103&amount=750").openConnection();
        // getResponseCode sends the request; a status other than 200 means no payment was set up.
        assertEquals(200, paid.getResponseCode());
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();

        // Opening the statement form and submitting it with no dates must give the start-date
        // toast.
        tap(await(() -> screen.findViewById(R.id.date_picker_cont)));
        tap(await(() -> screen.findViewById(R.id.submit)));
        assertEquals("Start date is required", ShadowToast.getTextOfLatestToast());
        // Sets the from date and then the to date, each through its own DatePickerDialog.
        for (int id : new int[]{R.id.fromDateLayout, R.id.toDateLayout}) {
            tap(screen.findViewById(id));
            // Polls until the newest dialog is a DatePickerDialog that is showing, so a dialog
            // from the earlier step is not used.
            DatePickerDialog picker = await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                    && ShadowDialog.getLatestDialog().isShowing() ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null);
            // DatePicker months start at zero, so month 0 is January: the from date becomes 1 Jan
            // 2024 and the to date 31 Jan 2024.
            picker.updateDate(2024, 0, id == R.id.fromDateLayout ? 1 : 31);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-looper work queued by the positive click, so the date reaches the
            // screen before the next picker opens.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The to date is displayed as day, short month, comma and year.
        assertEquals("31 Jan, 2024", ((TextView) screen.findViewById(R.id.toDateText)).getText().toString());
        tap(screen.findViewById(R.id.submit));
        // Once the request with both dates is sent, the submit button leaves the view tree.
        assertTrue(await(() -> screen.findViewById(R.id.submit) == null ? true : null));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.paid_state_group).getVisibility());

        // The history list should hold the 750 payment started above, shown in formatAmount form.
        tap(screen.findViewById(R.id.payment_history_button));
        RecyclerView history = await(() -> screen.findViewById(R.id.transaction_history_list));
        assertTrue(await(() -> GateFlow.rowTexts(history, R.id.paid_price).contains(AmountFormatter.formatAmount(750f, true)) ? true : null));
    }

    /** The dues screen turned sideways shows its payment screen once, not the restored one and a new one. */
    @Test
    public void turnedDuesScreenShowsOnePaymentScreen() throws IOException {
        // No invoice is added; the test counts payment fragments and does not look at rows.
        IntercomFlow.resident("person-bill-turned");
        org.robolectric.android.controller.ActivityController<MaintenanceActivity> screen = Robolectric.buildActivity(MaintenanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class).putExtra("societyId", "soc1")
                        .putExtra("apartmentId", "soc1-A-101")).setup();
        await(() -> screen.get().findViewById(R.id.invoice_list));
        // recreate destroys and rebuilds the activity as a configuration change would; fragments
        // the manager restores, plus any that onCreate adds again, would then show up as
        // duplicates.
        screen.recreate();
        await(() -> screen.get().findViewById(R.id.invoice_list));
        // Exactly one MaintenancePaymentFragment may remain after the turn.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MaintenancePaymentFragment).count());
    }

    /** The dues screen turned sideways while the amount sheet shows: it turns, and the sheet, restored without its amount, closes. */
    @Test
    public void turnedWithTheAmountSheetShowing() throws IOException {
        BackendServer server = IntercomFlow.resident("person-bill-sheet");
        // The invoice gives the screen something to pay, so the pay tap opens the amount sheet.
        PaymentRoutes.addInvoice(server, "soc1-A-123", "Maintenance May", 1100);
        // Caches the SOCIETY_CONNECT feature as enabled for this screen; the @After hook removes
        // it.
        PreferenceStore.INSTANCE.saveCached(RuntimeEnvironment.getApplication(), "society_feature", BackendServer.GSON.fromJson(
                "{\"data\":[{\"featureType\":\"SOCIETY_CONNECT\",\"enable\":true}]}", SocietyFeatureWrapper.class));
        org.robolectric.android.controller.ActivityController<MaintenanceActivity> screen = Robolectric.buildActivity(MaintenanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class).putExtra("societyId", "soc1")
                        .putExtra("apartmentId", "soc1-A-123")).setup();
        RecyclerView list = await(() -> screen.get().findViewById(R.id.invoice_list));
        await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains("Maintenance May") ? true : null);
        // The sheet is the fragment tagged "payment mode", and the test waits for it before
        // turning the screen.
        tap(screen.get().findViewById(R.id.issue_ticket));
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("payment mode"));
        screen.recreate();
        // After recreate the restored sheet is missing its amount and must close, so the wait ends
        // only once the tag finds no fragment.
        assertTrue(await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("payment mode") == null ? true : null));
    }

    /** Opened with no flat given while none is selected, the dues screen opens. */
    @Test
    public void duesScreenWithNoFlatOpens() throws IOException {
        IntercomFlow.resident("person-no-flat");
        // Caches user data with an empty apartments list, so no flat is selected and no flat is
        // given in extras.
        PreferenceStore.INSTANCE.saveCached(RuntimeEnvironment.getApplication(), "user_data", BackendServer.GSON.fromJson(
                "{\"data\":{\"user\":{\"id\":\"user1\",\"person\":{\"id\":\"person-no-flat\",\"name\":\"Asha Rao\"}},\"apartments\":[]}}", UserDataWrapper.class));
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        // The screen still has to add its payment fragment rather than fail to open.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MaintenancePaymentFragment));
    }

    /** A ledger longer than one page: scrolled to its end, it also lists the entries of the next page. */
    @Test
    public void ledgerScrolledToItsEndListsEveryEntry() throws IOException {
        BackendServer server = IntercomFlow.resident("person-long-ledger");
        List<String> entries = new java.util.ArrayList<>();
        // Adds 21 invoices named "Maintenance 1" to "Maintenance 21", one more than a page holds,
        // and keeps their names to compare with the rows.
        for (int i = 1; i <= 21; i++) {
            entries.add("Maintenance " + i);
            PaymentRoutes.addInvoice(server, "soc1-A-121", "Maintenance " + i, 100);
        }
        MaintenanceActivity screen = ledgerOf("soc1-A-121");
        RecyclerView ledger = await(() -> screen.findViewById(R.id.rv_ledger));
        // the first page: the opening balance and 20 entries
        await(() -> GateFlow.rowTexts(ledger, R.id.narrationText).size() > 20 ? true : null);
        assertTrue(await(() -> {
            // Measuring with zero specs, which mean UNSPECIFIED, and laying out in a 1000 by 20000
            // frame lets the list place rows down to its end; doing this on every poll also lays
            // out rows from the next page once they arrive.
            ledger.measure(0, 0);
            ledger.layout(0, 0, 1000, 20000);
            // Passes only when every one of the 21 names appears among the narration rows.
            return GateFlow.rowTexts(ledger, R.id.narrationText).containsAll(entries) ? true : null;
        }));
    }

    /** Club dues with an amount that is not a number: the amount field asks for the amount. */
    @Test
    public void clubPaymentOfTextThatIsNotANumberAsksForTheAmount() throws IOException {
        IntercomFlow.resident("person-club-amount");
        PreferenceStore.INSTANCE.saveCached(RuntimeEnvironment.getApplication(), "user_data", BackendServer.GSON.fromJson(
                "{\"data\":{\"user\":{\"id\":\"user1\",\"person\":{\"id\":\"person-club-amount\",\"name\":\"Asha Rao\"}},\"apartments\":[{\"selected\":true,"
                + "\"state\":\"ACTIVE\",\"type\":\"OWNER\",\"apartment\":{\"id\":\"soc1-A-122\",\"name\":\"A-122\"},"
                + "\"society\":{\"id\":\"soc1\",\"name\":\"Green Park\",\"societyType\":\"CLUB\"}}]}}", UserDataWrapper.class));
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();

        // The pay-now control opens a dialog fragment tagged "ClubPayNowDialog"; the wait ends
        // once that fragment has a view.
        tap(await(() -> screen.findViewById(R.id.pay_now_button_cont)));
        android.view.View sheet = await(() -> {
            androidx.fragment.app.Fragment payNow = screen.getSupportFragmentManager().findFragmentByTag("ClubPayNowDialog");
            return payNow == null ? null : payNow.getView();
        });
        TextView amount = sheet.findViewById(R.id.et_amount);
        // A lone "." is text that does not parse as a number.
        amount.setText(".");
        sheet.findViewById(R.id.process_payment_button).performClick();
        // String.valueOf turns a null error into "null", so a missing error fails with a readable
        // message.
        assertEquals("Amount is required", String.valueOf(amount.getError()));
    }

    /** What the gateway tells the backend once a payment went through. */
    static void post(BackendServer server, String path, String form) throws IOException {
        // The URL is the server base joined with the given path.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The form body is sent URL-encoded, as a form POST.
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writes the form as UTF-8 bytes; getResponseCode below completes the request and reads
        // the status.
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the calling test.
        assertEquals(200, http.getResponseCode());
    }

    /** The sheet of gateways shown after the given dialog. */
    static Dialog gatewaySheet(Dialog before) {
        // Returns null, so await keeps waiting, unless the newest dialog is not the one passed in
        // and contains payButton.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest != before && latest.findViewById(R.id.payButton) != null ? latest : null;
    }

    /** The dues screen of a flat, opened on its ledger tab. */
    private static MaintenanceActivity ledgerOf(String apartmentId) {
        // Caching SOCIETY_CONNECT as enabled is needed for the ledger tab; the @After hook clears
        // it again.
        PreferenceStore.INSTANCE.saveCached(RuntimeEnvironment.getApplication(), "society_feature", BackendServer.GSON.fromJson(
                "{\"data\":[{\"featureType\":\"SOCIETY_CONNECT\",\"enable\":true}]}", SocietyFeatureWrapper.class));
        // The feature_name LEDGER extra opens the screen on its ledger tab for the given flat of
        // society soc1.
        return Robolectric.buildActivity(MaintenanceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaintenanceActivity.class).putExtra("societyId", "soc1").putExtra("apartmentId", apartmentId)
                .putExtra("feature_name", "LEDGER")).setup().get();
    }
}
