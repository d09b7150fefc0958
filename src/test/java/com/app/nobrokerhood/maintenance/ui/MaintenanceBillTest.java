package com.app.nobrokerhood.maintenance.ui;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GateFlow;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.utilities.RazorPaySdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.BackendServer;
import server.PaymentRoutes;

/**
 * The dues screen pays a maintenance invoice: an unpaid gateway result leaves it due; it shows paid only once the
 * gateway (here the test) reports the payment as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceBillTest {

    @Test
    public void invoiceIsPaidOnlyWhenTheGatewaySaysPaid() throws IOException {
        BackendServer server = IntercomFlow.resident("person-bill");
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-101", "Maintenance Feb", 1800);
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaintenanceActivity.class).putExtra("societyId", "soc1").putExtra("apartmentId", "soc1-A-101")).setup().get();
        RecyclerView list = await(() -> screen.findViewById(R.id.invoice_list));
        assertTrue(await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains("Maintenance Feb") ? true : null));

        // Razorpay: the checkout cannot reach a gateway here, so the payment stays due until the gateway says paid.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.issue_ticket).performClick();
        Dialog sheet = await(() -> gatewaySheet(before));
        sheet.findViewById(R.id.payButton).performClick();
        Intent checkout = nextStarted(screen);
        assertEquals(RazorPaySdkActivity.class.getName(), checkout.getComponent().getClassName());
        assertFalse(PaymentRoutes.isPaid(server, invoice));

        String orderId = checkout.getStringExtra("order_id");
        Map<?, ?> txn = (Map<?, ?>) server.table("transactions").values().stream()
                .filter(t -> ((java.util.List<?>) ((Map<?, ?>) t).get("invoiceIds")).contains(invoice)).findFirst().get();
        post(server, "api/v1/secured/payment/acknowledge", "transactionId=" + txn.get("id") + "&status=CAPTURED");
        RazorPaySdkActivity sdk = Robolectric.buildActivity(RazorPaySdkActivity.class, checkout).create().get();
        sdk.onPaymentSuccess("pay_" + orderId, null);

        TextView status = await(() -> screen.findViewById(R.id.payment_status_text));
        assertEquals("Payment Successful", await(() -> "Payment Successful".contentEquals(status.getText()) ? status.getText().toString() : null));
        assertTrue(PaymentRoutes.isPaid(server, invoice));
    }

    /** What the gateway tells the backend once a payment went through. */
    static void post(BackendServer server, String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
    }

    /** The sheet of gateways shown after the given dialog. */
    static Dialog gatewaySheet(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest != before && latest.findViewById(R.id.payButton) != null ? latest : null;
    }
}
