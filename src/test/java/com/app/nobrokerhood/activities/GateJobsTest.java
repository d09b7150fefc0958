/*
 * Drives the gate-related screens, services and push handlers of the resident app under
 * Robolectric, and checks what lands on an in-process backend. It covers pre-approval forms, gate
 * passes and parcels from the visitor log, spoken, bubble and notification-button answers to a
 * waiting visitor, the banner, and Bluetooth beacon entry. Each test signs a user in through
 * GateFlow or IntercomFlow, and the BackendServer they hand back is where the assertions read
 * their records. Screens are chained by building the next activity from the intent the previous
 * one started, through nextStarted or started. Every read that depends on asynchronous work goes
 * through await, given a lambda that yields null until the expected state appears. Pushes are fed
 * straight into DoorFirebaseMessagingService, and notification taps are replayed by handing a
 * saved intent to a new NotificationActionReceiver.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.features.preapprovalbanner.PreApprovalBannerActivity;
import com.app.nobrokerhood.fragments.CollectCourierFragment;
import com.app.nobrokerhood.fragments.NotifyGateCabFragment;
import com.app.nobrokerhood.fragments.NotifyGateFragmentFrequent;
import com.app.nobrokerhood.fragments.NotifyGateOthersFragment;
import com.app.nobrokerhood.fragments.PinLessBottomMessageDialog;
import com.app.nobrokerhood.fragments.PinLessBottomScanningDialog;
import com.app.nobrokerhood.fragments.PinLessBottomSuccessDialog;
import com.app.nobrokerhood.notifications.DoorFirebaseMessagingService;
import com.app.nobrokerhood.notifications.NotificationActionReceiver;
import com.app.nobrokerhood.services.CustomRecognitionService;
import com.app.nobrokerhood.services.FloatingButtonService;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util2.AppUtils;
import app.util2.DoorUtilities;
import server.BackendServer;

/** The gate jobs: pre-approvals from Notify Gate, gate pass and parcels from the log, voice and bubble approval, banner, pinless entry. */
@RunWith(RobolectricTestRunner.class)
public class GateJobsTest {

    /**
     * Robolectric's application context, used to build intents, look up system services and derive
     * the beacon key; JUnit makes a new test instance per test method, so it is read again for
     * each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Cab pre-approval: picks the first company row, the thirty-minute window and the PIN 4821.
     * The saved visit must be a CAB visit in EXPECTED status whose vehicleNo holds those same four
     * digits, so the hidden PIN field's text is what travels as the vehicle number.
     */
    @Test
    public void preApprovedCabIsExpectedAtTheGate() throws IOException {
        BackendServer server = GateFlow.signedIn();
        View form = notifyGate(R.id.notify_gate_cab, NotifyGateCabFragment.class);
        choose(form.findViewById(R.id.horizontalRecylcerView));
        form.findViewById(R.id.textViewThirtyMinutes).performClick();
        ((TextView) form.findViewById(R.id.pin_hidden_edittext)).setText("4821");
        form.findViewById(R.id.notifyGate).performClick();

        // The visit is found by its company value rather than by id, because the form creates the
        // id; the first company row is expected to be the one matched here.
        Map<?, ?> visit = await(() -> server.table("visits").values().stream().map(v -> (Map<?, ?>) v)
                .filter(v -> "Uber".equals(v.get("company"))).findFirst().orElse(null));
        assertEquals("CAB", visit.get("visitorType"));
        assertEquals("EXPECTED", visit.get("status"));
        assertEquals("4821", visit.get("vehicleNo"));
    }

    /**
     * Pre-approval through the othersForm helper, whose first service tile must come back as
     * visitorType SERVICES with visitorSubType Plumber.
     */
    @Test
    public void preApprovedOthersVisitorIsExpectedAtTheGate() throws IOException {
        BackendServer server = GateFlow.signedIn();
        View form = othersForm();
        ((TextView) form.findViewById(R.id.editTextName)).setText("Mohan Lal");
        ((TextView) form.findViewById(R.id.editTextNumber)).setText("9876543210");
        form.findViewById(R.id.buttonNotifyGuard).performClick();

        Map<?, ?> visit = await(() -> server.table("visits").values().stream().map(v -> (Map<?, ?>) v)
                .filter(v -> "Mohan Lal".equals(v.get("visitorName"))).findFirst().orElse(null));
        assertEquals("SERVICES", visit.get("visitorType"));
        assertEquals("Plumber", visit.get("visitorSubType"));
        assertEquals("EXPECTED", visit.get("status"));
    }

    /**
     * Same flow as the test above, but the submit is pushed past a minute boundary after the
     * fields were filled. A form filled in one minute and sent in the next must still create an
     * EXPECTED visit.
     */
    @Test
    public void othersInviteGoesWhenAMinutePassesWhileItIsFilled() throws Exception {
        BackendServer server = GateFlow.signedIn();
        View form = othersForm();
        ((TextView) form.findViewById(R.id.editTextName)).setText("Gopal Das");
        ((TextView) form.findViewById(R.id.editTextNumber)).setText("9876543211");
        // Sleeps until 200 ms past the next whole minute of wall-clock time. For example, at
        // 45,000 ms into the minute it waits 60,000 - 45,000 + 200 = 15,200 ms, so this test can
        // take up to about a minute.
        Thread.sleep(60_000 - new java.util.Date().getTime() % 60_000 + 200); // the clock reaches the next minute
        form.findViewById(R.id.buttonNotifyGuard).performClick();

        Map<?, ?> visit = await(() -> server.table("visits").values().stream().map(v -> (Map<?, ?>) v)
                .filter(v -> "Gopal Das".equals(v.get("visitorName"))).findFirst().orElse(null));
        assertEquals("EXPECTED", visit.get("status"));
    }

    /** Notify Gate's Others tile, its first service (Plumber), and the form that it opens. */
    private static View othersForm() {
        // Each step builds the next screen from the intent the previous tap started, so the three
        // activities are chained exactly as the app launched them.
        NotifyGateActivity home = Robolectric.buildActivity(NotifyGateActivity.class).setup().get();
        home.findViewById(R.id.notify_gate_others).performClick();
        NotifyGateSearchActivity search = Robolectric.buildActivity(NotifyGateSearchActivity.class, nextStarted(home)).setup().get();
        ListView services = search.findViewById(R.id.lv_people);
        // The row is built through the adapter's getView rather than taken from the laid-out
        // ListView, so the tap works without a layout pass; position 0 is the service the callers
        // expect to be Plumber.
        services.getAdapter().getView(0, null, services).findViewById(R.id.rl_main).performClick();
        return form(Robolectric.buildActivity(NotifyGateOptionActivity.class, nextStarted(search)).setup().get(), NotifyGateOthersFragment.class);
    }

    @Test
    public void frequentDeliveryIsExpectedAtTheGate() throws IOException {
        // Frequent-delivery pass; the society config is fetched through home before the form is
        // opened.
        BackendServer server = IntercomFlow.resident("gate-p1");
        societyConfigArrives();
        View form = notifyGate(R.id.notify_gate_delivery, NotifyGateFragmentFrequent.class);
        // Row 2 of the company list is the company the assertions below expect in visitor.company.
        row(form.findViewById(R.id.horizontal_recycler_view), 2).findViewById(R.id.notify_gate_container).performClick();
        form.findViewById(R.id.iv15days).performClick();
        form.findViewById(R.id.cbAnyTime).performClick();
        // Submitting with Any time but no days picked is refused with the Select days toast.
        // Picking Tuesday and then Friday lets the second submit through.
        form.findViewById(R.id.notifyGate).performClick();
        assertEquals("Select days", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tvTuesday).performClick();
        form.findViewById(R.id.tvFriday).performClick();
        form.findViewById(R.id.notifyGate).performClick();

        // The first frequentVisits record is taken. Its days string reads Fri, Tue, which is not
        // the tap order, and soc1-A-101 is the signed-in resident's flat.
        Map<?, ?> frequent = await(() -> server.table("frequentVisits").values().stream().map(v -> (Map<?, ?>) v).findFirst().orElse(null));
        assertEquals("Swiggy", ((Map<?, ?>) frequent.get("visitor")).get("company"));
        assertEquals("soc1-A-101", frequent.get("apartmentId"));
        assertEquals("Fri, Tue", frequent.get("days"));
        assertEquals("DELIVERY", ((Map<?, ?>) frequent.get("visitor")).get("visitorType"));
    }

    /**
     * After a delivery was saved with a company, the cab form must list exactly the three cab
     * companies in this order, so the recent delivery company must not show in the cab row.
     */
    @Test
    public void frequentCabFormShowsCabCompaniesAfterADeliveryWasSaved() throws IOException {
        IntercomFlow.resident("gate-p6");
        societyConfigArrives();
        View delivery = notifyGate(R.id.notify_gate_delivery, NotifyGateFragmentFrequent.class);
        row(delivery.findViewById(R.id.horizontal_recycler_view), 2).findViewById(R.id.notify_gate_container).performClick();
        delivery.findViewById(R.id.notifyGate).performClick(); // Swiggy is kept as a recent company
        View cab = notifyGate(R.id.notify_gate_cab, NotifyGateFragmentFrequent.class);
        assertEquals(List.of("Uber", "Ola", "Rapido"), GateFlow.rowTexts(cab.findViewById(R.id.horizontal_recycler_view), R.id.label));
    }

    /**
     * Gate pass: a CURRENT guest visit is seeded on the backend and the log is opened. The
     * gate-pass icon on that visitor's row opens GatePassActivity, prefilled with the visitor's
     * name.
     */
    @Test
    public void gatePassIsIssuedFromTheVisitorLog() throws IOException {
        BackendServer server = IntercomFlow.resident("gate-p2");
        GateFlow.visit(server, "pass-1", "Kiran Shetty", "GUEST", "CURRENT");
        VisitorsActivity log = visitorLog(new Intent(app, VisitorsActivity.class));
        // The row lookup below needs the log's visitor data, so the await holds until
        // visitorWrapper is non-null.
        await(() -> log.visitorWrapper);
        RecyclerView current = log.findViewById(R.id.rv_current_visitors);
        // The row position is the index of the seeded name among the rendered name_text values,
        // because the log, not this test, decides the row order.
        row(current, GateFlow.rowTexts(current, R.id.name_text).indexOf("Kiran Shetty")).findViewById(R.id.gate_pass_layout).performClick();
        GatePassActivity pass = Robolectric.buildActivity(GatePassActivity.class, nextStarted(log)).setup().get();
        assertEquals("Kiran Shetty", ((TextView) pass.findViewById(R.id.gate_pass_name)).getText().toString());
        ((TextView) pass.findViewById(R.id.gate_pass_description)).setText("One suitcase");
        pass.findViewById(R.id.gate_pass_issue).performClick();

        // Issuing saves a gatePasses record, found here by its description and tied to the
        // resident's flat, and then closes the pass screen.
        Map<?, ?> issued = await(() -> server.table("gatePasses").values().stream().map(v -> (Map<?, ?>) v)
                .filter(v -> "One suitcase".equals(v.get("description"))).findFirst().orElse(null));
        assertEquals("soc1-A-101", issued.get("apartmentId"));
        assertTrue(await(() -> pass.isFinishing() ? true : null));
    }

    @Test
    public void parcelAtTheGateOpensWithItsOtp() throws IOException {
        BackendServer server = IntercomFlow.resident("gate-p5");
        societyConfigArrives();
        // The courier record is written straight into the backend table, with status
        // NOT_COLLECT_BY_RESIDENT on the parcel and on its one item, so the log's parcel tab has
        // an entry to list.
        server.table("couriers").put("c1", BackendServer.map("courierId", "c1", "apartmentId", "soc1-A-101", "companyName", "Amazon",
                "status", "NOT_COLLECT_BY_RESIDENT", "otp", "5531", "collectedBy", "Gate 1", "collectedOn", System.currentTimeMillis(),
                "items", List.of(BackendServer.map("status", "NOT_COLLECT_BY_RESIDENT", "receivedFrom", "Amazon"))));
        VisitorsActivity log = visitorLog(new Intent(app, VisitorsActivity.class));
        // The lambda returns null while either the CollectCourierFragment's view or a non-empty
        // parcel list is missing, so both must be in place before the tap.
        RecyclerView parcels = await(() -> {
            View tab = fragmentView(log, CollectCourierFragment.class);
            RecyclerView list = tab == null ? null : tab.findViewById(R.id.visitor_tab_list);
            return list != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        row(parcels, 0).performClick();
        CourierDetailsActivity details = Robolectric.buildActivity(CourierDetailsActivity.class, nextStarted(log)).setup().get();
        // The details screen shows the company, and shows the stored otp prefixed as OTP - 5531.
        assertEquals("Amazon", ((TextView) details.findViewById(R.id.username)).getText().toString());
        assertEquals("OTP - 5531", ((TextView) details.findViewById(R.id.otpStatus)).getText().toString());
    }

    @Test
    public void spokenAnswerApprovesOrDeniesTheVisitor() throws IOException {
        BackendServer server = GateFlow.signedIn();
        // RECORD_AUDIO is granted up front, since Android's SpeechRecognizer needs microphone
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Map<String, Object> allowed = GateFlow.visit(server, "voice-1", "Farhan", "GUEST", "WAITING");
        Map<String, Object> denied = GateFlow.visit(server, "voice-2", "Tara", "GUEST", "WAITING");
        // Each speak call sends its own push and starts its own recognition service, so the two
        // visits are answered independently.
        speak("voice-1", "approve");
        speak("voice-2", "deny");
        // GateFlow.visit returns the backend record itself, so its status can be polled. The
        // lambda yields null while the status is still WAITING; approve must turn it into CURRENT
        // and deny into DENIED.
        assertEquals("CURRENT", await(() -> "WAITING".equals(allowed.get("status")) ? null : allowed.get("status")));
        assertEquals("DENIED", await(() -> "WAITING".equals(denied.get("status")) ? null : denied.get("status")));
    }

    @Test
    public void bubbleReopensTheApprovalScreen() throws IOException {
        BackendServer server = GateFlow.signedIn();
        // Overlay drawing is allowed so the floating button service can add its bubble window.
        ShadowSettings.setCanDrawOverlays(true);
        Map<String, Object> visit = GateFlow.visit(server, "bubble-1", "Nisha", "GUEST", "WAITING");
        // The profile JSON carries the visitor name and flat that the reopened approval screen
        // later displays.
        visitorPush("bubble-1", "{\"profile\":[{\"visitorType\":\"GUEST\",\"person\":{\"name\":\"Nisha\",\"phone\":\"9000000001\"}}],"
                + "\"visit\":{\"visitorName\":\"Nisha\",\"visitingApartment\":{\"name\":\"A-101\"},\"visitor\":{\"photo\":\"\"},\"society\":{\"name\":\"Green Meadows\"}}}");
        // the approval screen rings; the resident leaves it unanswered
        Robolectric.buildActivity(NotificationActivityForApproval.class, started(NotificationActivityForApproval.class)).setup().pause().stop();
        // The bubble service is created from the exact intent the app started; started() fails if
        // the app never started it after the unanswered ring. It runs with flags 0 and start id 1.
        Robolectric.buildService(FloatingButtonService.class, started(FloatingButtonService.class)).create().startCommand(0, 1);
        // The bubble is taken as the most recently added window on the shadow window manager.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        View bubble = overlays.get(overlays.size() - 1);
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN and then an ACTION_UP 50 ms later at the same point (10,10) form a tap,
        // not a drag; the tap must start the approval screen again.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        // The reopened screen is built from that new start intent and must show the pushed
        // visitor. Its approve button must turn the visit CURRENT.
        NotificationActivityForApproval approval = Robolectric.buildActivity(NotificationActivityForApproval.class, started(NotificationActivityForApproval.class)).setup().get();
        assertEquals("Nisha", ((TextView) approval.findViewById(R.id.txt_visitor_name)).getText().toString());
        approval.findViewById(R.id.btn_btn_approve_max).performClick();
        assertEquals("CURRENT", await(() -> "WAITING".equals(visit.get("status")) ? null : visit.get("status")));
    }

    /**
     * The opposite case: the resident denies on the approval screen before it leaves the
     * foreground, so neither the bubble service nor the voice service may be started.
     */
    @Test
    public void answeredApprovalLeavesNoBubbleAndNoMicrophoneNoVoice() throws IOException {
        BackendServer server = GateFlow.signedIn();
        ShadowSettings.setCanDrawOverlays(true);
        Map<String, Object> visit = GateFlow.visit(server, "quiet-1", "Irfan", "GUEST", "WAITING");
        visitorPush("quiet-1", "{}");
        ActivityController<NotificationActivityForApproval> screen = Robolectric.buildActivity(NotificationActivityForApproval.class,
                started(NotificationActivityForApproval.class)).setup();
        screen.get().findViewById(R.id.btn_btn_deny_max).performClick();
        screen.pause().stop();
        assertEquals("DENIED", await(() -> "WAITING".equals(visit.get("status")) ? null : visit.get("status")));
        // Drains every queued service start, since getNextStartedService consumes each intent. Any
        // intent naming either service fails the test, with the intent as the message.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertTrue(next.toString(), !next.getComponent().getClassName().endsWith("FloatingButtonService")
                    && !next.getComponent().getClassName().endsWith("CustomRecognitionService"));
        }
    }

    /**
     * Opening the log with toOpenPreApprovalBanner and a cab type and company starts
     * PreApprovalBannerActivity. Its subtitle must name the company, and its video card list must
     * end up with exactly one card.
     */
    @Test
    public void preApprovalShowsItsBanner() throws IOException {
        GateFlow.signedIn();
        VisitorsActivity log = visitorLog(new Intent(app, VisitorsActivity.class).putExtra("bundleTitleKey", true)
                .putExtra("toOpenPreApprovalBanner", true).putExtra("type", "cab").putExtra("company", "Uber"));
        PreApprovalBannerActivity banner = Robolectric.buildActivity(PreApprovalBannerActivity.class, nextStarted(log)).setup().get();
        assertTrue(((TextView) banner.findViewById(R.id.subtitle)).getText().toString().contains("Uber"));
        RecyclerView cards = await(() -> {
            RecyclerView list = banner.findViewById(R.id.video_card_recycler_view);
            // The list, its adapter and its first item can each still be missing, and any of them
            // keeps the await waiting.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    /**
     * With Bluetooth enabled and multiple advertisement supported on the shadow adapter, the
     * screen must send exactly one advertise request on creation and finish once six seconds have
     * run.
     */
    @Test
    public void beaconScreenAdvertisesThePasscodeForSixSeconds() throws IOException {
        GateFlow.signedIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(true);
        BeaconTransmitterActivity screen = Robolectric.buildActivity(BeaconTransmitterActivity.class).setup().get();
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
        // Advancing the main looper by six seconds runs the screen's delayed work without real
        // waiting.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pinlessGateEntryEndsWhenTheGateSeesTheBeacon() throws IOException {
        IntercomFlow.resident("gate-p3");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(true);
        // A bare AppCompatActivity only hosts the bottom sheets; the flow itself is driven through
        // the dialogs.
        AppCompatActivity more = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PinLessBottomMessageDialog.Companion.showMessageDialog(more.getSupportFragmentManager(), "PinLessBottomMessageDialog");
        // Tapping the no-beacon link must bring up the scanning sheet, and one advertisement
        // request must have been made by then.
        await(() -> fragmentView(more, PinLessBottomMessageDialog.class)).findViewById(R.id.tv_did_not_have_beacon).performClick();
        await(() -> fragmentView(more, PinLessBottomScanningDialog.class));
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getAdvertisementRequestCount());

        // The gate's sighting is simulated by writing updatedTime and gateName under
        // society/soc1/beacon/<this device's beacon key> in the Firebase database. The scanning
        // flow must react by showing the success sheet.
        FirebaseDatabase.getInstance().getReference().child("society").child("soc1").child("beacon")
                .child(DoorUtilities.getInstance().getBeaconKey(app))
                .setValue(BackendServer.map("updatedTime", System.currentTimeMillis(), "gateName", "Main Gate"));
        assertTrue(await(() -> fragmentView(more, PinLessBottomSuccessDialog.class)) != null);
    }

    /** The app sent to the background while the gate's success sheet shows: its timed close waits, and the sheet is gone on return. */
    @Test
    public void pinlessSuccessSheetClosesWhileTheAppIsAway() throws IOException {
        IntercomFlow.resident("gate-p4");
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PinLessBottomSuccessDialog.Companion.showSuccessDialog(screen.get().getSupportFragmentManager(), "success");
        await(() -> fragmentView(screen.get(), PinLessBottomSuccessDialog.class));
        // The host is paused and stopped before the six seconds run, so the sheet's timed close
        // falls while it is stopped. After start and resume, no fragment tagged success may remain
        // in the manager.
        screen.pause().stop();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        screen.start().resume();
        assertTrue(await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("success") == null ? true : null));
    }

    /**
     * The allow and deny titles match those that visitorPush puts in button1 and button2; allow
     * must turn the visit CURRENT and deny must turn it DENIED.
     */
    @Test
    public void notificationButtonsApproveAndDenyTheVisitor() throws IOException {
        BackendServer server = GateFlow.signedIn();
        Map<String, Object> allowed = GateFlow.visit(server, "push-1", "Ravi", "GUEST", "WAITING");
        Map<String, Object> denied = GateFlow.visit(server, "push-2", "Meena", "GUEST", "WAITING");
        tapNotificationButton("push-1", "allow");
        tapNotificationButton("push-2", "deny");
        assertEquals("CURRENT", await(() -> "WAITING".equals(allowed.get("status")) ? null : allowed.get("status")));
        assertEquals("DENIED", await(() -> "WAITING".equals(denied.get("status")) ? null : denied.get("status")));
    }

    @Test
    public void chatQuickReplyReachesTheChat() throws IOException {
        BackendServer server = IntercomFlow.resident("gate-p4");
        // A GENERAL push whose deepLink carries contextId=grp-7 and userId=gate-p4; the
        // notification it posts is found by its title.
        Robolectric.setupService(DoorFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("resident")
                .setMessageId("0:c1").addData("messageType", "GENERAL").addData("title", "Rahul").addData("bigMessage", "Are you home?")
                .addData("smallMessage", "").addData("deepLink", "https://chat.communityapp.example/open?contextId=grp-7&userId=gate-p4").build());
        Notification shown = await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "Rahul".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null));
        // Action 0 is taken as the reply action. The typed text is attached to its saved intent
        // under the remote-input key ExploreChatReply, the way the system fills it in, and the
        // intent then goes to a new receiver.
        NotificationCompat.Action reply = NotificationCompat.getAction(shown, 0);
        Intent typed = shadowOf(reply.getActionIntent()).getSavedIntent();
        Bundle text = new Bundle();
        text.putCharSequence("ExploreChatReply", "Yes, send him up");
        androidx.core.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        new NotificationActionReceiver().onReceive(app, typed);

        // The quickReplies record is matched by the reply text, and it must also carry the chat
        // context id and user id from the deep link.
        String sent = (String) await(() -> server.table("quickReplies").values().stream().map(String::valueOf)
                .filter(b -> b.contains("Yes, send him up")).findFirst().orElse(null));
        assertTrue(sent.contains("grp-7") && sent.contains("gate-p4"));
    }

    /** Opens Notify Gate, taps a kind of visitor and returns the view of its form. */
    private static View notifyGate(int kind, Class<? extends Fragment> formClass) {
        NotifyGateActivity home = Robolectric.buildActivity(NotifyGateActivity.class).setup().get();
        home.findViewById(kind).performClick();
        return form(Robolectric.buildActivity(NotifyGateOptionActivity.class, nextStarted(home)).setup().get(), formClass);
    }

    /**
     * Waits until a fragment of the given class on the screen has a view, then returns that view.
     */
    private static View form(FragmentActivity screen, Class<? extends Fragment> formClass) {
        return await(() -> fragmentView(screen, formClass));
    }

    /**
     * Returns the view of the first fragment of this class that already has one, or null
     * otherwise, which keeps the await callers waiting while the fragment is still being added.
     */
    private static View fragmentView(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Taps the first company of a form's row of companies. */
    private static void choose(RecyclerView companies) {
        row(companies, 0).findViewById(R.id.notify_gate_container).performClick();
    }

    /**
     * Builds and binds a fresh holder for the position straight through the adapter instead of
     * reading the list's laid-out children, so any position works without layout or scrolling. The
     * returned view is not attached to the list; clicks reach the listeners the adapter bound onto
     * it.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static VisitorsActivity visitorLog(Intent intent) {
        VisitorsActivity log = Robolectric.buildActivity(VisitorsActivity.class, intent).setup().get();
        // One second of main-looper time lets the log's posted work run before callers read it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return log;
    }

    /** The gate's push that a visitor waits for this flat's answer (the phone rings with the approval tone). */
    private static void visitorPush(String visitId, String profile) {
        // Gives every data source an empty MediaInfo, so the shadow media player accepts the
        // approval tone.
        ShadowMediaPlayer.setMediaInfoProvider(tone -> new ShadowMediaPlayer.MediaInfo());
        // A BUTTON push keyed by identifier=visitId and carrying an allow button and a deny
        // button; the message id is made per visit, so each push is distinct.
        Robolectric.setupService(DoorFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("resident")
                .setMessageId("0:" + visitId).addData("messageType", "BUTTON").addData("title", "Guest at the gate")
                .addData("bigMessage", "A guest is waiting").addData("identifier", visitId).addData("uiData", "{}").addData("profile", profile)
                .addData("button1", "{\"show\":\"true\",\"title\":\"allow\"}").addData("button2", "{\"show\":\"true\",\"title\":\"deny\"}").build());
    }

    /** The next screen or service of this class that the app started. */
    private static Intent started(Class<?> type) {
        // Services and activities sit in separate started queues, so the queue is chosen by
        // whether type is a Service. While waiting, each polled intent of another class is
        // consumed and dropped.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = await(() -> {
            Intent next = android.app.Service.class.isAssignableFrom(type) ? app.getNextStartedService() : app.getNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertNotNull(type.getSimpleName() + " was not started", started);
        return started;
    }

    /** Home opens, and the app reads the society's config (with its switches) as it does there. */
    static void societyConfigArrives() {
        // Building HomeActivity starts the config fetch; the wait ends once AppUtils reports the
        // config fetched.
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> AppUtils.isFirebaseConfigFetched() ? true : null);
    }

    /** A visitor push for this visit; the resident taps its button (the broadcast its PendingIntent holds). */
    private void tapNotificationButton(String visitId, String button) {
        visitorPush(visitId, "{}");
        // FLAG_NO_CREATE only looks up an existing broadcast PendingIntent with request code 0 for
        // this receiver and action, the one the push's button registered, instead of creating a
        // new one.
        PendingIntent tapped = PendingIntent.getBroadcast(app, 0, new Intent(app, NotificationActionReceiver.class).setAction(button),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The intent that PendingIntent saved is delivered directly to a fresh receiver, as the
        // system would do on a tap.
        new NotificationActionReceiver().onReceive(app, shadowOf(tapped).getSavedIntent());
    }

    /** The visitor's push starts the voice service, which hears the resident say this about the visit. */
    private void speak(String visitId, String words) {
        visitorPush(visitId, "{}");
        // The push must start the recognition service; the service is then created from that
        // intent and started with flags 0 and start id 1.
        Robolectric.buildService(CustomRecognitionService.class, started(CustomRecognitionService.class)).create().startCommand(0, 1);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        // The words go in as the only recognition result of the most recently created
        // SpeechRecognizer, as if the resident had said them.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }
}
