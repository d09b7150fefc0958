/*
 * Handles taps on notification actions and inline replies. With no action, onReceive looks for
 * inline-reply results (forum first, then chat). Next it checks the explore-chat reply action;
 * otherwise it switches on the action. Generic call-to-action buttons open a deep link or post to
 * a configured API, allow and deny post a visitor approval, and CLEAR only dismisses. The approval
 * path can log in again on an unauthorized response and retry, which is why the receiver keeps the
 * broadcast context in a field.
 */
package com.app.nobrokerhood.notifications;

import ClickListeners.ApiCallback;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.DoorSplashScreen;
import com.app.nobrokerhood.activities.ForumDetailOrReplyActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.ChatModel;
import com.app.nobrokerhood.models.ExploreChatNotificationModel;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SigninResponse;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import app.di.VolumeWrapper;

public class NotificationActionReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationActionReceiver.class.getSimpleName();
    /**
     * Set at the start of every onReceive and read later by loginThenApprove and the generic
     * action branch. It holds the context of the broadcast this instance last received.
     */
    Context context;

    /**
     * Posts the resident's decision for a visit. approval is RESIDENT or DENIED from onReceive,
     * and the analytics events are keyed on those exact strings. The request is asynchronous, so
     * the ringtone stops right after sending, without waiting for the result.
     */
    private void postVisitApproval(String visitId, final String approval) {

        DoorUtilities.getInstance().logEventAsync("notification_button_push", "notification_button_push", new HashMap<String, String>());
        AppLogger.debug("corvin", "loginUser visitid " + visitId + " , status " + approval);
        Map<String, String> params = new HashMap<>();
        params.put("visitId", visitId);
        params.put("approval", approval);
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {

                // Only a status of 1 counts as success. Any other status is ignored, with no
                // retry.
                if (response.getSts() == 1) {
                    DoorUtilities.getInstance().logEventWithExtras("notification_button_success_push",new HashMap<String, Object>());
                    if(approval.equals("RESIDENT")) {
                        DoorUtilities.getInstance().logEventName("noti_tray_accept");
                    }else if(approval.equals("DENIED")){
                        DoorUtilities.getInstance().logEventName("noti_tray_decline");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Failure events are logged for every error, including the unauthorized case that
                // then triggers a login and a fresh call, which logs the push event again.
                NetworkResponse networkResponse = error.networkResponse;
                if(approval.equals("RESIDENT")) {
                    DoorUtilities.getInstance().logEventName("noti_tray_accept_failure");
                }else if(approval.equals("DENIED")){
                    DoorUtilities.getInstance().logEventName("noti_tray_decline_failure");
                }
                // Session expired: log in again, then retry the approval
                if (networkResponse != null && networkResponse.statusCode== HttpURLConnection.HTTP_UNAUTHORIZED)
                    loginThenApprove(visitId, approval);
            }

        };

        new ApiRequest<Response>(ApiUrls.VISIT_APPROVAL_URL, params, Request.Method.POST, callback, Response.class).send();

        stopRingtone();

    }

    /**
     * Sends a custom action request to BASE_URL plus the api path, with the params JSON string
     * flattened into string fields. A key equal to userId, ignoring case, keeps its spelling but
     * gets the signed-in user's id. For example, {"userId":"x","n":2} becomes userId=<current id>,
     * n="2".
     */
    private void postCustomNotificationApi(String api, String params) {
        DoorUtilities.getInstance().logEventName("notification_button_push_custom");

        Map<String,String> reqParams = new HashMap<>();
        try {
            JSONObject paramJSON =  new JSONObject(params);
            Iterator<String> iterator = paramJSON.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equalsIgnoreCase("userId"))
                    reqParams.put(key, DoorUtilities.getInstance().getUserId(DoorAppController.getInstance()));
                else
                    reqParams.put(key, paramJSON.getString(key));
            }
        } catch (Exception e) {
            // A malformed params string is logged, and the request still goes out with whatever
            // keys were copied before the failure, possibly none.
            AppLogger.logException(e);
        }

        // The outcome is only logged. Nothing is retried, and the caller has already cancelled the
        // notification by the time a response arrives.
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                DoorUtilities.getInstance().logEventName("cust_noti_api_call_1_success");

            }

            @Override
            public void onError(VolleyError error) {
                DoorUtilities.getInstance().logEventName("cust_noti_api_call_2_failure");
                NetworkResponse networkResponse = error.networkResponse;
            }

        };

        new ApiRequest<>(ApiUrls.BASE_URL + api, reqParams, Request.Method.POST, callback, Response.class).send();

    }

    /**
     * Logs in again with the stored context and, on a status of 1, repeats the approval with the
     * same visit and decision. A status of 0 is only logged; other statuses and login errors end
     * the flow.
     */
    private void loginThenApprove(final String visitId, final String approval) {

        DoorUtilities.getInstance().loginWithCallback(context, new ApiCallback<SigninResponse>() {

            @Override
            public void onSuccess(SigninResponse signinResponse) {
                AppLogger.debug("elwin", "================4");
                if (signinResponse.getSts() == 1) {
                    postVisitApproval(visitId,approval);
                } else if (signinResponse.getSts() == 0) {
                    AppLogger.debug("TAG", "auto login failed in battery_notification Screen");
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }


    /**
     * Does nothing for an empty link. Otherwise it launches the splash screen with the link in the
     * deeplink extra. The data URI is built from the current time in milliseconds, so each launch
     * carries a different one.
     */
    private void openDeepLink(Context context, String deeplink) {
        if(!deeplink.isEmpty()) {
            DoorUtilities.getInstance().logEventName("cust_noti_opened");
            Intent intent = new Intent(context, DoorSplashScreen.class);
            intent.setData(Uri.parse("content://" + Calendar.getInstance().getTimeInMillis()));
            intent.putExtra("deeplink", deeplink);
           TaskStackBuilder.create(context).addNextIntentWithParentStack(intent);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TASK
            // drops the app's existing task so the splash screen becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Removes every cached chat message whose thread id matches, ignoring case, from the shared
     * list in DoorFirebaseMessagingService; messages with a null thread id stay. Removal goes
     * through the iterator so the list is not changed behind the loop, and any exception is logged
     * rather than thrown.
     */
    public static void removeChatNotification(String societyId, String threadId) {
        try{
            if (DoorFirebaseMessagingService.chatMessages != null && DoorFirebaseMessagingService.chatMessages.size() > 0) {
                Iterator<ChatModel> iterator = DoorFirebaseMessagingService.chatMessages.iterator();
                while (iterator.hasNext()) {
                    ChatModel item = iterator.next();
                    if (item.getThreadId() != null && item.getThreadId().equalsIgnoreCase(threadId)) {
                        iterator.remove();
                    }
                }
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * Stops the visit ringtone. A failure here is only logged, so it cannot interrupt the approval
     * flow.
     */
    private void stopRingtone() {
        try {
            VolumeWrapper.getInstance().stopRingtone("NotificationActionReceiver stopRingtone");
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Branch order matters. The two inline-reply checks need a null action and are tried forum
     * first, so an intent carrying both reply keys is handled as a forum reply.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug(TAG, "onReceive NotificationActionReceiver");
        String action = intent.getAction();
        String notificationTag, eventCat = "";
        int notificationID = 0;
        Bundle extras = intent.getExtras();
        this.context = context;

        // RemoteInput results hold the text typed into the notification's reply field, keyed by
        // that input's result key.
        if ((action == null) && RemoteInput.getResultsFromIntent(intent) != null && RemoteInput.getResultsFromIntent(intent).containsKey("NotificationReply")){
            String message = RemoteInput.getResultsFromIntent(intent).getCharSequence("NotificationReply").toString();
            DoorUtilities.getInstance().logEventName("notification_forumreply_sendreply");
            int notificationIdFr = intent.getIntExtra("notificationId", 0);
            String forumReplySociety = intent.getStringExtra("societyId");
            String forumReplyId = intent.getStringExtra("forumId");
            String replyToReplyId = intent.getStringExtra("replyId");
            NotificationManagerCompat.from(context).cancel("forum_tag", notificationIdFr);
            // Replies to forumId when it is present and non-empty, otherwise to replyId.
            new ForumDetailOrReplyActivity().postReply(message, forumReplySociety, !TextUtils.isEmpty(forumReplyId) ? forumReplyId : replyToReplyId, null, null,0);
        } else if((action == null) &&  RemoteInput.getResultsFromIntent(intent) != null && RemoteInput.getResultsFromIntent(intent).containsKey("ChatReply")) {

            String message = RemoteInput.getResultsFromIntent(intent).getCharSequence("ChatReply").toString();
            int notificationIdFr = intent.getIntExtra("notificationId", 0);
            String chatSocitey = intent.getStringExtra("societyId");
            String chatThreadId= intent.getStringExtra("chatThreadId");
            ChatActivity chatActivity = new ChatActivity();
            chatActivity.sendReply(message, chatSocitey, chatThreadId);
            // After sending, the thread's cached messages are removed and the notification under
            // chat_tag is cancelled. Its id defaults to 0 when the extra is absent.
            removeChatNotification(chatSocitey, chatThreadId);
            NotificationManagerCompat.from(context).cancel("chat_tag",notificationIdFr);
        } else if(action!=null && action.equalsIgnoreCase("ExploreChatReply")) {
            // The typed text is copied into the parcelled model, marked as an explore group
            // message, serialized with Gson and posted with no callback. If the reply or the model
            // is missing, the exception is logged, and the notification stays shown because cancel
            // comes last.
            try {
                String message = RemoteInput.getResultsFromIntent(intent).getCharSequence("ExploreChatReply").toString();
                ExploreChatNotificationModel exploreChatNotificationModel = intent.getParcelableExtra("model");
                exploreChatNotificationModel.setText(message);
                exploreChatNotificationModel.setBusiness("explore");
                exploreChatNotificationModel.setReceiverType("group");
                AppLogger.debug(TAG,"EXPLORE_CHAT_REPLY send clicked");
                new ApiRequest<Response>(ApiUrls.BASE_URL + "cometChatMessage/v2/sendMessage", null, Request.Method.POST, null, Response.class)
                        .sendJson(new JSONObject(new Gson().toJson(exploreChatNotificationModel)));

                NotificationManagerCompat.from(context).cancel("General", intent.getIntExtra("notificationId", 0));
            }catch (Exception e){
                AppLogger.logException(e);
            }

        } else if (action != null) {
            switch (action) {
                case "action_generic_cta":
                    // Without extras, only a debug line is written and the notification is left in
                    // place.
                    if (extras != null) {
                        String  actionBtnNo = extras.getString("action_button_name");
                        int notificationId = extras.getInt("notification_id");
                        if(extras.getSerializable("action_body")!=null) {
                            HashMap<String, Object> action_body = (HashMap<String, Object>) extras.getSerializable("action_body");

                            if (actionBtnNo.equalsIgnoreCase("action_button_1")) {
                                DoorUtilities.getInstance().logEventName("cust_noti_deeplink_open_1");
                                // Button 1 logs its deep-link event before checking the flag, so
                                // the event is recorded even when the API path runs. The flag is
                                // read with toString and compared to true ignoring case; the API
                                // path needs both api and params.
                                if (action_body.containsKey("openDeepLink") && action_body.get("openDeepLink").toString().equalsIgnoreCase("true")) {
                                    openDeepLink(this.context, action_body.get("deepLink").toString());
                                } else {
                                    if (action_body.containsKey("api") && action_body.containsKey("params")) {
                                        DoorUtilities.getInstance().logEventName("cust_noti_api_call_1");
                                        postCustomNotificationApi(action_body.get("api").toString(), action_body.get("params").toString());
                                    }
                                }
                            } else if (actionBtnNo.equalsIgnoreCase("action_button_2")) {
                                // Unlike button 1, button 2 logs its deep-link event only when a
                                // deep link actually opens.
                                if (action_body.containsKey("openDeepLink") && action_body.get("openDeepLink").toString().equalsIgnoreCase("true")) {
                                    DoorUtilities.getInstance().logEventName("cust_noti_deeplink_open_2");
                                    openDeepLink(this.context, action_body.get("deepLink").toString());
                                } else {
                                    if (action_body.containsKey("api") && action_body.containsKey("params")) {
                                        DoorUtilities.getInstance().logEventName("cust_noti_api_call_2");
                                        postCustomNotificationApi(action_body.get("api").toString(), action_body.get("params").toString());
                                    }
                                }
                            }
                        }

                        // The notification is cancelled by notification_id even when action_body
                        // is absent. A missing id reads as 0.
                        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(notificationId);
                    } else {
                        AppLogger.debug(TAG, "No extras found");
                    }
                    break;
                case "allow":
                    // Vibration stops as soon as the button is tapped, even when the intent has no
                    // extras.
                    DoorUtilities.getInstance().cancelVibration();
                    if (extras != null) {
                        notificationTag = extras.getString("notificationTAG");
                        notificationID = extras.getInt("notificationID");
                        eventCat = extras.getString("eventCategory");
                        // From Android 12 the platform restricts the close-system-dialogs
                        // broadcast, so the shade is collapsed this way only on older versions.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        }
                        DoorFirebaseMessagingService.clearNotification(context, notificationTag, notificationID);
                        DoorUtilities.getInstance().logEventName("push_allow_clicked");
                        String visitId = extras.getString("visitId");
                        // The notification is cleared before the request, so the tray empties even
                        // if the approval later fails.
                        postVisitApproval(visitId, "RESIDENT");

                    } else {
                        AppLogger.debug(TAG, "No extras found");
                    }
                    break;
                case "deny":
                    DoorUtilities.getInstance().cancelVibration();
                    if (extras != null) {
                        notificationTag = extras.getString("notificationTAG");
                        notificationID = extras.getInt("notificationID");
                        eventCat = extras.getString("eventCategory");
                        AppLogger.info(TAG, "do something for yes");
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        }
                        DoorFirebaseMessagingService.clearNotification(context,notificationTag, notificationID);
                        DoorUtilities.getInstance().logEventName("push_deny_clicked");
                        String visitId = extras.getString("visitId");
                        postVisitApproval(visitId, "DENIED");
                    } else {
                        AppLogger.debug(TAG, "No extras found");
                    }
                    break;
                // Dismiss only: clears the notification and logs the event, with no API call and
                // no change to vibration.
                case "CLEAR":
                    if (extras != null) {
                        notificationTag = extras.getString("notificationTAG");
                        notificationID = extras.getInt("notificationID");
                        eventCat = extras.getString("eventCategory");
                        DoorFirebaseMessagingService.clearNotification(context,notificationTag, notificationID);
                        DoorUtilities.getInstance().logEventName("push_dismiss");
                    } else {
                        AppLogger.debug(TAG, "No extras found");
                    }
                    break;

            }
        }
    }
}
