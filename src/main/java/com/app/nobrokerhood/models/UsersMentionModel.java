/*
 * Supplies people for mention suggestions: getSuggestiblePrimaryText gives the user name as the
 * suggestion text, and the Parcel methods carry id, name and picture URL in that order.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import suggestions.MentionItem;

/**
 * A person who can be mentioned in a chat message.
 */
public class UsersMentionModel implements MentionItem {
    private String userId;
    private String userName;
    private String userProfileUrl;

    /**
     * Leaves every field null; there are no setters, so nothing in this class fills such an object
     * later.
     */
    public UsersMentionModel() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    protected UsersMentionModel(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userProfileUrl = in.readString();
    }

    public static final Creator<UsersMentionModel> CREATOR = new Creator<UsersMentionModel>() {
        @Override
        public UsersMentionModel createFromParcel(Parcel in) {
            return new UsersMentionModel(in);
        }

        @Override
        public UsersMentionModel[] newArray(int size) {
            return new UsersMentionModel[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    @Override
    public String getSuggestiblePrimaryText() {
        // The suggestion list shows userName, so a null name gives a null suggestion text.
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userProfileUrl);
    }
}
