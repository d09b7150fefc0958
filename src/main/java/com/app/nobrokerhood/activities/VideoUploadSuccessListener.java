/*
 * Runs when a video has reached Firebase Storage. It closes the dialog for the upload type:
 * progressDialog for type 4, which compressAndUploadVideo passes, and uploadDialog otherwise. It
 * then requests the download URL from the activity's current uploadTask, and
 * VideoUrlSuccessListener or VideoUploadFailureListener handles the result.
 */
package com.app.nobrokerhood.activities;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

class VideoUploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {

    final StartNewForumActivity activity;
    final int uploadType;

    VideoUploadSuccessListener(StartNewForumActivity activity, int uploadType) {
        this.activity = activity;
        this.uploadType = uploadType;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        if (uploadType != 4) {
            activity.uploadDialog.dismiss();
        } else {
            activity.progressDialog.dismiss();
        }
        activity.uploadTask
                .getDownloadUrl()
                .addOnSuccessListener(new VideoUrlSuccessListener(this))
                .addOnFailureListener(new VideoUploadFailureListener(this));
    }
}
