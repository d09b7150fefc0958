package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ServicePaymentResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiRepository;
import server.BackendServer;

/** A UPI payment to a daily help: started, then settled by the UPI app's result, and listed in their history. */
@RunWith(RobolectricTestRunner.class)
public class DailyHelpPaymentTest {

    @Test
    public void upiPaymentIsRecordedAndListed() throws IOException {
        BackendServer server = IntercomFlow.resident("person-help");
        AtomicReference<Object> created = new AtomicReference<>();
        new ApiRepository(RuntimeEnvironment.getApplication(), (result, key) -> created.set(result), "InitiatePayment")
                .createServicePayment(RuntimeEnvironment.getApplication(), "UPI", "700", "Salary", "help-9", null);
        String id = ((ServicePaymentResponseData) await(created::get)).getId();
        assertEquals("INITIATED", ((Map<?, ?>) server.table("service_payments").get(id)).get("status"));

        new ApiRepository(RuntimeEnvironment.getApplication(), (result, key) -> { }, "UpdateStatus")
                .updatePaymentStatus(id, "asha@upi", "ref-1", "SUCCESS");
        assertEquals("PAID", await(() -> "PAID".equals(((Map<?, ?>) server.table("service_payments").get(id)).get("status")) ? "PAID" : null));

        ServiceTransactionHistoryActivity history = Robolectric.buildActivity(ServiceTransactionHistoryActivity.class,
                new Intent().putExtra("service_id", "help-9").putExtra("person_name", "Lakshmi")).setup().get();
        RecyclerView list = history.findViewById(R.id.service_history_list);
        List<String> rows = await(() -> list.getAdapter().getItemCount() > 0 ? GateFlow.rowTexts(list, R.id.line_label) : null);
        assertEquals(1, rows.size());
        assertEquals(true, rows.get(0).contains("PAID"));
    }
}
