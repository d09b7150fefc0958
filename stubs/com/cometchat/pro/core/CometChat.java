// Stands in for the CometChat SDK's entry point: the logged-in user, the live connection, the listeners, and the
// requests (messages, receipts, blocking, calls) made to the chat service, which is ChatServer in this process.
// Requests run and answer on the main looper, as the SDK's network replies do; events reach the listeners only while
// their user is logged in and connected (call media events: while that user is in the call).
package com.cometchat.pro.core;

import android.os.Handler;
import android.os.Looper;

import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.AudioMode;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TransientMessage;
import com.cometchat.pro.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class CometChat {

    public abstract static class CallbackListener<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(CometChatException e);
    }

    public abstract static class MessageListener {
        public void onTextMessageReceived(TextMessage message) {
        }

        public void onMediaMessageReceived(MediaMessage message) {
        }

        public void onMessagesDelivered(MessageReceipt receipt) {
        }

        public void onMessagesRead(MessageReceipt receipt) {
        }

        public void onTransientMessageReceived(TransientMessage message) {
        }
    }

    public abstract static class CallListener {
        public abstract void onIncomingCallReceived(Call call);

        public abstract void onOutgoingCallAccepted(Call call);

        public abstract void onOutgoingCallRejected(Call call);

        public abstract void onIncomingCallCancelled(Call call);
    }

    public abstract static class OngoingCallListener {
        public abstract void onUserJoined(User user);

        public abstract void onUserLeft(User user);

        public abstract void onUserListUpdated(List<User> users);

        public abstract void onCallEnded(Call call);

        public abstract void onCallSwitchedToVideo(String sessionId, User initiator, User receiver);

        public abstract void onUserMuted(User muted, User mutedBy);

        public abstract void onRecordingStarted(User user);

        public abstract void onRecordingStopped(User user);

        public abstract void onAudioModesUpdated(List<AudioMode> modes);

        public abstract void onError(CometChatException e);
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnecting();

        void onDisconnected();

        void onFeatureThrottled();
    }

    interface Request<T> {
        T run();
    }

    private static final ChatServer server = ChatServer.getInstance();
    private static volatile User loggedInUser;
    private static volatile String connectionStatus = "disconnected";
    private static final Map<String, MessageListener> messageListeners = new LinkedHashMap<>();
    private static final Map<String, CallListener> callListeners = new LinkedHashMap<>();
    private static final Map<String, ConnectionListener> connectionListeners = new LinkedHashMap<>();
    // The media session listener of the logged-in user, by call session id.
    private static final Map<String, OngoingCallListener> ongoingCallListeners = new HashMap<>();

    // The in-memory SDK needs no app id or region: it is ready as soon as it is loaded.
    public static boolean isInitialized() {
        return true;
    }

    /**
     * The auth key is ignored here, so a known uid logs in with any key; the CometChat SDK checks
     * the key against the app and fails the login when it does not match.
     */
    public static void login(String uid, String authKey, CallbackListener<User> listener) {
        request(listener, () -> {
            User user = server.getUser(uid);
            if (user == null) {
                throw new CometChatException("ERR_UID_NOT_FOUND", "No user with uid " + uid);
            }
            loggedInUser = user;
            return user;
        });
    }

    public static void logout(CallbackListener<String> listener) {
        request(listener, () -> {
            me();
            disconnect();
            loggedInUser = null;
            synchronized (CometChat.class) {
                ongoingCallListeners.clear();
            }
            return "Logged out";
        });
    }

    public static User getLoggedInUser() {
        return loggedInUser;
    }

    public static void updateUser(User user, String authKey, CallbackListener<User> listener) {
        // The auth key is ignored here, and the user is passed to ChatServer as given; the
        // CometChat SDK checks the key before it updates the user.
        request(listener, () -> server.updateUser(user));
    }

    public static void registerTokenForPushNotification(String token, CallbackListener<String> listener) {
        request(listener, () -> {
            server.registerPushToken(me(), token);
            return "Token registered";
        });
    }

    public static void blockUsers(List<String> uids, CallbackListener<HashMap<String, String>> listener) {
        request(listener, () -> server.blockUsers(me(), uids, true));
    }

    public static void unblockUsers(List<String> uids, CallbackListener<HashMap<String, String>> listener) {
        request(listener, () -> server.blockUsers(me(), uids, false));
    }

    public static void connect() {
        if (loggedInUser == null || !"disconnected".equals(connectionStatus)) {
            return;
        }
        connectionStatus = "connecting";
        post(() -> {
            if (!"connecting".equals(connectionStatus)) {
                return;
            }
            for (ConnectionListener listener : snapshot(connectionListeners)) {
                listener.onConnecting();
            }
            connectionStatus = "connected";
            for (ConnectionListener listener : snapshot(connectionListeners)) {
                listener.onConnected();
            }
        });
    }

    public static void disconnect() {
        if ("disconnected".equals(connectionStatus)) {
            return;
        }
        connectionStatus = "disconnected";
        post(() -> {
            for (ConnectionListener listener : snapshot(connectionListeners)) {
                listener.onDisconnected();
            }
        });
    }

    public static String getConnectionStatus() {
        return connectionStatus;
    }

    public static synchronized void addConnectionListener(String tag, ConnectionListener listener) {
        connectionListeners.put(tag, listener);
    }

    public static synchronized void removeConnectionListener(String tag) {
        connectionListeners.remove(tag);
    }

    public static synchronized void addMessageListener(String tag, MessageListener listener) {
        messageListeners.put(tag, listener);
    }

    public static synchronized void removeMessageListener(String tag) {
        messageListeners.remove(tag);
    }

    public static synchronized void addCallListener(String tag, CallListener listener) {
        callListeners.put(tag, listener);
    }

    public static synchronized void removeCallListener(String tag) {
        callListeners.remove(tag);
    }

    public static void sendMessage(TextMessage message, CallbackListener<TextMessage> listener) {
        request(listener, () -> {
            server.sendMessage(me(), message);
            return message;
        });
    }

    public static void sendMediaMessage(MediaMessage message, CallbackListener<MediaMessage> listener) {
        request(listener, () -> {
            server.sendMessage(me(), message);
            return message;
        });
    }

    // Transient messages have no reply: one that cannot be passed on is dropped.
    public static void sendTransientMessage(TransientMessage message) {
        request(null, () -> {
            server.sendTransientMessage(me(), message);
            return null;
        });
    }

    public static void markAsDelivered(int messageId, String receiverId, String receiverType, String senderId,
                                       CallbackListener<Void> listener) {
        // Only the message id is used here; receiverId, receiverType and senderId are ignored. The
        // CometChat SDK uses them to address the delivery receipt to that conversation and sender.
        request(listener, () -> {
            server.markAsDelivered(me(), messageId);
            return null;
        });
    }

    public static void markAsRead(int messageId, String receiverId, String receiverType, String senderId,
                                  CallbackListener<Void> listener) {
        // Only the message id is used here; receiverId, receiverType and senderId are ignored,
        // unlike the CometChat SDK, which uses them to address the read receipt.
        request(listener, () -> {
            server.markAsRead(me(), messageId);
            return null;
        });
    }

    public static void initiateCall(Call call, CallbackListener<Call> listener) {
        request(listener, () -> server.initiateCall(me(), call));
    }

    public static void acceptCall(String sessionId, CallbackListener<Call> listener) {
        request(listener, () -> server.acceptCall(me(), sessionId));
    }

    public static void rejectCall(String sessionId, String status, CallbackListener<Call> listener) {
        request(listener, () -> server.rejectCall(me(), sessionId, status));
    }

    public static void endCall(String sessionId, CallbackListener<Call> listener) {
        request(listener, () -> server.endCall(me(), sessionId));
    }

    public static Call getActiveCall() {
        User user = loggedInUser;
        return user == null ? null : server.getActiveCall(user.getUid());
    }

    // Joins the call's media session; the listener hears of the other party joining and of the call ending.
    public static void startCall(CallSettings settings, OngoingCallListener listener) {
        post(() -> {
            String sessionId = settings.getSessionId();
            synchronized (CometChat.class) {
                ongoingCallListeners.put(sessionId, listener);
            }
            try {
                String uid = me();
                CallManager.getInstance().muteAudio(settings.isAudioMuted());
                server.joinCall(uid, sessionId);
            } catch (CometChatException e) {
                synchronized (CometChat.class) {
                    ongoingCallListeners.remove(sessionId);
                }
                listener.onError(e);
            }
        });
    }

    public static void getCallParticipantCount(String sessionId, String type, CallbackListener<Integer> listener) {
        // The type argument is ignored here, and the count comes from the session id alone.
        request(listener, () -> server.getParticipantCount(sessionId));
    }

    static String me() {
        User user = loggedInUser;
        if (user == null) {
            throw new CometChatException("ERROR_USER_NOT_LOGGED_IN", "No user is logged in");
        }
        return user.getUid();
    }

    static <T> void request(CallbackListener<T> listener, Request<T> request) {
        post(() -> {
            T result;
            try {
                result = request.run();
            } catch (CometChatException e) {
                if (listener != null) {
                    listener.onError(e);
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess(result);
            }
        });
    }

    // Events from the chat service, for the user with this uid.

    static void toMessageListeners(String uid, Consumer<MessageListener> event) {
        if (isConnectedAs(uid)) {
            post(() -> {
                for (MessageListener listener : snapshot(messageListeners)) {
                    event.accept(listener);
                }
            });
        }
    }

    static void toCallListeners(String uid, Consumer<CallListener> event) {
        if (isConnectedAs(uid)) {
            post(() -> {
                for (CallListener listener : snapshot(callListeners)) {
                    event.accept(listener);
                }
            });
        }
    }

    static void toOngoingCallListener(String uid, String sessionId, Consumer<OngoingCallListener> event) {
        User user = loggedInUser;
        OngoingCallListener listener;
        synchronized (CometChat.class) {
            listener = ongoingCallListeners.get(sessionId);
        }
        if (user != null && user.getUid().equals(uid) && listener != null) {
            post(() -> event.accept(listener));
        }
    }

    static synchronized void callSessionEnded(String sessionId) {
        ongoingCallListeners.remove(sessionId);
    }

    private static boolean isConnectedAs(String uid) {
        User user = loggedInUser;
        return user != null && user.getUid().equals(uid) && "connected".equals(connectionStatus);
    }

    private static synchronized <L> List<L> snapshot(Map<String, L> listeners) {
        return new ArrayList<>(listeners.values());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
