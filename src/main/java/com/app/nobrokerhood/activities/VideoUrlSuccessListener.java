/*
 * Adds a finished video's download URL to the activity's imageUrls list, which the attachment
 * thumbnails share, then redraws that list so the video appears.
 */
package com.app.nobrokerhood.activities;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

class VideoUrlSuccessListener implements OnSuccessListener<Uri> {

    final VideoUploadSuccessListener parent;

    VideoUrlSuccessListener(VideoUploadSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Uri uri) {
        final String url = uri.toString();
        parent.activity.imageUrls.add(url);
        parent.activity.imagesRecyclerView.getAdapter().notifyDataSetChanged();
    }

}
