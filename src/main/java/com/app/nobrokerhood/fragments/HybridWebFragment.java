/*
 * Hosts a web page in a WebView and bridges it to native Android features. On attach it reads the
 * URL and flags from the arguments, picks a native loader named in the URL's query string, and
 * seeds the cookie store. Once the view exists it builds the WebView, its clients and a
 * connectivity receiver, then loads the URL. Page script calls the public @JavascriptInterface
 * methods exposed under the name AndroidApp, and native results go back through
 * dispatchEventToWeb, which runs window.mobile.dispatchEvent in the page. Shared flags such as
 * isPageFinishedLoading, isNoInternetPlaceholderShown, isWebPageReloading and useNativeBackPress
 * tie the loader overlay, the offline placeholder and back handling together across lifecycle,
 * client and bridge callbacks.
 */
package com.app.nobrokerhood.fragments;

import app.carousel.HomeCarouselHelper;

import events.WebEvent;

import ClickListeners.ApiCallback;
import listeners.ChatLaunchCallback;
import listeners.FragmentCallbacks;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ActivityCamera;
import com.app.nobrokerhood.activities.ActivityCreatePolls;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.BaseHybridWebActivity;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.HybridGenericActivity;
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity;
import com.app.nobrokerhood.activities.StartNewForumActivity;
import com.app.nobrokerhood.app.ApiHttpClientHolder;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.ConsentData;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.HybridLoaderData;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.SocietyFeature;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.TokenData;
import com.app.nobrokerhood.models.User;
import com.app.nobrokerhood.models.WebViewTransitionToken;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.Notice;
import com.app.nobrokerhood.newnobrokerhood.parent.ui.GetContactActivity;
import com.app.nobrokerhood.utilities.LocationHelper;
import com.app.nobrokerhood.utilities.RazorPayHelper;
import com.app.nobrokerhood.utilities.RazorPayPaymentActivity;
import com.app.nobrokerhood.utilities.VideoEnabledWebView;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.razorpay.PaymentData;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.support.FontUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkStateReceiver;

import io.reactivex.disposables.Disposable;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppLogger;
import app.util2.CallbackWebView;
import app.util2.ApiRequest;
import app.util2.PaymentLauncher;
import app.util2.ChatEligibilityChecker;
import app.util2.ApiUrls;
import app.util2.UpiPaymentLauncher;
import app.util2.DoorUtilities;
import app.util2.VideoChromeClient;

import app.di.VolumeWrapper;

import api.ApiRepository;

import app.util.FileDownloader;

import webcache.ResourceInterceptor;

import prefs.PreferenceStore;
import storage.DeviceIdentity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import text.JsEscaper;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

/**
 * Implements four listener interfaces, so connectivity changes, UPI payment outcomes, repository
 * results and consent-dialog updates all arrive on this fragment. Most of them end in an event
 * sent to the page.
 */
public class HybridWebFragment extends SuperFragment implements
        NetworkStateReceiver.DialogListener,
        UpiPaymentLauncher.UpiPaymentListener, ApiRepository.ResultCallback, ConsentDialogue.OnConsentUpdateListener {
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------- PROPERTIES ----------------------------------------
    // ---------------------------------------------------------------------------------------------

    private final String webInterface = "AndroidApp";
    /**
     * Request codes for permission prompts and activity results. onRequestPermissionsResult and
     * onActivityResult switch on these together with the literal 2201 used for the camera prompt,
     * so any new code must not collide with them or with the result codes checked in
     * resultLauncher.
     */
    private final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    private final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_URL = 6;
    private final int REQUEST_FILE_CHOOSER = 3;
    private final int REQUEST_FILE_CHOOSER_4 = 4;
    private final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_DOWNLOAD_FILE = 5;
    /**
     * Page address, filled from the arguments in getBundleData. It is read as a plain string in
     * many places: initialLoader=false, showNativeError, handleError=false, sendUserData=false,
     * headerFalse=false and isTokenRequired=true are all matched as substrings of it, not as
     * parsed query parameters.
     */
    protected String url = "";
    /**
     * Set false in the first onPageStarted and when the offline placeholder replaces the page, and
     * set true in onPageFinished. The delayed loader check, clearWidgetsOnScreenAndShowPlaceholder
     * and handleOnReceivedErrorCases use it to tell a shown page from one still loading.
     */
    protected boolean isPageFinishedLoading = false;
    protected ProgressBar progressBar;
    private String type;
    private String refreshToken = "";
    private boolean isHardwareAccelerated = true;
    private FrameLayout videoFrameLayout;
    private WebChromeClient webChromeClient;
    private LottieAnimationView lottieAnimationView;
    private ImageView progressImageView;
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Pending replies to the page's file input. onActivityResult answers each one and then sets it
     * to null, and openCameraIntent answers a leftover uploadCallback with null before it adopts
     * the new one. This keeps at most one chooser reply outstanding.
     */
    private ValueCallback<Uri[]> uploadCallback;
    private ValueCallback<Uri> uploadCallback_4;
    //---- Download handling -----
    private DownloadManager.Request request;
    /**
     * Lets the first onPageStarted apply the initialLoader rule once. Because that body itself
     * runs only once (see isRedirected), the else branch there is not reached in the shown flow.
     */
    private boolean firstLoad = true;
    private String fragmentName;
    /**
     * When true, backPressed walks the WebView history natively. When false, the BACK event goes
     * to the page, which decides what to do. The page clears it through toggleNativeBackPress or
     * showLoader(false), and toggleError sets it back to true so an error screen can still be left
     * with the system back key.
     */
    private boolean useNativeBackPress = true;
    private Snackbar snackbar;
    private ImageView backImageView;
    private TextView titleTextView;
    private ProgressDialog progressDialog;
    private View actionBarView;
    /**
     * Share arguments kept by share() while a storage permission prompt is open.
     * onRequestPermissionsResult resumes the share with these values. shareUrl is read by the
     * URL-share case there.
     */
    String subject = "", text = "", shareTitle = "", shareUrl = "";
    private Gson gson = new Gson();
    /**
     * Created at field-initialisation time with this fragment as listener. initUPI and
     * startUpiPayment set the listener again before each payment, and onActivityResult hands every
     * result to it.
     */
    private UpiPaymentLauncher upiPayment = new UpiPaymentLauncher(this);
    private FragmentCallbacks onHybridPageLoadedListener;
    private View noInternetPlaceholderView;
    private ViewStub noInternetPlaceholderViewStub;
    private Button btnRetry;
    private RelativeLayout rlErrorView;
    private String supplier;
    private String brandId;
    /**
     * Transition token from the WEBVIEW_TOKEN request. It stays empty until generateTokenAndLoad
     * stores one, and it reaches the page through sendUserData and getWebToken.
     */
    private String token = "";
    /**
     * The page-controlled loader timeout. While isNativeLoaderTimeoutElapsed is false, the delayed
     * check in showLoader() does nothing. disableNativeLoaderTimeout clears it and posts
     * nativeLoaderTimeoutRunnable to set it true again, and onDestroy cancels that runnable.
     */
    private Handler nativeLoaderTimeoutHandler = null;
    private Runnable nativeLoaderTimeoutRunnable = null;
    private boolean isNativeLoaderTimeoutElapsed = true;
    /**
     * True while the offline placeholder has replaced the page. It keeps onPageFinished and
     * showLoader(false) from revealing the WebView over the placeholder, and
     * hideNoInternetPlaceHolder clears it.
     */
    private boolean isNoInternetPlaceholderShown;

    public HybridWebFragment() {
    }

    /**
     * Shortcut that turns hardware acceleration on and leaves fragmentName empty.
     */
    public static HybridWebFragment getInstance(String url) {
        return getInstance(url, true);
    }

    /**
     * Stores the URL, the given fragment name and hardware acceleration on in the arguments
     * bundle. getBundleData reads them back on attach, so they survive the fragment being
     * recreated.
     */
    public static HybridWebFragment getInstance(String url, String fragmentName) {
        HybridWebFragment webFragment = new HybridWebFragment();
        Bundle b = new Bundle();
        b.putString("URL", url);
        b.putString("fragmentName", fragmentName);
        b.putBoolean("HARDWARE_ACCELERATED", true);
        webFragment.setArguments(b);
        return webFragment;
    }

    public static HybridWebFragment getInstance(String url, boolean shouldEnableHardwareAcceleration) {
        HybridWebFragment webFragment = new HybridWebFragment();
        Bundle b = new Bundle();
        b.putString("URL", url);
        b.putString("fragmentName", "");
        b.putBoolean("HARDWARE_ACCELERATED", shouldEnableHardwareAcceleration);
        webFragment.setArguments(b);
        return webFragment;
    }

    /**
     * Each key falls back to the field's current value, so a missing URL leaves url empty and a
     * missing flag leaves acceleration on. fragmentName is only assigned when its key exists, so
     * it stays null otherwise.
     */
    public void getBundleData() {
        if (getArguments() != null) {
            url = getArguments().getString("URL", url);
            isHardwareAccelerated = getArguments().getBoolean("HARDWARE_ACCELERATED", isHardwareAccelerated);
            if (getArguments().containsKey("fragmentName")) {
                fragmentName = getArguments().getString("fragmentName");
            }
        }
    }

    /**
     * Reads two query parameters. shouldHideLoader defaults to true when absent. nativeLoader is a
     * key into the map from DoorUtilities.getHybridLoaders, and a matching entry copies its url,
     * jsonUrl, text and type into the loader fields. For example, ?nativeLoader=pets copies the
     * "pets" entry if the map has one. A missing or unknown key leaves loaderData null, and
     * renderLoader then only applies its URL-specific rule.
     */
    private void processUrl() {
        if (!TextUtils.isEmpty(url)) {
            String nativeLoader = Uri.parse(url).getQueryParameter("nativeLoader");
            // Uri.getBooleanQueryParameter treats "false" or "0" as false and any other present
            // value as true, so shouldHideLoader=no still counts as true.
            shouldHideLoader = Uri.parse(url).getBooleanQueryParameter("shouldHideLoader", true);
            if (!TextUtils.isEmpty(nativeLoader)) {
                Map<String, HybridLoaderData> loaders = DoorUtilities.getHybridLoaders(getActivity());
                if (loaders != null && loaders.get(nativeLoader) != null) {
                    loaderData = loaders.get(nativeLoader);
                    loaderUrl = loaderData.getUrl();
                    loaderJsonUrl = loaderData.getJsonUrl();
                    loaderUrlText = loaderData.getText();
                    type = loaderData.getType();
                }
            }
        }
    }

    /**
     * Seeds the WebView cookie store for the page's scheme and host before the first load. Session
     * cookies from the shared Apache HTTP client are copied only when the page is app-origin. If
     * none were copied, stored remember-me and JSESSIONID values are written instead. Device,
     * hybrid, app name, app version, society and headerFalse cookies are set for every origin. Any
     * exception is logged, and the page then loads with whatever cookies were already set.
     */
    private void setCookie() {
        try {
            Uri uri = Uri.parse(getUrl());
            String domain = uri.getScheme() + "://" + uri.getHost();
            DefaultHttpClient httpClient = ApiHttpClientHolder.httpClient;
            String cookieString = null;
            if (httpClient != null && CallbackWebView.isAppOrigin(getUrl())) {
                List<Cookie> cookies = ApiHttpClientHolder.httpClient.getCookieStore().getCookies();
                if (!cookies.isEmpty()) {
                    CookieSyncManager.createInstance(getContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    for (Cookie cookie : cookies) {
                        // Each stored cookie is written as name=value, followed by a separate
                        // setCookie call carrying only its domain attribute. cookieString keeps
                        // the last cookie after the loop ends.
                        cookieString = cookie.getName() + "=" + cookie.getValue() + ";";
                        String domainString = "domain=" + cookie.getDomain() + ";";
                        AppLogger.trace("morgan", "cookieString " + cookie.getName());
                        if (!TextUtils.isEmpty(cookieString)) {
                            cookieManager.setCookie(domain, cookieString);
                        }
                        if (!TextUtils.isEmpty(domainString)) {
                            cookieManager.setCookie(domain, domainString);
                        }
                    }
                }
            }
            // cookieString is still null when nothing was copied, which is what selects the stored
            // remember-me and session fallback. Otherwise it re-sets the last copied cookie.
            if (!TextUtils.isEmpty(cookieString)) {
                CookieManager.getInstance().setCookie(domain, cookieString);
            } else if (CallbackWebView.isAppOrigin(getUrl())) {
                String rememberMe = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "remember_me", "");
                String rememberMeCookie = "remember-me=" + rememberMe + ";";
                if (!TextUtils.isEmpty(rememberMe)) {
                    CookieManager.getInstance().setCookie(domain, rememberMeCookie);
                }
                String sessionId = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "JSESSIONID", "");
                String sessionCookie = "JSESSIONID=" + sessionId + ";";
                if (!TextUtils.isEmpty(sessionId)) {
                    CookieManager.getInstance().setCookie(domain, sessionCookie);
                }
            }
            CookieManager.getInstance().setCookie(domain, "nbDevice=app;");
            // Only the literal text headerFalse=false in url sends false. Any other URL, including
            // one without the parameter, sends headerFalse=true.
            if (url.contains("headerFalse=false")) {
                CookieManager.getInstance().setCookie(domain, "headerFalse=false;");
            } else {
                CookieManager.getInstance().setCookie(domain, "headerFalse=true;");
            }
            CookieManager.getInstance().setCookie(domain, "isHybrid=true;");
            CookieManager.getInstance().setCookie(domain, "appName=com.app.nobrokerhood;");
            CookieManager.getInstance().setCookie(domain, "versionName=3.4.36;");
            CookieManager.getInstance().setCookie(domain, "versionCode=532;");
            CookieManager.getInstance().setCookie(domain, "seSociety=" + DoorUtilities.getInstance().getSocietyId(getActivity()) + ";");
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Order matters. The arguments must be read before processUrl parses url, and cookies must be
     * in place before onViewCreated calls setupWebView, which starts the load.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getBundleData();
        processUrl();
        setCookie();
    }

    public void setOnHybridPageLoadedListener(FragmentCallbacks callback) {
        this.onHybridPageLoadedListener = callback;
    }

    @Override
    public String getFragmentName() {
        return "HybridWebFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pageStartTime is reset to 0 so shouldInterceptRequest lets requests pass straight
        // through until the first onPageStarted stamps a time.
        Log.d("HYBRID_WEB_CACHE", "onCreate: time -->" + System.currentTimeMillis() + "url --->   " + url);
        pageStartTime = 0;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run first. It finds webView and rlLoader and builds the chrome client
        // that setupWebView installs and setListeners wires.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerNetworkListener();
        setupWebView();
        setListeners();
        renderLoader();
    }

    private void setListeners() {
        // The empty listener makes the loader overlay clickable, so it consumes taps instead of
        // letting them reach the page underneath.
        rlLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the placeholder before reloading. onPageStarted or the error callbacks
                // then decide again what to show.
                toggleError(false);
                webView.reload();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick();
            }
        });
    }

    /**
     * Sets the initial loader look. URLs containing webview-pet-management get a bundled image on
     * white. With loaderData from processUrl: "json" plays a Lottie animation from loaderJsonUrl,
     * but only when online; "gif" loads loaderUrl through Glide into the visible image view and
     * shows optional text; any other type loads loaderUrl into the image view without changing
     * that view's visibility. Both non-json branches hide the Lottie view.
     */
    private void renderLoader() {
        if (!TextUtils.isEmpty(url) && url.contains("webview-pet-management")) {
            rlLoader.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.web_loading_image).into(progressImageView);
            rlLoader.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (loaderData != null) {
            if ("json".equalsIgnoreCase(type)) {
                if (!TextUtils.isEmpty(loaderJsonUrl) && DoorUtilities.getInstance().isNetworkAvailable(DoorAppController.getInstance())) {
                    showLoader(true);
                    // Removing the listener before adding it keeps repeated calls from stacking
                    // several animatorListener registrations on the same view.
                    lottieAnimationView.removeAnimatorListener(animatorListener);
                    lottieAnimationView.setAnimationFromUrl(loaderJsonUrl);
                    lottieAnimationView.addAnimatorListener(animatorListener);
                    lottieAnimationView.setVisibility(View.VISIBLE);
                }
            } else if ("gif".equalsIgnoreCase(type)) {
                if (!TextUtils.isEmpty(loaderUrl)) {
                    progressImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Glide.with(this).load(loaderUrl).into(progressImageView);
                    rlLoader.setBackgroundColor(getResources().getColor(R.color.white));
                }
                if (!TextUtils.isEmpty(loaderUrlText)) {
                    loaderText.setVisibility(View.VISIBLE);
                    loaderText.setText(loaderUrlText);
                }
                lottieAnimationView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(loaderUrl)) {
                    progressBar.setVisibility(View.GONE);
                    Glide.with(this).load(loaderUrl).into(progressImageView);
                    rlLoader.setBackgroundColor(getResources().getColor(R.color.white));
                }
                if (!TextUtils.isEmpty(loaderUrlText)) {
                    loaderText.setVisibility(View.VISIBLE);
                    loaderText.setText(loaderUrlText);
                }
                lottieAnimationView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the timeout as elapsed and cancels its pending runnable, so nothing touches the
        // fragment after destroy. ON_DESTROY is then posted to the page, the receiver is removed,
        // and the shared active-request list in DoorUtilities is cleared.
        isNativeLoaderTimeoutElapsed = true;
        if (nativeLoaderTimeoutHandler != null) {
            if (nativeLoaderTimeoutRunnable != null) {
                nativeLoaderTimeoutHandler.removeCallbacks(nativeLoaderTimeoutRunnable);
            }
        }
        dispatchEventToWeb(WebEvent.ON_DESTROY);
        unregisterNetworkListener();
        DoorUtilities.getInstance().getActiveRequests().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home (up) item closes the screen, through the same path as the back
        // button. Other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        backClick();
        return true;
    }

    /**
     * Listens for connectivity broadcasts and receives networkAvailable and networkUnavailable
     * through addListener(this). The three-argument registerReceiver with a flag is used from O
     * onward. unregisterNetworkListener in onDestroy removes it.
     */
    private void registerNetworkListener() {
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(networkStateReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(networkStateReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    private void unregisterNetworkListener() {
        // Catches the IllegalArgumentException that unregisterReceiver throws when the receiver is
        // not registered, so a repeated or early call only logs.
        try {
            if (networkStateReceiver != null) {
                getContext().unregisterReceiver(networkStateReceiver);
            }
        } catch (IllegalArgumentException e) {
            AppLogger.debug("RECEIVER", "Network state receiver not registered");
        }
    }

    private void setupWebView() {
        // Configures the settings, then attaches the download listener, the chrome client built in
        // initViews, the page client and the AndroidApp bridge, and only then starts the load. The
        // bridge must be added before loadUrl so the first page can see it.
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath("/data/data/" + DoorAppController.getInstance().getPackageName() + "/databases/");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads the page starts, for example from a link with a download attribute, go
                // through the same DownloadManager path as the startDownload bridge call.
                initFileDownload(mimetype, s);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setDrawingCacheEnabled(true);
        webView.setWebViewClient(this.webViewClient);
        webView.addJavascriptInterface(this, this.webInterface);
        // The overlay shows at once unless the URL contains initialLoader=false. The
        // razor-pay-hdfc check runs only in that case and hides the overlay.
        if (!getUrl().contains("initialLoader=false")) {
            rlLoader.setVisibility(View.VISIBLE);
        } else if (getUrl().contains("razor-pay-hdfc")) {
            rlLoader.setVisibility(View.GONE);
        }
        // The default is the JSON of an empty TokenData. A stored token is sent only when url asks
        // for it with isTokenRequired=true. The event is posted through dispatchEventToWeb, which
        // checks webView.getUrl() when the post runs.
        TokenData tokenData = (TokenData) PreferenceStore.getInstance()
                .getObject(getActivity(), "token_data", new Gson().toJson(new TokenData()), TokenData.class);
        if (tokenData != null && tokenData.getToken() != null && url.contains("isTokenRequired=true")) {
            refreshToken = tokenData.getToken();
            dispatchEventToWeb(WebEvent.REFRESH_TOKEN, refreshToken);
        }
        // Schedules the delayed mid-load check before loading, so the overlay appears only if the
        // page is still loading once the delay has passed.
        showLoader();
        loadWebViewData();
    }

    /**
     * If a denial was already recorded and the system offers a rationale, a snackbar points to the
     * app settings. Otherwise camera plus media permissions (from TIRAMISU on) or camera plus
     * storage permissions are requested under code 2201. The result arrives in
     * onRequestPermissionsResult, which opens the chooser when camera is granted.
     */
    private void checkPermission() {
        if (shouldShowNoPermissionMsg()) {
            showNoPermissionMsg();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
                }, 2201);
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2201);
            }
        }
    }

    private boolean shouldShowNoPermissionMsg() {
        // Both must hold: at least one of the two permissions is currently denied, and the system
        // would show a rationale for camera or storage.
        return isCameraAndFilePermissionStatusDenied() && isCameraAndFilePermissionDeniedPreviously();
    }

    private void showNoPermissionMsg() {
        snackbar = Snackbar.make(webView.getRootView(), getResources().getString(R.string.web_permission_denied), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getResources().getString(R.string.web_open_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        });
        snackbar.show();
    }

    private boolean isCameraAndFilePermissionDeniedPreviously() {
        if ((shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) || (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            return true;
        }
        return false;

    }

    private boolean isCameraAndFilePermissionStatusDenied() {
        if ((getCameraPermissionStatus() == PackageManager.PERMISSION_DENIED) || (getStoragePermissionStatus() == PackageManager.PERMISSION_DENIED)) {
            return true;
        }
        return false;

    }

    private int getCameraPermissionStatus() {

        return PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);
    }


    private int getStoragePermissionStatus() {

        return PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * The return value goes back to onShowFileChooser, where true tells the WebView that a reply
     * will come. When a permission request is started it returns true at once, and the chooser
     * opens later from onRequestPermissionsResult.
     */
    private boolean askForCameraPermission() {
        if (DoorUtilities.getInstance().isCameraPermissionRequired(getActivity())) {
            checkPermission();
        } else {
            return openCameraIntent();
        }
        return true;
    }

    private boolean openCameraIntent() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        uploadCallback = filePathCallbackSaved;
        Intent intent = fileChooserParamsSaved.createIntent();
        try {
            if (Arrays.asList(fileChooserParamsSaved.getAcceptTypes()).contains("application/pdf")
                    && Arrays.asList(fileChooserParamsSaved.getAcceptTypes()).contains("image/*")) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            } else {
                String acceptTypes = Arrays.asList(fileChooserParamsSaved.getAcceptTypes()).toString();
                if (acceptTypes.contains("video")) {
                    isVideoUpload = Boolean.TRUE;
                    intent = new Intent(getContext(), ActivityCamera.class);
                    intent.putExtra("is_video", true);
                } else if (acceptTypes.contains("image")) {
                    isVideoUpload = Boolean.FALSE;
                    File picturesDir = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
                    if (!picturesDir.exists()) {
                        picturesDir.mkdirs();
                    }
                    imageUri = Uri.fromFile(new File(picturesDir + File.separator + "IMG_"
                            + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                    intent = new Intent(getContext(), ActivityCamera.class);
                    intent.putExtra("is_video", false);
                    if (fileChooserParamsSaved.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                        // Only multi-select inputs get a limit. It is imageUploadLimit, which
                        // defaults to 5 and can be set by the page to 1 through 19.
                        intent.putExtra("limit", imageUploadLimit);
                    }
                }
            }
            startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // Returning false tells the WebView that no chooser was opened.
            uploadCallback = null;
            DoorUtilities.getInstance().showErrorToast("Cannot Open File Chooser", getContext());
            return false;
        }
    }

    /**
     * Method to clear all the shown widgets on the screen
     */
    private void clearWidgetsOnScreenAndShowPlaceholder() {
        // Show message if web content is loaded currently
        if (isPageFinishedLoading && !isNoInternetPlaceholderShown && !pageAlreadyLoadedButNoActiveConnection) {
            // The first loss while a page is showing only toasts and sets the flag, leaving the
            // page visible. A later call, from the next new navigation in doUpdateVisitedHistory
            // or from another loss broadcast, finds the flag set, falls through, and replaces the
            // page with the placeholder.
            DoorUtilities.getInstance().showErrorToast("Please check your internet connection", DoorAppController.getInstance());
            pageAlreadyLoadedButNoActiveConnection = true;
            return;
        }

        // Hide web page
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        //Show No Internet Error
        toggleError(true);

        // Shutdown page activities
        isPageFinishedLoading = false;
        // Resets the state so that hideNoInternetPlaceHolder sees the placeholder as shown and
        // reloads when the network returns.
        isNoInternetPlaceholderShown = true;
        isWebPageReloading = false;
        pageAlreadyLoadedButNoActiveConnection = false;
    }

    @Override
    public void networkAvailable() {
        // Reloads only if the placeholder or the offline toast was shown, then tells a
        // HomeActivity host that the network is back.
        hideNoInternetPlaceHolder();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).onNetworkAvailable();
        }
    }

    /**
     * Epoch millis of the first page start. While it is zero, request interception is skipped.
     * onPageFinished subtracts it to log the load time.
     */
    private long pageStartTime = 0;

    @Override
    public void networkUnavailable() {
        clearWidgetsOnScreenAndShowPlaceholder();
    }

    /**
     * Called before back handling, so a back press first closes an indefinite permission snackbar
     * and still goes on to navigate.
     */
    private void hideSnackBarIfShown() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * After hybrid_loader_delay milliseconds (400 by default), shows the overlay only if loading
     * has not finished and progress is strictly between 0 and 100. Fast pages therefore never
     * flash the loader. The check is skipped while a page-set timeout is active, and URLs with
     * initialLoader=false get the overlay hidden instead.
     */
    private void showLoader() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNativeLoaderTimeoutElapsed) {
                    if (!isPageFinishedLoading && webView.getProgress() > 0 && webView.getProgress() < 100) {
                        if (getUrl().contains("initialLoader=false")) {
                            rlLoader.setVisibility(View.GONE);
                        } else {
                            rlLoader.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, PreferenceStore.getInstance().getInt(getActivity(), "hybrid_loader_delay", 400));
    }

    /**
     * Loader appearance copied from the nativeLoader entry by processUrl. renderLoader reads them,
     * and showHideNativeLoader uses loaderJsonUrl for its json case.
     */
    private TextView loaderText;
    private String loaderUrl;
    private String loaderUrlText;
    private String loaderJsonUrl;
    private HybridLoaderData loaderData;

    /**
     * Hides the overlay and its caption but does not reveal the WebView, unlike showLoader(false).
     */
    protected void hideLoader() {
        rlLoader.setVisibility(View.GONE);
        loaderText.setVisibility(View.GONE);
    }

    private RelativeLayout rlLoader;
    /**
     * Host callbacks for banner layouts, set through settoggleVisibilityOfWebBanner and
     * setSetHeightOfWebBanner and called from the matching bridge methods.
     */
    private ToggleHeaderFoooterVisibility toggleHeaderFoooterVisibility;
    private SetHeightOfWebBanner setHeightOfWebBanner;
    /**
     * From the shouldHideLoader query parameter. When true, onPageFinished also hides the loader
     * caption.
     */
    private boolean shouldHideLoader = true;

    private TextView tvErrorMsg;


    /**
     * Kept by onShowFileChooser so openCameraIntent can run later, after a permission prompt
     * returns, with the same callback and accept types.
     */
    private ValueCallback<Uri[]> filePathCallbackSaved;
    private WebChromeClient.FileChooserParams fileChooserParamsSaved;
    /**
     * Set by the first onPageStarted and not cleared anywhere in this class, so the onPageStarted
     * body runs once per fragment. Later navigations skip its loader, timing and error-view steps.
     */
    private boolean isRedirected;
    /**
     * Set by openCameraIntent from the accept types and reset after every activity result. Image
     * results are resized only while it is false.
     */
    private Boolean isVideoUpload = Boolean.FALSE;
    private int imageUploadLimit = 5;


    /**
     * Views must be found before the chrome client is built, because it needs webView and
     * videoFrameLayout, and setupWebView installs it right after.
     */
    private void initViews(View v) {

        lottieAnimationView = v.findViewById(R.id.lottie_gray_new_loader);
        progressImageView = v.findViewById(R.id.progress_loader);
        progressBar = v.findViewById(R.id.progress);
        progressDialog = new ProgressDialog(getContext());
        webView = v.findViewById(R.id.webview);
        rlLoader = v.findViewById(R.id.rlLoader);
        rlErrorView = v.findViewById(R.id.rlErrorView);
        btnClose = v.findViewById(R.id.btnClose);
        btnRetry = v.findViewById(R.id.btnRetry);
        tvErrorMsg = v.findViewById(R.id.tvErrorMsg);
        actionBarView = v.findViewById(R.id.actionBarView);
        titleTextView = v.findViewById(R.id.titleTextView);
        backImageView = v.findViewById(R.id.backImageView);
        loaderText = v.findViewById(R.id.loader_text);
        videoFrameLayout = v.findViewById(R.id.fl_video_hybrid_layout);

        webChromeClient = new VideoChromeClient(webView, videoFrameLayout) {
            @Override
            public boolean onCreateWindow(WebView view,
                                          boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                try {
                    WebView newWebView = new WebView(view.getContext());
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                } catch (Exception e) {
                    AppLogger.logException(e);
                    return false;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                System.out.println("web new progess : " + newProgress);
                // Runs on every progress tick, so getCookie is called many times during each load.
                getCookie();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uriCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback and params for openCameraIntent, which may run now or after a
                // permission prompt. The boolean tells the WebView whether this fragment took the
                // request.
                filePathCallbackSaved = uriCallback;
                fileChooserParamsSaved = fileChooserParams;
                return askForCameraPermission();

            }
        };

        // Width always fills the parent. When the layout gives params, the ISHOME preference makes
        // the height wrap the content instead of filling the parent. Without params, both
        // dimensions fill.
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (PreferenceStore.getInstance().getBoolean(getContext(), "ISHOME", false)) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            webView.requestLayout();
        }

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * The empty map becomes {} in the page call, so the page always receives a data argument.
     */
    private void dispatchEventToWeb(WebEvent event) {
        dispatchEventToWeb(event, new HashMap<String, String>());

    }

    /**
     * Lists the eight UPI events. dispatchEventToWeb(String) logs only the event name for these,
     * not the data.
     */
    private boolean eventRelatedToUpi(WebEvent event) {
        try {
            if (event == WebEvent.UPI_APP_PAYMENT_INITIATION_FAILURE ||
                    event == WebEvent.UPI_PAYMENT_STATUS_UNAVAILABLE ||
                    event == WebEvent.UPI_APP_NOT_AVAILABLE ||
                    event == WebEvent.UPI_APP_PAYMENT_CANCELLED ||
                    event == WebEvent.UPI_PAYMENT_FAILED ||
                    event == WebEvent.UPI_PAYMENT_SUBMITTED ||
                    event == WebEvent.UPI_PAYMENT_SUCCESS ||
                    event == WebEvent.UPI_RESPONSE) {
                return true;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;

    }

    /**
     * Posts to the WebView's UI thread and runs javascript:window.mobile.dispatchEvent('<event>',
     * '<data>') once the WebView reports a non-empty URL; before that the event is dropped. data
     * is placed inside single quotes as given, so callers pass plain values or JSON text. All
     * branches send the same script and differ only in what they echo to console.log.
     */
    public void dispatchEventToWeb(WebEvent event, String data) {
        if (webView != null)
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!useNativeBackPress && webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                        webView.loadUrl("javascript:window.mobile.dispatchEvent('" + event.getValue() + "', '" + data + "')");
                        consoleLog(event.getValue() + ": " + data);
                    } else {
                        if (webView != null && !TextUtils.isEmpty(webView.getUrl()) && event.getValue().equalsIgnoreCase(WebEvent.REFRESH_TOKEN.getValue())) {
                            webView.loadUrl("javascript:window.mobile.dispatchEvent('" + event.getValue() + "', '" + data + "')");
                            consoleLog(event.getValue() + ": " + data);
                        } else if (eventRelatedToUpi(event) && webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                            webView.loadUrl("javascript:window.mobile.dispatchEvent('" + event.getValue() + "', '" + data + "')");
                            consoleLog(event.getValue());
                        } else if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                            webView.loadUrl("javascript:window.mobile.dispatchEvent('" + event.getValue() + "', '" + data + "')");
                            consoleLog(event.getValue() + ": " + data);
                        }
                    }
                }
            });
    }

    /**
     * The map is serialized with JSONObject and passed as an object literal. For example,
     * {userId=42} becomes dispatchEventToWeb('<event>', {"userId":"42"}).
     */
    public void dispatchEventToWeb(WebEvent event, final Map<String, String> data) {
        if (webView != null)
            webView.post(new Runnable() {
                @Override
                public void run() {

                    if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                        String dataString = new JSONObject(data).toString();
                        if (dataString != null) {
                            webView.loadUrl("javascript:window.mobile.dispatchEvent('" + event.getValue() + "', " + dataString + ")");
                        } else {
                            webView.loadUrl("javascript:window.mobile.dispatchEvent('" + event.getValue() + "')");
                        }
                        consoleLog(event.getValue() + ": " + data.toString());
                    }
                }
            });
    }

    /**
     * Starts a two-step token flow. The consent lookup's result comes back to onCallBack under the
     * tag GetConsent.
     */
    @JavascriptInterface
    public void getRefreshToken(String brandName, String supplier) {
        this.brandId = brandName;
        this.supplier = supplier;
        new ApiRepository(getActivity(), this, "GetConsent")
                .getConsent(brandId, supplier);
    }

    /**
     * GetConsent: an empty or DISAGREE consent opens ConsentDialogue with the brand and supplier,
     * preferring the values the server returned. Any other consent, or a result that is not
     * ConsentData, goes straight to fetching a token. GetToken: a TokenData with a token is sent
     * to the page as REFRESH_TOKEN. Other tags are ignored.
     */
    @Override
    public void onCallBack(Object object, String tag) {
        if (tag.equalsIgnoreCase("GetConsent")) {
            if (object != null && object instanceof ConsentData) {
                ConsentData consentData = ((ConsentData) object);
                if (TextUtils.isEmpty(consentData.getConsent()) || consentData.getConsent().equalsIgnoreCase("DISAGREE")) {
                    ConsentDialogue dialogue = new ConsentDialogue();
                    Bundle args = new Bundle();
                    if (!TextUtils.isEmpty(consentData.getBrandName())) {
                        brandId = consentData.getBrandName();
                    }
                    if (!TextUtils.isEmpty(consentData.getSupplier())) {
                        supplier = consentData.getSupplier();
                    }
                    args.putString("brandName", brandId);
                    args.putString("supplier", supplier);
                    dialogue.setOnConsentUpdateListener(this);
                    dialogue.setArguments(args);
                    dialogue.show(getActivity().getSupportFragmentManager(), "ShowConsentDialog");
                } else {
                    refreshTokenAndDispatch();
                }
            } else {
                refreshTokenAndDispatch();
            }
        } else if (tag.equalsIgnoreCase("GetToken")) {
            if (object != null && object instanceof TokenData) {
                TokenData tokenData = (TokenData) object;
                if (tokenData.getToken() != null) {
                    dispatchEventToWeb(WebEvent.REFRESH_TOKEN, tokenData.getToken());
                }
            }
        }

    }

    /**
     * The token result returns to onCallBack under the tag GetToken.
     */
    private void refreshTokenAndDispatch() {
        new ApiRepository(getActivity(), this, "GetToken").fetchToken(ApiUrls.GET_TOKEN);
    }

    @Override
    public void onConsentUpdate(Object object, String tag) {
        // Only an AGREE update fetches a token. Any other answer leaves the page without a
        // REFRESH_TOKEN event.
        if (tag.equalsIgnoreCase("UpdateConsent")) {
            if (object != null && object instanceof ConsentData) {

                ConsentData consentData = (ConsentData) object;
                if (consentData.getConsent().equalsIgnoreCase("AGREE")) {
                    refreshTokenAndDispatch();
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * True from hideNoInternetPlaceHolder's reload until the next onPageFinished. While it is set,
     * the first step of showLoader(false) keeps the overlay up.
     */
    private boolean isWebPageReloading = false;

    /**
     * Set when connectivity drops while a page is showing and only a toast was given. The next new
     * navigation or a second loss turns it into the full placeholder, and
     * hideNoInternetPlaceHolder reloads when it is set.
     */
    private boolean pageAlreadyLoadedButNoActiveConnection;

    /**
     * The page asks for timeout milliseconds without the delayed native loader. Any earlier timer
     * is cancelled first, so the latest call wins. For example, a call with 3000 followed one
     * second later by a call with 500 ends suppression 1.5 s after the first call. An exception is
     * logged and leaves the flag false.
     */
    @JavascriptInterface
    public void disableNativeLoaderTimeout(long timeout) {
        try {
            AppLogger.verbose("HybridWebFragment", "disableNativeLoaderTimeout called with: timeout = [" + timeout + "] isNativeLoaderTimeoutElapsed" + isNativeLoaderTimeoutElapsed);
            isNativeLoaderTimeoutElapsed = false;
            if (nativeLoaderTimeoutHandler != null) {
                nativeLoaderTimeoutHandler.removeCallbacksAndMessages(null);
                nativeLoaderTimeoutHandler = null;
                nativeLoaderTimeoutRunnable = null;
            }

            nativeLoaderTimeoutHandler = new Handler();
            nativeLoaderTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    AppLogger.verbose("HybridWebFragment", "disableNativeLoaderTimeout handler's run() called - isNativeLoaderTimeoutElapsed " + isNativeLoaderTimeoutElapsed);
                    isNativeLoaderTimeoutElapsed = true;
                }
            };

            nativeLoaderTimeoutHandler.postDelayed(nativeLoaderTimeoutRunnable, timeout);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /* ------------------------- Start: Activity Result Handling ------------------------- */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is first reported to the page as an event from WebEvent.fromActivityResult.
        // File-chooser requests are then answered, and finally upiPayment sees the result whatever
        // the request code.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HybridWebFragment", "onActivityResult webfragment");
        dispatchEventToWeb(WebEvent.fromActivityResult(requestCode, resultCode));
        if (requestCode == REQUEST_FILE_CHOOSER) {
            Log.e("HybridWebFragment", "onActivityResult webfragment REQUEST_FILE_CHOOSER");
            if (uploadCallback == null) {
                return;
            }

            ArrayList<Uri> result = new ArrayList<>();
            // A single pick arrives as getData(). The in-app camera returns a Parcelable array
            // under the extra "uri". The result code is not checked here, so a cancelled chooser
            // with no data gives an empty list and the page receives null.
            if (data != null && data.getData() != null) {
                result.add(data.getData());
            } else if (data != null && data.hasExtra("uri")) {

                Parcelable[] fileUris = data.getExtras().getParcelableArray("uri");

                for (Parcelable parcelUri : fileUris) {
                    result.add((Uri) parcelUri);
                }
                AppLogger.debug("HybridWebFragment", "result :" + result.size() + ", isVideoupload :" + isVideoUpload);
            }

            // Resize images to 1200 when the result is not a video
            if (!isVideoUpload && !result.isEmpty()) {
                Log.e("HybridWebFragment", "onActivityResult webfragment resize image ");
                ArrayList<Uri> resizedUris = new ArrayList<>();
                for (Uri currentUri : result) {
                    resizedUris.add(DoorUtilities.resizeImage(currentUri, 1200, getContext()));
                }
                result.clear();
                result.addAll(resizedUris);
            }

            AppLogger.debug("HybridWebFragment", "result :" + result);

            if (!result.isEmpty()) {
                Log.e("HybridWebFragment", "onActivityResult webfragment submitted to web callback " + result.size());
                uploadCallback.onReceiveValue(result.toArray(new Uri[result.size()]));
            } else {
                Log.e("HybridWebFragment", "onActivityResult webfragment submitted null");
                // A null reply lets the page's file input finish with no selection.
                uploadCallback.onReceiveValue(null);
            }
            uploadCallback = null;
        } else if (requestCode == REQUEST_FILE_CHOOSER_4) {
            if (uploadCallback_4 == null) {
                return;
            }

            // Older single-Uri callback. A URI is taken only with RESULT_OK, so any other outcome
            // sends null to the page.
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }

            // Resize images to 1200 when the result is not a video
            if (uri != null && !isVideoUpload) {
                uri = DoorUtilities.resizeImage(uri, 1200, getContext());
            }

            uploadCallback_4.onReceiveValue(uri);
            uploadCallback_4 = null;
        }
        // Reset here so the next chooser decides video or image afresh from its own accept types.
        isVideoUpload = false;
        upiPayment.onActivityResult(requestCode, resultCode, data);
    }

    /* ------------------------ End: Activity Result Handling -------------------------- */


    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for the first page start only. It stamps pageStartTime, which turns on request
            // interception, hides the error view, applies the initial-loader rule and schedules
            // the delayed loader check.
            if (!isRedirected) {
                isRedirected = true;
                super.onPageStarted(view, url, favicon);
                pageStartTime = new Date().getTime();
                Log.d("HYBRID_WEB_CACHE", "onPageStarted: time -->" + System.currentTimeMillis() + "url --->" + url);
                isPageFinishedLoading = false;
                rlErrorView.setVisibility(View.GONE);
                if (firstLoad) {
                    if (!getUrl().contains("initialLoader=false")) {
                        rlLoader.setVisibility(View.VISIBLE);
                    } else {
                        if (getUrl().contains("razor-pay-hdfc"))
                            rlLoader.setVisibility(View.GONE);
                    }
                    firstLoad = false;
                } else {
                    if (getUrl().contains("razor-pay-hdfc"))
                        rlLoader.setVisibility(View.GONE);
                }
                showLoader();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Only clear if page was previously loaded
            if (pageAlreadyLoadedButNoActiveConnection && !isReload) {
                clearWidgetsOnScreenAndShowPlaceholder();
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        // Marks the load finished. Unless the placeholder is up, it reveals the WebView and hides
        // the overlay, whatever shouldHideLoader says. It then tells the listener, pushes user
        // data unless the URL contains sendUserData=false, and hides the caption when
        // shouldHideLoader is true. Errors in these steps are logged without stopping the page.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("HYBRID_WEB_CACHE", "onPageFinished: time -->" + System.currentTimeMillis() + "url --->" + url);
            long currentTimeInMillis = new Date().getTime();
            // For example, a start stamp of 1,000 and a finish at 3,500 log 2500 ms.
            long pageTime = currentTimeInMillis - pageStartTime;
            Log.e("TIME_TAKEN_FOR_WEB", "onPageFinished: time -->" + pageTime + "url --->" + url);
            isPageFinishedLoading = true;
            if (!isNoInternetPlaceholderShown) {
                webView.setVisibility(View.VISIBLE);
                rlLoader.setVisibility(View.GONE);
            }

            isWebPageReloading = false;
            try {
                if (onHybridPageLoadedListener != null) {
                    onHybridPageLoadedListener.onPageLoaded(true);
                }

                if (!getUrl().contains("sendUserData=false")) {
                    sendUserData();
                }
                if (shouldHideLoader) {
                    rlLoader.setVisibility(View.GONE);
                    loaderText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        // Logs PageLoadFailed with the description and failing URL. showNativeError in this
        // fragment's URL blanks the page. If remote config enables native error handling and the
        // URL does not contain handleError=false, the placeholder shows.
        // handleOnReceivedErrorCases then applies its retry rules.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            HashMap<String, String> properties = new HashMap<>();
            properties.put("description", description);
            properties.put("failingUrl", failingUrl);
            DoorUtilities.getInstance().logEventWithParams("PageLoadFailed", properties);
            if (HybridWebFragment.this.url.contains("showNativeError")) {
                // Leaves about:blank in the history. backPressed closes the screen when the entry
                // before the current one is about:blank.
                webView.loadUrl("about:blank");
                webView.stopLoading();
            }

            if (DoorUtilities.getAppConfig().getHandleHybridErrorNaively() && !getUrl().contains("handleError=false")) {
                toggleError(true);
            }
            handleOnReceivedErrorCases(errorCode);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return super.onRenderProcessGone(view, detail);

        }

        // Acts only when native handling is on, the URL does not opt out, and the device is
        // offline. It then shows the placeholder for any status except 404. HTTP errors while
        // online are left to the page.
        @Override
        public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (!DoorUtilities.getAppConfig().getHandleHybridErrorNaively() || getUrl().contains("handleError=false"))
                return;

            if (DoorUtilities.getInstance().isNetworkAvailable(DoorAppController.getInstance()))
                return;
            if (errorResponse.getStatusCode() != 404) {
                toggleError(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Tel or Mailto protocol inside webview navigates to other apps like dialer or mail
            if (url.startsWith("tel:")) {
                Intent intent;
                try {
                    // get the target telephone number
                    Uri uri = Uri.parse(url);
                    intent = new Intent("android.intent.action.DIAL", uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    // handle exception if:
                    // - invalid telephone number or uri
                    // - no dialer application installed
                    DoorUtilities.getInstance().showErrorToast("No Dialer application found", getContext());
                }
                return true;
            }

            if (url.startsWith("mailto:")) {
                Intent intent;
                try {
                    // handle mailto: uri
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception ex) {
                    // handle exceptions if:
                    // - the uri has errors
                    // - no email application installed
                    DoorUtilities.getInstance().showErrorToast("No Email application found", getContext());
                }
                return true;
            }

            // A link from the app's own page to an outside site opens in the browser, away from this page's bridge
            if (url.startsWith("http") && !CallbackWebView.isAppOrigin(url) && CallbackWebView.isAppOrigin(getUrl())) {
                DoorUtilities.openUrl(url, getActivity());
                return true;
            }

            // False lets the WebView load the URL itself. This covers links within the app's own
            // web, non-http schemes other than tel and mailto, and every link when this fragment's
            // page is not app-origin.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Called on a WebView background thread. Until the first onPageStarted sets
            // pageStartTime, requests pass straight through. After that, ResourceInterceptor may
            // answer a request using this fragment's url, and null falls back to the network.
            if (pageStartTime == 0) {
                return super.shouldInterceptRequest(view, request);
            }
            WebResourceResponse webResourceResponse = ResourceInterceptor.INSTANCE.intercept(request, url);
            return webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * Active only when the web_page_retry preference is true, and only for ERROR_HOST_LOOKUP.
     * Offline, it shows the placeholder. Online, before the page finished, it shows the loader and
     * reloads, once per error callback. Other error codes are ignored here.
     */
    private void handleOnReceivedErrorCases(int errorCode) {
        if (!PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "web_page_retry", false))
            return;
        if (!DoorUtilities.getInstance().isNetworkAvailable(DoorAppController.getInstance()) && errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            clearWidgetsOnScreenAndShowPlaceholder();
        } else if (DoorUtilities.getInstance().isNetworkAvailable(DoorAppController.getInstance()) && errorCode == WebViewClient.ERROR_HOST_LOOKUP && !isPageFinishedLoading) {
            if (webView != null && webView.getUrl() != null) {
                showLoader(true);
                webView.reload();
            }
        }
    }

    /**
     * When showing, the placeholder appears unless the URL contains showNativeError, in which case
     * it stays hidden and the blank page remains. Back is handed to native handling. When hiding,
     * only the placeholder is hidden. Both paths hide the loader overlay.
     */
    private void toggleError(boolean shouldShow) {
        if (shouldShow) {
            if (!url.contains("showNativeError")) {
                toggleNoInternetPlaceholderVisibility(true);
            } else {
                toggleNoInternetPlaceholderVisibility(false);
            }
            useNativeBackPress = true;
        } else {
            FontUtils.setVisibleOrGone(noInternetPlaceholderView, false);
        }
        rlLoader.setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------------------------------------
    // --------------------------------------- EVENTS ---------------------------------------------
    // ---------------------------------------------------------------------------------------------

    /**
     * Go back
     */
    @JavascriptInterface
    public void closeActivity() {
        // Page-side close button. It takes the same route as the native back and close buttons.
        backClick();
    }

    @JavascriptInterface
    public void closeNudgeIfOpened() {
    }

    public void backClick() {
        // A HomeActivity host pops this fragment and shows its bottom navigation again. All other
        // hosts finish. Without an activity, nothing happens.
        if (getActivity() != null) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).closeCurrentFragment();
                getActivity().runOnUiThread(() -> ((HomeActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE));
            } else if (getActivity() instanceof BaseHybridWebActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RazorPayPaymentActivity) {
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    public void backPressed() {
        hideSnackBarIfShown();
        // Native mode goes back in the WebView history. If the entry before the current one is
        // about:blank, left by the showNativeError handling, closeActivity is called as well. With
        // no history left, the screen closes. In page mode, a BACK event is sent and the page
        // decides.
        if (useNativeBackPress) {
            if (webView != null && webView.canGoBack()) {
                WebBackForwardList history = webView.copyBackForwardList();
                if (history != null && history.getCurrentIndex() >= 1) {
                    // previous history item
                    WebHistoryItem itemAtIndex = history.getItemAtIndex(history.getCurrentIndex() - 1);
                    if (itemAtIndex != null && itemAtIndex.getUrl().equalsIgnoreCase("about:blank")) {
                        closeActivity();
                    }
                }

                webView.goBack();
            } else {
                closeActivity();
            }
        } else {
            dispatchEventToWeb(WebEvent.BACK);
        }
    }

    /**
     * Change Orientation
     *
     * @param orientation Orientation
     */
    @JavascriptInterface
    public void changeOrientation(String orientation) {
        // Only the exact strings LANDSCAPE and PORTRAIT are handled. Any other value leaves the
        // orientation as it is.
        switch (orientation) {
            case "LANDSCAPE":
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            case "PORTRAIT":
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    @JavascriptInterface
    public void createOrEditPolls(boolean isEdit, String jsonString) {
        // Poll JSON opens the poll editor. An empty string does not open it; instead a parent
        // ChatFragment is asked to show contact selection.
        Intent intent = new Intent(getContext(), ActivityCreatePolls.class);
        intent.putExtra("bundle_is_edit", isEdit);
        if (!TextUtils.isEmpty(jsonString)) {
            intent.putExtra("jsonString", jsonString);
            consoleLog(jsonString);
            startActivity(intent);
        } else if (getParentFragment() instanceof ChatFragment) {
            ((ChatFragment) getParentFragment()).gotoSelectContact();
        }
    }

    @JavascriptInterface
    public void drawerToggle(final boolean open) {
        // Bridge calls arrive off the UI thread, so the drawer change is posted to it. Only a
        // HomeActivity host reacts.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).toggleDrawer(open);
                }
            }
        });
    }

    @JavascriptInterface
    public void sendUserData() {
        // Builds the USER_DATA payload. It holds app version fields, society and apartment ids
        // (preferring the stored selection and falling back to extras on the launching intent),
        // user identity, device model, transition token and verification flags. Intent extras are
        // read only while the fragment is added. SOCIETY_FEATURE is sent before USER_DATA.
        // onPageFinished calls this on every finished load unless the URL opts out, and the page
        // can also call it.
        Map<String, String> data = new HashMap<>();
        data.put("versionCode", "532");
        data.put("versionName", "3.4.36");
        try {
            if (isAdded()) {
                Intent intent = requireActivity().getIntent();
                if (DoorUtilities.getInstance().getSocietyId(getContext()) != null && !DoorUtilities.getInstance().getSocietyId(getContext()).equals("")) {
                    data.put("societyId", "" + DoorUtilities.getInstance().getSocietyId(getContext()));
                } else if (intent.hasExtra("societyId") && !intent.getStringExtra("societyId").isEmpty()) {
                    data.put("societyId", intent.getStringExtra("societyId"));
                }

                if (intent.hasExtra("movementType") && !intent.getStringExtra("movementType").isEmpty()) {
                    data.put("movementType", intent.getStringExtra("movementType"));
                }
                if (intent.hasExtra("residentType") && !intent.getStringExtra("residentType").isEmpty()) {
                    data.put("residentType", intent.getStringExtra("residentType"));
                }
                // A selected apartment supplies both id and name. The intent fallback supplies
                // only the id.
                Apartment a = DoorUtilities.getInstance().getSelectedApartment();
                if (a != null) {
                    data.put("apartmentId", "" + a.getId());
                    data.put("apartmentName", "" + a.getName());
                } else if (intent.hasExtra("apartmentId") && !intent.getStringExtra("apartmentId").isEmpty()) {
                    data.put("apartmentId", intent.getStringExtra("apartmentId"));
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        data.put("societyName", "" + DoorUtilities.getInstance().getSocietyName(DoorAppController.getInstance()));
        data.put("societyType", DoorUtilities.getInstance().getSocietyType());
        data.put("phone", "" + DoorUtilities.getInstance().getPhoneNumber(DoorAppController.getInstance()));
        data.put("userId", "" + DoorUtilities.getInstance().getUserId(DoorAppController.getInstance()));
        data.put("email", "" + DoorUtilities.getInstance().getUserEmail(DoorAppController.getInstance()));
        data.put("userName", "" + DoorUtilities.getInstance().getUserName(DoorAppController.getInstance()));
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("model", Build.MODEL);
        data.put("time", "" + System.currentTimeMillis());
        data.put("appName", "com.app.nobrokerhood");
        data.put("firebaseId", DoorUtilities.getInstance().getFirebaseId(DoorAppController.getInstance()));
        // Empty unless generateTokenAndLoad stored a token before this ran.
        data.put("token", token);
        data.put("deviceId", DeviceIdentity.getInstance().getDeviceId());
        data.put("personId", "" + DoorUtilities.getInstance().getPersonId(DoorAppController.getInstance()));
        ResidentApartment ra = DoorUtilities.getInstance().getResidentApartment();
        if (ra != null) {
            if (ra.getArea() != null) {
                data.put("blockName", ra.getArea().getName());
            }
        }
        User user = DoorUtilities.getInstance().getUser(DoorAppController.getInstance());
        if (user != null) {
            if (user.getPerson() != null) {
                data.put("profilePic", user.getPerson().getPhoto());
            }
        }
        data.put("isFlatVerified", "" + isFlatVerified());
        data.put("isUserVerified", "" + isUserVerified());
        if (DoorUtilities.getInstance().getUser(DoorAppController.getInstance()) != null) {
            data.put("isUserAdmin", "" + DoorUtilities.getInstance().getUser(DoorAppController.getInstance()).isAdminOfSelectedSociety());
        }
        dispatchEventToWeb(WebEvent.SOCIETY_FEATURE, getSocietyFeatureMap());
        dispatchEventToWeb(WebEvent.USER_DATA, data);
    }

    /**
     * Set Title
     *
     * @param title Title
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        // Uses the framework ActionBar, not a support toolbar. Empty titles are ignored, and
        // others are trimmed with newlines removed, so " Bills\n" becomes "Bills".
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(title)) {
                        if (getActivity().getActionBar() != null) {
                            getActivity().getActionBar().setTitle(title.trim().replace("\n", ""));
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Toggle ActionBar
     */
    @JavascriptInterface
    public void toggleActionBar(final boolean value) {
        // Returns early when detached, and checks again on the UI thread because the activity can
        // go away before the post runs.
        if (getActivity() == null) {
            return;
        }
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity().getActionBar() != null) {
                        if (value) {
                            getActivity().getActionBar().show();
                        } else {
                            getActivity().getActionBar().hide();
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    /**
     * true shows the plain progress-bar overlay, but only when the progress bar, image and Lottie
     * views all exist. false hides the overlay unless a post-offline reload is running, reveals
     * the WebView unless the placeholder is up, hands back presses to the page, and re-checks the
     * error screen against current connectivity.
     */
    @JavascriptInterface
    public void showLoader(final boolean value) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rlLoader != null) {
                        if (value) {
                            if (lottieAnimationView != null && progressBar != null && progressImageView != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressImageView.setVisibility(View.GONE);
                                lottieAnimationView.setVisibility(View.GONE);
                                rlLoader.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!isWebPageReloading) {
                                rlLoader.setVisibility(View.GONE);
                            }

                            if (!isNoInternetPlaceholderShown) {
                                webView.setVisibility(View.VISIBLE);
                                rlLoader.setVisibility(View.GONE);
                            }

                            useNativeBackPress = false;
                            // Online hides the placeholder; offline shows it.
                            toggleError(!DoorUtilities.getInstance().isNetworkAvailable(DoorAppController.getInstance()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Toggle back key press
     */
    @JavascriptInterface
    public void toggleNativeBackPress(boolean value) {
        // The page takes over back handling with false and hands it back with true.
        useNativeBackPress = value;
    }

    /**
     * Toggle toolbar visibility
     */
    @JavascriptInterface
    public void hideToolbar() {
        // Posted to the view because bridge calls arrive off the UI thread.
        if (actionBarView != null) {
            actionBarView.post(() -> actionBarView.setVisibility(View.GONE));
        }
    }

    /**
     * Toggle toolbar visibility
     */
    @JavascriptInterface
    public void showToolbar() {
        if (actionBarView != null) {
            actionBarView.post(() -> actionBarView.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Show Toast
     *
     * @param message Message
     */
    @JavascriptInterface
    public void showToast(String type, String message, int duration) {
        // Only the types green and red show a toast. Any other type shows nothing.
        if ("green".equalsIgnoreCase(type)) {
            DoorUtilities.getInstance().showSuccessToast(message, getContext());
        } else if ("red".equalsIgnoreCase(type)) {
            DoorUtilities.getInstance().showErrorToast(message, getContext());
        }
    }

    /**
     * Show Alert
     *
     * @param message Message
     */
    @JavascriptInterface
    public void showAlert(String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message).show();
    }

    /**
     * Sharing
     *
     * @param title Title
     * @param text  Text
     */
    @JavascriptInterface
    public void share(String title, String subject, String text, boolean withImage) {

        // With an image, a screenshot of the WebView is shared. If storage permission is missing
        // on M or later, the arguments are kept and permission is requested under
        // MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE, and the share resumes in
        // onRequestPermissionsResult. A text share needs non-empty text. An empty subject becomes
        // "" and an empty title becomes "Share" before DoorUtilities.shareText.
        if (withImage) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                    shareTitle = title;
                    this.subject = subject;
                    this.text = text;

                } else {
                    //Handle Lower Android API
                    shareWithImage(title, subject, text);
                }
            } else {
                shareWithImage(title, subject, text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (TextUtils.isEmpty(subject)) {
                    subject = "";
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                if (TextUtils.isEmpty(title)) {
                    title = "Share";
                }
                DoorUtilities.getInstance();
                DoorUtilities.shareText(getActivity(), text, subject, title, false, text);
            }
        }
    }

    @JavascriptInterface
    public void shareWithUrl(String shareTitle, String subject, String text, String imageUrl) {
        // No permission check here: the file goes to the app's own external Downloads folder.
        DoorUtilities.getInstance().logEvent("HYBRID_SHARE_WITH_IMAGE");
        downloadAndShareWithImage(shareTitle, subject, text, imageUrl);
    }

    /**
     * Shows the overlay, downloads imageUrl on the io scheduler to the file from getOutPutFile,
     * and on the main thread shares it as image/jpeg through the FileProvider. doFinally hides the
     * overlay and disposes the subscription on both success and error. The chooser starts only
     * while the fragment is added. A failure is logged and a toast is shown.
     */
    private void downloadAndShareWithImage(final String shareTitle, final String subject, final String text, String imageUrl) {
        requireActivity().runOnUiThread(() -> rlLoader.setVisibility(View.VISIBLE));

        disposable = FileDownloader.INSTANCE
                .download(imageUrl, getOutPutFile(imageUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    rlLoader.setVisibility(View.GONE);
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                })
                .subscribe(file -> {
                    DoorUtilities.getInstance().logEvent("HYBRID_SHARE_FILE_DOWNLOAD");
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    final String outputFormat = "image/jpeg";
                    intent.setType(outputFormat);
                    if (!TextUtils.isEmpty(subject))
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.app.nobrokerhood.provider", file));
                    if (!TextUtils.isEmpty(text))
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    if (!TextUtils.isEmpty(shareTitle) && isAdded()) {
                        startActivity(Intent.createChooser(intent, shareTitle));
                    } else if (isAdded()) {
                        startActivity(Intent.createChooser(intent, "Share"));
                    }
                    DoorUtilities.getInstance().logEvent("HYBRID_SHARE_SUCCESS");
                }, e -> {
                    AppLogger.logException(e);
                    DoorUtilities.getInstance().logEvent("HYBRID_SHARE_FILE_FAILED");
                    DoorUtilities.getInstance().showErrorToast(getString(R.string.something_went_wrong), DoorAppController.getInstance());
                });
    }

    private void shareWithImage(final String title, final String subject, final String text) {
        try {
            // Posted to the WebView so the screenshot is drawn on the UI thread after any pending
            // layout.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    File screenshot = takeScreenshot();
                    if (screenshot != null) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        final String outputFormat = "image/jpeg";
                        intent.setType(outputFormat);
                        if (!TextUtils.isEmpty(subject))
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.app.nobrokerhood.provider", screenshot));
                        if (!TextUtils.isEmpty(text))
                            intent.putExtra(Intent.EXTRA_TEXT, text);

                        if (!TextUtils.isEmpty(title)) {
                            startActivity(Intent.createChooser(intent, title));
                        } else {
                            startActivity(Intent.createChooser(intent, "Share"));
                        }
                    } else {
                        DoorUtilities.getInstance().showErrorToast(getString(R.string.something_went_wrong), getContext());
                    }
                }
            });
        } catch (Exception e2) {
            AppLogger.logException(e2);
            DoorUtilities.getInstance().showErrorToast(getString(R.string.something_went_wrong), getContext());
        }
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap. A view of zero width or height
     * makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    @JavascriptInterface
    public void openNativeActivity(String activityName) {
        // Only a page on the app's own web opens the app's screens.
        if (!CallbackWebView.isAppOrigin(getUrl())) return;
        try {
            // The name is resolved by CallbackWebView.appClass with Activity.class as the expected
            // type. A ClassNotFoundException is logged and nothing opens. Other exceptions are not
            // caught here.
            Class<?> className = CallbackWebView.appClass(activityName, Activity.class);
            Intent intent = new Intent(getContext(), className);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            AppLogger.logException(e);
        }
    }


    @JavascriptInterface
    public void initRazorPay(String keyValue) {
        try {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts checkout on the UI thread. Success and error both return the
                    // gateway's JSON to the page, as RAZOR_PAYMENT_SUCCESS or RAZOR_PAYMENT_FAIL.
                    RazorPayHelper.startPayment(getActivity(), keyValue, new RazorPayHelper.PaymentResultListener() {
                        @Override
                        public void onPaymentSuccess(String jsonData, PaymentData paymentData) {
                            dispatchEventToWeb(WebEvent.RAZOR_PAYMENT_SUCCESS, jsonData);
                        }

                        @Override
                        public void onPaymentError(int t, String jsonData, PaymentData paymentData) {
                            dispatchEventToWeb(WebEvent.RAZOR_PAYMENT_FAIL, jsonData);
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @JavascriptInterface
    public void openThirdPartyLinks(String thirdPartyLinks) {
        // A link containing openInHybrid=true stays in the app's hybrid screen. Anything else goes
        // to DoorUtilities.openUrl.
        if (thirdPartyLinks.contains("openInHybrid=true")) {
            HybridGenericActivity.openFromActivity(getActivity(), thirdPartyLinks);
        } else {
            DoorUtilities.openUrl(thirdPartyLinks, requireActivity());
        }
    }

    @JavascriptInterface
    public void openWebActivity(String url) {
        HybridGenericActivity.openFromActivity(requireActivity(), url);
    }

    @JavascriptInterface
    public void refresh() {
        if (webView != null) {
            // Bridge calls arrive off the UI thread, and WebView methods must be called on it,
            // hence the main-looper handler.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(() -> webView.reload());
        }
    }

    @JavascriptInterface
    public void openHybridActivity(String url) {
        if (url.contains("openInHybrid=true")) {
            // Records when a hybrid screen was last opened, and only for links opened in-app.
            AppState.INSTANCE.setLastHybridOpenTime(System.currentTimeMillis());
            HybridGenericActivity.openFromActivity(getActivity(), url);
        } else {
            DoorUtilities.openUrl(url, requireActivity());
        }
    }

    @JavascriptInterface
    public void initUPI(String txnId, String txnRef, String hdntxnId) {
        upiPayment.setListener(this);
        upiPayment.setListener(this);
        // Outcomes come back through the UpiPaymentListener methods below, each turned into a UPI
        // event for the page.
        upiPayment.payToVpa(txnId, txnRef, hdntxnId);
    }

    @Override
    public void onUpiAppNotAvailable() {
        dispatchEventToWeb(WebEvent.UPI_APP_NOT_AVAILABLE);
    }

    @JavascriptInterface
    public void startUpiPayment(String vpa, String amount) {
        try {
            upiPayment.setListener(this);
            upiPayment.setListener(this);
            upiPayment.payViaUpiApp(vpa, amount);
        } catch (Exception e) {
            AppLogger.logException(new Exception(e));
        }
    }

    @JavascriptInterface
    public void initPaytm(Map<String, String> options) {

        // Each SDK callback maps to one PAYTM_SDK event. Success is decided by STATUS equal to
        // TXN_SUCCESS, ignoring case. Response and cancel bundles are serialized with Gson before
        // sending, and a failed transaction is also logged.
        new PaymentLauncher(getContext()).startPayment(options, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionResponse(Bundle bundle) {
                if ("TXN_SUCCESS".equalsIgnoreCase(bundle.getString("STATUS"))) {
                    dispatchEventToWeb(WebEvent.PAYTM_SDK_TRANSACTION_SUCCESS, gson.toJson(bundle));
                } else {
                    dispatchEventToWeb(WebEvent.PAYTM_SDK_TRANSACTION_FAIL, gson.toJson(bundle));
                    AppLogger.logException(new Exception("paytm transaction failed"));
                }
            }

            @Override
            public void networkNotAvailable() {
                dispatchEventToWeb(WebEvent.PAYTM_SDK_NETWORK_NOT_AVAILABLE);
            }

            @Override
            public void onErrorLoadingWebPage(int iError, String description, String failingUrl) {
                dispatchEventToWeb(WebEvent.PAYTM_SDK_ON_ERROR_LOADING, description + ";" + failingUrl);
            }

            @Override
            public void clientAuthenticationFailed(String msg) {
                dispatchEventToWeb(WebEvent.PAYTM_SDK_CLIENT_AUTHENTICATION_FAILED);
            }

            @Override
            public void onTransactionCancel(String msg, Bundle bundle) {
                dispatchEventToWeb(WebEvent.PAYTM_SDK_ON_TRANSACTION_CANCEL, gson.toJson(bundle));
            }

            @Override
            public void onBackPressedCancelTransaction() {
                dispatchEventToWeb(WebEvent.PAYTM_SDK_ON_BACK_PRESSED_CANCEL);
            }

            @Override
            public void someUIErrorOccurred(String msg) {
                dispatchEventToWeb(WebEvent.PAYTM_SDK_SOME_UI_ERROR);
            }

        });
    }


    @Override
    public void onUpiPaymentSuccess(String txnId, String txnRef, String status, String responseCode) {
        try {
            // Sends a JSON object of txnId, txnRef, status and responseCode as text. The submitted
            // and failed callbacks below build the same shape.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnId", txnId);
            jsonObject.put("txnRef", txnRef);
            jsonObject.put("status", status);
            jsonObject.put("responseCode", responseCode);
            dispatchEventToWeb(WebEvent.UPI_PAYMENT_SUCCESS, jsonObject.toString());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onUpiPaymentSubmitted(String txnId, String txnRef, String status, String responseCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnId", txnId);
            jsonObject.put("txnRef", txnRef);
            jsonObject.put("status", status);
            jsonObject.put("responseCode", responseCode);
            dispatchEventToWeb(WebEvent.UPI_PAYMENT_SUBMITTED, jsonObject.toString());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onUpiPaymentFailed(String txnId, String txnRef, String status, String responseCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnId", txnId);
            jsonObject.put("txnRef", txnRef);
            jsonObject.put("status", status);
            jsonObject.put("responseCode", responseCode);
            dispatchEventToWeb(WebEvent.UPI_PAYMENT_FAILED, jsonObject.toString());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPaymentInitiationFailed() {
        dispatchEventToWeb(WebEvent.UPI_APP_PAYMENT_INITIATION_FAILURE);
    }

    @Override
    public void onPaymentStatusUnAvailable() {
        dispatchEventToWeb(WebEvent.UPI_PAYMENT_STATUS_UNAVAILABLE);
    }

    @JavascriptInterface
    public void showHideNativeLoader(final boolean isShow, String loaderUrl, final String type) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing: "json" plays the Lottie file from the loaderJsonUrl field; "gif"
                    // loads the loaderUrl argument into the image view; any other type only makes
                    // the overlay visible as it stands. Hiding clears the overlay and its caption.
                    // Nothing runs once the fragment is detached.
                    if (isShow) {
                        rlLoader.setVisibility(View.VISIBLE);
                        if ("json".equalsIgnoreCase(type)) {
                            rlLoader.setBackgroundColor(getResources().getColor(R.color.white));
                            lottieAnimationView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            progressImageView.setVisibility(View.GONE);
                            lottieAnimationView.removeAnimatorListener(animatorListener);
                            lottieAnimationView.setAnimationFromUrl(loaderJsonUrl);
                            lottieAnimationView.addAnimatorListener(animatorListener);
                            lottieAnimationView.setVisibility(View.VISIBLE);
                        } else if ("gif".equalsIgnoreCase(type)) {
                            progressBar.setVisibility(View.GONE);
                            Glide.with(getContext()).load(loaderUrl).into(progressImageView);
                            rlLoader.setBackgroundColor(getResources().getColor(R.color.white));
                            progressImageView.setVisibility(View.VISIBLE);
                            lottieAnimationView.setVisibility(View.GONE);
                        }

                    } else {
                        rlLoader.setVisibility(View.GONE);
                        loaderText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public boolean isCameraAndStoragePermissionDenied() {
        // Lets the page decide whether to ask for an upload or point the user to settings, using
        // the same rule as checkPermission.
        return shouldShowNoPermissionMsg();
    }

    @JavascriptInterface
    public void toggleVisibilityOfWebBanner(String visibility) {
        toggleHeaderFoooterVisibility.toggleVisibilityOfWebBanner(visibility);

    }

    /**
     * onAnimationStart runs on the UI thread, so showLoader(false) takes effect at once: the
     * overlay is hidden, back handling goes to the page and connectivity is re-checked. The lines
     * after it then force the overlay visible again on white with only the Lottie view showing.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            Log.e("CASEY", "onAnimationStart: ");
            showLoader(false);
            rlLoader.setVisibility(View.VISIBLE);
            rlLoader.setBackgroundColor(Color.WHITE);
            progressBar.setVisibility(View.GONE);
            progressImageView.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void generateTokenAndLoad(String url) {
        // Loads at once if a token is already held or remote config turns token generation off.
        // Otherwise it POSTs to WEBVIEW_TOKEN, stores the token on success, and loads after either
        // outcome. In every case the page loaded is the url field.
        if (!TextUtils.isEmpty(token) || !DoorUtilities.getAppConfig().getEnableHybridTokenGeneration()) {
            loadWebViewData();
        } else {
            ApiCallback<WebViewTransitionToken> tokenApiCallback = new ApiCallback<WebViewTransitionToken>() {
                @Override
                public void onError(VolleyError error) {
                    loadWebViewData();
                }

                @Override
                public void onSuccess(WebViewTransitionToken object) {
                    token = object.getData();
                    loadWebViewData();
                }
            };
            new ApiRequest<>(ApiUrls.WEBVIEW_TOKEN, new HashMap<>(), Request.Method.POST, tokenApiCallback, WebViewTransitionToken.class).execute();
        }
    }

    public void loadUrl(String url) {
        generateTokenAndLoad(url);
    }

    /**
     * An empty url loads nothing, leaving the WebView blank.
     */
    public void loadWebViewData() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void openActivity(String pkgNameOrAction) {
    }

    @JavascriptInterface
    public void logEvent(String eventName, String type) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both arguments are required. "firebase" logs a plain event, "firebase_event"
                    // treats eventName as JSON for sendFirebaseEvent, and other types are only
                    // echoed to the console.
                    if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(type)) {
                        return;
                    }
                    switch (type) {
                        case "firebase":
                            DoorUtilities.getInstance().logEvent(eventName);
                            break;
                        case "firebase_event":
                            sendFirebaseEvent(eventName);
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                consoleLog("EventData : " + eventName + "\nType : " + type);
            }
        });
    }

    @JavascriptInterface
    public String getNewData() {
        // Returns stored phone contacts as text. clearNewData empties the same preference.
        String data = DoorUtilities.getPhoneContactsData();
        return data;
    }

    @JavascriptInterface
    public void clearNewData() {
        PreferenceStore.getInstance().putString(DoorAppController.getInstance(), "phone_contacts_data", "");
    }

    @JavascriptInterface
    public void resize(double height) {
        // Only a DynamicWebFragment resizes. On this class the call does nothing.
        if (this instanceof DynamicWebFragment) {
            ((DynamicWebFragment) this).resizeWebViewBanner(null, height, null);
        }
    }

    @JavascriptInterface
    public void resize(double height, double top, boolean show) {
        if (this instanceof DynamicWebFragment) {
            ((DynamicWebFragment) this).resizeWebViewBanner(height, top, show);
        }
    }

    @JavascriptInterface
    public String getAppInstallStatus(String packageNames) {
        // Splits on commas without trimming, so "a.b, c.d" checks " c.d" with a leading space.
        // Each entry becomes {"packageName":…,"isInstalled":…}. The array is both returned to the
        // caller and sent as INSTALLED_PACKAGE_NAMES. A failing entry is skipped and logged to the
        // console.
        String[] packageArray = packageNames.split(",");
        JSONArray resultJsonArray = new JSONArray();
        for (String packageName : packageArray) {
            try {
                JSONObject _baseParams = new JSONObject();
                _baseParams.put("packageName", packageName);
                _baseParams.put("isInstalled", DoorUtilities.isPackageInstalled(getActivity(), packageName));
                resultJsonArray.put(_baseParams);

            } catch (Exception e) {
                AppLogger.logException(e);
                consoleLog(e.getMessage());
            }
        }
        dispatchEventToWeb(WebEvent.INSTALLED_PACKAGE_NAMES, resultJsonArray.toString());
        return resultJsonArray.toString();
    }

    @JavascriptInterface
    public void openAmenitiesDetails(String facility1, String bookingDetails, String amenityName) {
        try {
            Gson gson = new Gson();
            // The facility JSON must parse as a Facility. A failure is logged and no screen opens.
            Facility facility = gson.fromJson(facility1, Facility.class);
            Intent intent = FacilitiesActivity.newIntent(getContext(), bookingDetails, amenityName, true, FacilitiesActivity.FacilityType.FACILITY, facility);
            getContext().startActivity(intent);

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @JavascriptInterface
    public void openNoticeDetails(String noticeBoardContent) {
        try {
            Gson gson = new Gson();
            // Only the notice's id is passed on, so the details screen works from that id.
            Notice gate1 = gson.fromJson(noticeBoardContent, Notice.class);
            DoorUtilities.getInstance().logCategoryEvent("NoticeBoard", "ReadNotice", new HashMap<>());

            Intent intent = new Intent(getContext(), NoticeBoardDetailsActivity.class);
            intent.putExtra("notice_list_hybrid", gate1.getId());
            getContext().startActivity(intent);

        } catch (Exception e) {
            DoorUtilities.getInstance().logEvent("open_notice_fail");
            AppLogger.logException(e);
        }
    }

    @JavascriptInterface
    public void setHeightOfWebBanner(final int height) {
        if (setHeightOfWebBanner != null) {
            setHeightOfWebBanner.setHeightOfWebBanner(height);
        }
    }

    @JavascriptInterface
    public void hideQuickAction(boolean val) {
        // Posted to the UI thread. Only a HomeActivity host changes its quick action. The bridge
        // methods below follow the same pattern.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).hideQuickAction(val);
                }
            }
        });
    }

    @JavascriptInterface
    public void toggleQuickActionButtonVisibility(boolean val) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).toggleQuickActionButtonVisibility(val);
                }
            }
        });
    }

    @JavascriptInterface
    public void openSearchList(String facilityId, String fullName) {
    }

    @JavascriptInterface
    public void openProperty(String searchResultId, String requestAPI) {
    }

    @JavascriptInterface
    public void hideBottomNavigation(boolean isHide) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).hideBottomNavigation(isHide);
                }
            }
        });
    }

    @JavascriptInterface
    public void hideCrossButton() {
        // Only a RazorPayPaymentActivity host hides its back button.
        if (getActivity() != null && getActivity() instanceof RazorPayPaymentActivity) {
            ((RazorPayPaymentActivity) getActivity()).hideBackButtonSafely();
        }
    }

    @JavascriptInterface
    public void hideLottieExplore(final boolean isTrue) {
        // Reuses the page-loaded callback and passes the page's boolean straight through.
        if (onHybridPageLoadedListener != null) {
            onHybridPageLoadedListener.onPageLoaded(isTrue);
        }
    }

    @JavascriptInterface
    public void openNativeActivity(String finalActivityName, String bundleStringJsonArray) {
        // Only a page on the app's own web opens the app's screens.
        if (!CallbackWebView.isAppOrigin(getUrl())) return;
        // bundleStringJsonArray is a JSON array of {key, value, className, fragmentName}. value is
        // parsed with Gson into the class named by className and stored as Serializable, checked
        // first, or as Parcelable. Other objects are dropped. A fragmentName sets
        // fragment_name_to_open, and the last one wins.
        try {
            Class<?> className = CallbackWebView.appClass(finalActivityName, Activity.class);
            Intent intent = new Intent(getContext(), className);
            if (!TextUtils.isEmpty(bundleStringJsonArray)) {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(bundleStringJsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);
                    String key = data.optString("key");
                    String value = data.optString("value");
                    String className1 = data.optString("className");
                    String fragment_name_to_open = data.optString("fragmentName");
                    if (!TextUtils.isEmpty(className1)) {
                        Object object = gson.fromJson(value, CallbackWebView.appClass(className1, Object.class));
                        if (object instanceof Serializable) {
                            intent.putExtra(key, (Serializable) object);
                        } else if (object instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) object);
                        }
                    }
                    if (!TextUtils.isEmpty(fragment_name_to_open)) {
                        intent.putExtra("fragment_name_to_open", fragment_name_to_open);
                    }
                }
            }
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        // Names containing HomeActivity do not start an activity. The current
                        // HomeActivity host is asked to open the fragment from the fragmentCount
                        // extra, defaulting to HOME. getStringExtra finds that extra only when a
                        // bundle item with key fragmentCount was parsed into a String.
                        if (finalActivityName.contains("HomeActivity")) {
                            try {
                                String fragmentCount = intent.getStringExtra("fragmentCount");
                                if (fragmentCount == null || fragmentCount.isEmpty())
                                    fragmentCount = "HOME";
                                if (getContext() instanceof HomeActivity) {
                                    ((HomeActivity) getContext()).featureName = intent.getStringExtra("feature_name");
                                    ((HomeActivity) getContext()).openFragment(fragmentCount);
                                }
                            } catch (Exception e) {
                                DoorUtilities.getInstance().showErrorToast(getString(R.string.error_try_again), getContext());
                                e.printStackTrace();
                            }
                        } else if (finalActivityName.contains(StartNewForumActivity.class.getName())) {
                            AppLogger.info("HybridWebFragment", "Result Activity Called...");
                            // Goes through resultLauncher so the forum screen's RESULT_OK can
                            // finish this screen as well.
                            resultLauncher.launch(intent);
                        } else {
                            startActivity(intent);
                        }
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void getCookie() {
        AppLogger.trace("HybridWebFragment", "getCookie called ");
        AppLogger.trace("morgan", "getCookie......");
        String Cookie = CookieManager.getInstance().getCookie(url);
        if (null == Cookie) {
            return;
        }
        String rememberMe = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "remember_me", "");

        for (String s : Cookie.split(";")) {
            TextUtils.isEmpty(rememberMe);
        }
    }

    @JavascriptInterface
    public void sendDeviceDetails() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // os is the numeric SDK level, for example 33, not a release name.
                    jsonObject.put("os", Build.VERSION.SDK_INT);
                    jsonObject.put("deviceType", "Android");
                    jsonObject.put("appVersion", "3.4.36");
                    jsonObject.put("versionCode", 532);
                    jsonObject.put("manufacturer", Build.MANUFACTURER);
                    jsonObject.put("model", Build.MODEL);
                    dispatchEventToWeb(WebEvent.DEVICE_DETAILS, jsonObject.toString());
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
    }

    @JavascriptInterface
    public String getWebToken() {
        return token;
    }

    @JavascriptInterface
    public void consoleLog(final String str) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The text is escaped by JsEscaper before being placed inside the double-quoted
                // console.log argument.
                webView.loadUrl("javascript:console.log(\"" + JsEscaper.escape(str) + "\");");
            }
        });
    }

    /**
     * true always gives a full-height WebView. false gives a wrap-content height only when the
     * ISHOME preference is set, and full height otherwise.
     */
    public void updateWebViewHeight(Boolean value) {
        try {
            if (webView != null) {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                if (params == null && value) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    webView.setLayoutParams(params);
                    webView.requestLayout();
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (PreferenceStore.getInstance().getBoolean(getContext(), "ISHOME", false) && !value) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    webView.requestLayout();
                }

            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @JavascriptInterface
    public void getContact() {
        // The picked contact returns to resultLauncher with result code 1211 and is sent to the
        // page as SELECTED_CONTACT.
        resultLauncher.launch(new Intent(getContext(), GetContactActivity.class));
    }

    AlertDialog alertDialog = null;

    @JavascriptInterface
    public void setImageUploadLimit(int limit) {
        Log.e("HybridWebFragment", "setImageUploadLimit function invoked with value :" + limit);
        // Accepts 1 through 19. Zero, negatives and 20 or more are ignored, keeping the previous
        // limit (5 by default).
        if (limit > 0 && limit < 20) {
            imageUploadLimit = limit;
        }
    }

    public interface ToggleHeaderFoooterVisibility {
        void toggleVisibilityOfWebBanner(String visibility);
    }

    public interface SetHeightOfWebBanner {
        void setHeightOfWebBanner(int value);
    }

    public void settoggleVisibilityOfWebBanner(ToggleHeaderFoooterVisibility toggleHeaderFoooterVisibility) {
        this.toggleHeaderFoooterVisibility = toggleHeaderFoooterVisibility;
    }

    public void setSetHeightOfWebBanner(SetHeightOfWebBanner setHeightOfWebBanner) {
        this.setHeightOfWebBanner = setHeightOfWebBanner;
    }

    @JavascriptInterface
    public void workPermitTicketCreated(String data) {
        if (getActivity() != null) {
            // Closes the host activity. The data argument is not read.
            getActivity().finish();
        }
    }

    public void hideNoInternetPlaceHolder() {
        if (webView == null) {
            return;
        }

        // Nothing to undo unless the placeholder is up or the offline toast was shown.
        if (!isNoInternetPlaceholderShown && !pageAlreadyLoadedButNoActiveConnection) {
            return;
        }

        // Show progress bar / loader
        showLoader(true);
        // Reloads the current page, or loads url if nothing has loaded yet. isWebPageReloading
        // keeps showLoader(false) from dropping the overlay until onPageFinished.
        rlLoader.setVisibility(View.VISIBLE);

        if (webView.getUrl() != null) {
            webView.reload();
        } else {
            loadWebViewData();
        }

        toggleNoInternetPlaceholderVisibility(false);

        isNoInternetPlaceholderShown = false;
        isWebPageReloading = true;
        pageAlreadyLoadedButNoActiveConnection = false;
    }

    private void toggleNoInternetPlaceholderVisibility(boolean shouldShow) {
        // The placeholder is inflated lazily from its ViewStub on first use.
        if (noInternetPlaceholderView == null) {
            inflateNoInternetViewStub();
        }
        if (shouldShow) {
            FontUtils.setVisibleOrGone(noInternetPlaceholderView, true);
        } else {
            FontUtils.setVisibleOrGone(noInternetPlaceholderView, false);
        }
    }

    private void inflateNoInternetViewStub() {
        if (getView() == null) {
            return;
        }

        // A ViewStub inflates only once and then leaves its parent, so a stub with no parent means
        // the placeholder already exists. Without a view yet, or after it is gone, nothing is
        // inflated.
        if (noInternetPlaceholderViewStub != null && noInternetPlaceholderViewStub.getParent() == null) {
            return;
        }

        noInternetPlaceholderViewStub = getView().findViewById(R.id.no_internet_found_view_stub);
        noInternetPlaceholderView = noInternetPlaceholderViewStub.inflate();

        // The placeholder's own close button leaves the screen like the back button.
        noInternetPlaceholderView.findViewById(R.id.btnClose)
                .setOnClickListener(view -> backClick());
    }

    @JavascriptInterface
    public void showUserNotVerifiedAlert() {
        DoorUtilities.getInstance().showUserNotVerifiedAlert(getContext());
    }

    @JavascriptInterface
    public void openMap(String latitude, String longitude, String address) {
        try {
            // For example, 12.9, 77.6 and "Gate 2" give q=12.9,77.6(Gate 2). An empty address, or
            // the strings undefined or null that script often passes, adds no label.
            String geoUri = "http://maps.google.com/maps?q=" + latitude + "," + longitude;
            if (!TextUtils.isEmpty(address) && !"undefined".equalsIgnoreCase(address) && !"null".equalsIgnoreCase(address)) {
                geoUri = geoUri + "(" + address + ")";
            }
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(mapIntent);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @JavascriptInterface
    public void checkPackageInstalled(ArrayList<String> packageNames) {
        try {
            ArrayList<String> installedPackages = new ArrayList<>();
            // Only installed names are kept, and they are sent as the list's text, such as "[a.b,
            // c.d]". On an exception the page gets "[]".
            for (String packageName : packageNames) {
                if (DoorUtilities.isPackageInstalled(getActivity(), packageName))
                    installedPackages.add(packageName);
            }
            dispatchEventToWeb(WebEvent.INSTALLED_PACKAGE_NAMES, installedPackages.toString());
        } catch (Exception e) {
            AppLogger.logException(e);
            dispatchEventToWeb(WebEvent.INSTALLED_PACKAGE_NAMES, new ArrayList<String>().toString());
        }
    }

    @JavascriptInterface
    public void openCustomChrome(String url) {
        DoorUtilities.getInstance().openCustomTab(getActivity(), 0, url);
    }

    @JavascriptInterface
    public String getLastSyncTime() {
        return DoorUtilities.getLastSyncTime() + "";
    }

    @JavascriptInterface
    public void openFlatNotVerifiedDialog() {
        if (getActivity() instanceof BaseActivity) {
            DoorUtilities.getInstance().showFlatNotVerifiedDialog((BaseActivity) getActivity());
        }
    }

    @JavascriptInterface
    public boolean isFlatVerified() {
        // Returned straight to the page's script. sendUserData sends the same flags.
        return DoorUtilities.isFlatVerified();
    }

    @JavascriptInterface
    public boolean isUserVerified() {
        // Read from the userVerifiedPref preference, false when unset.
        return PreferenceStore.getInstance().getBoolean(getContext(), "userVerifiedPref", false);
    }

    @JavascriptInterface
    public void openPinLessDialogue() {
        try {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shown with the parent fragment manager on the UI thread. An exception is
                    // logged.
                    PinLessBottomMessageDialog.Companion companion = PinLessBottomMessageDialog.Companion;
                    companion.showMessageDialog(getParentFragmentManager(), companion.getBUNDLE_VIEW_TYPE_MESSAGE());
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @JavascriptInterface
    public void startDownload(String mimetype, String url) {
        // Same path as the WebView's own download listener.
        initFileDownload(mimetype, url);
    }

    @JavascriptInterface
    public void openDialog(String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new HomeCarouselHelper().showDialog(url, getActivity().getSupportFragmentManager());
            }
        });
    }

    @JavascriptInterface
    public void getUserInfo() {
        SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
            @Override
            public void codeToExecute() {
            }
        };
        // The helper's callback is empty, so this only refreshes the stored user info.
        DoorUtilities.getInstance().fetchUserInfo(getActivity().getApplicationContext(), saveUserDataHelper);
    }

    @JavascriptInterface
    public void setVolumeLevel(String type) {
        if (TextUtils.isEmpty(type))
            return;
        // Lower-cased first, so "HIGH" and "high" set the same level.
        VolumeWrapper.getInstance().setVolume(type.toLowerCase());
    }

    @JavascriptInterface
    public void getVolumeLevel() {
        String ringtoneLevel = VolumeWrapper.getInstance().getPreApprovalRingtone();
        dispatchEventToWeb(WebEvent.VOLUME_LEVEL, ringtoneLevel);
    }

    @JavascriptInterface
    public void openChat(String connectionId) {
        try {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // DoorUtilities.openChat drives the ChatLaunchCallback. Its showLoader and
                    // hideLoader calls show and dismiss the progress dialog. launchChat opens
                    // ChatActivity only when online and chat is enabled, adding the thread details
                    // when present. Every step first checks that the activity is not finishing.
                    progressDialog.setMessage("Please wait...");
                    String firebaseId = DoorUtilities.getInstance().getFirebaseId(requireContext());
                    String societyId = DoorUtilities.getInstance().getSocietyId(requireContext());
                    DoorUtilities.getInstance().openChat(firebaseId, societyId, requireActivity(), connectionId, new ChatLaunchCallback() {
                        @Override
                        public void showLoader() {
                            if (null != progressDialog && !progressDialog.isShowing() && !requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                        }

                        @Override
                        public void hideLoader() {
                            if (null != progressDialog && progressDialog.isShowing() && !requireActivity().isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void launchChat(@Nullable ThreadDetails threadDetails, @NonNull Context context) {
                            if (!requireActivity().isFinishing()) {
                                if (!DoorUtilities.getInstance().isNetworkAvailable(context)) {
                                    DoorUtilities.getInstance().showErrorToast(context.getString(R.string.network_message), context);
                                    return;
                                }
                                if (!ChatEligibilityChecker.getInstance(context).isChatEnabled()) {
                                    return;
                                }
                                Intent intent = new Intent(context, ChatActivity.class);
                                if (null != threadDetails) {
                                    intent.putExtra("user_details", threadDetails);
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        AppLogger.debug("openChat", connectionId);
    }

    @JavascriptInterface
    public void openBatteryOptimization() {
        DoorUtilities.openBatteryOptimizationSettings(requireContext());
    }

    @JavascriptInterface
    public boolean isBatteryOptimizationEnabled() {
        // The value is isIgnoringBatteryOptimizations, so true means the app is exempt. Below M it
        // stays true. The value is both returned and sent to the page.
        PowerManager pm = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);
        boolean isIgnoringBatteryOptimizations = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(requireContext().getPackageName());
        }
        dispatchEventToWeb(WebEvent.BATTERY_OPTIMIZATION_ENABLED, String.valueOf(isIgnoringBatteryOptimizations));
        return isIgnoringBatteryOptimizations;
    }

    @JavascriptInterface
    public void openBottomSheet(String webUrl) {
        // Each overload shows the sheet with the child fragment manager under the tag
        // webview_banner. The longer forms add outside-tap cancel and the native close button.
        ForumNudgeBottomSheet forumNudgeBottomSheet = ForumNudgeBottomSheet.Companion.getInstance(webUrl);
        forumNudgeBottomSheet.setWebUrl(webUrl);
        forumNudgeBottomSheet.show(getChildFragmentManager(), "webview_banner");
    }

    @JavascriptInterface
    public void openBottomSheet(String webUrl, boolean isOutsideCancelable) {
        ForumNudgeBottomSheet forumNudgeBottomSheet = ForumNudgeBottomSheet.Companion.getInstance(webUrl);
        forumNudgeBottomSheet.setWebUrl(webUrl);
        forumNudgeBottomSheet.setCancelableFromOutside(isOutsideCancelable);
        forumNudgeBottomSheet.show(getChildFragmentManager(), "webview_banner");
    }

    @JavascriptInterface
    public void openBottomSheet(String webUrl, boolean isOutsideCancelable, boolean showNativeCloseButton) {
        ForumNudgeBottomSheet forumNudgeBottomSheet = ForumNudgeBottomSheet.Companion.getInstance(webUrl);
        forumNudgeBottomSheet.setWebUrl(webUrl);
        forumNudgeBottomSheet.setCancelableFromOutside(isOutsideCancelable);
        forumNudgeBottomSheet.showNativeCrossButton(showNativeCloseButton);
        forumNudgeBottomSheet.show(getChildFragmentManager(), "webview_banner");
    }

    /**
     * Registered at field initialisation, as registerForActivityResult requires before the
     * fragment starts. RESULT_OK sets OK on the host and finishes it. 4004 is passed to the host
     * without finishing. 1211 carries a contact Parcelable that is sent as SELECTED_CONTACT JSON,
     * or a fixed text when no data came back.
     */
    private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        } else if (result.getResultCode() == 4004) {
            requireActivity().setResult(4004);
        } else if (result.getResultCode() == 1211) {
            if (result.getData() != null) {
                Contact contact = result.getData().getParcelableExtra("contact");
                if (contact != null) {
                    dispatchEventToWeb(WebEvent.SELECTED_CONTACT, gson.toJson(contact));
                }
            } else {
                dispatchEventToWeb(WebEvent.SELECTED_CONTACT, "selected contact is null");
            }
        }
    });


    /**
     * Saves to the public Downloads folder under the URL's last path segment, so …/files/bill.pdf
     * becomes bill.pdf and a query string stays in the name. Below Q, a missing storage permission
     * is requested under MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_DOWNLOAD_FILE, and the download
     * continues in onRequestPermissionsResult. From Q on it is queued at once.
     */
    private void initFileDownload(String mimetype, String url) {
        request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String extension = mimetype.substring(mimetype.indexOf("/") + 1, mimetype.length());
        final String fileName = url.substring(url.lastIndexOf('/') + 1);
        AppLogger.debug("HybridWebFragment", "fileName extension" + fileName + " " + extension);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_DOWNLOAD_FILE);
            } else {
                //Handle Lower Android API
                initFileDownload();
            }
        } else {
            initFileDownload();
        }
    }

    /**
     * Queues the request on a new thread. The request is kept in a field, so the most recently
     * built request is the one queued.
     */
    private void initFileDownload() {
        if (request != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadManager manager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    if (manager != null)
                        manager.enqueue(request);
                }
            }).start();
        }
    }

    /**
     * Each case checks only the first grant result, which for 2201 is CAMERA. Every denial shows
     * the same share-image permission message. Codes not listed here go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2201: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openCameraIntent();
                } else {
                    DoorUtilities.getInstance().showErrorToast(getString(R.string.permission_denied_for_share_image), getContext());
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareWithImage(shareTitle, subject, text);
                } else {
                    DoorUtilities.getInstance().showErrorToast(getString(R.string.permission_denied_for_share_image), getContext());
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_URL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAndShareWithImage(shareTitle, subject, text, shareUrl);
                } else {
                    DoorUtilities.getInstance().showErrorToast(getString(R.string.permission_denied_for_share_image), getContext());
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_DOWNLOAD_FILE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initFileDownload();
                } else {
                    DoorUtilities.getInstance().showErrorToast(getString(R.string.permission_denied_for_share_image), getActivity());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle step is forwarded to the page as its own event, posted to the WebView and
        // sent only once it has a URL.
        dispatchEventToWeb(WebEvent.ON_PAUSE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchEventToWeb(WebEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchEventToWeb(WebEvent.ON_RESUME);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the notification-settings page stops any ringtone preview it started.
        if (url.contains("hood-webview/notification-setting")) {
            VolumeWrapper.getInstance().stopRingtone("HybridWebFragment onStop");
        }
        dispatchEventToWeb(WebEvent.ON_STOP);
    }

    /**
     * Renders the current WebView to a JPEG at quality 80 in the app's external Pictures folder,
     * named by the current millis. It returns null when there is no WebView, the folder can't be
     * created, or writing fails.
     */
    private File takeScreenshot() {
        if (webView != null) {
            Bitmap bitmap = loadBitmapFromView(webView);
            try {
                String picturesPath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                File picturesDir = new File(picturesPath);
                if (!picturesDir.exists() && !picturesDir.mkdirs()) {
                    return null;
                }
                String imagePath = picturesPath + "/" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(imagePath);
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
                return imageFile;
            } catch (Exception e) {
                AppLogger.logException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the last path segment of src as the file name in the app's external Downloads folder,
     * creating the folder if needed. The same URL therefore maps to the same file each time.
     */
    public File getOutPutFile(String src) {
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = src.substring(src.lastIndexOf('/') + 1, src.length());
        return new File(dir, fileName);
    }

    private Uri imageUri;
    public VideoEnabledWebView webView;
    private Button btnClose;
    /**
     * Holds the running share download so doFinally can dispose of it.
     */
    private Disposable disposable;


    @JavascriptInterface
    public void fetchLocation(boolean forceLocation, int timeout) {
        // Each outcome maps to one event. A denial sends whether it is permanent, a fix sends the
        // location as JSON, and a timeout sends FETCH_LOCATION_FAILED with the text "timeout".
        LocationHelper.fetchLocation(getContext(), forceLocation, new LocationHelper.LocationCallback() {
            @Override
            public void onDenied(boolean foreverDenied) {
                dispatchEventToWeb(WebEvent.LOCATION_DENIED, String.valueOf(foreverDenied));
            }

            @Override
            public void onFail() {
                dispatchEventToWeb(WebEvent.FETCH_LOCATION_FAILED);
            }

            @Override
            public void onLocationFetched(Location location) {
                dispatchEventToWeb(WebEvent.LOCATION, DoorUtilities.locationToJson(location));
            }

            @Override
            public void onTimeout() {
                dispatchEventToWeb(WebEvent.FETCH_LOCATION_FAILED, "timeout");
            }
        }, timeout);
    }

    /**
     * Maps each feature type to "true" or "false". A repeated type keeps the last value. With no
     * stored features the map is empty.
     */
    public Map<String, String> getSocietyFeatureMap() {
        Map<String, String> data = new HashMap<>();
        SocietyFeatureWrapper wrapper = DoorUtilities.getInstance().getSocietyFeatures();
        if (wrapper != null) {
            for (SocietyFeature feature : wrapper.getData()) {
                data.put(feature.getFeatureType(), String.valueOf(feature.isEnable()));
            }
        }
        return  data;
    }

    public void sendFirebaseEvent(String str) {
        try {
            String eventName;
            // str is JSON such as {"eventName":"x","eventBundle":{…}}. optString yields the
            // bundle's JSON text, whether it was given as an object or as a string. A missing
            // bundle gives "", which Gson parses to null, so nothing is logged. Parse errors are
            // only printed.
            JSONObject jsonObject = new JSONObject(str);
            eventName = jsonObject.optString("eventName");
            Gson gson = new Gson();
            Map map = gson.fromJson(jsonObject.optString("eventBundle"), Map.class);

            if (!eventName.isEmpty() && map != null) {
                DoorUtilities.getInstance().logEventWithParams(eventName, map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
