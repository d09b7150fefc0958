/*
 * Opens a web-page deeplink in the hybrid web container. The three static starters are the same
 * call: each puts the url in the "url" extra and starts this activity. getUrl reads the url back,
 * and a missing or empty extra gives an empty string.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens a deeplink whose screen is a web page (a hybrid deeplink) in the web container.
 */
public class HybridDeeplinkActivity extends BaseHybridWebActivity {

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, HybridDeeplinkActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        open(context, url);
    }

    public static void openDeeplink(Context context, String url) {
        open(context, url);
    }

    @Override
    public String getUrl() {
        String url = getIntent().getStringExtra("url");
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public String getActivityName() {
        return "HybridDeeplinkActivity";
    }
}
