/*
 * Keeps one CometChat call alive as a foreground service, from the moment the service is created
 * with an active call until that call ends. onCreate wires everything in a fixed order: ping
 * timer, call details, EventBus subscriptions, notification and activity launch, connection
 * listener, then the call session itself. Liveness comes from two sides. A ping timer pings the
 * opposite user and watches lastPingTime, and CometChat listeners end the call on departure, error
 * or a lost participant. Every ending path goes through endCall and stopSelf, and onDestroy then
 * tears down listeners, timers, subscriptions and the notification.
 */
package com.taltefen.service

import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import call.event.OnEndCallBtnClicked as CallStateChangedEvent
import call.event.OpenOngoingCallActivity as ChannelParcelable
import events.ConnectionStatusEvent
import call.event.EventBus
import events.ParticipantCountEvent
import events.ServiceStoppedEvent
import call.event.OngoingActivitySet as StartCallRequestEvent
import call.event.OnOppositePingArrived as TimerTickEvent
import events.UserListUpdatedEvent
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import call.PhoneCallStateCallbackFactory
import call.CallConstants
import com.app.nobrokerhood.R
import constants.ChatEventType
import call.PhoneStateListenerFactory
import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.AudioMode
import com.cometchat.pro.models.User
import com.taltefen.activities.FeedbackDialogActivity
import com.taltefen.activities.OngoingCallActivity
import com.taltefen.broadcast_receivers.VoipNotificationAction
import com.taltefen.utils.CometUtils
import java.util.Timer
import java.util.TimerTask
import telephony.TelephonyCallbackFactory
import org.json.JSONObject

class OngoingCallService : Service() {
    /**
     * Holds the four EventBus subscriptions made in subscribeToEvents, and is cleared in onDestroy
     * so no handler runs against a destroyed service.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Elapsed call time, advanced once per second by the elapsed timer's background thread and
     * reset to zero whenever exactly two participants are counted or the service is destroyed.
     */
    var seconds = 0
    var minutes = 0
    lateinit var call: Call
    private val notificationId = 193
    /**
     * Set at construction, so the first 25-second silence check measures from service creation
     * until the first TimerTickEvent refreshes it.
     */
    var lastPingTime = System.currentTimeMillis()
    /**
     * Incremented once per ping-timer tick; its multiples of 5 and 25 decide when to ping and when
     * to check for silence.
     */
    private var pingCount : Int = 0
    private var telephonyManager: TelephonyManager? = null
    private var pingTimer: Timer? = null
    private var pingTask: TimerTask? = null
    private var notificationManager: NotificationManager?= null

    /**
     * True when the current person is the call's receiver, as decided in loadCallDetails; it
     * selects which metadata keys fill the peer fields and which uid gets reconnection status.
     */
    var isOutgoingCall: Boolean = false
        private set
    var isVideoCall: Boolean = false
    /**
     * Records whether the CometChat session was actually started; while false, a
     * StartCallRequestEvent retries startCallWithListener.
     */
    var isActivityReady = false
        private set

    private var peerName = ""
    private var apartmentName = ""
    private var avatarUrl = ""
    private var elapsedTimer: Timer? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The order matters: loadCallDetails must run before startForegroundNotification, because the
     * notification title and the activity launch read peerName, apartmentName and avatarUrl.
     * Without an active call the service stops itself at once, which also covers a START_STICKY
     * restart after the call is gone.
     */
    override fun onCreate() {
        super.onCreate()
        // Drops any elapsed timer left from a previous call before a new one can be started.
        cancelElapsedTimer()
        attachPhoneStateListener()
        val myCall = CometChat.getActiveCall()
        if (myCall != null) {
            // Runs before call is assigned, because startPingTimer reads the active call directly
            // from CometChat rather than from this field.
            startPingTimer()
            call = myCall
            loadCallDetails()
            subscribeToEvents()
            startForegroundNotification()
            CometUtils.getInstance().listenToTransientMessages()
            registerConnectionListener()
            // May return early if OngoingCallActivity does not exist yet; the call is then started
            // later by the StartCallRequestEvent subscription.
            startCallWithListener(call.sessionId)
        } else {
            stopSelf()
        }
    }

    /**
     * Joins the CometChat session using settings built by the ongoing-call activity, so the
     * activity must exist first. Every terminal callback (user left, call ended, error) clears
     * isVideoCall and routes to endCall. Any exception while starting is printed and swallowed,
     * which leaves isActivityReady true even though no session began.
     */
    private fun startCallWithListener(sessionId: String) {
        try {
            // Without the activity there are no call settings to build, so the flag is cleared to
            // let the event subscription retry later.
            if (OngoingCallActivity.getActivity() == null) {
                Log.d(TAG, "activity is not ready")
                isActivityReady = false
                return
            }
            isActivityReady = true
            CometChat.startCall(
                OngoingCallActivity.getActivity()!!.createCallSettings(sessionId),
                object : CometChat.OngoingCallListener() {
                    override fun onUserJoined(user: User?) {
                        DoorUtilities.getInstance().reportEvent(ChatEventType.EVENTS.userJoined())
                        user?.uid?.let {
                            Log.e("cometchat", "onUserJoined : " + it)
                        }
                        // The count decides whether the elapsed timer restarts: only a count of
                        // exactly 2 resets it to 00 : 00.
                        checkParticipantCount(user)
                    }

                    // Any participant leaving ends the whole call for this side, whatever the
                    // remaining count.
                    override fun onUserLeft(user: User?) {

                        Log.d(TAG, "onUserLeft")
                        user?.uid?.let { Log.e("user: ", it) }
                        isVideoCall = false
                        endCall()
                    }

                    override fun onUserListUpdated(userlist: MutableList<User>?) {
                        Log.e("cometchat", "onUserListUpdated: $userlist")
                        // A user-list update is what marks the call as video here; the list is
                        // forwarded unchanged to EventBus subscribers.
                        isVideoCall = true
                        EventBus.post(UserListUpdatedEvent(userlist))
                    }

                    override fun onCallEnded(call: Call?) {
                        Log.e("cometchat", "onCallEnded:...")
                        isVideoCall = false
                        DoorUtilities.getInstance().reportEvent(ChatEventType.EVENTS.callEnded())
                        endCall()
                    }

                    override fun onCallSwitchedToVideo(p0: String?, p1: User?, p2: User?) {
                        Log.d("cometchat", "onCallSwitchedToVideo")
                    }

                    override fun onUserMuted(p0: User?, p1: User?) {
                        Log.d("cometchat", "onUserMuted")
                    }

                    override fun onRecordingStarted(p0: User?) {
                        Log.d("cometchat", "onRecordingStarted")
                    }

                    override fun onRecordingStopped(p0: User?) {
                        Log.d("cometchat", "onRecordingStopped")
                    }

                    override fun onAudioModesUpdated(userlist: MutableList<AudioMode>?) {
                        Log.e("cometchat", "onAudioModesUpdated: $userlist")
                    }

                    // The error reason is reported with an empty string when the exception has no
                    // message, and the call is then ended like a normal hang-up.
                    override fun onError(p0: CometChatException) {
                        DoorUtilities.getInstance().reportEventWithReason(ChatEventType.EVENTS.startCallError(), p0.message ?: "")
                        p0.message?.let { Log.e("onstartcallError: ", it) };
                        Log.d(TAG,"on error");
                        isVideoCall = false
                        endCall()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the ping timer before delegating, so a stop requested through this object leaves no
     * timer thread pinging.
     */
    override fun stopService(name: Intent): Boolean {
        stopPingTimer()
        return super.stopService(name)
    }


    /**
     * Replaces any existing telephony listener before registering: on Android 12 (S) and later
     * through registerTelephonyCallback on the main executor, and on older versions through the
     * deprecated listen with LISTEN_SERVICE_STATE. A failure is reported as
     * telephone_attach_failed and otherwise ignored, so the call continues without phone-state
     * tracking.
     */
    private fun attachPhoneStateListener() {
        detachPhoneStateListener()
        try {
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    it.registerTelephonyCallback(
                        mainExecutor,
                        TelephonyCallbackFactory.create(PhoneCallStateCallbackFactory.create())
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.listen(PhoneStateListenerFactory.create(), PhoneStateListener.LISTEN_SERVICE_STATE)
                }
            }
        } catch (e: Exception) {
            DoorUtilities.getInstance().reportEventWithReason("telephone_attach_failed", e.message ?: "")
            AppLogger.logError(TAG, "TelephoneLister attachment failed")
            e.printStackTrace()
        }
    }


    /**
     * Rechecks the condition the ping timer already tested. With no active call the service stops;
     * with one, a gap of more than 25000 ms since the last ping is logged with the session params
     * and ends the call.
     */
    private fun verifyCallAlive() {
        val activeCall = CometChat.getActiveCall()
        if(activeCall==null) stopSelf();
        if(activeCall!=null) {
            if ((System.currentTimeMillis() - lastPingTime) > 25000L) {
                val reportParams = DoorUtilities.getInstance().getCallSessionParams();
                reportParams.put("reason", "Call ended, no ping received for 25 seconds")
                DoorUtilities.getInstance().logEventWithExtras(ChatEventType.EVENTS.callEnded(),reportParams);
                endCall()
            }
        }
    }

    /**
     * Single exit path for the call. With an active call and a network connection it asks
     * CometChat to end the session and stops the service on both success and error. With no
     * network, or no active call, it stops immediately without notifying the server. stopSelf in
     * turn triggers onDestroy cleanup.
     */
    private fun endCall() {
        if (CometChat.getActiveCall() != null) {
            if(DoorUtilities.getInstance().isWifiOrMobileConnected(this)) {
                CometChat.endCall(
                    CometChat.getActiveCall().sessionId,
                    object : CometChat.CallbackListener<Call?>() {
                        override fun onSuccess(p0: Call?) {
                            AppLogger.log(TAG, "Call Ended")
                            DoorUtilities.getInstance().reportEvent(ChatEventType.EVENTS.callEnded())
                            stopSelf()
                        }

                        override fun onError(e: CometChatException) {
                            AppLogger.log(TAG, "Error in endcall " + e.message)
                            DoorUtilities.getInstance().reportEventWithReason(ChatEventType.EVENTS.endCallError(), e.message ?: "")
                            stopSelf()
                            e.printStackTrace()
                        }
                    })
            } else {
                stopSelf()
            }
        } else stopSelf()
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the recreated
     * instance runs onCreate again and stops itself if no call is active.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_STICKY
    }

    /**
     * Fills peerName, apartmentName and avatarUrl from the ringing service's current call and the
     * call metadata. If either party is missing, the cast to User throws and the catch leaves all
     * three fields as they were.
     */
    private fun loadCallDetails() {
        try {
            val user = CometRingingService.currentCall?.callReceiver as User
            val caller = CometRingingService.currentCall?.callInitiator as User
            val callMetaData = call.metadata
            // For example, if the receiver uid equals the current person id, isOutgoingCall is
            // true and the caller's name and SOURCE_* metadata are used; otherwise the receiver's
            // name and DESTINATION_* keys are used.
            isOutgoingCall = user.uid == DoorUtilities.getInstance().getCurrentPersonId(this)
            if (isOutgoingCall) {
                peerName = caller.name
                if (callMetaData != null && callMetaData.has(CallConstants.SOURCE_APARTMENT)) {
                    apartmentName = callMetaData.getString(CallConstants.SOURCE_APARTMENT)
                }
                if (callMetaData != null && callMetaData.has(CallConstants.SOURCE_AVATAR)) {
                    avatarUrl = callMetaData.getString(CallConstants.SOURCE_AVATAR)
                }
                // A metadata name overrides the User name only when it is non-empty, so an empty
                // INITIATOR_NAME keeps the caller's display name.
                if (callMetaData != null && callMetaData.has(CallConstants.INITIATOR_NAME)) {
                    if (callMetaData.getString(CallConstants.INITIATOR_NAME).isNotEmpty()) {
                        peerName = callMetaData.getString(CallConstants.INITIATOR_NAME)
                    }
                }
            } else {
                peerName = user.name
                if (callMetaData != null && callMetaData.has(CallConstants.DESTINATION_APARTMENT)) {
                    apartmentName = callMetaData.getString(CallConstants.DESTINATION_APARTMENT)
                }
                if (callMetaData != null && callMetaData.has(CallConstants.DESTINATION_AVATAR)) {
                    avatarUrl = callMetaData.getString(CallConstants.DESTINATION_AVATAR)
                }
                if (callMetaData != null && callMetaData.has(CallConstants.RECEIVER_NAME)) {
                    if (callMetaData.getString(CallConstants.RECEIVER_NAME).isNotEmpty()) {
                        peerName = callMetaData.getString(CallConstants.RECEIVER_NAME)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "Error in initialization");
            e.printStackTrace()
        }
    }

    /**
     * All four handlers are observed on the main thread, so they touch service fields on the same
     * thread as the lifecycle callbacks. Each error handler only prints the throwable; it does not
     * resubscribe.
     */
    private fun subscribeToEvents() {
        compositeDisposable.add(
            EventBus.observe(StartCallRequestEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        if (!isActivityReady) {
                            // Retries only while the earlier start attempt found no activity, so
                            // repeated events never start the session twice.
                            startCallWithListener(call.sessionId)
                        }
                    },
                    { it.printStackTrace() }
                )
        )

        compositeDisposable.add(
            EventBus.observe(CallStateChangedEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        Log.d(TAG,"Call-> " + event.call)
                        // A null call in the event only stops the service, while a non-null one
                        // goes through endCall so the session is ended on the server first.
                        if(event.call == null){
                            stopSelf();
                        }else{
                            endCall()
                        }
                    },
                    { it.printStackTrace() }
                )
        )
        // Each TimerTickEvent refreshes lastPingTime, which is what keeps the 25-second silence
        // check in the ping timer from ending the call.
        compositeDisposable.add(
            EventBus.observe(TimerTickEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        lastPingTime = System.currentTimeMillis();
                    },
                    { it.printStackTrace() }
                )
        )
        // Relaunches the call screen for whatever call CometChat reports as active; when there is
        // none, showOngoingCallActivity does nothing.
        compositeDisposable.add(
            EventBus.observe(ChannelParcelable::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        showOngoingCallActivity(CometChat.getActiveCall())
                    },
                    { it.printStackTrace() }
                )
        )
    }

    /**
     * Mirrors attachPhoneStateListener by API level: it unregisters a callback from the same
     * factories on S and later, and sets LISTEN_NONE on older versions.
     */
    private fun detachPhoneStateListener() {
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                it.unregisterTelephonyCallback(TelephonyCallbackFactory.create(PhoneCallStateCallbackFactory.create()))
            } else {
                @Suppress("DEPRECATION")
                it.listen(PhoneStateListenerFactory.create(), PhoneStateListener.LISTEN_NONE)
            }
        }
    }

    /**
     * Cleanup runs inside one try block, so an exception at any step skips every later step. The
     * listener tags removed here must match those used when registering; the connection tag
     * matches registerConnectionListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Shown at most once per process, because feedbackShown lives in the companion object
            // and is never reset here.
            showFeedbackDialog()
            CometUtils.getInstance().clearNotification(this, notificationId)
            CometChat.removeConnectionListener("DoorAppController")
            CometChat.removeCallListener("DoorAppController")
            stopPingTimer()
            seconds = 0
            minutes = 0
            cancelElapsedTimer()
            detachPhoneStateListener()
            EventBus.post(ServiceStoppedEvent(true))
            CometChat.removeMessageListener("DoorAppControllerTransientListener")
            // clear disposes the subscriptions, and the container stays usable, unlike dispose.
            compositeDisposable.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sends a transient message with connectionKey set to true, plus the session id and the
     * current elapsed seconds and minutes, so the peer can see the call has come back online.
     * Failures are only logged.
     */
    private fun sendConnectionStatus(
        uid: String,
        connectionKey: String,
        sessionId: String
    ) {
        try {
            val connectedStatus = JSONObject()
            connectedStatus.put(connectionKey, true)
            connectedStatus.put(CallConstants.SESSION_ID, sessionId)
            connectedStatus.put("sec", seconds)
            connectedStatus.put("min", minutes)
            CometUtils.getInstance().sendTransientMsg(uid, connectedStatus)
        } catch (e: Exception) {
            Log.d(TAG , "exception in updateconectionstatus "+e.message)
        }
    }




    /**
     * Safe to call repeatedly; it cancels and forgets the timer only when one exists.
     */
    private fun cancelElapsedTimer() {
        try {
            if (elapsedTimer != null) {
                elapsedTimer?.cancel()
                elapsedTimer = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Builds the ongoing-call notification on channel "2" with a tap action and an End call
     * action, both delivered as broadcasts to VoipNotificationAction. It then promotes the service
     * to the foreground under notificationId.
     */
    private fun showOngoingNotification() {
        notificationManager =   applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        notificationManager!!.cancel(2);
        val pIntentOngoing: PendingIntent
        val pIntentEnd: PendingIntent
        // From Android 12 (S) every PendingIntent must declare mutability, so FLAG_MUTABLE is
        // added there. FLAG_UPDATE_CURRENT refreshes the session extras of an existing
        // PendingIntent with the same request code and action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntentOngoing = PendingIntent.getBroadcast(applicationContext, 888, createActionIntent("Ongoing"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            pIntentEnd =PendingIntent.getBroadcast(applicationContext, 0, createActionIntent("EndOngoingCall"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else{
            pIntentOngoing = PendingIntent.getBroadcast(applicationContext, 888, createActionIntent("Ongoing"), PendingIntent.FLAG_UPDATE_CURRENT)
            pIntentEnd =PendingIntent.getBroadcast(applicationContext, 0, createActionIntent("EndOngoingCall"), PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // setUsesChronometer makes the notification show its own running time, separate from the
        // service's seconds and minutes counters.
        val voipNoti: Notification = NotificationCompat.Builder(this, "2")
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_call_notification)
            .setColor(resources.getColor(R.color.notification_blue))
            .setContentTitle(peerName + " - " + apartmentName)
            .setContentText("Ongoing voice call")
            .setContentIntent(pIntentOngoing)
            .addAction(R.drawable.ic_end_call_notification, "End call", pIntentEnd)
            .setUsesChronometer(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pIntentOngoing)
            .setCategory(Notification.CATEGORY_CALL)
            .build()

        // From Android 10 (Q) the foreground start names the phone-call service type; older
        // versions use the untyped overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, voipNoti, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
        } else {
            startForeground(notificationId, voipNoti)
        }
    }


    @SuppressLint("LaunchActivityFromNotification")
    private fun startForegroundNotification() {
        showOngoingNotification()
        showOngoingCallActivity(call)
    }

    /**
     * Forwards the loaded peer details and flags to the activity; a null call launches nothing.
     */
    private fun showOngoingCallActivity(call: Call?) {
        if (call != null) {
            OngoingCallActivity.startCall(
                this,
                call,
                isOutgoingCall,
                peerName,
                apartmentName,
                avatarUrl,
                isVideoCall
            )
        }
    }

    /**
     * The title becomes the intent action, which VoipNotificationAction receives, and the active
     * call's session id and type travel as extras. With no active call the intent gets no action
     * or extras and the service notification is cancelled instead. Any exception is printed and
     * the intent is returned as built so far.
     */
    fun createActionIntent(title: String): Intent {
        val intent = Intent(applicationContext, VoipNotificationAction::class.java)
        try {
            if (CometChat.getActiveCall() != null) {
                intent.putExtra(CallConstants.SESSION_ID, CometChat.getActiveCall().sessionId)
                intent.putExtra("type", CometChat.getActiveCall().type)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = title
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                notificationManager!!.cancel(notificationId);
            }
            return intent
        }catch (e : Exception){
            e.printStackTrace();
            return intent;
        }
    }

    /**
     * The feedbackShown flag is set before the activity starts, so a failure while launching still
     * counts as shown.
     */
    private fun showFeedbackDialog() {
        if (!feedbackShown) {
            feedbackShown = true
            val ratingIntent = FeedbackDialogActivity.createStateIntent(this, "RATING")
            startActivity(ratingIntent)
        }
    }

    /**
     * Restarts a one-second fixed-rate timer that advances seconds and minutes on the timer
     * thread. The formatted text is posted through a Handler bound to the looper of the calling
     * thread, so lastEvent is written on that thread.
     */
    fun startElapsedTimer() {
        Log.d(TAG ,"static timer started");
        try {
            val handler = Handler()
            cancelElapsedTimer()
            elapsedTimer = Timer()
            val doTask: TimerTask = object : TimerTask() {
                override fun run() {
                    // The reset runs before the increment, so on the tick after seconds reached
                    // 60, seconds becomes 1 and minutes increases by one.
                    if (seconds == 60) {
                        seconds = 0
                        minutes += 1
                    }
                    seconds += 1
                    // Pads single digits to two: seconds 7 and minutes 0 give "00 : 07", while 12
                    // stays "12".
                    val sec = if (("" + seconds).length == 1) "0$seconds" else "" + seconds
                    val min = if (("" + minutes).length == 1) "0$minutes" else "" + minutes
                    handler.post { lastEvent = "$min : $sec" }
                }
            }
            elapsedTimer!!.scheduleAtFixedRate(doTask, 0, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Ticks every second after a one-second delay. The opposite user's uid is captured once here,
     * so every later ping goes to that uid.
     */
    fun startPingTimer(){
        val uid = CometUtils.getInstance().getOppositeUserUid(CometChat.getActiveCall());
        pingTimer = Timer();
        pingTask = object : TimerTask() {
            override fun run() {
                // The log shows the count before the post-increment, so the first tick leaves
                // pingCount at 1.
                Log.d("AppInBackground: ", "${pingCount++}")

                // Every fifth tick, roughly every 5 seconds, the opposite user is pinged if a call
                // is still active.
                if(pingCount % 5 ==0){
                    if(CometChat.getActiveCall()!=null)
                        CometUtils.getInstance().pingOppositeUser(CometChat.getActiveCall(), uid);
                }

                // Every 25th tick the silence gap is tested. For example, if the last ping arrived
                // 26000 ms ago, verifyCallAlive runs and ends the call; at 20000 ms nothing
                // happens until the next 25-tick check.
                if(pingCount % 25 == 0){
                    if((System.currentTimeMillis() - lastPingTime) > 25000){
                        verifyCallAlive()
                    }
                }
            }
        }
        pingTimer!!.schedule(pingTask, 1000, 1000)
    }

    /**
     * Cancels the timer thread and drops the reference; pingTask is kept but cannot run again
     * without a new timer.
     */
    fun stopPingTimer(){
        if(pingTimer!=null) {
            pingTimer!!.cancel();
            pingTimer = null
        }
    }

    /**
     * Registers the connection listener under the "DoorAppController" tag that onDestroy removes.
     * Caller, receiver and the call object are captured at registration, so later status messages
     * always target these two parties and this session id. If there is no active call, the casts
     * or access throw and no listener is registered.
     */
    private fun registerConnectionListener() {
      try {
          val currentCall = CometChat.getActiveCall();
          val caller = currentCall.callInitiator as User
          val receiver = currentCall.callReceiver as User;
          CometChat.addConnectionListener("DoorAppController",object : CometChat.ConnectionListener {
              override fun onConnected() {
                  AppLogger.log("cometchat status ", "onConnected")
                  if (CometChat.getActiveCall() != null) {
                     try{
                         CometChat.getCallParticipantCount(CometChat.getActiveCall()?.sessionId!!, "DEFAULT", object : CometChat.CallbackListener<Int>() {
                             override fun onSuccess(p0: Int?) {
                                 // After reconnecting, at least two participants keep the call
                                 // going. For example, a count of 1 means the peer is gone and the
                                 // call is ended.
                                 if (p0 !=null && p0 >= 2) {
                                     if (isOutgoingCall) {
                                         //Code to send onconnected status to caller
                                         sendConnectionStatus(caller.uid, CallConstants.BACK_TO_ONLINE, currentCall.sessionId)
                                     } else {
                                         //Code to send onconnected status to receiver
                                         sendConnectionStatus(receiver.uid, CallConstants.BACK_TO_ONLINE, currentCall.sessionId)
                                     }
                                     // The status is sent to the caller when isOutgoingCall is
                                     // true and to the receiver otherwise, and subscribers then
                                     // get a CONNECTED event carrying 1500L.
                                     EventBus.post(ConnectionStatusEvent(CallConstants.CONNECTED, false,1500L))
                                 } else {
                                     endCall()
                                 }
                             }

                             override fun onError(p0: CometChatException?) {
                                 AppLogger.log(
                                     TAG,
                                     "Error while getting the users count in a call " + p0?.getLocalizedMessage()
                                 )
                             }
                         })
                     }catch (e : Exception){
                         e.printStackTrace();
                     }
                  }
              }

              // While reconnecting, subscribers get RE_CONNECTING with the flag true; a disconnect
              // posts the same status with false plus a short toast.
              override fun onConnecting() {
                  AppLogger.log("cometchat status ", "onConnecting")
                  EventBus.post(ConnectionStatusEvent(CallConstants.RE_CONNECTING, true, 1500L))
              }

              override fun onDisconnected() {
                  AppLogger.log("cometchat status ", "onDisconnected")
                  try {
                      EventBus.post(ConnectionStatusEvent(CallConstants.RE_CONNECTING, false,1500L))
                      Toast.makeText(this@OngoingCallService,"Internet Disconnected",Toast.LENGTH_SHORT).show();
                  }catch (e : Exception){
                      e.printStackTrace();
                  }
              }

              override fun onFeatureThrottled() {
                  AppLogger.log("cometchat status ", "onFeatureThrottled")
              }

          })
      }catch (e : Exception){
          e.printStackTrace();
      }
    }

    /**
     * Asks CometChat how many are in the session held by OngoingCallActivity. If that activity has
     * no call, the non-null assertion throws and the catch skips the request.
     */
    private fun checkParticipantCount(user: User?) {
        try {
            CometChat.getCallParticipantCount(
                OngoingCallActivity.getCall()?.sessionId!!,
                "DEFAULT",
                object : CometChat.CallbackListener<Int>() {
                    override fun onSuccess(p0: Int?) {
                        AppLogger.log(TAG, "getCallParticipantCount -> $p0")
                        // Only exactly two participants restart the elapsed time from zero and
                        // notify subscribers with the joining user; counts of 1 or 3 change
                        // nothing.
                        if (p0 == 2) {
                                cancelElapsedTimer()
                                seconds = 0
                                minutes = 0
                                startElapsedTimer()
                            EventBus.post(ParticipantCountEvent(user))
                        }
                    }

                    override fun onError(p0: CometChatException?) {
                        AppLogger.log(
                            TAG,
                            "Error while getting the users count in a call " + p0?.getLocalizedMessage()
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Process-wide state shared with other components; it survives this service instance, so
     * values such as feedbackShown carry over to the next call in the same process.
     */
    companion object {

        private val TAG = javaClass.name;
        /**
         * Latest formatted elapsed time, such as "01 : 05", written by the elapsed timer.
         */
        var lastEvent = ""
        var isCallActive = false
        var isCallConnected = false
        var feedbackShown = false
        var isMuted = false
        var isSpeakerOn = false
    }
}
