package app.payments.bill;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.models.ErpLedgerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;
import server.PaymentRoutes;

/** The ledger of a flat: its invoices as debits, and a closing balance that includes a new invoice. */
@RunWith(RobolectricTestRunner.class)
public class LedgerRequestClientTest {

    @Test
    public void ledgerListsTheFlatsInvoices() throws IOException {
        BackendServer server = IntercomFlow.resident("person-ledger");
        PaymentRoutes.addInvoice(server, "soc1-A-102", "Maintenance Apr", 1200);
        AtomicReference<ErpLedgerResponse> reply = new AtomicReference<>();
        new LedgerRequestClient().fetchLedgerHistory("soc1-A-102", "01/01/2020", "12/31/2099", 1, 20).subscribe(reply::set);

        ErpLedgerResponse ledger = await(reply::get);
        assertEquals("Maintenance Apr", ledger.getData().getLedger().get(0).getSmall_narration());
        assertEquals("D", ledger.getData().getLedger().get(0).getDc());
        assertEquals("1200.0", ledger.getData().getClosingBalance());
    }
}
