/*
 * Builds a FoodOrder from JSON with Gson and sends the receiver an accept intent carrying it. It
 * then waits for the server's foodOrders table to hold Accepted under the order's id.
 */
package com.app.nobrokerhood.foodorder;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.nobrokerhood.activities.GateFlow;
import com.app.nobrokerhood.models.FoodOrder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import server.BackendServer;

/** Accepting a food order from its notification tells the order service. */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderNotificationReceiverTest {

    @Test
    public void acceptFromTheNotificationAcceptsTheOrder() throws IOException {
        BackendServer server = GateFlow.signedIn();
        // Only the header origin and the body id are set; order-42 is the key read back from the
        // table.
        FoodOrder order = new Gson().fromJson("{\"header\":{\"origin\":\"kitchen\"},\"body\":{\"id\":\"order-42\"}}", FoodOrder.class);
        Intent accept = new Intent("android.action.food.accept").putExtra("android.extra.food.order", order);
        new FoodOrderNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), accept);

        // await keeps running the main looper until the row appears.
        assertEquals("Accepted", await(() -> server.table("foodOrders").get("order-42")));
    }
}
