/*
 * Shows the admin referral description as HTML in a WebView. onViewCreated calls initView, which
 * reads the JSON stored under "adminRefMetaData" in PreferenceStore. It parses that JSON with Gson
 * into AdminReferralData and passes it to setReferralData. setReferralData loads the description
 * text and ties a blocking ProgressDialog to the WebView's load progress.
 */
package com.app.nobrokerhood.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.AdminReferralData;
import com.google.gson.Gson;

import app.util2.AppLogger;

import prefs.PreferenceStore;

public class ReferDetailsFragment extends SuperFragment {

    private void initView(View view) {

        String adminRefJSON = PreferenceStore.getInstance().getString(getContext(), "adminRefMetaData", null);
        // A null value means nothing is cached, so no data is set and the WebView stays blank.
        if (adminRefJSON != null) {
            AdminReferralData adminReferralData = new Gson().fromJson(adminRefJSON, AdminReferralData.class);
            setReferralData(view, adminReferralData);
        }

    }

    private void setReferralData(View view, AdminReferralData data) {
        // Any exception during setup is logged, not thrown, and leaves the page without content.
        try {
            WebView web_view = view.findViewById(R.id.web_view);

            /*web view setup*/

            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading Data...");
            progressDialog.setCancelable(false);
            // With a null base URL, relative links or images in the HTML have no site to resolve
            // against.
            web_view.loadDataWithBaseURL(null, data.getReferalDescText(), "text/html", "UTF-8", null);

            // Any progress below 100 calls show and exactly 100 dismisses. For example, 10, 60,
            // 100 gives show, show, dismiss.
            web_view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (progress < 100) {
                        progressDialog.show();
                    }
                    if (progress == 100) {
                        progressDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public String getFragmentName() {
        return ReferDetailsFragment.class.getSimpleName();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_refer_details, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);


    }

}
