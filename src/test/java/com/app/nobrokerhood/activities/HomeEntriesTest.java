/*
 * Signs seeded users in through GateFlow.home by phone number and drives home under Robolectric:
 * the profile's options, document upload, switching flat or society, home cards, the
 * approval-pending card, an incoming call and daily-help slots. Each test checks the intents that
 * get started and the records that land in the in-process BackendServer. Before each test a new
 * server and event bus are set up and the PreferenceStore cache is cleared, so no flat chosen
 * earlier stays in memory. Screens are chained from the intents the previous one started, list
 * entries are found and tapped by their text, and await wraps every read that depends on
 * asynchronous work. The phone number decides which options appear: only the staff number gets My
 * attendance, and the two-flat number gets the flat switch.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.GateFlow.home;
import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ApprovalPendingFragment;
import com.app.nobrokerhood.fragments.ProfileDetail;
import com.app.nobrokerhood.notifications.DoorFirebaseMessagingService;
import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.core.CometChat;
import com.google.firebase.messaging.RemoteMessage;
import com.taltefen.service.CometRingingService;
import com.taltefen.utils.CometUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/**
 * Jobs reached from home after a real sign-in: the profile's options, switching flat or society, the home grid's and
 * cards' screens, and the home of a flat awaiting approval.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    /**
     * The backend of the current test, set in startServer; tests seed and read its tables
     * directly.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A new server and a new event bus for each test.
        server = StartFlow.server();
        StartFlow.newEventBus();
        // a fresh start: no flat that an earlier test's user picked stays in memory
        app.util2.PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
    }

    /**
     * The user behind 9811122233 has a My attendance entry, and it must start
     * ActivityAttendanceEmployee.
     */
    @Test
    public void staffOpenTheirAttendanceFromProfile() throws IOException {
        HomeActivity home = home("9811122233");
        click(profile(home), "My attendance");
        assertEquals(ActivityAttendanceEmployee.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void pinlessEntryAndRentOpenFromProfile() throws IOException {
        HomeActivity home = home("9876543210");
        View profile = profile(home);
        click(profile, "Pinless entry");
        HomeGridTest.opened(home, BeaconTransmitterActivity.class);
        click(profile, "Pay rent");
        AlertDialog rent = (AlertDialog) await(ShadowDialog::getLatestDialog);
        ((TextView) rent.findViewById(R.id.edt_free_text)).setText("2500");
        rent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent upi = nextStarted(home);
        assertTrue(upi.getDataString(), upi.getDataString().startsWith("upi://pay?") && upi.getDataString().contains("&am=2500&"));
    }

    @Test
    public void documentOfAChosenTypeIsUploadedAndOpensAsPdf() throws IOException {
        HomeActivity home = home("9812345670");
        View profile = profile(home);
        assertNull("a resident keeps no attendance", find(profile, "My attendance"));
        click(profile, "My documents");
        MyDocumentActivity screen = Robolectric.buildActivity(MyDocumentActivity.class, nextStarted(home)).setup().get();
        click(screen.findViewById(R.id.my_document_recycler), "Add a new document");
        // The type picker is a DialogFragment found by its tag; choosing PAN card starts the
        // file-pick intent.
        DialogFragment types = (DialogFragment) await(() -> screen.getSupportFragmentManager().findFragmentByTag("DocumentTypeFragment"));
        click(types.requireView(), "PAN card");
        Intent pick = nextStarted(screen);
        // A small file that starts with the PDF header is written to app storage, and the pdf
        // extension is mapped to application/pdf so the shadow MimeTypeMap can resolve its type.
        File pdf = new File(screen.getFilesDir(), "pan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The pick result hands back a content URI through the app's FileProvider authority, as a
        // real picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(screen, "com.app.nobrokerhood.provider", pdf)));
        // The upload counts as done once the adapter's first document has a file URL.
        await(() -> screen.getDocumentAdapter().getDocuments().get(0).getFileUrl());

        // A second MyDocumentActivity, built without an intent, loads the list again, so the
        // uploaded document is read back.
        MyDocumentActivity reopened = Robolectric.buildActivity(MyDocumentActivity.class).setup().get();
        View row = await(() -> find(reopened.findViewById(R.id.my_document_recycler), "PAN card"));
        // Walks up from the PAN card label to the card that holds the expand icon imageView91,
        // however deep the label sits inside it.
        View card = (View) row.getParent();
        while (card.findViewById(R.id.imageView91) == null) card = (View) card.getParent();
        card.findViewById(R.id.imageView91).performClick();
        RecyclerView files = card.findViewById(R.id.rvDocument);
        await(() -> files.getChildCount() > 0 ? true : null);
        // Tapping the first file row must start an ACTION_VIEW intent whose data ends in .pdf.
        files.getChildAt(0).performClick();
        Intent opened = nextStarted(reopened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith(".pdf"));
    }

    @Test
    public void anotherFlatIsChosenInMyFlats() throws IOException {
        HomeActivity home = home("9812345670");
        View profile = profile(home);
        // The count beside My flats is filled asynchronously; the lambda waits for non-empty text
        // and expects 2 Flats for this user.
        assertEquals("2 Flats", await(() -> {
            TextView count = (TextView) ((View) find(profile, "My flats").getParent()).findViewById(R.id.count);
            return count.getText().length() > 0 ? count.getText().toString() : null;
        }));
        click(profile, "My flats");
        MyFlatsActivity flats = Robolectric.buildActivity(MyFlatsActivity.class, nextStarted(home)).setup().get();
        // Choosing the second flat restarts HomeActivity. The rebuilt home must be titled with
        // that flat, and no toast reading null may have shown on the way.
        click(flats.findViewById(R.id.my_flats_list), "Tower 1-302, Lake View Residency");
        Intent again = nextStarted(flats);
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        HomeActivity switched = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        assertEquals("Tower 1-302, Lake View Residency", ((TextView) switched.findViewById(R.id.home_title)).getText().toString());
        assertFalse(ShadowToast.showedToast("null"));
    }

    @Test
    public void pushForTheOtherSocietyAsksToSwitchToIt() throws IOException {
        home("9812345670");
        DoorFirebaseMessagingService service = Robolectric.setupService(DoorFirebaseMessagingService.class);
        // A push carrying societyId soc2, a society other than the signed-in one. Its content
        // intent is replayed through DoorSplashScreen, which must forward to HomeActivity.
        service.onMessageReceived(new RemoteMessage.Builder("resident").setMessageId("0:lake").addData("messageType", "GENERAL")
                .addData("title", "Lift service").addData("bigMessage", "Tower 1 lift is serviced today").addData("smallMessage", "")
                .addData("deepLink", "tenant/notice").addData("societyId", "soc2").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = await(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Lift service".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null));
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                nextStarted(Robolectric.buildActivity(DoorSplashScreen.class, tap).setup().get())).setup().get();
        // The ChangeSocietyDialog names the flat in that society. Tapping continue switches home,
        // and the title is polled until it starts with Tower.
        View dialog = await(() -> {
            DialogFragment shown = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ChangeSocietyDialog");
            return shown == null ? null : shown.getView();
        });
        assertEquals("Tower 1-302, Lake View Residency", ((TextView) dialog.findViewById(R.id.societyNameTextView)).getText().toString());
        dialog.findViewById(R.id.continueTextView).performClick();
        assertEquals("Tower 1-302, Lake View Residency", await(() -> {
            String title = ((TextView) home.findViewById(R.id.home_title)).getText().toString();
            return title.startsWith("Tower") ? title : null;
        }));
    }

    @Test
    public void flatAwaitingApprovalShowsTheReminderCard() throws IOException {
        // The personId of the staff user, looked up in the users table by phone. The
        // pending-request key joins it to the flat id with a |.
        String personId = (String) server.table("users").values().stream().map(user -> (Map<?, ?>) user)
                .filter(user -> "9811122233".equals(user.get("phone"))).findFirst().get().get("personId");
        String request = personId + "|soc4-Tower A-101";
        server.table("resident_requests").put(request, BackendServer.map("societyId", "soc4"));
        // The seeded request is removed in finally, whatever the outcome of the test.
        try {
            HomeActivity home = home("9811122233");
            Fragment card = await(() -> {
                Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
                return shown instanceof ApprovalPendingFragment && shown.getView() != null ? shown : null;
            });
            StartFlow.tap(card.requireView().findViewById(R.id.button));
            // The reminder button must record a count of 1 under the key made of the flat id, a
            // colon and the personId.
            assertEquals(1, await(() -> server.table("approvalReminders").get("soc4-Tower A-101:" + personId)));
        } finally {
            server.table("resident_requests").remove(request);
        }
    }

    @Test
    public void callRingsOnceSignedIn() throws IOException {
        String personId = (String) server.table("users").values().stream().map(user -> (Map<?, ?>) user)
                .filter(user -> "9811122233".equals(user.get("phone"))).findFirst().get().get("personId");
        // the resident takes calls from neighbours (their setting on the server), and the gate is on the chat service
        IntercomFlow.chatUser("guard-signin", "Gate guard");
        app.util2.PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication()); // no settings read by earlier tests
        try {
            home("9811122233");
            // Waits until the chat SDK's logged-in user is this person and the peer intercom
            // status reads true; only then does the call start.
            await(() -> CometChat.getLoggedInUser() != null && personId.equals(CometChat.getLoggedInUser().getUid()) ? true : null);
            await(() -> CometUtils.Companion.getInstance().getP2PIntercomStatus() ? true : null);

            // The guard calls the resident through ChatServer as an audio call addressed to the
            // personId.
            Call call = ChatServer.getInstance().initiateCall("guard-signin", new Call(personId, "user", "audio"));
            Intent ringing = await(() -> {
                // Drains started services until CometRingingService appears; other service intents
                // are consumed and skipped.
                for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                    if (CometRingingService.class.getName().equals(started.getComponent().getClassName())) return started;
                }
                return null;
            });
            // The call is ended before the assert, so it ends whether or not ringing was seen.
            ChatServer.getInstance().endCall("guard-signin", call.getSessionId());
            assertEquals(CometRingingService.class.getName(), ringing == null ? null : ringing.getComponent().getClassName());
        } finally {
            // The cache is cleared again afterwards, so settings read here do not reach later
            // tests.
            app.util2.PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * The See residents card must start ResidentByBlockActivity with block A as its extra.
     */
    public void neighboursOfTheBlockOpenFromAHomeCard() throws IOException {
        HomeActivity home = home("9876543210");
        click(home.findViewById(R.id.home_container), "See residents");
        Intent neighbours = nextStarted(home);
        assertEquals(ResidentByBlockActivity.class.getName(), neighbours.getComponent().getClassName());
        assertEquals("A", neighbours.getStringExtra("block"));
    }

    @Test
    public void dailyHelpIsAddedToTheFlatFromAHomeCard() throws IOException {
        // Counts the help_flats entries that list soc1-A-201 before and after the add, so the
        // check holds however many helps were added earlier.
        long helpsBefore = helpsOf("soc1-A-201");
        AddToMyFlatActivity add = addToMyFlatFromHomeCard();
        pickTime(add, 9, 30);
        // Picking 9:30 fills a one-hour slot, shown as 9:30AM - 10:30AM.
        assertEquals("9:30AM - 10:30AM", ((TextView) add.findViewById(R.id.timeEditText)).getText().toString());
        add.findViewById(R.id.submitButton).performClick();
        assertEquals(true, await(() -> add.isFinishing() ? true : null));
        assertEquals(helpsBefore + 1, helpsOf("soc1-A-201"));
    }

    @Test
    public void dailyHelpAfternoonSlotIsSentAsAfternoon() throws IOException {
        AddToMyFlatActivity add = addToMyFlatFromHomeCard();
        pickTime(add, 12, 30);
        // 12:30 shows as 12:30PM - 1:30PM, but it must reach help_slots in 24-hour form, as 12:30
        // - 13:30.
        assertEquals("12:30PM - 1:30PM", ((TextView) add.findViewById(R.id.timeEditText)).getText().toString());
        add.findViewById(R.id.submitButton).performClick();
        assertEquals(true, await(() -> add.isFinishing() ? true : null));
        assertTrue(server.table("help_slots").toString(), server.table("help_slots").containsValue("12:30 - 13:30"));
    }

    @Test
    public void dailyHelpIsAddedToTheFlatWithoutATimeSlot() throws IOException {
        long helpsBefore = helpsOf("soc1-A-201");
        AddToMyFlatActivity add = addToMyFlatFromHomeCard();
        add.findViewById(R.id.submitButton).performClick(); // no in/out time picked
        assertEquals(true, await(() -> add.isFinishing() ? true : null));
        assertEquals(helpsBefore + 1, helpsOf("soc1-A-201"));
    }

    /** Nikhil's home: swipes its cards to the last one and taps Add to my flat. */
    private AddToMyFlatActivity addToMyFlatFromHomeCard() throws IOException {
        HomeActivity home = home("9812345670");
        // Climbs from the See residents label to the RecyclerView of home cards, then scrolls to
        // its last position so the Add to my flat card is bound.
        View cards = await(() -> find(home.findViewById(R.id.home_container), "See residents"));
        while (!(cards instanceof RecyclerView)) cards = (View) cards.getParent();
        ((RecyclerView) cards).scrollToPosition(((RecyclerView) cards).getAdapter().getItemCount() - 1); // swiped to the last card
        click(home.findViewById(R.id.home_container), "Add to my flat");
        return Robolectric.buildActivity(AddToMyFlatActivity.class, nextStarted(home)).setup().get();
    }

    /** Taps the in-time field and sets this time on the picker that opens. */
    private static void pickTime(AddToMyFlatActivity add, int hour, int minute) {
        add.findViewById(R.id.timeEditText).performClick();
        // The picker is found under the tag TAG; its TimePickerDialog is set to the time and
        // confirmed, as a user would do.
        DialogFragment picker = (DialogFragment) await(() -> add.getSupportFragmentManager().findFragmentByTag("TAG"));
        ((android.app.TimePickerDialog) picker.getDialog()).updateTime(hour, minute);
        ((android.app.TimePickerDialog) picker.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private long helpsOf(String flat) {
        // Each help_flats value is a list of flat ids; this counts how many of those lists include
        // the flat.
        return server.table("help_flats").values().stream().filter(flats -> ((List<?>) flats).contains(flat)).count();
    }

    /** Taps the Profile tab of home and gives the profile, once its options show. */
    static View profile(HomeActivity home) {
        // Switches to the Profile tab and waits until the ProfileDetail fragment in home_container
        // has a view with at least one option row in rv_items.
        HomeGridTest.tab(home, "Profile");
        return await(() -> {
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
            return shown instanceof ProfileDetail && shown.getView() != null
                    && ((RecyclerView) shown.getView().findViewById(R.id.rv_items)).getChildCount() > 0 ? shown.getView() : null;
        });
    }
}
