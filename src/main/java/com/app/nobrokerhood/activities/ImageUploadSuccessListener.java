/*
 * Handles a finished image upload started by StartNewForumActivity.uploadImages. It closes that
 * upload's progress dialog and asks the activity's current uploadTask reference for the download
 * URL. The result goes to ImageUrlSuccessListener or ImageUploadFailureListener, which both read
 * this object's activity and images queue.
 */
package com.app.nobrokerhood.activities;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;

class ImageUploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {

    final StartNewForumActivity activity;
    final ProgressDialog dialog;
    final ArrayList images;

    ImageUploadSuccessListener(StartNewForumActivity activity, ProgressDialog dialog,
                               ArrayList images) {
        this.activity = activity;
        this.dialog = dialog;
        this.images = images;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        dialog.dismiss();
        activity.uploadTask
                .getDownloadUrl()
                .addOnSuccessListener(new ImageUrlSuccessListener(this))
                .addOnFailureListener(new ImageUploadFailureListener(this));
    }
}
