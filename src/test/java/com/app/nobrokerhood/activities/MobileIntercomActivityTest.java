/*
 * Tests a flat's intercom numbers on MobileIntercomActivity. A primary and then a secondary number
 * are each saved only after the OTP the server records for that number is typed in. Numbers stored
 * before sign-in show on the screen. Deleting the secondary number leaves the primary one. Each
 * dialog is opened by tapping its button and found by its fragment tag. OTPs are read from the
 * server's ivr_otp table, keyed by number, and saved numbers from the intercom table under the
 * flat id soc1-A-101.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** A new primary intercom number, then a secondary one, is saved for the flat once the OTP sent to it is typed in; saved numbers show after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileIntercomActivityTest {

    @Test
    public void primaryThenSecondaryNumberIsSavedAfterItsOtp() throws IOException {
        // This resident's selected flat is soc1-A-101, which is the key the intercom table is read
        // by below.
        BackendServer server = IntercomFlow.resident("person-ivr");
        MobileIntercomActivity screen = Robolectric.buildActivity(MobileIntercomActivity.class).setup().get();
        View dialog = open(screen, R.id.intercomEditPrimary, "FragmentDialogEditPrimaryIVR");
        ((EditText) dialog.findViewById(R.id.edittext_enter_mobile_intercom_number)).setText("9876543210");
        dialog.findViewById(R.id.btn_update_intercom).performClick();

        // The lambda returns null until the server has stored an OTP for 9876543210.
        String otp = (String) await(() -> server.table("ivr_otp").get("9876543210"));
        // The verify button is used only once it has a click listener.
        View verify = await(() -> dialog.findViewById(R.id.btn_verify_otp).hasOnClickListeners() ? dialog.findViewById(R.id.btn_verify_otp) : null);
        ((EditText) dialog.findViewById(R.id.edittext_enter_otp_received)).setText(otp);
        verify.performClick();

        Map<?, ?> saved = (Map<?, ?>) await(() -> server.table("intercom").get("soc1-A-101"));
        assertEquals("9876543210", saved.get("intercom"));
        TextView shown = screen.findViewById(R.id.intercomPrimaryNumber);
        // The lambda returns the number only once the primary number view shows it, so the check
        // waits for the screen to update.
        assertEquals("9876543210", await(() -> "9876543210".equals(shown.getText().toString()) ? "9876543210" : null));

        View second = open(screen, R.id.intercomAddSecondary, "FragmentDialogueAddSecondaryIVR");
        ((EditText) second.findViewById(R.id.editEnterIVRNumber)).setText("9988776655");
        second.findViewById(R.id.buttonUpdate).performClick();
        String secondOtp = (String) await(() -> server.table("ivr_otp").get("9988776655"));
        ((EditText) second.findViewById(R.id.editEnterOTP)).setText(secondOtp);
        second.findViewById(R.id.buttonVerify).performClick();
        // The second number is stored as secondaryIntercom in the same flat's entry as the primary
        // number.
        assertEquals("9988776655", await(() -> ((Map<?, ?>) server.table("intercom").get("soc1-A-101")).get("secondaryIntercom")));
        TextView secondShown = screen.findViewById(R.id.intercomSecondaryNumber);
        assertEquals("9988776655", await(() -> "9988776655".equals(secondShown.getText().toString()) ? "9988776655" : null));
    }

    @Test
    public void storedNumbersShowAfterSignInAndDeletingTheSecondaryKeepsThePrimary() throws IOException {
        BackendServer server = StartFlow.server();
        // the flat's numbers, saved on the server before this sign-in
        server.table("intercom").put("soc1-A-101", BackendServer.map("apartmentId", "soc1-A-101",
                "intercom", "9845012377", "secondaryIntercom", "9731104466", "countryCode", "91"));
        // The entry is removed in finally, so the seeded numbers do not stay in the intercom table
        // even when an assertion fails.
        try {
            HomeActivity home = GateFlow.home("9876543210");
            click(HomeEntriesTest.profile(home), "Intercom numbers");
            MobileIntercomActivity screen = (MobileIntercomActivity) HomeGridTest.opened(home, MobileIntercomActivity.class);
            TextView primary = screen.findViewById(R.id.intercomPrimaryNumber);
            TextView secondary = screen.findViewById(R.id.intercomSecondaryNumber);
            assertEquals("9845012377", primary.getText().toString());
            assertEquals("9731104466", secondary.getText().toString());

            open(screen, R.id.intercomDeleteSecondary, "FragmentDialogDeleteSecondaryIVR").findViewById(R.id.buttonDelete).performClick();
            // The lambda returns the flat's entry only once it has no secondaryIntercom.
            Map<?, ?> saved = await(() -> {
                Map<?, ?> numbers = (Map<?, ?>) server.table("intercom").get("soc1-A-101");
                return numbers.get("secondaryIntercom") == null ? numbers : null;
            });
            assertEquals("9845012377", saved.get("intercom"));
            String none = screen.getString(R.string.intercom_none);
            // getText gives a CharSequence, so contentEquals compares it with the intercom_none
            // string.
            assertEquals(none, await(() -> none.contentEquals(secondary.getText()) ? none : null));
            // The primary number view still shows 9845012377 after the secondary number is
            // deleted.
            assertEquals("9845012377", primary.getText().toString());
        } finally {
            server.table("intercom").remove("soc1-A-101");
        }
    }

    /** Taps the button; the view of the dialog that it opens. */
    private static View open(MobileIntercomActivity screen, int button, String dialog) {
        // The dialog is looked up by its tag after the tap. The lambda returns null until the
        // fragment exists and has a view.
        screen.findViewById(button).performClick();
        return await(() -> {
            DialogFragment shown = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialog);
            return shown == null ? null : shown.getView();
        });
    }
}
