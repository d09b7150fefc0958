/*
 * Swaps a WebView for the full-screen view the page supplies. onShowCustomView keeps the view and
 * its callback, puts the view into videoFrame and hides the WebView. onHideCustomView undoes each
 * of these steps and then notifies the callback.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a page's video full screen: the video view the page hands over is shown in the given
 * frame in place of the web view until the page or the user closes it.
 */
public class VideoChromeClient extends WebChromeClient {

    private final WebView webView;
    private final ViewGroup videoFrame;
    private View videoView;
    private CustomViewCallback callback;

    public VideoChromeClient(WebView webView, ViewGroup videoFrame) {
        this.webView = webView;
        this.videoFrame = videoFrame;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Kept so that onHideCustomView can remove exactly this view and report back through the
        // matching callback.
        videoView = view;
        this.callback = callback;
        if (videoFrame != null) {
            videoFrame.addView(view);
            videoFrame.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        // Nothing is showing, so a hide that comes before any show, or a repeated hide, does
        // nothing.
        if (videoView == null) {
            return;
        }
        if (videoFrame != null) {
            videoFrame.removeView(videoView);
            videoFrame.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        // Both fields are cleared last, so the guard above turns any later hide into a no-op until
        // the next show.
        videoView = null;
        callback = null;
    }
}
