/*
 * Receives Firebase data pushes, sorts each one by its messageType, and turns it into an Android
 * notification, a directly started screen, a ringtone, or a side effect such as a re-login or
 * clearing data. onMessageReceived first resolves the channel id, name, description, image URL and
 * group id into fields, then passes the payload's fields to one of the show methods. Those methods
 * read the shared channel fields instead of taking them as arguments, so they only work after that
 * resolution step. Posting goes through buildNotificationStyle and loadLargeIconAndShow, which may
 * block on or wait for a Glide image before the notification and its group summary go out. Chat
 * and forum pushes build up in static lists, so later messages in one thread stack into a single
 * notification, and onNewToken stores each new Firebase token and passes it to the registration
 * helpers.
 */
package com.app.nobrokerhood.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.DoorSplashScreen;
import com.app.nobrokerhood.activities.FamilySosActivity;
import com.app.nobrokerhood.activities.ForumDetailOrReplyActivity;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.NotificationActivityForApproval;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.foodorder.FoodOrderApprovalActivity;
import com.app.nobrokerhood.foodorder.FoodOrderNotificationReceiver;
import com.app.nobrokerhood.models.ApprovalNotificationModel;
import com.app.nobrokerhood.models.ChatModel;
import com.app.nobrokerhood.models.ExploreChatNotificationModel;
import com.app.nobrokerhood.models.FoodOrder;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.models.NotificationChannelConfig;
import com.app.nobrokerhood.models.NotificationChannelMap;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taltefen.utils.CometUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsAction;
import api.ApiRepository;
import parser.FoodOrderParser;
import prefs.PreferenceStore;
import pushcheck.ExternalPushChecker;
import pushhandler.ExternalPushHandler;
import app.di.VolumeWrapper;
import text.JsEscaper;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.PerformanceTracer;
import app.util2.RingtonePlayer;
import app.util2.AppInitializer;

/**
 * Every push enters through onMessageReceived, and the show methods below post through the static
 * notificationManager, which each of them or its caller assigns from the context before use.
 * Instance fields hold the per-message channel settings and analytics labels, so a field the
 * current payload does not replace keeps the value from an earlier message.
 */
public class DoorFirebaseMessagingService extends NotificationHandlerService {

    /**
     * Static, so it outlives one message: it changes only when the resolved channel has a config
     * entry. Otherwise the previous push's image URL is still fetched as the large icon for the
     * chat, forum, check-in and generic notifications.
     */
    private static String channelImageUrl;
    /**
     * Shared by all show methods. createNotificationChannel silently does nothing while it is
     * null, and showLargeIconNotification throws on a null manager, so it must be assigned before
     * either of them is reached.
     */
    private static NotificationManager notificationManager;
    /**
     * Chat lines from NEW_CHAT pushes that arrived while the chat screen was hidden.
     * showChatNotification rebuilds a thread's MessagingStyle from the entries whose threadId
     * matches, so this list is that notification's whole history. Being public and static, it is
     * shared by every service instance and outlives a single message.
     */
    public static List<ChatModel> chatMessages = new ArrayList<>();
    /**
     * Forum lines appended by showForumNotification; only the list's size is read here, to tell
     * the forum screen whether more than one forum push is pending.
     */
    public static List<ChatModel> forumMessages = new ArrayList<>();
    /**
     * Platform vibration patterns alternate off and on durations, starting with off. Five 1000 ms
     * entries therefore mean wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s: two
     * one-second buzzes spread over five seconds.
     */
    public static final long[] vibrationPattern = new long[]{1000L, 1000L, 1000L, 1000L, 1000L};
    /**
     * Id of the latest CTA, approval or call notification. REMOVE_NOTI_SCREEN cancels it without a
     * tag, which matches the untagged notify used by the approval and call builders. Zero means no
     * id has been recorded yet in this process.
     */
    static int lastNotificationId = 0;
    /**
     * Read as the uniqueCode extra by the allow, deny, dialer, CTA, chat and forum intents that
     * take no uniqueCode parameter; methods that do have such a parameter shadow this field.
     */
    String uniqueCode;
    /**
     * Only a default. onMessageReceived rewrites it on each push as the payload's channelId, an
     * underscore, and its doorAppNotificationType, using the two defaults for missing keys. For
     * example, channelId A with type B gives A_B, which is both the key looked up in the cached
     * channel config and the channel most later builders post to.
     */
    public String channelId = "NOBROKER_1";
    /**
     * Shown as the channel name in system settings, and also used as the group key by most
     * builders and by the summary, so notifications from one channel stack together. It is
     * replaced from the channel config when the resolved channelId has an entry.
     */
    public String channelName = "CommunityApp";
    /**
     * Set as the description of newly created channels and used as the group summary's title and
     * text; getForumSubtitle also falls back to it.
     */
    public String channelDescription = "CommunityApp";
    /**
     * Notification id of the non-forum group summary in showLargeIconNotification. It starts at 0
     * and only a channel config entry changes it, so channels without config post their summary
     * under id 0.
     */
    private int channelGroupId = 0;
    /**
     * Analytics labels copied from the payload's gaView and gaClick by logNotificationReceived,
     * which onMessageReceived runs on its own thread. The builders put gaClick on their tap
     * intents, and onMessageReceived logs gaView as its last step.
     */
    private String gaView = "", gaClick = "";

    /**
     * Passes the payload's list of screens to DoorSplashScreen as one string-array extra. A null
     * list leaves the intent unchanged, so callers may pass null.
     */
    private void addIntermediateActivities(Intent intermediateIntent, String[] intermediateActivities) {
        if (intermediateActivities == null)
            return;
        intermediateIntent.putExtra("intermediateActivities", intermediateActivities);
    }

    /**
     * Builds and posts the GENERAL notification. It sets the given icon or the launcher icon as
     * the large icon, adds a tap intent into DoorSplashScreen with whichever ids the payload
     * supplied, a swipe-dismiss broadcast, an optional inline chat reply, and a text or picture
     * style. The large icon is never null by the time addLargeIconAndShow runs, so the post
     * happens at once with no download. SOS deep links also start or announce the SOS flow
     * directly.
     */
    private void showNotificationWithImage(Context context,
                                           int notificationId,
                                           String title,
                                           String bigMessage,
                                           String smallMessage,
                                           String deepLink,
                                           String messageType,
                                           String eventName,
                                           String uniqueCode,
                                           String sosId,
                                           String ticketId,
                                           Bitmap bitmap, String societyId,
                                           String apartmentId,
                                           String imageUrlFromPayload,
                                           String pollId,
                                           String hybridUrl,
                                           String noticeId,
                                           String[] intermediateActivities) {
        AppLogger.debug("DoorFirebaseMessagingSe", "afterFetchingImage is called");

        Bitmap largeIcon = bitmap;
        if (largeIcon == null) {
            // Fallback when no icon was loaded. It is also what keeps the later
            // loadLargeIconAndShow call on its immediate, non-downloading path.
            largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_app_launcher_round);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The sound, vibration pattern and lights set on the builder only matter on platforms
        // without channels; from Android 8 on, the settings of the channel created in
        // showGeneralNotification decide instead.
        Builder notificationBuilder = new Builder(context, channelId)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.logo_transparent_new)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setTicker(title)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setGroup(channelName)
                .setSound(defaultSoundUri)
                .setVibrate(vibrationPattern)
                .setLights(Color.RED, 3000, 3000)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(bigMessage);
        // Null and empty strings both leave the sub text unset.
        if (smallMessage != null && !smallMessage.isEmpty()) {
            notificationBuilder.setSubText(smallMessage);
        }
        Log.v("notification_check", "ticket click");

        Intent mainIntent = new Intent(context, DoorSplashScreen.class);
        // The platform ignores extras when it compares intents. A data URI built from the current
        // millisecond therefore makes each tap intent distinct, so one notification's
        // PendingIntent does not take over another's.
        mainIntent.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
        mainIntent.putExtra("messageType", messageType);
        mainIntent.putExtra("uniqueCode", uniqueCode);
        mainIntent.putExtra("deeplink", deepLink);
        mainIntent.putExtra("gaClick", gaClick);
        // Each optional id is put only when present, so DoorSplashScreen can tell a missing id (no
        // extra at all) from one that was supplied.
        if (sosId != null) {
            mainIntent.putExtra("sosId", sosId);
        }
        if (societyId != null) {
            mainIntent.putExtra("societyId", societyId);
        }
        if (noticeId != null) {
            mainIntent.putExtra("noticeId", noticeId);
        }
        if (apartmentId != null) {
            mainIntent.putExtra("apartmentId", apartmentId);
        }
        // A non-empty ticketId is also saved under prefTicketId while the notification is built,
        // before any tap, so the latest ticket is remembered even if the notification is swiped
        // away.
        if (ticketId != null && ticketId.length() > 0) {
            mainIntent.putExtra("ticketId", ticketId);
            PreferenceStore.getInstance().putString(context, "prefTicketId", ticketId);
        }
        // Poll id and hybrid URL are checked with TextUtils.isEmpty, so an empty string counts as
        // missing; the other ids are skipped only when null.
        if (!TextUtils.isEmpty(pollId)) {
            mainIntent.putExtra("pollId", pollId);
        }
        if (!TextUtils.isEmpty(hybridUrl)) {
            mainIntent.putExtra("hybridUrl", hybridUrl);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The screens list travels as an extra on the single stacked intent; the back stack itself
        // holds only DoorSplashScreen.
        addIntermediateActivities(mainIntent, intermediateActivities);
        stackBuilder.addNextIntent(mainIntent);
        // From Android 12, every PendingIntent must declare its mutability, hence the version
        // split. FLAG_CANCEL_CURRENT drops any earlier PendingIntent that matches this one, and
        // the request code notificationId ties this tap intent to this notification.
        PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                ) :
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        // With an image URL this call downloads the picture synchronously through Glide before
        // posting, which blocks the calling thread; without one it returns a BigTextStyle right
        // away.
        notificationBuilder.setStyle(buildNotificationStyle(bigMessage, title, imageUrlFromPayload, false));
        notificationBuilder.setAutoCancel(true);
        //Handling Swipe
        notificationBuilder.setDeleteIntent(createDismissIntent(notificationId, context, messageType, eventName, uniqueCode));

        // Adds a reply action only for the explore-chat deep links that addChatReplyAction
        // recognises; any other link leaves the builder unchanged.
        addChatReplyAction(notificationBuilder, notificationId, deepLink);

        // largeIcon is non-null here, so this posts at once with the tag General, followed by the
        // channel group summary; channelImageUrl is not fetched on this path.
        addLargeIconAndShow(notificationBuilder, notificationId, channelImageUrl, 151, "General", largeIcon);

        // Besides the notification, a requested SOS opens FamilySosActivity straight away.
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
        // replaces any task that activity already had.
        if (deepLink != null && deepLink.equalsIgnoreCase("sos/requested")) {
            Intent intent = new Intent(DoorAppController.getInstance().getApplicationContext(), FamilySosActivity.class);
            intent.putExtra("sosId", sosId);
            mainIntent.putExtra("trackId", "" + uniqueCode);
            mainIntent.putExtra("gaClick", gaClick);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // A cancelled SOS is posted on EventBus as a Response whose message is the SOS id, so
        // subscribers can match it against the SOS they show.
        if (deepLink != null && deepLink.equalsIgnoreCase("sos/cancelled")) {
            Response response = new Response();
            response.setSts(2022);
            response.setMsg(sosId);
            EventBus.getDefault().post(response);
        }
    }

    /**
     * Explicit broadcast to NotificationActionReceiver with the action allow, carrying the visit
     * id, the notification id and an eventCategory of messageType-eventName. The request code is
     * notificationId; the allow and deny intents of one notification stay separate PendingIntents
     * because their actions differ.
     */
    private PendingIntent createAllowButtonIntent(Context context, int notificationId, String messageType, String eventName, String visitId, Builder noti) {
        AppLogger.debug("jordan", "allowButton notiId -- " + notificationId);
        Intent buttonIntent = new Intent();
        buttonIntent.setClass(DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class);
        buttonIntent.setAction("allow");
        buttonIntent.putExtra("id", "123");
        buttonIntent.putExtra("notificationID", notificationId);
        buttonIntent.putExtra("messageType", messageType);
        buttonIntent.putExtra("uniqueCode", uniqueCode);
        buttonIntent.putExtra("notificationTAG", "" + notificationId);
        buttonIntent.putExtra("visitId", visitId);
        buttonIntent.putExtra("eventCategory", messageType + "-" + eventName);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the dialer broadcast with the action OPEN_DIALER and no component, so its delivery
     * depends on which receivers are registered for that action. From Android 12 on it is created
     * immutable.
     */
    private PendingIntent createDialerIntent(Context context, int notificationId, String messageType, String eventName) {
        Intent buttonIntent = new Intent();
        buttonIntent.setAction("OPEN_DIALER");
        buttonIntent.putExtra("notificationID", notificationId);
        buttonIntent.putExtra("messageType", messageType);
        buttonIntent.putExtra("uniqueCode", uniqueCode);
        buttonIntent.putExtra("notificationTAG", android.R.attr.tag);
        buttonIntent.putExtra("eventCategory", messageType + "-" + eventName);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Mirror of createAllowButtonIntent with the action deny. It uses the same request code,
     * notificationId, and is kept apart from the allow intent only by the action string.
     */
    private PendingIntent createDenyButtonIntent(Context context, int notificationId, String messageType, String eventName, String visitId) {

        AppLogger.debug("jordan", "denyButton");

        Intent buttonIntent = new Intent();
        buttonIntent.setClass(DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class);
        buttonIntent.setAction("deny");
        buttonIntent.putExtra("id", "123");
        buttonIntent.putExtra("notificationID", notificationId);
        buttonIntent.putExtra("messageType", messageType);
        buttonIntent.putExtra("uniqueCode", uniqueCode);
        buttonIntent.putExtra("notificationTAG", android.R.attr.tag);
        buttonIntent.putExtra("visitId", visitId);
        buttonIntent.putExtra("eventCategory", messageType + "-" + eventName);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancels only an untagged notification with this id, because the platform matches tag and id
     * together. Notifications posted with a tag through showLargeIconNotification (General,
     * chat_tag, checkin, tag_GENERIC, forum ids) are not removed by it. The tag parameter only
     * labels the log line.
     */
    public static void clearNotification(Context context, String tag, int notificationId) {
        AppLogger.debug(tag, "clearNotification ID: " + notificationId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        // Below Android 12 it also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to collapse the
        // notification shade; apps may no longer send that broadcast from 12 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Creates the channel on Android 8 and later with high importance and either the default
     * notification sound or no sound. The platform keeps the sound and importance of a channel id
     * that already exists and only updates its name and description, so isSilent takes effect only
     * the first time an id is created. An empty name, a null manager or an older platform skips
     * creation, and a null name throws.
     */
    private void createNotificationChannel(String CHANNEL_ID, String CHANNEL_NAME, String CHANNEL_DESCRIPTION, Boolean isSilent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !CHANNEL_NAME.isEmpty() && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (isSilent) {
                channel.setSound(null, null);
            } else {
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            // Configure the notification channel.
            channel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the line shown in the group summary. For example, forumId abc_Greenwood_7 splits into
     * three parts and gives "Forum from Greenwood". abc__7 has an empty second part, and abc_
     * splits into one part because String.split drops trailing empties, so both fall back to
     * channelDescription, as do non-forum calls and a null id.
     */
    private String getForumSubtitle(String forumId, boolean isForum) {

        if (!isForum) {
            return channelDescription;
        }

        if (forumId != null && forumId.split("_").length > 1) {
            String societyName = forumId.split("_")[1];
            if (TextUtils.isEmpty(societyName)) {
                return channelDescription;
            }

            return "Forum from " + societyName;
        } else {
            return channelDescription;
        }
    }

    /**
     * Casting the millisecond clock to int keeps only its low 32 bits, so ids wrap around and can
     * be negative: 1,700,000,000,000 ms becomes -807,049,216. Two calls in the same millisecond
     * return the same id, and because these ids double as PendingIntent request codes, such calls
     * also share a request code.
     */
    public static int generateNotificationId() {
        int id;
        Date now = new Date();
        long notificationId = now.getTime();
        AppLogger.info("DoorFirebaseMessagingSe", "generated notification ID " + notificationId);

        id = (int) notificationId;

        return id;
    }

    /**
     * Only the constant names matter: onMessageReceived compares name() with the payload's
     * messageType, ignoring case, so renaming a constant changes which pushes match it.
     */
    enum NotificationMessageType {
        VOIP_NOTIFICATION, VOIP_DICONNECT_NOTIFICATION, REMOVE_NOTI_SCREEN, SILENT_REFRESH_TOKEN, CLEAR_DATA
    }

    /**
     * Order matters here. CometUtils sees every payload first. Food-order and external pushes
     * return before logging and before the login check. Everything else is logged on a side
     * thread, dropped for logged-out users, acknowledged to the server and given its channel
     * settings, and is then routed by messageType: the top-level one, or the nested data's one for
     * GENERAL, BUTTON and CHECKIN_AUTO_APPROVED. Any exception is logged and ends handling early,
     * which also skips the gaView event at the end.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // A raw Map, so each value is cast where it is read; Firebase data payloads map
            // strings to strings.
            Map map = remoteMessage.getData();
            AppLogger.verbose("DoorFirebaseMessagingSe", " payload is : \n " + remoteMessage.getData());

            // Runs before any filtering, so CometUtils receives every payload, including
            // food-order, external and logged-out ones.
            CometUtils.Companion.getInstance().handlePushMessageReceived(this, remoteMessage.getData());

            String type = (String) map.get("messageType");
            // Food-order pushes carry the order as a JSON string in uiData. The method returns
            // whether or not a notification was shown, so none of the later logging,
            // acknowledgement or routing applies to these pushes.
            if (type != null && type.equals("food-order")) {
                String mealData = (String) map.get("uiData");
                AppLogger.verbose("DoorFirebaseMessagingSe", mealData);
                if (mealData != null) {
                    String title = remoteMessage.getData().get("title");
                    String bigMessage = remoteMessage.getData().get("bigMessage");
                    // Malformed uiData throws JSONException to the outer catch. A null order, or
                    // no stored user, means no notification and no error.
                    FoodOrder order = FoodOrderParser.parse(new JSONObject(mealData));
                    User storedUser = DoorUtilities.getInstance().getStoredUser(this);
                    if (order != null && storedUser != null) {
                        showFoodOrderNotification(this, order, title, bigMessage);
                    }
                }
                return;
            }

            // Pushes that ExternalPushChecker recognises go to ExternalPushHandler, unless the
            // payload also carries notificationSource, in which case they fall through to normal
            // handling. Handled pushes return before the login check and before the gaView event.
            if (ExternalPushChecker.getInstance().isExternalPush(map) && !map.containsKey("notificationSource")) {
                ExternalPushHandler.getInstance().handlePush(getApplicationContext(), map);
                AppLogger.debug("casey", "onMessageReceived: handled from moengage if");
                DoorUtilities.getInstance().reinitialize();
                DoorUtilities.getInstance().logEventWithContext(this, "PushNotificationMoengage", map);
                return;
            }


            // Analytics for the push run on a separate thread, so routing does not wait for them;
            // that thread is also what sets gaView and gaClick, which the builders read.
            new Thread(() -> {
                logNotificationReceived(map, remoteMessage);
            }).start();
            AppLogger.verbose("chat_notification", "received ID:  chat message : " + remoteMessage);
            AppLogger.warning("chat_notification", "messageType::" + remoteMessage.getData().get("messageType"));
            Log.e("DoorFirebaseMessagingSe", "onMessageReceived: remoteMessage " + remoteMessage);
            AppLogger.verbose("DoorFirebaseMessagingSe", remoteMessage.getNotification() != null ? "notification available" : "notification NOT available");
            AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: " + remoteMessage.getMessageId());
            AppLogger.verbose("DoorFirebaseMessagingSe", "received Type: " + remoteMessage.getMessageType());
            AppLogger.verbose("DoorFirebaseMessagingSe", "received data: " + remoteMessage.getData());
            Log.v("notification_check", "TransactionDetails..." + remoteMessage.getData());
            // No stored user_email means no one is logged in: the push is logged and dropped here,
            // before the server acknowledgement and before any notification is built.
            if (PreferenceStore.getInstance().getString(this, "user_email", "").length() == 0) {
                DoorUtilities.getInstance().logEventWithContext(this, "notification_received_logout_user", null);
                return;
            }
            try {
                // replace removes every 0: in the id, not only a leading one: 0:1234 is reported
                // as 1234. A failure while reporting is logged and does not stop the notification.
                if (remoteMessage.getMessageId() != null && remoteMessage.getMessageId().length() > 0) {
                    sendPushReceivedEvent(remoteMessage.getMessageId().replace("0:", ""));
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }

            // For example, channelId A plus doorAppNotificationType B gives A_B, so one payload
            // channel can map to a different config for each notification type.
            channelId = remoteMessage.getData().containsKey("channelId") ? remoteMessage.getData().get("channelId").toString() : "NOBROKER_1";
            String notificationType = remoteMessage.getData().containsKey("doorAppNotificationType") ? remoteMessage.getData().get("doorAppNotificationType").toString() : "NOBROKER_1_TYPE";
            channelId = channelId + "_" + notificationType;

            // getNotificationChannelMap is called on the cached object with no null check, so a
            // missing cache entry throws into the outer catch and the push is dropped.
            NotificationChannelMap notificationChannelMap = DoorUtilities.getCachedObject(getApplicationContext(), "notification_channel_config", "default_notification_channel", NotificationChannelMap.class);

            // Only a matching entry replaces the four channel fields; otherwise the values from
            // the previous push, or the field defaults, stay in force.
            if (!TextUtils.isEmpty(channelId) && notificationChannelMap.getNotificationChannelMap().containsKey(channelId)) {
                channelName = ((NotificationChannelConfig) notificationChannelMap.getNotificationChannelMap().get(channelId)).getChannelName();
                channelDescription = ((NotificationChannelConfig) notificationChannelMap.getNotificationChannelMap().get(channelId)).getChannelDescription();
                channelImageUrl = ((NotificationChannelConfig) notificationChannelMap.getNotificationChannelMap().get(channelId)).getChannelImageUrl();
                channelGroupId = ((NotificationChannelConfig) notificationChannelMap.getNotificationChannelMap().get(channelId)).getChannelGroupId();
            }

            Map dataMap = null;
            // The optional data key holds a nested JSON object. Gson reads it into a HashMap of
            // Objects, so every field taken from it below is read through toString().
            if (remoteMessage.getData().containsKey("data")) {
                dataMap = (Map) new Gson().fromJson(remoteMessage.getData().get("data"),
                        new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                AppLogger.debug("DoorFirebaseMessagingSe", "DoorFirebaseMessagingSe");
            }

            String dataMapMessageId = "";
            // Lets GENERAL, BUTTON and CHECKIN_AUTO_APPROVED pushes be recognised from the nested
            // data object as well as from the top level.
            if (dataMap != null && dataMap.containsKey("messageType")) {
                dataMapMessageId = dataMap.get("messageType").toString();
            }

            // GENERAL: collects the fields, reports receipt, posts a MyEvent on EventBus, then
            // shows the push through showGeneralNotification unless showPacCard sends it
            // elsewhere.
            if ("GENERAL".equalsIgnoreCase(remoteMessage.getData().get("messageType")) ||
                    ("GENERAL").equalsIgnoreCase(dataMapMessageId)) {
                AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: messageType GENERAL");

                DoorUtilities.getInstance().logEventWithContext(this, "notification_received_general", null);
                // When the nested data is non-empty it replaces the top-level fields entirely; the
                // two are never merged, so a field present only at the top level is lost in that
                // case.
                HashMap tempMap = new HashMap();
                if (dataMap != null && dataMap.size() > 0) {
                    tempMap.putAll(dataMap);
                } else {
                    tempMap.putAll(remoteMessage.getData());
                }

                // Receipt is reported from tempMap, so when nested data is in use only a nested
                // pushId counts.
                sendPushReceivedFromPayload(tempMap);
                EventBus.getDefault().post(new MyEvent("GENERAL"));

                // title, bigMessage, smallMessage and messageType must be present, because
                // toString() on a missing key throws and the outer catch drops the push. An empty
                // title is replaced by the app name.
                String title = tempMap.get("title").toString();
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = tempMap.get("bigMessage").toString();
                String smallMessage = tempMap.get("smallMessage").toString();

                // An empty noticeId becomes null, so showNotificationWithImage adds no extra for
                // it.
                String noticeID = null;
                if (tempMap.containsKey("noticeId"))
                    noticeID = tempMap.get("noticeId").toString();
                if (noticeID != null && noticeID.length() <= 0)
                    noticeID = null;
                String deepLink = null;
                if (tempMap.containsKey("deepLink")) {
                    deepLink = tempMap.get("deepLink").toString();
                }
                String eventName = null;
                if (tempMap.containsKey("eventName")) {
                    eventName = tempMap.get("eventName").toString();
                }
                String SosId = null;
                if (tempMap.containsKey("sosId")) {
                    SosId = tempMap.get("sosId").toString();
                }
                String societyId = null;
                if (tempMap.containsKey("societyId")) {
                    societyId = tempMap.get("societyId").toString();
                }
                String apartmentId = null;
                if (tempMap.containsKey("apartmentId")) {
                    apartmentId = tempMap.get("apartmentId").toString();
                }
                String pollId = null;
                if (tempMap.containsKey("pollId")) {
                    pollId = tempMap.get("pollId").toString();
                }
                String ticketId = null;
                String hybridUrl = null;
                if (tempMap.containsKey("hybridUrl")) {
                    hybridUrl = tempMap.get("hybridUrl").toString();
                }
                if (tempMap.containsKey("ticketId")) {
                    ticketId = tempMap.get("ticketId").toString();
                }
                Log.v("notification_check", "Normal..." + ticketId);

                String uiData = null;
                if (tempMap.containsKey("uiData")) {
                    uiData = tempMap.get("uiData").toString();
                }

                String imageUrl = null;
                if (tempMap.containsKey("imageUrl")) {
                    imageUrl = tempMap.get("imageUrl").toString();
                }
                // showPacCard is read from the top-level payload, not from tempMap. The value true
                // in any letter case sends the whole push to showPacCardNotification, which also
                // reads only top-level fields.
                String showPacCard = (String) map.get("showPacCard");
                if ("true".equalsIgnoreCase(showPacCard)) {
                    showPacCardNotification(remoteMessage);
                    return;
                }
                String[] intermediateActivities = null;
                // A value containing [ is parsed as a JSON string array, and anything else becomes
                // a one-element array: ["A","B"] gives two entries, while A gives one.
                if (tempMap.containsKey("intermediateActivities") && tempMap.get("intermediateActivities") != null) {
                    if (tempMap.get("intermediateActivities").toString().contains("["))
                        intermediateActivities = new Gson().fromJson(tempMap.get("intermediateActivities").toString(),
                                new TypeToken<String[]>() {
                                }.getType());
                    else
                        intermediateActivities = new String[]{tempMap.get("intermediateActivities").toString()};
                }
                String intermediateScreenData = "";
                if (tempMap.containsKey("intermediateScreenData") && tempMap.get("intermediateScreenData") != null)
                    intermediateScreenData = tempMap.get("intermediateScreenData").toString();
                // Only the exact lowercase string true sets openHome; True or TRUE leave it false,
                // whereas showPacCard ignores letter case.
                boolean openHome = false;
                if (tempMap.containsKey("openHome") && tempMap.get("openHome") != null
                        && tempMap.get("openHome").toString().equals("true"))
                    openHome = true;
                // A plain substring test on the raw uiData JSON: any occurrence of ENTRY_APPROVED
                // stops a ringing approval before the new notification is shown.
                if (uiData != null && uiData.contains("ENTRY_APPROVED"))
                    stopRingtone();
                // Posted through the application context with a fresh time-based id. The
                // messageType passed on is tempMap's, so a GENERAL push detected only in the
                // nested data forwards the nested value.
                showGeneralNotification(DoorAppController.getInstance().getApplicationContext(),
                        generateNotificationId(), title, bigMessage,
                        smallMessage, deepLink, tempMap.get("messageType").toString(), eventName,
                        remoteMessage.getMessageId(), SosId, ticketId, uiData, societyId, apartmentId, imageUrl, pollId, hybridUrl, noticeID, intermediateActivities, intermediateScreenData, openHome);
            } else if ("GenericCTANotification".equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // GenericCTANotification: uses only top-level fields. Up to two action buttons
                // come from the JSON in button1 and button2, and a tap intent exists only when a
                // deep link is present.
                DoorUtilities.getInstance().logEventName("cust_noti_received");
                Context context = DoorAppController.getInstance().getApplicationContext();
                HashMap tempMap = new HashMap();
                tempMap.putAll(remoteMessage.getData());

                sendPushReceivedFromPayload(tempMap);
                EventBus.getDefault().post(new MyEvent("GENERAL"));

                String deepLink = null;
                // title and bigMessage must be present here for the same reason as in GENERAL:
                // toString() on a missing key throws into the outer catch.
                String title = tempMap.get("title").toString();
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = tempMap.get("bigMessage").toString();
                tempMap.get("smallMessage").toString();
                if (tempMap.containsKey("deepLink")) {
                    deepLink = tempMap.get("deepLink").toString();
                }
                String eventName = null;
                if (tempMap.containsKey("eventName")) {
                    eventName = tempMap.get("eventName").toString();
                }

                if (tempMap.containsKey("societyId"))
                    tempMap.get("societyId").toString();

                if (tempMap.containsKey("apartmentId"))
                    tempMap.get("apartmentId").toString();

                String[] intermediateActivities = null;
                if (tempMap.containsKey("intermediateActivities") && tempMap.get("intermediateActivities") != null) {
                    if (tempMap.get("intermediateActivities").toString().contains("["))
                        intermediateActivities = new Gson().fromJson(tempMap.get("intermediateActivities").toString(),
                                new TypeToken<String[]>() {
                                }.getType());
                    else
                        intermediateActivities = new String[]{tempMap.get("intermediateActivities").toString()};
                }

                if (tempMap.containsKey("intermediateScreenData") && tempMap.get("intermediateScreenData") != null)
                    tempMap.get("intermediateScreenData").toString();

                if (tempMap.containsKey("openHome") && tempMap.get("openHome") != null)
                    tempMap.get("openHome").toString().equals("true");

                HashMap button1Map = null;
                HashMap button2Map = null;
                String button1title = "";
                String button2title = "";
                // Gson returns null for a missing button1 string, so a push without that key
                // simply gets no first button; the same holds for button2 below.
                button1Map = (HashMap) new Gson().fromJson(
                        remoteMessage.getData().get("button1"),
                        new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                if (button1Map != null) {
                    button1title = button1Map.containsKey("title") ? button1Map.get("title").toString() : "";
                    if (button1Map.containsKey("params")) {
                        Map button1params = (Map) new Gson().fromJson(
                                button1Map.get("params").toString(),
                                new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                    }
                }

                button2Map = (HashMap) new Gson().fromJson(
                        remoteMessage.getData().get("button2"),
                        new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                if (button2Map != null) {
                    button2title = button2Map.containsKey("title") ? button2Map.get("title").toString() : "";
                    if (button2Map.containsKey("params")) {
                        Map button2params = (Map) new Gson().fromJson(
                                button2Map.get("params").toString(),
                                new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                    }
                }

                // The CTA channel is the raw payload channelId, without the type suffix used for
                // the config lookup: channelId A with type B was looked up as A_B, but this
                // notification posts to channel A.
                channelId = remoteMessage.getData().containsKey("channelId") ? remoteMessage.getData().get("channelId").toString() : "NOBROKER_1";
                // Assigned here because createNotificationChannel creates nothing while the
                // manager is null.
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                lastNotificationId = generateNotificationId();
                // Created silent. On Android 8 and later, the channel's lack of sound wins over
                // the builder's DEFAULT_ALL.
                createNotificationChannel(channelId, channelName, channelDescription, true);
                // The buttons carry the id the notification is posted under, so a tap clears it.
                int ctaNotificationId = generateNotificationId();

                // Both buttons target NotificationActionReceiver with the same action and are kept
                // apart by request codes 0 and 1. action_button_name tells the receiver which
                // button was tapped, and the button's parsed map travels as a Serializable extra
                // (null when that button was absent).
                Intent btnIntent = new Intent(context, NotificationActionReceiver.class);
                btnIntent.setAction("action_generic_cta");
                btnIntent.putExtra("action_button_name", "action_button_1");
                btnIntent.putExtra("action_body", button1Map);
                btnIntent.putExtra("notification_id", ctaNotificationId);
                btnIntent.getSerializableExtra("action_body");
                PendingIntent btnPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(this, 0, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(this, 0, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent btnIntent2 = new Intent(context, NotificationActionReceiver.class);
                btnIntent2.setAction("action_generic_cta");
                btnIntent2.putExtra("action_button_name", "action_button_2");
                btnIntent2.putExtra("action_body", button2Map);
                btnIntent2.putExtra("notification_id", ctaNotificationId);
                PendingIntent btnPendingIntent2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(this, 1, btnIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(this, 1, btnIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

                // Styled as a call: category CALL, high priority and auto-cancel, with the
                // launcher icon as the large icon and no sound on the builder.
                Builder notificationBuilder = new Builder(context, channelId)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.logo_transparent_new)
                        .setBadgeIconType(2131230974)
                        .setContentTitle(title)
                        .setTicker(title)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_launcher_round))
                        .setSound(null)
                        .setChannelId(channelId)
                        .setGroup(channelName)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentText(bigMessage)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setDeleteIntent(createDismissIntent(generateNotificationId(), context, type, eventName, uniqueCode));

                // A button is added only when its map parsed and has a non-empty title; a map
                // without a title key gives an empty title and therefore no button.
                if (button1Map != null && !button1title.isEmpty()) {
                    notificationBuilder.addAction(R.drawable.ic_arrow_right, button1title, btnPendingIntent);
                }

                if (button2Map != null && !button2title.isEmpty()) {
                    notificationBuilder.addAction(R.drawable.ic_arrow_right, button2title, btnPendingIntent2);
                }

                // deepLink is null when the key is absent; the notification is then posted without
                // a content intent.
                if (!TextUtils.isEmpty(deepLink)) {
                    DoorUtilities.getInstance().logEventName("cust_noti_opened");
                    // The tap intent follows the GENERAL pattern: a millisecond data URI keeps it
                    // distinct, and intermediateActivities travel as an extra on the single
                    // stacked DoorSplashScreen intent. Its request code is another fresh
                    // time-based id.
                    Intent intent1 = new Intent(context, DoorSplashScreen.class);
                    intent1.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
                    intent1.putExtra("messageType", type);
                    intent1.putExtra("uniqueCode", uniqueCode);
                    intent1.putExtra("deeplink", deepLink);
                    intent1.putExtra("gaClick", gaClick);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    addIntermediateActivities(intent1, intermediateActivities);
                    stackBuilder.addNextIntent(intent1);
                    PendingIntent mpi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            stackBuilder.getPendingIntent(
                                    generateNotificationId(),
                                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                            ) :
                            stackBuilder.getPendingIntent(
                                    generateNotificationId(),
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                    notificationBuilder.setContentIntent(mpi);
                }

                Notification notification = notificationBuilder.build();
                notificationBuilder.setAutoCancel(true);
                // Posted untagged, so clearNotification with ctaNotificationId would also remove
                // it.
                notificationManager.notify(ctaNotificationId, notification);
            } else if (NotificationMessageType.REMOVE_NOTI_SCREEN.name().equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // REMOVE_NOTI_SCREEN undoes a pending request: it empties the stored auth result
                // if there is one and stops the ringtone, then removes either the forum
                // notifications or the approval notification.
                AppState appState = AppState.INSTANCE;

                if (appState.getAuthResult() != null) {
                    appState.getAuthResult().clear();
                }

                stopRingtone();

                String channelIdFromPayload = remoteMessage.getData().get("channelId");
                // HOOD_FORUM: on Android 6 and later, when a forumId is given, the forum's
                // notifications are cancelled by tag through cancelTaggedNotifications. This
                // matches showForumNotification, which posts with the forum id as tag and
                // forum_tag on its summary.
                if ("HOOD_FORUM".equalsIgnoreCase(channelIdFromPayload)) {
                    //clear forum Notification
                    String forumId = remoteMessage.getData().get("forumId");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && forumId != null) {
                        cancelTaggedNotifications(forumId, "forum_tag");
                    } else {
                        if (lastNotificationId != 0) {
                            clearNotification(this, "forum_tag", generateNotificationId());
                        }
                    }
                } else {
                    // Otherwise the stored approval model is removed and the last recorded
                    // notification is cancelled by id without a tag, matching the untagged notify
                    // in showApprovalNotification and showCallNotification.
                    AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: messageType CHECKIN_OUT");
                    PreferenceStore.getInstance().remove(DoorAppController.getInstance(), "approvalNotificationData");
                    if (lastNotificationId != 0) {
                        clearNotification(DoorAppController.getInstance().getApplicationContext(), "", lastNotificationId);
                    }
                }
            } else if ("CHECKIN_OUT".equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // CHECKIN_OUT uses only top-level fields, and Map.get returns null for missing
                // ones, so nothing on this path throws on an absent key. The EventBus event goes
                // out before the notification is built.
                AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: messageType CHECKIN_OUT");
                EventBus.getDefault().post(new MyEvent("CHECKIN_OUT"));

                String title = remoteMessage.getData().get("title");
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = remoteMessage.getData().get("bigMessage");
                String smallMessage = remoteMessage.getData().get("smallMessage");
                String deepLink = remoteMessage.getData().get("deepLink");
                String eventName = remoteMessage.getData().get("eventName");
                String imageUrl = remoteMessage.getData().get("imageUrl");

                // Shown through showCheckInNotification, which adds a call action and uses the
                // channel image, if any, as the large icon.
                showCheckInNotification(DoorAppController.getInstance().getApplicationContext(),
                        generateNotificationId(), title, bigMessage,
                        smallMessage, deepLink, remoteMessage.getData().get("messageType"), eventName,
                        remoteMessage.getMessageId(), imageUrl);
            } else if (("BUTTON").equalsIgnoreCase(remoteMessage.getData().get("messageType")) ||
                    ("BUTTON").equalsIgnoreCase(dataMapMessageId)) {
                ((DoorAppController) getApplicationContext()).cacheLoaded = false;
                // BUTTON, an approval request: the push is acknowledged, a stale request is
                // dropped by its age, and the rest goes to showApprovalNotification with
                // isAutoApproved false. cacheLoaded was reset on the application object just
                // before.
                HashMap tempMap = new HashMap();
                if (dataMap != null && dataMap.size() > 0) {
                    tempMap.putAll(dataMap);
                } else {
                    tempMap.putAll(remoteMessage.getData());
                }
                sendPushReceivedFromPayload(tempMap);
                DoorUtilities.getInstance().logEventWithContext(this, "notification_received_button", null);

                AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: messageType CHECKIN_OUT");
                AppLogger.debug("DoorFirebaseMessagingSe", "keySet :: " + remoteMessage.getData().keySet().toArray().toString());

                String profile = null;
                if (tempMap.containsKey("profile")) {
                    profile = tempMap.get("profile").toString();
                }

                String title = null;
                if (tempMap.containsKey("title")) {
                    title = tempMap.get("title").toString();
                }

                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = null;
                if (tempMap.containsKey("bigMessage")) {
                    bigMessage = tempMap.get("bigMessage").toString();
                }

                String smallMessage = null;
                if (tempMap.containsKey("smallMessage")) {
                    smallMessage = tempMap.get("smallMessage").toString();
                }

                String deepLink = null;
                if (tempMap.containsKey("deepLink")) {
                    deepLink = tempMap.get("deepLink").toString();
                }

                String eventName = null;
                if (tempMap.containsKey("eventName")) {
                    eventName = tempMap.get("eventName").toString();
                }

                // Starts as true and only a manage_courier flag in uiData changes it.
                Boolean isCollectCourierEnabled = true;
                String uiData = null;
                if (tempMap.containsKey("uiData")) {
                    uiData = tempMap.get("uiData").toString();
                }
                // uiData is required: if it is missing or malformed, this constructor throws
                // outside the local JSONException catch, and the outer catch drops the push.
                JSONObject jsonObject = new JSONObject(uiData);
                // optString returns an empty string for a missing key, so absent health fields
                // reach the approval screen as empty strings, not nulls.
                String isVisitorTemperature = jsonObject.optString("visitorTemperature");
                String isVisitorWearMask = jsonObject.optString("isVisitorWearMask");
                String visitorHealthValue = jsonObject.optString("visitorHealthValue");
                // pushId comes from the payload's pushId key first, then from uiData's identifier,
                // and is otherwise an empty string.
                String pushId;
                if (tempMap.containsKey("pushId")) {
                    pushId = tempMap.get("pushId").toString();
                } else if (jsonObject.has("identifier")) {
                    pushId = jsonObject.optString("identifier");
                } else {
                    pushId = "";
                }
                if (jsonObject.has("manage_courier")) {
                    isCollectCourierEnabled = jsonObject.getBoolean("manage_courier");
                }


                // Stale requests are dropped. initiatedDate is compared with
                // System.currentTimeMillis, and the whole-second age is checked against
                // approval_ttl (default 120). A request 150,500 ms old gives 150 s and is dropped;
                // one 120,999 ms old truncates to 120 s and is still shown. The send time is saved
                // to preferences before the check, so even a dropped request updates it.
                if (tempMap.containsKey("initiatedDate")) {
                    long milliSecondsNow = System.currentTimeMillis();
                    long timeDifference = milliSecondsNow - Long.parseLong(String.valueOf(tempMap.get("initiatedDate")));
                    PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "approvalNotificationReceivedTime", tempMap.get("initiatedDate").toString());
                    AppLogger.debug("DoorFirebaseMessagingSe", timeDifference + " time difference");
                    int timeInSecond = (int) (timeDifference / 1000);
                    AppLogger.debug("DoorFirebaseMessagingSe", "seconds of notification : " + timeInSecond);
                    int approvalTtl = PreferenceStore.getInstance().getInt(DoorAppController.getInstance().getApplicationContext(), "approval_ttl", 120);
                    AppLogger.debug("DoorFirebaseMessagingSe", "approval_ttl : " + approvalTtl);
                    if (timeInSecond > approvalTtl) {
                        HashMap map1 = new HashMap();
                        map1.put("second", "" + timeInSecond);
                        map1.put("approval_ttl", "" + approvalTtl);
                        DoorUtilities.getInstance().logEventWithContext(this, "notification_time_difference", map1);
                        DoorUtilities.getInstance().logEventWithContext(this, "notification_time_over", null);
                        return;
                    }
                } else {
                    AppLogger.debug("DoorFirebaseMessagingSe", "initiatedDate not found");
                }

                String user_email = PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "user_email", "");
                if (user_email == null || user_email.equalsIgnoreCase(""))
                    return;

                try {
                    Context context = DoorAppController.getInstance().getApplicationContext();
                    int notificationId = generateNotificationId();
                    String messageType = tempMap.get("messageType").toString();
                    String messageId = remoteMessage.getMessageId();
                    // button1 and button2 must both be present: a missing key throws a
                    // NullPointerException, which this catch does not handle, so the outer catch
                    // drops the push. Malformed JSON is caught here and logged as
                    // approval_notification_exception_1.
                    JSONObject b1 = new JSONObject(tempMap.get("button1").toString());
                    JSONObject b2 = new JSONObject(tempMap.get("button2").toString());
                    String visitId = null;
                    // visitId is the payload's identifier field, while pushId above may have come
                    // from uiData's identifier instead.
                    if (tempMap.containsKey("identifier")) {
                        visitId = tempMap.get("identifier").toString();
                    }
                    String profileId = null;
                    if (tempMap.containsKey("profileId")) {
                        profileId = tempMap.get("profileId").toString();
                    }
                    showApprovalNotification(context, notificationId, title, bigMessage,
                            smallMessage, deepLink, messageType, eventName,
                            messageId, b1, b2, visitId, profileId, profile, pushId, isVisitorWearMask, isVisitorTemperature, visitorHealthValue, isCollectCourierEnabled, uiData, Boolean.FALSE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DoorUtilities.getInstance().logEventWithContext(this, "approval_notification_exception_1", null);
                }
            } else if (("CHECKIN_AUTO_APPROVED").equalsIgnoreCase(remoteMessage.getData().get("messageType")) ||
                    ("CHECKIN_AUTO_APPROVED").equalsIgnoreCase(dataMapMessageId)) {
                // CHECKIN_AUTO_APPROVED is shown through showCallNotification with isApprovalFlow
                // false. That creates the channel silent and plays the auto_approve sound
                // directly; the visitor arguments are null and are filled from the profile JSON
                // instead.
                DoorAppController appController = (DoorAppController) getApplicationContext();
                String pushId = "";
                appController.cacheLoaded = false;
                HashMap tempMap = new HashMap();
                if (dataMap != null && dataMap.size() > 0) {
                    tempMap.putAll(dataMap);
                } else {
                    tempMap.putAll(remoteMessage.getData());
                }

                DoorUtilities.getInstance().logEventWithContext(this, "notification_received_button", null);

                String profile = null;
                if (tempMap.containsKey("profile")) {
                    profile = tempMap.get("profile").toString();
                }

                String title = null;
                if (tempMap.containsKey("title")) {
                    title = tempMap.get("title").toString();
                }

                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = null;
                if (tempMap.containsKey("bigMessage")) {
                    bigMessage = tempMap.get("bigMessage").toString();
                }

                String smallMessage = null;
                if (tempMap.containsKey("smallMessage")) {
                    smallMessage = tempMap.get("smallMessage").toString();
                }

                String deepLink = null;
                if (tempMap.containsKey("deepLink")) {
                    deepLink = tempMap.get("deepLink").toString();
                }

                String eventName = null;
                if (tempMap.containsKey("eventName")) {
                    eventName = tempMap.get("eventName").toString();
                }

                String uiData = null;
                if (tempMap.containsKey("uiData")) {
                    uiData = tempMap.get("uiData").toString();
                }
                // As in BUTTON, a missing or malformed uiData throws here and ends handling;
                // pushId stays empty when neither source provides it.
                JSONObject jsonObject = new JSONObject(uiData);
                if (tempMap.containsKey("pushId")) {
                    pushId = tempMap.get("pushId").toString();
                } else if (jsonObject.has("identifier")) {
                    pushId = jsonObject.optString("identifier");
                }
                String societyId = null;
                if (tempMap.containsKey("societyId")) {
                    societyId = tempMap.get("societyId").toString();
                }

                String apartmentId = null;
                if (tempMap.containsKey("apartmentId"))
                    apartmentId = tempMap.get("apartmentId").toString();

                String hybridUrl = null;
                if (tempMap.containsKey("hybridUrl"))
                    hybridUrl = tempMap.get("hybridUrl").toString();

                // messageType is read from tempMap and must be present there.
                showCallNotification(DoorAppController.getInstance().getApplicationContext(),
                        generateNotificationId(), title, bigMessage,
                        smallMessage, deepLink, tempMap.get("messageType").toString(), eventName,
                        remoteMessage.getMessageId(), pushId, profile, societyId, apartmentId, hybridUrl, null, null, null,
                        null, null, null, null, null, Boolean.FALSE);
            } else if (("AUTO_APPROVED").equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                ((DoorAppController) getApplicationContext()).cacheLoaded = false;
                // AUTO_APPROVED follows the BUTTON path, but only a top-level messageType selects
                // it. isAutoApproved is true, so showApprovalNotification hides mainLayout in both
                // layouts, adds no allow or deny intents, stores no approval model and starts no
                // voice listener.
                HashMap tempMap = new HashMap();
                if (dataMap != null && dataMap.size() > 0) {
                    tempMap.putAll(dataMap);
                } else {
                    tempMap.putAll(remoteMessage.getData());
                }
                sendPushReceivedFromPayload(tempMap);
                DoorUtilities.getInstance().logEventWithContext(this, "notification_received_auto_approved", null);

                String profile = null;
                if (tempMap.containsKey("profile")) {
                    profile = tempMap.get("profile").toString();
                }

                String title = null;
                if (tempMap.containsKey("title")) {
                    title = tempMap.get("title").toString();
                }

                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = null;
                if (tempMap.containsKey("bigMessage")) {
                    bigMessage = tempMap.get("bigMessage").toString();
                }

                String smallMessage = null;
                if (tempMap.containsKey("smallMessage")) {
                    smallMessage = tempMap.get("smallMessage").toString();
                }

                String deepLink = null;
                if (tempMap.containsKey("deepLink")) {
                    deepLink = tempMap.get("deepLink").toString();
                }

                String eventName = null;
                if (tempMap.containsKey("eventName")) {
                    eventName = tempMap.get("eventName").toString();
                }
                Boolean isAutoApproved = Boolean.TRUE;
                String uiData = null;
                if (tempMap.containsKey("uiData")) {
                    uiData = tempMap.get("uiData").toString();
                }

                JSONObject jsonObject = new JSONObject(uiData);

                String isVisitorTemperature = jsonObject.optString("visitorTemperature");
                String isVisitorWearMask = jsonObject.optString("isVisitorWearMask");
                String visitorHealthValue = jsonObject.optString("visitorHealthValue");

                String pushId;
                if (tempMap.containsKey("pushId")) {
                    pushId = tempMap.get("pushId").toString();
                } else if (jsonObject.has("identifier")) {
                    pushId = jsonObject.optString("identifier");
                } else {
                    pushId = "";
                }
                // Without a manage_courier flag, the courier option follows isAutoApproved, which
                // is always true in this branch.
                Boolean isCollectCourierEnabled;
                if (jsonObject.has("manage_courier")) {
                    isCollectCourierEnabled = jsonObject.getBoolean("manage_courier");
                } else {
                    isCollectCourierEnabled = isAutoApproved;
                }


                // Same age check as BUTTON: an age in whole seconds above approval_ttl (default
                // 120) drops the push after logging both values.
                if (tempMap.containsKey("initiatedDate")) {
                    long milliSecondsNow = System.currentTimeMillis();
                    long timeDifference = milliSecondsNow - Long.parseLong(String.valueOf(tempMap.get("initiatedDate")));
                    PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "approvalNotificationReceivedTime", tempMap.get("initiatedDate").toString());
                    AppLogger.debug("DoorFirebaseMessagingSe", timeDifference + " time difference");
                    int timeInSecond = (int) (timeDifference / 1000);
                    AppLogger.debug("DoorFirebaseMessagingSe", "seconds of notification : " + timeInSecond);
                    int approvalTtl = PreferenceStore.getInstance().getInt(DoorAppController.getInstance().getApplicationContext(), "approval_ttl", 120);
                    AppLogger.debug("DoorFirebaseMessagingSe", "approval_ttl : " + approvalTtl);
                    if (timeInSecond > approvalTtl) {
                        HashMap map1 = new HashMap();
                        map1.put("second", "" + timeInSecond);
                        map1.put("approval_ttl", "" + approvalTtl);
                        DoorUtilities.getInstance().logEventWithContext(this, "notification_time_difference", map1);
                        DoorUtilities.getInstance().logEventWithContext(this, "notification_time_over", null);
                        return;
                    }
                } else {
                    AppLogger.debug("DoorFirebaseMessagingSe", "initiatedDate not found");
                }

                String user_email = PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "user_email", "");
                if (user_email == null)
                    return;
                if (user_email.equalsIgnoreCase(""))
                    return;
                try {
                    Context context = DoorAppController.getInstance().getApplicationContext();
                    int notificationId = generateNotificationId();
                    String messageType = tempMap.get("messageType").toString();
                    String messageId = remoteMessage.getMessageId();
                    JSONObject b1 = new JSONObject(tempMap.get("button1").toString());
                    JSONObject b2 = new JSONObject(tempMap.get("button2").toString());
                    String visitId = null;
                    if (tempMap.containsKey("identifier")) {
                        visitId = tempMap.get("identifier").toString();
                    }
                    String profileId = null;
                    if (tempMap.containsKey("profileId")) {
                        profileId = tempMap.get("profileId").toString();
                    }
                    showApprovalNotification(context, notificationId, title, bigMessage,
                            smallMessage, deepLink, messageType, eventName,
                            messageId, b1, b2, visitId, profileId, profile, pushId, isVisitorWearMask, isVisitorTemperature, visitorHealthValue, isCollectCourierEnabled, uiData, isAutoApproved);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DoorUtilities.getInstance().logEventWithContext(this, "approval_notification_exception_1", null);
                }
            } else if (("NEW_CHAT").equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // NEW_CHAT: sets the chat badge flag, posts a Response for EventBus subscribers,
                // shows or updates the thread's notification, and queues a sync for the thread.
                // The message id is passed in the parameter named deepLink.
                AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: messageType GENERAL");
                EventBus.getDefault().post(new MyEvent("CHAT"));

                String title = remoteMessage.getData().get("title");
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = remoteMessage.getData().get("bigMessage");
                String smallMessage = remoteMessage.getData().get("smallMessage");
                String threadId = remoteMessage.getData().get("threadId");
                String societyId = remoteMessage.getData().get("societyId");
                PreferenceStore.getInstance().putBoolean(DoorAppController.getInstance().getApplicationContext(), "chatNotificationBadge", Boolean.TRUE);
                Response response = new Response();
                response.setSts(2023);
                EventBus.getDefault().post(response);
                showChatNotification(this, generateNotificationId(), title, bigMessage,
                        smallMessage, remoteMessage.getMessageId(), societyId, threadId);
                // Queued with the thread id as the room and NEW_CHAT as the type.
                trackNewMessage(societyId, threadId, "NEW_CHAT");
            } else if (("FORUM_REPLY").equalsIgnoreCase(remoteMessage.getData().get("messageType")) || ("FORUM_CREATION").equalsIgnoreCase(remoteMessage.getData().get("messageType"))
                    || ("FORUM_LIKE").equalsIgnoreCase(remoteMessage.getData().get("messageType")) || ("FORUM_REPLY_LIKE").equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // The four forum types share one path. Only FORUM_CREATION logs a creation event,
                // and the two like types set isForumOrReplyLike, which removes the reply action
                // and is passed on to the forum screen.
                if (("FORUM_CREATION").equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                    DoorUtilities.getInstance().logEventName("notification_forum_created");
                }
                boolean isForumOrReplyLike = false;
                if (("FORUM_LIKE").equalsIgnoreCase(remoteMessage.getData().get("messageType")) || ("FORUM_REPLY_LIKE").equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                    isForumOrReplyLike = true;
                }
                DoorUtilities.getInstance().logEventWithContext(this, "notification_forumlike_receive", null);
                EventBus.getDefault().post(new MyEvent("FORUM_REPLY"));
                DoorUtilities.getInstance().logEventWithContext(this, "notification_forumreply_receive", null);

                String title = remoteMessage.getData().get("title");
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }

                String bigMessage = remoteMessage.getData().get("bigMessage");
                String smallMessage = remoteMessage.getData().get("smallMessage");
                String forumId = remoteMessage.getData().get("forumId");
                String replyId = remoteMessage.getData().get("replyId");
                String societyId = remoteMessage.getData().get("societyId");
                String forumData = remoteMessage.getData().get("forumData");
                String imageUrl = remoteMessage.getData().get("imageUrl");

                PreferenceStore.getInstance().putBoolean(DoorAppController.getInstance().getApplicationContext(), "forumNotificationBadge", Boolean.TRUE);
                Response response = new Response();
                response.setSts(2023);
                EventBus.getDefault().post(response);

                // The group key is FORUM followed by the society name from getSocietyName. It
                // becomes both the builder's group and the name passed for the channel, so one
                // society's forum pushes stack under one summary.
                showForumNotification(this, generateNotificationId(), title, bigMessage,
                        smallMessage, remoteMessage.getMessageId(), societyId, forumId, replyId, imageUrl, isForumOrReplyLike,
                        channelId, "FORUM" + DoorUtilities.getInstance().getSocietyName(societyId, "_"), forumData);
                // Syncs by forumId, or by replyId when the forum id is empty.
                trackNewMessage(societyId, TextUtils.isEmpty(forumId) ? replyId : forumId, "FORUM_REPLY");
            } else if (NotificationMessageType.SILENT_REFRESH_TOKEN.name().equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // SILENT_REFRESH_TOKEN posts nothing; it only calls loginUser with no callback.
                DoorUtilities.getInstance().loginUser(DoorAppController.getInstance(), null, false, null);
            } else if (NotificationMessageType.CLEAR_DATA.name().equalsIgnoreCase(remoteMessage.getData().get("messageType"))) {
                // CLEAR_DATA: with a key, only that preference is removed; without one, logout is
                // called instead.
                String key = remoteMessage.getData().get("key");
                if (!TextUtils.isEmpty(key)) {
                    PreferenceStore.getInstance().remove(this, key);
                } else {
                    DoorUtilities.getInstance().logout(this);
                }
            } else {
                // Any other non-empty messageType is shown only when title, bigMessage and
                // deepLink are all non-empty; otherwise nothing is posted.
                AppLogger.debug("DoorFirebaseMessagingSe", "notification in - else - condition");
                if (!TextUtils.isEmpty(remoteMessage.getData().get("messageType"))) {
                    String title = remoteMessage.getData().get("title");
                    String bigMessage = remoteMessage.getData().get("bigMessage");
                    String eventName = remoteMessage.getData().get("eventName");
                    String deepLink = remoteMessage.getData().get("deepLink");
                    String imageUrl = remoteMessage.getData().get("imageUrl");

                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(bigMessage) && !TextUtils.isEmpty(deepLink)) {
                        showGenericNotification(DoorAppController.getInstance().getApplicationContext(),
                                generateNotificationId(), title, bigMessage,
                                deepLink, remoteMessage.getData().get("messageType"), eventName,
                                remoteMessage.getMessageId(), imageUrl);
                    } else {
                        HashMap analyticsMap = new HashMap();
                        analyticsMap.put("messageType", remoteMessage.getData().get("messageType"));
                    }
                } else {
                    AppLogger.info("DoorFirebaseMessagingSe", "Unknown notification");
                }
            }
        } catch (Exception e) {
            // Any failure while routing or building ends up here, is logged, and returns before
            // the gaView event.
            AppLogger.error(e);
            DoorUtilities.getInstance().logEventWithContext(this, "on_message_received_exception_2", null);
            return;
        }
        try {
            // gaView holds whatever logNotificationReceived last stored from its own thread;
            // pushes that returned early above never reach this event.
            DoorUtilities.getInstance().logEventWithContext(this, gaView, null);
        } catch (Exception e) {
            AppLogger.error(e);
            DoorUtilities.getInstance().logEventWithContext(this, "on_message_received_exception_2", null);
        }
    }

    /**
     * Adds a reply action for explore-chat links only. The link's contextId and userId query
     * parameters become the reply model's receiver and on-behalf-of. The RemoteInput key equals
     * the broadcast's action string, so the receiver reads the typed text under that same string.
     * The request code is the notification id.
     */
    private void addChatReplyAction(Builder notificationBuilder, int notificationId, String deepLink) {
        if (!TextUtils.isEmpty(deepLink) && deepLink.contains("chat.communityapp.example")) {
            final String KEY_TEXT_REPLY = "ExploreChatReply";
            ExploreChatNotificationModel notificationModel = new ExploreChatNotificationModel();
            Uri url = Uri.parse(deepLink);
            notificationModel.setReceiver(url.getQueryParameter("contextId"));
            notificationModel.setOnBehalfOf(url.getQueryParameter("userId"));
            // Immutable PendingIntents cannot carry RemoteInput results, which is why this one is
            // mutable on Android 12 and later.
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.getBroadcast(DoorAppController.getInstance().getApplicationContext(), notificationId,
                            new Intent(
                                    DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class
                            ).putExtra("keyintenthelp", 1546)
                                    .putExtra("notificationId", notificationId)
                                    .putExtra("model", notificationModel)
                                    .setAction(KEY_TEXT_REPLY), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                    PendingIntent.getBroadcast(DoorAppController.getInstance().getApplicationContext(), notificationId,
                            new Intent(
                                    DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class
                            ).putExtra("keyintenthelp", 1546)
                                    .putExtra("notificationId", notificationId)
                                    .putExtra("model", notificationModel)
                                    .setAction(KEY_TEXT_REPLY), PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteInput remoteInput = new RemoteInput.Builder(KEY_TEXT_REPLY)
                    .setLabel(getString(R.string.post_reply))
                    .build();

            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(R.drawable.ic_arrow_right,
                            getString(R.string.reply), pendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();
            notificationBuilder.addAction(action);
        }
    }

    /**
     * Food order. The hash of the order body's id becomes the notification id, so a repeat push
     * for the same order replaces its notification instead of adding a second one. The order opens
     * FoodOrderApprovalActivity at once and is also posted as a call-style notification with
     * accept, reject and dismiss broadcasts to FoodOrderNotificationReceiver. In normal ringer
     * mode a ringtone plays.
     */
    private void showFoodOrderNotification(Context context, FoodOrder foodOrder,
                                           String title, String bigMessage) {
        // A performance trace spans building through posting; stopTrace runs only if nothing
        // before it throws.
        PerformanceTracer tracer = PerformanceTracer.INSTANCE;
        tracer.startTrace("approval_notification_received");
        // Equal order ids give equal notification ids; a null body or id throws into the outer
        // catch.
        int notificationId = foodOrder.getBody().getId().hashCode();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created silent: sound comes from RingtonePlayer below, not from the channel.
        createNotificationChannel(channelId, channelName, channelDescription, true);
        Intent notifyIntent = new Intent(DoorAppController.getInstance().getApplicationContext(),
                FoodOrderApprovalActivity.class);
        notifyIntent.putExtra("food.order.extra", foodOrder);
        notifyIntent.putExtra("gaClick", gaClick);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent notifyPendingIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getActivity(
                                DoorAppController.getInstance().getApplicationContext(), notificationId,
                                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getActivity(
                                DoorAppController.getInstance().getApplicationContext(), notificationId,
                                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // get custom layout remote views
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
        notificationLayout.setTextViewText(R.id.hood_notification_title, title);
        notificationLayout.setTextViewText(R.id.hood_notification_sub_title, bigMessage);


        // intent for reject button
        Intent buttonIntent = new Intent(context, FoodOrderNotificationReceiver.class);
        // Reject, accept and dismiss share the request code notificationId but have different
        // actions, so each stays its own PendingIntent.
        buttonIntent.setAction("android.action.food.reject");
        buttonIntent.putExtra("android.extra.food.order", foodOrder);
        buttonIntent.putExtra("gaClick", gaClick);

        PendingIntent denyButtonIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.hood_deny_button, denyButtonIntent);
        // intent for Accept button
        Intent buttonIntent1 = new Intent(context, FoodOrderNotificationReceiver.class);
        buttonIntent1.setAction("android.action.food.accept");
        buttonIntent1.putExtra("android.extra.food.order", foodOrder);
        buttonIntent1.putExtra("gaClick", gaClick);
        PendingIntent acceptButtonIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.hood_allow_button, acceptButtonIntent);

        // intent for dismissing the notification
        Intent buttonIntent2 = new Intent(context, FoodOrderNotificationReceiver.class);
        buttonIntent2.setAction("android.action.notification.cancel");
        buttonIntent2.putExtra("android.extra.food.order", foodOrder);
        buttonIntent2.putExtra("gaClick", gaClick);
        PendingIntent deleteIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent2, PendingIntent.FLAG_UPDATE_CURRENT);


        // setTimeoutAfter removes the notification 60,000 ms (one minute) after posting; the
        // delete intent fires the dismiss broadcast when the user swipes it away.
        Builder notificationBuilder =
                new Builder(context, channelId)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.logo_transparent_new)
                        .setBadgeIconType(2131230974)
                        .setContentTitle(title)
                        .setTicker(title)
                        .setSound(null)
                        .setChannelId(channelId)
                        .setGroup(channelName)
                        .setTimeoutAfter(60000L)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentText(bigMessage)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setDeleteIntent(deleteIntent);

        // decorate notification according to android version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and later get a full-screen intent plus the custom layout for heads-up
            // and content; Android 6 and earlier get plain big text; versions in between get the
            // custom layout without a full-screen intent. All three branches also start the
            // activity directly.
            notificationBuilder.setFullScreenIntent(notifyPendingIntent, true);
            notificationBuilder.setCustomHeadsUpContentView(notificationLayout);
            notificationBuilder.setCustomContentView(notificationLayout);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            startActivity(notifyIntent);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(bigMessage);
            notificationBuilder.setStyle(bigTextStyle);
            startActivity(notifyIntent);
        } else {
            notificationBuilder.setCustomHeadsUpContentView(notificationLayout);
            notificationBuilder.setCustomContentView(notificationLayout);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            startActivity(notifyIntent);
        }
        // The tap target opens the same FoodOrderApprovalActivity intent as the full-screen one,
        // keyed by notificationId.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notifyIntent);
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getActivity(context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getActivity(context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Replaces the earlier DEFAULT_ALL, keeping default vibration and lights but no default
        // sound.
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        notificationBuilder.setContentIntent(pi);
        Notification notification = notificationBuilder.build();

        Intent buttonIntent3 = new Intent();
        buttonIntent3.setClass(DoorAppController.getInstance().getApplicationContext(), FoodOrderNotificationReceiver.class);
        buttonIntent3.setAction("android.action.food.accept");
        buttonIntent3.putExtra("android.extra.food.order", foodOrder);
        PendingIntent pendingIntent1 =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent buttonIntent4 = new Intent();
        buttonIntent4.setClass(DoorAppController.getInstance().getApplicationContext(), FoodOrderNotificationReceiver.class);
        buttonIntent4.setAction("android.action.food.reject");
        buttonIntent4.putExtra("android.extra.food.order", foodOrder);
        PendingIntent pendingIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getBroadcast(context, notificationId, buttonIntent4, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            notificationBuilder.addAction(R.drawable.ic_allow_button_icon, "Accept", pendingIntent1);
            notificationBuilder.addAction(R.drawable.ic_deny_button_icon, "Reject", pendingIntent);
        }

        // right_icon is looked up among the framework's own ids. getIdentifier returns 0 when this
        // platform build has no such id, and then nothing is hidden; otherwise it is made
        // invisible in each of the notification's views that exists.
        int idff = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (idff != 0) {
            if (notification.contentIntent != null && notification.contentView != null) {
                notification.contentView.setViewVisibility(idff, View.INVISIBLE);
            }
            if (notification.headsUpContentView != null) {
                notification.headsUpContentView.setViewVisibility(idff, View.INVISIBLE);
            }
            if (notification.bigContentView != null) {
                notification.bigContentView.setViewVisibility(idff, View.INVISIBLE);
            }
        }
        // A one-shot vibration always runs here. The ringtone plays only in normal ringer mode and
        // not during a phone call; silent and vibrate modes only log.
        DoorUtilities.getInstance().vibrateOneShot();
        AudioManager audio = (AudioManager) DoorAppController.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                AppLogger.info("MyApp", "Normal mode");
                if (audio.getMode() != AudioManager.MODE_IN_CALL)
                    RingtonePlayer.getInstance().play();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                AppLogger.info("MyApp", "Silent mode");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                AppLogger.info("MyApp", "Vibrate mode");
                break;
        }
        AppLogger.debug("DoorFirebaseMessagingSe", "notification id : " + notificationId);
        // Posted without a tag under the hash-based id.
        notificationManager.notify(notificationId, notification);
        tracer.stopTrace();
    }

    /**
     * Approval request. It starts a 30 s timer that stops the ringtone, opens
     * NotificationActivityForApproval at once, and posts a call-style notification whose custom
     * small and expanded layouts carry allow and deny buttons that broadcast to
     * NotificationActionReceiver. It then rings or vibrates according to the ringer mode and the
     * channel state. For requests not auto-approved it also stores the approval model and may
     * start the voice recogniser.
     */
    private void showApprovalNotification(Context context, int notificationId,
                                          String title,
                                          String bigMessage,
                                          String smallMessage,
                                          String deeplink,
                                          String typeOfTransation,
                                          String eventName,
                                          String uniqueCode,
                                          JSONObject b1, JSONObject b2,
                                          String visitId, String profileId,
                                          String profileAndVisitJson,
                                          String identifier,
                                          String isVisitorWereMask,
                                          String isVisitorTemperature,
                                          String visitorHealthValue,
                                          Boolean isCollectCourierEnabled,
                                          String uiData,
                                          Boolean isAutoApproved) {
        // The ringtone is stopped from the timer's own thread after 30,000 ms, whatever the user
        // has done by then. timer.cancel() then ends that thread, which a Timer otherwise keeps
        // alive.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               stopRingtone();
                               timer.cancel();
                           }
                       },
                30000L);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recorded so that a later REMOVE_NOTI_SCREEN push can cancel this notification by id.
        lastNotificationId = notificationId;
        // Silent channel: ringing comes only from VolumeWrapper and the vibration helpers below.
        createNotificationChannel(channelId, channelName, channelDescription, Boolean.TRUE);
        Intent notifyIntent = new Intent(DoorAppController.getInstance().getApplicationContext(),
                NotificationActivityForApproval.class);
        // The millisecond data URI keeps this intent distinct from earlier approvals' intents,
        // even though its PendingIntent below always uses request code 0.
        notifyIntent.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
        notifyIntent.putExtra("messageType", typeOfTransation);
        notifyIntent.putExtra("uniqueCode", uniqueCode);
        notifyIntent.putExtra("visitId", visitId);
        notifyIntent.putExtra("notificationId", notificationId);
        notifyIntent.putExtra("profileAndVisitJson", profileAndVisitJson);
        notifyIntent.putExtra("isVisitorWearMask", isVisitorWereMask);
        notifyIntent.putExtra("visitorTemperature", isVisitorTemperature);
        notifyIntent.putExtra("visitorHealthValue", visitorHealthValue);
        notifyIntent.putExtra("identifier", identifier);
        notifyIntent.putExtra("deeplink", deeplink);
        notifyIntent.putExtra("isCollectCourierEnabled", isCollectCourierEnabled);
        notifyIntent.putExtra("uiData", uiData);
        notifyIntent.putExtra("gaClick", gaClick);
        notifyIntent.putExtra("eventName", eventName);
        // optString returns an empty string for a missing key, so a uiData without viewBtnText
        // leaves the layout's own button text in place; only malformed JSON restores Take Action.
        String viewBtnText = "Take Action";
        boolean isNativeLaunch = false;
        try {
            JSONObject approvalData = new JSONObject(uiData);
            viewBtnText = approvalData.optString("viewBtnText");
            isNativeLaunch = approvalData.optBoolean("isNativeLaunch");
        } catch (JSONException e) {
            viewBtnText = "Take Action";
        }
        // With NEW_TASK, CLEAR_TASK replaces any existing task of the approval screen, so the
        // screen starts in a fresh task.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent notifyPendingIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getActivity(DoorAppController.getInstance().getApplicationContext(),
                                0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                        PendingIntent.getActivity(DoorAppController.getInstance().getApplicationContext(),
                                0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // get custom layout remote views
        RemoteViews expandedNotificationLayout = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_layout);
        // The expanded layout carries the title, the message and the action button text.
        expandedNotificationLayout.setTextViewText(R.id.hood_notification_title, title);
        expandedNotificationLayout.setTextViewText(R.id.hood_notification_sub_title, bigMessage);
        if (!TextUtils.isEmpty(viewBtnText)) {
            expandedNotificationLayout.setTextViewText(R.id.btnAction, viewBtnText);
        }
        // With isNativeLaunch set, the one tappable view wired to notifyPendingIntent is shown and
        // mainLayout is hidden; otherwise that view is hidden and mainLayout is shown.
        if (isNativeLaunch) {
            expandedNotificationLayout.setViewVisibility(2131363820, View.VISIBLE);
            expandedNotificationLayout.setOnClickPendingIntent(2131363820, notifyPendingIntent);
            expandedNotificationLayout.setViewVisibility(R.id.mainLayout, View.GONE);
        } else {
            expandedNotificationLayout.setViewVisibility(2131363820, View.GONE);
            expandedNotificationLayout.setViewVisibility(R.id.mainLayout, View.VISIBLE);
        }

        // The small layout, used for heads-up, has the title only and the same button handling.
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_layout_small);
        notificationLayout.setTextViewText(R.id.hood_notification_title, title);
        if (!TextUtils.isEmpty(viewBtnText)) {
            notificationLayout.setTextViewText(R.id.btnAction, viewBtnText);
        }
        if (isNativeLaunch) {
            notificationLayout.setViewVisibility(2131363820, View.VISIBLE);
            notificationLayout.setOnClickPendingIntent(2131363820, notifyPendingIntent);
            notificationLayout.setViewVisibility(R.id.mainLayout, View.GONE);
        } else {
            notificationLayout.setViewVisibility(2131363820, View.GONE);
            notificationLayout.setViewVisibility(R.id.mainLayout, View.VISIBLE);
        }

        //If its autoApproved hide the extra buttons
        if (isAutoApproved) {
            expandedNotificationLayout.setViewVisibility(R.id.mainLayout, View.GONE);
            notificationLayout.setViewVisibility(R.id.mainLayout, View.GONE);
        } else {
            // Deny and allow both broadcast to NotificationActionReceiver with request code 0 and
            // are kept apart by their action strings. Each carries the visit id, the notification
            // id, the uniqueCode as its tag and a messageType-eventName category.
            Intent notifyIntent23 = new Intent(context, NotificationActionReceiver.class);
            notifyIntent23.setAction("deny");
            notifyIntent23.putExtra("id", "123");
            notifyIntent23.putExtra("notificationID", notificationId);
            notifyIntent23.putExtra("messageType", typeOfTransation);
            notifyIntent23.putExtra("uniqueCode", uniqueCode);
            notifyIntent23.putExtra("notificationTAG", "" + uniqueCode);
            notifyIntent23.putExtra("visitId", visitId);
            notifyIntent23.putExtra("eventCategory", typeOfTransation + "-" + eventName);
            notifyIntent23.putExtra("gaClick", gaClick);
            PendingIntent denyButtonIntent =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.getBroadcast(context, 0, notifyIntent23, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                            PendingIntent.getBroadcast(context, 0, notifyIntent23, PendingIntent.FLAG_UPDATE_CURRENT);
            expandedNotificationLayout.setOnClickPendingIntent(R.id.hood_deny_button, denyButtonIntent);
            notificationLayout.setOnClickPendingIntent(R.id.hood_deny_button, denyButtonIntent);

            // intent for Accept button
            Intent buttonIntent1 = new Intent(context, NotificationActionReceiver.class);
            buttonIntent1.setAction("allow");
            buttonIntent1.putExtra("id", "123");
            buttonIntent1.putExtra("notificationID", notificationId);
            buttonIntent1.putExtra("messageType", typeOfTransation);
            buttonIntent1.putExtra("uniqueCode", uniqueCode);
            buttonIntent1.putExtra("notificationTAG", "" + uniqueCode);
            buttonIntent1.putExtra("visitId", visitId);
            buttonIntent1.putExtra("eventCategory", typeOfTransation + "-" + eventName);
            buttonIntent1.putExtra("gaClick", gaClick);
            PendingIntent acceptButtonIntent =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.getBroadcast(context, 0, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                            PendingIntent.getBroadcast(context, 0, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
            expandedNotificationLayout.setOnClickPendingIntent(R.id.hood_allow_button, acceptButtonIntent);
            notificationLayout.setOnClickPendingIntent(R.id.hood_allow_button, acceptButtonIntent);
        }

        // REMOVE_NOTI_SCREEN deletes this preference. Only requests that have profile JSON and are
        // not auto-approved are stored, and the model's profile id is set from visitId.
        if (!isAutoApproved && profileAndVisitJson != null) {
            ApprovalNotificationModel notificationModel = new ApprovalNotificationModel();
            notificationModel.setProfileId(visitId);
            notificationModel.setTrackIdentifier(identifier);
            notificationModel.setNotificationId(notificationId);
            notificationModel.setProfileAndVisitJson(profileAndVisitJson);
            PreferenceStore.getInstance().putObject(this, "approvalNotificationData", notificationModel);
        }
        // No sound is set on the builder; with the silent channel, audio comes only from the
        // explicit ringing below.
        Builder notificationBuilder =
                new Builder(context, channelId)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.logo_transparent_new)
                        .setBadgeIconType(2131230974)
                        .setContentTitle(title)
                        .setTicker(title)
                        .setChannelId(channelId)
                        .setGroup(channelName)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentText(bigMessage)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setDeleteIntent(createDismissIntent(notificationId, context, typeOfTransation, eventName, uniqueCode));

        // decorate notification according to android version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the full-screen intent is always set, and the small layout
            // becomes the heads-up view only for requests that are not auto-approved.
            notificationBuilder.setFullScreenIntent(notifyPendingIntent, true);
            if (!isAutoApproved) {
                notificationBuilder.setCustomHeadsUpContentView(notificationLayout);
            }
            notificationBuilder.setCustomContentView(expandedNotificationLayout);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            startActivity(notifyIntent);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(bigMessage);
            notificationBuilder.setStyle(bigTextStyle);
            startActivity(notifyIntent);
        } else {
            if (!isAutoApproved) {
                notificationBuilder.setCustomHeadsUpContentView(notificationLayout);
            }
            notificationBuilder.setCustomContentView(expandedNotificationLayout);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            startActivity(notifyIntent);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notifyIntent);
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                ) :
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        // Replaces DEFAULT_ALL, so the default sound is dropped while vibration and lights remain.
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        notificationBuilder.setContentIntent(pi);
        Notification notification = notificationBuilder.build();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            if (b2 != null && b2.optString("show").equalsIgnoreCase("true")) {
                if (b2.optString("title").equalsIgnoreCase("allow")) {
                    notificationBuilder.addAction(R.drawable.ic_allow_button_icon, "" + b2.optString("title"), createAllowButtonIntent(context, notificationId, typeOfTransation, eventName, visitId, notificationBuilder));
                }
                if (b2.optString("title").equalsIgnoreCase("deny")) {
                    notificationBuilder.addAction(R.drawable.ic_deny_button_icon, "" + b2.optString("title"), createDenyButtonIntent(context, notificationId, typeOfTransation, eventName, visitId));
                }
                if (b2.optString("title").equalsIgnoreCase("call")) {
                    notificationBuilder.addAction(R.drawable.ic_call_button_icon, "" + b2.optString("title"), createDialerIntent(context, notificationId, typeOfTransation, eventName));
                }
            }
            if (b1 != null && b1.optString("show").equalsIgnoreCase("true")) {
                if (b1.optString("title").equalsIgnoreCase("allow")) {
                    notificationBuilder.addAction(R.drawable.ic_allow_button_icon, "" + b1.optString("title"), createAllowButtonIntent(context, notificationId, typeOfTransation, eventName, visitId, notificationBuilder));
                }
                if (b1.optString("title").equalsIgnoreCase("deny")) {
                    PendingIntent pendingIntent = createDenyButtonIntent(context, notificationId, typeOfTransation, eventName, visitId);
                    notificationBuilder.addAction(R.drawable.ic_deny_button_icon, "" + b1.optString("title"), pendingIntent);
                }
                if (b1.optString("title").equalsIgnoreCase("call")) {
                    notificationBuilder.addAction(R.drawable.ic_call_button_icon, "" + b1.optString("title"), createDialerIntent(context, notificationId, typeOfTransation, eventName));
                }
            }
        }

        int idff = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (idff != 0) {
            if (notification.contentIntent != null && notification.contentView != null) {
                notification.contentView.setViewVisibility(idff, View.INVISIBLE);
            }
            if (notification.headsUpContentView != null) {
                notification.headsUpContentView.setViewVisibility(idff, View.INVISIBLE);
            }
            if (notification.bigContentView != null) {
                notification.bigContentView.setViewVisibility(idff, View.INVISIBLE);
            }
        }

        // A channel the user set to IMPORTANCE_NONE counts as disabled: this is logged, and both
        // the one-shot vibration and the normal-mode ringtone are skipped.
        boolean isNotificationDisabledFlag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() != null) {
            NotificationChannel channel = DoorUtilities.getNotificationChannel(channelId);
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                DoorUtilities.getInstance().logEventWithContext(this, "notification_disabled", null);
                isNotificationDisabledFlag = true;
            }
        }

        if (!DoorUtilities.getInstance().areNotificationsDisabled(DoorAppController.getInstance()) && !isNotificationDisabledFlag)
            DoorUtilities.getInstance().vibrateOneShot();

        AudioManager audioManager = (AudioManager) DoorAppController.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Vibrate mode plays the vibration pattern. Normal mode plays the pattern and the ringtone
        // unless a call is active or notifications are off, and otherwise logs the ring and media
        // volumes. Silent mode and unknown modes still play the vibration pattern.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                AppLogger.info("MyApp", "Vibrate mode");
                DoorUtilities.getInstance().playVibrationPattern();
                DoorUtilities.getInstance().logEventWithContext(this, "APPROVAL_RING_VIBRATE", null);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                AppLogger.info("MyApp", "Normal mode");
                DoorUtilities.getInstance().logEventWithContext(this, "APPROVAL_RING_NORMAL", null);
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL && !DoorUtilities.getInstance().areNotificationsDisabled(DoorAppController.getInstance()) && !isNotificationDisabledFlag) {
                    DoorUtilities.getInstance().playVibrationPattern();
                    VolumeWrapper.getInstance().playNotificationRingtone();
                } else {
                    HashMap analyticsMap = new HashMap();
                    analyticsMap.put("ringerMode", "" + audioManager.getRingerMode());
                    analyticsMap.put("mode", "" + audioManager.getMode());
                    analyticsMap.put("ringVolume", "" + audioManager.getStreamVolume(AudioManager.STREAM_RING));
                    analyticsMap.put("mediaVolume", "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    analyticsMap.put("notificationDisabled", "" + DoorUtilities.getInstance().areNotificationsDisabled(DoorAppController.getInstance()));
                    DoorUtilities.getInstance().logEventWithContext(this, "APPROVAL_RING_FAILED", analyticsMap);
                }
                break;
            case AudioManager.RINGER_MODE_SILENT:
                AppLogger.info("MyApp", "Silent mode");
                DoorUtilities.getInstance().logEventWithContext(this, "APPROVAL_RING_SILENT", null);
                DoorUtilities.getInstance().playVibrationPattern();
                break;
            default:
                DoorUtilities.getInstance().playVibrationPattern();
                HashMap analyticsMap = new HashMap();
                analyticsMap.put("ringerMode", "" + audioManager.getRingerMode());
                analyticsMap.put("mode", "" + audioManager.getMode());
                DoorUtilities.getInstance().logEventWithContext(this, "APPROVAL_RING_FAILED", analyticsMap);
                break;
        }

        // Posted untagged under notificationId, so clearNotification(lastNotificationId) can
        // remove it.
        notificationManager.notify(notificationId, notification);

        // Voice approval: with the microphone allowed (and speech not turned off in the society's
        // "pref_enable_speech"), the resident can answer aloud, as with the notification's buttons.
        com.app.nobrokerhood.models.SpeechModel speech = DoorUtilities.getCachedObject(context, "pref_enable_speech", "speech_to_text", com.app.nobrokerhood.models.SpeechModel.class);
        // A missing speech setting counts as enabled. Only an explicit false, an auto-approved
        // request, or a missing RECORD_AUDIO grant skips the recogniser. It starts as a foreground
        // service, which on Android 8 and later must call startForeground soon after starting.
        if (!isAutoApproved && (speech == null || !Boolean.FALSE.equals(speech.getEnabled()))
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Intent voiceIntent = new Intent(context, com.app.nobrokerhood.services.CustomRecognitionService.class);
            voiceIntent.putExtra("notificationID", notificationId);
            voiceIntent.putExtra("notificationTAG", "" + uniqueCode);
            voiceIntent.putExtra("visitId", visitId);
            voiceIntent.putExtra("eventCategory", typeOfTransation + "-" + eventName);
            ContextCompat.startForegroundService(context, voiceIntent);
        }
    }

    /**
     * Static bridge used by the Glide callback, which reaches the service through its
     * outer-instance reference.
     */
    static void onLargeIconLoaded(DoorFirebaseMessagingService service, Builder noti, int notiId, int eventCategory, String groupTag, String forumId, boolean isForum) {
        service.showLargeIconNotification(noti, notiId, eventCategory, groupTag, forumId, isForum);
    }

    /**
     * Non-forum entry point: no forum id and isForum false, so the summary uses channelGroupId and
     * channelName.
     */
    private void addLargeIconAndShow(Builder notificationBuilder, int notificationId, String imageUrl, int eventCategory, String groupTag, Bitmap bitmap) {
        loadLargeIconAndShow(notificationBuilder, notificationId, imageUrl, eventCategory, groupTag, bitmap, null, false);
    }

    /**
     * There are three paths. A given bitmap, or a null URL, posts at once. A URL is loaded by
     * Glide and posted from its callback after this method has returned, with the launcher icon
     * used on failure. The builder is shared with that callback, so callers must not change it
     * after this call.
     */
    private void loadLargeIconAndShow(final Builder notificationBuilder, final int notificationId, String imageUrl, final int eventCategory, final String groupTag, Bitmap bitmap, final String forumId, final boolean isForum) {
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
            showLargeIconNotification(notificationBuilder, notificationId, eventCategory, groupTag, forumId, isForum);
            return;
        }
        if (imageUrl == null) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.ic_app_launcher_round));
            showLargeIconNotification(notificationBuilder, notificationId, eventCategory, groupTag, forumId, isForum);
        } else {
            // Glide delivers the target callbacks on the main thread, so on this path the post
            // happens there rather than on the calling thread.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(imageUrl);
            requestBuilder = requestBuilder.clone();
            requestBuilder.into(new CustomTarget<Bitmap>() {
                // Nothing to release: the bitmap has already been handed to the builder.
                @Override
                public void onLoadCleared(@Nullable Drawable arg) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    AppLogger.debug("DoorFirebaseMessagingSe", "onLoadFailed: large notification image loading failed");
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.ic_app_launcher_round));
                    onLargeIconLoaded(DoorFirebaseMessagingService.this, notificationBuilder, notificationId, eventCategory, groupTag, forumId, isForum);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    notificationBuilder.setLargeIcon(resource);
                    onLargeIconLoaded(DoorFirebaseMessagingService.this, notificationBuilder, notificationId, eventCategory, groupTag, forumId, isForum);
                }
            });
        }
    }

    /**
     * Posts the notification with groupTag as its tag, so only a cancel with that tag and id
     * removes it, then posts the group summary.
     */
    private void showLargeIconNotification(Builder notificationBuilder,
                                           int notificationId, int eventCategory, String groupTag, String forumId, boolean isForum) {
        Notification notification = notificationBuilder.build();
        int subTitleId = getApplicationContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (subTitleId != 0) {
            if (notification.contentIntent != null && notification.contentView != null) {
                notification.contentView.setViewVisibility(subTitleId, View.INVISIBLE);
            }
            if (notification.headsUpContentView != null) {
                notification.headsUpContentView.setViewVisibility(subTitleId, View.INVISIBLE);
            }
            if (notification.bigContentView != null) {
                notification.bigContentView.setViewVisibility(subTitleId, View.INVISIBLE);
            }
        }
        // Tagged notify: an untagged cancel with the same id, as in clearNotification, does not
        // remove this notification.
        notificationManager.notify(groupTag, notificationId, notification);

        // For forum groups the summary id is a hash of the group key. HashCodeBuilder(11, 5)
        // computes 11 times 5 plus the key's hashCode, times 5, plus 5; a key whose hashCode is 97
        // gives 152, then 765.
        int groupId = channelGroupId;
        if (!TextUtils.isEmpty(forumId) && isForum) {
            HashCodeBuilder builder = new HashCodeBuilder(11, 5);
            Integer hashValue = builder.append(forumId).append(5).build();
            groupId = hashValue.intValue();
        }
        showSimpleNotification(groupId, notificationManager, forumId, isForum);
    }


    /**
     * Visit call screen, used for auto-approved check-ins (isApprovalFlow false: silent channel
     * plus the auto_approve sound) and for PAC cards (true: normal channel, visitor fields from
     * uiData). incomingCallIntent opens DoorSplashScreen straight away with the visit details, and
     * mainIntent is the tap target.
     */
    private void showCallNotification(Context context, int notificationId,
                                      String title,
                                      String bigMessage,
                                      String smallMessage,
                                      String deepLink,
                                      String typeOfTransation,
                                      String eventName,
                                      String uniqueCode, String pushId,
                                      String profile,
                                      String societyId, String apartmentId,
                                      String hybridUrl,
                                      String visitorType,
                                      String company,
                                      String subCompany,
                                      String pageSource,
                                      String visitorName,
                                      String visitorFlat,
                                      String visitorImage,
                                      String visitorSociety,
                                      Boolean isApprovalFlow) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        lastNotificationId = notificationId;
        // isSilent is the inverse of isApprovalFlow, and because an existing channel keeps its
        // sound, the first call for a given channel id decides it.
        createNotificationChannel(channelId, channelName, channelDescription, !isApprovalFlow);
        Intent mainIntent = new Intent(DoorAppController.getInstance().getApplicationContext(),
                DoorSplashScreen.class);
        mainIntent.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
        mainIntent.putExtra("messageType", typeOfTransation);
        mainIntent.putExtra("uniqueCode", uniqueCode);
        mainIntent.putExtra("deeplink", deepLink);
        mainIntent.putExtra("gaClick", gaClick);
        // The tap target's visitId extra is the pushId: the payload's pushId, or uiData's
        // identifier.
        mainIntent.putExtra("visitId", pushId);
        mainIntent.putExtra("notificationId", notificationId);
        if (societyId != null) {
            mainIntent.putExtra("societyId", societyId);
        }
        if (apartmentId != null) {
            mainIntent.putExtra("apartmentId", apartmentId);
        }
        if (!TextUtils.isEmpty(hybridUrl)) {
            mainIntent.putExtra("hybridUrl", hybridUrl);
        }
        Intent incomingCallIntent = new Intent(DoorAppController.getInstance().getApplicationContext(),
                DoorSplashScreen.class);
        // In the approval flow, the visitor fields from uiData are copied and the status is
        // approved.
        if (isApprovalFlow) {
            incomingCallIntent.putExtra("visitorType", visitorType);
            incomingCallIntent.putExtra("company", company);
            incomingCallIntent.putExtra("subCompany", subCompany);
            incomingCallIntent.putExtra("pageSource", pageSource);
            incomingCallIntent.putExtra("visitorName", visitorName);
            incomingCallIntent.putExtra("visitorFlat", visitorFlat);
            incomingCallIntent.putExtra("visitorImage", visitorImage);
            incomingCallIntent.putExtra("visitorSociety", visitorSociety);
            incomingCallIntent.putExtra("fromCheckIN", true);
            incomingCallIntent.putExtra("notificationStatus", "approved");
            incomingCallIntent.putExtra("deeplink", "BannerCardActivity");
            incomingCallIntent.putExtra("notificationId", notificationId);
        }
        // Fields from the profile JSON overwrite those extras. Flat, visitor name, society and
        // photo each go on incomingCallIntent, and on mainIntent only when deepLink is
        // BannerCardActivity in any letter case. A null deepLink throws inside the try and skips
        // the remaining fields; any failure is logged and the intents keep what they already had.
        if (profile != null) {
            try {
                JSONObject object = new JSONObject(profile);
                if (object.optJSONObject("visit") != null &&
                        object.optJSONObject("visit").optJSONObject("visitingApartment") != null
                        && object.optJSONObject("visit").optJSONObject("visitingApartment").optString("name") != null) {
                    incomingCallIntent.putExtra("visitorFlat", object.optJSONObject("visit").optJSONObject("visitingApartment").optString("name"));
                    if (deepLink.equalsIgnoreCase("BannerCardActivity")) {
                        mainIntent.putExtra("visitorFlat", object.optJSONObject("visit").optJSONObject("visitingApartment").optString("name"));
                    }
                }
                if (object.optJSONObject("visit") != null &&
                        object.optJSONObject("visit").optString("visitorName") != null
                        && object.optString("accompanyingGuests") != null) {
                    incomingCallIntent.putExtra("visitorName", object.optJSONObject("visit").optString("visitorName"));
                    if (deepLink.equalsIgnoreCase("BannerCardActivity")) {
                        mainIntent.putExtra("visitorName", object.optJSONObject("visit").optString("visitorName"));
                    }
                }
                if (object.optJSONObject("visit") != null &&
                        object.optJSONObject("visit").optJSONObject("society") != null
                        && object.optJSONObject("visit").optJSONObject("society").optString("name") != null) {
                    incomingCallIntent.putExtra("visitorSociety", object.optJSONObject("visit").optJSONObject("society").optString("name"));
                    if (deepLink.equalsIgnoreCase("BannerCardActivity")) {
                        mainIntent.putExtra("visitorSociety", object.optJSONObject("visit").optJSONObject("society").optString("name"));
                    }
                }
                if (object.optJSONObject("visit") != null &&
                        object.optJSONObject("visit").optJSONObject("visitorProfile") != null
                        && object.optJSONObject("visit").optJSONObject("visitorProfile").optString("profilePic") != null) {
                    incomingCallIntent.putExtra("visitorImage", object.optJSONObject("visit").optJSONObject("visitorProfile").optString("profilePic"));
                    if (deepLink.equalsIgnoreCase("BannerCardActivity")) {
                        mainIntent.putExtra("visitorImage", object.optJSONObject("visit").optJSONObject("visitorProfile").optString("profilePic"));
                    }
                }
                // A profile always sets the status to AUTO_APPROVED, replacing the approved status
                // set above in the approval flow.
                incomingCallIntent.putExtra("notificationStatus", "AUTO_APPROVED");
                incomingCallIntent.putExtra("notificationId", notificationId);
                incomingCallIntent.putExtra("visitJson", profile);
                incomingCallIntent.putExtra("deeplink", "BannerCardActivity");

                if (deepLink.equalsIgnoreCase("BannerCardActivity")) {
                    mainIntent.putExtra("notificationStatus", "AUTO_APPROVED");
                    mainIntent.putExtra("notificationId", notificationId);
                    mainIntent.putExtra("visitJson", profile);
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        // Both intents start a fresh task. The full-screen PendingIntent uses request code 0,
        // while the tap intent below uses notificationId.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        incomingCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent fullScreenPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getActivity(DoorAppController.getInstance().getApplicationContext(), 0, incomingCallIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getActivity(DoorAppController.getInstance().getApplicationContext(), 0, incomingCallIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        Builder notificationBuilder =
                new Builder(context, channelId)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.logo_transparent_new)
                        .setBadgeIconType(2131230974)
                        .setContentTitle(title)
                        .setTicker(title)
                        .setChannelId(channelId)
                        .setGroup(channelName)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setContentText(bigMessage)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setSubText(smallMessage)
                        .setDeleteIntent(createDismissIntent(notificationId, context,
                                typeOfTransation, eventName, uniqueCode));

        // The call screen is started directly in every branch; Android 10 and later also attach it
        // as the full-screen intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notificationBuilder.setFullScreenIntent(fullScreenPendingIntent, true);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            startActivity(incomingCallIntent);

        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(bigMessage);
            notificationBuilder.setStyle(bigTextStyle);
            startActivity(incomingCallIntent);
        } else {
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            startActivity(incomingCallIntent);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(mainIntent);

        PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE) :
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        Notification notification = notificationBuilder.build();

        // Only auto-approved visits play the auto_approve sound, matching the silent channel
        // created for them.
        if (!isApprovalFlow) {
            playRingtone("auto_approve");
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Forum push. It is skipped while the forum screen is visible or no one is logged in.
     * Otherwise the text is escaped and its mention tags are replaced, the line is added to
     * forumMessages, a reply action is added unless the push is a like, and the notification is
     * posted with the forum id as its tag and the society group key as its group.
     */
    private void showForumNotification(DoorFirebaseMessagingService service,
                                       int notificationId,
                                       String title,
                                       String bigMessage,
                                       String smallMessage,
                                       String deepLink,
                                       String societyId,
                                       String forumId,
                                       String replyId,
                                       String imageUrl,
                                       boolean isForumOrReplyLike,
                                       String channelId,
                                       String groupId,
                                       String forumData) {
        AppLogger.verbose("DoorFirebaseMessagingSe", "received ID: notifyAboutCheckinCheckOut deepLink chat message : " + bigMessage);
        if (ForumDetailOrReplyActivity.activityVisible) {
            return;
        }
        String user_email = PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "user_email", "");
        if (user_email == null || user_email.equalsIgnoreCase(""))
            return;
        if (forumMessages == null) {
            forumMessages = new ArrayList<>();
        }
        String message = bigMessage;
        if (!TextUtils.isEmpty(bigMessage)) {
            // The escaped text is wrapped in a SpannableStringBuilder because replaceMentionTags
            // works on spannable text.
            String cookedText = JsEscaper.escape(bigMessage);
            SpannableStringBuilder builder = new SpannableStringBuilder(cookedText);
            message = DoorUtilities.getInstance().replaceMentionTags(builder);
        }
        // The list's size after this add decides isMultipleForumMessage below.
        forumMessages.add(new ChatModel(message, forumId, null, notificationId));
        notificationManager = (NotificationManager) DoorAppController.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The group key is passed as the channel name, and the channel is created with sound.
        createNotificationChannel(channelId, groupId, channelDescription, false);

        NotificationCompat.Action action = null;
        if (!isForumOrReplyLike) {
            // The reply goes to NotificationActionReceiver with the society, forum and reply ids.
            // The request code notificationId keeps each notification's reply intent separate, and
            // the typed text is stored under the RemoteInput key NotificationReply.
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent forumRequestReplyIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.getBroadcast(DoorAppController.getInstance().getApplicationContext(), notificationId,
                            new Intent(
                                    DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class
                            ).putExtra("keyintenthelp", 101)
                                    .putExtra("notificationId", notificationId)
                                    .putExtra("societyId", societyId)
                                    .putExtra("forumId", forumId)
                                    .putExtra("replyId", replyId),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                    PendingIntent.getBroadcast(DoorAppController.getInstance().getApplicationContext(), notificationId,
                            new Intent(
                                    DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class
                            ).putExtra("keyintenthelp", 101)
                                    .putExtra("notificationId", notificationId)
                                    .putExtra("societyId", societyId)
                                    .putExtra("forumId", forumId)
                                    .putExtra("replyId", replyId),
                            PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteInput remoteInput = new RemoteInput.Builder("NotificationReply")
                    .setLabel(getString(R.string.post_reply)).build();
            action = new NotificationCompat.Action.Builder(R.drawable.ic_arrow_right,
                    getString(R.string.reply), forumRequestReplyIntent).addRemoteInput(remoteInput).build();
        }

        Builder notificationBuilder = new Builder(DoorAppController.getInstance().getApplicationContext(), channelId)
                .setColor(ContextCompat.getColor(DoorAppController.getInstance().getApplicationContext(), R.color.colorPrimary))
                .setSmallIcon(R.drawable.logo_transparent_new)
                .setLargeIcon(BitmapFactory.decodeResource(DoorAppController.getInstance().getApplicationContext().getResources(), R.drawable.ic_app_launcher_round))
                .setContentTitle(title)
                .setTicker(title)
                .setGroup(groupId)
                .setChannelId(channelId)
                .setContentText(DoorUtilities.buildStyledText(message));

        if (action != null && !isForumOrReplyLike) {
            notificationBuilder.addAction(action);
        }
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // SINGLE_TOP lets an already open forum screen receive the new intent instead of starting
        // a second copy.
        Intent forumRequestIntent = new Intent(DoorAppController.getInstance().getApplicationContext(), ForumDetailOrReplyActivity.class);
        AppLogger.warning("chat_notification", "forumList:" + forumMessages.size());
        if (forumMessages.size() > 1) {
            forumRequestIntent.putExtra("isMultipleForumMessage", true);
        } else {
            forumRequestIntent.putExtra("isMultipleForumMessage", false);
        }
        DoorUtilities.getInstance().logEventWithContext(this, "notification_forumlike_open", null);
        forumRequestIntent.putExtra("chatSocietyId", societyId);
        forumRequestIntent.putExtra("chatForumId", forumId);
        forumRequestIntent.putExtra("chatReplyId", replyId);
        forumRequestIntent.putExtra("isForumOrReplyLike", isForumOrReplyLike);
        forumRequestIntent.putExtra("uniqueCode", "" + uniqueCode);
        forumRequestIntent.putExtra("directForumPage", "true");
        forumRequestIntent.putExtra("gaClick", gaClick);
        if (forumData != null) {
            forumRequestIntent.putExtra("forumData", forumData);
        }
        forumRequestIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(DoorAppController.getInstance().getApplicationContext());
        // Adds the Intent that starts the Activity to the top of the stack
        Intent homeIntent = new Intent(service, HomeActivity.class);
        homeIntent.putExtra("directForumPage", "true");
        // Back from the forum page leads to HomeActivity, because the stack holds HomeActivity
        // first and the forum screen on top of it.
        stackBuilder.addNextIntent(homeIntent);
        stackBuilder.addNextIntent(forumRequestIntent);
        PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE) :
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setStyle(buildNotificationStyle(message, title, imageUrl, true));
        notificationBuilder.setAutoCancel(true);
        //Handling Swipe
        notificationBuilder.setDeleteIntent(createDismissIntent(notificationId, DoorAppController.getInstance().getApplicationContext(), "CHAT", "chat_message", uniqueCode));
        AppLogger.warning("chat_notification", "new notification::" + chatMessages.size());
        // Argument order matters here. The forum id fills the groupTag slot and becomes the
        // notification tag that REMOVE_NOTI_SCREEN cancels by. The group key fills the forumId
        // slot, so the summary's group and hashed id follow setGroup(groupId).
        loadLargeIconAndShow(notificationBuilder, notificationId, channelImageUrl, 154, forumId, null, groupId, true);
    }

    /**
     * Without an image URL, or with the literal string null, a BigTextStyle carries the text, and
     * forum text goes through buildStyledText. Otherwise the image is fetched synchronously with
     * Glide's submit().get(), which Glide refuses on the main thread, so callers must be on a
     * worker thread. A failed load still returns a BigPictureStyle, only without the picture.
     */
    private NotificationCompat.Style buildNotificationStyle(String messageBody, String title, String imageUrlFromPayload, boolean isForum) {
        if (TextUtils.isEmpty(imageUrlFromPayload) || imageUrlFromPayload.equalsIgnoreCase("null")) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            if (isForum) {
                bigTextStyle.setSummaryText(DoorUtilities.buildStyledText(messageBody));
                bigTextStyle.bigText(DoorUtilities.buildStyledText(messageBody));
            } else {
                bigTextStyle.setSummaryText(messageBody);
                bigTextStyle.bigText(messageBody);
            }
            return bigTextStyle;
        }

        Bitmap bitmapImage = null;

        Future<Bitmap> bitmapInfo = null;
        try {
            bitmapInfo = Glide.with(DoorAppController.getInstance()
                    .getApplicationContext())
                    .asBitmap()
                    .load(imageUrlFromPayload)
                    .clone()
                    .submit();
            // get() blocks until the download finishes or fails; a failure is printed and leaves
            // bitmapImage null.
            bitmapImage = bitmapInfo.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        if (isForum) {
            bigPictureStyle.setSummaryText(DoorUtilities.buildStyledText(messageBody));
        } else {
            bigPictureStyle.setSummaryText(messageBody);
        }
        bigPictureStyle.setBigContentTitle(title);
        if (bitmapImage != null) {
            bigPictureStyle.bigPicture(bitmapImage);
        }
        return bigPictureStyle;
    }

    // Group summary for the channel group, or for the forum group when isForum is set
    private void showSimpleNotification(int notificationIdBulletin, NotificationManager manager, String forumId, boolean isForum) {

        // The summary's group is channelName, or the forum group key for forum calls that supply
        // one; its inbox line comes from getForumSubtitle.
        Notification simpleNotification = new Builder(DoorFirebaseMessagingService.this.getApplicationContext(), channelId)
                .setContentTitle(channelDescription)
                .setContentText(channelDescription)
                .setColor(ContextCompat.getColor(DoorAppController.getInstance().getApplicationContext(), R.color.colorPrimary))
                .setSmallIcon(R.drawable.logo_transparent_new)
                .setStyle(new NotificationCompat.InboxStyle().addLine(getForumSubtitle(forumId, isForum)))
                .setGroup(TextUtils.isEmpty(forumId) || !isForum ? channelName : forumId)
                .setAutoCancel(true)
                .setGroupSummary(true)
                .build();
        // Forum summaries use the tag forum_tag, the same tag that REMOVE_NOTI_SCREEN's forum path
        // passes to cancelTaggedNotifications.
        if (isForum) {
            manager.notify("forum_tag", notificationIdBulletin, simpleNotification);
        } else {
            manager.notify(notificationIdBulletin, simpleNotification);
        }

    }

    /**
     * Static and catches every exception, so the approval timer thread, REMOVE_NOTI_SCREEN and
     * GENERAL's ENTRY_APPROVED check can all call it without guarding.
     */
    public static void stopRingtone() {
        try {
            VolumeWrapper.getInstance().stopRingtone("DoorFirebaseMessagingService stopRingtone");
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Plays a raw resource once through RingtoneManager: auto_approve becomes raw/auto_approve
     * under the app's android.resource URI. An empty name returns early. When the URI cannot be
     * opened, getRingtone returns null, and the resulting exception is logged.
     */
    private void playRingtone(String sound) {

        try {
            if (TextUtils.isEmpty(sound)) {
                return;
            }
            sound = "raw/" + sound.trim();

            Uri uri = Uri.parse("android.resource://com.app.nobrokerhood/" + sound);
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
            ringtone.play();

        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Tells the server, through ApiRepository, that this push reached the device, with status
     * RECEIVED.
     */
    private void sendPushReceivedEvent(String pushId) {
        new ApiRepository().updatePushStatus(pushId, "RECEIVED");
    }

    /**
     * Only payloads with a pushId are reported, with every 0: removed from it, as with the message
     * id in onMessageReceived.
     */
    private void sendPushReceivedFromPayload(HashMap map) {
        if (map != null && map.containsKey("pushId")) {
            sendPushReceivedEvent(map.get("pushId").toString().replace("0:", ""));
        }
    }

    /**
     * Dismiss intent with no thread id or channel name; both are left out of the extras.
     */
    protected PendingIntent createDismissIntent(int NotificationId, Context context, String messageType, String eventName, String uniqueCode) {
        return createDismissIntentWithThread(NotificationId, context, messageType, eventName, uniqueCode, null);
    }

    protected PendingIntent createDismissIntentWithThread(int NotificationId, Context context, String messageType, String eventName, String uniqueCode, String threadId) {
        return createDismissIntentFull(NotificationId, context, messageType, eventName, uniqueCode, threadId, null);
    }

    /**
     * Swipe-away broadcast to NotificationDismissBroadcastReceiver with request code
     * NotificationId and the action notification_cancelled; threadId and channelName are added
     * only when non-empty. The returned PendingIntent is mp.
     */
    protected PendingIntent createDismissIntentFull(int NotificationId, Context context, String messageType, String eventName, String uniqueCode, String threadId, String channelName) {
        Intent btnIntent = new Intent(context, NotificationDismissBroadcastReceiver.class);
        btnIntent.putExtra("messageType", messageType);
        btnIntent.putExtra("uniqueCode", uniqueCode);
        if (!TextUtils.isEmpty(threadId)) {
            btnIntent.putExtra("threadId", threadId);
        }
        btnIntent.putExtra("NotificationId", NotificationId);
        if (!TextUtils.isEmpty(channelName)) {
            btnIntent.putExtra("channelName", channelName);
        }
        btnIntent.setAction("notification_cancelled");
        PendingIntent mp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, NotificationId, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getBroadcast(context, NotificationId, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this)
                .setDeleteIntent(mp);
        return mp;
    }

    /**
     * Chat push. It is skipped entirely, and not recorded, while the chat screen is visible.
     * Otherwise it records the line, rebuilds a MessagingStyle from every recorded line of the
     * same thread, and reposts under the thread's first notification id, so the thread stays one
     * notification. Any exception is logged and nothing is posted.
     */
    private void showChatNotification(DoorFirebaseMessagingService service,
                                      int notificationId,
                                      String title,
                                      String bigMessage,
                                      String smallMessage,
                                      String deepLink,
                                      String societyId,
                                      String threadId) {
        AppLogger.verbose("chat_notification", "received ID: notifyAboutCheckinCheckOut deepLink chat message : " + bigMessage + ",threadId:" + threadId);

        if (ChatActivity.chatVisible) {
            return;
        }
        if (chatMessages == null) {
            chatMessages = new ArrayList<>();
        }

        String message = bigMessage;
        if (!TextUtils.isEmpty(bigMessage)) {
            String cookedText = JsEscaper.escape(bigMessage);
            SpannableStringBuilder builder = new SpannableStringBuilder(cookedText);
            message = DoorUtilities.getInstance().replaceMentionTags(builder);
        }
        try {
            String name;

            // The sender label comes from the title. Over ten characters keeps the first nine and
            // capitalises a leading letter: neighbour123 gives Neighbour. Two to ten characters
            // are capitalised: ab gives Ab. One character or an empty title stays as it is, and a
            // null title throws into the catch.
            if (title.length() > 10) {
                name = title.substring(0, 9);
                if (Character.isAlphabetic(name.charAt(0))) {
                    name = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
                }
            } else if (title.length() > 1) {
                name = title.substring(0, 1).toUpperCase() + title.substring(1, title.length());
            } else {
                name = title;
            }
            // The name is empty only for an empty title, and the fallback then stores that empty
            // title unchanged.
            if (!TextUtils.isEmpty(name)) {

                chatMessages.add(new ChatModel(message, threadId, name, notificationId));
            } else {

                if (title.length() > 8 && Character.isAlphabetic(title.charAt(0))) {
                    name = title.substring(0, 1).toUpperCase() + title.substring(1, title.length());
                } else {
                    name = title;
                }
                chatMessages.add(new ChatModel(message, threadId, name, notificationId));
            }

            // This login check comes after the line is recorded, so a logged-out device still
            // keeps the line in chatMessages.
            String user_email = PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "user_email", "");
            if (user_email == null || user_email.equalsIgnoreCase(""))
                return;
            NotificationCompat.MessagingStyle messagingStyle =
                    new NotificationCompat.MessagingStyle("Me");
            // The first matching entry's notification id becomes the thread's id, and later
            // entries are rewritten to it. Thread T with ids 111 and then 222 posts the second
            // message under 111, replacing the first notification instead of adding another.
            int NotiId = 0;
            for (ChatModel chatModel : chatMessages) {
                if (chatModel.getThreadId() != null && chatModel.getThreadId().equalsIgnoreCase(threadId)) {
                    if (NotiId == 0) {
                        NotiId = chatModel.getNotificationId();
                    } else {
                        chatModel.setNotificationId(NotiId);
                    }
                    messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(DoorUtilities.buildStyledText(chatModel.getText()), System.currentTimeMillis(), chatModel.getName()));
                }
            }

            notificationManager = (NotificationManager) DoorAppController.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(channelId, channelName, channelDescription, false);

            // The reply intent's request code is the thread's id, so all of one thread's replies
            // share one PendingIntent, whose extras FLAG_UPDATE_CURRENT refreshes on each new
            // message.
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(DoorAppController.getInstance().getApplicationContext(), NotiId != 0 ? NotiId : notificationId,
                    new Intent(
                            DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class
                    ).putExtra("keyintenthelp", 101)
                            .putExtra("notificationId", NotiId != 0 ? NotiId : notificationId)
                            .putExtra("chatThreadId", threadId)
                            .putExtra("societyId", societyId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) :
                    PendingIntent.getBroadcast(DoorAppController.getInstance().getApplicationContext(), NotiId != 0 ? NotiId : notificationId,
                            new Intent(
                                    DoorAppController.getInstance().getApplicationContext(), NotificationActionReceiver.class
                            ).putExtra("keyintenthelp", 101)
                                    .putExtra("notificationId", NotiId != 0 ? NotiId : notificationId)
                                    .putExtra("chatThreadId", threadId)
                                    .putExtra("societyId", societyId), PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteInput remoteInput = null;
            remoteInput = new RemoteInput.Builder("ChatReply")
                    .setLabel(getString(R.string.post_reply))
                    .build();
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(R.drawable.ic_arrow_right,
                            getString(R.string.reply), pendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();

            // Fixed title; the MessagingStyle set below carries the actual lines.
            Builder notificationBuilder = new Builder(DoorAppController.getInstance().getApplicationContext(), channelId)
                    .setColor(ContextCompat.getColor(DoorAppController.getInstance().getApplicationContext(), R.color.colorPrimary))
                    .setSmallIcon(R.drawable.logo_transparent_new)
                    .setLargeIcon(BitmapFactory.decodeResource(DoorAppController.getInstance().getApplicationContext().getResources(), R.drawable.ic_app_launcher_round))
                    .setContentTitle("You have a new message")
                    .setTicker("You have a new message")
                    .addAction(action)
                    .setGroup(channelName)
                    .setChannelId(channelId)
                    .setContentText(DoorUtilities.buildStyledText(message));
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

            // Tap opens DoorSplashScreen with the thread and society ids. isMultipleMessage says
            // whether more than one line is recorded across all threads, not only this one.
            Intent chatRequestIntent = new Intent(DoorAppController.getInstance().getApplicationContext(), DoorSplashScreen.class);

            AppLogger.warning("chat_notification", "chatlistsize:" + chatMessages.size());
            if (chatMessages.size() > 1) {
                chatRequestIntent.putExtra("isMultipleMessage", true);
            } else {
                chatRequestIntent.putExtra("isMultipleMessage", false);
            }

            chatRequestIntent.putExtra("chatSocietyId", societyId);
            chatRequestIntent.putExtra("chatThreadId", threadId);
            chatRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            chatRequestIntent.putExtra("uniqueCode", "" + uniqueCode);
            chatRequestIntent.putExtra("gaClick", gaClick);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(DoorAppController.getInstance().getApplicationContext());
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(chatRequestIntent);
            PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE) :
                    stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);
            if (chatMessages.size() > 10) {
                chatMessages = chatMessages.subList(chatMessages.size() - 10, chatMessages.size() - 1);
            }
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle("You have a new message");
            notificationBuilder.setStyle(messagingStyle);
            notificationBuilder.setAutoCancel(true);
            //Handling Swipe
            notificationBuilder.setDeleteIntent(createDismissIntentWithThread(notificationId, DoorAppController.getInstance().getApplicationContext(), "CHAT", "chat_message", uniqueCode, threadId));
            AppLogger.warning("chat_notification", "new notification: chat:" + chatMessages.size());
            AppLogger.debug("DoorFirebaseMessagingSe", (NotiId != 0 ? NotiId : notificationId) + "");
            // Posted with the tag chat_tag under the thread's id; when channelImageUrl is set, it
            // is fetched as the large icon before posting.
            addLargeIconAndShow(notificationBuilder, NotiId != 0 ? NotiId : notificationId, channelImageUrl, 153, "chat_tag", null);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Check-in or check-out notification. It uses a channel with sound and DEFAULT_ALL, a tap
     * intent into DoorSplashScreen, and one call action sent as an OPEN_DIALER broadcast with a
     * fixed phone extra. It is posted with the tag checkin once the channel image, if any, has
     * loaded.
     */
    public void showCheckInNotification(Context context, int notificationId,
                                        String title,
                                        String bigMessage,
                                        String smallMessage,
                                        String deepLink,
                                        String typeOfTransation,
                                        String eventName,
                                        String uniqueCode, String imageUrlFromPayload) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AppLogger.verbose("log_mine", "received ID: notifyAboutCheckinCheckOut deepLink " + deepLink);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(channelId, channelName, channelDescription, false);
        Builder notificationBuilder = new Builder(context, channelId)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.logo_transparent_new)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_launcher_round))
                .setContentTitle(title)
                .setTicker(title)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setGroup(channelName)
                .setSound(defaultSoundUri)
                .setVibrate(vibrationPattern)
                .setLights(Color.RED, 3000, 3000)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(bigMessage);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        Intent mainIntent = new Intent(context, DoorSplashScreen.class);
        mainIntent.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
        mainIntent.putExtra("messageType", typeOfTransation);
        mainIntent.putExtra("uniqueCode", uniqueCode);
        mainIntent.putExtra("deeplink", deepLink);
        mainIntent.putExtra("gaClick", gaClick);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(mainIntent);
        PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE) :
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        Intent notifyIntent23 = new Intent();

        notifyIntent23.setAction("OPEN_DIALER");
        notifyIntent23.putExtra("phone", "5550100123");
        notifyIntent23.putExtra("notificationID", notificationId);
        notifyIntent23.putExtra("messageType", typeOfTransation);
        notifyIntent23.putExtra("uniqueCode", uniqueCode);
        notifyIntent23.putExtra("notificationTAG", android.R.attr.tag);
        notifyIntent23.putExtra("eventCategory", typeOfTransation + "-" + eventName);
        PendingIntent denyButtonIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, notificationId, notifyIntent23, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(context, notificationId, notifyIntent23, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(2131755009, "Call Him", denyButtonIntent);

        // With an image URL this blocks while the picture downloads.
        notificationBuilder.setStyle(buildNotificationStyle(bigMessage, title, imageUrlFromPayload, false));

        notificationBuilder.setAutoCancel(true);
        //Handling Swipe
        notificationBuilder.setDeleteIntent(createDismissIntent(notificationId, context, typeOfTransation, eventName, uniqueCode));
        addLargeIconAndShow(notificationBuilder, notificationId, channelImageUrl, 152, "checkin", null);
    }

    /**
     * Posts a GENERAL push. If uiData has a notification-icon URL, that icon is used as the large
     * icon; otherwise the launcher icon is used. Any exception while reading uiData or building
     * the notification is logged, and then nothing is posted.
     */
    public void showGeneralNotification(Context context, int notificationId,
                                        String title,
                                        String bigMessage,
                                        String smallMessage,
                                        String deepLink,
                                        String messageType,
                                        String eventName,
                                        String uniqueCode,
                                        String sosId,
                                        String ticketId,
                                        String uiData,
                                        String societyId,
                                        String apartmentId,
                                        String imageUrl,
                                        String pollId,
                                        String hybridUrl,
                                        String noticeId,
                                        String[] intermediateActivities,
                                        String intermediateScreenData,
                                        boolean openHome) {
        AppLogger.debug("DoorFirebaseMessagingSe", "received ID: notifyAboutCheckinCheckOut deepLink " + deepLink);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(channelId, channelName, channelDescription, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannels() != null && notificationManager.getNotificationChannels().size() > 0) {
            notificationManager.getNotificationChannels().get(0).setVibrationPattern(vibrationPattern);
            notificationManager.getNotificationChannels().get(0).setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.getNotificationChannels().get(0).setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.getNotificationChannels().get(0).enableVibration(true);
        }
        // Without uiData there is no icon lookup and the launcher icon is used.
        if (uiData != null) {
            try {
                JSONObject uiDataObject = new JSONObject(uiData);
                if (uiDataObject.has("notification-icon")) {
                    AppLogger.debug("DoorFirebaseMessagingSe", "started fetching image");
                    String iconUrl = uiDataObject.getString("notification-icon");
                    AppLogger.info("DoorFirebaseMessagingService", "imageUrl : " + iconUrl);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        // Loads the icon synchronously at 60x60; if loading fails, the notification
                        // is shown with the default icon.
                        Bitmap bitmap = null;
                        try {
                            bitmap = Glide.with(context).asBitmap().load(iconUrl).submit(60, 60).get();
                        } catch (Exception e) {
                            AppLogger.error(e);
                        }
                        if (bitmap != null) {
                            showNotificationWithImage(context, notificationId, title, bigMessage, smallMessage, deepLink, messageType, eventName, uniqueCode, sosId, ticketId, bitmap, societyId, apartmentId, imageUrl, pollId, hybridUrl, noticeId, intermediateActivities);
                        } else {
                            showNotificationWithImage(context, notificationId, title, bigMessage, smallMessage, deepLink, messageType, eventName, uniqueCode, sosId, ticketId, null, societyId, apartmentId, imageUrl, pollId, hybridUrl, noticeId, intermediateActivities);
                        }
                    } else {
                        showNotificationWithImage(context, notificationId, title, bigMessage, smallMessage, deepLink, messageType, eventName, uniqueCode, sosId, ticketId, null, societyId, apartmentId, imageUrl, pollId, hybridUrl, noticeId, intermediateActivities);
                    }
                } else {
                    AppLogger.debug("DoorFirebaseMessagingSe", "type gate or notification-icon is null");
                    showNotificationWithImage(context, notificationId, title, bigMessage, smallMessage, deepLink, messageType, eventName, uniqueCode, sosId, ticketId, null, societyId, apartmentId, imageUrl, pollId, hybridUrl, noticeId, intermediateActivities);
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        } else {
            AppLogger.debug("DoorFirebaseMessagingSe", "ui data is null");
            showNotificationWithImage(context, notificationId, title, bigMessage, smallMessage, deepLink, messageType, eventName, uniqueCode, sosId, ticketId, null, societyId, apartmentId, imageUrl, pollId, hybridUrl, noticeId, intermediateActivities);
        }
    }

    /**
     * Fallback for unrecognised message types that have a title, a message and a deep link. The
     * tap intent carries a route of messageType-eventName (type X with no event name gives
     * X-null), and the notification is posted with the tag tag_GENERIC once the channel image, if
     * any, has loaded.
     */
    public void showGenericNotification(Context context, int notificationId,
                                        String title,
                                        String bigMessage,
                                        String deepLink,
                                        String messageType,
                                        String eventName,
                                        String uniqueCode,
                                        String imageUrl) {
        AppLogger.warning("chat_notification", "general message");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(channelId, channelName, channelDescription, false);
        Builder notificationBuilder = new Builder(context, channelId)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.logo_transparent_new)
                .setContentTitle(title)
                .setTicker(title)
                .setGroup(channelName)
                .setContentText(bigMessage);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        Intent mainIntent = new Intent(context, DoorSplashScreen.class);
        mainIntent.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
        mainIntent.putExtra("messageType", messageType);
        mainIntent.putExtra("uniqueCode", uniqueCode);
        mainIntent.putExtra("deeplink", deepLink);
        mainIntent.putExtra("gaClick", gaClick);
        mainIntent.putExtra("route", messageType + "-" + eventName);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Passing null leaves the intent unchanged, so no screen list is added.
        addIntermediateActivities(mainIntent, null);
        stackBuilder.addNextIntent(mainIntent);
        PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE) :
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setStyle(buildNotificationStyle(bigMessage, title, imageUrl, false));
        notificationBuilder.setAutoCancel(true);
        //Handling Swipe
        notificationBuilder.setDeleteIntent(createDismissIntent(notificationId, context, messageType, eventName, uniqueCode));
        addLargeIconAndShow(notificationBuilder, notificationId, channelImageUrl, 150, "tag_GENERIC", null);
    }

    /**
     * Runs on the side thread started by onMessageReceived. It logs the raw payload, stores gaView
     * and gaClick in the instance fields, and sends a NOTIFICATION event with screen properties
     * for title, time, messages, type and deep link.
     */
    private void logNotificationReceived(Map<String, String> map, RemoteMessage message) {
        DoorUtilities.getInstance().logEventWithContext(DoorAppController.getInstance(), "PushNotification", map);
        String notificationType;
        String title;
        String initiatedDate;
        String bigMessage;
        String smallMessage;
        String deeplink;
        if (message.getData() != null) {
            notificationType = map == null ? "" : map.get("messageType");
            title = message.getData().get("title");
            initiatedDate = message.getData().get("initiatedDate");
            bigMessage = message.getData().get("bigMessage");
            smallMessage = message.getData().get("smallMessage");
            gaView = message.getData().get("gaView");
            gaClick = message.getData().get("gaClick");
            String hybridUrl = null;
            if (message.getData().containsKey("deepLink")) {
                deeplink = message.getData().get("deepLink");
            } else {
                deeplink = null;
            }
            if (message.getData().containsKey("hybridUrl")) {
                hybridUrl = message.getData().get("hybridUrl");
            }
            // A non-empty hybridUrl replaces the deep link in the analytics properties only; the
            // notification itself still uses deepLink.
            if (!TextUtils.isEmpty(hybridUrl)) {
                deeplink = hybridUrl;
            }
        } else {
            notificationType = "";
            title = "";
            initiatedDate = "";
            bigMessage = "";
            smallMessage = "";
            deeplink = "";
        }
        HashMap screenProperties = new HashMap();
        screenProperties.put("title", "" + title);
        screenProperties.put("initiatedTime", "" + initiatedDate);
        screenProperties.put("bigMessage", "" + bigMessage);
        screenProperties.put("doorAppNotificationType", "" + notificationType);
        screenProperties.put("smallMessage", "" + smallMessage);
        if (deeplink != null) {
            screenProperties.put("deeplink", deeplink);
            Uri url = Uri.parse(deeplink);
            // Each query parameter becomes its own property: a link whose query is tab=2&id=7 adds
            // tab with value 2 and id with value 7.
            for (String parameter : url.getQueryParameterNames()) {
                screenProperties.put(parameter, "" + url.getQueryParameter(parameter));
            }
        }
        // Falls back to PushNotification as the label when the payload has no gaView, and tags the
        // event with the channelId field's value at that moment.
        DoorUtilities.getInstance().sendEvent("NOTIFICATION", "" + message.getMessageId(), AnalyticsAction.RECIEVED.name(), !TextUtils.isEmpty(gaView) ? gaView : "PushNotification", channelId, screenProperties);
    }

    /**
     * PAC card. It reads only top-level fields, takes visitor type, company, name, flat, society
     * and photo from uiData, and shows them through showCallNotification as an approval flow.
     * Failures, including a missing uiData or messageType, are caught and logged here, so
     * onMessageReceived sees no error.
     */
    private void showPacCardNotification(RemoteMessage remoteMessage) {
        DoorAppController.getInstance().cacheLoaded = false;
        HashMap tempMap = new HashMap();
        tempMap.putAll(remoteMessage.getData());
        DoorUtilities.getInstance().logEventWithContext(this, "notification_received_button", null);
        String profile = null;
        if (tempMap.containsKey("profile")) {
            profile = tempMap.get("profile").toString();
        }

        String title = null;
        if (tempMap.containsKey("title")) {
            title = tempMap.get("title").toString();
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        String bigMessage = null;
        if (tempMap.containsKey("bigMessage")) {
            bigMessage = tempMap.get("bigMessage").toString();
        }

        String smallMessage = null;
        if (tempMap.containsKey("smallMessage")) {
            smallMessage = tempMap.get("smallMessage").toString();
        }

        String deepLink = null;
        if (tempMap.containsKey("deepLink")) {
            deepLink = tempMap.get("deepLink").toString();
        }

        String eventName = null;
        if (tempMap.containsKey("eventName")) {
            eventName = tempMap.get("eventName").toString();
        }

        String uiData = null;
        if (tempMap.containsKey("uiData")) {
            uiData = tempMap.get("uiData").toString();
        }
        String societyId = null;
        String apartmentId = null;
        String hybridUrl = null;
        String pushId = "";
        try {
            // A missing or malformed uiData throws here into the local catch, and no notification
            // is shown.
            JSONObject jsonObject = new JSONObject(uiData);
            if (tempMap.containsKey("pushId")) {
                pushId = tempMap.get("pushId").toString();
            } else if (jsonObject.has("identifier")) {
                pushId = jsonObject.optString("identifier");
            }
            String visitorType = null;
            if (jsonObject.has("visitorType")) {
                visitorType = jsonObject.optString("visitorType");
            }
            String company = null;
            if (jsonObject.has("company")) {
                company = jsonObject.optString("company");
            }
            String subCompany = null;
            if (jsonObject.has("subCompany")) {
                subCompany = jsonObject.optString("subCompany");
            }
            String pageSource = null;
            if (jsonObject.has("pageSource")) {
                pageSource = jsonObject.optString("pageSource");
            }
            String visitorName = null;
            if (jsonObject.has("visitorName")) {
                visitorName = jsonObject.optString("visitorName");
            }
            String visitorFlat = null;
            if (jsonObject.has("apartmentName")) {
                visitorFlat = jsonObject.optString("apartmentName");
            }
            String visitorSociety = null;
            if (jsonObject.has("visitorSociety")) {
                visitorSociety = jsonObject.optString("visitorSociety");
            }
            String visitorImage = null;
            if (jsonObject.has("visitorPhoto")) {
                visitorImage = jsonObject.optString("visitorPhoto");
            }

            if (tempMap.containsKey("societyId")) {
                societyId = tempMap.get("societyId").toString();
            }

            if (tempMap.containsKey("apartmentId")) {
                apartmentId = tempMap.get("apartmentId").toString();
            }

            if (tempMap.containsKey("hybridUrl")) {
                hybridUrl = tempMap.get("hybridUrl").toString();
            }
            showCallNotification(DoorAppController.getInstance().getApplicationContext(),
                    generateNotificationId(), title, bigMessage,
                    smallMessage, deepLink, tempMap.get("messageType").toString(), eventName,
                    remoteMessage.getMessageId(), pushId, profile, societyId, apartmentId, hybridUrl, visitorType, company, subCompany, pageSource, visitorName, visitorFlat, visitorImage, visitorSociety, Boolean.TRUE);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }


    /**
     * Logs whether the new token differs from the stored fcm_token, stores it, then passes it on:
     * to CometUtils on Android 6 and later, to registerGcm, to an analytics event holding the
     * token, and to AppInitializer.registerFcmToken.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.debug("DoorFirebaseMessagingSe", "fcm token received");
        // An empty token is logged but still stored and registered like any other.
        if (token.isEmpty()) {
            DoorUtilities.getInstance().logEventName("emptyNewToken");
        }
        // The comparison has to read the old value before the store below overwrites it; otherwise
        // every token would appear unchanged.
        String oldToken = PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "fcm_token", "");
        if (!oldToken.equalsIgnoreCase(token)) {
            DoorUtilities.getInstance().logEventName("newTokenGenerated");
        } else {
            DoorUtilities.getInstance().logEventName("sameTokenGenerated");
        }
        PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "fcm_token", token);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CometUtils.Companion.getInstance().pushFcmToCometchat();
        }
        DoorUtilities.getInstance().registerGcm();
        HashMap<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("token", token);
        DoorUtilities.getInstance().logEventWithContext(this, "PushOnNewToken", analyticsMap);
        new AppInitializer().registerFcmToken(getApplicationContext());

    }

    /**
     * Hands the society, room and type to enqueueForumSync; both chat threads and forums go
     * through it.
     */
    private void trackNewMessage(String societyId, String roomId, String type) {
        enqueueForumSync(societyId, roomId, type);
    }
}
