package com.app.nobrokerhood.models;

/**
 * An app user and the person record behind them.
 */
public class User {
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

}
