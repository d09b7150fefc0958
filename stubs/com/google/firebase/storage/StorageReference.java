// Stand-in for Firebase Storage's StorageReference (not served): a path in the in-memory file store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

public class StorageReference {

    final String path;

    StorageReference(String path) {
        this.path = path;
    }

    static String clean(String path) {
        StringBuilder b = new StringBuilder();
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (b.length() > 0) b.append('/');
            b.append(s);
        }
        return b.toString();
    }

    public StorageReference child(String pathString) {
        return new StorageReference(clean(path + "/" + pathString));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    public Task<Uri> getDownloadUrl() {
        if (!FirebaseStorage.FILES.containsKey(path)) {
            // Fails with FileNotFoundException; Firebase fails with a StorageException.
            return Tasks.forException(new FileNotFoundException("No file at " + path));
        }
        return Tasks.forResult(Uri.parse(FirebaseStorage.baseUrl() + "/storage/" + path));
    }
}
