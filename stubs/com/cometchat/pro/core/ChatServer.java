// Stands in for the CometChat service itself: the users, groups, messages, receipts and calls of this process, held
// in memory. The SDK stand-in (CometChat) acts through it as the logged-in user; its public methods are also the
// service's own side: creating users, groups and group members (as its REST API does), and acting as another user,
// the other party of a chat or a call. Events for a user go to the SDK, which passes them on when that user is logged
// in.
package com.cometchat.pro.core;

import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.Attachment;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Group;
import com.cometchat.pro.models.GroupMember;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TransientMessage;
import com.cometchat.pro.models.User;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatServer {
    private static final ChatServer INSTANCE = new ChatServer();
    private static final List<String> REJECT_STATUSES = Arrays.asList("rejected", "cancelled", "busy");

    private final Map<String, User> users = new LinkedHashMap<>();
    // Member uids by group id, in the order they joined.
    private final Map<String, Set<String>> groups = new LinkedHashMap<>();
    // Group names by group id, for the groups created with one.
    private final Map<String, String> groupNames = new HashMap<>();
    // The uids each user has blocked.
    private final Map<String, Set<String>> blocked = new HashMap<>();
    /**
     * Tokens are only kept here, and no push notification is ever sent; the service uses a
     * registered token to push messages and calls to that user.
     */
    private final Map<String, String> pushTokens = new HashMap<>();
    // Every message and call, in id order; a message's id is its position + 1.
    private final List<BaseMessage> messages = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();
    // The call each user is in (placed, or accepted), by uid.
    private final Map<String, Call> activeCalls = new HashMap<>();
    // The uids that joined each call's media session, by session id.
    private final Map<String, Set<String>> participants = new HashMap<>();
    // When each call was answered and when it was over (ms), by session id.
    private final Map<String, Long> answeredAt = new HashMap<>();
    private final Map<String, Long> endedAt = new HashMap<>();

    private ChatServer() {
    }

    public static ChatServer getInstance() {
        return INSTANCE;
    }

    public synchronized User createUser(String uid, String name) {
        if (users.containsKey(uid)) {
            throw new CometChatException("ERR_UID_ALREADY_EXISTS", "A user with uid " + uid + " already exists");
        }
        User user = new User(uid, name);
        users.put(uid, user);
        return user;
    }

    // A group with a name, as the REST API creates it; members join it later.
    public synchronized void createGroup(String guid, String name) {
        if (groups.containsKey(guid)) {
            throw new CometChatException("ERR_GUID_ALREADY_EXISTS", "A group with guid " + guid + " already exists");
        }
        groups.put(guid, new LinkedHashSet<>());
        groupNames.put(guid, name);
    }

    // A group comes into being with its first member, if it was not created before.
    public synchronized void addGroupMember(String guid, String uid) {
        requireUser(uid);
        groups.computeIfAbsent(guid, g -> new LinkedHashSet<>()).add(uid);
    }

    synchronized User getUser(String uid) {
        return users.get(uid);
    }

    synchronized BaseMessage getMessage(int id) {
        return id >= 1 && id <= messages.size() ? messages.get(id - 1) : null;
    }

    synchronized Call getActiveCall(String uid) {
        return activeCalls.get(uid);
    }

    synchronized User updateUser(User user) {
        User stored = requireUser(user.getUid());
        stored.setName(user.getName());
        stored.setTags(user.getTags() == null ? null : new ArrayList<>(user.getTags()));
        return stored;
    }

    synchronized void registerPushToken(String uid, String token) {
        requireUser(uid);
        pushTokens.put(uid, token);
    }

    // Answers "success" or "fail" for each uid.
    synchronized HashMap<String, String> blockUsers(String uid, List<String> uids, boolean block) {
        requireUser(uid);
        Set<String> list = blocked.computeIfAbsent(uid, u -> new HashSet<>());
        HashMap<String, String> result = new HashMap<>();
        for (String other : uids) {
            boolean known = users.containsKey(other) && !other.equals(uid);
            if (known) {
                if (block) {
                    list.add(other);
                } else {
                    list.remove(other);
                }
            }
            result.put(other, known ? "success" : "fail");
        }
        return result;
    }

    // Sends a text or media message from the user with this uid; a media message's file is kept where it is and
    // its attachment points at it.
    public BaseMessage sendMessage(String senderUid, BaseMessage message) {
        List<String> recipients;
        synchronized (this) {
            User sender = requireUser(senderUid);
            recipients = recipients(senderUid, message.getReceiverType(), message.getReceiverUid());
            if (message instanceof MediaMessage) {
                MediaMessage media = (MediaMessage) message;
                File file = media.getFile();
                if (file == null || !file.isFile()) {
                    throw new CometChatException("ERR_FILE_NOT_FOUND", "No file at " + file);
                }
                media.setAttachment(new Attachment(file.toURI().toString()));
            }
            store(message, sender);
        }
        for (String uid : recipients) {
            if (message instanceof TextMessage) {
                CometChat.toMessageListeners(uid, l -> l.onTextMessageReceived((TextMessage) message));
            } else if (message instanceof MediaMessage) {
                CometChat.toMessageListeners(uid, l -> l.onMediaMessageReceived((MediaMessage) message));
            }
        }
        return message;
    }

    public void sendTransientMessage(String senderUid, TransientMessage message) {
        List<String> recipients;
        synchronized (this) {
            message.setSender(requireUser(senderUid));
            recipients = recipients(senderUid, message.getReceiverType(), message.getReceiverId());
        }
        for (String uid : recipients) {
            CometChat.toMessageListeners(uid, l -> l.onTransientMessageReceived(message));
        }
    }

    public void markAsDelivered(String uid, int messageId) {
        BaseMessage message;
        boolean first;
        synchronized (this) {
            message = requireRecipient(uid, messageId);
            first = message.getDeliveredAt() == 0;
            if (first) {
                message.setDeliveredAt(now());
            }
        }
        if (first) {
            MessageReceipt receipt = new MessageReceipt(messageId, message.getSender().getUid());
            CometChat.toMessageListeners(message.getSender().getUid(), l -> l.onMessagesDelivered(receipt));
        }
    }

    public void markAsRead(String uid, int messageId) {
        BaseMessage message;
        boolean first;
        synchronized (this) {
            message = requireRecipient(uid, messageId);
            first = message.getReadAt() == 0;
            if (first) {
                message.setReadAt(now());
                if (message.getDeliveredAt() == 0) {
                    message.setDeliveredAt(message.getReadAt());
                }
            }
        }
        if (first) {
            MessageReceipt receipt = new MessageReceipt(messageId, message.getSender().getUid());
            CometChat.toMessageListeners(message.getSender().getUid(), l -> l.onMessagesRead(receipt));
        }
    }

    // Places a call to one user. A receiver already in a call makes it "busy" at once.
    public Call initiateCall(String uid, Call call) {
        boolean busy;
        synchronized (this) {
            User initiator = requireUser(uid);
            // Only one-to-one calls are allowed here, while the SDK also places a call to a group.
            if (!"user".equals(call.getReceiverType())) {
                throw new CometChatException("ERR_INVALID_RECEIVER_TYPE", "A call goes to one user");
            }
            User receiver = requireUser(call.getReceiverUid());
            checkNotBlocked(uid, receiver.getUid());
            if (activeCalls.containsKey(uid)) {
                throw new CometChatException("ERR_CALL_IN_PROGRESS", uid + " is already in a call");
            }
            busy = activeCalls.containsKey(receiver.getUid());
            store(call, initiator);
            call.setSessionId("session-" + call.getId());
            call.setCallInitiator(initiator);
            call.setCallReceiver(receiver);
            call.setInitiatedAt(call.getSentAt());
            // Nothing here times a ringing call out, so it stays "initiated" until it is accepted,
            // rejected or ended; the service marks a call nobody answers as "unanswered".
            call.setCallStatus(busy ? "busy" : "initiated");
            calls.put(call.getSessionId(), call);
            if (!busy) {
                activeCalls.put(uid, call);
            }
        }
        if (busy) {
            CometChat.toCallListeners(uid, l -> l.onOutgoingCallRejected(call));
        } else {
            CometChat.toCallListeners(call.getReceiverUid(), l -> l.onIncomingCallReceived(call));
        }
        return call;
    }

    public Call acceptCall(String uid, String sessionId) {
        Call call;
        synchronized (this) {
            call = requireCall(uid, sessionId);
            if (!uid.equals(call.getCallReceiver().getUid())) {
                throw new CometChatException("ERR_NOT_THE_RECEIVER", "Only the receiver accepts a call");
            }
            requireStatus(call, "initiated");
            if (activeCalls.containsKey(uid)) {
                throw new CometChatException("ERR_CALL_IN_PROGRESS", uid + " is already in a call");
            }
            call.setCallStatus("ongoing");
            answeredAt.put(sessionId, System.currentTimeMillis());
            activeCalls.put(uid, call);
        }
        CometChat.toCallListeners(call.getCallInitiator().getUid(), l -> l.onOutgoingCallAccepted(call));
        return call;
    }

    // The initiator cancels a call that rings; the receiver rejects it (or answers busy).
    public Call rejectCall(String uid, String sessionId, String status) {
        Call call;
        synchronized (this) {
            if (!REJECT_STATUSES.contains(status)) {
                throw new CometChatException("ERR_INVALID_STATUS", "A call cannot be rejected as " + status);
            }
            call = requireCall(uid, sessionId);
            requireStatus(call, "initiated");
            finish(call, status);
        }
        notifyStopped(uid, call);
        return call;
    }

    // Ends a call: one still ringing counts as cancelled (by the initiator) or rejected (by the receiver); one that
    // is over already stays as it is.
    public Call endCall(String uid, String sessionId) {
        Call call;
        String status;
        Set<String> joined;
        synchronized (this) {
            call = requireCall(uid, sessionId);
            status = call.getCallStatus();
            if ("initiated".equals(status)) {
                finish(call, uid.equals(call.getCallInitiator().getUid()) ? "cancelled" : "rejected");
            } else if ("ongoing".equals(status)) {
                finish(call, "ended");
            }
            joined = participants.remove(sessionId);
        }
        if ("initiated".equals(status)) {
            notifyStopped(uid, call);
        } else if ("ongoing".equals(status) && joined != null) {
            for (String other : joined) {
                if (!other.equals(uid)) {
                    CometChat.toOngoingCallListener(other, sessionId, l -> l.onCallEnded(call));
                }
            }
        }
        CometChat.callSessionEnded(sessionId);
        return call;
    }

    // Joins the media session of an ongoing call; each one in it hears of the other.
    public void joinCall(String uid, String sessionId) {
        User user;
        List<User> others = new ArrayList<>();
        synchronized (this) {
            Call call = requireCall(uid, sessionId);
            requireStatus(call, "ongoing");
            user = users.get(uid);
            Set<String> joined = participants.computeIfAbsent(sessionId, s -> new LinkedHashSet<>());
            if (!joined.add(uid)) {
                return;
            }
            for (String other : joined) {
                if (!other.equals(uid)) {
                    others.add(users.get(other));
                }
            }
        }
        for (User other : others) {
            CometChat.toOngoingCallListener(other.getUid(), sessionId, l -> l.onUserJoined(user));
            CometChat.toOngoingCallListener(uid, sessionId, l -> l.onUserJoined(other));
        }
    }

    synchronized int getParticipantCount(String sessionId) {
        if (!calls.containsKey(sessionId)) {
            throw new CometChatException("ERR_CALL_NOT_FOUND", "No call with session " + sessionId);
        }
        Set<String> joined = participants.get(sessionId);
        return joined == null ? 0 : joined.size();
    }

    // The messages and calls the user may see, oldest first: those with one other user (withUid), those of one
    // group (guid), or all of the user's own.
    synchronized List<BaseMessage> findMessages(String uid, String withUid, String guid, List<String> types,
                                                List<String> categories) {
        if (guid != null) {
            Set<String> members = requireGroup(guid);
            if (!members.contains(uid)) {
                throw new CometChatException("ERR_NOT_A_MEMBER", uid + " is not a member of " + guid);
            }
        }
        // Every match comes back in one list, while the service answers message requests a page at
        // a time, up to a set limit per fetch.
        List<BaseMessage> found = new ArrayList<>();
        for (BaseMessage message : messages) {
            String sender = message.getSender().getUid();
            String receiver = message.getReceiverUid();
            boolean toUser = "user".equals(message.getReceiverType());
            boolean visible;
            if (withUid != null) {
                visible = toUser && (sender.equals(uid) && receiver.equals(withUid)
                        || sender.equals(withUid) && receiver.equals(uid));
            } else if (guid != null) {
                visible = !toUser && receiver.equals(guid);
            } else {
                visible = sender.equals(uid) || (toUser ? receiver.equals(uid)
                        : groups.getOrDefault(receiver, Collections.emptySet()).contains(uid));
            }
            if (visible && (types == null || types.contains(message.getType()))
                    && (categories == null || categories.contains(message.getCategory()))) {
                found.add(message);
            }
        }
        return found;
    }

    // Every call placed through the service, in the order they were placed (the service's call log).
    public synchronized List<Call> getCalls() {
        List<Call> found = new ArrayList<>();
        for (BaseMessage message : messages) {
            if (message instanceof Call) {
                found.add((Call) message);
            }
        }
        return found;
    }

    // The seconds a call was talked: from its answer to its end (or to now while it goes on); 0 if never answered.
    public synchronized long getTalkSeconds(String sessionId) {
        Long answered = answeredAt.get(sessionId);
        if (answered == null) {
            return 0;
        }
        Long ended = endedAt.get(sessionId);
        return ((ended != null ? ended : System.currentTimeMillis()) - answered) / 1000;
    }

    synchronized List<GroupMember> getGroupMembers(String guid) {
        List<GroupMember> members = new ArrayList<>();
        for (String uid : requireGroup(guid)) {
            members.add(new GroupMember(uid, users.get(uid).getName()));
        }
        return members;
    }

    synchronized List<User> getUsers() {
        return new ArrayList<>(users.values());
    }

    // A message or call from its JSON (BaseMessage.toString); one this service holds is given as it is now.
    public synchronized BaseMessage readMessage(JSONObject json) {
        if (!json.isNull("sessionId") && calls.containsKey(json.optString("sessionId"))) {
            return calls.get(json.optString("sessionId"));
        }
        BaseMessage known = getMessage(json.optInt("id"));
        if (known != null) {
            return known;
        }
        String receiver = json.isNull("receiver") ? null : json.optString("receiver");
        String receiverType = json.optString("receiverType", "user");
        String type = json.optString("type");
        String category = json.optString("category");
        BaseMessage message;
        if ("call".equals(category)) {
            Call call = new Call(receiver, receiverType, type);
            call.setSessionId(json.isNull("sessionId") ? null : json.optString("sessionId"));
            call.setCallStatus(json.isNull("callStatus") ? null : json.optString("callStatus"));
            call.setCallInitiator(userOf(json, "callInitiator"));
            call.setCallReceiver(userOf(json, "callReceiver"));
            call.setInitiatedAt(json.optLong("initiatedAt"));
            message = call;
        } else if ("text".equals(type)) {
            message = new TextMessage(receiver, json.optString("text"), receiverType);
        } else {
            MediaMessage media = new MediaMessage(receiver, null, type, receiverType);
            if (!json.isNull("url")) {
                media.setAttachment(new Attachment(json.optString("url")));
            }
            message = media;
        }
        message.setId(json.optInt("id"));
        message.setConversationId(json.isNull("conversationId") ? null : json.optString("conversationId"));
        message.setSender(userOf(json, "sender"));
        message.setSentAt(json.optLong("sentAt"));
        message.setDeliveredAt(json.optLong("deliveredAt"));
        message.setReadAt(json.optLong("readAt"));
        message.setMetadata(json.optJSONObject("metadata"));
        return message;
    }

    private User userOf(JSONObject json, String key) {
        if (json.isNull(key)) {
            return null;
        }
        String uid = json.optString(key);
        User user = users.get(uid);
        return user != null ? user : new User(uid, null);
    }

    private void store(BaseMessage message, User sender) {
        message.setId(messages.size() + 1);
        message.setSender(sender);
        message.setSentAt(now());
        String receiver = message.getReceiverUid();
        message.setReceiver("group".equals(message.getReceiverType()) ? new Group(receiver, groupNames.get(receiver))
                : users.get(receiver));
        String senderUid = sender.getUid();
        message.setConversationId("group".equals(message.getReceiverType()) ? "group_" + receiver
                : senderUid.compareTo(receiver) < 0 ? senderUid + "_user_" + receiver : receiver + "_user_" + senderUid);
        messages.add(message);
    }

    // The uids a message to this receiver reaches, the sender left out.
    private List<String> recipients(String senderUid, String receiverType, String receiver) {
        List<String> recipients = new ArrayList<>();
        if ("user".equals(receiverType)) {
            requireUser(receiver);
            checkNotBlocked(senderUid, receiver);
            recipients.add(receiver);
        } else if ("group".equals(receiverType)) {
            Set<String> members = requireGroup(receiver);
            if (!members.contains(senderUid)) {
                throw new CometChatException("ERR_NOT_A_MEMBER", senderUid + " is not a member of " + receiver);
            }
            for (String member : members) {
                if (!member.equals(senderUid)) {
                    recipients.add(member);
                }
            }
        } else {
            throw new CometChatException("ERR_INVALID_RECEIVER_TYPE", "Unknown receiver type " + receiverType);
        }
        return recipients;
    }

    private void finish(Call call, String status) {
        call.setCallStatus(status);
        endedAt.put(call.getSessionId(), System.currentTimeMillis());
        activeCalls.remove(call.getCallInitiator().getUid(), call);
        activeCalls.remove(call.getCallReceiver().getUid(), call);
    }

    // Tells the other party that a ringing call stopped: the receiver that it was cancelled, the initiator that it
    // was rejected.
    private void notifyStopped(String uid, Call call) {
        if (uid.equals(call.getCallInitiator().getUid())) {
            CometChat.toCallListeners(call.getCallReceiver().getUid(), l -> l.onIncomingCallCancelled(call));
        } else {
            CometChat.toCallListeners(call.getCallInitiator().getUid(), l -> l.onOutgoingCallRejected(call));
        }
    }

    private User requireUser(String uid) {
        User user = users.get(uid);
        if (user == null) {
            throw new CometChatException("ERR_UID_NOT_FOUND", "No user with uid " + uid);
        }
        return user;
    }

    private Set<String> requireGroup(String guid) {
        Set<String> members = groups.get(guid);
        if (members == null) {
            throw new CometChatException("ERR_GUID_NOT_FOUND", "No group with guid " + guid);
        }
        return members;
    }

    private Call requireCall(String uid, String sessionId) {
        Call call = calls.get(sessionId);
        if (call == null) {
            throw new CometChatException("ERR_CALL_NOT_FOUND", "No call with session " + sessionId);
        }
        if (!uid.equals(call.getCallInitiator().getUid()) && !uid.equals(call.getCallReceiver().getUid())) {
            throw new CometChatException("ERR_NOT_A_PARTICIPANT", uid + " is not in call " + sessionId);
        }
        return call;
    }

    private void requireStatus(Call call, String status) {
        if (!status.equals(call.getCallStatus())) {
            throw new CometChatException("ERR_CALL_" + call.getCallStatus().toUpperCase(),
                    "The call is " + call.getCallStatus());
        }
    }

    // A receipt comes from one the message was sent to, not from its sender.
    private BaseMessage requireRecipient(String uid, int messageId) {
        requireUser(uid);
        BaseMessage message = getMessage(messageId);
        if (message == null) {
            throw new CometChatException("ERR_MESSAGE_NOT_FOUND", "No message with id " + messageId);
        }
        boolean recipient = "user".equals(message.getReceiverType()) ? uid.equals(message.getReceiverUid())
                : groups.getOrDefault(message.getReceiverUid(), Collections.emptySet()).contains(uid);
        if (!recipient || uid.equals(message.getSender().getUid())) {
            throw new CometChatException("ERR_NOT_A_RECIPIENT", uid + " did not receive message " + messageId);
        }
        return message;
    }

    private void checkNotBlocked(String uid, String other) {
        if (blocked.getOrDefault(uid, Collections.emptySet()).contains(other)
                || blocked.getOrDefault(other, Collections.emptySet()).contains(uid)) {
            throw new CometChatException("ERR_BLOCKED_UID", "One of " + uid + " and " + other + " blocked the other");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
