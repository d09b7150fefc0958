// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served): the entry point to the in-memory tree of this process.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        // Needs no FirebaseApp, unlike the real one.
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
