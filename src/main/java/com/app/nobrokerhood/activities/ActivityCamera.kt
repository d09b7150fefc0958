/*
 * Launches the system camera once in onCreate, answers the caller from the result callback, and
 * then finishes. A failed or empty result becomes RESULT_CANCELED, and so does a photo result
 * without a bitmap. For a photo, that bitmap is compressed to a JPEG in the app's external
 * pictures folder.
 */
package com.app.nobrokerhood.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import com.app.nobrokerhood.models.VideoConfig
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo or a video ("is_video") with the phone's camera and returns it: the video as the
 * result's data, the photo saved as a file and returned in "uri".
 */
class ActivityCamera : BaseActivity() {

    companion object {
        /** The video limits (length, size, frame rate, bit rate) last given in "video_config". */
        @JvmStatic
        var videoConfig: VideoConfig? = null
    }

    /**
     * Registered in a field initializer, that is before the activity starts, which
     * registerForActivityResult requires.
     */
    private val capture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK || result.data == null) {
            setResult(Activity.RESULT_CANCELED)
        } else if (intent.getBooleanExtra("is_video", false)) {
            // The captured video's Uri is passed on unchanged as the result's data.
            setResult(Activity.RESULT_OK, Intent().setData(result.data?.data))
        } else {
            // ACTION_IMAGE_CAPTURE without an output Uri returns only a small bitmap under data,
            // and that bitmap is what gets saved.
            val bitmap = result.data?.extras?.get("data") as? Bitmap
            if (bitmap == null) {
                setResult(Activity.RESULT_CANCELED)
            } else {
                val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg")
                // Quality is 90, and use closes the stream even if compress throws.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // The uri extra is an array holding one file Uri, so the caller must read it as an
                // array.
                setResult(Activity.RESULT_OK, Intent().putExtra("uri", arrayOf<Uri>(Uri.fromFile(file))))
            }
        }
        // Finishes on every path, so the activity never stays open after the camera returns.
        finish()
    }

    override fun getActivityName(): String = "ActivityCamera"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A config passed with this launch replaces the stored one; a launch without one keeps the
        // old config.
        intent.getParcelableExtra<VideoConfig>("video_config")?.let { videoConfig = it }
        // Runs only on first creation. After a recreation the pending result still arrives through
        // capture, and launching again would open a second camera.
        if (savedInstanceState == null) {
            val action = if (intent.getBooleanExtra("is_video", false)) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE
            val camera = Intent(action)
            // A missing duration, or one of 0 or less, means no limit is passed to the camera.
            videoConfig?.max_video_duration_sec?.takeIf { it > 0 }?.let { camera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, it) }
            capture.launch(camera)
        }
    }
}
