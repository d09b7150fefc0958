/*
 * Stores the download URL of the image at the head of the upload queue in the activity's imageUrls
 * list, removes that entry and starts uploading the next one, so a batch goes up one image at a
 * time.
 */
package com.app.nobrokerhood.activities;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util2.AppLogger;

class ImageUrlSuccessListener implements OnSuccessListener<Uri> {

    final ImageUploadSuccessListener parent;

    ImageUrlSuccessListener(ImageUploadSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Uri downloadUrl) {
        final String downloadUrlString = downloadUrl.toString();
        AppLogger.debug(parent.activity.getTAG(), "uploaded image " + downloadUrlString);
        parent.activity.imageUrls.add(downloadUrlString);
        parent.images.remove(0);
        if (parent.images.size() > 0) {
            parent.activity.uploadImages(parent.images);
        }
        parent.activity.imagesRecyclerView.getAdapter().notifyDataSetChanged();
    }

}
