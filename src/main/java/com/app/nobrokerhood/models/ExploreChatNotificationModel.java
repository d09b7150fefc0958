/*
 * A reply is built through the no-argument constructor and its setters, then passed across a
 * Parcel as five strings. There are no getters, so writeToParcel is the only code here that reads
 * the fields back out.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply typed into an explore chat notification: the group it goes to, the user it is sent for,
 * its text, the business and the receiver's type. It is sent to the server as JSON.
 */
public class ExploreChatNotificationModel implements Parcelable {
    private String receiver;
    private String onBehalfOf;
    private String text;
    private String business;
    private String receiverType;

    /**
     * Needed because the other constructor only rebuilds from a Parcel. A new reply starts here
     * with all five fields null until they are set.
     */
    public ExploreChatNotificationModel() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them: receiver, onBehalfOf,
     * text, business, receiverType. Changing one list without the other shifts every later value
     * into the wrong field.
     */
    protected ExploreChatNotificationModel(Parcel in) {
        receiver = in.readString();
        onBehalfOf = in.readString();
        text = in.readString();
        business = in.readString();
        receiverType = in.readString();
    }

    public static final Creator<ExploreChatNotificationModel> CREATOR = new Creator<ExploreChatNotificationModel>() {
        @Override
        public ExploreChatNotificationModel createFromParcel(Parcel in) {
            return new ExploreChatNotificationModel(in);
        }

        @Override
        public ExploreChatNotificationModel[] newArray(int size) {
            return new ExploreChatNotificationModel[size];
        }
    };

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiver);
        dest.writeString(onBehalfOf);
        dest.writeString(text);
        dest.writeString(business);
        dest.writeString(receiverType);
    }
}
