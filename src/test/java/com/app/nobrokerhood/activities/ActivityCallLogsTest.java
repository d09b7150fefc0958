package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The call log lists the flat's intercom calls, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallLogsTest {

    @Test
    public void flatCallsAreListed() throws IOException {
        IntercomFlow.resident("person-logs");
        ActivityCallLogs screen = Robolectric.buildActivity(ActivityCallLogs.class).setup().get();
        RecyclerView calls = await(() -> {
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3 ? list : null;
        });
        assertEquals("[Gate guard, Gate guard, Neighbour]", GateFlow.rowTexts(calls, R.id.name).toString());
    }
}
