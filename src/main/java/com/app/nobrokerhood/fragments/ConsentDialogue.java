/*
 * Shows a consent message that names the brand and sends the user's choice to the consent
 * endpoint. Both buttons call update, one with AGREE and one with DISAGREE. The reply is passed on
 * to the listener, and the dialog closes whether the request succeeds or fails.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ConsentResponse;

import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;

/**
 * Asks the user to agree to share their details with a partner brand ("brandName", "supplier")
 * and reports the saved answer to the listener under the tag "UpdateConsent".
 */
public class ConsentDialogue extends SuperDialogFragment {

    /**
     * Receives the saved consent data with the tag "UpdateConsent"; it must be set before a reply
     * arrives, or the answer reaches nobody.
     */
    public interface OnConsentUpdateListener {
        void onConsentUpdate(Object object, String tag);
    }

    private OnConsentUpdateListener listener;

    public void setOnConsentUpdateListener(OnConsentUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consent_dialogue, container, false);
        // With no arguments, the message is filled with an empty brand name.
        String brand = getArguments() != null ? getArguments().getString("brandName", "") : "";
        ((TextView) view.findViewById(R.id.consent_message)).setText(getString(R.string.consent_message, brand));
        view.findViewById(R.id.consent_agree).setOnClickListener(v -> update("AGREE"));
        view.findViewById(R.id.consent_disagree).setOnClickListener(v -> update("DISAGREE"));
        return view;
    }

    private void update(String consent) {
        Map<String, String> params = new HashMap<>();
        // Both values are read from the arguments again at send time and are empty when absent;
        // brandId takes the "brandName" argument.
        params.put("brandId", getArguments() != null ? getArguments().getString("brandName", "") : "");
        params.put("supplier", getArguments() != null ? getArguments().getString("supplier", "") : "");
        params.put("consent", consent);
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/consent/update", params, Request.Method.POST,
                new ApiCallback<ConsentResponse>() {
                    @Override
                    public void onSuccess(ConsentResponse response) {
                        // With no listener or a null reply, the answer is saved but not reported.
                        if (listener != null && response != null) {
                            listener.onConsentUpdate(response.getData(), "UpdateConsent");
                        }
                        // The reply can arrive after the host has saved its state, when a plain
                        // dismiss would throw, so the state-loss variant is used.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed request closes the dialog without telling the listener.
                        dismissAllowingStateLoss();
                    }
                }, ConsentResponse.class).execute();
    }
}
