/*
 * Tests the UPI payment to a daily help, from amount and reason through to the payment records.
 * continueWith opens the payment screen and submits amount and reason. payByUpi then taps Pay and
 * captures the request made to the UPI app. Each payment is checked in the server's
 * service_payments table, keyed by the UPI transaction reference tr. Answering that request with
 * cancel or success drives the status from INITIATED to FAILED or PAID.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.utilities.views.HintSpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** A UPI payment to a daily help: asked of the UPI app, paid only on the UPI app's answer, and listed in their history. */
@RunWith(RobolectricTestRunner.class)
public class DailyHelpPaymentTest {

    @Test
    public void upiPaymentIsPaidOnlyOnTheUpiAppsAnswer() throws IOException {
        BackendServer server = IntercomFlow.resident("person-help");
        DailyHelpPaymentActivity screen = continueWith("help-9", "700");
        // The UPI id field is expected to appear only after Continue, so it is awaited before
        // typing.
        await(() -> screen.findViewById(R.id.editUPIId));
        type(screen, R.id.editUPIId, "lakshmi@okbank");
        Intent upiApp = payByUpi(screen);
        // The tr query parameter of the UPI link is the key of the payment record on the server.
        String unpaid = upiApp.getData().getQueryParameter("tr");
        assertEquals("700", upiApp.getData().getQueryParameter("am"));
        // The record already exists as INITIATED before the UPI app answers, so a payment is never
        // marked paid just because it was asked for.
        assertEquals("INITIATED", status(server, unpaid));
        shadowOf(screen).receiveResult(upiApp, Activity.RESULT_CANCELED, null);
        // The supplier returns null while the status is still INITIATED, so await waits for the
        // change and then reads the new status.
        assertEquals("FAILED", await(() -> "INITIATED".equals(status(server, unpaid)) ? null : status(server, unpaid)));

        // A second attempt gets its own transaction reference. The failed record stays in the
        // table.
        upiApp = payByUpi(screen);
        String paid = upiApp.getData().getQueryParameter("tr");
        shadowOf(screen).receiveResult(upiApp, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&txnRef=R1&Status=SUCCESS&responseCode=00"));
        assertTrue(await(() -> screen.isFinishing() ? true : null));
        assertEquals("PAID", status(server, paid));
        // The reason picked in continueWith is stored as the payment's description.
        assertEquals("Salary", ((Map<?, ?>) server.table("service_payments").get(paid)).get("description"));

        ServiceTransactionHistoryActivity history = Robolectric.buildActivity(ServiceTransactionHistoryActivity.class,
                new Intent().putExtra("service_id", "help-9").putExtra("person_name", "Lakshmi")).setup().get();
        RecyclerView list = history.findViewById(R.id.service_history_list);
        List<String> rows = await(() -> list.getAdapter().getItemCount() > 0 ? GateFlow.rowTexts(list, R.id.line_label) : null);
        // Both attempts show in the history: the failed one and the paid one.
        assertEquals(2, rows.size());
        assertTrue(rows.stream().anyMatch(row -> row.contains("PAID")));
    }

    /** An amount that is not a number is refused with a message. */
    @Test
    public void amountThatIsNotANumberIsRefused() throws IOException {
        IntercomFlow.resident("person-help-amount");
        // A single dot as the amount is refused.
        DailyHelpPaymentActivity screen = continueWith("help-10", ".");
        assertEquals(screen.getString(R.string.text_msg_enter_valid_amount),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) screen.findViewById(R.id.textAmountLayout)).getError()));
    }

    /** Opens the payment screen of a daily help, types the amount, picks Salary as the reason and taps Continue. */
    private static DailyHelpPaymentActivity continueWith(String serviceId, String amount) {
        DailyHelpPaymentActivity screen = Robolectric.buildActivity(DailyHelpPaymentActivity.class,
                new Intent().putExtra("service_id", serviceId).putExtra("person_name", "Lakshmi")).setup().get();
        type(screen, R.id.textAmountEditText, amount);
        ((HintSpinnerView) screen.findViewById(R.id.spinnerViewSelectReason)).getTextInputEditText().performClick();
        HelpdeskTest.choose("Salary");
        screen.findViewById(R.id.btnContinue).performClick();
        return screen;
    }

    /** Pays with the UPI id typed in: the app records the payment and asks a UPI app for it. */
    private static Intent payByUpi(Activity screen) {
        screen.findViewById(R.id.buttonPay).performClick();
        return await(() -> {
            // Each call takes the next started-for-result activity. The result is null until Pay
            // has launched the UPI app.
            IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            return started == null ? null : started.intent;
        });
    }

    private static String status(BackendServer server, String id) {
        // String.valueOf makes a missing status read as "null" instead of failing inside the
        // assertion.
        return String.valueOf(((Map<?, ?>) server.table("service_payments").get(id)).get("status"));
    }
}
