/*
 * One Robolectric test pays an invoice through the Paytm row of the gateway sheet twice. The first
 * attempt runs with PaytmPGService answering unpaid and must leave the invoice due. The second
 * runs after setPaidByTest(true) and must end with it paid. The flag on PaytmPGService is static
 * and outlives a test, so the @After hook resets it together with the preference cache. payByPaytm
 * reuses MaintenanceBillTest.gatewaySheet to find the sheet that the pay button opens.
 */
package com.app.nobrokerhood.maintenance.ui;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GateFlow;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.utilities.RazorPaySdkActivity;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import app.dashboard.DashboardAdapter;
import app.util2.PreferenceStore;

import server.BackendServer;
import server.PaymentRoutes;

/** Paying an invoice by Paytm: the stand-in answers unpaid, and paid only when the test says so. */
@RunWith(RobolectricTestRunner.class)
public class PaymentGatewaysTest {

    @After
    public void unpaid() {
        // Resets the static flag so a later test does not find Paytm answering paid.
        PaytmPGService.setPaidByTest(false);
        PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
    }

    @Test
    public void paytmPaysOnlyWhenTheGatewaySaysPaid() throws IOException {
        BackendServer server = IntercomFlow.resident("person-gateways");
        String invoice = PaymentRoutes.addInvoice(server, "soc1-A-101", "Maintenance Mar", 900);
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaintenanceActivity.class).putExtra("societyId", "soc1").putExtra("apartmentId", "soc1-A-101")).setup().get();
        RecyclerView list = await(() -> screen.findViewById(R.id.invoice_list));
        await(() -> GateFlow.rowTexts(list, R.id.invoice_title).contains("Maintenance Mar") ? true : null);

        payByPaytm(screen);
        // the gateway's answer reaches the app before the user pays again
        await(() -> "Transaction cancelled".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The cancelled attempt must leave the invoice due on the server.
        assertFalse(PaymentRoutes.isPaid(server, invoice));

        // Only after the flag is set does the second attempt end with the invoice paid. await is
        // needed because the result arrives later.
        PaytmPGService.setPaidByTest(true);
        payByPaytm(screen);
        assertTrue(await(() -> PaymentRoutes.isPaid(server, invoice) ? true : null));
    }

    /** Pays the dues: the pay button of the summary, then Paytm in the sheet of gateways. */
    private static void payByPaytm(MaintenanceActivity screen) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(R.id.issue_ticket));
        Dialog sheet = await(() -> MaintenanceBillTest.gatewaySheet(before));
        RecyclerView modes = sheet.findViewById(R.id.payment_modes_list);
        // The sheet's list is measured and laid out 1000 by 1000 by hand because unlaid rows have
        // no view holders to find.
        modes.measure(0, 0);
        modes.layout(0, 0, 1000, 1000);
        // Adapter position 1 is the row used as Paytm in this sheet.
        await(() -> modes.findViewHolderForAdapterPosition(1)).itemView.performClick();
        tap(sheet.findViewById(R.id.payButton));
        // Returns only once the sheet is dismissed, so the next call captures a fresh before.
        await(() -> sheet.isShowing() ? null : true);
    }
}
