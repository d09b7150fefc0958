/*
 * Handles a failed download-URL lookup after a video upload. For upload types other than 4 it
 * closes the activity's uploadDialog; otherwise it does nothing.
 */
package com.app.nobrokerhood.activities;

import com.google.android.gms.tasks.OnFailureListener;

class VideoUploadFailureListener implements OnFailureListener {

    final VideoUploadSuccessListener parent;

    VideoUploadFailureListener(VideoUploadSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception exception) {
        if (parent.uploadType != 4) {
            parent.activity.uploadDialog.dismiss();
        }
    }

}
