/*
 * Caches a chat thread in a local Sugar ORM table. Only firebaseKey and jsonString become columns,
 * and the @Ignore fields live in memory only. createJsonString packs userContact, usersList,
 * details, lastMessage and updated into a private Stored object and serializes it with Gson.
 * mapJsonStringToModel parses the string back into those five fields; until it runs on a loaded
 * row, their getters return null. The nested classes implement Serializable, so a whole thread can
 * travel through Java serialization.
 */
package com.app.nobrokerhood.models;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.List;

/**
 * A chat thread (one-to-one or group) as read from the chat database. The local table keeps each
 * thread with its parts as one JSON string: createJsonString before saving, mapJsonStringToModel
 * after reading.
 */
public class ThreadDetails extends SugarRecord implements Serializable {
    /**
     * Column holding the thread's firebaseKey, the one identifier kept outside the JSON.
     */
    private String firebaseKey;
    /**
     * Holds all five parts as one JSON string; it goes stale whenever a setter changes a part and
     * createJsonString is not called again.
     */
    private String jsonString;
    @Ignore
    private UserContact userContact;
    @Ignore
    private List<Users> usersList;
    @Ignore
    private Details details;
    @Ignore
    private LastMessage lastMessage;
    @Ignore
    private Updated updated;
    /**
     * refreshDefaultGroupItem and userJoined are neither columns nor part of the JSON, so after a
     * save and reload they start false again.
     */
    @Ignore
    private boolean refreshDefaultGroupItem;
    @Ignore
    private boolean userJoined;

    /**
     * Overwrites jsonString from the current parts, so call it after the last setter. Gson omits
     * null fields by default, so an absent part is simply left out.
     */
    public void createJsonString() {
        // Stored holds just the five parts, so SugarRecord's own fields and the in-memory flags
        // never enter the JSON.
        Stored stored = new Stored();
        stored.userContact = userContact;
        stored.usersList = usersList;
        stored.details = details;
        stored.lastMessage = lastMessage;
        stored.updated = updated;
        jsonString = new Gson().toJson(stored);
    }

    /**
     * Replaces the five parts with what jsonString holds; any part missing from the JSON becomes
     * null.
     */
    public void mapJsonStringToModel() {
        // A null or empty string, as in a row saved without createJsonString, leaves the current
        // parts untouched instead of wiping them.
        if (jsonString == null || jsonString.isEmpty()) {
            return;
        }
        // Gson throws JsonSyntaxException if jsonString is not valid JSON for Stored.
        Stored stored = new Gson().fromJson(jsonString, Stored.class);
        userContact = stored.userContact;
        usersList = stored.usersList;
        details = stored.details;
        lastMessage = stored.lastMessage;
        updated = stored.updated;
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public UserContact getUserContact() {
        return userContact;
    }

    public void setUserContact(UserContact userContact) {
        this.userContact = userContact;
    }

    public List<Users> getUsersList() {
        return usersList;
    }

    public void setUsersList(List<Users> usersList) {
        this.usersList = usersList;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public LastMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Updated getUpdated() {
        return updated;
    }

    public void setUpdated(Updated updated) {
        this.updated = updated;
    }

    public boolean isRefreshDefaultGroupItem() {
        return refreshDefaultGroupItem;
    }

    public void setRefreshDefaultGroupItem(boolean refreshDefaultGroupItem) {
        this.refreshDefaultGroupItem = refreshDefaultGroupItem;
    }

    public boolean isUserJoined() {
        return userJoined;
    }

    public void setUserJoined(boolean userJoined) {
        this.userJoined = userJoined;
    }

    /**
     * Private shape of the JSON. Gson uses these field names as keys, so renaming one means rows
     * already saved no longer map back into that field.
     */
    private static class Stored {
        UserContact userContact;
        List<Users> usersList;
        Details details;
        LastMessage lastMessage;
        Updated updated;
    }

    /** A member of the thread; deleted is set once they left. */
    public static class Users implements Serializable {
        private String userId;
        private Long deleted;
        private String status;
        /**
         * count and deleted are boxed Longs, so unbox them only after checking for null.
         */
        private Long count;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Long getDeleted() {
            return deleted;
        }

        public void setDeleted(Long deleted) {
            this.deleted = deleted;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Long getCount() {
            return count;
        }

        public void setCount(Long count) {
            this.count = count;
        }
    }

    /** The group's name, picture and kind (type_v4 2 is a one-to-one chat). */
    public static class Details implements Serializable {
        private String name;
        private String pictureURL;
        private String groupDescription;
        /**
         * creation_date, type and type_v4 are boxed Longs, so null means the value was not given.
         */
        private Long creation_date;
        private Long type;
        public Long type_v4;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPictureURL() {
            return pictureURL;
        }

        public void setPictureURL(String pictureURL) {
            this.pictureURL = pictureURL;
        }

        public String getGroupDescription() {
            return groupDescription;
        }

        public void setGroupDescription(String groupDescription) {
            this.groupDescription = groupDescription;
        }

        public Long getCreation_date() {
            return creation_date;
        }

        public void setCreation_date(Long creation_date) {
            this.creation_date = creation_date;
        }

        public Long getType() {
            return type;
        }

        public void setType(Long type) {
            this.type = type;
        }
    
        public void setType_v4(Long type_v4) {
            this.type_v4 = type_v4;
        }
    }

    /** The thread's latest message. */
    public static class LastMessage implements Serializable {
        private Long date;
        /**
         * JSON and payload are kept as raw strings; nothing in this class parses them.
         */
        private String JSON;
        private String payload;
        private Long type;
        private String user_firebase_id;

        public Long getDate() {
            return date;
        }

        public void setDate(Long date) {
            this.date = date;
        }

        public String getJSON() {
            return JSON;
        }

        public void setJSON(String JSON) {
            this.JSON = JSON;
        }

        public String getPayload() {
            return payload;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public Long getType() {
            return type;
        }

        public void setType(Long type) {
            this.type = type;
        }

        public String getUser_firebase_id() {
            return user_firebase_id;
        }

        public void setUser_firebase_id(String user_firebase_id) {
            this.user_firebase_id = user_firebase_id;
        }
    }

    /** When the group's details and its members last changed. */
    public static class Updated implements Serializable {
        /**
         * Both are boxed Longs that stay null until set, so unbox them only after a null check.
         */
        private Long details;
        private Long users;

        public Long getDetails() {
            return details;
        }

        public void setDetails(Long details) {
            this.details = details;
        }

        public Long getUsers() {
            return users;
        }

        public void setUsers(Long users) {
            this.users = users;
        }
    }
}
