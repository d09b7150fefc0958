/*
 * Helpers that sign a user in through the real OTP screen, open the home screen after sign-in,
 * seed visit records in the backend's visits table and read row texts from a RecyclerView adapter.
 * signIn clears any pending OTP first and then walks the OTP screen, so each call starts with a
 * fresh OTP. home builds on signIn and requires the next screen to be HomeActivity. The class
 * holds no state and cannot be instantiated.
 */
package com.app.nobrokerhood.activities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;

/** The seeded resident (user1 of flat soc1-A-101) signed in, and visits as the gate records them. */
public final class GateFlow {

    /** Signs the resident in by phone and the OTP the stand-in sent, as the app does: the app keeps the user, flat and role. */
    public static BackendServer signedIn() throws IOException {
        BackendServer server = StartFlow.server();
        // The intent that sign-in starts is not needed here, and only the server is returned.
        signIn("9876543210");
        return server;
    }

    /** Signs the user of this phone in on the OTP screen, as sign-in opens it, with the OTP the stand-in sent: the screen that sign-in starts. */
    public static Intent signIn(String phone) throws IOException {
        StartFlow.server().table("otp").remove(phone); // an OTP sent earlier and never entered
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPVerificationActivity.class)
                .putExtra("phone", phone).putExtra("generateOtp", true);
        OTPVerificationActivity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, intent).setup().get();
        StartFlow.enterOtp(otpScreen, phone);
        // null means the OTP screen started nothing, so sign-in failed; the AssertionError names
        // the phone.
        Intent next = StartFlow.nextStarted(otpScreen);
        if (next == null) {
            throw new AssertionError(phone + " was not signed in");
        }
        // home is listed among the screens started for a result too, where a test looks for what its own screen starts
        org.robolectric.Shadows.shadowOf(otpScreen).getNextStartedActivityForResult();
        return next;
    }

    /** Signs the user of this phone in and opens the home that sign-in leads to. */
    public static HomeActivity home(String phone) throws IOException {
        Intent signedIn = signIn(phone);
        // Sign-in must lead straight to HomeActivity, so any other next screen fails here.
        org.junit.Assert.assertEquals(HomeActivity.class.getName(), signedIn.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, signedIn).setup().get();
    }

    /** A visit of the flat in the given state (WAITING at the gate, CURRENT, PAST, DENIED). */
    public static Map<String, Object> visit(BackendServer server, String id, String name, String type, String status) {
        Map<String, Object> visit = new LinkedHashMap<>();
        // All times derive from one now. Entry is ten minutes (600000 ms) earlier. outTime is now
        // only for PAST and 0 otherwise, so a CURRENT visit has no exit yet.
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
        // Stored by id, so reusing an id replaces the earlier visit.
        server.table("visits").put(id, visit);
        return visit;
    }

    /** The text of each row of a list (its first view of these ids), each row made and bound as the list would. */
    public static List<String> rowTexts(RecyclerView list, int... nameIds) {
        // The raw Adapter type lets createViewHolder and bindViewHolder take a holder of any type.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // A null adapter gives an empty list. Every position gets a new holder, so rows not
        // attached to the screen are read as well.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String text = "";
            // The first of the ids found in the row wins. A row with none of them adds an empty
            // string, keeping one entry per position.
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

    /**
     * Static helpers only, so no instances are made.
     */
    private GateFlow() {
    }
}
