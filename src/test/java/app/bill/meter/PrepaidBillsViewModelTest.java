package app.bill.meter;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.nobrokerhood.activities.IntercomFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The prepaid meter of the flat, as the recharge tab lists it: its name, balance and whether it can be recharged. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidBillsViewModelTest {

    @Test
    public void meterOfTheFlatIsListed() throws IOException {
        IntercomFlow.resident("person-meter");
        PrepaidBillsViewModel model = new PrepaidBillsViewModel(RuntimeEnvironment.getApplication());
        model.fetchPrepaidBills("soc1-A-101", "soc1");

        BillsState state = await(() -> model.getBillsState().getValue());
        assertEquals(EnabledState.ENABLED, state.getEnabledState());
        BillItemState meter = state.getItems().get(0);
        assertEquals("Flat meter", meter.getMeterName());
        assertTrue(meter.isPayable());
    }
}
