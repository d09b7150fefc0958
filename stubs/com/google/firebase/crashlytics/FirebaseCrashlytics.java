// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: the served one (18.4.x) needs firebase-sessions, a newer
// firebase-common and a FirebaseApp that the app never initializes here. It takes the user id and keys, reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
    }

    public void setCustomKey(String key, String value) {
    }
}
