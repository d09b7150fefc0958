/*
 * Represents an app user and moves between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle seven fields in one fixed order: id, person as a
 * Serializable, three flags as single bytes, then the Firebase id and the username. The
 * no-argument constructor and the setters let code build or change a user directly. username has
 * no setter, so outside the Parcel constructor nothing in this class assigns it.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app user and the person record behind them.
 */
public class User implements Parcelable {
    private String id;
    private Person person;
    private boolean adminOfSelectedSociety;
    private boolean phoneVerified;
    private boolean userVerified;
    private String firebaseId;
    private String username;

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public boolean isAdminOfSelectedSociety() {
        return adminOfSelectedSociety;
    }

    public void setAdminOfSelectedSociety(boolean adminOfSelectedSociety) {
        this.adminOfSelectedSociety = adminOfSelectedSociety;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public User() {
    }

    protected User(Parcel in) {
        id = in.readString();
        // Person travels through Java serialization, which writeSerializable only accepts if
        // Person is Serializable; the cast fails if some other type was written at this position.
        person = (Person) in.readSerializable();
        // Each flag is one byte, 1 for true, read in the order writeToParcel writes them: admin,
        // phone verified, user verified.
        adminOfSelectedSociety = in.readByte() != 0;
        phoneVerified = in.readByte() != 0;
        userVerified = in.readByte() != 0;
        firebaseId = in.readString();
        username = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Must keep the same position as readSerializable in the Parcel constructor, because
        // fields are read back by order, not by name.
        dest.writeSerializable(person);
        dest.writeByte((byte) (adminOfSelectedSociety ? 1 : 0));
        dest.writeByte((byte) (phoneVerified ? 1 : 0));
        dest.writeByte((byte) (userVerified ? 1 : 0));
        dest.writeString(firebaseId);
        dest.writeString(username);
    }
}
