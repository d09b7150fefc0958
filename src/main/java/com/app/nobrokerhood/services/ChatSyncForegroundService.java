/*
 * Foreground service that shows a short-lived notification while it fetches one chat or forum
 * thread from Firebase Realtime Database into AppState's forum question. onStartCommand starts the
 * foreground notification, attaches a value listener at chat/societyId/node/threadId, and
 * schedules a five-second check. The first data callback stores the model, then removes the
 * notification, the listener and the pending check. chatRef, chatListener, timeoutHandler and
 * timeoutRunnable are shared by these callbacks and are overwritten on every start.
 */
package com.app.nobrokerhood.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.DoorSplashScreen;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.util2.AppLogger;

public class ChatSyncForegroundService extends Service {

    private DatabaseReference chatRef;
    private ValueEventListener chatListener;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * The same id is passed to startForeground and to cancel, and it serves as the PendingIntent
     * request code in isNotificationVisible.
     */
    private final int notificationId = 1243;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.d("ChatSyncForegroundServi", "onStartCommand: ");
        String input = intent.getStringExtra("inputExtra");
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, DoorSplashScreen.class);
        PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        // The channel must exist before the notification is posted on API 26+, hence the earlier
        // createNotificationChannel call. setTimeoutAfter(5000) lets the system drop the
        // notification after five seconds even if no callback ever arrives.
        Notification notification = new NotificationCompat.Builder(this, "ChatSyncForegroundService")
                .setContentTitle(getResources().getString(2132017269))
                .setContentText(input)
                .setSmallIcon(R.drawable.app_logo)
                .setTimeoutAfter(5000L)
                .setAutoCancel(true)
                .build();
        startForeground(notificationId, notification);
        // A check still pending from an earlier start is removed before its handler reference is
        // replaced.
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutHandler = new Handler();
        if (intent.hasExtra("societyId") && intent.hasExtra("threadId")) {
            String societyId = intent.getStringExtra("societyId");
            String threadId = intent.getStringExtra("threadId");
            String chatType = intent.getStringExtra("chatType");
            String chatNode = null;
            // "NEW_CHAT" maps to the "threads" node and the two forum types map to "forum". Any
            // other type leaves chatNode null, so nothing is attached and the notification stays
            // until its timeout.
            if ("NEW_CHAT".equalsIgnoreCase(chatType))
                chatNode = "threads";
            else if ("FORUM_REPLY".equalsIgnoreCase(chatType) || "FORUM_CREATION".equalsIgnoreCase(chatType))
                chatNode = "forum";
            if (!TextUtils.isEmpty(chatNode) && !TextUtils.isEmpty(threadId) && !TextUtils.isEmpty(societyId)) {
                chatRef = FirebaseDatabase.getInstance().getReference()
                        .child("chat")
                        .child(societyId)
                        .child(chatNode)
                        .child(threadId);
                chatListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // An absent node gives null, which is still stored and so clears any
                        // earlier question. The thread id is set by hand because the deserialized
                        // value lacks its own key.
                        ForumQuestionModel question = snapshot.getValue(ForumQuestionModel.class);
                        if (question != null) {
                            question.setFirebaseKey(threadId);
                        }
                        AppState.INSTANCE.setForumQuestion(question);
                        AppLogger.d("ChatSyncForegroundServi", "onDataChange");
                        stopNotification();
                        detachListener();
                        cancelTimeout();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        AppLogger.d("ChatSyncForegroundServi", "onCancelled");
                        stopNotification();
                        detachListener();
                    }
                };
                // With keepSynced(false) the node is not held in the local cache, so the listener
                // waits for the server.
                chatRef.keepSynced(false);
                chatRef.addValueEventListener(chatListener);
                // stop waiting after 5 seconds if the notification is still shown
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLogger.d("ChatSyncForegroundServi", "onCancelled");
                            // PendingIntent.getActivity with FLAG_NO_CREATE returns null instead
                            // of creating one. The result is true only if a DoorSplashScreen
                            // PendingIntent with request code notificationId already exists.
                            boolean isNotification = isNotificationVisible();
                            if (isNotification) {
                                detachListener();
                                stopNotification();
                            }
                        } catch (Exception e) {
                            AppLogger.e(e);
                        }
                    }
                };
                // Five seconds matches the notification's setTimeoutAfter value.
                timeoutHandler.postDelayed(timeoutRunnable, 5000);
            }
        }
        // START_NOT_STICKY: the service is not recreated after the process is killed, so a fetch
        // lost that way is not retried.
        return START_NOT_STICKY;
    }

    private void stopNotification() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(
                            NOTIFICATION_SERVICE
                    );
            notificationManager.cancel(notificationId);
            // Passing true also removes the foreground notification. The service itself keeps
            // running, since stopSelf is not called.
            stopForeground(true);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. Creating an existing channel again does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ChatSyncForegroundService",
                    "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private boolean isNotificationVisible() {
        Intent notificationIntent = new Intent(this, DoorSplashScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                notificationIntent, PendingIntent.FLAG_NO_CREATE);
        boolean isNotificationActive = pendingIntent != null;
        AppLogger.d("ChatSyncForegroundServi", "isNotificationVisible : " + isNotificationActive);
        return isNotificationActive;
    }

    private void detachListener() {
        // Guards against teardown before any listener was attached, for example when the type was
        // unknown.
        if (chatRef != null && chatListener != null) {
            chatRef.removeEventListener(chatListener);
        }
    }

    private void cancelTimeout() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
