// Stand-in for Firebase Realtime Database's DatabaseReference (not served): a location in the in-memory tree; writes go to the tree and fire its listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(MemoryTree.join(path, pathString));
    }

    public DatabaseReference push() {
        return child(PushIds.next());
    }

    public String getKey() {
        String[] segs = MemoryTree.split(path);
        return segs.length == 0 ? null : segs[segs.length - 1];
    }

    public Task<Void> setValue(Object value) {
        MemoryTree.set(path, value);
        // The returned task is already complete and never fails; the real one completes only once
        // the server accepts the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        MemoryTree.set(path, value);
        // The error is always null here; the real listener gets one when the server rejects the
        // write.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        MemoryTree.update(path, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "/" + path;
    }

    // Keys of 8 time characters and 12 random ones, in an alphabet in ASCII order, so that they
    // sort by creation time; keys made in the same millisecond count up.
    private static final class PushIds {
        private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        private static final Random RANDOM = new Random();
        private static final int[] lastRandom = new int[12];
        private static long lastTime;

        static synchronized String next() {
            long now = System.currentTimeMillis();
            boolean sameTime = now == lastTime;
            lastTime = now;
            char[] id = new char[20];
            for (int i = 7; i >= 0; i--) {
                id[i] = CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (!sameTime) {
                for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
            } else {
                int i = 11;
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
                if (i >= 0) lastRandom[i]++;
            }
            for (int i = 0; i < 12; i++) id[8 + i] = CHARS.charAt(lastRandom[i]);
            return new String(id);
        }
    }
}
