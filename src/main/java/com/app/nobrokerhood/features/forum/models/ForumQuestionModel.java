/*
 * Holds one forum post for Firebase Realtime Database and a SugarRecord table, plus transient view
 * state that Java serialization leaves out. Identity is the firebaseKey alone. equals, hashCode
 * and addToReplyModel all rely on it, so two copies of the same post match even when their other
 * fields differ. The derived getters turn likes and replyCount into display text, returning null
 * rather than "0". Comparator orders posts by updatedDate, newest first.
 */
package com.app.nobrokerhood.features.forum.models;

import com.app.nobrokerhood.models.Reaction;
import com.app.nobrokerhood.models.UserContact;
import com.google.firebase.database.ServerValue;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A forum post, as stored under chat/<societyId>/forum/<firebaseKey> and cached with SugarRecord.
 * createdOn and updatedOn are written as the server time; createdDate and updatedDate keep them as
 * numbers.
 */
public class ForumQuestionModel extends SugarRecord implements Serializable {
    private String title;
    private String description;
    private String userId;
    private String userName;
    private String userFlat;
    private String userProfilePic;
    private String imageUrl;
    private String imageUrlList;
    private String status;
    private String firebaseKey;
    /**
     * ServerValue.TIMESTAMP is a placeholder that the Firebase server replaces with its own time
     * on write. A new post starts with the placeholder, and a post read back may hold the resolved
     * number instead, hence the Object type.
     */
    private Object createdOn = ServerValue.TIMESTAMP;
    private Object updatedOn = ServerValue.TIMESTAMP;
    private Long createdDate;
    private Long updatedDate;
    private Long replyCount;
    private HashMap<String, Reaction> reaction;
    /**
     * getForumLikes uses only the size of this map; its values are untyped.
     */
    private HashMap<String, Object> likes;
    private HashMap<String, Object> following;
    /**
     * transient means Java serialization skips this field and the next ones. After
     * deserialization, replyModel is therefore null and showSuggestion is false.
     */
    private transient ArrayList<Reaction> reactionList;
    private transient UserContact userContact;
    private transient List<ForumReplyModel> replyModel = new ArrayList<>();
    private transient boolean showSuggestion;

    public ForumQuestionModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFlat() {
        return userFlat;
    }

    public void setUserFlat(String userFlat) {
        this.userFlat = userFlat;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(String imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public Object getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Object createdOn) {
        this.createdOn = createdOn;
    }

    public Object getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Object updatedOn) {
        this.updatedOn = updatedOn;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public Long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Long replyCount) {
        this.replyCount = replyCount;
    }

    public HashMap<String, Reaction> getReaction() {
        return reaction;
    }

    public void setReaction(HashMap<String, Reaction> reaction) {
        this.reaction = reaction;
    }

    public HashMap<String, Object> getForumLikesMap() {
        return likes;
    }

    public HashMap<String, Object> getFollowing() {
        return following;
    }

    public ArrayList<Reaction> getReactionList() {
        return reactionList;
    }

    public void setReactionList(ArrayList<Reaction> reactionList) {
        this.reactionList = reactionList;
    }

    public UserContact getUserContact() {
        return userContact;
    }

    public void setUserContact(UserContact userContact) {
        this.userContact = userContact;
    }

    public List<ForumReplyModel> getReplyModel() {
        return replyModel;
    }

    /**
     * Replaces a reply that has the same firebaseKey and moves it to the end, because remove
     * matches by equals; re-adding reply "k1" leaves one "k1", placed last. A reply without a key
     * matches only itself, so distinct keyless replies pile up. The null check covers a list lost
     * to deserialization.
     */
    public void addToReplyModel(ForumReplyModel reply) {
        if (replyModel == null) {
            replyModel = new ArrayList<>();
        }
        replyModel.remove(reply);
        replyModel.add(reply);
    }

    public boolean isShowSuggestion() {
        return showSuggestion;
    }

    public void setShowSuggestion(boolean showSuggestion) {
        this.showSuggestion = showSuggestion;
    }

    /** The number of likes as text, or null when there are none. */
    public String getForumLikes() {
        return likes == null || likes.isEmpty() ? null : String.valueOf(likes.size());
    }

    /** The number of replies as text, or null when there are none. */
    public String getForumReply() {
        // Comparing the boxed Long with 0L unboxes it, which is why the null test must come first.
        return replyCount == null || replyCount == 0L ? null : String.valueOf(replyCount);
    }

    public String getUpdateTime() {
        // The raw update time as digits, for example 42 becomes "42"; null stays null.
        return updatedDate == null ? null : String.valueOf(updatedDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForumQuestionModel)) return false;
        // A null key never equals another instance, even one also keyed null, while hashCode gives
        // both 0. The contract still holds because equal objects share a hash.
        return firebaseKey != null && firebaseKey.equals(((ForumQuestionModel) o).firebaseKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(firebaseKey);
    }

    /** Newest update first; posts without a time go last. */
    public static class Comparator implements java.util.Comparator<ForumQuestionModel> {
        @Override
        public int compare(ForumQuestionModel a, ForumQuestionModel b) {
            // A missing time counts as Long.MIN_VALUE, so it sorts after every real time.
            // Long.compare(y, x) reverses the order, so times 200 and 100 put the 200 post first.
            long x = a.updatedDate == null ? Long.MIN_VALUE : a.updatedDate;
            long y = b.updatedDate == null ? Long.MIN_VALUE : b.updatedDate;
            return Long.compare(y, x);
        }
    }
}
