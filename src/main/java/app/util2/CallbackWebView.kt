/*
 * A WebView that hosts the app's web pages and bridges them to native code in both directions.
 * Every load path runs initWebView, which adds the video-end bridge once and then, on each call,
 * reapplies the settings, the WebViewClient, the "AndroidApp" bridge and a WindowChromeClient. The
 * loadUrl(String) path also writes cookies for the url's origin before loading. Pages call the
 * @JavascriptInterface methods to open screens, close a nudge or request user data, and native
 * code answers by loading javascript: urls that call window.mobile.dispatchEvent. The host sets
 * the listeners, any of which may be null, and the network callbacks show or hide the view.
 */
package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.app.ApiHttpClientHolder
import com.app.nobrokerhood.app.DoorAppController
import com.google.gson.Gson
import network.NetworkStateReceiver
import org.apache.http.cookie.Cookie
import org.json.JSONArray
import org.json.JSONObject
import storage.DeviceIdentity
import prefs.PreferenceStore
import events.WebEvent
import java.io.Serializable
import java.util.HashMap

class CallbackWebView(context: Context) : WebView(context), NetworkStateReceiver.DialogListener {
    /**
     * The last VideoChromeClient passed to setWebChromeClient. It keeps that value even after
     * configureWebSettings installs a WindowChromeClient, so the video-end bridge can still leave
     * fullscreen through it.
     */
    private var chromeClient: VideoChromeClient? = null
    /**
     * Guards the "_VideoEnabledWebView" bridge so it is added only once, because initWebView runs
     * again on every load.
     */
    private var jsInterfaceAdded = false


    /**
     * Its onLoad is called from onPageFinished for every finished page, whatever its origin.
     */
    interface ChatRefreshListener {
        fun onLoad()
    }

    private var loadListener: ChatRefreshListener? = null

    fun setLoadListener(listener: ChatRefreshListener?) {
        loadListener = listener
    }



    /**
     * Its onClose is called when a page calls closeNudgeIfOpened.
     */
    interface NudgeListener {
        fun onClose()
    }

    /**
     * Runs before each load. Only the first call adds the video bridge, but every call reapplies
     * the settings and clients in configureWebSettings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        if (!jsInterfaceAdded) {
            addJavascriptInterface(object {
                @JavascriptInterface
                fun notifyVideoEnd() {
                    // This needs to be called from the main thread
                    Handler(Looper.getMainLooper()).post {
                        chromeClient?.onHideCustomView()
                    }
                }
            }, "_VideoEnabledWebView")
            jsInterfaceAdded = true
        }
        configureWebSettings()
    }


    private var nudgeListener: NudgeListener? = null
    fun setNudgeListener(listener: NudgeListener?) {
        nudgeListener = listener
    }

    /**
     * Called from the page. It does nothing when no NudgeListener is set, and otherwise calls the
     * listener on the bridge thread.
     */
    @JavascriptInterface
    fun closeNudgeIfOpened() {
        if (nudgeListener != null) {
            nudgeListener!!.onClose()
        }
    }

    /**
     * Skips pages that are not on the app's origin. With map {"a":"1"} it loads
     * javascript:window.mobile.dispatchEvent('NAME', {"a":"1"}), and with a null map it sends only
     * the event name.
     */
    @JavascriptInterface
    fun dispatchEventToWeb(events: WebEvent, detailsMap: Map<String, String?>?) {
        // Posted to the view's thread because url and loadUrl must be used there, and this method
        // can be reached from the JavaScript bridge thread.
        post {
            if (isAppOrigin(url)) {
                val json = if (detailsMap != null) JSONObject(detailsMap).toString() else null
                    if (json != null) {
                        loadUrl(
                            "javascript:window.mobile.dispatchEvent('" + events.eventName + "', " + json + ")"
                        )
                    } else {
                        loadUrl("javascript:window.mobile.dispatchEvent('" + events.eventName + "')")
                    }
            }
        }
    }

    /** Sends an event with a string detail to the page. */
    fun sendEvent(events: WebEvent, details: String) {
        dispatchEventWithDetails(events, details)
    }

    /**
     * JSONObject.quote turns details into one JavaScript string literal, so a"b is sent as "a\"b".
     * The call is posted because it may be made off the UI thread.
     */
    fun dispatchEventWithDetails(events: WebEvent, details: String) {
        post {
            loadUrl(
                    "javascript:window.mobile.dispatchEvent('" + events.eventName + "', " + JSONObject.quote(details) + ")"
            )
        }
    }

    /**
     * Data loads set up the view but write no cookies.
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        initWebView()
        super.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        initWebView()
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    /**
     * Cookies are written before super.loadUrl so the first request already carries them. Event
     * dispatches pass through here too, because they are javascript: urls.
     */
    override fun loadUrl(url: String) {
        initWebView()
        setCookie(url)
        super.loadUrl(url)
    }

    /**
     * Network callbacks only toggle visibility. A view hidden by onReceivedError becomes visible
     * again only here.
     */
    override fun networkAvailable() {
        visibility = VISIBLE
    }

    override fun networkUnavailable() {
        visibility = GONE
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * Forwards the page's url to the host's WebCallBackListener. It does nothing when none is set.
     */
    @JavascriptInterface
    fun openHybridActivity(url: String) {
        if (webCallBack != null) {
            webCallBack!!.loadHybridPage(url)
        }
    }

    /**
     * Set by the host to open screens that a page names, either as a hybrid url or a native page
     * name.
     */
    interface WebCallBackListener {
        fun loadHybridPage(featureName: String?)
        fun loadNativePage(featureName: String?)
    }

    private var webCallBack: WebCallBackListener? = null

    fun setWebCallBackListener(callBackListener: WebCallBackListener) {
        webCallBack = callBackListener
    }

    @JavascriptInterface
    fun openNativeActivity(pageName: String?) {
        if (webCallBack != null) {
            webCallBack!!.loadNativePage(pageName)
        }
    }

    /**
     * extraData is a JSON array of objects with key, value, className and fragmentName. For an
     * entry with a className, value is parsed by Gson into that class and put as the key's extra
     * only if the result is Serializable or Parcelable; other results are dropped. An entry that
     * is not an object, a bad class name or a context that is not an AppCompatActivity throws, and
     * the outer catch logs it, so nothing opens.
     */
    @JavascriptInterface
    fun openNativeActivity(activityName: String, extraData: String?) {
        try {
            val context = context as AppCompatActivity
            // appClass rejects names outside the app's package and classes that are not an
            // Activity.
            val pageToLoad = appClass(activityName, Activity::class.java)
            val intent = Intent(context, pageToLoad)
            if (!TextUtils.isEmpty(extraData)) {
                val gson = Gson()
                val array = JSONArray(extraData)
                for (i in 0 until array.length()) {
                    val data = array.optJSONObject(i)
                    val key = data.optString("key")
                    val value = data.optString("value")
                    val classNameForValue = data.optString("className")
                    val fragmentName = data.optString("fragmentName")
                    if (!TextUtils.isEmpty(classNameForValue)) {
                        val classValue = gson.fromJson(value, appClass(classNameForValue, Any::class.java))
                        if (classValue is Serializable) {
                            intent.putExtra(key, classValue as Serializable)
                        } else if (classValue is Parcelable) {
                            intent.putExtra(key, classValue as Parcelable)
                        }
                    }
                    if (!TextUtils.isEmpty(fragmentName)) {
                        // When several entries give a fragmentName, the last one wins because each
                        // sets the same extra.
                        intent.putExtra("fragment_name_to_open", fragmentName)
                    }
                }
            }
            // The origin check runs here, on the UI thread where url can be read, so the intent is
            // built first but only used for an app-origin page.
            context.runOnUiThread {
                // Only a page on the app's own web opens the app's screens.
                if (!isAppOrigin(url)) return@runOnUiThread
                // A HomeActivity target does not start a new activity. It switches the current
                // HomeActivity's tab, and does nothing when the host context is not a
                // HomeActivity.
                if (activityName.contains("HomeActivity")) {
                    try {
                        var screenName = intent.getStringExtra("fragmentCount")
                        // A missing or empty "fragmentCount" extra falls back to the "HOME"
                        // screen.
                        if (screenName == null || screenName.isEmpty()) {
                            screenName = "HOME"
                        }
                        if (context is HomeActivity) {
                            (context as HomeActivity).activeTab = intent.getStringExtra("feature_name")
                            (context as HomeActivity).showScreen(screenName)
                        }
                    } catch (e: Exception) {
                        DoorUtilities.getInstance().showToast(context.getString(R.string.something_went_wrong_short), context)
                        AppLogger.e(e)
                    }
                } else {
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Turns on JavaScript whenever a chrome client is set. Only a VideoChromeClient is remembered
     * for the video bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun setWebChromeClient(client: WebChromeClient?) {
        settings.javaScriptEnabled = true
        if (client is VideoChromeClient) {
            chromeClient = client
        }
        super.setWebChromeClient(client)

    }

    /**
     * Maps each feature type to "true" or "false". It returns an empty map when no society
     * features are stored, and for duplicate types the last one wins.
     */
    private fun getSocietyFeatureMap(): Map<String, String> {
        val societyFeaturesMap: MutableMap<String, String> = HashMap()

        val societyFeatures = DoorUtilities.getInstance().societyFeatures
        if (societyFeatures != null) {
            for (feature in societyFeatures.data) {
                societyFeaturesMap[feature.featureType] = feature.isEnable.toString()
            }
        }

        return societyFeaturesMap
    }

    /**
     * Called by the page and by onPageFinished. Values joined with + "" turn a null into the text
     * "null". blockName, profilePic and isUserAdmin are added only when their source objects
     * exist. The feature map is sent before the user data, and both pass the origin check in
     * dispatchEventToWeb.
     */
    @JavascriptInterface
    fun sendUserData() {
        val userDataMap: MutableMap<String, String?> = HashMap()
        userDataMap["versionCode"] = "532"
        userDataMap["versionName"] = "3.4.36"
        val utils = DoorUtilities.getInstance()
        val app = DoorAppController.getInstance()
        userDataMap["societyName"] = utils.getSocietyName(app) + ""
        userDataMap["societyType"] = utils.getSocietyEnvironment()
        userDataMap["phone"] = utils.getUserPhoneNumber(app) + ""
        userDataMap["userId"] = utils.getUserId(app) + ""
        userDataMap["email"] = utils.getUserEmail(app) + ""
        userDataMap["userName"] = utils.getUserName(app) + ""
        userDataMap["manufacturer"] = Build.MANUFACTURER
        userDataMap["model"] = Build.MODEL
        userDataMap["time"] = System.currentTimeMillis().toString() + ""
        userDataMap["appName"] = "com.app.nobrokerhood"
        userDataMap["firebaseId"] = utils.getAuthUserId(app)
        userDataMap["deviceId"] = DeviceIdentity.getInstance().getDeviceId()
        userDataMap["societyId"] = utils.getSocietyId(app) + ""
        userDataMap["cityId"] = utils.cityId + ""
        userDataMap["cityName"] = utils.societyCity + ""
        userDataMap["personId"] = utils.getCurrentPersonId(app) + ""
        val residentApartment = utils.selectedResidentApartment
        if (residentApartment != null && residentApartment.area != null) {
            val area = residentApartment.area
            userDataMap["blockName"] = area?.name ?: ""
        }
        val user = utils.getStoredUser(app)
        if (user != null && user.person != null) {
            userDataMap["profilePic"] = user.person.photo
        }
        userDataMap["isFlatVerified"] = DoorUtilities.isNotPendingResident().toString() + ""
        userDataMap["isUserVerified"] = PreferenceStore.getInstance().readBooleanPreference(context, "userVerifiedPref", false).toString()+ ""
        if (utils.getStoredUser(app) != null) {
            userDataMap["isUserAdmin"] = utils.getStoredUser(app).isAdminOfSelectedSociety.toString() + ""
        }
        val societyFeatureMap = getSocietyFeatureMap()
        dispatchEventToWeb(WebEvent.SOCIETY_FEATURE, societyFeatureMap)
        dispatchEventToWeb(WebEvent.USER_DATA, userDataMap)
    }

    /**
     * Reapplied on every initWebView call, so any WebViewClient or chrome client the host set
     * earlier is replaced when the next load starts.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings() {
        val settings = settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        // The database path is built from the app's package name under the standard app data
        // directory.
        settings.databasePath = "/data/data/" + DoorAppController.getInstance().packageName + "/databases/"
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.pluginState = WebSettings.PluginState.ON
        settings.setSupportMultipleWindows(true)
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true
        isNestedScrollingEnabled = true

        setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The user data is pushed after each app-origin page finishes, unless its url
                // contains "sendUserData=false".
                if (url != null && !url.contains("sendUserData=false") && isAppOrigin(url)) {
                    sendUserData()
                }
                loadListener?.onLoad()
            }
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A page error hides the whole view. Only networkAvailable makes it visible again.
                if (view != null) {
                    view.visibility = GONE
                }
            }
        })

        // Exposes this view to the page as "AndroidApp". Only its @JavascriptInterface methods can
        // be called from the page.
        addJavascriptInterface(this, "AndroidApp")

        // Goes through the overridden setWebChromeClient, so JavaScript stays on, and popups get a
        // new window.
        setWebChromeClient(WindowChromeClient())
    }

    private fun setCookie(url: String) {
        try {
            val uri = Uri.parse(url)
            val origin = uri.scheme + "://" + uri.host
            var cookie: String? = null
            val client = ApiHttpClientHolder.httpClient
            if (client != null && isAppOrigin(url)) {
                val cookieStore = client.cookieStore
                val cookies = cookieStore.cookies as List<Cookie>
                if (cookies.isNotEmpty()) {
                    CookieSyncManager.createInstance(context)
                    val cookieManager = CookieManager.getInstance()
                    for (singleCookie in cookies) {
                        cookie = singleCookie.name + "=" + singleCookie.value + ";"
                        val domainCookie = "domain=" + singleCookie.domain + ";"
                        if (!TextUtils.isEmpty(cookie)) {
                            cookieManager.setCookie(origin, cookie)
                        }
                        if (!TextUtils.isEmpty(domainCookie)) {
                            cookieManager.setCookie(origin, domainCookie)
                        }
                    }
                }
            }
            // After the loop, cookie holds the last copied client cookie, which is written once
            // more. A null or empty cookie means nothing was copied, which triggers the fallback
            // to stored values.
            if (!cookie.isNullOrEmpty()) {
                CookieManager.getInstance().setCookie(origin, cookie)
            } else if (isAppOrigin(url)) {
                val rememberToken = PreferenceStore.getInstance().readPreference(DoorAppController.getInstance(), "remember_me", "")
                val rememberTokenCookie = "remember-me=" + rememberToken + ";"
                if (!TextUtils.isEmpty(rememberToken)) {
                    CookieManager.getInstance().setCookie(origin, rememberTokenCookie)
                }
                val sessionId = PreferenceStore.getInstance().readPreference(DoorAppController.getInstance(), "JSESSIONID", "")
                val accessTokenCookie = "JSESSIONID=" + sessionId + ";"
                if (!TextUtils.isEmpty(sessionId)) {
                    CookieManager.getInstance().setCookie(origin, accessTokenCookie)
                }
            }
            // These fixed app and device cookies are written for whatever origin the url has, not
            // only app origins.
            CookieManager.getInstance().setCookie(origin, "nbDevice=app;")
            CookieManager.getInstance().setCookie(origin, "headerFalse=" + true + ";")
            CookieManager.getInstance().setCookie(origin, "isHybrid=" + true + ";")
            CookieManager.getInstance().setCookie(origin, "appName=com.app.nobrokerhood;")
            CookieManager.getInstance().setCookie(origin, "versionName=3.4.36;")
            CookieManager.getInstance().setCookie(origin, "versionCode=532;")
            CookieManager.getInstance().setCookie(origin, "seSociety=" + DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()) + ";")
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * The overload with headers sets up the view but does not write cookies.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String?>) {
        initWebView()
        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * Serves window.open and target=_blank requests, which are allowed by
     * setSupportMultipleWindows(true).
     */
    class WindowChromeClient internal constructor() : WebChromeClient() {
        override fun onCreateWindow(webView: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            try {
                val context: Context? = webView?.getContext()
                if (context == null) {
                    return false
                }

                // The new window is a plain WebView with default settings and no clients, and it
                // is not added to any layout here.
                val newWebView = WebView(context)

                val obj = resultMsg?.obj
                // Returns false, declining the window, when the message carries no
                // WebViewTransport.
                val transport: WebView.WebViewTransport? = obj as? WebView.WebViewTransport
                if (transport == null) {
                    return false
                }

                transport.webView = newWebView
                resultMsg?.sendToTarget()
                return true
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            return false
        }
    }

    companion object {
        /** Whether the url is on the app's own web: the host of [ApiUrls.BASE_URL] or one of the app's *.example hosts. */
        @JvmStatic
        fun isAppOrigin(url: String?): Boolean {
            // A null url or a url without a host, such as a javascript: url, is never an app
            // origin.
            val host = Uri.parse(url ?: return false).host ?: return false
            // Matches the exact BASE_URL host or any subdomain ending in ".example". For example,
            // a.example matches, while example.com and a bare example do not.
            return host == Uri.parse(ApiUrls.BASE_URL).host || host.endsWith(".example")
        }

        /** The app's own class of this name if it is a [type]; a page names no other class. */
        @JvmStatic
        @Throws(ClassNotFoundException::class)
        fun appClass(name: String, type: Class<*>): Class<*> {
            // Class.forName loads and initializes the class before the type check. Both a foreign
            // package and a wrong type throw ClassNotFoundException, so callers handle just one
            // failure.
            val found = if (name.startsWith("com.app.nobrokerhood.")) Class.forName(name) else null
            return if (found != null && type.isAssignableFrom(found)) found else throw ClassNotFoundException(name)
        }
    }
}
