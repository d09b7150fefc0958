/*
 * Lazily created singleton LogStore that loads log entries saved as one serialized Java Collection
 * in the app's private file "facebooksdk.monitoring.persistedlogs". Each read attempt deletes that
 * file afterwards, so a later call sees no file and returns an empty list.
 */
package app.monitoring;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.logging.LogEntry;
import logging.LogStore;

public class PersistedLogReader implements LogStore {
    private static PersistedLogReader instance;

    private PersistedLogReader() {
    }

    public static synchronized PersistedLogReader getInstance() {
        PersistedLogReader persistedLogReader;
        synchronized (PersistedLogReader.class) {
            if (instance == null) {
                instance = new PersistedLogReader();
            }
            persistedLogReader = instance;
        }
        return persistedLogReader;
    }

    // Reads the persisted logs and deletes the file afterwards, whether reading worked or not.
    @Override
    public Collection<LogEntry> readLogs() {
        // Stays an empty list when the file is missing or cannot be deserialized, and that empty
        // list is what gets returned.
        Collection<LogEntry> arrayList = new ArrayList<>();
        Context applicationContext = FacebookSdk.getApplicationContext();
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new BufferedInputStream(applicationContext.openFileInput("facebooksdk.monitoring.persistedlogs")));
            // The cast is unchecked: the stored object is taken as a Collection of LogEntry
            // without checking the element types.
            arrayList = (Collection) objectInputStream.readObject();
            Utility.closeQuietly(objectInputStream);
            try {
                applicationContext.getFileStreamPath("facebooksdk.monitoring.persistedlogs").delete();
            } catch (Exception unused) {
            }
        } catch (Exception unused2) {
            Utility.closeQuietly(objectInputStream);
            try {
                applicationContext.getFileStreamPath("facebooksdk.monitoring.persistedlogs").delete();
            } catch (Exception unused3) {
            }
        } catch (Throwable th) {
            Utility.closeQuietly(objectInputStream);
            try {
                applicationContext.getFileStreamPath("facebooksdk.monitoring.persistedlogs").delete();
            } catch (Exception unused4) {
            }
            // Errors and other throwables that are not Exceptions are rethrown after the stream is
            // closed and the file deleted. Ordinary exceptions end in the empty result instead.
            throw th;
        }
        return arrayList;
    }
}
