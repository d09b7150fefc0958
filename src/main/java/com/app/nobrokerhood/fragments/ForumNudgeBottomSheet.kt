/*
 * Shows a web page inside a bottom-sheet dialog and relays its close and navigation requests.
 * Callers configure the sheet through its setters before it is shown, because onViewCreated and
 * the dialog's show listener read those fields once. onViewCreated attaches a supplied or newly
 * created CallbackWebView, wires its callbacks and schedules sending either the jacket id or the
 * meta data string to the page. Each close path (outside tap, cancel or close button) notifies the
 * ForumNudgeEventListener, except a close requested by the page through onClose. While started,
 * the sheet also receives String events from EventBus and loads them as new URLs.
 */
package com.app.nobrokerhood.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HybridDeeplinkActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.CallbackWebView
import events.WebEvent

@AndroidEntryPoint
class ForumNudgeBottomSheet : Hilt_ForumNudgeBottomSheet(), CallbackWebView.NudgeListener {

    private lateinit var emptyView: View
    private lateinit var closeBtn: AppCompatImageView
    /**
     * Read by the outside-tap handler and applied to the dialog at show time.
     */
    private var cancelableFromOutside: Boolean = true
    private var webUrl: String? = null
    private var gsonString: String? = null
    private var jacketId: String? = null
    private var nudgeType: String? = null
    /**
     * When set before the view exists, this web view is reused as is and not reloaded; otherwise
     * onViewCreated creates one.
     */
    var hoodWebView: CallbackWebView? = null
    private var showNativeCross: Boolean = false
    private var forumNudgeEventListener: ForumNudgeEventListener? = null

    companion object {
        val TAG = this::class.java.name

        /**
         * Stores the URL in the arguments under "web_url".
         */
        fun getInstance(webUrl: String) = ForumNudgeBottomSheet().apply {
            val bundle = Bundle()
            bundle.putString("web_url", webUrl)
            this.arguments = bundle
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nudge_container_bottomsheet, container, false)
    }

    // Sends the jacket id, or else the meta data, to the web view after a short delay
    private fun dispatchMetaData() {
        CoroutineScope(Dispatchers.Main).launch {
            // The fields are read only after the 2000 ms wait, so a jacket id or meta data set
            // during the wait is still sent. If neither is set, nothing is sent.
            delay(2000)
            if (jacketId == null) {
                if (gsonString != null) {
                    hoodWebView?.sendEvent(WebEvent.FORUM_NUDGE_META_DATA, gsonString!!)
                }
            } else {
                hoodWebView?.sendEvent(WebEvent.JACKET_ID_STRING, jacketId!!)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.emptyView)
        closeBtn = view.findViewById(R.id.fbCloseBtn)
        val nudgeContainer = view.findViewById<CardView>(R.id.nudge_container)

        emptyView.setOnClickListener {
            if (cancelableFromOutside) {
                forumNudgeEventListener?.onNudgeCloseEvent()
                this.dismiss()
            }
        }

        // A View can have only one parent, so a reused web view must leave its old container
        // before addView below.
        removeSelf(hoodWebView)
        if (hoodWebView != null) {
            (view.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
            nudgeContainer.addView(hoodWebView)
        } else {
            // Stays null if the fragment has no context. A URL is loaded only when webUrl is
            // already set.
            hoodWebView = context?.run { CallbackWebView(this) }
            hoodWebView?.let { hoodWebView ->
                webUrl?.let { hoodWebView.loadUrl(it) }
            }
            nudgeContainer.addView(hoodWebView)
        }
        hoodWebView?.setNudgeListener(this)

        hoodWebView?.setWebCallBackListener(object : CallbackWebView.WebCallBackListener {
            override fun loadHybridPage(url: String?) {
                // URLs flagged with openInHybrid=true open in HybridDeeplinkActivity. All others,
                // including null, go to openUrlInChrome.
                if (url?.contains("openInHybrid=true") == true) {
                    HybridDeeplinkActivity.start(activity, url)
                } else
                    DoorUtilities.getInstance().openUrlInChrome(activity, 1436, url)
            }

            override fun loadNativePage(url: String?) {
                try {
                    // The string is taken as a fully qualified class name. Any failure, such as an
                    // unknown class, is logged and swallowed.
                    val pageClass = if (url != null) Class.forName(url) else null
                    val intent = Intent(activity, pageClass)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppLogger.e(e)
                }

            }

        })
        dispatchMetaData()
        closeBtn.setOnClickListener {
            forumNudgeEventListener?.onNudgeCloseEvent()
            dismiss()
        }
    }

    private fun removeSelf(view: View?) {
        view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Runs on the main thread for any posted String, but only between onStart and onStop. A null
     * value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(webUrl: String?) {
        if (webUrl != null) {
            this.webUrl = webUrl
            hoodWebView?.loadUrl(webUrl)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * While null, the height is chosen from nudgeType. Once set, it is used with heightInDp, which
     * defaults to 0.
     */
    private var heightFactor: Float? = null
    private var heightInDp: Int = 0

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        var dialog = super.onCreateDialog(savedInstanceState)
        // Runs when the dialog is shown, after onViewCreated, so view and closeBtn are ready.
        // view.parent is then the bottom-sheet container that BottomSheetBehavior controls.
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val bottomSheetDialog: BottomSheetDialog = dialogInterface as BottomSheetDialog
            bottomSheetDialog.setCanceledOnTouchOutside(cancelableFromOutside)
            val bottomSheet: View? =
                view?.parent as? View
            val behavior = bottomSheet?.let {
                BottomSheetBehavior.from(bottomSheet)
            }
            behavior?.setDraggable(true)
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            if (heightFactor != null) {
                DoorUtilities.setViewHeight(
                    view?.findViewById<View>(R.id.nudge_container),
                    activity,
                    heightFactor!!,
                    heightInDp
                )
            } else {
                DoorUtilities.setCardHeight(
                    view?.findViewById<CardView>(R.id.nudge_container), activity, nudgeType
                )
            }
            closeBtn.visibility = if (showNativeCross) View.VISIBLE else View.GONE
        }

        // When the flag is false, a second dialog without the show listener is returned.
        // Expansion, sizing and close-button visibility are then skipped.
        if (!fullHeightFlag) {
            dialog = super.onCreateDialog(savedInstanceState)
        }
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        val wlp = window?.attributes
        // Applies the RemoveAnimation style to the dialog window's animations.
        wlp?.windowAnimations = R.style.RemoveAnimation
    }

    /**
     * Covers back-press and outside-touch cancels, so the listener hears of these closes as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        forumNudgeEventListener?.onNudgeCloseEvent()
        dismissAllowingStateLoss()
    }

    /**
     * onAttach always resets this to true. A false value takes effect only if it is set after
     * attach and before onCreateDialog.
     */
    private var fullHeightFlag = true

    fun setUpFullHeightBottomSheet(fullHeightFlag: Boolean) {
        this.fullHeightFlag = fullHeightFlag
    }

    fun showNativeCrossButton(showNativeCross: Boolean) {
        this.showNativeCross = showNativeCross;
    }

    fun setCancelableFromOutside(cancelableFromOutside: Boolean) {
        this.cancelableFromOutside = cancelableFromOutside
    }

    fun setForumNudgeCloseEventListener(forumNudgeEventListener: ForumNudgeEventListener) {
        this.forumNudgeEventListener = forumNudgeEventListener
    }

    fun setHeightFactor(heightFactor: Float) {
        this.heightFactor = heightFactor
    }

    fun setHeightInDP(heightInDp: Int) {
        this.heightInDp = heightInDp
    }

    fun setJacketId(jid: String) {
        jacketId = jid
    }

    fun setMetaDataString(gson: String) {
        gsonString = gson
    }

    fun setNudgeType(type: String) {
        nudgeType = type
    }

    fun setWebUrl(url: String) {
        webUrl = url
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setUpFullHeightBottomSheet(true)
    }

    /**
     * Called through NudgeListener when the page asks to close. It dismisses only a showing dialog
     * and does not notify forumNudgeEventListener.
     */
    override fun onClose() {
        val bottomSheetDialog = dialog
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing) bottomSheetDialog.dismiss()
    }

    interface ForumNudgeEventListener {
        fun onNudgeCloseEvent()
    }

}
