/*
 * Seeds three visits with the states CURRENT, PAST and DENIED through GateFlow on a signed-in
 * server, then opens VisitorsActivity. It checks where each name lands: the current visit in the
 * current list, the other two in the PastVisitorFragment tabs, and the current visit not among
 * those tabs.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.PastVisitorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** The visitor log: the gate's visits of the flat, sorted into the Current, Past and Denied tabs. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsActivityTest {

    @Test
    public void logSortsTheFlatsVisitsIntoTabs() throws IOException {
        BackendServer server = GateFlow.signedIn();
        GateFlow.visit(server, "log-1", "Ravi Kumar", "GUEST", "CURRENT");
        GateFlow.visit(server, "log-2", "Meena Iyer", "GUEST", "PAST");
        GateFlow.visit(server, "log-3", "Arun Das", "GUEST", "DENIED");

        VisitorsActivity screen = Robolectric.buildActivity(VisitorsActivity.class).setup().get();
        // the log's reply may come before the first frame lays the tabs out; each tab shows it once made
        await(() -> screen.visitorWrapper);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView current = screen.findViewById(R.id.rv_current_visitors);
        assertTrue(GateFlow.rowTexts(current, R.id.name_text).contains("Ravi Kumar"));

        List<String> pastAndDenied = new ArrayList<>();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            // Tabs whose views have not been created are skipped, so only tabs that exist
            // contribute names.
            if (tab instanceof PastVisitorFragment && tab.getView() != null) {
                pastAndDenied.addAll(GateFlow.rowTexts(tab.getView().findViewById(R.id.visitor_tab_list), R.id.name_text));
            }
        }
        assertTrue(pastAndDenied.contains("Meena Iyer"));
        assertTrue(pastAndDenied.contains("Arun Das"));
        // Checks that the current visit is not also listed under past or denied.
        assertTrue(!pastAndDenied.contains("Ravi Kumar"));
    }
}
