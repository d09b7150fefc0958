/*
 * Holds one forum reply as read from Firebase: mostly read-only fields, the reply it answers
 * nested as another ForumReplyModel, and transient flags for the screen. As with
 * ForumQuestionModel, identity is firebaseKey alone, which lets ForumQuestionModel.addToReplyModel
 * swap an updated reply for its older copy.
 */
package com.app.nobrokerhood.features.forum.models;

import com.app.nobrokerhood.models.Reaction;
import com.app.nobrokerhood.models.UserContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * A reply under chat/<societyId>/forum/<forumId>/reply/<firebaseKey>. JSON holds the message body
 * (e.g. {"text": "..."}); replyOf is the reply it answers, if any.
 */
public class ForumReplyModel implements Serializable {
    private String firebaseKey;
    private String JSON;
    private String replyText;
    private Integer messageType;
    private String senderId;
    private String senderName;
    private String senderFlat;
    private String senderProfileUrl;
    private String imageUrl;
    private String imageUrlList;
    private String status;
    private Long createdOn;
    private HashMap<String, Reaction> reaction;
    private HashMap<String, Object> likes;
    /**
     * Nested whole rather than by key, so serializing a reply also serializes the chain of replies
     * it answers.
     */
    private ForumReplyModel replyOf;
    /**
     * transient: Java serialization drops these view fields, and they come back as null or false.
     */
    private transient UserContact userContact;
    private transient String myReaction;
    private transient boolean showSuggestion;
    private transient boolean showAddedEmojis;
    private transient boolean highlightReply;
    private transient boolean fromCommentDeeplink;

    public ForumReplyModel() {
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public String getJSON() {
        return JSON;
    }

    public String getReplyText() {
        return replyText;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderFlat() {
        return senderFlat;
    }

    public String getSenderProfileUrl() {
        return senderProfileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlList() {
        return imageUrlList;
    }

    public String getStatus() {
        return status;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public HashMap<String, Reaction> getReaction() {
        return reaction;
    }

    public void setReaction(HashMap<String, Reaction> reaction) {
        this.reaction = reaction;
    }

    public HashMap<String, Object> getLikes() {
        return likes;
    }

    public ArrayList<Reaction> getReactionList() {
        // Builds a fresh list from the map's values on each call, or an empty list when the map is
        // null. Editing the list does not change reaction, and its order follows the HashMap
        // rather than any time.
        return reaction == null ? new ArrayList<>() : new ArrayList<>(reaction.values());
    }

    public ForumReplyModel getReplyOf() {
        return replyOf;
    }

    public UserContact getUserContact() {
        return userContact;
    }

    public void setUserContact(UserContact userContact) {
        this.userContact = userContact;
    }

    public String getMyReaction() {
        return myReaction;
    }

    public boolean isShowSuggestion() {
        return showSuggestion;
    }

    public void setShowSuggestion(boolean showSuggestion) {
        this.showSuggestion = showSuggestion;
    }

    public boolean isShowAddedEmojis() {
        return showAddedEmojis;
    }

    public boolean isHighlightReply() {
        return highlightReply;
    }

    public boolean isFromCommentDeeplink() {
        return fromCommentDeeplink;
    }

    public void setFromCommentDeeplink(boolean fromCommentDeeplink) {
        this.fromCommentDeeplink = fromCommentDeeplink;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForumReplyModel)) return false;
        // Two replies without a key are equal only when they are the same object. hashCode gives 0
        // for a null key, which keeps equals and hashCode consistent.
        return firebaseKey != null && firebaseKey.equals(((ForumReplyModel) o).firebaseKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(firebaseKey);
    }
}
