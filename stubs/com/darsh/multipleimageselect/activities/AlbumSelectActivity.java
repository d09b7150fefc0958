// Stand-in for MultipleImageSelect's AlbumSelectActivity (not served): returns at once the images given to it in the
// "images" extra, as its result, or cancels when none were given.
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library's activity, this shows no picker: it returns the images passed in, or
        // cancels.
        ArrayList<Parcelable> images = getIntent().getParcelableArrayListExtra("images");
        if (images == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        }
        finish();
    }
}
