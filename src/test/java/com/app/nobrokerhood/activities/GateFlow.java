package com.app.nobrokerhood.activities;

import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Apartment;

import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import prefs.PreferenceStore;
import server.BackendServer;

/** The seeded resident (user1 of flat soc1-A-101) signed in, and visits as the gate records them. */
public final class GateFlow {

    public static BackendServer signedIn() throws IOException {
        BackendServer server = StartFlow.server();
        PreferenceStore.getInstance().putString(RuntimeEnvironment.getApplication(), "user_id", "user1");
        PreferenceStore.getInstance().putString(RuntimeEnvironment.getApplication(), "society_id", "soc1");
        Apartment flat = new Apartment();
        flat.setId("soc1-A-101");
        flat.setName("A-101");
        AppState.INSTANCE.setCurrentApartment(flat);
        return server;
    }

    /** A visit of the flat in the given state (WAITING at the gate, CURRENT, PAST, DENIED). */
    public static Map<String, Object> visit(BackendServer server, String id, String name, String type, String status) {
        Map<String, Object> visit = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        visit.put("id", id);
        visit.put("apartmentId", "soc1-A-101");
        visit.put("visitorName", name);
        visit.put("visitorType", type);
        visit.put("status", status);
        visit.put("approvalType", "RESIDENT");
        visit.put("approvedBy", Map.of("name", "Asha Rao"));
        visit.put("visitor", Map.of("name", name, "phone", "9000000001"));
        visit.put("inTime", now - 600000L);
        visit.put("outTime", "PAST".equals(status) ? now : 0L);
        visit.put("createdOn", now - 600000L);
        visit.put("lastUpdatedOn", now);
        server.table("visits").put(id, visit);
        return visit;
    }

    /** The text of each row of a list (its first view of these ids), each row made and bound as the list would. */
    public static List<String> rowTexts(RecyclerView list, int... nameIds) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String text = "";
            for (int id : nameIds) {
                TextView name = holder.itemView.findViewById(id);
                if (name != null) {
                    text = name.getText().toString();
                    break;
                }
            }
            texts.add(text);
        }
        return texts;
    }

    private GateFlow() {
    }
}
