package com.app.nobrokerhood.activities;

import com.app.nobrokerhood.R;
import com.google.android.gms.tasks.OnFailureListener;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * A failed download-URL lookup is logged and shown to the user, and the queue moves on to the next
 * image, as on the URL success path.
 */
class ImageUploadFailureListener implements OnFailureListener {

    final ImageUploadSuccessListener parent;

    ImageUploadFailureListener(ImageUploadSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception exception) {
        AppLogger.logException(exception);
        DoorUtilities.getInstance().showToast(parent.activity.getString(R.string.error_try_again), parent.activity);
        parent.images.remove(0);
        if (parent.images.size() > 0) {
            parent.activity.uploadImages(parent.images);
        }
    }

}
