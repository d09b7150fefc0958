package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.InviteGuestFragment;
import com.app.nobrokerhood.models.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Inviting a guest picked by number for today: the gate expects the guest, with a passcode. */
@RunWith(RobolectricTestRunner.class)
public class InviteGuestActivityTest {

    @Test
    public void invitedGuestIsExpectedWithAPasscode() throws IOException {
        BackendServer server = IntercomFlow.resident("guest-host");
        InviteGuestActivity screen = Robolectric.buildActivity(InviteGuestActivity.class).setup().get();
        Contact guest = new Contact();
        guest.setName("Neha Singh");
        guest.setCountryCode("91");
        List<String> phones = new ArrayList<>();
        phones.add("9812345678");
        guest.setPhoneList(phones);
        screen.addContact(guest);

        screen.showFragment(new InviteGuestFragment(), "InviteGuestFragment");
        ShadowLooper.idleMainLooper();
        View form = screen.getSupportFragmentManager().findFragmentById(R.id.container_frame_layout).getView();
        form.findViewById(R.id.todayLL).performClick();
        form.findViewById(R.id.buttonContinue).performClick();

        Map<?, ?> visit = await(() -> server.table("visits").values().stream().map(v -> (Map<?, ?>) v)
                .filter(v -> "Neha Singh".equals(v.get("visitorName"))).findFirst().orElse(null));
        assertEquals("GUEST", visit.get("visitorType"));
        assertEquals("EXPECTED", visit.get("status"));
        assertNotNull(visit.get("passCode"));
    }
}
