/*
 * Shows one chat thread's messages live and posts new ones to the Realtime Database. onCreate
 * reads the thread from the intent and adds a ChildEventListener on its messages, ordered by key.
 * That listener appends each added snapshot to messages, which MessageAdapter renders, and
 * onDestroy removes it. Sending goes through the static post, which writes the message under a
 * fresh push key and as the thread's last message in one updateChildren call. Audio is first
 * uploaded to Firebase Storage, and then its download URL is posted.
 */
package com.app.nobrokerhood.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.ThreadDetails;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.ApiKey;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * One chat thread of the society (Firebase chat/<society>/threads/<key>): its messages, oldest first, and the
 * box to send one. The thread comes as the "user_details" extra.
 */
public class ChatActivity extends BaseActivity {

    /** Whether a chat thread is on screen; chat notifications are not shown then. */
    public static boolean chatVisible;
    /** The chat screen last opened. */
    public static ChatActivity instance;

    /** Message types of a thread message. */
    private static final int TYPE_TEXT = 0;
    /**
     * For any type but TYPE_TEXT, post stores the given text as the JSON field unchanged, so
     * callers must pass ready JSON.
     */
    private static final int TYPE_AUDIO = 2;

    /**
     * Snapshots in the order the listener delivers them; only additions are kept, so edits or
     * deletions on the server do not change the list.
     */
    private final List<DataSnapshot> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private ThreadDetails thread;
    private DatabaseReference messagesRef;
    private ChildEventListener messageListener;
    private RecyclerView messageList;
    private RecyclerView mentionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the checks below, so instance points at this screen even if it finishes right
        // away.
        instance = this;
        setContentView(R.layout.activity_chat_thread);
        thread = (ThreadDetails) getIntent().getSerializableExtra("user_details");
        // Without a thread key there is no path to read or write, so the screen closes before any
        // view or listener is set up; the null checks in onDestroy cover this case.
        if (thread == null || TextUtils.isEmpty(thread.getFirebaseKey())) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.chatThreadTitle)).setText(titleOf(thread));
        messageList = findViewById(R.id.chatThreadMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest message, which is added last, at the bottom next
        // to the input.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        mentionList = findViewById(R.id.chatThreadMentions);
        EditText input = findViewById(R.id.chatThreadInput);
        findViewById(R.id.chatThreadSend).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                input.setText("");
                // The input is trimmed and cleared before sending, so a blank or whitespace-only
                // entry sends nothing.
                sendReply(text, DoorUtilities.getInstance().getSocietyId(this), thread.getFirebaseKey());
            }
        });
        messagesRef = threadRef(DoorUtilities.getInstance().getSocietyId(this), thread.getFirebaseKey())
                .child(ApiKey.MESSAGES.key);
        messageListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
                // Push keys sort by creation time, so orderByKey delivers the existing messages
                // oldest first, followed by new ones as they arrive.
                messages.add(snapshot);
                adapter.notifyItemInserted(messages.size() - 1);
                // Scrolling after each insert keeps the latest message visible during both the
                // initial load and live updates.
                messageList.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                AppLogger.info("chat", "messages not read: " + error.getMessage());
            }
        };
        messagesRef.orderByKey().addChildEventListener(messageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared in onPause, so it is true only while this screen is resumed.
        chatVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        chatVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null when onCreate finished early, so the guard skips removing a listener that
        // was never added.
        if (messagesRef != null && messageListener != null) {
            messagesRef.removeEventListener(messageListener);
        }
    }

    @Override
    protected String getActivityName() {
        return "ChatActivity";
    }

    /**
     * Posts a text message to the thread as the signed-in user, and makes it the thread's last message; a reply
     * typed in a chat notification comes here too.
     */
    public void sendReply(String message, String societyId, String threadId) {
        // For text, the shown payload and the body are the same string; post wraps the body as
        // {"text": message}.
        post(societyId, threadId, TYPE_TEXT, message, message);
    }

    /** Uploads a recorded audio message and posts it to the thread. */
    public void handleAudioPicked(Uri audioUri) {
        String societyId = DoorUtilities.getInstance().getSocietyId(this);
        // Needs the thread that onCreate read. The file name uses the current time in
        // milliseconds, so repeated uploads in one thread get distinct paths.
        String threadId = thread.getFirebaseKey();
        StorageReference file = FirebaseStorage.getInstance().getReference()
                .child(ApiKey.CHAT.key + "/" + societyId + "/" + threadId + "/" + System.currentTimeMillis() + ".m4a");
        file.putFile(audioUri)
                .addOnSuccessListener(done -> file.getDownloadUrl().addOnSuccessListener(url -> {
                    try {
                        post(societyId, threadId, TYPE_AUDIO, getString(R.string.chat_audio_message),
                                new JSONObject().put("audio", url.toString()).toString());
                    } catch (JSONException e) {
                        AppLogger.error(e);
                    }
                }))
                .addOnFailureListener(AppLogger::error);
    }

    /** Shows or hides the list of people to mention. */
    public void showMentionList(boolean show) {
        // mentionList is null until onCreate sets it, so a call made before then does nothing.
        if (mentionList != null) {
            mentionList.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static and built on the application context, so it needs no open chat screen. payload is the
     * text shown in the list, and text becomes the JSON body.
     */
    private static void post(String societyId, String threadId, int type, String payload, String text) {
        DoorAppController app = DoorAppController.getInstance();
        String userId = DoorUtilities.getInstance().getAuthUserId(app);
        Map<String, Object> message = new HashMap<>();
        // ServerValue.TIMESTAMP is filled in by the server, so message times do not depend on the
        // device clock.
        message.put(ApiKey.DATE.key, ServerValue.TIMESTAMP);
        try {
            message.put(ApiKey.JSON.key, type == TYPE_TEXT ? new JSONObject().put("text", text).toString() : text);
        } catch (JSONException e) {
            AppLogger.error(e);
        }
        message.put(ApiKey.PAYLOAD.key, payload);
        message.put(ApiKey.TYPE.key, type);
        message.put(ApiKey.USER_FIREBASE_ID.key, userId);
        message.put(ApiKey.USER_NAME.key, DoorUtilities.getInstance().getUserName(app));
        DatabaseReference thread = threadRef(societyId, threadId);
        Map<String, Object> update = new HashMap<>();
        // Writing the new message and the last-message field in one updateChildren call makes them
        // land together or not at all; the push key is made on the client with no server round
        // trip.
        update.put(ApiKey.MESSAGES.key + "/" + thread.child(ApiKey.MESSAGES.key).push().getKey(), message);
        update.put(ApiKey.LAST_MESSAGES.key, message);
        thread.updateChildren(update);
    }

    private static DatabaseReference threadRef(String societyId, String threadId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(ApiKey.CHAT.key).child(societyId).child(ApiKey.THREADS.key).child(threadId);
    }

    /**
     * Falls back from the thread's details name to the contact's name and then to the raw thread
     * key, skipping null or empty names.
     */
    private static String titleOf(ThreadDetails thread) {
        if (thread.getDetails() != null && !TextUtils.isEmpty(thread.getDetails().getName())) {
            return thread.getDetails().getName();
        }
        if (thread.getUserContact() != null && !TextUtils.isEmpty(thread.getUserContact().getName())) {
            return thread.getUserContact().getName();
        }
        return thread.getFirebaseKey();
    }

    /** One message of the thread. */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView text;

        MessageViewHolder(View view) {
            super(view);
            sender = view.findViewById(R.id.chatMessageSender);
            text = view.findViewById(R.id.chatMessageText);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_thread_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            DataSnapshot message = messages.get(position);
            holder.sender.setText(message.child(ApiKey.USER_NAME.key).getValue(String.class));
            // The list shows payload rather than the JSON field, so audio messages appear as their
            // label text.
            holder.text.setText(message.child(ApiKey.PAYLOAD.key).getValue(String.class));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
