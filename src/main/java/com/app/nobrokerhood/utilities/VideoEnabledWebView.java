/*
 * A WebView subclass that only forwards its three constructors to WebView. It can be created in
 * code, inflated from layout XML, or inflated with a default style attribute.
 */
package com.app.nobrokerhood.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the hybrid pages; its chrome client shows full-screen video over it.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
