package com.app.nobrokerhood.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.ProfileDetail

/**
 * Hosts ProfileDetail and forwards camera and gallery results to it, keeping the camera photo URI
 * across the capture call.
 */
class ProfileActivityNew : PromotionBaseActivity() {
    private lateinit var profileDetail: ProfileDetail
    private var photoUri: Uri? = null
    /**
     * These codes must match the ones the fragment uses when starting the camera and gallery
     * activities.
     */
    private val captureRequestCode = 1202
    private val galleryRequestCode = 1203
    override fun getLayoutResourceId(): Int {
        return R.layout.common_fragment_activity
    }

    override fun getActivityName(): String {
        return "ProfileActivityNew"
    }

    fun onFileUploadSuccess(url: String) {
        profileDetail.fileUploadSuccess(url)
    }

    fun getCameraImageUri(): Uri? {
        return photoUri
    }

    fun setCameraImageUri(uri: Uri) {
        photoUri = uri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Locate the hosted ProfileDetail fragment before dispatching the result
        val fragments = supportFragmentManager.fragments
        // The field is reassigned from the fragment manager on each result, so it refers to the
        // fragment instance currently attached.
        if (fragments.size > 0) {
            for (frag in fragments) {
                if (frag is ProfileDetail) {
                    profileDetail = frag
                }
            }
        }
        // If no ProfileDetail fragment was found, the field keeps the fragment created in onCreate.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                profileDetail.onSelectFromGalleryResult(data)
            } else if (requestCode == captureRequestCode) {
                profileDetail.onCaptureImageResult(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored in the profileDetail field.
        profileDetail = ProfileDetail()
        val args = Bundle()
        args.putBoolean(
            "fromActivity",
            true
        )
        profileDetail.arguments = args
        supportFragmentManager.beginTransaction().replace(R.id.common_fragment_activity_content, profileDetail).commit()
    }
}
