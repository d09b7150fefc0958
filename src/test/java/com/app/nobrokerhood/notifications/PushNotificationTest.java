/*
 * Feeds RemoteMessage data to DoorFirebaseMessagingService and reads the result from the shadow
 * NotificationManager, finding notifications by their title extra. A notification's content intent
 * is then followed through DoorSplashScreen and HomeActivity to the target screen, with
 * nextStarted giving the Intent of each step. Before each push the tests call
 * IntercomFlow.resident and store a user_email preference; ctaPush bundles this setup for button
 * pushes. The last two tests check DeeplinkRouter and DeeplinkScreens on their own, without a
 * push.
 */
package com.app.nobrokerhood.notifications;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.DoorSplashScreen;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.activities.NewComplaintsActivity;
import com.app.nobrokerhood.activities.NotifyGateActivity;
import com.app.nobrokerhood.activities.VisitorsActivity;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import app.deeplink2.DeeplinkRouter;
import app.util2.DeeplinkScreens;
import prefs.PreferenceStore;

/** A push becomes a notification; tapping it opens the app on the screen its deeplink names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void generalPushOpensItsScreen() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        IntercomFlow.resident("person-push");
        // The email is stored before the service runs, as every push in this class does.
        PreferenceStore.getInstance().putString(app, "user_email", "asha@example.com");
        DoorFirebaseMessagingService service = Robolectric.setupService(DoorFirebaseMessagingService.class);
        // A GENERAL push with the link "tenant/notice", which should lead through splash and home
        // to the notice board.
        service.onMessageReceived(new RemoteMessage.Builder("resident").setMessageId("0:m1")
                .addData("messageType", "GENERAL").addData("title", "Water supply").addData("bigMessage", "Tank cleaning at 10")
                .addData("smallMessage", "").addData("deepLink", "tenant/notice").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Searches all posted notifications by their title extra and waits until one matches
        // "Water supply".
        Notification shown = await(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Water supply".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null));
        // The notification's text comes from bigMessage.
        assertEquals("Tank cleaning at 10", shown.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent gives the Intent held by the content PendingIntent, as if the user had
        // tapped it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The splash screen forwards to HomeActivity, which then opens the linked screen.
        Intent home = nextStarted(Robolectric.buildActivity(DoorSplashScreen.class, tap).setup().get());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(NoticeBoardActivity.class.getName(), nextStarted(homeScreen).getComponent().getClassName());
    }

    /** A chat push's notification, tapped, opens the app on its chat thread. */
    @Test
    public void chatPushOpensItsThread() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        IntercomFlow.resident("person-chatpush");
        PreferenceStore.getInstance().putString(app, "user_email", "asha@example.com");
        ChatActivity.chatVisible = false; // a chat screen that an earlier test left on screen
        // Writes one message into the thread's path before the push, so the chat opened at the end
        // has exactly that one row.
        FirebaseDatabase.getInstance().getReference().child("chat/soc1/threads/thread-push/messages").push()
                .setValue(Map.of("payload", "Parcel at the gate", "userName", "Ravi Kumar"));
        DoorFirebaseMessagingService service = Robolectric.setupService(DoorFirebaseMessagingService.class);
        // A NEW_CHAT push names its thread and society, and the notification's intent should carry
        // the thread id.
        service.onMessageReceived(new RemoteMessage.Builder("resident").setMessageId("0:m2")
                .addData("messageType", "NEW_CHAT").addData("title", "Ravi Kumar").addData("bigMessage", "Parcel at the gate")
                .addData("threadId", "thread-push").addData("societyId", "soc1").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Finds the notification whose tap Intent has chatThreadId "thread-push"; notifications
        // without a content intent are skipped.
        Intent tap = await(() -> shadowOf(manager).getAllNotifications().stream().filter(n -> n.contentIntent != null)
                .map(n -> shadowOf(n.contentIntent).getSavedIntent())
                .filter(i -> "thread-push".equals(i.getStringExtra("chatThreadId"))).findFirst().orElse(null));
        Intent home = nextStarted(Robolectric.buildActivity(DoorSplashScreen.class, tap).setup().get());
        Intent chat = nextStarted(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // After setup the chat is paused, and its message list is read from the paused activity.
        RecyclerView messages = Robolectric.buildActivity(ChatActivity.class, chat).setup().pause().get().findViewById(R.id.chatThreadMessages);
        // Waits until the adapter holds the single message written above.
        assertEquals(1, (int) await(() -> messages.getAdapter().getItemCount() == 1 ? 1 : null));
    }

    /** A push with a call-to-action button and no link of its own is still shown, with its button. */
    @Test
    public void ctaPushWithoutLinkIsShown() throws IOException {
        // ctaPush posts a push whose only link is inside its button.
        NotificationManager manager = ctaPush("person-cta", "0:m3", "Maintenance due");
        Notification shown = await(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Maintenance due".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null));
        // The first action's title comes from the button1 JSON's "title".
        assertEquals("Pay now", shown.actions[0].title.toString());
    }

    /** Tapping a push's button clears that push only; the others stay in the tray. */
    @Test
    public void ctaButtonClearsOnlyItsPush() throws IOException {
        NotificationManager manager = ctaPush("person-cta2", "0:m4", "Water bill due");
        // A second, GENERAL push is posted so that there is another notification that has to stay.
        Robolectric.setupService(DoorFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("resident").setMessageId("0:m5")
                .addData("messageType", "GENERAL").addData("title", "Lift service").addData("bigMessage", "Lift B off till noon")
                .addData("smallMessage", "").addData("deepLink", "tenant/notice").build());
        Notification cta = await(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Water bill due".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null));

        // the system hands the button's broadcast to the app's receiver
        new NotificationActionReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(cta.actions[0].actionIntent).getSavedIntent());
        // Waits until no notification titled "Water bill due" is left.
        assertEquals(Boolean.TRUE, await(() -> shadowOf(manager).getAllNotifications().stream()
                .noneMatch(n -> "Water bill due".equals(n.extras.getString(Notification.EXTRA_TITLE))) ? true : null));
        // The unrelated "Lift service" notification must still be there.
        assertTrue(shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "Lift service".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    /**
     * Sets up the resident and email, posts a GenericCTANotification with one button, and returns
     * the manager to search in.
     */
    private NotificationManager ctaPush(String personId, String messageId, String title) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        IntercomFlow.resident(personId);
        PreferenceStore.getInstance().putString(app, "user_email", "asha@example.com");
        // button1 is JSON holding the title, the openDeepLink flag and its link; the push has no
        // deepLink key of its own.
        Robolectric.setupService(DoorFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("resident").setMessageId(messageId)
                .addData("messageType", "GenericCTANotification").addData("title", title).addData("bigMessage", "Pay by the 10th")
                .addData("smallMessage", "").addData("button1", "{\"title\":\"Pay now\",\"openDeepLink\":\"true\",\"deepLink\":\"tenant/notice\"}").build());
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Each keyword of a push or link opens its screen. */
    @Test
    public void deeplinksOpenTheirScreens() throws IOException {
        IntercomFlow.resident("person-links");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears the activities that Home started during setup, so each nextStarted below returns
        // the one the router started.
        shadowOf(home).clearNextStartedActivities();
        List<String> opened = new ArrayList<>();
        // Each link is routed in turn, and the screen it started is read before the next link is
        // routed.
        for (String link : new String[] {"st/updated", "NOTIFY_GATE", "visitor/past", "tenant/notice"}) {
            new DeeplinkRouter(home, link, new Intent()).handleDeeplink();
            // The regex removes everything up to the last dot, so ".activities.VisitorsActivity"
            // becomes "VisitorsActivity".
            opened.add(nextStarted(home).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(List.of(NewComplaintsActivity.class.getSimpleName(), NotifyGateActivity.class.getSimpleName(),
                VisitorsActivity.class.getSimpleName(), NoticeBoardActivity.class.getSimpleName()), opened);
    }

    /** A link to the admin's post-notice or request-assistance screen names that screen, not the admin home. */
    @Test
    public void adminLinksNameTheirScreen() {
        // Each admin screen name resolves to itself.
        assertEquals("admin_post_notice", DeeplinkScreens.getInstance().resolveScreenName("admin_post_notice"));
        assertEquals("admin_request_assistance", DeeplinkScreens.getInstance().resolveScreenName("admin_request_assistance"));
    }
}
