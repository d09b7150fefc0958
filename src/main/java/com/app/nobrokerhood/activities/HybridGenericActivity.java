/*
 * Opens a web page in this activity from static entry points, first refreshing an access token
 * when the URL asks for one. The open methods store the caller's context in a static field, and
 * every later step uses that stored context: the token check, the token request and the final
 * startActivity. That field must therefore be set before launchUrlWithToken or startWebView runs.
 * Once started, the activity reads the URL back from the "url" intent extra through getUrl.
 */
package com.app.nobrokerhood.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.nobrokerhood.models.TokenData;
import com.google.gson.Gson;

import api.ApiRepository;
import prefs.PreferenceStore;
import app.util2.ApiUrls;

public class HybridGenericActivity extends BaseHybridWebActivity implements ApiRepository.ResultCallback {

    /**
     * Each open method overwrites this shared field, so the most recent caller's context is the
     * one used to start the activity and to request the token.
     */
    private static Context thisContext;
    private static ApiRepository.ResultCallback callbackListener;
    private String url = "";

    public static void openFromContext(Context thisContext, String url) {
        HybridGenericActivity.thisContext = thisContext;
        launchUrlWithToken(url);
    }

    public static void openFromActivity(Activity thisActivity, String url) {
        HybridGenericActivity.thisContext = thisActivity;
        launchUrlWithToken(url);
    }


    /**
     * Starts the activity directly with the URL and four string extras, without the token check
     * that the other two entry points perform.
     */
    public static void openWithParams(Activity activity,
                                      String url,
                                      String apartmentId,
                                      String movementType,
                                      String residentType,
                                      String societyId) {
        HybridGenericActivity.thisContext = activity;
        Intent intent = new Intent(thisContext, HybridGenericActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("apartmentId", apartmentId);
        intent.putExtra("movementType", movementType);
        intent.putExtra("residentType", residentType);
        intent.putExtra("societyId", societyId);
        thisContext.startActivity(intent);

    }

    /**
     * Only a URL whose text contains "isTokenRequired=true" consults the stored token; any other
     * URL opens at once. The token is read under "token_data", with a serialized empty TokenData
     * as the default. Example: an expiry of 1000 against a current time of 2000 ms counts as
     * expired, and so does an expiry of 0.
     */
    private static void launchUrlWithToken(String url) {
        if(url.contains("isTokenRequired=true")) {
            TokenData data = (TokenData) PreferenceStore.getInstance()
                    .getObject(thisContext, "token_data", new Gson().toJson(new TokenData()), TokenData.class);
            // A missing or expired token is fetched first; the page opens from the callback
            if(data == null || data.getExpTime() == 0 || System.currentTimeMillis() > data.getExpTime()) {
                // The callback keeps the URL requested here and opens it once the token arrives.
                final String requestedUrl = url;
                ApiRepository.ResultCallback tokenCallback = new ApiRepository.ResultCallback() {
                    @Override
                    public void onCallBack(Object result, String serviceType) {
                        // Nothing opens when the reply is for another service, is not a TokenData,
                        // or carries a null token.
                        if ("GetToken".equalsIgnoreCase(serviceType) && result instanceof TokenData
                                && ((TokenData) result).getToken() != null) {
                            startWebView(requestedUrl);
                        }
                    }
                };
                ApiRepository apiRepository = new ApiRepository(thisContext, tokenCallback, "GetToken");
                apiRepository.getToken(ApiUrls.GET_TOKEN_URL);
            } else {
                startWebView(url);
            }
        } else {
            startWebView(url);
        }
    }

    private static void startWebView(String url) {
        Intent intent = new Intent(thisContext, HybridGenericActivity.class);
        intent.putExtra("url", url);
        thisContext.startActivity(intent);
    }

    @Override
    public String getUrl() {
        // Reads the extra on the first call and caches it in the field; later calls return the
        // cached value without reading the intent.
        if (TextUtils.isEmpty(url) && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return url;
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public String getActivityName() {
        return "HybridGenericActivity";
    }

    /**
     * Opens this instance's cached url through the static helper, which starts a new copy of the
     * activity with whichever context was stored last.
     */
    @Override
    public void onCallBack(Object result, String serviceType) {
        if (serviceType.equalsIgnoreCase("GetToken")) {
            if (result != null && result instanceof TokenData && ((TokenData) result).getToken() != null) {
                startWebView(url);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field is shared by all instances, so the most recently created activity
        // replaces any earlier one.
        callbackListener = this;
    }
}
