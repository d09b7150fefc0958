/*
 * Shows one image from a URL in a title-less dialog with a close button. The URL and an optional
 * fallback drawable arrive as arguments. Glide loads the image, showing a grey circle while
 * loading and the fallback on error.
 */
package com.app.nobrokerhood.activities;

import com.bumptech.glide.request.RequestOptions;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperDialogFragment;
import com.bumptech.glide.Glide;

public class ImageDialogFragment extends SuperDialogFragment implements View.OnClickListener {
	String imageUrl = null;
	private int placeholderResId = 0;
	private View rootView;
	private ImageView imageView;
	private ImageView closeButton;

	/**
	 * The placeholder is read only when the URL key is present. Bundle.getInt returns 0 for a
	 * missing key, and initViews turns 0 into the default logo.
	 */
	private void getData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("bundleTitleKey")) {
				imageUrl = bundle.getString("bundleTitleKey");
				placeholderResId = bundle.getInt("bundle_placeholder");
			}
		}
		Log.e("Alex", "getData: " + imageUrl);
	}

	private void initViews() {
		imageView = rootView.findViewById(R.id.imageView);
		closeButton = rootView.findViewById(R.id.close_btn_);
		closeButton.setOnClickListener(this);
		getData();
		if (placeholderResId == 0) {
			placeholderResId = R.drawable.logo_round;
		}
		// A null or empty URL skips loading, so the image view keeps whatever the layout sets.
		if (!TextUtils.isEmpty(imageUrl)) {
			Glide.with(this)
					.applyDefaultRequestOptions(new RequestOptions()
					         .placeholder(R.drawable.circle_grey)
							.error(placeholderResId))
					.load(imageUrl).into(imageView);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.image_dialog, container, false);
		// initViews needs rootView, so it runs after inflation.
		initViews();
		return rootView;
	}


	@Override
	public void onClick(View v) {
	    if(v.getId() == R.id.close_btn_) {
	        dismiss();
        }
	}
}
