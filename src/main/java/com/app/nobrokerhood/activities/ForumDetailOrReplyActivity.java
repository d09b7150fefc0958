/*
 * Resolves which post to show from the intent or from AppState, then keeps one ValueEventListener
 * on the post's node that rebuilds the header and the full reply list on every change. Writes go
 * straight to the database: postReply pushes a reply and touches updatedOn, the voice-note path
 * uploads to Storage first, and reactions go through ForumUtils. replyOf holds the reply being
 * answered. onReplyBound sets it from the adapter, and it is cleared after each send or by the
 * cancel button. onDestroy removes the listener.
 */
package com.app.nobrokerhood.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.features.forum.models.Emoji;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.app.nobrokerhood.features.forum.models.ForumReplyModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.ForumReplyAdapter;
import app.document.DocumentHelper;
import app.forum.adapter.EmojiPicker;
import app.forum2.ForumUtils;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * One forum post with its replies (chat/&lt;societyId&gt;/forum/&lt;forumId&gt;). Opened from the
 * forum list (AppState.societyId, firebaseKey and forumModel) or from a notification
 * ("chatSocietyId", "chatForumId"). The user can react to the post, reply to it or to a reply.
 */
public class ForumDetailOrReplyActivity extends BaseActivity implements EmojiPicker.EmojiClickListener {

    /** True while the screen is in front, so notifications for it can be skipped. */
    public static boolean activityVisible;

    /** Whether a started download should announce itself when done. */
    public boolean downloadNotify;

    private final List<ForumReplyModel> replies = new ArrayList<>();
    private String societyId;
    private String forumId;
    private ForumQuestionModel question;
    private ForumReplyModel replyOf;
    private ForumReplyAdapter adapter;
    private RecyclerView replyRecyclerView;
    private View senderInfoLayout;
    private DatabaseReference forumReference;
    private ValueEventListener forumListener;
    private long lastUpdatedTime;

    @Override
    public String getActivityName() {
        return "ForumDetailOrReplyActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_thread);
        societyId = getIntent().getStringExtra("chatSocietyId");
        forumId = getIntent().getStringExtra("chatForumId");
        // Intent extras win; AppState is used only when no forum id came in, and its list key
        // takes precedence over the notification key.
        if (TextUtils.isEmpty(forumId)) {
            AppState appState = AppState.INSTANCE;
            societyId = appState.getSocietyId();
            forumId = !TextUtils.isEmpty(appState.getFirebaseKey()) ? appState.getFirebaseKey() : appState.getNotificationForumKey();
            question = appState.getForumModel();
        }
        // Any source may lack the society, so the signed-in user's society is the last fallback.
        if (TextUtils.isEmpty(societyId)) {
            societyId = DoorUtilities.getInstance().getSocietyId(this);
        }
        // With no post id there is no node to read, so the screen closes before any view or
        // listener is set up; the null check in onDestroy covers this.
        if (TextUtils.isEmpty(forumId)) {
            finish();
            return;
        }

        findViewById(R.id.forum_thread_back).setOnClickListener(v -> finish());
        senderInfoLayout = findViewById(R.id.forum_thread_reply_to);
        findViewById(R.id.forum_thread_reply_to_cancel).setOnClickListener(v -> {
            replyOf = null;
            senderInfoLayout.setVisibility(View.GONE);
        });
        replyRecyclerView = findViewById(R.id.forum_thread_replies);
        replyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The question's status is known only when it came from AppState; otherwise the adapter
        // gets an empty status, and the listener does not pass it a newer one later.
        adapter = new ForumReplyAdapter(replies, this, question != null ? question.getStatus() : "", societyId);
        replyRecyclerView.setAdapter(adapter);
        // The reaction types from ForumUtils fill the emoji row with this screen as the click
        // listener, so a tap reaches onEmojiSelected.
        ForumUtils.setEmojisForDetail(ForumUtils.getReactionTypes(), 6, findViewById(R.id.forum_thread_emojis),
                R.layout.item_emoji_reactions, false, false, this);
        // A post from AppState shows at once, and the listener below replaces it when the server
        // copy arrives.
        if (question != null) {
            showQuestion(question);
        }

        EditText input = findViewById(R.id.forum_thread_input);
        findViewById(R.id.forum_thread_send).setOnClickListener(v -> {
            String message = input.getText().toString().trim();
            if (message.isEmpty()) return;
            // The reply target is passed before replyOf is cleared, so the reply banner resets
            // only after the send has been queued.
            postReply(message, societyId, forumId, replyOf, null, 0);
            input.setText("");
            replyOf = null;
            senderInfoLayout.setVisibility(View.GONE);
        });

        forumReference = FirebaseDatabase.getInstance().getReference().child("chat/" + societyId).child("forum").child(forumId);
        forumListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing or unreadable node yields null and leaves the screen as it was.
                ForumQuestionModel model = snapshot.getValue(ForumQuestionModel.class);
                if (model == null) return;
                model.setFirebaseKey(forumId);
                question = model;
                showQuestion(model);
                // Each change rebuilds the whole list from the reply children in key order, so
                // edits and deletions show too; notifyDataSetChanged then redraws all rows.
                replies.clear();
                for (DataSnapshot child : snapshot.child("reply").getChildren()) {
                    ForumReplyModel reply = child.getValue(ForumReplyModel.class);
                    if (reply == null) continue;
                    // The key is stored on the model, since the value read from the child does not
                    // include it.
                    reply.setFirebaseKey(child.getKey());
                    replies.add(reply);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                AppLogger.logError(new Exception(error.getMessage()));
            }
        };
        forumReference.addValueEventListener(forumListener);
    }

    private void showQuestion(ForumQuestionModel model) {
        ((TextView) findViewById(R.id.forum_thread_question)).setText(model.getTitle() != null ? model.getTitle() : "");
        ((TextView) findViewById(R.id.forum_thread_description)).setText(model.getDescription() != null ? model.getDescription() : "");
        String author = model.getUserName() != null ? model.getUserName() : "";
        // The flat is appended after a bar only when present; for example, user name N with flat
        // A-101 shows as "N | A-101".
        if (!TextUtils.isEmpty(model.getUserFlat())) author += " | " + model.getUserFlat();
        ((TextView) findViewById(R.id.forum_thread_author)).setText(author);
    }

    /**
     * Adds a reply to the post forumId of the society, as the signed-in user. replyOf is the reply
     * answered (or null); imageUrl an attached file (or null); messageType 0 for text.
     */
    public void postReply(String message, String societyId, String forumId, ForumReplyModel replyOf, String imageUrl, int messageType) {
        // Works from the application context and the given ids rather than this screen's fields,
        // so it can post to any society and post.
        DoorAppController context = DoorAppController.getInstance();
        DoorUtilities utilities = DoorUtilities.getInstance();
        DatabaseReference forum = FirebaseDatabase.getInstance().getReference().child("chat/" + societyId).child("forum").child(forumId);
        Map<String, Object> reply = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("text", message);
        } catch (JSONException e) {
            AppLogger.e(e);
        }
        // The text is stored twice, as a JSON body and as plain replyText; if the JSON fails, the
        // body is {} and replyText still holds the message.
        reply.put("JSON", json.toString());
        reply.put("replyText", message);
        reply.put("messageType", messageType);
        reply.put("senderId", utilities.getAuthUserId(context));
        reply.put("senderName", utilities.getUserName(context));
        // A missing current flat stores an empty flat name rather than null.
        reply.put("senderFlat", utilities.getCurrentFlat() != null ? utilities.getCurrentFlat().getName() : "");
        reply.put("senderProfileUrl", utilities.getProfilePicUrl(context));
        reply.put("createdOn", ServerValue.TIMESTAMP);
        // replyOf is stored as the whole answered reply object, not just its key.
        if (replyOf != null) reply.put("replyOf", replyOf);
        if (imageUrl != null) reply.put("imageUrl", imageUrl);
        // The reply and the updatedOn stamp are two separate writes, so one can land without the
        // other.
        forum.child("reply").push().setValue(reply);
        Map<String, Object> update = new HashMap<>();
        update.put("updatedOn", ServerValue.TIMESTAMP);
        forum.updateChildren(update);
        utilities.logEventName("forum_reply_posted");
    }

    /** Uploads a recorded voice note and posts it as a reply. */
    public void handleAudioPicked(Uri audioUri) {
        // The name comes from generateUuid with an _audio suffix. The reply posts only after both
        // the upload and the URL lookup succeed, with empty text, messageType 4 and the replyOf
        // current at that moment.
        StorageReference reference = FirebaseStorage.getInstance().getReference().child("files/" + DoorUtilities.generateUuid() + "_audio");
        reference.putFile(audioUri)
                .addOnSuccessListener(snapshot -> reference.getDownloadUrl()
                        .addOnSuccessListener(url -> postReply("", societyId, forumId, replyOf, url.toString(), 4)));
    }

    /** Starts replying to the reply at position (the "reply" action of a reply row). */
    public void onReplyBound(RecyclerView.ViewHolder holder, int type, int position, boolean show) {
        // Out-of-range positions are ignored and leave replyOf unchanged.
        if (position < 0 || position >= replies.size()) return;
        replyOf = replies.get(position);
        String name = replyOf.getSenderName() != null ? replyOf.getSenderName() : "";
        ((TextView) findViewById(R.id.forum_thread_reply_to_text)).setText(getString(R.string.forum_thread_replying_to, name));
        // replyOf is set even when show is false, so the banner can be hidden while the target
        // stays selected.
        senderInfoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void downloadFile(String url, String name) {
        DocumentHelper.INSTANCE.downloadFile(this, url, name, name);
    }

    public String getForumId() {
        return forumId;
    }

    public RecyclerView getReplyRecyclerView() {
        return replyRecyclerView;
    }

    public View getSenderInfoLayoutView() {
        return senderInfoLayout;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    @Override
    public void onEmojiSelected(@NonNull Emoji emoji, boolean show, boolean selected) {
        DoorUtilities utilities = DoorUtilities.getInstance();
        String photo = utilities.getProfilePicUrl(this);
        // The reaction goes to the post itself rather than a reply, and a missing profile photo is
        // sent as an empty string.
        ForumUtils.updateForumReaction(utilities.getUserName(this), photo != null ? photo : "", emoji.getEmojiType(),
                false, societyId, forumId, utilities.getAuthUserId(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    @Override
    protected void onDestroy() {
        if (forumReference != null && forumListener != null) {
            forumReference.removeEventListener(forumListener);
        }
        super.onDestroy();
    }
}
