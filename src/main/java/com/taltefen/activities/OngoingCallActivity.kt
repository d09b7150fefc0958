/*
 * Runs the full-screen in-call screen for an audio call: it shows the caller's name, flat and
 * avatar, and lets the user mute, switch speaker and hang up. Call state itself lives in
 * OngoingCallService's static flags, which the toggle methods flip before applying them through
 * CallManager and repainting the buttons. Status text comes from EventBus events and a repeating
 * Timer, and each new message cancels the previous timer. A proximity sensor drives a wake lock
 * that blanks the screen while the phone is held to the ear. onCreate must read the intent extras
 * before building views, and the sensor fields must be set before onStart registers the listener.
 */
package com.taltefen.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.app.nobrokerhood.activities.DoorSplashScreen
import com.bumptech.glide.Glide
import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CallManager
import com.cometchat.pro.core.CallSettings
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.AudioMode
import com.cometchat.pro.models.User
import com.taltefen.service.OngoingCallService
import com.taltefen.utils.CometUtils
import java.util.Timer
import java.util.TimerTask
import app.util2.AppLogger
import app.util2.DoorUtilities
import call.event.OngoingActivitySet as CallScreenStateEvent
import events.ConnectionStatusEvent
import call.event.OnEndCallBtnClicked as EndCallEvent
import events.ParticipantCountEvent
import events.ServiceStoppedEvent
import events.UserListUpdatedEvent
import call.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable as AnimationHelper
import com.bumptech.glide.request.RequestOptions
import constants.AppConstants

/**
 * Activity for one ongoing call; a static reference to the live instance is kept in the companion
 * object while it exists.
 */
class OngoingCallActivity : AppCompatActivity(), SensorEventListener {

    private val TAG = OngoingCallActivity::class.java.name
    private lateinit var mainView: RelativeLayout

    private var sessionId: String? = null
    private var endCallButton: AppCompatImageView? = null
    private var muteButton: AppCompatImageView? = null
    private var speakerButton: AppCompatImageView? = null
    private var avatarImage: AppCompatImageView? = null
    private var userNameText: TextView? = null
    private var userName = ""
    private var apartmentName = ""
    private var avatarUrl = ""
    private var isCallConnected = false
    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null
    /**
     * Collects every EventBus subscription so onDestroy can dispose them all at once.
     */
    private val disposablesAnim = AnimationHelper()
    private var betaBadge: ImageView? = null
    private var callingScreenLayout: ConstraintLayout? = null
    private var headingText: TextView? = null
    private var flatNameText: TextView? = null
    /**
     * Readable from outside but only assigned here; both the status messages and the repeating
     * timer write to it.
     */
    var callTimerText: TextView? = null
        private set
    private var audioButtonLabel: TextView? = null
    private var audioButtonSubLabel: TextView? = null
    private var progressBar: ProgressBar? = null
    private var avatarInitialsText: TextView? = null

    /**
     * At most one timer is kept, because showStatusMessage cancels the old one before
     * startCallTimer replaces it.
     */
    private var callTimer: Timer? = null
    private var powerManager: PowerManager? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Built with the thread that creates the activity, which is the main thread, so timer ticks
     * posted to it update views safely.
     */
    private val handler: Handler = Handler()
    /**
     * Passed to newWakeLock as the wake-lock level.
     */
    private val PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32
    /**
     * Distance limit used by onSensorChanged to count a proximity reading as near.
     */
    private val proximityThreshold = 4
    override fun onStart() {
        super.onStart()
        // Depends on initPowerAndSensors having run in onCreate; otherwise sensorManager is null
        // and the !! throws.
        sensorManager!!.registerListener(
            this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onStop() {
        super.onStop()
        sensorManager!!.unregisterListener(
            this
        )
        // Releases the wake lock when the screen goes to the background, so a held lock never
        // keeps the display off after leaving the call.
        setProximityWakeLock(false)
    }

    /**
     * Flips the shared speaker flag first, then applies the new state. Turning the speaker off
     * picks the earpiece and may then move audio to Bluetooth.
     */
    private fun toggleSpeaker() {
        OngoingCallService.isSpeakerOn = !OngoingCallService.isSpeakerOn
        val callManager = CallManager.getInstance()
        if (!OngoingCallService.isSpeakerOn) {
            callManager.setAudioMode("EARPIECE")
            try {
                // The output list arrives asynchronously, so the earpiece is already set when any
                // listed BLUETOOTH mode overrides it.
                callManager.getAudioOutputModes(object : CometChat.CallbackListener<List<AudioMode?>?>() {
                    override fun onSuccess(audioModes: List<AudioMode?>?) {
                        if (audioModes != null) {
                            for (mode in audioModes) {
                                AppLogger.log("Tagg","mode -> ${mode?.mode}")
                                AppLogger.log("Tagg","isSelected -> ${mode?.isSelected}")
                                if (mode?.mode == "BLUETOOTH") {
                                    callManager.setAudioMode("BLUETOOTH")
                                }
                            }
                        }
                    }

                    override fun onError(e: CometChatException) {
                        AppLogger.log("Tagg","Audio modes e-> ${e.message}")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Speaker-off look: the icon, background tint and icon tint differ from the speaker-on
            // branch below.
            speakerButton!!.setImageDrawable(resources.getDrawable(2131232267))
            speakerButton!!.setBackgroundTintList(resources.getColorStateList(2131099801))
            ImageViewCompat.setImageTintList(speakerButton!!, ColorStateList.valueOf(resources.getColor(2131101170)))
        } else {
            callManager.setAudioMode("SPEAKER")
            speakerButton!!.setImageDrawable(resources.getDrawable(2131232268))
            speakerButton!!.setBackgroundTintList(resources.getColorStateList(2131101170))
            ImageViewCompat.setImageTintList(speakerButton!!, ColorStateList.valueOf(resources.getColor(2131099701)))
        }
    }

    /**
     * Flips the shared mute flag before calling muteAudio, so the button look always follows the
     * new flag value.
     */
    private fun toggleMute() {
        val callManager = CallManager.getInstance()
        OngoingCallService.isMuted = !OngoingCallService.isMuted
        callManager.muteAudio(OngoingCallService.isMuted)

        if (!OngoingCallService.isMuted) {
            muteButton!!.setImageDrawable(resources.getDrawable(2131232013))
            muteButton!!.setBackgroundTintList(resources.getColorStateList(2131099801))
            ImageViewCompat.setImageTintList(muteButton!!, ColorStateList.valueOf(resources.getColor(2131101170)))
        } else {
            muteButton!!.setImageDrawable(resources.getDrawable(2131232014))
            muteButton!!.setBackgroundTintList(resources.getColorStateList(2131101170))
            ImageViewCompat.setImageTintList(muteButton!!, ColorStateList.valueOf(resources.getColor(2131099701)))
        }
    }

    private fun initPowerAndSensors() {
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Uses the activity's class name as the lock tag; the lock is only acquired and released
        // by setProximityWakeLock.
        wakeLock = powerManager!!.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, localClassName)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    }


    /**
     * Needs readIntentExtras to have filled userName, apartmentName, avatarUrl and
     * isCallConnected, and callTimerText to be found already, or these writes show defaults.
     */
    private fun initViews() {
        mainView = findViewById(2131362319)
        endCallButton = findViewById(2131363398)
        speakerButton = findViewById(2131363387)
        muteButton = findViewById(2131363392)
        avatarImage = findViewById(2131363407)
        callTimerText?.setText(AppConstants.CALL_STATUS_TEXT)

        userNameText = findViewById(2131365348)
        userNameText!!.setText(userName)

        // Initials are the first two characters, for example "Alex" gives "Al"; a one-character
        // name leaves the initials view unchanged.
        if (userName.isNotEmpty() && userName.length >= 2) {
            avatarInitialsText?.setText("${userName[0]}${userName[1]}")
        }

        // A call that is already connected shows "Ongoing call..." at once instead of the default
        // status text.
        if (isCallConnected) {
            showConnectionStatus(null)
        }

        // With a URL, Glide loads a circle-cropped avatar with a placeholder drawable on load and
        // on error. Without one, the initials are shown and the image is hidden.
        if (avatarUrl.isNotEmpty()) {
            val options = RequestOptions().placeholder(2131232209).error(2131232209).circleCrop()
            Glide.with(this)
                .load(avatarUrl)
                .apply(options)
                .into(avatarImage!!)

            avatarInitialsText?.let {
                avatarInitialsText?.visibility = View.GONE
            }
        }else{

            avatarInitialsText?.visibility = View.VISIBLE
            avatarImage?.visibility = View.INVISIBLE

        }

        flatNameText?.setText(apartmentName)

    }

    /**
     * Every stream subscribes on the io scheduler and delivers on the main thread, so handlers may
     * touch views directly. Errors are only printed.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToEvents() {
        disposablesAnim.add(
            EventBus.observe(ParticipantCountEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ event ->
                    AppLogger.log(TAG, "uid = > " + event.user?.uid)
                    // A participant-count change hides the progress bar and shows a connection
                    // message for the reported user.
                    showConnectionStatus(event.user)
                }, { it.printStackTrace() })
        )
        disposablesAnim.add(
            EventBus.observe(UserListUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A change to the user list re-applies the current mute and speaker state
                    // through resetAudioModes.
                    resetAudioModes()
                }, { it.printStackTrace() })
        )

        disposablesAnim.add(
            EventBus.observe(ConnectionStatusEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ l ->
                    l?.let {
                        // The event decides the message, whether it stays (isTimer) and how long
                        // before the timer takes over.
                        showStatusMessage(l.message, l.isTimer, it.delay)
                    }
                }, { it.printStackTrace() })
        )

        // When the call service reports that it stopped, the screen closes, and onDestroy then
        // runs returnToHome.
        disposablesAnim.add(
            EventBus.observe(ServiceStoppedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe({ finish() }, { it.printStackTrace() })
        )
    }

    /**
     * Applies the optional VoIP look, including a beta badge, background and text colors and
     * heading text. Each field is applied only when non-empty, so missing values keep the layout's
     * defaults.
     */
    private fun applyCallingScreenConfig() {
        val config = DoorUtilities.getVoipConfiguration()
        if (config != null && config.isShowBeta) {
            betaBadge?.visibility = View.VISIBLE
        } else {
            betaBadge?.visibility = View.GONE
        }

        // Every color string goes through Color.parseColor, so it must be in a form that method
        // accepts, such as "#RRGGBB".
        if (!TextUtils.isEmpty(config?.callingScreenBgColor)) {
            callingScreenLayout?.setBackgroundColor(Color.parseColor(config?.callingScreenBgColor!!))
        }
        if (!TextUtils.isEmpty(config?.callingScreenHeadingText)) {
            headingText?.text = config?.callingScreenHeadingText
        }
        if (!TextUtils.isEmpty(config?.callingScreenHeadingTextColor)) {
            headingText?.setTextColor(Color.parseColor(config?.callingScreenHeadingTextColor!!))
        }
        if (userNameText != null&&!TextUtils.isEmpty(config?.callingScreenUserNameTextColor)) {
            userNameText?.setTextColor(Color.parseColor(config?.callingScreenUserNameTextColor!!))
        }
        if (!TextUtils.isEmpty(config?.callingScreenCallTimerTextColor)) {
            callTimerText?.setTextColor(Color.parseColor(config?.callingScreenCallTimerTextColor!!))
        }
        if (!TextUtils.isEmpty(config?.callingScreenFlatNameTextColor)) {
            flatNameText?.setTextColor(Color.parseColor(config?.callingScreenFlatNameTextColor!!))
        }
        if (!TextUtils.isEmpty(config?.audioButtonTextColor)) {
            audioButtonLabel?.setTextColor(Color.parseColor(config?.audioButtonTextColor ?: null))
            audioButtonSubLabel?.setTextColor(Color.parseColor(config?.audioButtonTextColor!!))
        }
    }

    /**
     * Re-applies active states by clearing the flag and clicking the button, whose toggle sets it
     * back. For example, isMuted true becomes false, and the click runs toggleMute, which sets it
     * true, calls muteAudio(true) and draws the muted icon.
     */
    private fun resetAudioModes() {

        if (OngoingCallService.isMuted) {
            OngoingCallService.isMuted = !OngoingCallService.isMuted
            muteButton!!.performClick()
        }

        if (OngoingCallService.isSpeakerOn) {
            OngoingCallService.isSpeakerOn = !OngoingCallService.isSpeakerOn
            speakerButton!!.performClick()
        }
    }

    /**
     * Safe to call with no timer; the field is cleared so a later cancel does nothing.
     */
    private fun cancelCallTimer() {
        try {
            callTimer?.let {
                it.cancel()
                callTimer = null
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds settings for an audio-only session that starts unmuted, with video muted and
     * recording on. The call view is attached to mainView, so initViews must have run first.
     */
    fun createCallSettings(sessionId: String): CallSettings {
        val callSettings = CallSettings.CallSettingsBuilder(this, mainView).setSessionId(sessionId)
            .startWithAudioMuted(false).setAudioOnlyCall(true)
            .startRecordingOnCallStart(true)
            .startWithVideoMuted(true).build()
        return callSettings
    }

    /**
     * Acquires only when not held and releases only when held, so repeated sensor readings never
     * stack or over-release the lock.
     */
    private fun setProximityWakeLock(isNear: Boolean) {
        if (isNear) {
            if (!wakeLock!!.isHeld) {
                wakeLock!!.acquire()
            }
        } else {
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        }
    }

    /**
     * The order matters: status views are found first, extras are read before initViews uses them,
     * config styles views that now exist, and the sensors are ready before onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558452)
        betaBadge = findViewById(2131362178)
        callingScreenLayout = findViewById(2131364094)
        headingText = findViewById(2131365870)
        flatNameText = findViewById(2131365014)
        callTimerText = findViewById(2131364992)
        audioButtonLabel = findViewById(2131364971)
        audioButtonSubLabel = findViewById(2131364978)
        progressBar = findViewById(2131363826)
        avatarInitialsText = findViewById(2131365347)

        // Lets the call screen appear over the lock screen, wake the display and stay on while
        // visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )

        // Published for getActivity until onDestroy clears it.
        instance = this
        readIntentExtras()
        initViews()
        applyCallingScreenConfig()
        initPowerAndSensors()
        endCallButton!!.setOnClickListener { v: View -> endCall() }
        muteButton!!.setOnClickListener { v: View -> toggleMute() }
        speakerButton!!.setOnClickListener { v: View -> toggleSpeaker() }
        subscribeToEvents()
        // Tells other listeners the call screen is up.
        EventBus.post(CallScreenStateEvent(true))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending status timer so its ticks don't post to a destroyed activity.
        callTimer?.let {
            it.cancel()
            callTimer = null
        }
        disposablesAnim.dispose()
        // Because returnToHome calls finish(), this can launch the splash screen when the call
        // screen was the task's last activity.
        returnToHome()
        instance = null
    }

    /**
     * Hides the progress bar, then chooses a message. A user whose uid differs from the current
     * person id shows "Connected" for 1000 ms. The current person shows "<name> joined" (or "User
     * joined") for 1500 ms. With no user, text appears only when the call is connected.
     */
    private fun showConnectionStatus(user: User?) {
        try {
            progressBar?.visibility = ProgressBar.GONE
            if (user != null && user.uid != null) {
                if (user.uid != DoorUtilities.getInstance().getCurrentPersonId(this)) {
                    showStatusMessage("Connected",false, 1000)
                } else {
                    showStatusMessage("${user.name ?: "User"} joined",false, 1500)
                }
            }else{
                if(isCallConnected){
                    showStatusMessage("Ongoing call...",false, 1000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels any running timer first, so only one timer ever writes to the status text. For
     * example, ("Connected", false, 1000) shows "Connected", then after one second the text
     * follows OngoingCallService.lastEvent.
     */
    private fun showStatusMessage(message: String,isTimer:Boolean, setDelay: Long) {
        cancelCallTimer()
        callTimerText?.setText("$message")
        // With isTimer true the message stays until the next message replaces it.
        if(!isTimer) {
            startCallTimer(setDelay)
        }
    }

    private fun endCall() {
        // Passes the current active call, which may be null, to whoever ends it, then closes the
        // screen.
        EventBus.post(EndCallEvent(CometChat.getActiveCall()))
        finish()
    }

    /**
     * When this activity is the task root, for example when it was started with
     * FLAG_ACTIVITY_NEW_TASK, the splash screen is launched so closing the call leaves the app
     * open.
     */
    private fun returnToHome() {
        if (isTaskRoot()) {
            startActivity(Intent(this, DoorSplashScreen::class.java))
        }
        finish()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Do nothing.
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            // Only proximity readings change the wake lock; events from other sensors are ignored.
            if (event.sensor != null && event.sensor.type == Sensor.TYPE_PROXIMITY) {
                val values = event.values[0]
                // Readings within ±proximityThreshold and below the sensor's maximum range count
                // as near. For example, 0.0 or 3.5 is
                // near and turns the screen off, while 5.0 is far and lets it back on. Many
                // sensors report only 0 or their maximum range, so this check only splits those
                // two values.
                if (values >= -proximityThreshold && values <= proximityThreshold && values < event.sensor.maximumRange) {
                    setProximityWakeLock(true)
                } else {
                    setProximityWakeLock(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen after the call service has ended closes it instead of showing a
        // stale call.
        if (!CometUtils.getInstance().isMyServiceRunning(this, OngoingCallService::class.java)) {
            returnToHome()
        }
    }

    /**
     * Missing string extras keep the empty-string defaults; isCallConnected defaults to false.
     */
    private fun readIntentExtras() {
        if (intent != null) {
            sessionId = intent.getStringExtra(AppConstants.EXTRA_SESSION_ID)
            if (intent.getStringExtra("name") != null) userName = intent.getStringExtra("name")!!
            if (intent.getStringExtra("apartmentName") != null) apartmentName =
                intent.getStringExtra("apartmentName")!!
            if (intent.getStringExtra("avatar") != null) avatarUrl = intent.getStringExtra("avatar")!!
            isCallConnected = intent.getBooleanExtra("isCallConnected", false)
        }
    }

    /**
     * Ticks every 500 ms after the initial delay, rewriting the status text from
     * OngoingCallService.lastEvent. TimerTask runs on the timer's own thread, so the update is
     * posted to the main-thread handler.
     */
    fun startCallTimer(setDelay: Long) {
        try {
            callTimer = Timer()
            callTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    handler.post {
                        callTimerText?.setText("${OngoingCallService.lastEvent}")
                    }
                }
            }, setDelay, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Static state shared across instances: the live activity and the call handed over by
     * startCall.
     */
    companion object {
        private var instance: OngoingCallActivity? = null
        private var activeCall: Call? = null

        /**
         * Stores the call statically before launching, because only plain extras travel in the
         * intent and the Call object is read back through getCall.
         */
        fun startCall(
            context: Context,
            call: Call,
            isIncoming: Boolean,
            userName: String,
            apartmentName: String,
            avatar: String,
            isCallConnected: Boolean
        ) {
            val callIntent = Intent(context, OngoingCallActivity::class.java)
            setCall(call)
            callIntent.putExtra("isIncoming", isIncoming)
            callIntent.putExtra("name", userName)
            callIntent.putExtra("apartmentName", apartmentName)
            callIntent.putExtra("avatar", avatar)
            callIntent.putExtra("isCallConnected", isCallConnected)
            // Required when starting an activity from a non-activity context such as a service.
            callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(callIntent)
        }

        /**
         * Returns null before onCreate and after onDestroy.
         */
        fun getActivity(): OngoingCallActivity? {
            return instance
        }


        fun getCall(): Call? {
            return activeCall
        }

        /**
         * Overwrites any previously stored call; passing null clears it.
         */
        fun setCall(call: Call?) {
            activeCall = call
        }
    }
}
