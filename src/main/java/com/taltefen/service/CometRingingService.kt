/*
 * Runs the ringing phase of a call held in the companion's currentCall as a foreground service. In
 * onCreate it attaches a phone-state listener, starts a 45-second self-stop timer, works out the
 * call's direction, fills the name, apartment and avatar fields from the call, subscribes to
 * event-bus events and then starts ringing. Incoming calls use RingtonePlayer and a full-screen
 * notification; outgoing calls use CallAudioManager and a low-priority notification. Both paths
 * launch CometRingingActivity. Event-bus messages accept or reject the call through CometChat,
 * stop the service, reopen the activity or rebuild the notification. Notification buttons send
 * broadcasts to VoipNotificationAction. onDestroy undoes the audio, ringtone, notification,
 * listeners, subscriptions and observer, and posts CallEndedEvent.
 */
package com.taltefen.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import call.CallConstants
import constants.ChatEventType
import call.PhoneCallStateCallbackFactory
import call.PhoneStateListenerFactory
import app.callaudio.AudioRouteController
import app.callaudio.CallAudioManager
import call.event.AnswerIncomingCall as AcceptCallEvent
import events.CallEndedEvent
import call.event.UpdateIncomingCallNotification as DisconnectEvent
import call.event.EventBus
import eventbus.RejectCallEvent
import eventbus.RingingStateEvent
import call.event.OpenCallRingingActivity as StartActivityEvent
import call.event.StopRingingService as StopServiceEvent
import settings.SettingsObserver
import telephony.TelephonyCallbackFactory
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.PerformanceTracer
import app.util2.RingtonePlayer
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.User
import com.taltefen.activities.CometRingingActivity
import com.taltefen.broadcast_receivers.VoipNotificationAction
import com.taltefen.utils.CometUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class CometRingingService : Service() {

    /**
     * Call direction, read by nearly every branch below. determineCallDirection sets it to true
     * when the local user is the call's receiver. onStartCommand may later override it from the
     * "callType" extra.
     */
    private var incomingCall = false
    /**
     * Assigned only inside the two show*Notification methods, so reading it before either has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager
    /**
     * Created only on the incoming path. It stays null for outgoing calls, so onDestroy skips
     * unregistering it.
     */
    private var settingsObserver: SettingsObserver? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Created only by initRingtone, which runs only for outgoing calls. For incoming calls it
     * stays null: the RingingStateEvent handler then does nothing, and resetAudioMode ends in its
     * empty catch.
     */
    var audioManager: CallAudioManager? = null
        private set
    private var ringtoneUri: Uri? = null
    private var audioResetPending = false
    /**
     * Display fields start as empty strings. resolveCallerName fills them, and they feed the
     * notification titles and every CometRingingActivity launch.
     */
    private var callerName: String = ""
    private var apartmentName: String = ""
    private var avatarUrl: String = ""
    /**
     * Holds every event-bus subscription made in subscribeToEvents. It is disposed once in
     * onDestroy, which ends all handlers together.
     */
    private val disposables = CompositeDisposable()

    /**
     * The null check makes repeated calls harmless: audio focus is requested once, when the
     * manager is first created.
     */
    private fun initRingtone() {
        if (audioManager == null) {
            val context = DoorAppController.getInstance()
            audioManager = CallAudioManager(context.applicationContext)
            audioManager!!.requestFocus()
            val ringerSoundPath =
                "android.resource://" + context.applicationContext.packageName + "/${R.raw.ringing_incoming}"
            ringtoneUri = Uri.parse(ringerSoundPath)
        }
    }

    /**
     * Each subscription subscribes on the io scheduler but delivers on the main thread. Handlers
     * can therefore call stopSelf, startForeground and startActivity directly. Subscriptions must
     * exist before startRinging so that events fired by the launched activity are caught.
     */
    private fun subscribeToEvents() {
        disposables.add(
            EventBus.observe(StopServiceEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppLogger.info("RingingService", "destroy the service")
                    // Stopping here leads to onDestroy, where all audio, notification and listener
                    // cleanup happens.
                    stopSelf()
                }, { t -> t.printStackTrace() })

        )

        disposables.add(
            EventBus.observe(StartActivityEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        // Relaunches the ringing screen with the same call and display fields. If
                        // currentCall is null, the !! throws and the surrounding catch only prints
                        // it.
                        CometRingingActivity.start(
                            this,
                            currentCall!!,
                            incomingCall,
                            callerName,
                            apartmentName,
                            avatarUrl
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, { t -> t.printStackTrace() })

        )

        disposables.add(
            EventBus.observe(RejectCallEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    try {
                        // Both the success and the error callback call stopSelf, so a reject
                        // request ends ringing even when the server call fails. event.status is
                        // passed through unchanged as the reject status.
                        CometChat.rejectCall(
                            currentCall!!.sessionId,
                            event.status,
                            object : CometChat.CallbackListener<com.cometchat.pro.core.Call>() {
                                override fun onSuccess(call: com.cometchat.pro.core.Call?) {
                                    AppLogger.info("CometChat", "call rejected$call")
                                    // Only the calling side (outgoing) reports the callRejected
                                    // analytics event.
                                    if (!incomingCall) {
                                        DoorUtilities.getInstance()
                                            .reportEvent(ChatEventType.callRejected())
                                    }
                                    stopSelf()
                                }

                                override fun onError(e: CometChatException) {
                                    Log.d("CometChat", "call rejected exception $e")
                                    // The failure event carries the current call-session
                                    // parameters plus a "reason" entry holding the exception
                                    // message.
                                    val extras: MutableMap<String, String?> =
                                        DoorUtilities.getInstance().getCallSessionParams()
                                    extras["reason"] = e.message.toString()
                                    DoorUtilities.getInstance()
                                        .logEventWithExtras(ChatEventType.callRejectFailed(), extras)
                                    stopSelf()
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, { t -> t.printStackTrace() })
        )

        disposables.add(
            EventBus.observe(AcceptCallEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        // Does nothing when no call is set. Note that accepting does not stop this
                        // service; it ends through another stop event or the 45-second timer.
                        currentCall?.let {
                            CometChat.acceptCall(it.sessionId,
                                object : CometChat.CallbackListener<com.cometchat.pro.core.Call>() {
                                    override fun onSuccess(call: com.cometchat.pro.core.Call) {
                                        // When CometUtils reports audio in call mode, its telecom
                                        // call is ended before the CometChat call takes over.
                                        if (CometUtils.isAudioInCallMode()) {
                                            CometUtils.endTelecomCall()
                                        }
                                        Log.d("OutgoingCallService", call.toString())
                                        // Both OngoingCallService flags are cleared before that
                                        // service is started, so it begins from a not-active,
                                        // not-connected state.
                                        OngoingCallService.isCallActive = false
                                        OngoingCallService.isCallConnected = false
                                        CometUtils.getInstance()
                                            .startOngoingCallService(this@CometRingingService)
                                        DoorUtilities.getInstance()
                                            .reportEvent(ChatEventType.callAccepted())
                                    }

                                    // On failure the error is only logged with session extras;
                                    // ringing continues until another path stops the service.
                                    override fun onError(e: CometChatException) {
                                        Log.e(
                                            "OutgoingCallService",
                                            "onErrorAccept: ${e.message} ${e.code}"
                                        )
                                        val extras: MutableMap<String, String?> =
                                            DoorUtilities.getInstance().getCallSessionParams()
                                        e.message?.let { extras["reason"] = it }
                                        DoorUtilities.getInstance()
                                            .logEventWithExtras(
                                                ChatEventType.callAcceptFailed(),
                                                extras
                                            )
                                    }
                                })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, { t -> t.printStackTrace() })


        )
        disposables.add(
            EventBus.observe(RingingStateEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (event != null) {
                        // Only the RINGING state changes anything: audio is switched to the
                        // RINGING route.
                        if (event.state == CallConstants.RINGING) {
                            audioManager?.startCall(AudioRouteController.AudioRouteType.RINGING)
                        }
                    }
                }, { t -> t.printStackTrace() })
        )

        disposables.add(
            EventBus.observe(DisconnectEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Rebuilds and re-posts the incoming notification under the same foreground
                    // id. This lets the end-call view appear once isAudioInCallMode becomes true.
                    showIncomingNotification()
                })
        )
    }

    /**
     * Mirrors attachPhoneListener by SDK level: API 31+ unregisters a TelephonyCallback, while
     * older versions pass LISTEN_NONE to listen.
     */
    private fun unregisterPhoneListener() {
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager?.unregisterTelephonyCallback(
                TelephonyCallbackFactory.create(
                    PhoneCallStateCallbackFactory.create()
                )
            )
        } else
            telephonyManager!!.listen(
                PhoneStateListenerFactory.create(),
                PhoneStateListener.LISTEN_NONE
            )
    }

    private fun notifyInitiatorTransient() {
        // Only the receiving side messages the initiator, so this must run after
        // determineCallDirection has set incomingCall.
        if (incomingCall && currentCall != null) {
            CometUtils.getInstance().sendTransientMessageToInitiator(currentCall!!)
        }
    }

    private fun startRinging() {
        try {
            if (incomingCall) {
                registerSettingsObserver()
                RingtonePlayer.getInstance().play()
                showIncomingNotification()
            } else {
                // initRingtone must come first, because setInCommunication dereferences
                // audioManager with !!.
                initRingtone()
                setInCommunication()
                showOutgoingNotification()
            }
            // Both directions launch the activity after their notification is posted. An exception
            // from any step above is logged and skips the launch.
            CometRingingActivity.start(
                this,
                currentCall!!,
                incomingCall,
                callerName,
                apartmentName,
                avatarUrl
            )

        } catch (ex: Exception) {
            AppLogger.info("Ringing service", "Exception while starting service " + ex.message)
            ex.printStackTrace()
        }
    }

    private fun setInCommunication() {
        audioManager!!.startCall(AudioRouteController.AudioRouteType.IN_COMMUNICATION)
    }

    private fun startAutoStopTimer() {
        // The coroutine is started without keeping its Job. After 45000 ms (45 seconds) it stops
        // the service whether or not the call was answered.
        CoroutineScope(Dispatchers.Default).launch {
            delay(45000L)
            try {
                stopSelf()
            } catch (ex: Exception) {
                AppLogger.info("RingingService", "exception " + ex.message)
            }
        }
    }

    /**
     * disableSpeaker is passed straight to stopCall; onDestroy passes true. Any exception,
     * including a null audioManager, is swallowed.
     */
    private fun resetAudioMode(disableSpeaker: Boolean) {
        try {
            audioManager!!.stopCall(disableSpeaker)
            audioResetPending = false
        } catch (ignored: Exception) {
        }
    }

    private fun registerSettingsObserver() {
        // Handler() binds to the calling thread's looper, which is the main thread because this
        // runs from onCreate. Passing true for notifyForDescendants means a change to any system
        // setting reaches the observer.
        settingsObserver = SettingsObserver(this, Handler())
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true, settingsObserver!!
        )
    }

    private fun attachPhoneListener() {
        try {
            // API 31+ registers a TelephonyCallback on the main executor; older versions listen
            // for LISTEN_SERVICE_STATE. Failures are logged, not rethrown, so onCreate continues
            // with the next step.
            telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager?.registerTelephonyCallback(
                    (mainExecutor),
                    TelephonyCallbackFactory.create(PhoneCallStateCallbackFactory.create())
                )
            } else
                telephonyManager!!.listen(
                    PhoneStateListenerFactory.create(),
                    PhoneStateListener.LISTEN_SERVICE_STATE
                )
        } catch (ex: java.lang.Exception) {
            AppLogger.error("OutgoingCallService", "TelephoneLister attachment failed")
            ex.printStackTrace()
        }
    }

    /**
     * Start-only service; binding is not supported.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // All setup depends on currentCall being set before the service is started. The order
        // matters: direction is resolved before names, the initiator message and ringing, and
        // subscriptions are made before the activity launches.
        if (currentCall != null) {
            PerformanceTracer.stopTrace()
            // 1. Attach phone listener
            attachPhoneListener()

            // 2. Start the auto-stop timer
            startAutoStopTimer()

            // 3. Resolve call direction and the other party's details
            determineCallDirection()
            // Also runs again in onStartCommand, after the callType extra may have changed
            // incomingCall.
            resolveCallerName()

            // 4. Notify initiator
            notifyInitiatorTransient()

            // 5. Set up event bus listeners
            subscribeToEvents()

            // 6. Start the incoming/outgoing call UI and launch CometRingingActivity
            startRinging()
        } else {
            // Without a call, no listener, timer, notification or subscription is set up.
            AppLogger.info("Ringing service", "call object is empty")
        }
    }

    @SuppressLint("LaunchActivityFromNotification")
    private fun showIncomingNotification() {
        notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears notification id 2 before posting the call notification under
        // CallConstants.INCOMING_NOTIFICATION_ID on channel "2".
        notificationManager.cancel(2)
        // FLAG_IMMUTABLE is combined with FLAG_UPDATE_CURRENT because PendingIntents on API 31+
        // must declare their mutability.
        val fullScreenPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            889,
            buildActionIntent("IncomingCallIntent"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, "2")
        val notificationLayout = RemoteViews(packageName, R.layout.incoming_call_notification)
        notificationLayout.setTextViewText(
            R.id.notification_title,
            "$callerName - $apartmentName"
        )
        notificationLayout.setTextViewText(R.id.notification_text, "Incoming audio call")

        // Decline and Answer both use request code 0 but carry different actions.
        // Intent.filterEquals therefore treats them as two separate PendingIntents, and neither
        // overwrites the other.
        notificationLayout.setOnClickPendingIntent(
            R.id.decline_call,
            PendingIntent.getBroadcast(
                this, 0, buildActionIntent("Decline"), PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // In call mode, show the end-call view in place of the call actions
        if (CometUtils.isAudioInCallMode()) {
            // In call mode, the answer/decline row is hidden and the end-call-in-progress view
            // shown. The shared isEndCallUiShown flag records this.
            notificationLayout.setViewVisibility(R.id.action_buttons, View.GONE)
            notificationLayout.setViewVisibility(R.id.end_call_in_progress, View.VISIBLE)
            CometUtils.getInstance().isEndCallUiShown.set(true)
        }

        notificationLayout.setOnClickPendingIntent(
            R.id.answer_call, PendingIntent.getBroadcast(
                this,
                0,
                buildActionIntent("Answer"),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        builder.setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_menu_videocam)
            .setColor(resources.getColor(R.color.colorBlack))
            .setContentTitle("$callerName - $apartmentName")
            .setContentText("Incoming audio call")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .setCategory("call")

        // The first and last branches are identical, so the custom layout is used on every level
        // above M. For example, SDK 28 falls to the else branch and SDK 23 gets the BigTextStyle
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setCustomContentView(notificationLayout)
            builder.setCustomBigContentView(notificationLayout)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.setBigContentTitle("$callerName - $apartmentName")
            bigTextStyle.setSummaryText("Incoming audio call")
            builder.setStyle(bigTextStyle)
        } else {
            builder.setCustomContentView(notificationLayout)
            builder.setCustomBigContentView(notificationLayout)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the service declares the phone-call foreground type. Calling
            // startForeground again with the same id replaces the posted notification.
            startForeground(
                CallConstants.INCOMING_NOTIFICATION_ID,
                builder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
            )
        } else {
            startForeground(CallConstants.INCOMING_NOTIFICATION_ID, builder.build())
        }

    }

    /**
     * Incoming calls take the initiator's name and the SOURCE_* metadata keys; outgoing calls take
     * the receiver's name and the DESTINATION_* keys. A non-empty INITIATOR_NAME or RECEIVER_NAME
     * overrides the user's name. Missing keys leave the previous values, which are empty strings
     * on the first run. For example, for an incoming call whose metadata has SOURCE_APARTMENT set
     * and INITIATOR_NAME empty, callerName stays the initiator's name, apartmentName is filled and
     * avatarUrl stays empty.
     */
    private fun resolveCallerName() {
        currentCall?.let {
            val loggedInUser = it.callInitiator as User
            val theOtherUser = it.callReceiver as User

            val metaDataObj: JSONObject? = it.metadata
            if (incomingCall) {
                callerName = loggedInUser.name
                metaDataObj?.let { obj ->
                    if (obj.has(CallConstants.SOURCE_APARTMENT)) {
                        apartmentName = obj.getString(CallConstants.SOURCE_APARTMENT)
                    }
                    if (obj.has(CallConstants.SOURCE_AVATAR)) {
                        avatarUrl = obj.getString(CallConstants.SOURCE_AVATAR)
                    }
                    if (obj.has(CallConstants.INITIATOR_NAME) && !obj.getString(CallConstants.INITIATOR_NAME)
                            .isNullOrEmpty()
                    ) {
                        callerName = obj.getString(CallConstants.INITIATOR_NAME)
                    }
                }
            } else {
                callerName = theOtherUser.name
                metaDataObj?.let { obj ->
                    if (obj.has(CallConstants.DESTINATION_APARTMENT)) {
                        apartmentName = obj.getString(CallConstants.DESTINATION_APARTMENT)
                    }
                    if (obj.has(CallConstants.DESTINATION_AVATAR)) {
                        avatarUrl = obj.getString(CallConstants.DESTINATION_AVATAR)
                    }
                    if (obj.has(CallConstants.RECEIVER_NAME) && !obj.getString(CallConstants.RECEIVER_NAME)
                            .isNullOrEmpty()
                    ) {
                        callerName = obj.getString(CallConstants.RECEIVER_NAME)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // One try wraps all cleanup steps, so an exception in an early step skips every later one.
        super.onDestroy()
        try {
            resetAudioMode(true)
            RingtonePlayer.getInstance().stop()
            // The notification is cleared by the id that matches the direction used when it was
            // posted.
            if (incomingCall) {
                CometUtils.getInstance()
                    .clearNotification(this, CallConstants.INCOMING_NOTIFICATION_ID)
            } else {
                CometUtils.getInstance()
                    .clearNotification(this, CallConstants.OUTGOING_NOTIFICATION_ID)
            }
            // Tells other listeners that the call ended before this service's own listeners and
            // subscriptions are removed.
            EventBus.post(CallEndedEvent(true))
            unregisterPhoneListener()
            disposables.dispose()
            if (settingsObserver != null) {
                DoorAppController.getInstance().applicationContext.contentResolver
                    .unregisterContentObserver(settingsObserver!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun determineCallDirection() {

        // The call is incoming when the receiver's uid matches the current person id.
        val otherUser = currentCall?.callReceiver as User

        incomingCall = otherUser.uid == DoorUtilities.getInstance().getCurrentPersonId(this)
    }

    @SuppressLint("LaunchActivityFromNotification")
    private fun showOutgoingNotification() {

        notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same id-2 clearing and channel "2" as the incoming notification. It is posted
        // under CallConstants.OUTGOING_NOTIFICATION_ID.
        notificationManager.cancel(2)

        // Tapping the notification broadcasts "Outgoing" with request code 889; the "End call"
        // button broadcasts "DismissCall" with request code 0.
        val fullScreenPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            889,
            buildActionIntent("Outgoing"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val pendingDismissIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            buildActionIntent("DismissCall"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification =
            NotificationCompat.Builder(this, "2").setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_menu_videocam)
                .setColor(resources.getColor(R.color.colorBlack))
                .setContentTitle("Outgoing call with $callerName")
                .setContentText(CallConstants.OUTGOING_CONTENT_TEXT).addAction(
                    R.drawable.ic_call_end_white_24dp, "End call", pendingDismissIntent
                ).setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(fullScreenPendingIntent)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                CallConstants.OUTGOING_NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
            )
        } else {
            startForeground(CallConstants.OUTGOING_NOTIFICATION_ID, notification)
        }
    }

    private fun buildActionIntent(action: String): Intent {
        val appController = DoorAppController.getInstance()
        // Builds an explicit broadcast to VoipNotificationAction. The action string is the only
        // thing that tells the receiver which button or notification was used.
        val intent = Intent(appController.applicationContext, VoipNotificationAction::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = action
        return intent
    }

    /**
     * Runs after onCreate for each start request. A "callType" extra equal to the INCOMING enum
     * name sets incomingCall to true, and any other value sets it to false, even though onCreate
     * has already chosen the notification and audio path. Names are then resolved again for the
     * new direction.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            if (it.hasExtra("callType")) {
                incomingCall = it.getStringExtra("callType") == CallConstants.CallType.INCOMING.name
            }
        }
        resolveCallerName()
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * Shared static slot that must be set before the service is started. onCreate and the
         * event handlers read it, and this class never assigns it.
         */
        var currentCall: com.cometchat.pro.core.Call? = null
    }


}
