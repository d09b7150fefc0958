/*
 * Signs in with a phone number through GateFlow and expects the profile picker to be the next
 * screen. It waits for the row that names one society, clicks it, and checks that HomeActivity is
 * started and that the stored society id is "soc2". Rows are found by their visible text:
 * rowShowing scans the list's attached children, and shows searches each row's views depth first.
 */
package com.app.nobrokerhood.onboarding;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.GateFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.util2.DoorUtilities;

/** A phone with two accounts: after the OTP the user picks the profile, and home opens for it. */
@RunWith(RobolectricTestRunner.class)
public class MultiProfileActivityTest {

    @Test
    public void switchingProfileOpensHomeOfThePickedAccount() throws IOException {
        Intent picker = GateFlow.signIn("9123456780");
        assertEquals(MultiProfileActivity.class.getName(), picker.getComponent().getClassName());

        MultiProfileActivity profiles = Robolectric.buildActivity(MultiProfileActivity.class, picker).setup().get();
        // Null until a row with this text is laid out, so await keeps polling.
        View lakeView = await(() -> rowShowing(profiles.binding.recyclerView, "Lake View Residency"));
        lakeView.performClick();
        Intent home = nextStarted(profiles);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home's intent is checked but never built, so the click alone must have stored the chosen
        // society.
        assertEquals("soc2", DoorUtilities.getInstance().getSocietyId(RuntimeEnvironment.getApplication()));
    }

    /**
     * Returns the first attached child whose views show the text, or null; rows not attached as
     * children are never seen.
     */
    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Matches by substring, so a longer label that contains the text also counts; nested groups
     * are searched at any depth, and views that are neither a TextView nor a ViewGroup never
     * match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
