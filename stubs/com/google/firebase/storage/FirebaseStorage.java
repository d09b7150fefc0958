// Stand-in for Firebase Storage's FirebaseStorage (not served): files kept in memory, served by the backend stand-in at <app.base.url>storage/<path>.
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    // The bytes uploaded to path (the part of a download URL after /storage/), or null: read by
    // the backend stand-in server to serve download URLs.
    public static byte[] getStoredBytes(String path) {
        return FILES.get(StorageReference.clean(path));
    }

    // The app's backend (the setting that app.util2.ApiUrls reads), without its closing slash.
    static String baseUrl() {
        return System.getProperty("app.base.url", "https://www.residentia.example/").replaceAll("/$", "");
    }
}
