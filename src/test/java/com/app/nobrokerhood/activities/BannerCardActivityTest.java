/*
 * Opens the banner screen the way an approval notification would, passing the visitor details as
 * intent extras. It then checks that the card list fills and that the visitor line joins flat and
 * society.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** After an approval, the banner screen shows the entry and the cards the server picked for it. */
@RunWith(RobolectricTestRunner.class)
public class BannerCardActivityTest {

    @Test
    public void approvedEntryShowsItsCards() throws IOException {
        GateFlow.signedIn();
        // The extras carry the approved status and a minimal visit JSON; the signed-in server
        // setup above decides which cards come back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerCardActivity.class)
                .putExtra("visitorName", "Ravi Kumar")
                .putExtra("visitorFlat", "A-101")
                .putExtra("visitorSociety", "Green Meadows")
                .putExtra("visitorImage", "")
                .putExtra("notificationStatus", "approved")
                .putExtra("visitJson", "{\"visitorName\":\"Ravi Kumar\"}");
        BannerCardActivity screen = Robolectric.buildActivity(BannerCardActivity.class, intent).setup().get();

        // The card list is filled after the server answers, so the lambda returns the view only
        // once an adapter is attached, and null until then.
        RecyclerView cards = await(() -> {
            RecyclerView list = screen.findViewById(R.id.video_card_recycler_view);
            return list != null && list.getAdapter() != null ? list : null;
        });
        assertEquals(1, cards.getAdapter().getItemCount());
        // The flat and society extras are joined with a comma and a space, so A-101 followed by
        // the society name gives the asserted line.
        assertEquals("A-101, Green Meadows", ((android.widget.TextView) screen.findViewById(R.id.visitor_society_name)).getText().toString());
    }
}
