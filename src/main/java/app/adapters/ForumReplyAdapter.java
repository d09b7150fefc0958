/*
 * Binds forum replies into rows of a RecyclerView hosted by ForumDetailOrReplyActivity and handles
 * what a user can do on a row: react with emoji, chat privately, open attachments, jump to the
 * quoted reply, delete or report, and play voice notes. onBindViewHolder fills each row from a
 * ForumReplyModel, resolving the sender's contact from the local SugarRecord table or a supplied
 * contact list and caching it on the model, then shows one content view chosen by message type.
 * Reaction state lives in the models (showSuggestion, myReaction) and in selectedReplyKey and
 * selectedPosition, which the like button sets before updateCommentReaction writes under the
 * current user's Firebase node. One MediaPlayer, with playingHolder, handler and progressRunnable,
 * is shared by all rows, so a new playback goes through stopAudio first and needs playingHolder
 * set before playAudio.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.ForumDetailOrReplyActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.features.forum.models.Emoji;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.app.nobrokerhood.features.forum.models.ForumReplyModel;
import com.app.nobrokerhood.fragments.ReactionsDialogueFragment;
import com.app.nobrokerhood.fragments.ViewPagerActivity;
import com.app.nobrokerhood.models.ChatConfiguration;
import com.app.nobrokerhood.models.ConfigureKey;
import com.app.nobrokerhood.models.Reaction;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.UserContact;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.forum.adapter.EmojiPicker;
import app.forum2.ForumUtils;
import listeners.ChatLaunchCallback;
import prefs.PreferenceStore;
import text.JsEscaper;
import app.util2.AppLogger;
import app.util2.ChatEligibilityChecker;
import app.util2.DoorUtilities;
import app.util2.TimeFormatter;

/**
 * Implements EmojiPicker.EmojiClickListener so the emoji rows built by
 * ForumUtils.setEmojisForReply report picks back to onEmojiSelected. The adapter keeps the
 * caller's list reference and writes resolved contacts and display flags straight into its models.
 */
public class ForumReplyAdapter extends RecyclerView.Adapter<ForumReplyAdapter.ReplyViewHolder> implements EmojiPicker.EmojiClickListener {

    /**
     * Same list object the caller passed in; getReplies hands back this reference, and binding
     * mutates its elements (contacts, suggestion flag, deeplink flag).
     */
    private List<ForumReplyModel> replies = new ArrayList<>();
    private BaseActivity activity;
    /**
     * Row last touched by the reaction panel, highlightItem or blinkItem; all three overwrite it,
     * and onEmojiSelected hides the panel on whatever row it points to at that moment.
     */
    private ForumReplyAdapter.ReplyViewHolder selectedHolder;
    private ChatConfiguration chatConfiguration;
    /**
     * Filled in the constructor from the auth user id; compared with sender ids to hide the chat
     * button, offer Delete, and word deleted-comment notices.
     */
    private String currentUserId = "";
    /**
     * When it equals DELETED in any case, binding removes the reply, like and more controls from
     * every row.
     */
    private String forumStatus = "";
    private ReplyActionListener actionListener;
    /**
     * Compared with the society id during binding: when they match, sender contacts come from the
     * local database; otherwise from userContacts.
     */
    String currentChatId = "";
    private ConfigureKey configureKey;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    /**
     * Counts the half-second ticks of blinkItem from 0 to 6 and is reset to 0 at each call, so a
     * new blink restarts the sequence.
     */
    private int blinkCount = 0; // Track blinking state
    /**
     * handler, progressRunnable and playingHolder are set up for one playback by the audio click
     * and playAudio, and set back to null together by stopAudio.
     */
    private Handler handler = null;
    private Runnable progressRunnable = null;
    private ReplyViewHolder playingHolder = null;
    /**
     * Fallback lookup list set through setUserContacts, searched by Firebase id when the forum's
     * chat id is not the current society.
     */
    List<UserContact> userContacts = new ArrayList<>();
    private ForumDetailOrReplyActivity forumActivity;

    /**
     * The activity has to be a ForumDetailOrReplyActivity: the cast below throws
     * ClassCastException for any other BaseActivity. The ProgressDialog built here is shown and
     * dismissed by the chat launch callbacks set up during binding.
     */
    public ForumReplyAdapter(List<ForumReplyModel> replyList, BaseActivity activity, String status , String chatId) {
        this.chatConfiguration = DoorUtilities.loadChatConfig();
        this.replies = replyList;
        this.activity = activity;
        this.forumStatus = status;
        currentChatId = chatId;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        currentUserId = DoorUtilities.getInstance().getAuthUserId(activity);
        // A ConfigureKey holding the map key from resources is serialized with Gson and passed as
        // the default argument of the stored configuration_key lookup, whose result replaces it;
        // its key is appended to the static map URL for location replies.
        configureKey = new ConfigureKey();
        configureKey.setMapStaticApiKey(activity.getString(R.string.map_static_api_key));
        forumActivity = (ForumDetailOrReplyActivity) activity;
        configureKey = (ConfigureKey) PreferenceStore.getInstance().getObject(activity, "configuration_key", new Gson().toJson(configureKey), ConfigureKey.class);
    }
    /**
     * Item id 1 is what the holder's menu listener treats as Delete.
     */
    private void addDeleteOption(PopupMenu menu) {
        menu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Delete");
    }

    /**
     * Ids 2 and 3 are matched by the holder's menu listener as chat and report; the order
     * arguments 1 and 2 place Chat Privately above Report.
     */
    private void addChatAndReportOptions(PopupMenu menu) {
        menu.getMenu().add(Menu.NONE, 2,1,"Chat Privately");
        menu.getMenu().add(Menu.NONE, 3,2,"Report");

    }
    /**
     * Runs late in binding and can override the chat button chosen earlier: disabled direct chat
     * or an own reply hides it; otherwise a contact with a name shows it unless its flats read
     * Past Resident, compared ignoring case. With no contact, or a contact without a name, the
     * earlier visibility stays. Example: another user's reply whose contact has flats "past
     * resident" ends hidden.
     */
    private void updateChatButtonVisibility(ForumReplyModel reply, Context context, ReplyViewHolder holder) {
        boolean isEnableDirectChat = DoorUtilities.loadChatConfig().isEnableDirectChatFeature();
        // Check if direct chat is enabled
        if (!isEnableDirectChat) {
            holder.chatButton.setVisibility(View.GONE);
            return;
        }

        // Check if the current user is the sender
        if (currentUserId.equals(reply.getSenderId())) {
            holder.chatButton.setVisibility(View.GONE);
            return;
        }

        // Check user contact information
        if (reply.getUserContact() != null && reply.getUserContact().getName() != null) {
            if (!TextUtils.isEmpty(reply.getUserContact().getFlats()) &&
                    "Past Resident".equalsIgnoreCase(reply.getUserContact().getFlats())) {
                holder.chatButton.setVisibility(View.GONE);
            } else {
                holder.chatButton.setVisibility(View.VISIBLE);
            }
        }
    }
    private void showToast(ForumDetailOrReplyActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Asks the host's RecyclerView for the holder now bound to that position;
     * findViewHolderForAdapterPosition returns null when the row is not laid out, so callers check
     * for null.
     */
    private ReplyViewHolder getHolderAtPosition(int position) {
        RecyclerView recyclerView = ((ForumDetailOrReplyActivity) activity).getReplyRecyclerView();
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
        return (ReplyViewHolder) vh;
    }
    /**
     * Sets up three reaction views: the tappable summary that opens ReactionsDialogueFragment, the
     * picker row of all reaction types, and the mini list of distinct emojis with the total count.
     * Example: reactions with unicodes A, B, A give the list [A, B] and the count 3.
     */
    private void bindReactions(final ReplyViewHolder holder, ForumReplyModel forumReplyModel) {
        Log.e("ForumReplyAdapter", "handleReplyReactions reactionList : " + forumReplyModel.getReactionList());
        holder.reactionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the model at the holder's adapter position at tap time rather than the one
                // bound, so the dialog reflects the list after inserts or removals.
                ForumReplyModel forumReplyModel = replies.get(holder.getAdapterPosition());
                String question = forumReplyModel.getFirebaseKey();
                ForumDetailOrReplyActivity forumActivity = (ForumDetailOrReplyActivity) activity;
                // The society id is passed as chatId, matching the chat/<society> root that
                // updateCommentReaction writes under.
                String chatId = DoorUtilities.getInstance().getSocietyId(activity);

                String forumId = forumActivity.getForumId();
                ReactionsDialogueFragment newFragment = new ReactionsDialogueFragment();
                Bundle args = new Bundle();
                args.putString("replyId", question);
                args.putString("chatId", chatId);
                args.putString("forumId", forumId);
                args.putSerializable("forumReactions", (Serializable) forumReplyModel.getReactionList());
                newFragment.setArguments(args);
                newFragment.show(activity.getSupportFragmentManager(), "ReactionsDialogue");
            }
        });
        // This adapter is passed as listener, so every pick in the picker row comes back to
        // onEmojiSelected.
        ForumUtils.setEmojisForReply(ForumUtils.getReactionTypes(), 0, holder.reactionsList, R.layout.item_emoji_reactions, false, false, this);
        List<Reaction> emojis = forumReplyModel.getReactionList();
        // The overlay needs both a non-null reaction list and the model's isShowAddedEmojis flag;
        // otherwise it is hidden.
        if (emojis != null && forumReplyModel.isShowAddedEmojis()) {
            holder.reactionOverlay.setVisibility(View.VISIBLE);
            List<String> reactions = new ArrayList<>();
            for (Reaction reaction : emojis) {
                if (!reactions.contains(reaction.getEmojiUnicode())) {
                    reactions.add(reaction.getEmojiUnicode());
                }
            }
            ForumUtils.setEmojisForReply(reactions, emojis.size(), holder.emojiList, R.layout.item_mini_emoji_layout, true, false, this);
        } else
            holder.reactionOverlay.setVisibility(View.GONE);
        // A null myReaction means the user has not reacted, so the default thumb icon is shown;
        // the like button uses the same null test to choose between adding and removing.
        String myReaction = forumReplyModel.getMyReaction();
        if (myReaction != null)
            holder.myReactionIcon.setImageResource(DoorUtilities.getEmojiResId(myReaction));
        else
            holder.myReactionIcon.setImageResource(R.drawable.ic_thumb_up_black_18dp);

        // Panel visibility follows the model flag kept by setSuggestionAt, so a recycled holder
        // does not carry another reply's open panel.
        holder.reactionPanel.setVisibility(forumReplyModel.isShowSuggestion() ? View.VISIBLE : View.GONE);

    }

    /**
     * Clears the flag on the row recorded by the last like click and rebinds it, which hides its
     * panel through bindReactions.
     */
    private void hideSuggestion() {
        replies.get(selectedPosition).setShowSuggestion(false);
        notifyItemChanged(selectedPosition);
    }

    /**
     * When myReacted is false, the chosen type is written as a new reaction for selectedReplyKey
     * with the user's name and photo, and the suggestion row is closed; when true nothing is
     * written. In both cases the panel of selectedHolder becomes INVISIBLE.
     */
    @Override
    public void onEmojiSelected(Emoji emoji, boolean getMyReactionOnQuestion, boolean myReacted) {
        Log.e("ForumReplyAdapter", "onItemEmojiClick: " + emoji);
        ForumDetailOrReplyActivity forumActivity = (ForumDetailOrReplyActivity) activity;
        DoorUtilities doorUtilities = DoorUtilities.getInstance();
        String userName = doorUtilities.getUserName(activity);
        String userPhoto = doorUtilities.getUserPhoto(activity);

        if (!myReacted) {
            updateCommentReaction(userPhoto, emoji.getEmojiType(), userName, false);
            hideSuggestion();
        }
        if (selectedHolder != null) {
            selectedHolder.reactionPanel.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Replaces the list searched when the forum chat is not the current society; replies that
     * already hold a contact keep it, so the list matters only for rows bound afterwards.
     */
    public void setUserContacts(List<UserContact> userContacts) {
        this.userContacts = userContacts;
    }

    /**
     * Both are set by the like button before a reaction is written; updateCommentReaction and
     * hideSuggestion read them, so they act on the last row whose like button was tapped, not on
     * the row that raised the emoji event.
     */
    private String selectedReplyKey;
    private int selectedPosition;

    /**
     * Writes or removes one reaction node keyed by the current user's id under the selected reply,
     * so a user has at most one reaction per reply and a new one overwrites the old. A LIKE type
     * is also passed to ForumUtils.updateReplyLike with the same remove flag. Example: adding LIKE
     * calls updateReplyLike(false, society, forum, key, user), sets the node, and on success logs
     * comment_reaction_LIKE_add.
     */
    private void updateCommentReaction(String photo, String emojiType, String senderName, boolean remove) {
        Log.e("ForumReplyAdapter", "updateCommentReaction: " + remove);
        // Without a selected key the Firebase path would lack the reply segment, so the call stops
        // with a toast.
        if (selectedReplyKey == null) {
            showToast(forumActivity, "reply id is empty");
            return;
        }

        if ("LIKE".equals(emojiType)) {
            ForumUtils.updateReplyLike(
                    remove,
                    DoorUtilities.getInstance().getSocietyId(activity),
                    forumActivity.getForumId(),
                    selectedReplyKey,currentUserId
            );
        }

        // Path built here: chat/<societyId>/forum/<forumId>/reply/<replyKey>/reaction/<userId>.
        DatabaseReference reactionRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("chat/" + DoorUtilities.getInstance().getSocietyId(activity))
                .child("forum/" + forumActivity.getForumId())
                .child("reply/" + selectedReplyKey)
                .child("reaction")
                .child(currentUserId);
        Log.e("ForumReplyAdapter", "updateCommentReaction: reactionReferencePath "+reactionRef.toString());

        // Removal uses only the type and the flag; photo and name are not read on this branch,
        // which is why the like button passes empty strings.
        if (remove) {
            reactionRef.removeValue()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            Log.e("ForumReplyAdapter", "onSuccess: comment reaction removed ");
                            DoorUtilities.getInstance().logEventName("comment_reaction_" + emojiType + "_remove");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("ForumReplyAdapter", "onFailure: comment reaction failed to removed " + e.getMessage());
                        }
                    });
        }
        else {
            Log.d("ForumReplyAdapter", "updateCommentReaction  path: "+reactionRef.toString());
                // setValue replaces whatever reaction the user had on this reply; success and
                // failure are only logged, and no row is rebound here.
                reactionRef.setValue(new Reaction(photo, emojiType, senderName,0, currentUserId))
                    .addOnFailureListener(error -> logReactionFailure(error))
                        .addOnSuccessListener(result -> logReactionSuccess(emojiType, result));

        }
    }

    /**
     * Builds the analytics event from the emoji type, giving comment_reaction_<type>_add.
     */
    private static void logReactionSuccess(String emojiType, Void result) {
        Log.d("ForumReplyAdapter", "setReaction success: reaction added ");
        DoorUtilities.getInstance().logEventName("comment_reaction_" + emojiType + "_add");
    }

    /**
     * Only logs the Firebase error message; nothing is shown to the user and no model is changed.
     */
    private static void logReactionFailure(Exception error) {
        Log.e("ForumReplyAdapter", "setReaction error: " + error.getMessage());
    }

    /**
     * Keeps at most one reply with showSuggestion set: the chosen index is set and rebound, any
     * other set row is cleared and rebound, and untouched rows are not notified. Example: five
     * replies with row 1 open, selecting 3 notifies rows 1 and 3 only. An index outside 0..size-1
     * matches nothing and just closes every open row.
     */
    private void setSuggestionAt(int selectedPosition) {
        for (int i = 0; i < replies.size(); i++) {
            if (selectedPosition == i) {
                replies.get(i).setShowSuggestion(true);
                notifyItemChanged(i);
            } else if (replies.get(i).isShowSuggestion()) {
                replies.get(i).setShowSuggestion(false);
                notifyItemChanged(i);
            }
        }
    }
    /**
     * Returns the live list, not a copy; changes made through it need a matching notify call on
     * this adapter before RecyclerView sees them.
     */
    public List<ForumReplyModel> getReplies() {
        return replies;
    }
    /**
     * Toggles the panel at once, then setSuggestionAt rebinds the affected rows and bindReactions
     * sets each panel from its model flag, so the end state is open for this row and closed for
     * the previously open one.
     */
    private void showReactionPanel(ReplyViewHolder holder, int pos) {
        DoorUtilities.getInstance().logEventName("open_comment_reaction_suggestion");
        holder.reactionPanel.setVisibility(holder.reactionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        selectedHolder = holder;
        ForumReplyModel emojiModel = replies.get(pos);
        selectedReplyKey = emojiModel.getFirebaseKey();
        setSuggestionAt(pos);
    }
    /**
     * indexOf relies on the model's equals and returns the first match; a reply not in the list
     * gives -1 and nothing is rebound.
     */
    public void refreshReply(ForumReplyModel updatedReply) {
        int index = replies.indexOf(updatedReply);
        if (index >= 0) {
            notifyItemChanged(index); // Triggers onBindViewHolder
        }
    }
    @Override
    public void onBindViewHolder(final ReplyViewHolder holder, int position) {
        try {
            Log.e("ForumReplyAdapter", "onBindViewHolder: ");
            // Menu items are added on every bind, so the recycled holder's menu is emptied first;
            // without this, Delete, Chat and Report would pile up as duplicates.
            holder.moreMenu.getMenu().clear();
            // A null entry ends binding here, after the menu has been emptied.
            if (replies.get(position) == null) {
                return;
            }
            final ForumReplyModel reply = replies.get(position);

            if (replies.get(position).getSenderName() != null) {
                holder.senderName.setText(replies.get(position).getSenderName());
            } else {
                holder.senderName.setText("--");
            }
            // Reset to visible because the video, contact, document and audio types hide it and
            // holders are reused.
            holder.replyText.setVisibility(View.VISIBLE);
            if (replies.get(position).getReplyText() != null) {
                // Stored text is unescaped with JsEscaper before display; Linkify.ALL then turns
                // web URLs, emails, phone numbers and map addresses into links.
                String likeCount = JsEscaper.unescape(replies.get(position).getReplyText());
                DoorUtilities.getInstance().logEventName("forum_detail_likecomment");
                holder.replyText.setText(likeCount);
                Linkify.addLinks(holder.replyText, Linkify.ALL);
                DoorUtilities.applyTextStyle(holder.replyText);
            } else {
                holder.replyText.setText("--");
            }
            // The like row is shown only when the chat configuration enables likes.
            holder.likeContainer.setVisibility(chatConfiguration.isEnableLike() ? View.VISIBLE : View.GONE);

            // Highlight rule: with a non-zero last-updated time on the host, a reply created after
            // it is highlighted; otherwise, or with a zero time, isHighlightReply decides.
            // Example: last update 1000 and createdOn 1500 highlights; createdOn 800 with
            // isHighlightReply false gives white. With createdOn null the background is not
            // touched and the time shows --.
            if (replies.get(position).getCreatedOn() != null) {
            if(activity!=null && activity instanceof ForumDetailOrReplyActivity){
                if(((ForumDetailOrReplyActivity)activity).getLastUpdatedTime()!=0)
                {
                    if (replies.get(position).getCreatedOn() > ((ForumDetailOrReplyActivity)activity).getLastUpdatedTime()) {
                        holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.highlightColor));
                    } else {
                        holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        if(replies.get(position).isHighlightReply()){
                            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.highlightColor));
                        }else{
                            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        }
                    }
                }else{
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    if(replies.get(position).isHighlightReply()){
                        holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.highlightColor));
                    }else{
                        holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                }
            }
                // Formatted with the application context, not the activity.
                holder.timeText.setText(DoorUtilities.getInstance().formatMessageTime(DoorAppController.getInstance(), replies.get(position).getCreatedOn()));
            } else {
                holder.timeText.setText("--");
            }
            // Sender contact resolution: the local table when the forum belongs to the current
            // society, otherwise the list from setUserContacts. The found contact is stored on the
            // model, so later binds of the same reply skip the lookup.
            if (replies.get(position).getUserContact() == null) {
                if (DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()).equalsIgnoreCase(currentChatId)) {
                    try {
                        // Column FIREBASE_ID holds the sender id; only the first matching row is
                        // used, and a query failure is logged and leaves the reply without a
                        // contact.
                        List<UserContact> userContacts = SugarRecord.find(UserContact.class, "FIREBASE_ID = ?", new String[]{reply.getSenderId()});
                        if (userContacts != null && userContacts.size() > 0) {
                           reply.setUserContact(userContacts.get(0));
                        }
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else {
                    // Case-insensitive comparison of the sender id with each contact's Firebase
                    // id, stopping at the first hit.
                    if (userContacts.size() > 0) {
                        for (int i = 0; i < userContacts.size(); i++) {
                            if (reply.getSenderId().equalsIgnoreCase(userContacts.get(i).getFirebaseId())) {
                                reply.setUserContact(userContacts.get(i));
                                break;
                            }
                        }
                    }
                }
            }


            // A contact whose flats read Past Resident is shown under the configured past-user
            // text, with flat line, divider and chat button hidden.
            if (reply.getUserContact() != null && !TextUtils.isEmpty(reply.getUserContact().getFlats()) && "Past Resident".equalsIgnoreCase(reply.getUserContact().getFlats())) {
                holder.senderName.setText(chatConfiguration.getPastUserText());
                holder.senderFlat.setVisibility(View.GONE);
                holder.flatsDivider.setVisibility(View.GONE);
                holder.chatButton.setVisibility(View.GONE);
            } else if (reply.getUserContact() != null && !TextUtils.isEmpty(reply.getUserContact().getFlats())) {
                holder.senderName.setText(reply.getUserContact().getName());
                holder.senderFlat.setText(reply.getUserContact().getFlats());
                holder.senderFlat.setVisibility(View.VISIBLE);
                holder.flatsDivider.setVisibility(View.VISIBLE);
                holder.chatButton.setVisibility(View.VISIBLE);
            } else {
                holder.senderFlat.setVisibility(View.GONE);
                holder.flatsDivider.setVisibility(View.GONE);
                holder.chatButton.setVisibility(View.VISIBLE);
            }

            // The model's own flat text overrides what the contact gave, unless it is empty or the
            // literal text null.
            if (!TextUtils.isEmpty(replies.get(position).getSenderFlat()) && !replies.get(position).getSenderFlat().equalsIgnoreCase("null")) {
                holder.senderFlat.setText(replies.get(position).getSenderFlat());
                holder.senderFlat.setVisibility(View.VISIBLE);
            }


            // In a commercial society the flat line shows the contact's designation instead, or is
            // hidden without one, overriding the two steps above.
            if (DoorUtilities.isCommercialSociety()) {
                if (reply.getUserContact() != null && !TextUtils.isEmpty(reply.getUserContact().getDesignation())) {
                    holder.senderFlat.setVisibility(View.VISIBLE);
                    holder.senderFlat.setText(reply.getUserContact().getDesignation());
                } else {
                    holder.senderFlat.setVisibility(View.GONE);
                }

            }

            // Avatar source order: the reply's profile URL, then the contact's picture, then the
            // default icon; all are circle-cropped with the person icon as placeholder and error
            // image, and a tap opens the same image full screen.
            if (!TextUtils.isEmpty(reply.getSenderProfileUrl())) {
                Glide
                        .with(DoorAppController.getInstance().getApplicationContext())
                        .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp))
                        .load(reply.getSenderProfileUrl())
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.profileImage);

                holder.profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoorUtilities.getInstance().showFullScreenImage(holder.attachmentImage.getContext(), reply.getSenderProfileUrl());
                    }
                });
            } else {
                if (reply.getUserContact() != null && reply.getUserContact().getPictureURL() != null) {
                    Glide
                            .with(DoorAppController.getInstance().getApplicationContext())
                            .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp))
                            .load(reply.getUserContact().getPictureURL())
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.profileImage);
                    holder.profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().showFullScreenImage(holder.attachmentImage.getContext(), reply.getUserContact().getPictureURL());
                        }
                    });
                } else {
                    Glide
                            .with(DoorAppController.getInstance().getApplicationContext())
                            .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp))
                            .load(R.drawable.ic_person_black_24dp)
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.profileImage);
                    // An empty listener replaces one left by a previous binding of this holder, so
                    // tapping the default avatar does nothing.
                    holder.profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
            //----------------- Attachment Image ----------------
            holder.attachmentImage.setVisibility(View.GONE);
            // Both attachment views start hidden on each bind; a non-empty single imageUrl takes
            // precedence over imageUrlList.
            holder.mediaRecycler.setVisibility(View.GONE);
            if (replies.get(position).getImageUrl() != null && replies.get(position).getImageUrl().length() > 0) {

                holder.attachmentImage.setVisibility(View.VISIBLE);
                Glide
                        .with(DoorAppController.getInstance().getApplicationContext())
                        .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_image_placeholder).centerCrop())
                        .load(replies.get(position).getImageUrl()).into(holder.attachmentImage);


                holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoorUtilities.getInstance().showFullScreenImage(activity, reply.getImageUrl());
                    }
                });
            } else if (replies.get(position).getImageUrlList() != null && replies.get(position).getImageUrlList().length() > 0) {
                holder.mediaRecycler.setVisibility(View.VISIBLE);
                // imageUrlList is a JSON array string; Gson turns ["u1","u2"] into a two-item list
                // shown as a horizontal strip by ImagePagerAdapter.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> imageUrlList = new Gson().fromJson(replies.get(position).getImageUrlList(), type);
                ImagePagerAdapter mediaPagerAdapter = new ImagePagerAdapter(imageUrlList);
                holder.mediaRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                holder.mediaRecycler.setNestedScrollingEnabled(true);
                holder.mediaRecycler.setAdapter(mediaPagerAdapter);
                holder.mediaRecycler.getAdapter().notifyDataSetChanged();
            }


            // Own replies get no chat button; for others, a tap opens a private chat between the
            // current user and the sender through startChat, whose callbacks show and hide the
            // shared progress dialog.
            if (replies.get(position).getSenderId().equals(currentUserId)) {
                holder.chatButton.setVisibility(View.GONE);
            } else {
                holder.chatButton.setVisibility(View.VISIBLE);
                holder.chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String senderId = currentUserId;
                        final String chatId = DoorUtilities.getInstance().getSocietyId(activity);
                        DoorUtilities.getInstance().startChat(senderId, chatId, activity, reply.getSenderId(), new ChatLaunchCallback() {

                            @Override
                            public void showLoader() {
                                if (progressDialog != null && !progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                            }

                            @Override
                            public void hideLoader() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }


                            @Override
                            public void launchChat(ThreadDetails
                                                           threadDetails, Context context) {
                                // Without connectivity a toast is shown; ChatEligibilityChecker
                                // can stop the launch without a message; otherwise ChatActivity
                                // starts, carrying the thread details as user_details when they
                                // exist.
                                if (!DoorUtilities.getInstance().isWifiOrMobileConnected(context)) {
                                    DoorUtilities.getInstance().showToast(context.getString(R.string.unable_to_connect_please_try_later), context);
                                    return;
                                } else {
                                    if (!ChatEligibilityChecker.getInstance(context).canLaunchChat()) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    if (threadDetails != null) {
                                        intent.putExtra("user_details", threadDetails);
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                });

            }

            // A tap remembers this reply's key and the position captured at bind time. With no
            // reaction from the user yet the panel opens; with one, that reaction's type is
            // removed, and a LIKE removal is also passed to ForumUtils.updateReplyLike with remove
            // set.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedReplyKey = reply.getFirebaseKey();
                    Log.e("ForumReplyAdapter", "onClick fKey: " + reply.getFirebaseKey());
                    selectedPosition = position;
                    boolean alreadyReactedOnComment = reply.getMyReaction() != null;
                    Log.e("ForumReplyAdapter", " alreadyReactedOnComment: "+alreadyReactedOnComment+" "+reply.getReplyText()+" "+reply.getMyReaction());
                    if (!alreadyReactedOnComment)
                        showReactionPanel(holder, position);
                    else {
                        selectedReplyKey = reply.getFirebaseKey();
                        updateCommentReaction("", reply.getMyReaction(), "", true);
                    }
                }
            });

            // Only hides the view; the model's showSuggestion flag stays set, so the next bind of
            // this row shows the panel again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        holder.reactionPanel.setVisibility(View.GONE);
                }
            });

            // updateChatButtonVisibility runs after the earlier chat button choices so its config,
            // owner and past-resident checks decide the visibility that the menu step below reads.
            bindReactions(holder, reply);
            updateChatButtonVisibility(reply, activity, holder);


            // INVISIBLE keeps the preview's space in the layout; it becomes visible only when the
            // quoted reply has a message type.
            holder.replyPreview.setVisibility(View.INVISIBLE);

            if(reply.getReplyOf()!=null && reply.getReplyOf().getMessageType()!=null){

                holder.replyPreview.setVisibility(View.VISIBLE);
                holder.replyOfCard.setVisibility(View.VISIBLE);
                // Scans the whole list for replies whose Firebase key matches the quoted one,
                // ignoring case, and for each match scrolls there and highlights it briefly. The
                // index counts every element, so it equals the adapter position.
                holder.replyOfCard.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                            AppLogger.d("ForumReplyAdapter", "clicked" );
                                if (reply.getReplyOf().getFirebaseKey() != null) {
                                    if (replies != null && replies.size() > 0) {
                                        int index = 0;
                                        for (Object item : replies) {
                                            if (item instanceof ForumReplyModel) {
                                                ForumReplyModel replyModel = (ForumReplyModel) item;
                                                if (replyModel != null && replyModel.getFirebaseKey() != null && replyModel.getFirebaseKey().equalsIgnoreCase(reply.getReplyOf().getFirebaseKey())) {
                                                    AppLogger.d("ForumReplyAdapter", "item found to scroll " + index);
                                                    if (activity != null && activity instanceof ForumDetailOrReplyActivity) {
                                                        ((ForumDetailOrReplyActivity) activity).getReplyRecyclerView().smoothScrollToPosition(index);
                                                        highlightItem(index);
                                                        AppLogger.d("ForumReplyAdapter", "ForumReplyAdapter");
                                                    }
                                                }
                                            }
                                            index++;
                                        }
                                    }
                                }
                }
                });


                // The icon stays visible except for type 0 with text present, where the quoted
                // text is unescaped and linkified like the main text; the other handled types show
                // a fixed icon and label.
                holder.replyOfImage.setVisibility(View.VISIBLE);
                if(reply.getReplyOf().getMessageType() == 0){

                    if (reply.getReplyOf().getReplyText() != null) {
                    String likeCount = JsEscaper.unescape(reply.getReplyOf().getReplyText());
                    holder.replyOfText.setText(likeCount);
                    Linkify.addLinks(holder.replyOfText, Linkify.ALL);
                    DoorUtilities.applyTextStyle(holder.replyOfText);
                    holder.replyOfImage.setVisibility(View.GONE);
                     }else {
                      holder.replyOfText.setText("--");
                    }
                 }else if (reply.getReplyOf().getMessageType() == 2){
                    Glide.with(activity).load(R.drawable.ic_image_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Image File");
                }else if (reply.getReplyOf().getMessageType() == 4){
                    Glide.with(activity).load(R.drawable.ic_play_arrow_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Video File");
                }else if (reply.getReplyOf().getMessageType() == 7){
                    Glide.with(activity).load(R.drawable.ic_person_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Gif File");
                }else if (reply.getReplyOf().getMessageType() == 8){
                    Glide.with(activity).load(R.drawable.ic_perm_contact_cal_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Contact");
                }else if (reply.getReplyOf().getMessageType() == 9){
                    Glide.with(activity).load(R.drawable.ic_file_copy_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Document");
                }else if (reply.getReplyOf().getMessageType() == 10){
                    Glide.with(activity).load(R.drawable.ic_location_on_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Location");
                }else if (reply.getReplyOf().getMessageType() == 11){
                    Glide.with(activity).load(R.drawable.ic_keyboard_voice_black_24dp).into(holder.replyOfImage);
                    holder.replyOfText.setText("Voice");
                }

                // The quoted sender's contact is looked up once in the local table and stored on
                // the quoted model, as for the row's own sender.
                if(reply.getReplyOf().getSenderId()!=null && reply.getReplyOf().getUserContact()==null){
                    try {
                        List<UserContact> userContacts = SugarRecord.find(UserContact.class, "FIREBASE_ID = ?", new String[]{reply.getReplyOf().getSenderId()});
                        if (userContacts != null && userContacts.size() > 0) {
                            reply.getReplyOf().setUserContact(userContacts.get(0));
                        }
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                }

                // Name and flats are joined with " | ", so R and B-12 give R | B-12; a name alone
                // is shown without flats; -- appears when there is no name or no contact.
                if(reply.getReplyOf().getUserContact()!=null){
                    String name = "--";
                    if (!TextUtils.isEmpty(reply.getReplyOf().getUserContact().getName()) && !TextUtils.isEmpty(reply.getReplyOf().getUserContact().getFlats())) {

                        name = reply.getReplyOf().getUserContact().getName() + " | " + reply.getReplyOf().getUserContact().getFlats();
                    } else if (!TextUtils.isEmpty(reply.getReplyOf().getUserContact().getName())) {

                        name = reply.getReplyOf().getUserContact().getName();
                    }
                    holder.replyOfSender.setText(name);
                }else{
                    holder.replyOfSender.setText("--");
                }

            }else{
                holder.replyOfCard.setVisibility(View.GONE);
            }


            // Hides the host's sender info layout and hands the holder and its current adapter
            // position to onReplyBound; the deeplink step at the end of binding triggers this same
            // listener.
            holder.replyOfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof ForumDetailOrReplyActivity) {
                        ((ForumDetailOrReplyActivity) activity).getSenderInfoLayoutView().setVisibility(View.GONE);
                        AppLogger.d("ForumReplyAdapter", "clicked position : " + position);
                        ((ForumDetailOrReplyActivity) activity).onReplyBound(holder, 6, holder.getAdapterPosition(), true);
                    }
                }
            });

                // Hide specific containers
                holder.videoContainer.setVisibility(View.GONE);
                holder.locationContainer.setVisibility(View.GONE);
                holder.contactContainer.setVisibility(View.GONE);
                holder.documentContainer.setVisibility(View.GONE);
                holder.audioContainer.setVisibility(View.GONE);

            // Each branch reads its payload from the model's JSON string, shows its own container
            // and hides the rest; a null type keeps the text layout. Most branches catch their own
            // parse errors, but in the first video branch a JSONException reaches the outer catch
            // and ends binding.
            if (replies.get(position).getMessageType() != null) {
                if (replies.get(position).getMessageType() == 4) {
                    holder.replyText.setVisibility(View.GONE);
                    // optString gives an empty string for a missing video-url, which the click
                    // handler checks before opening the player; the video URL itself is handed to
                    // Glide for the thumbnail.
                    JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                    final String videoUrl = jsonObject.optString("video-url");
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.videoContainer.setVisibility(View.VISIBLE);
                    holder.locationContainer.setVisibility(View.GONE);
                    holder.contactContainer.setVisibility(View.GONE);
                    holder.documentContainer.setVisibility(View.GONE);

                    Glide
                            .with(DoorAppController.getInstance().getApplicationContext())
                            .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_image_placeholder).centerCrop())

                            .load(videoUrl)
                            .into(holder.videoThumbnail);
                    holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AppLogger.d("parsing_chat_messages", "Video Available:" + position);
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    AppLogger.d("parsing_chat_messages", "Video Available:" + videoUrl);
                                    DoorUtilities.openVideoPlayer(activity, videoUrl);
                                }
                            } catch (Exception e) {
                                AppLogger.e(e);
                            }
                        }
                    });
                } else if (replies.get(position).getMessageType() == 7) {

                    holder.videoContainer.setVisibility(View.GONE);
                    holder.locationContainer.setVisibility(View.GONE);
                    holder.contactContainer.setVisibility(View.GONE);
                    holder.documentContainer.setVisibility(View.GONE);

                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.mediaRecycler.setVisibility(View.VISIBLE);
                    try {
                        // The single gif-url goes into an ArrayList so the media strip and the
                        // full-screen viewer reuse ImagePagerAdapter.
                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        String gifUrl = jsonObject.optString("gif-url");
                        List<String> imageUrlList = new ArrayList<>();
                        imageUrlList.add(gifUrl);
                        ImagePagerAdapter mediaPagerAdapter = new ImagePagerAdapter(imageUrlList);
                        holder.mediaRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        holder.mediaRecycler.setNestedScrollingEnabled(true);
                        holder.mediaRecycler.setAdapter(mediaPagerAdapter);
                        holder.mediaRecycler.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else if (replies.get(position).getMessageType() == 8) {
                    try {
                        holder.replyText.setVisibility(View.GONE);
                        holder.attachmentImage.setVisibility(View.GONE);
                        holder.videoContainer.setVisibility(View.GONE);
                        holder.locationContainer.setVisibility(View.GONE);
                        holder.contactContainer.setVisibility(View.VISIBLE);
                        holder.documentContainer.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        String contactName = jsonObject.optString("contactName");

                        holder.contactName.setText(contactName);
                        // The save row is shown only for contacts sent by someone other than the
                        // current user; with an empty sender id its visibility is left as it was.
                        if (!TextUtils.isEmpty(replies.get(position).getSenderId())) {
                            if (!replies.get(position).getSenderId().equalsIgnoreCase(currentUserId)) {
                                holder.contactSaveContainer.setVisibility(View.VISIBLE);
                            } else {
                                holder.contactSaveContainer.setVisibility(View.GONE);
                            }
                        }
                        // Tapping another user's contact opens the system insert-contact screen
                        // prefilled with name and number; tapping one's own shows them in a dialog
                        // as name: number.
                        holder.contactContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject jsonObject = new JSONObject(reply.getJSON());
                                    String mContactName = jsonObject.optString("contactName", "");
                                    String mContactNo = jsonObject.optString("contactNumber", "");
                                    if (!TextUtils.isEmpty(reply.getSenderId()) && !reply.getSenderId().equalsIgnoreCase(currentUserId)) {
                                        Intent intent = new Intent(Intent.ACTION_INSERT);
                                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                                        intent.putExtra(ContactsContract.Intents.Insert.NAME, mContactName);
                                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mContactNo);
                                        activity.startActivity(intent);
                                    } else {
                                        String message = mContactName + ": " + mContactNo;
                                        DoorUtilities.getInstance().showAlertDialog(activity, "CONTACT", message, "OK", null);
                                    }
                                } catch (Exception e) {
                                    AppLogger.e(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else if (replies.get(position).getMessageType() == 9) {
                    try {
                        holder.replyText.setVisibility(View.GONE);
                        holder.attachmentImage.setVisibility(View.GONE);
                        holder.videoContainer.setVisibility(View.GONE);
                        holder.locationContainer.setVisibility(View.GONE);
                        holder.contactContainer.setVisibility(View.GONE);
                        holder.documentContainer.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        // docSize is formatted by TimeFormatter.formatFileSize and shown after the
                        // type, as type, size.
                        String displayFileName = jsonObject.optString("docName");
                        final long fileSize = jsonObject.optLong("docSize");
                        String fileType = jsonObject.optString("docType");
                        holder.documentName.setText(displayFileName);
                        String formattedSize = TimeFormatter.formatFileSize(fileSize);
                        holder.documentDetail.setText(fileType + ", " + formattedSize);
                        // downloadNotify is set true before downloadFile, and the name passes
                        // through baseFileName so only its last path segment becomes the file
                        // name.
                        holder.documentContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject jsonObject = new JSONObject(reply.getJSON());
                                    final String displayFileName = jsonObject.optString("docName");
                                    String fileType = jsonObject.optString("docType");
                                    String fileUrl = jsonObject.optString("docUrl");
                                    ((ForumDetailOrReplyActivity) activity).downloadNotify = true;
                                    ((ForumDetailOrReplyActivity) activity).downloadFile(fileUrl, baseFileName(displayFileName));
                                } catch (Exception e) {
                                    AppLogger.e(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }

                } else if (replies.get(position).getMessageType() == 10) {
                    holder.videoContainer.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.contactContainer.setVisibility(View.GONE);
                    holder.documentContainer.setVisibility(View.GONE);
                    holder.locationContainer.setVisibility(View.VISIBLE);
                    try {
                        // Static map centred on lat,lon at zoom 16, 600x500 roadmap, loaded into
                        // mapImage with the key from configureKey; optDouble gives NaN for a
                        // missing field.
                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        Double latitude = jsonObject.optDouble("lat");
                        Double longitude = jsonObject.optDouble("lon");
                        //Constructing the StaticMap URL

                            String imgUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=16&size=600x500&maptype=roadmap&key=" + configureKey.getMapStaticApiKey();
                            DoorUtilities.loadImageInto(imgUrl, holder.mapImage);
                        holder.locationContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject jsonObject = new JSONObject(reply.getJSON());
                                    Double latitude = jsonObject.optDouble("lat");
                                    Double longitude = jsonObject.optDouble("lon");
                                    // Locale.ENGLISH keeps a dot as decimal separator on every
                                    // device; %f prints six decimals, so 12.5 and 77.25 become
                                    // loc:12.500000,77.250000.
                                    final String cordinate = "http://maps.google.com/maps?q=loc:%f,%f";
                                    String map = String.format(Locale.ENGLISH, cordinate, latitude, longitude);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    AppLogger.e(e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (replies.get(position).getMessageType() == 11) {
                    try {
                        holder.replyText.setVisibility(View.GONE);
                        holder.audioContainer.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        // The duration text from the JSON is shown until playback replaces it with
                        // formatted times.
                        String duration = jsonObject.optString("audioFileDuration");
                        holder.audioDuration.setText(duration);
                        // Each tap first asks the host to download the audio, notifications off,
                        // under the name from baseFileName, then toggles playback when no storage
                        // permission is needed. playAudio plays the downloaded copy if it already
                        // sits in the app's download folder, otherwise streams the URL.
                        holder.audioPlayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject jsonObject = new JSONObject(reply.getJSON());
                                    String displayedFileName = baseFileName(jsonObject.optString("audioFileName"));
                                    final String audioUrl = jsonObject.optString("audioUrl");
                                    ((ForumDetailOrReplyActivity) activity).downloadNotify = false;
                                    ((ForumDetailOrReplyActivity) activity).downloadFile(audioUrl, displayedFileName);
                                    boolean needsStoragePermission = DoorUtilities.getInstance().needsStoragePermission(holder.audioPlayButton.getContext());
                                    if (!needsStoragePermission) {
                                            if (playingHolder != null && playingHolder == holder) {
                                                // Same holder is playing, so stop it
                                                stopAudio();
                                            } else {
                                                // Different holder or none playing
                                                stopAudio();

                                                // Start playing from current holder
                                                playingHolder = holder;
                                                // playingHolder has to be set before this call,
                                                // since playAudio reads it at once for the spinner
                                                // and seek bar listener.
                                                playAudio(audioUrl, displayedFileName);
                                            }
                                    }

                                } catch (Exception e) {
                                    AppLogger.e(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else if (replies.get(position).getMessageType() == 2) {
                    try {
                        // An image reply loads image-url center-cropped and opens it full screen
                        // on tap.
                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        final String imageUrl = jsonObject.optString("image-url");
                        holder.attachmentImage.setVisibility(View.VISIBLE);
                        Glide
                                .with(DoorAppController.getInstance().getApplicationContext())
                                .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_image_placeholder).centerCrop())
                                .load(imageUrl)
                                .centerCrop()
                                .into(holder.attachmentImage);
                        holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DoorUtilities.getInstance().showFullScreenImage(activity, imageUrl);

                            }
                        });
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else if (replies.get(position).getMessageType() == 4) {

                    try {
                        holder.replyText.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(replies.get(position).getJSON());
                        final String videoUrl = jsonObject.optString("video-url");
                        holder.attachmentImage.setVisibility(View.GONE);
                        holder.videoContainer.setVisibility(View.VISIBLE);
                        holder.locationContainer.setVisibility(View.GONE);
                        holder.contactContainer.setVisibility(View.GONE);
                        holder.documentContainer.setVisibility(View.GONE);
                        Glide
                                .with(DoorAppController.getInstance().getApplicationContext())
                                .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_image_placeholder).centerCrop())

                                .load(videoUrl)
                                .into(holder.videoThumbnail);
                        holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!TextUtils.isEmpty(videoUrl)) {
                                        DoorUtilities.openVideoPlayer(activity, videoUrl);
                                    }
                                } catch (Exception e) {
                                    AppLogger.e(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else {
                    holder.videoContainer.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.locationContainer.setVisibility(View.GONE);
                    holder.documentContainer.setVisibility(View.GONE);
                    holder.contactContainer.setVisibility(View.GONE);
                    AppLogger.d("parsing_chat_messages", "============Hide VIewssssssssssssssssssss===========");
                }

            }

            // With comment delete disabled, the more button and deleted view are hidden and the
            // rest of this block, including moving chat into the menu, is skipped, so the chat
            // button keeps its visibility.
            if(!DoorUtilities.loadChatConfig().isEnableCommentDeleteFeature()){
                holder.moreButton.setVisibility(View.GONE);
                holder.deletedView.setVisibility(View.GONE);
            } else {
                String status = "";
                String deletedBy = "";
                // status holds JSON such as {"status":"DELETED","deletedBy":"<id>"}; empty or
                // unparsable text leaves status empty, so the comment is shown normally.
                if (TextUtils.isEmpty(replies.get(position).getStatus())) {
                    status = "";
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(replies.get(position).getStatus());
                        status = jsonObject.optString("status");
                        deletedBy = jsonObject.optString("deletedBy");
                        String deletedByName = jsonObject.optString("deletedByName");
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }

                }
                // Wording depends on who deleted: the current user, the sender, or anyone else,
                // shown as admin. Example: deletedBy equal to the sender id but not the current
                // user gives Creator deleted this comment.
                if ("DELETED".equalsIgnoreCase(status)) {
                    if (currentUserId.equalsIgnoreCase(deletedBy)) {
                        holder.deleteMessage = "You deleted this comment";
                    } else {
                        if (replies.get(position).getSenderId().equalsIgnoreCase(deletedBy)) {
                            holder.deleteMessage = "Creator deleted this comment";
                        } else {
                            holder.deleteMessage = "Admin deleted this comment";
                        }
                    }
                    holder.contentContainer.setVisibility(View.GONE);
                    holder.deletedView.setVisibility(View.VISIBLE);
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.mediaRecycler.setVisibility(View.GONE);
                    holder.deletedText.setText(holder.deleteMessage);
                } else {
                    holder.contentContainer.setVisibility(View.VISIBLE);
                    holder.deletedView.setVisibility(View.GONE);
                    // Delete is offered on one's own replies, or to admins of the selected society
                    // when the config enables admin deletion.
                    if (currentUserId.equalsIgnoreCase(replies.get(position).getSenderId())) {
                        addDeleteOption(holder.moreMenu);
                    } else if (DoorUtilities.loadChatConfig().isEnableDeleteButtonForAdmins()) {
                        boolean isAdmin = DoorUtilities.getInstance().getStoredUser(activity).isAdminOfSelectedSociety();
                        if (isAdmin) {
                            addDeleteOption(holder.moreMenu);
                        }
                    }

                }

                holder.deletedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DoorUtilities.getInstance().showToast(holder.deleteMessage, activity);
                    }
                });

                // A visible chat button moves into the menu as Chat Privately plus Report and the
                // button is hidden; the menu's chat item later clicks this hidden button, and
                // performClick runs its listener regardless of visibility.
                if (holder.chatButton.getVisibility() == View.VISIBLE) {
                    addChatAndReportOptions(holder.moreMenu);
                    holder.chatButton.setVisibility(View.GONE);
                }

                // The more button appears only when at least one menu item was added above.
                if (holder.moreMenu.getMenu().hasVisibleItems())
                    holder.moreButton.setVisibility(View.VISIBLE);
                else {
                    holder.moreButton.setVisibility(View.GONE);
                }

                // In a deleted forum, replying, liking and the menu are all removed from the row.
                if ("DELETED".equalsIgnoreCase(forumStatus)) {
                    holder.replyOfButton.setVisibility(View.GONE);
                    holder.likeButton.setOnClickListener(null);
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            // Runs once per model: the flag is cleared after blinking and opening the reply bar,
            // so a later rebind does not repeat it.
            if(replies.get(position).isFromCommentDeeplink()){
                blinkItem(position);
                holder.replyOfButton.performClick();
                replies.get(position).setFromCommentDeeplink(false);
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }
    /**
     * Ticks every 500 ms from the first post: counts 0, 2 and 4 paint white, 1, 3 and 5 paint the
     * blink colour, and count 6 (at 3500 ms) paints white and stops. Any earlier selectedHolder is
     * reset to white first.
     */
    private void blinkItem(int position) {
        if (selectedHolder != null && selectedHolder.contentContainer != null) {
            setViewBackground(selectedHolder.contentContainer, Color.WHITE);
        }
        final Handler h = new Handler();
        blinkCount = 0;
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The holder is looked up again on each tick, since scrolling can move the
                // position to another holder or off screen between ticks.
                selectedHolder = getHolderAtPosition(position);
                if (blinkCount < 6) {// 6 half-seconds = 3 visible blinks
                    if (selectedHolder != null) {
                        setViewBackground(selectedHolder.contentContainer, blinkCount % 2 != 0 ? ContextCompat.getColor(DoorAppController.getInstance(), R.color.forum_replyOf_blink_color) : Color.WHITE);
                    }
                    blinkCount++;
                    h.postDelayed(this, 500);
                } else {
                    if (selectedHolder != null) {
                        setViewBackground(selectedHolder.contentContainer, Color.WHITE);
                    }
                    h.removeCallbacksAndMessages(null);
                }
            }
        }, 500);
    }

    /**
     * Clears the previous highlight, then tints the row at index; after 1200 ms whichever row
     * selectedHolder then points to goes back to white. The 600 ms retry falls inside that window,
     * so a late highlight still shows for about 600 ms.
     */
    private void highlightItem(int index) {
        if (selectedHolder != null && selectedHolder.contentContainer != null) {
            selectedHolder.contentContainer.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
        }
        selectedHolder = getHolderAtPosition(index);
        if (selectedHolder != null) {
            selectedHolder.contentContainer.setBackgroundColor(this.activity.getResources().getColor(R.color.forum_replyOf_color));
        }else{
            // The holder may not be laid out yet after scrolling, so retry once
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedHolder = getHolderAtPosition(index);
                    if (selectedHolder != null) {
                        selectedHolder.contentContainer.setBackgroundColor(activity.getResources().getColor(R.color.forum_replyOf_color));
                    } else {
                        AppLogger.d("ForumReplyAdapter", "holder is still null");
                    }
                }
            }, 600);
        }
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(selectedHolder!=null && selectedHolder.contentContainer!=null)
                selectedHolder.contentContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }, 1200);

    }
    /**
     * Ignores a null view, as blinkItem may pass a holder without a content container.
     */
    private void setViewBackground(View view, int color) {
           if (view != null)
               view.setBackgroundColor(color);
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_list_row, parent, false);
        return new ReplyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return replies != null ? replies.size() : 0;
    }

    /**
     * Without a listener, Delete and Report taps are consumed by the menu but do nothing.
     */
    public void setActionListener(ForumReplyAdapter.ReplyActionListener listener) {
        this.actionListener = listener;
    }


    /**
     * Menu actions delegated to the host; the holder chooses the method from the element's class.
     */
    public interface ReplyActionListener {
        void deleteReply(ForumReplyModel reply);

        void reportReply(ForumReplyModel reply);

        void reportQuestion(ForumQuestionModel forumQuestionModel);

        void deleteQuestion(ForumQuestionModel forumQuestionModel);
    }
    /**
     * Keeps only the last path segment, so a/b/voice.m4a becomes voice.m4a; null stays null.
     */
    private static String baseFileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, and requires the
     * separator after the directory, so a sibling such as Downloads2 and the directory itself both
     * give false. A null directory, as getExternalFilesDir returns when storage is unavailable,
     * gives false.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        if (dir == null) {
            return false;
        }
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Builds a new player for the row in playingHolder and starts it asynchronously; callers run
     * stopAudio first so only one player exists.
     */
    public void playAudio(String audioUrl, String displayFileName) {
        try {
            File downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, displayFileName);
            Uri fileUri;
            if (file.exists() && isWithinDirectory(downloadDir, file)) {
                // The authority is the package name plus .provider and has to match a FileProvider
                // declared with it, or getUriForFile throws IllegalArgumentException, which the
                // catch below logs.
                fileUri = Uri.parse(FileProvider.getUriForFile(activity, DoorAppController.getInstance().getPackageName() + ".provider", file).toString());
            } else {
                fileUri = Uri.parse(audioUrl);
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(activity.getApplicationContext(), fileUri);
            // Preparation runs asynchronously; playback and the progress loop begin only in
            // onPrepared.
            mediaPlayer.prepareAsync();

            handler = new Handler();
            // Re-posts itself with no delay while playing, updating the seek bar and elapsed time
            // on each pass; once playback stops it resets the bar, shows the full duration and no
            // longer re-posts.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        playingHolder.audioSeekBar.setProgress(currentPosition);
                        playingHolder.audioDuration.setText(TimeFormatter.formatDuration(currentPosition));
                        handler.post(this);
                    } else {
                        playingHolder.audioSeekBar.setProgress(0);
                        playingHolder.audioDuration.setText(TimeFormatter.formatDuration(mediaPlayer.getDuration()));
                    }
                }
            };

            // On error stopAudio releases the player and clears the shared fields, then a toast is
            // shown.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Handle the error
                    stopAudio();
                    DoorUtilities.getInstance().showToast("Error playing file. Please try again", DoorAppController.getInstance());
                    // Return true if the error has been handled, or false if it hasn't
                    return false;
                }
            });
            // The spinner stays visible until onPrepared hides it and swaps the button to the
            // pause icon.
            playingHolder.audioProgress.setVisibility(View.VISIBLE);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playingHolder.audioSeekBar.setMax(mediaPlayer.getDuration());
                    playingHolder.audioDuration.setText(TimeFormatter.formatDuration(mediaPlayer.getDuration()));
                    playingHolder.audioProgress.setVisibility(View.INVISIBLE);
                    playingHolder.audioPlayButton.setImageResource(R.drawable.solid_pause);
                    mediaPlayer.start();
                    handler.post(progressRunnable);
                }
            });

            // Only user drags seek, so the runnable's setProgress calls do not feed back into
            // seekTo.
            playingHolder.audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress);
                        playingHolder.audioDuration.setText(TimeFormatter.formatDuration(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Completion runs stopAudio, which rewinds the bar, restores the play icon and
            // releases the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopAudio();
                }
            });

        } catch (Exception e) {
            AppLogger.e(e);
        }
    }
    /**
     * Does nothing when no player exists. The UI is reset using the player's duration before stop,
     * reset and release, then all four playback fields are cleared so the next playAudio starts
     * from scratch; handler is set whenever mediaPlayer is, since playAudio creates both.
     */
    public void stopAudio() {
        try {
            if (mediaPlayer != null) {
                handler.removeCallbacksAndMessages(null);
                playingHolder.audioSeekBar.setProgress(0);
                playingHolder.audioSeekBar.setOnSeekBarChangeListener(null);
                playingHolder.audioProgress.setVisibility(View.INVISIBLE);
                playingHolder.audioDuration.setText(TimeFormatter.formatDuration(mediaPlayer.getDuration()));
                playingHolder.audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                handler = null;
                progressRunnable = null;
                playingHolder = null;
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }



    /**
     * Looks up every row view once per holder; the popup menu is created here and refilled on each
     * bind.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView senderName, subtitle, replyText, timeText, badgeText, senderFlat, headerLabel, extraLabel, extraText, extraInfo, replyOfText, replyOfSender, deletedText;
        public TextView contactName, documentName, documentDetail, contactSaveContainer;
        public ImageView profileImage, attachmentImage, chatButton, myReactionIcon, reactionImage1, reactionImage2, reactionImage3, reactionImage4, reactionImage5, audioPlayButton, replyOfImage, moreButton, actionIcon1, actionIcon2, actionIcon3, videoThumbnail, mapImage;
        public LinearLayout likeButton, likeContainer, actionRow1, actionRow2, actionRow3, footerContainer, contentContainer;
        public RelativeLayout videoContainer, locationContainer, contactContainer, documentContainer, audioContainer, reactionsContainer;
        public RecyclerView mediaRecycler;
        public View replyPreview, deletedView;
        public TextView replyOfButton, audioDuration;
        public CardView replyOfCard;
        public PopupMenu moreMenu;
        public View flatsDivider;
        public View reactionPanel, reactionOverlay;
        public String deleteMessage;
        public RecyclerView reactionsList, emojiList;
        private ProgressBar audioProgress;

        private SeekBar audioSeekBar;

        public ReplyViewHolder(final View view) {
            super(view);
            replyText = view.findViewById(R.id.reply_text);
            badgeText = view.findViewById(R.id.badge);
            timeText = view.findViewById(R.id.ans_time);
            senderName = view.findViewById(R.id.senderName);
            profileImage = view.findViewById(R.id.profile_image);
            attachmentImage = view.findViewById(R.id.attachment_image);
            videoThumbnail = view.findViewById(R.id.video_thumbnail);
            mediaRecycler = view.findViewById(R.id.media_recycler);
            senderFlat = view.findViewById(R.id.sender_flat);
            chatButton = view.findViewById(R.id.chat_button);
            flatsDivider = view.findViewById(R.id.ppDivider);

            // Text views
            subtitle = view.findViewById(R.id.subtitle);
            myReactionIcon = view.findViewById(R.id.mine);
            // Reaction images (index 1 to 5)
            reactionImage1 = view.findViewById(R.id.cr1);
            reactionImage2 = view.findViewById(R.id.cr2);
            reactionImage3 = view.findViewById(R.id.cr3);
            reactionImage4 = view.findViewById(R.id.cr4);
            reactionImage5 = view.findViewById(R.id.cr5);
            headerLabel = view.findViewById(R.id.header_label);
            // Like section
            likeButton = view.findViewById(R.id.chat_thumb_up);
            likeContainer = view.findViewById(R.id.bottom_line);
            // Video container and media views
            videoContainer = view.findViewById(R.id.video_container);
            locationContainer = view.findViewById(R.id.location_container);
            contactContainer = view.findViewById(R.id.contact_container);
            documentContainer = view.findViewById(R.id.layout_document_container);
            contactName = view.findViewById(R.id.contactName);
            contactSaveContainer = view.findViewById(R.id.contact_save_container);
            documentName = view.findViewById(R.id.document_name);
            documentDetail = view.findViewById(R.id.document_detail);
            mapImage = view.findViewById(R.id.map_image);
            // Audio
            audioContainer = view.findViewById(R.id.rl_audio_container);
            // Extra content
            extraLabel = view.findViewById(R.id.extra_label);
            extraText = view.findViewById(R.id.extra_text);
            // Reply block
            replyOfText = view.findViewById(R.id.replyof_message);
            reactionsContainer = view.findViewById(R.id.reactions_container);
            replyOfSender = view.findViewById(R.id.replyof_sender);
            audioSeekBar = view.findViewById(R.id.audio_seekbar);
            audioPlayButton = view.findViewById(R.id.audio_control);
            audioDuration = view.findViewById(R.id.audio_duration);
            audioProgress = view.findViewById(R.id.progress_bar);
            replyOfButton = view.findViewById(R.id.reply_button);
            replyOfCard = view.findViewById(R.id.reply_bar);
            replyOfImage = view.findViewById(R.id.replyof_image);
            replyPreview = view.findViewById(R.id.reply_layout);
            contentContainer = view.findViewById(R.id.content_container);
            // Extra info
            extraInfo = view.findViewById(R.id.extra_info);
            // Action rows
            actionRow1 = view.findViewById(R.id.mybubble_message);
            actionRow2 = view.findViewById(R.id.bubble_message);
            actionRow3 = view.findViewById(R.id.chat_thumb_up_info);
            actionIcon1 = view.findViewById(R.id.ic_chat_thumb_up);
            actionIcon2 = view.findViewById(R.id.check);
            actionIcon3 = view.findViewById(R.id.ic_battery_full_black_24dp);
            footerContainer = view.findViewById(R.id.innerBlock);
            deletedText = view.findViewById(R.id.deleted_message);
            deletedView = view.findViewById(R.id.deleted_view);
            reactionPanel = view.findViewById(R.id.reaction_panel);
            reactionOverlay = view.findViewById(R.id.emoji_panel);
            reactionsList = view.findViewById(R.id.reaction_list);
            emojiList = view.findViewById(R.id.emoji_list);
            moreButton = view.findViewById(R.id.more_button);
            // Anchored to the more button and kept for the holder's lifetime; binding clears and
            // refills its items.
            moreMenu = new PopupMenu(activity, moreButton);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().logEventName("forum_detail_more");
                    moreMenu.show();
                }});
            moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Delete and Report resolve the model at the holder's current adapter position
                    // at tap time; Chat clicks the hidden chat button so the listener set during
                    // binding runs.
                    switch (item.getItemId()) {
                        case 1: // Delete
                            if (actionListener != null) {
                                Object item1 = replies.get(getAdapterPosition());
                                if (item1 instanceof ForumQuestionModel) {
                                    actionListener.deleteQuestion((ForumQuestionModel) item1);
                                } else if (item1 instanceof ForumReplyModel) {
                                    actionListener.deleteReply((ForumReplyModel) item1);
                                }
                            }
                            return true;
                        case 3: // Report
                            if (actionListener != null) {
                                Object item1 = replies.get(getAdapterPosition());
                                if (item1 instanceof ForumQuestionModel) {
                                    actionListener.reportQuestion((ForumQuestionModel) item1);
                                } else if (item1 instanceof ForumReplyModel) {
                                    actionListener.reportReply((ForumReplyModel) item1);
                                }
                            }
                            return true;

                        case 2: // chat
                            chatButton.performClick();
                            DoorUtilities.getInstance().logEventName("forum_detail_chatprivatelyok");
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    /**
     * Horizontal strip of image URLs; a tap opens ViewPagerActivity at that index. The cast there
     * needs an ArrayList: Gson builds one for a List target and the gif branch creates one.
     */
    class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {

        private List<String> imageUrls;


        public ImagePagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getItemCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder viewHolder, final int position) {
            String imageUrl = imageUrls.get(position);

            // The overlay icon is hidden on every bind.
            viewHolder.overlayIcon.setVisibility(View.GONE);
            // The URL is trimmed before loading; thumbnail(0.1f) first shows a version at a tenth
            // of the size, with placeholder and broken-image fallbacks.
            Glide
                    .with(viewHolder.image.getContext())
                    .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_broken))
                    .load(imageUrl.trim())
                    .thumbnail(0.1f)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .centerCrop())
                    .into(viewHolder.image);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewPagerActivity.startActivityIntent(activity, (ArrayList<String>) imageUrls, position);

                }
            });
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating against the parent keeps the root's layout params.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event_details_view_image, viewGroup, false);

            return new ImageViewHolder(itemView);
        }

        /**
         * Holds the image view and its overlay icon for one strip item.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            protected ImageView image;
            protected ImageView overlayIcon;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                overlayIcon = itemView.findViewById(R.id.overlay_icon);
            }
        }
    }
}
