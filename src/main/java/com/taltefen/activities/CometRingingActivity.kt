/*
 * Shows a full-screen call screen over the lock screen for a CometChat voice call, either incoming
 * or outgoing. The companion's start stores the Call in a static field and passes the caller name,
 * apartment name and avatar as intent extras. onCreate reads those extras, binds the views, styles
 * them from VoipConfiguration and subscribes to EventBus events that update the status text or
 * close the screen. Button taps and permission results do not act on the call themselves; they
 * post accept, answered, rejected or cancelled events. Outgoing calls also run a one-second timer
 * that posts a cancel if the call is still not CONNECTED after about 15 seconds.
 */
package com.taltefen.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.util2.AppLogger
import app.util2.DoorUtilities

import constants.CallStatusConstants
import constants.ChatEventType

import com.bumptech.glide.request.RequestOptions

import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.DoorSplashScreen
import com.app.nobrokerhood.fragments.PermissionDialogFragment
import com.bumptech.glide.Glide
import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.taltefen.service.CometRingingService
import com.taltefen.utils.CometUtils
import com.taltefen.utils.VoipConfiguration

import java.util.Timer
import java.util.TimerTask

import call.event.AnswerIncomingCall as CallAcceptEvent
import call.event.StopRingingService as CallAnsweredEvent
import events.CallEndedEvent
import eventbus.RejectCallEvent as CallStateEvent
import eventbus.RingingStateEvent as CallUserChangedEvent
import call.event.EventBus

class CometRingingActivity : AppCompatActivity(), View.OnClickListener
{
    private var initialsText: TextView?=null
    private var userNameText: TextView?=null
    private var betaBadge: ImageView?=null
    private var backgroundLayout: ConstraintLayout?=null
    private var headingText: TextView?=null
    private var callTimerText: TextView?=null
    private var flatNameText: TextView?=null
    private var avatarImage: AppCompatImageView?=null
    private var acceptButton: AppCompatImageView?=null
    private var rejectButton: AppCompatImageView?=null
    // Holds both EventBus subscriptions. onDestroy disposes it, so bus events that arrive after
    // the screen closes no longer reach finish() or the views.
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var isIncoming: Boolean = false
    private var avatarUrl: String? = null
    private var userName: String = ""
    private var apartmentName: String = ""
    // Written only by applyCallStatus from CallUserChangedEvent. It is read on the Timer thread to
    // decide whether the ping timer stops quietly or times out.
    var callStatus: String = ""
        private set
    // Cleared in onDestroy. The timeout toast checks it on the UI thread, so no toast is shown
    // against a destroyed screen.
    private var isActive: Boolean = true
    private var pingTimer: Timer? = null
    // Companion.javaClass gives the companion object's class, so the tag is the companion's class
    // name, not the activity's.
    private val logTag = Companion.javaClass.name

    companion object {
        /**
         * Kept static instead of in the intent extras. start sets it before launching, outgoing
         * calls overwrite it in onCreate, and the accept and answered events carry whatever it
         * holds when they are posted.
         */
        private var activeCall : Call?= null
        @SuppressLint("StaticFieldLeak")
        private var activeInstance: CometRingingActivity?=null

        fun setActiveCall(call : Call?){
            activeCall=call
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities start the screen. An empty
         * avatar string makes the screen show initials instead of an image.
         */
        fun start(context: Context, call: Call, isIncoming: Boolean, userName: String, apartmentName : String, avatar : String) {
            val intent = Intent(context, CometRingingActivity::class.java)
            CometRingingActivity.setActiveCall(call)
            intent.putExtra("isIncoming",isIncoming)
            intent.putExtra("name",userName)
            intent.putExtra("apartmentName",apartmentName)
            intent.putExtra("avatar",avatar)
            intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    // Both streams deliver on the main thread because their handlers finish the activity and set
    // view text. An error is only printed, and under Rx rules it ends that subscription for the
    // rest of the screen's life.
    private fun subscribeToEvents() {
        // Handle call end event
        disposables.add(
            EventBus.observe(CallEndedEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { finishCall() }
                ) { it.printStackTrace() }
        )
        // Update caller status of call
        disposables.add(
            EventBus.observe(CallUserChangedEvent::class.java)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { event -> applyCallStatus(event.status)}
            ) { it.printStackTrace() }
        )
    }

    // Fires at once and then every 1000 ms. onDestroy cancels it, so a closed screen doesn't
    // reach the timeout path.
    private fun startPingTimer() {
        // Check once a second; give up when the call is still not connected after 15 ticks
        var counter = 0
        // A dedicated Timer thread. The field reference lets onDestroy cancel it.
        val timer = Timer()
        pingTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The counter goes up before the checks. The run at 0 ms makes it 1, so the run at
                // 15000 ms is the first with counter 16, which is greater than 15, and it times
                // out there.
                counter++
                if (callStatus == CallStatusConstants.CONNECTED) {
                    // cancel() here ends only this TimerTask. The Timer thread itself is
                    // cancelled in onDestroy.
                    cancel()
                } else if (callStatus != CallStatusConstants.CONNECTED && counter > 15) {
                    // Stop the timer
                    cancel()
                    // run() executes on the Timer thread, so the toast is posted to the UI thread.
                    // isActive is read at the moment the toast would be shown.
                    runOnUiThread {
                        if (isActive) {
                            DoorUtilities.getInstance()
                                .showToast(userName + " seems to be offline. Call disconnected", this@CometRingingActivity)
                        }
                    }
                    // Logs the timeout, then posts the same "cancelled" event that the reject
                    // button sends for an outgoing call. This branch does not call finish; the
                    // screen closes only when a CallEndedEvent arrives.
                    val params = DoorUtilities.getInstance().newEventParams()
                    params["reason"] = "Ping not received from Opponent"
                    DoorUtilities.getInstance().logEventWithExtras(ChatEventType.pingTimeoutEventName(), params)
                    EventBus.post(CallStateEvent("cancelled"))
                }
            }
        }, 0, 1000)
    }

    // With a URL, Glide loads a circle-cropped image, shows the placeholder while loading and on
    // failure, and hides the initials. With an empty string the initials show, and the avatar
    // becomes INVISIBLE so its layout space is kept.
    private fun loadAvatar(url: String) {
        if (url.isNotEmpty()) {
            Glide.with(this)
                .load(url)
                .apply(RequestOptions().placeholder(R.drawable.avatar_placeholder)
                    .error(R.drawable.avatar_placeholder)
                    .circleCrop())
                .into(avatarImage!!)
            initialsText?.visibility = View.GONE
        } else {
            initialsText?.visibility = View.VISIBLE
            avatarImage?.visibility = View.INVISIBLE
        }
    }

    // Only incoming calls show the accept button; reject is shown either way. It runs from
    // bindViews after both buttons are bound, so the !! on acceptButton holds there.
    private fun updateCallView(isIncoming: Boolean) {
        // Set the call view accordingly
        if (isIncoming) {
            acceptButton!!.visibility = View.VISIBLE
        } else {
            acceptButton!!.visibility = View.GONE
        }

        flatNameText?.text = apartmentName
        // avatarUrl stays null when the "avatar" extra is absent; that becomes "" and the initials
        // are shown.
        loadAvatar(avatarUrl?: "")

        if (supportActionBar != null) supportActionBar!!.hide()
    }

    // Each text or colour is applied only when the configured string is non-empty; otherwise the
    // layout's value stays. A non-empty colour is passed to Color.parseColor, which takes forms
    // such as "#FF0000" and throws IllegalArgumentException for strings it cannot parse.
    private fun applyConfiguration() {

        val voipConfiguration:  VoipConfiguration? = DoorUtilities.getVoipConfiguration()
        // A null configuration hides the beta badge, and so does a configuration whose
        // isShowBeta() is false.
        if (voipConfiguration != null && voipConfiguration.isShowBeta()) {
            betaBadge?.visibility = View.VISIBLE
        } else {
            betaBadge?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(voipConfiguration?.callingScreenBgColor)) {
            backgroundLayout?.setBackgroundColor(Color.parseColor(voipConfiguration?.callingScreenBgColor))
        }

        if (!TextUtils.isEmpty(voipConfiguration?.callingScreenHeadingText)) {
            headingText?.text = voipConfiguration?.callingScreenHeadingText
        }

        if (!TextUtils.isEmpty(voipConfiguration?.callingScreenHeadingTextColor)) {
            headingText?.setTextColor(Color.parseColor(voipConfiguration?.callingScreenHeadingTextColor))
        }

        if (!TextUtils.isEmpty(voipConfiguration?.callingScreenUserNameTextColor)) {
            userNameText?.setTextColor(Color.parseColor(voipConfiguration?.callingScreenUserNameTextColor))
        }

        if (!TextUtils.isEmpty(voipConfiguration?.callingScreenCallTimerTextColor)) {
            callTimerText?.setTextColor(Color.parseColor(voipConfiguration?.callingScreenCallTimerTextColor))
        }

        if (!TextUtils.isEmpty(voipConfiguration?.callingScreenFlatNameTextColor)) {
            flatNameText?.setTextColor(Color.parseColor(voipConfiguration?.callingScreenFlatNameTextColor))
        }
    }

    fun finishCall() {
        finish()
    }
    // Unlike setStatusText, this also stores the status, which ends the ping timer once it equals
    // CONNECTED.
    private fun applyCallStatus(status: String) {
        this.callStatus = status
        if (callTimerText != null) {
            callTimerText?.let { it.text = status }
        }
    }

    // A missing microphone permission turns the accept tap into a request with code 1054.
    // onRequestPermissionsResult repeats the accept steps once that request is granted.
    override fun onClick(view: View?) {

        when (view!!.id) {
            R.id.cometChatImageViewCallAccept -> {
                if (isAudioPermissionMissing()) {
                    // Request permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1054)
                    }
                } else {
                    // The accept event goes out only with a Wi-Fi or mobile connection. The
                    // answered event on the next step is posted in both cases.
                    if (DoorUtilities.getInstance().isWifiOrMobileConnected(this)) {
                        EventBus.post(CallAcceptEvent(activeCall))
                    } else {
                        DoorUtilities.getInstance().showToast("Internet is not available", this)
                    }
                    EventBus.post(CallAnsweredEvent(activeCall))
                }
            }

            // Reject an incoming call or cancel an outgoing one
            R.id.cometChatImageViewCallReject -> {
                // Report event of user has rejected the audio call
                if (isIncoming) {
                    DoorUtilities.getInstance().reportEvent(ChatEventType.rejectedEventName())
                    EventBus.post(CallStateEvent("rejected"))
                } else{
                    EventBus.post(CallStateEvent("cancelled"))
                }
                finishCall()
            }
        }
    }

    private fun isAudioPermissionMissing(): Boolean {
        return ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED
    }

    // Runs from onCreate. The microphone request uses 1254, not the 1054 used by the accept tap,
    // so the result handler can tell them apart. The ANSWER_PHONE_CALLS request on O and later
    // uses 1200.
    private fun requestCallPermissions(){
        if(isAudioPermissionMissing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO),1254)

        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && !CometUtils.hasCallPermission()){
            requestPermissions(arrayOf(Manifest.permission.ANSWER_PHONE_CALLS),1200)
        }
    }

    // readIntentExtras must run before bindViews, because updateCallView reads isIncoming,
    // apartmentName and avatarUrl. The views must be found before applyConfiguration styles them.
    // The window flags let the screen turn the display on and appear above the keyguard.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activeInstance=this
        readIntentExtras()
        setContentView(R.layout.activity_cometchat_calling_screen)

        val name = userName
        initialsText = findViewById(R.id.text_view_initials)
        userNameText = findViewById(R.id.user_name)
        betaBadge = findViewById(R.id.beta_badge)
        backgroundLayout = findViewById(R.id.constraint_layout_call_screen) as ConstraintLayout?
        headingText = findViewById(R.id.calling_tag)
        callTimerText = findViewById(R.id.calling_status)
        flatNameText = findViewById(R.id.apartment_name)
        avatarImage = findViewById(R.id.avatar_image_view)

        AppLogger.log(logTag,"onCreate()")
        // Show on lockscreen
        this.window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

        bindViews()
        applyConfiguration()
        subscribeToEvents()

        // Only outgoing calls with an active CometChat call take that call, show CALLING and start
        // the ping timer. Incoming calls never start it.
        if (!isIncoming && CometChat.getActiveCall() != null) {
            activeCall = CometChat.getActiveCall()
            setStatusText(CallStatusConstants.CALLING)
            startPingTimer()
        }
        // Shows the first two characters of the name, for example "Sam" gives "Sa". A name shorter
        // than two characters leaves the layout's text unchanged.
        if (initialsText != null && userName.length >= 2) {
            val initials = userName[0].toString() + "" + userName[1]
            initialsText?.let {
                it.text = initials
            }
        }
        userNameText?.let {
            it.text = name
        }

        requestCallPermissions()
    }

    // Both buttons route taps to onClick, which tells them apart by view id.
    private fun bindViews() {
        acceptButton = findViewById(R.id.cometChatImageViewCallAccept)
        acceptButton!!.setOnClickListener(this)

        rejectButton = findViewById(R.id.cometChatImageViewCallReject)
        rejectButton!!.setOnClickListener(this)

        updateCallView(isIncoming)
    }

    // Each extra is read only if it is present. Absent ones keep the defaults: false, "", "" and
    // null.
    private fun readIntentExtras(){
        val intent : Intent? = intent
        val extras: Bundle?= intent?.extras
        if(intent!= null && extras!= null){
            if(intent.hasExtra("isIncoming")){
                isIncoming = intent.getBooleanExtra("isIncoming",false)
            }
            if(intent.hasExtra("name")){
                userName=intent.getStringExtra("name")?:""
            }
            if(intent.hasExtra("apartmentName")){
                apartmentName=intent.getStringExtra("apartmentName")?:""
            }
            if(intent.hasExtra("avatar")){
                avatarUrl=intent.getStringExtra("avatar")?:""
            }
        }
    }


    // Cancelling the Timer stops its thread even if a TimerTask is still scheduled. Disposing ends
    // both bus subscriptions.
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        pingTimer?.cancel()
        disposables.dispose()
    }

    // A granted 1254 needs nothing more. A granted 1054 runs the same steps as an accept tap. For
    // any other code, only a 1200 request that is denied with no rationale opens the permission
    // dialog. The last branch handles a denied 1054 or 1254: with no rationale to show it opens
    // the dialog, otherwise it shows a toast whose text depends on the code.
    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<String?>,grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1254 && !isAudioPermissionMissing()) {
            // Microphone granted for an outgoing call; nothing more to do
        } else if (requestCode == 1054 && !isAudioPermissionMissing()) {
            if (DoorUtilities.getInstance().isWifiOrMobileConnected(this)) {
                EventBus.post(CallAcceptEvent(activeCall))
            } else {
                DoorUtilities.getInstance().showToast("Internet is not available", this)
            }
            EventBus.post(CallAnsweredEvent(activeCall))
        } else if (requestCode != 1254 && requestCode != 1054) {
            if (requestCode == 1200 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !CometUtils.hasCallPermission() &&!shouldShowRequestPermissionRationale(
                    Manifest.permission.ANSWER_PHONE_CALLS)) {
                val permissionDialogFragment = PermissionDialogFragment()
                val bundle = Bundle()
                bundle.putString("bundle_key", "denied")
                bundle.putString("bundleTitleKey", "permission_phone_state")
                permissionDialogFragment.setArguments(bundle)
                permissionDialogFragment.show(supportFragmentManager,PermissionDialogFragment::class.java.name)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                val permissionDialogFragment = PermissionDialogFragment()
                val bundle = Bundle()
                bundle.putString("bundle_key", "denied")
                bundle.putString("bundleTitleKey", "permission_voice")
                permissionDialogFragment.setArguments(bundle)
                permissionDialogFragment.show(supportFragmentManager,
                    PermissionDialogFragment::class.java.name)
            } else {
                if (requestCode == 1254) {
                    DoorUtilities.getInstance().showToast("Microphone permission required to make call.", this)
                } else {
                    DoorUtilities.getInstance().showToast("Microphone permission required to accept the call.", this)
                }
            }
        }
    }

    // If CometRingingService is not running, the screen closes. When it is the task root,
    // DoorSplashScreen is started first so the task is not left empty. The notification check
    // still runs after finish() is called.
    override fun onResume() {
        super.onResume()
        if(!CometUtils.getInstance().isMyServiceRunning(this, CometRingingService::class.java)){
            if(isTaskRoot){
                startActivity(Intent(this, DoorSplashScreen::class.java))
                finish()
            }else{
                finish()
            }
        }
        CometUtils.getInstance().checkAndUpdateIncomingCallNotification()
    }
    // Changes only the displayed text; callStatus, and so the ping timer, is left as it is.
    fun setStatusText(status: String) {
        if (callTimerText != null) {
            callTimerText?.let { it.text = status }
        }
    }
}
