/*
 * Robolectric tests cover the remaining dues flows of MaintenanceActivity: prepaid meter recharges
 * and AB code bills, a meter fault after payment, UPI app choice, part payment, web checkout, a
 * ledger PDF, and marking a bill paid. When a meter needs special fields, a test shallow-copies
 * the seeded soc1-A-101 meter row under a new flat id and sets the fields on the copy. The screen
 * is opened through open(), which caches the society feature list before building it. Payments
 * become paid only when the test posts to the acknowledge route or delivers a UPI result. Outcomes
 * are read from the transactions table, PaymentRoutes.isPaid, toasts and views.
 */
package com.app.nobrokerhood.maintenance.ui;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GateFlow;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.utilities.RazorPayPaymentActivity;
import com.app.nobrokerhood.utilities.RazorPaySdkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.AmountFormatter;
import app.util2.PreferenceStore;
import server.BackendServer;
import server.PaymentRoutes;

/**
 * The payment jobs the dues tests leave: a prepaid meter recharge, a UPI app chosen for a bill, part of a bill, Razorpay's web checkout,
 * a ledger entry's PDF, and a payment made outside the app in the transaction history. Gateways answer unpaid; only the
 * test's own call as the gateway (or UPI app) makes a payment paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Clears the cached feature lists that open() saves, so each test starts without them.
     */
    @After
    public void forgetFeatures() {
        PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
    }

    /**
     * Recharges 500 on a meter that asks for its AB code first. A wrong code must be refused with
     * a toast, and the right one leads on to the gateway sheet and SDK checkout. The RECHARGE
     * transaction for 500 stays INITIATED until the test acknowledges it as CAPTURED.
     */
    @Test
    public void meterRechargeIsDoneOnlyWhenTheGatewaySaysPaid() throws IOException {
        BackendServer server = IntercomFlow.resident("person-recharge");
        // A flat whose meter asks for the AB code of its latest bill before a recharge.
        Map<Object, Object> meter = new LinkedHashMap<>((Map<?, ?>) server.table("meters").get("soc1-A-101"));
        meter.put("show_AbCode_paymentPage", 1);
        meter.put("abCode", "12345678901234567890");
        server.table("meters").put("soc1-A-109", meter);
        // Opened on the RECHARGE tab with prepaid_meter on, so the meter list is shown.
        MaintenanceActivity screen = open("soc1-A-109", "RECHARGE", PREPAID);
        RecyclerView.ViewHolder card = meterCard(screen);
        assertEquals("Flat meter", ((TextView) card.itemView.findViewById(R.id.dashboard_card_action1)).getText().toString());
        ((TextView) card.itemView.findViewById(R.id.dashboard_card_input)).setText("500");
        Dialog before = ShadowDialog.getLatestDialog();
        // With the AB code flag set, dashboard_card_text2 opens a code dialog before the gateway
        // sheet.
        tap(card.itemView.findViewById(R.id.dashboard_card_text2));
        // Any dialog other than before counts as the code dialog here.
        Dialog abCode = await(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        ((TextView) abCode.findViewById(R.id.new_ab_code_edit_text)).setText("00000000000000000000");
        abCode.findViewById(R.id.generate_bill_button).performClick();
        assertTrue(await(() -> "The AB code does not match".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        ((TextView) abCode.findViewById(R.id.new_ab_code_edit_text)).setText("12345678901234567890");
        abCode.findViewById(R.id.generate_bill_button).performClick();
        // The code dialog is newer than before but has no payButton, so gatewaySheet skips it and
        // finds the sheet that follows.
        tap(await(() -> MaintenanceBillTest.gatewaySheet(before)).findViewById(R.id.payButton));
        Intent checkout = nextStarted(screen);
        assertEquals(RazorPaySdkActivity.class.getName(), checkout.getComponent().getClassName());

        // Matches the transaction by its kind. The amount is compared as the Double 500.0, and
        // enumValue inside the nested paymentStatus map must still be INITIATED while checkout is
        // open.
        Map<?, ?> txn = (Map<?, ?>) server.table("transactions").values().stream()
                .filter(t -> "RECHARGE".equals(((Map<?, ?>) t).get("kind"))).findFirst().get();
        assertEquals(500.0, txn.get("amount"));
        assertEquals("INITIATED", ((Map<?, ?>) txn.get("paymentStatus")).get("enumValue"));
        // The capture is acknowledged before the SDK callback, as in MaintenanceBillTest.
        MaintenanceBillTest.post(server, "api/v1/secured/payment/acknowledge", "transactionId=" + txn.get("id") + "&status=CAPTURED");
        Robolectric.buildActivity(RazorPaySdkActivity.class, checkout).create().get().onPaymentSuccess("pay_1", null);
        // Waits for a title_text view whose text starts with Meter. Other views or texts yield
        // null, so the value compared is the recharge result.
        assertEquals("Meter recharged successfully", await(() -> {
            View status = screen.findViewById(R.id.title_text);
            return status instanceof TextView && ((TextView) status).getText().toString().startsWith("Meter") ? ((TextView) status).getText().toString() : null;
        }));
    }

    /**
     * With generateBill_using_AbCode set, the card offers Generate bill. The old code must be
     * verified first, and the latest code is refused in its place. Then the latest code is
     * entered, and the last dialog shows the old code and saves the bill PDF.
     */
    @Test
    public void oldAbCodeIsVerifiedBeforeTheLatestBillIsGenerated() throws IOException {
        BackendServer server = IntercomFlow.resident("person-meter-bill");
        // Grants storage write so saving the PDF is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<Object, Object> meter = new LinkedHashMap<>((Map<?, ?>) server.table("meters").get("soc1-A-101"));
        meter.put("generateBill_using_AbCode", 1);
        meter.put("oldAbCode", "11111111111111111111");
        meter.put("abCode", "22222222222222222222");
        server.table("meters").put("soc1-A-110", meter);
        MaintenanceActivity screen = open("soc1-A-110", "RECHARGE", PREPAID);
        TextView generate = meterCard(screen).itemView.findViewById(R.id.dashboard_card_status);
        assertEquals("Generate bill", generate.getText().toString());
        tap(generate);
        // Waits for the showing dialog with the verify button. Null means no dialog is excluded.
        Dialog old = dialogWith(R.id.verify_old_ab_code_button, null);
        assertEquals("Enter the AB code printed on your last bill", ((TextView) old.findViewById(R.id.ab_code_message_text_view)).getText().toString());
        ((TextView) old.findViewById(R.id.ab_code_edit_text)).setText("22222222222222222222");
        old.findViewById(R.id.verify_old_ab_code_button).performClick();
        assertTrue(await(() -> "The AB code does not match".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        ((TextView) old.findViewById(R.id.ab_code_edit_text)).setText("11111111111111111111");
        old.findViewById(R.id.verify_old_ab_code_button).performClick();

        Dialog latest = dialogWith(R.id.generate_bill_button, null);
        assertEquals("Enter the AB code of your latest bill", ((TextView) latest.findViewById(R.id.ab_code_message_text_view)).getText().toString());
        ((TextView) latest.findViewById(R.id.new_ab_code_edit_text)).setText("22222222222222222222");
        latest.findViewById(R.id.generate_bill_button).performClick();
        // latest is excluded because the bill dialog carries the same generate_bill_button id, so
        // only a newer dialog matches.
        Dialog bill = dialogWith(R.id.generate_bill_button, latest);
        assertEquals("11111111111111111111", ((TextView) bill.findViewById(R.id.old_ab_code_text_view)).getText().toString());
        bill.findViewById(R.id.generate_bill_button).performClick();
        // The toast marks the end of the flow, and the file is read only after it.
        assertTrue(await(() -> "PDF reader app not available".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        // Only checks that meter/meter_bill.pdf, under the app's external documents folder,
        // contains the bill text for soc1-A-110.
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "meter/meter_bill.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).contains("Meter bill bill-soc1-A-110"));
    }

    /**
     * A meter row with a fault message is paid for a 300 recharge. The screen must then title
     * Meter recharge failed and show a report button, whose dialog shows Meter not recharged and
     * the meter's own fault text.
     */
    @Test
    public void meterThatFailsAPaidRechargeShowsItsError() throws IOException {
        BackendServer server = IntercomFlow.resident("person-meter-fault");
        Map<Object, Object> meter = new LinkedHashMap<>((Map<?, ?>) server.table("meters").get("soc1-A-101"));
        meter.put("fault", "The meter did not answer");
        server.table("meters").put("soc1-A-111", meter);
        MaintenanceActivity screen = open("soc1-A-111", "RECHARGE", PREPAID);
        RecyclerView.ViewHolder card = meterCard(screen);
        ((TextView) card.itemView.findViewById(R.id.dashboard_card_input)).setText("300");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(card.itemView.findViewById(R.id.dashboard_card_text2));
        tap(await(() -> MaintenanceBillTest.gatewaySheet(before)).findViewById(R.id.payButton));
        Intent checkout = nextStarted(screen);
        // Matched by apartmentId, since soc1-A-111 has only this transaction.
        Object txn = server.table("transactions").values().stream().filter(t -> "soc1-A-111".equals(((Map<?, ?>) t).get("apartmentId"))).findFirst().get();
        MaintenanceBillTest.post(server, "api/v1/secured/payment/acknowledge", "transactionId=" + ((Map<?, ?>) txn).get("id") + "&status=CAPTURED");
        Robolectric.buildActivity(RazorPaySdkActivity.class, checkout).create().get().onPaymentSuccess("pay_2", null);

        // Both presence and VISIBLE are required before the button is clicked.
        View report = await(() -> {
            View button = screen.findViewById(R.id.error_report_button);
            return button != null && button.getVisibility() == View.VISIBLE ? button : null;
        });
        assertEquals("Meter recharge failed", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        report.performClick();
        Dialog error = dialogWith(R.id.tv_meterlist_error, null);
        assertEquals("Meter not recharged", ((TextView) error.findViewById(R.id.tv_meterlist_error)).getText().toString());
        assertEquals("The meter did not answer", ((TextView) error.findViewById(R.id.status_description)).getText().toString());
    }

    /**
     * Registers two UPI apps, and the cached config filters com.upi.blocked out, so the chooser
     * must list one app. Paying through that app is completed only by the test returning a SUCCESS
     * response that echoes the request's tr value.
     */
    @Test
    public void upiPaymentGoesToTheChosenUpiApp() throws IOException {
        BackendServer server = IntercomFlow.resident("person-upi");
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-105", "Maintenance May", 1500);
        // This prefs.PreferenceStore is a separate class from the app.util2.PreferenceStore that
        // the @After hook clears.
        prefs.PreferenceStore.getInstance().putString(RuntimeEnvironment.getApplication(), "pref_upi_config",
                "{\"mcCode\":\"5399\",\"mcName\":\"Green Park\",\"appsFilterEnabled\":true,\"filteredApps\":[\"com.upi.blocked\"]}");
        // Each app gets an activity and an ACTION_VIEW filter for the upi scheme in the shadow
        // package manager, so both resolve as UPI handlers before filtering.
        for (String upiApp : new String[]{"com.upi.bank", "com.upi.blocked"}) {
            ComponentName pay = new ComponentName(upiApp, upiApp + ".Pay");
            IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
            upi.addDataScheme("upi");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pay);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pay, upi);
        }
        // features is null, so nothing is cached and the screen opens without a feature list.
        MaintenanceActivity screen = open("soc1-A-105", "", null);
        // Row 2 of the gateway sheet is the one used here for UPI.
        payWith(screen, "Maintenance May", 2);
        DialogFragment chooser = await(() -> (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UpiApps"));
        RecyclerView apps = await(() -> chooser.getView() == null ? null : chooser.getView().findViewById(R.id.upiAppsRecyclerView));
        // Only one of the two registered apps remains once the filter has run.
        assertEquals(1, apps.getAdapter().getItemCount());
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        await(() -> apps.findViewHolderForAdapterPosition(0)).itemView.performClick();
        // Yields null until the UPI intent is started for a result.
        ShadowActivity.IntentForResult upiPay = await(() -> shadowOf(screen).getNextStartedActivityForResult());
        assertEquals("com.upi.bank", upiPay.intent.getPackage());
        // The am parameter carries the 1500 invoice amount as 1500.0.
        assertEquals("1500.0", upiPay.intent.getData().getQueryParameter("am"));
        assertFalse(PaymentRoutes.isPaid(server, invoice));
        // The reply hands back the tr value as txnRef, with Status=SUCCESS and responseCode=00. It
        // is this result, not the intent launch, that is followed by the invoice being paid.
        shadowOf(screen).receiveResult(upiPay.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T9&txnRef=" + upiPay.intent.getData().getQueryParameter("tr") + "&Status=SUCCESS&responseCode=00"));
        assertTrue(await(() -> PaymentRoutes.isPaid(server, invoice) ? true : null));
    }

    /** Part of a bill paid through the gateway: once the gateway says paid, the rest of the bill is still due. */
    @Test
    public void partPaymentLeavesTheRestOfTheBillDue() throws IOException {
        // A bill of 4200 is part paid with 1500. After the capture the invoice is still unpaid,
        // and a fresh screen lists it at 2700, which is 4200 minus 1500.
        BackendServer server = IntercomFlow.resident("person-part-pay");
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-110", "Maintenance Sep", 4200);
        // The feature list is cached with prepaid_meter off and only SOCIETY_CONNECT on.
        MaintenanceActivity screen = open("soc1-A-110", "", "{\"featureType\":\"prepaid_meter\",\"enable\":false}");
        RecyclerView list = await(() -> screen.findViewById(R.id.invoice_list));
        await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains("Maintenance Sep") ? true : null);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(R.id.issue_ticket));
        // The pay button here opens a fragment tagged payment mode, where the amount is chosen.
        // Its view is null until the fragment is created.
        View amount = await(() -> {
            DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("payment mode");
            return sheet == null ? null : sheet.getView();
        });
        // cl_amount_other switches to a typed amount, and payAmountBT then leads to the gateway
        // sheet.
        amount.findViewById(R.id.cl_amount_other).performClick();
        ((TextView) amount.findViewById(R.id.other_amount_edit_text)).setText("1500");
        amount.findViewById(R.id.payAmountBT).performClick();
        tap(await(() -> MaintenanceBillTest.gatewaySheet(before)).findViewById(R.id.payButton));
        assertEquals(RazorPaySdkActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        Map<?, ?> txn = (Map<?, ?>) server.table("transactions").values().stream()
                .filter(t -> ((java.util.List<?>) ((Map<?, ?>) t).get("invoiceIds")).contains(invoice)).findFirst().get();
        // The transaction records the part amount, not the 4200 bill.
        assertEquals(1500.0, txn.get("amount"));
        // the checkout's gateway captures the payment
        MaintenanceBillTest.post(server, "api/v1/secured/payment/acknowledge", "transactionId=" + txn.get("id") + "&status=CAPTURED");
        assertFalse(PaymentRoutes.isPaid(server, invoice));

        // A second screen for the same flat loads the invoices again from the server.
        MaintenanceActivity again = open("soc1-A-110", "", null);
        RecyclerView dues = await(() -> again.findViewById(R.id.invoice_list));
        int row = await(() -> {
            int at = GateFlow.rowTexts(dues, R.id.invoice_title).indexOf("Maintenance Sep");
            return at < 0 ? null : at;
        });
        assertEquals(AmountFormatter.format(2700f, true), GateFlow.rowTexts(dues, R.id.invoice_amount).get(row));
    }

    /**
     * Row 3 of the gateway sheet starts RazorPayPaymentActivity for a result, and its web view URL
     * carries orderId and openInHybrid=true. The order is acknowledged as CAPTURED and
     * RESULT_CANCELED is returned, yet the screen must report Payment Successful and the invoice
     * must be paid.
     */
    @Test
    public void razorpayWebCheckoutIsPaidOnlyWhenTheGatewaySaysPaid() throws IOException {
        BackendServer server = IntercomFlow.resident("person-web-checkout");
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-106", "Maintenance Jun", 1100);
        MaintenanceActivity screen = open("soc1-A-106", "", null);
        payWith(screen, "Maintenance Jun", 3);
        ShadowActivity.IntentForResult checkout = await(() -> shadowOf(screen).getNextStartedActivityForResult());
        // setup() runs the activity's lifecycle so getWebViewUrl has a URL to parse.
        RazorPayPaymentActivity page = Robolectric.buildActivity(RazorPayPaymentActivity.class, checkout.intent).setup().get();
        String orderId = Uri.parse(page.getWebViewUrl()).getQueryParameter("orderId");
        assertEquals("true", Uri.parse(page.getWebViewUrl()).getQueryParameter("openInHybrid"));
        assertFalse(PaymentRoutes.isPaid(server, invoice));

        // Acknowledged by orderId here, not transactionId.
        MaintenanceBillTest.post(server, "api/v1/secured/payment/acknowledge", "orderId=" + orderId + "&status=CAPTURED");
        shadowOf(screen).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        TextView status = await(() -> screen.findViewById(R.id.payment_status_text));
        assertEquals("Payment Successful", await(() -> "Payment Successful".contentEquals(status.getText()) ? status.getText().toString() : null));
        assertTrue(PaymentRoutes.isPaid(server, invoice));
    }

    /**
     * Opens the ledger of a flat with one 1300 invoice and clicks its entry. The detail dialog
     * must show the amount followed by (Dr), and its download must save a file under
     * attachments/Invoice that mentions the entry.
     */
    @Test
    public void ledgerEntryDownloadsItsPdf() throws IOException {
        BackendServer server = IntercomFlow.resident("person-ledger-pdf");
        PaymentRoutes.addInvoice(server, "soc1-A-107", "Maintenance Jul", 1300);
        Application app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions so the download is not stopped by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        MaintenanceActivity screen = open("soc1-A-107", "LEDGER", "{\"featureType\":\"prepaid_meter\",\"enable\":false}");
        RecyclerView ledger = await(() -> screen.findViewById(R.id.rv_ledger));
        // Lays the list out 1000 by 2000 on each try and walks its children for the row reading
        // Maintenance Jul. Rows without a narrationText view are skipped by the null check.
        View entry = await(() -> {
            ledger.measure(0, 0);
            ledger.layout(0, 0, 1000, 2000);
            for (int i = 0; i < ledger.getChildCount(); i++) {
                TextView narration = ledger.getChildAt(i).findViewById(R.id.narrationText);
                if (narration != null && "Maintenance Jul".contentEquals(narration.getText())) return ledger.getChildAt(i);
            }
            return null;
        });
        entry.performClick();
        // The detail dialog is recognised by its tv_download view.
        Dialog detail = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_download) != null
                ? ShadowDialog.getLatestDialog() : null);
        assertEquals(AmountFormatter.format(1300f, true) + "(Dr)", ((TextView) detail.findViewById(R.id.tv_total_amount)).getText().toString());
        detail.findViewById(R.id.tv_download).performClick();

        // The PDF is saved; with no PDF reader on the phone the user is told so.
        assertEquals("PDF reader app not available", await(ShadowToast::getTextOfLatestToast));
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "attachments/Invoice");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Maintenance Jul"));
    }

    /**
     * Marking a bill paid in cash records a CASH transaction, leaves the invoice unpaid, and lists
     * the transaction as PENDING_APPROVAL in the history.
     */
    @Test
    public void paymentMarkedAsPaidWaitsForApprovalInTheHistory() throws IOException {
        BackendServer server = IntercomFlow.resident("person-mark-paid");
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-101", "Maintenance Aug", 900);
        MaintenanceActivity screen = open("soc1-A-101", "", null);
        RecyclerView list = await(() -> screen.findViewById(R.id.invoice_list));
        await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains("Maintenance Aug") ? true : null);
        tap(screen.findViewById(R.id.mark_as_paid));
        // Waits for both the spinner and its adapter before reading the first mode offered.
        Spinner mode = await(() -> {
            Spinner modes = screen.findViewById(R.id.mark_paid_mode);
            return modes != null && modes.getAdapter() != null ? modes : null;
        });
        assertEquals("Cash", mode.getAdapter().getItem(0));
        type(screen, R.id.mark_paid_reference, "Paid at the office");
        type(screen, R.id.mark_paid_bank, "Cash desk");
        screen.findViewById(R.id.mark_paid_submit).performClick();
        // The toast is compared with the mark_paid_done string resource, so the check follows its
        // text.
        assertEquals(screen.getString(R.string.mark_paid_done), await(ShadowToast::getTextOfLatestToast));
        Map<?, ?> txn = (Map<?, ?>) server.table("transactions").values().stream()
                .filter(t -> ((java.util.List<?>) ((Map<?, ?>) t).get("invoiceIds")).contains(invoice)).findFirst().get();
        assertEquals("CASH", txn.get("gateway"));
        assertFalse(PaymentRoutes.isPaid(server, invoice));

        // extra-screen set to TRANSACTION_LIST opens the dues screen on the transaction history.
        MaintenanceActivity history = Robolectric.buildActivity(MaintenanceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaintenanceActivity.class).putExtra("societyId", "soc1").putExtra("apartmentId", "soc1-A-101")
                .putExtra("extra-screen", "TRANSACTION_LIST")).setup().get();
        RecyclerView rows = await(() -> history.findViewById(R.id.recyclerView));
        int row = await(() -> {
            // Rows are matched by the transaction's transactionNumber, which is shown in
            // member_name.
            int at = GateFlow.rowTexts(rows, R.id.member_name).indexOf(txn.get("transactionNumber"));
            return at < 0 ? null : at;
        });
        assertEquals("PENDING_APPROVAL", GateFlow.rowTexts(rows, R.id.paid_status).get(row));
    }

    /** Pays the listed invoice with the gateway at that place in the sheet. */
    private static void payWith(MaintenanceActivity screen, String invoice, int gateway) {
        RecyclerView list = await(() -> screen.findViewById(R.id.invoice_list));
        await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains(invoice) ? true : null);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(R.id.issue_ticket));
        Dialog sheet = await(() -> MaintenanceBillTest.gatewaySheet(before));
        RecyclerView modes = sheet.findViewById(R.id.payment_modes_list);
        modes.measure(0, 0);
        modes.layout(0, 0, 1000, 1000);
        await(() -> modes.findViewHolderForAdapterPosition(gateway)).itemView.performClick();
        tap(sheet.findViewById(R.id.payButton));
    }

    /**
     * A feature entry that turns prepaid_meter on, appended by open() after SOCIETY_CONNECT.
     */
    private static final String PREPAID = "{\"featureType\":\"prepaid_meter\",\"enable\":true}";

    /**
     * Returns the first meter card's holder, laying the list out 1000 by 2000 on each try because
     * no holder exists before layout.
     */
    private static RecyclerView.ViewHolder meterCard(MaintenanceActivity screen) {
        RecyclerView meters = await(() -> screen.findViewById(R.id.multiMeterRecycler));
        return await(() -> {
            meters.measure(0, 0);
            meters.layout(0, 0, 1000, 2000);
            return meters.findViewHolderForAdapterPosition(0);
        });
    }

    /** The dialog now showing that has the given view, other than the one given. */
    private static Dialog dialogWith(int id, Dialog other) {
        // Compares by identity, so other excludes one exact dialog, and isShowing skips a
        // dismissed dialog that is still the latest.
        return await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown != other && shown.isShowing() && shown.findViewById(id) != null ? shown : null;
        });
    }

    /** The dues screen of the seeded flat on the given tab, with SOCIETY_CONNECT and the given features on (none: no tabs). */
    private static MaintenanceActivity open(String apartmentId, String tab, String features) {
        // features is spliced into the JSON array after the SOCIETY_CONNECT entry, so it must be
        // the text of one JSON object. When it is null nothing is cached, and the @After hook
        // leaves the cache empty.
        if (features != null) {
            PreferenceStore.INSTANCE.saveCached(RuntimeEnvironment.getApplication(), "society_feature", BackendServer.GSON.fromJson(
                    "{\"data\":[{\"featureType\":\"SOCIETY_CONNECT\",\"enable\":true}," + features + "]}", SocietyFeatureWrapper.class));
        }
        // feature_name is always put with the given tab.
        return Robolectric.buildActivity(MaintenanceActivity.class, new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class)
                .putExtra("societyId", "soc1").putExtra("apartmentId", apartmentId).putExtra("feature_name", tab)).setup().get();
    }
}
