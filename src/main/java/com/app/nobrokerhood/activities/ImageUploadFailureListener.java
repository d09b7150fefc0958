package com.app.nobrokerhood.activities;

import com.google.android.gms.tasks.OnFailureListener;

import app.util2.AppLogger;

/**
 * A failed download-URL lookup is only logged. The rest of the queue is not uploaded, because only
 * the URL success path moves on to the next image.
 */
class ImageUploadFailureListener implements OnFailureListener {

    final ImageUploadSuccessListener parent;

    ImageUploadFailureListener(ImageUploadSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception exception) {
        AppLogger.logException(exception);
    }

}
