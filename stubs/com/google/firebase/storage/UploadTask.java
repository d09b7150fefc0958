// Stand-in for Firebase Storage's UploadTask (not served): reads the file, keeps its bytes in memory and reports progress, then success or failure, on the main looper.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    public static class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }

    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean done;
    private TaskSnapshot result;
    private Exception error;

    UploadTask(StorageReference ref, Uri uri) {
        // The whole read runs on the main looper's thread, where Firebase uploads in the
        // background.
        post(() -> upload(ref, uri));
    }

    private void upload(StorageReference ref, Uri uri) {
        try {
            byte[] bytes = read(uri);
            FirebaseStorage.FILES.put(ref.path, bytes);
            finish(new TaskSnapshot(bytes.length), null);
        } catch (IOException | RuntimeException e) {
            // Listeners get the read's own exception, where Firebase gives a StorageException.
            finish(null, e);
        }
    }

    private static byte[] read(Uri uri) throws IOException {
        InputStream in;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new FileNotFoundException(uri.toString());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private synchronized void finish(TaskSnapshot snapshot, Exception e) {
        done = true;
        result = snapshot;
        error = e;
        if (snapshot != null) {
            // Progress comes once, after the bytes are stored, with the full count; Firebase
            // reports progress repeatedly while the upload runs.
            for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
            for (OnSuccessListener<? super TaskSnapshot> l : successListeners) l.onSuccess(snapshot);
        } else {
            for (OnFailureListener l : failureListeners) l.onFailure(e);
        }
    }

    public synchronized UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (!done) successListeners.add(listener);
        else if (result != null) post(() -> listener.onSuccess(result));
        return this;
    }

    public synchronized UploadTask addOnFailureListener(OnFailureListener listener) {
        if (!done) failureListeners.add(listener);
        else if (error != null) post(() -> listener.onFailure(error));
        return this;
    }

    public synchronized UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (!done) progressListeners.add(listener);
        else if (result != null) post(() -> listener.onProgress(result));
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
