/*
 * Displays a single image that Glide loads from a URL passed in the fragment's arguments.
 * newInstance stores the URL in a Bundle under "imageUrl", onCreate reads it back into param1, and
 * onCreateView loads it into the layout's fullscreen ImageView. For an image to appear, the
 * fragment has to be created through newInstance or otherwise given that argument.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.app.nobrokerhood.R
import com.bumptech.glide.Glide

class ImageFragment : SuperFragment() {
    private var param1: String? = null
    private var fullScreenImageView: ImageView? = null
    private var rootView: View? = null
    override fun getFragmentName(): String? {
        return "ImageFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("imageUrl")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.image_fragment, group, false)
        fullScreenImageView = rootView?.findViewById(R.id.fullscreen_image_view)
        fullScreenImageView?.let {
            // Glide.with(this) ties the request to this fragment's lifecycle.
            Glide.with(this).load(param1).into(it)
        }
        return rootView
    }

    companion object {
        fun newInstance(imageUrl: String): ImageFragment {
            val fragment = ImageFragment()
            val args = Bundle()
            args.putString("imageUrl", imageUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
