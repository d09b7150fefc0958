/*
 * Coordinates voice calls through the CometChat SDK: placing outgoing calls, reacting to SDK call
 * callbacks and incoming push payloads, and trading transient messages that carry ringing,
 * restricted, busy, status and ping signals between the two parties. Callers use the one instance
 * from getInstance, whose only mutable field is isEndCallUiShown. Incoming pushes enter through
 * handlePushMessageReceived, which either replies to the caller or hands the call to the ringing
 * service or a notification. Outgoing calls start in callFromCometChat, whose success path
 * registers listenToTransientMessages so the other side's replies become EventBus posts. Whether a
 * call is live is judged from CometChat.getActiveCall together with whether OngoingCallService or
 * CometRingingService is running.
 */
package com.taltefen.utils

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.telecom.TelecomManager
import android.text.TextUtils
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import api.ApiRepository

import app.util2.AppLogger
import util.CacheUtils
import app.util2.DoorUtilities
import app.util2.PerformanceTracer
import app.util2.RingtonePlayer

import prefs.PreferenceStore

import constants.CallKeys
import constants.ChatEventType

import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings
import com.cometchat.pro.core.Call
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.helpers.CometChatHelper
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.TransientMessage
import com.cometchat.pro.models.User
import com.taltefen.broadcast_receivers.VoipNotificationAction
import com.taltefen.service.CometRingingService
import com.taltefen.service.OngoingCallService
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.selrezo.chatSdk.util.NbChatUtility

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

import eventbus.RejectCallEvent as CallCancelEvent
import call.event.StopRingingService as CallEvent
import events.CallStateEvent
import eventbus.RingingStateEvent as CallUiEvent
import events.ConnectionStatusEvent
import call.event.UpdateIncomingCallNotification as EndCallUiEvent
import call.event.EventBus
import call.event.OnOppositePingArrived as PingEvent

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

@Keep
class CometUtils {

    /**
     * When true, checkAndUpdateIncomingCallNotification posts one EndCallUiEvent and resets it to
     * false, so each time it is set yields at most one post; AtomicBoolean lets different threads
     * read and write it.
     */
    val isEndCallUiShown = AtomicBoolean(false)

    companion object {
        private val myCometUtils = CometUtils()
        // Acts only on Android P and above and only with ANSWER_PHONE_CALLS granted; it ends the
        // system telephony call through TelecomManager.endCall and logs the result inside the
        // event name, e.g. end_call_status_true, or end_call_status_null when no TelecomManager is
        // obtained.
        fun endTelecomCall() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (hasCallPermission()) {
                    val telecomService =
                        DoorAppController.getInstance()?.getSystemService(Context.TELECOM_SERVICE)
                    val telecom = if (telecomService is TelecomManager) telecomService else null
                    val endCallResult = telecom?.endCall()
                    DoorUtilities.getInstance().logEventName("end_call_status_$endCallResult")
                }
            }
        }


        // Returns the single instance created with the companion, so every caller shares the same
        // isEndCallUiShown flag.
        fun getInstance(): CometUtils {
            return if (myCometUtils != null) {
                myCometUtils
            } else CometUtils()
        }

        // Checks ANSWER_PHONE_CALLS, the permission TelecomManager.endCall needs, against the
        // application context.
        fun hasCallPermission(): Boolean {
            val audioPermission = ContextCompat.checkSelfPermission(
                DoorAppController.getInstance(),
                Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED

            return audioPermission

        }

        // On P and above only CometChat's active call counts; below P a device in MODE_IN_CALL,
        // such as during a regular phone call, also counts as an active call.
        fun isCallActive(context: Context): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                CometChat.getActiveCall() != null
            else audioManager.mode == AudioManager.MODE_IN_CALL || CometChat.getActiveCall() != null
        }

        fun isAudioInCallMode(): Boolean {
            val systemService = DoorAppController.getInstance()?.getSystemService(Context.AUDIO_SERVICE)
            val tm = if (systemService is AudioManager) systemService else null
                // A missing controller or AudioManager leaves tm null, and null never equals
                // MODE_IN_CALL, so the result is then false.
                return tm?.mode == AudioManager.MODE_IN_CALL
        }
    }

    fun initCometChat() {

    }


    /**
     * Context must be non-null; a null context throws at the !! before anything is cancelled.
     */
    fun clearNotification(context: Context?, notificationId: Int) {
        val notificationManager = NotificationManagerCompat.from(context!!)
        notificationManager.cancel(notificationId)
    }


    /**
     * Reached from an UPDATE_STATUS transient message; only while an SDK call is active and
     * OngoingCallService runs, it posts a back-online banner naming the other party, e.g. when the
     * logged-in id equals the initiator's uid the receiver's name is shown. Any failure, including
     * a receiver that is not a User, is caught and logged.
     */
    fun updateCallStatus() {
        try {
            if (CometChat.getActiveCall() != null && isMyServiceRunning(
                    DoorAppController.getInstance().applicationContext, OngoingCallService::class.java
                )
            ) {
                val baseCall = CometChat.getActiveCall()
                val loggedUid =
                    DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance().applicationContext)
                val callInitiator = baseCall.callInitiator as User
                val callReceiver = baseCall.callReceiver as User
                if (callInitiator.uid == loggedUid) {
                    backToOnline(callReceiver.name)
                } else backToOnline(callInitiator.name)
            }
        } catch (e: Exception) {
            AppLogger.log("cometchat exeption", e.message)
        }
    }

    private fun backToOnline(name: String) {
        EventBus.post(ConnectionStatusEvent("$name back to Online", false, 1500))
    }

    /**
     * Reached from a PING transient message; the ping event is posted only while an SDK call is
     * active and OngoingCallService is running, otherwise it is dropped.
     */
    fun pingReceived() {
        try {
            if (CometChat.getActiveCall() != null && isMyServiceRunning(
                    DoorAppController.getInstance().applicationContext, OngoingCallService::class.java
                )
            ) EventBus.post(PingEvent(true))
        } catch (e: Exception) {
            AppLogger.log("pingReceived", "Exception e-> ${e.message}")
        }
    }

    /**
     * Reached when the other side replies BUSY: shows a toast, reports the rejection and posts the
     * cancel event. Only JSONException is caught, so other exceptions reach the caller.
     */
    fun rejectCall() {
        try {
            Toast.makeText(
                DoorAppController.getInstance()?.applicationContext, "User busy", Toast.LENGTH_SHORT
            ).show()

            DoorUtilities.getInstance().reportEvent(ChatEventType.callRejected())
            EventBus.post(CallCancelEvent("cancelled"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * If the SDK still holds an active call but OngoingCallService is not running, the call is
     * treated as stale: it is ended through CheckOldCallListener and the SDK connection is
     * dropped.
     */
    private fun checkIfActiveHoodCall() {
        if (CometChat.getActiveCall() != null) {
            val context = DoorAppController.getInstance().applicationContext
            if (!isMyServiceRunning(
                    context, OngoingCallService::class.java
                )
            ) {
                CometChat.endCall(
                    CometChat.getActiveCall().sessionId, CheckOldCallListener()
                )
                CometChat.disconnect()
            }
        }
    }

    /*Ends the active cometchat call when no ongoing call service is running*/
    fun checkForOngoingCallStatus() {
        // Unlike checkIfActiveHoodCall, this also requires network connectivity, does not
        // disconnect, and reports through EndOrphanCallListener; any exception is printed and
        // swallowed.
        try {
            val applicationContext = DoorAppController.getInstance().applicationContext
            if (DoorUtilities.getInstance().isWifiOrMobileConnected(applicationContext)
                && CometChat.getActiveCall() != null
            ) {
                if (!isMyServiceRunning(
                        applicationContext, OngoingCallService::class.java
                    )
                ) {
                    CometChat.endCall(
                        CometChat.getActiveCall().sessionId, EndOrphanCallListener()
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /*Tags the logged in cometchat user with the society id if it is missing*/
    fun updateUser(societyId: String) {
        val user: User? = CometChat.getLoggedInUser()
        if (user != null) {
            var tagList = user.tags
            // Null tags, or tags lacking societyId, replace the whole list with just societyId, so
            // other tags are dropped: tags [a, b] with society c become [c]. When the tag is
            // already present no update is sent.
            if (tagList == null || !societyId.let { tagList!!.contains(it) }) {
                tagList = listOf(societyId)
                user.tags = tagList
                CometChat.updateUser(user,
                    "YOUR_COMETCHAT_AUTH_KEY",
                    UserUpdateListener(user))
            }
        }
    }

    /**
     * this method add call listeners for Cometchat
     * */
    fun addCometChatCallListeners(context: Context) {
        // Registers one call listener under a fixed id; the passed context is captured by the
        // callbacks and later used for isCallActive, starting OngoingCallService and the busy
        // toast.
        CometChat.addCallListener("HomeActivity",
            object : CometChat.CallListener() {
                override fun onIncomingCallReceived(call: Call) {
                    // Together with the check below, ringing starts only when P2P intercom is
                    // enabled and no call is active: intercom off with no call returns here, and
                    // any case with an active call fails the next check.
                    if (!getP2PIntercomStatus() && CometChat.getActiveCall() == null)
                        return

                    if (!isCallActive(context) && CometChat.getActiveCall() == null) {
                        DoorUtilities.getInstance().reportEvent(ChatEventType.incomingCallReceived())
                        PerformanceTracer.startTrace("cometchat_incoming_call_triggered")
                        startRingingCallService(call)
                    }

                }

                // When the accepted call is not the SDK's active call, only the stop-ringing and
                // call-state events are posted and OngoingCallService is not started.
                override fun onOutgoingCallAccepted(call: Call) {
                    DoorUtilities.getInstance().reportEvent(ChatEventType.outgoingCallAccepted())
                    if (call != CometChat.getActiveCall()) {
                        EventBus.post(CallEvent(call));
                        EventBus.post(CallStateEvent(true));
                        return
                    }
                    // The receiver is cast to User only for logging; a non-User receiver throws
                    // here before the service starts.
                    val receiver: User = call.callReceiver as User
                    AppLogger.log("addCometChatCallListeners",
                        "getcallreceiver " + receiver.toString())
                    getInstance().startOngoingCallService(context)
                    EventBus.post(CallEvent(call));
                    EventBus.post(CallStateEvent(true));
                    AppLogger.log(DoorAppController.LOG_TAG, "Outgoing call accepted: $call")
                }


                // Only posts the stop-ringing event for the cancelled call; no service or
                // notification is touched here.
                override fun onIncomingCallCancelled(call: Call) {
                    EventBus.post(CallEvent(call));
                    AppLogger.log(DoorAppController.LOG_TAG,
                        "Incoming call cancelled: $call")
                }

                override fun onOutgoingCallRejected(call: Call) {
                    AppLogger.log(DoorAppController.LOG_TAG,
                        "Outgoing call rejected: $call")
                    DoorUtilities.getInstance().reportEvent(ChatEventType.outgoingCallRejected())
                    EventBus.post(CallEvent(call));
                    val receiver: User = call.callReceiver as User


                    // Handler() binds to the current thread's Looper, so this callback must run on
                    // a thread that has one; the busy toast appears 2000 ms after ringing stops.
                    val handler = Handler()
                    handler.postDelayed({ showBusyToast(context,
                        receiver) }, 2000)
                }
            })
    }

    private fun showBusyToast(context: Context?, receiver: User) {
        Toast.makeText(context, "${receiver.name} is Busy", Toast.LENGTH_SHORT).show()
    }


    /**
     * Sent by BusyPingTask every third tick: the payload carries INCOMING_CALL when P2P intercom
     * is enabled, otherwise RESTRICTED, and the caller's listenToTransientMessages turns these
     * into the ringing or restricted UI state.
     */
    fun sendTransientMessageToCaller(uid: String) {
        val transientData = JSONObject()
        try {
            if (getInstance().getP2PIntercomStatus()) {
                transientData.put(CallKeys.INCOMING_CALL, true)
            } else {
                transientData.put(CallKeys.RESTRICTED, true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendTransientMsg(uid, transientData)
    }

    /**
     * Used when a call push arrives while intercom is disabled: it always sends RESTRICTED to the
     * initiator's uid and logs an intercom-disabled event with its reason.
     */
    private fun saySomethingToCaller(baseMessage: Call) {

        val user: User = baseMessage.callInitiator as User

        val transientData = JSONObject()
        try {
            transientData.put(CallKeys.RESTRICTED, true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val eventParams = DoorUtilities.getInstance().createEventParams()
        eventParams["reason"] = "resident intercom disabled"
        DoorUtilities.getInstance()
            .logEventWithExtras(ChatEventType.intercomDisabled(), eventParams)
        sendTransientMsg(user.uid, transientData)
    }

    /**
     * Used when a call push arrives during an active call: BUSY plus the session id makes the
     * caller's transient listener run rejectCall. baseMessage must be a Call, or the cast throws.
     */
    private fun sendBusyStatusToCaller(baseMessage: BaseMessage) {

        val transientData = JSONObject()
        try {
            transientData.put(CallKeys.BUSY, true)
            transientData.put(CallKeys.SESSION_ID, (baseMessage as Call).sessionId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val user: User = (baseMessage as Call).callInitiator as User
        DoorUtilities.getInstance().reportEvent(ChatEventType.callBusy())
        sendTransientMsg(user.uid, transientData)
    }

    /**
     * Starts a Timer that first fires after 1000 ms and then every 1000 ms; BusyPingTask shares
     * the counter and cancels the Timer itself, so no reference is kept here.
     */
    fun sendTransientMessageToInitiator(baseMessage: Call) {

        val user: User = baseMessage.callInitiator as User
        val t = Timer()
        val count = Ref.IntRef()
        t.schedule(BusyPingTask(count, user, t), 1000, 1000)

    }

    /**
     * name is used as the receiver uid; the PING payload with the session id makes the receiver's
     * listener run pingReceived. Any failure, including in the send, is logged rather than thrown.
     */
    fun pingOppositeUser(call: Call, name: String?) {
        val transientData = JSONObject()
        try {
            transientData.put(CallKeys.PING, true)
            transientData.put(CallKeys.SESSION_ID, call.sessionId)
            sendTransientMsg(name, transientData)
            AppLogger.log("pingOppositeUser", "ping opposite user success : ")
        } catch (e: Exception) {
            AppLogger.log("pingOppositeUser", "ping for call status is error : ${e.message}")
        }
    }

    /**
     * The receiver type is always "user", so name must be a user uid; the send takes no callback,
     * so delivery failures are not reported here.
     */
    fun sendTransientMsg(name: String?, jsonData: JSONObject) {
        val transientMessage = TransientMessage(name, "user",
            jsonData)
        CometChat.sendTransientMessage(transientMessage)
    }

    /**
     * The stored token under "fcm_token" is registered only when the SDK is already initialized;
     * PushTokenListener only logs the outcome.
     */
    fun pushFcmToCometchat() {
        val fcmToken = PreferenceStore.getInstance().
        getString(DoorAppController.getInstance().applicationContext, "fcm_token", "")
        if (CometChat.isInitialized()) {
            CometChat.registerTokenForPushNotification(fcmToken, PushTokenListener())
        } else {
            initCometChat()
        }
    }

    /**
     * Places an outgoing audio call to the user whose uid is id; userId is only logged. It refuses
     * with a toast if any call is already active, connects the SDK, builds the metadata and
     * initiates the call.
     */
    fun callFromCometChat(
        receiverName: String,
        userId: String,
        id: String,
        apartmentId: String?,
        flatId: String?,
        flatType: String?
    ) {
        val applicationContext = DoorAppController.getInstance().applicationContext
        // isCallActive already checks getActiveCall; together these also catch, below P, a device
        // whose audio is in call mode.
        if (isCallActive(
                applicationContext
            ) || CometChat.getActiveCall() != null
        ) {
            DoorUtilities.getInstance().showToast(applicationContext.getString(R.string.msg_already_on_call),
                applicationContext)
            return
        }

        // The SDK connection is opened before initiating, because showNotification and
        // EndPushCallListener can leave it disconnected.
        CometChat.connect()
        AppLogger.logDebug("cometchat", "userId : $userId")
        AppLogger.logDebug("cometchat", "caller : $id")
        AppLogger.logDebug("cometchat", "person id : " + DoorUtilities.getInstance()
            .getCurrentPersonId(applicationContext))
        val callType: String
        callType = "audio"
        val call = Call(id, "user", callType)
        val callObject = JSONObject()
        // Optional fields are added only when non-empty; for the always-put fields, org.json's put
        // with a null value removes the key, so a null flatId leaves no FLAT_ID entry. An
        // exception stops further keys, but the call still goes ahead with partial metadata.
        try {
            val apartment = DoorUtilities.getInstance().getSelectedApartment()
            if (apartment != null && !TextUtils.isEmpty(apartment.name)) {
                callObject.put(CallKeys.APARTMENT_NAME, apartment.name)
            }
            if (!TextUtils.isEmpty(apartmentId)) {
                callObject.put(CallKeys.APARTMENT_ID, apartmentId)
            }
            if (!TextUtils.isEmpty(DoorUtilities.getInstance().getCurrentPerson(applicationContext).name)) {
                callObject.put(CallKeys.CALLER_NAME,
                    DoorUtilities.getInstance().getCurrentPerson(applicationContext).name)
            }
            if (!TextUtils.isEmpty(receiverName)) {
                callObject.put(CallKeys.RECEIVER_NAME, receiverName)
            }

            callObject.put(CallKeys.AVATAR,
                DoorUtilities.getInstance().getCurrentPerson(applicationContext).photo)

            callObject.put(CallKeys.FLAT_ID, flatId)
            callObject.put(CallKeys.FLAT_TYPE, flatType)
            callObject.put(CallKeys.SOCIETY_ID,
                DoorUtilities.getInstance().getSocietyId(applicationContext))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        call.metadata = callObject

        //initiating call now
        CometChat.initiateCall(call, object : CometChat.CallbackListener<Call>() {
            // Order matters: currentCall is set and the transient listener registered before
            // ringing starts, so the receiver's INCOMING_CALL, RESTRICTED or BUSY replies reach
            // this device during the outgoing ring; any pending VoIP notification is then cleared.
            override fun onSuccess(call: Call) {
                CometRingingService.currentCall = call
                listenToTransientMessages()
                startRingingCallService(call)
                clearNotification(DoorAppController.getInstance().applicationContext,
                    VoipNotificationAction.NOTIFICATION_ID)
                DoorUtilities.getInstance().reportEvent(ChatEventType.callInitiated())
                AppLogger.log("callFromCometChat", "Call initiated successfully: $call")
            }

            // Every failure logs an event with its reason. ERR_UID_NOT_FOUND must match exactly
            // and shows a generic toast; ERROR_USER_NOT_LOGGED_IN is matched ignoring case and
            // re-registers the user with no toast and no retry of the call.
            override fun onError(e: CometChatException) {
                val applicationContext = DoorAppController.getInstance().applicationContext
                val eventParams = DoorUtilities.getInstance().createEventParams()
                eventParams["reason"] = "due to ${e.message}"
                DoorUtilities.getInstance()
                    .logEventWithExtras(ChatEventType.callInitiationFailed(), eventParams)
                if ("ERR_UID_NOT_FOUND" == e.code) {
                    DoorUtilities.getInstance()
                        .showToast(applicationContext.getString(R.string.msg_somthing_wrong),
                            applicationContext)
                } else if ("ERROR_USER_NOT_LOGGED_IN".equals(e.code, ignoreCase = true)) {
                    ApiRepository().registerCometChatUser()
                } else {
                    DoorUtilities.getInstance()
                        .showToast(applicationContext.getString(R.string.msg_something_went_wrong),
                            applicationContext)
                    AppLogger.log("ResidentByBlockAdapter",
                        "Call initialization failed with exception: ${e.message}")
                }
            }
        })
    }

    /**
     * currentCall must be set before the service starts, because the service reads the call from
     * this static field rather than from the intent.
     */
    fun startRingingCallService(call: Call) {
        val intent = Intent(DoorAppController.getInstance().applicationContext,
            CometRingingService::class.java)

        CometRingingService.currentCall = call
        startRingingService(intent)
    }


    /**
     * Registers one message listener under a fixed id. Keys are checked in order and the first
     * match wins: INCOMING_CALL gives ringing UI, RESTRICTED restricted UI, BUSY rejectCall,
     * UPDATE_STATUS updateCallStatus and PING pingReceived; payloads with none of these are only
     * logged.
     */
    fun listenToTransientMessages() {
        CometChat.addMessageListener("DoorAppControllerTransientListener",
            object : CometChat.MessageListener() {
                override fun onTransientMessageReceived(transientMessage: TransientMessage) {
                    AppLogger.log("onTransientMessageReceived",
                        "Transient message received with data : $transientMessage")

                    val jsonObject: JSONObject = transientMessage.getData()
                    if (jsonObject.has(CallKeys.INCOMING_CALL)) {
                        try {
                            updateCometChatCallUi(true)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else if (jsonObject.has(CallKeys.RESTRICTED)) {
                        try {
                            updateCometChatCallUi(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (jsonObject.has(CallKeys.BUSY)) {

                        getInstance().rejectCall()
                    } else if (jsonObject.has(CallKeys.UPDATE_STATUS)) {
                        getInstance().updateCallStatus();
                    } else if (jsonObject.has(CallKeys.PING)) {
                        getInstance().pingReceived()
                    }
                }
            })
    }

    /**
     * By the code, true posts the RINGING state and false posts USER_RESTRICTED_VOICE_CALLS.
     */
    private fun updateCometChatCallUi(isRestricted: Boolean) {
        if (isRestricted) {
            EventBus.post(CallUiEvent(
                CallKeys.RINGING));
        } else {

            EventBus.post(
                CallUiEvent(CallKeys.USER_RESTRICTED_VOICE_CALLS))
        }
    }

    /**
     * baseMessage must be a Call, and every exception, including a bad cast or a missing alert or
     * title, is printed and swallowed. An incoming-call alert starts ringing and returns; a
     * missed-call alert ends the session and builds the notification, which is posted only when
     * hasModalOpened is true; any other alert builds a notification that is never posted.
     */
    fun showNotification(
        context: Context,
        baseMessage: BaseMessage,
        message: String,
        cometChatCallJson: JSONObject,
        hasModalOpened: Boolean,
    ) {
        try {
            val sessionId = (baseMessage as Call).sessionId
            // optString yields an empty string when the key is absent, so the title then ends in "
            // - ".
            val apartmentName = baseMessage.metadata.optString(CallKeys.APARTMENT_NAME)
            var notificationTitle = ""
            val cometChatCallFullScreenIntent: PendingIntent?
            val notiTitle = cometChatCallJson.getString("alert")
            if (notiTitle.contains("Incoming audio call")) {
                CometChat.connect()
                CometRingingService.currentCall = baseMessage
                startRingingCallService(baseMessage)
                return
            }

            if (cometChatCallJson.getString("alert").contains("Missed audio call")) {
                notificationTitle = "Missed audio call"
                // EndPushCallListener disconnects the SDK on success, which is why outgoing calls
                // reconnect first.
                CometChat.endCall(sessionId, EndPushCallListener())

                // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE
                // is added; earlier versions take only FLAG_UPDATE_CURRENT. Request code 24 keeps
                // this separate from the action intents below.
                cometChatCallFullScreenIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        DoorAppController.getInstance().applicationContext,
                        24,
                        getCallIntent("MissedCallIntent", baseMessage).putExtra("payload", message),
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                } else {
                    PendingIntent.getBroadcast(
                        DoorAppController.getInstance().applicationContext, 24,
                        getCallIntent("MissedCallIntent", baseMessage).putExtra("payload", message),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                RingtonePlayer.getInstance().stop()
            } else {
                cometChatCallFullScreenIntent = null
            }


            // The caller's name from call metadata is preferred; without it the push payload's
            // "title" is used.
            val notificationTitle2: String =
                if (baseMessage.getMetadata() != null && baseMessage.getMetadata().has(CallKeys.CALLER_NAME)) {
                    baseMessage.getMetadata().getString(
                        CallKeys.CALLER_NAME
                    )
                } else {
                    cometChatCallJson.getString("title")
                }
            // Channel id "2" is the high-importance channel made by createNotificationChannel,
            // which must exist on Android O and above for the notification to appear.
            val builder = NotificationCompat.Builder(context, "2")
                .setSmallIcon(R.drawable.ic_status_icon)
                .setContentTitle("$notificationTitle2 - $apartmentName")
                .setContentText(notificationTitle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources,
                    R.drawable.ic_call_notification_large_icon))
                .setColor(context.resources.getColor(R.color.color_202020))
                .setFullScreenIntent(cometChatCallFullScreenIntent, true)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            val notificationManager = NotificationManagerCompat.from(context)

            if (hasModalOpened) {
                if (cometChatCallJson.getString("alert").contains("Missed audio call")) {
                    // Request codes 13 and 14 and the distinct actions keep Call back and Cancel
                    // as separate PendingIntents; on S and above they are immutable, unlike the
                    // mutable full-screen intent.
                    builder.addAction(0, "Call back", PendingIntent.getBroadcast(
                        DoorAppController.getInstance().applicationContext,
                        13,
                        getCallIntent("Callback", baseMessage).putExtra("payload", message),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        else PendingIntent.FLAG_UPDATE_CURRENT
                    ))
                    builder.addAction(0, "Cancel", PendingIntent.getBroadcast(
                        DoorAppController.getInstance().applicationContext,
                        14,
                        getCallIntent("Cancel", baseMessage),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        else PendingIntent.FLAG_UPDATE_CURRENT
                    ))
                    builder.setCategory(NotificationCompat.CATEGORY_MISSED_CALL)
                    // The fixed id means a newer missed call replaces the previous notification,
                    // and a successful outgoing call clears it.
                    notificationManager.notify(VoipNotificationAction.NOTIFICATION_ID, builder.build())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An incoming-call alert goes to ApiRepository.showCallNotification, any other alert to
     * showNotification; a missing "alert" throws JSONException, which handlePushMessageReceived
     * reports as a push parse error.
     */
    private fun isCallPushTokenReceivedLate(
        baseContext: Context,
        baseMessage: BaseMessage,
        payload: String,
        data: JSONObject,
        hasModalOpened: Boolean,
    ) {
        val notiTitle = data.getString("alert")
        if (notiTitle.contains("Incoming audio call")) {
            ApiRepository().showCallNotification(baseContext,
                baseMessage,
                payload,
                data,
                hasModalOpened)
        } else {
            showNotification(baseContext, baseMessage, payload, data, hasModalOpened)
        }
    }

    /**
     * Builds an explicit intent for the VoipNotificationAction receiver carrying the session id,
     * caller name, apartment name and avatar (empty when absent). A failure inside the try, such
     * as a missing apartment name, is logged and skips the later extras in it.
     */
    private fun getCallIntent(action: String, baseMessage: Call):Intent {
        val intent = Intent(
            DoorAppController.getInstance().applicationContext,
            VoipNotificationAction::class.java)
        intent.putExtra(CallKeys.SESSION_ID, baseMessage.sessionId)
        try {
            intent.putExtra("IsDefaultCall", true)
            val callInitiator: User = baseMessage.callInitiator as User
            val callerName = callInitiator.name

            intent.putExtra("apartmentName",
                baseMessage.metadata.getString(CallKeys.APARTMENT_NAME))
            intent.putExtra("name", callerName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("avatar",
                if (baseMessage.metadata.has(CallKeys.AVATAR)) baseMessage.metadata.getString(
                    CallKeys.AVATAR) else "")
        } catch (e: java.lang.Exception) {
            AppLogger.log("getCallIntent", "getCallIntent Error: ${e.message}")
        }
        // The flag and the action are set after the try, so they hold even when building the
        // extras failed; the action is how the receiver tells Callback, Cancel and
        // MissedCallIntent apart.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = action
        return intent
    }


    /**
     * Does nothing below P. On the main dispatcher, it posts the end-call UI event once when the
     * ringing service still runs, audio is not in call mode and isEndCallUiShown is set; coroutine
     * errors are only logged through CoroutineErrorHandler.
     */
    fun checkAndUpdateIncomingCallNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
        CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            val service = DoorAppController.getInstance()
            if (service != null) {
                if (isMyServiceRunning(DoorAppController.getInstance(),
                        CometRingingService::class.java) && !CometUtils.isAudioInCallMode()
                ) {
                    if (isEndCallUiShown.get()) {
                        EventBus.post(EndCallUiEvent(true))
                        isEndCallUiShown.set(false)
                    }
                }
            }
        }
    }

    /**
     * On success LogoutListener clears the local chat data; on failure it only logs.
     */
    fun logoutFromCometChatSDK() {
        CometChat.logout(LogoutListener())
    }


    /**
     * Reads personToPersonCalling from the cached notification settings. It returns false when the
     * cache or map is missing, when the key is absent, or when the value is null or not a Boolean,
     * because the failed cast is caught.
     */
    fun getP2PIntercomStatus(): Boolean {
        try {
            val notificationSettings =
                CacheUtils.get(DoorAppController.getInstance().applicationContext,
                    "notification_settings_list", NotificationSettings::class.java)

            if (notificationSettings?.notificationSettings != null) {
                if (notificationSettings.notificationSettings!!.containsKey("personToPersonCalling")) {
                    val isIntercomEnabled =
                        notificationSettings.notificationSettings?.get("personToPersonCalling") as Boolean
                    return isIntercomEnabled
                }
            }
        } catch (e: Exception) {
            AppLogger.log("getP2PIntercomStatus", "Exception for p2p settings $e")
        }

        return false
    }


    /**
     * Returns the party that is not the logged-in person: with logged id A, initiator A and
     * receiver B the result is B. Anything else, including a logged id matching neither, yields
     * the initiator. Non-User participants make the casts throw.
     */
    fun getOppositeUserUid(call: Call): String? {
        val callInitiator = call.callInitiator as User
        val callReceiver = call.callReceiver as User
        val loggedUid =
            DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance().applicationContext)
        return if (loggedUid == callInitiator.uid) {
            callReceiver.uid
        } else callInitiator.uid
    }

    /**
     * Payloads without "message" are ignored, and nothing is done below Android M. The whole map
     * becomes jsonObject, from which "alert" is read, while "message" is parsed into an SDK
     * message.
     */
    fun handlePushMessageReceived(context: Context, data: Map<String, String?>) {
        try {

            if (data["message"] == null) {
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val jsonObject = JSONObject(data as Map<*, *>?)
                val baseMessage: BaseMessage =
                    CometChatHelper.processMessage(JSONObject(data["message"].toString()))
                if (baseMessage is Call) {
                    // An incoming-call push during an active call is answered with a BUSY
                    // transient message to the caller, and no ringing starts.
                    if (isCallActive(context)){
                        val notiTitle = jsonObject.getString("alert")
                        if (notiTitle.contains("Incoming audio call")) {
                            AppLogger.log("DoorFirebaseMessagingService", "Active call is running")
                            getInstance().sendBusyStatusToCaller(baseMessage)
                            return
                        }
                    }
                    // With intercom enabled, both branches route the push through
                    // isCallPushTokenReceivedLate with hasModalOpened true; they differ only in
                    // whether checkIfActiveHoodCall runs first.
                    if (getInstance().getP2PIntercomStatus()) {
                        if (baseMessage is Call && !isCallActive(context)) {
                            getInstance().checkIfActiveHoodCall()
                            getInstance().isCallPushTokenReceivedLate(context,
                                baseMessage,
                                data["message"] ?: "",
                                jsonObject,
                                true)
                            return
                        } else if (baseMessage is Call && isCallActive(context)) {
                            getInstance().isCallPushTokenReceivedLate(context,
                                baseMessage,
                                data["message"] ?: "",
                                jsonObject,
                                true)
                            return
                        }
                    } else {
                        // With intercom disabled, an incoming call gets a RESTRICTED reply, and
                        // any other call push, such as a missed call, is dropped without a
                        // notification.
                        val notiTitle = jsonObject.getString("alert")
                        if (notiTitle.contains("Incoming audio call")) {
                            getInstance().saySomethingToCaller(baseMessage)
                            return
                        }
                        return
                    }
                } else {
                    // Pushes that are not calls are passed to the chat module's notification
                    // handling.
                    NbChatUtility.handleNotificationIfRequired(baseMessage, jsonObject)
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught and logged as a push parse error; other exceptions
            // reach the caller.
            val eventParams = DoorUtilities.getInstance().createEventParams()
            eventParams["reason"] = "error ${e.message}"
            DoorUtilities.getInstance()
                .logEventWithExtras(ChatEventType.pushParseError(), eventParams)
            e.printStackTrace()
        }
    }

    /**
     * Wraps the data as {"eventType": ..., "eventSubType": ..., "data": {...}} before sending it
     * to the cloud function endpoint.
     */
    fun startLogToCloudFunction(eventType: String, eventSubType: String, jsonObject: JSONObject) {
        val constructMyJsonObject = constructMyJsonObject(eventType, eventSubType, jsonObject)
        ApiRepository().sendCloudFunctionEvent(constructMyJsonObject)
    }

    private fun constructMyJsonObject(
        eventType: String,
        eventSubType: String,
        data: JSONObject,
    ): JSONObject {
        val finalObject = JSONObject()
        finalObject.put("eventType", eventType)
        finalObject.put("eventSubType", eventSubType)
        finalObject.put("data", data)
        return finalObject
    }

    /**
     * On O and above it uses startForegroundService, so OngoingCallService must call
     * startForeground soon after starting or the system stops it; M to N use startService; older
     * versions only show a toast.
     */
    fun startOngoingCallService(activity: Context) {
        val intent = Intent(activity, OngoingCallService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startService(intent)
        } else {
            Toast.makeText(activity, activity.getString(R.string.msg_old_version),
                Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Same version split as startOngoingCallService, using the application context; a null intent
     * is logged and nothing starts.
     */
    private fun startRingingService(intent: Intent?) {
        if (intent == null) {
            Log.e("ring service", "Service intent null")
            return
        }
        val context = DoorAppController.getInstance().applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.startService(intent)
        } else {
            Toast.makeText(context, context.getString(R.string.msg_old_version),
                Toast.LENGTH_LONG).show()
        }
    }

    fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var serviceRunning = false
        // Since Android O getRunningServices lists only this app's own services, which is enough
        // here. The match compares className with canonicalName, which agree only for top-level
        // service classes.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (service.service.className == serviceClass.canonicalName) {
                serviceRunning = true
                break
            }
        }
        return serviceRunning
    }

    /**
     * Performs a blocking network read, so it must be called off the main thread. It returns null
     * for a null location, an IOException, or data BitmapFactory cannot decode; the connection is
     * instrumented for Firebase Performance.
     */
    fun getBitmapFromURL(location: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            if (location != null) {
                val url = URL(location)
                val connection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val `is` = connection.inputStream
                bitmap = BitmapFactory.decodeStream(`is`)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Creates channel "2", the channel used by showNotification's builder, with high importance,
     * on Android O and above only. Calling it again with the same id does not raise the importance
     * of an existing channel.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = DoorAppController.getInstance().applicationContext.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("2", name, importance)
            mChannel.description = "Description"
            val notificationManager =
                DoorAppController.getInstance().applicationContext.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * The map holds "sessionId" only while an SDK call is active, otherwise it is empty; failures
     * are logged and the map built so far is returned.
     */
    fun getEventParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        try {
            if (CometChat.getActiveCall() != null) {
                val sessionId = (CometChat.getActiveCall() as Call).sessionId
                params["sessionId"] = sessionId
            }
        } catch (e: Exception) {
            AppLogger.log("getEventParams: ", e.message.toString())
        }
        return params
    }

    fun getID(): Int {
        // Keeps only the low 32 bits of the epoch milliseconds, so the value can be negative and
        // repeats about every 49.7 days.
        return Date().time.toInt()
    }

    /**
     * Blinks the text by fading alpha 0 to 1 and back forever, after a 20 ms offset; a null view
     * is ignored.
     */
    fun setTextAndAnimation(textView: TextView?) {
        if (textView == null) return
        val anim: Animation = AlphaAnimation(0.0f, 1.0f)
        val config = DoorUtilities.getVoipConfiguration()
        anim.duration =
            if (config != null) config.callingHomeScreenBlinkMillies else 0 //You can manage the time of the blink with this parameter
        anim.startOffset = 20
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        textView.startAnimation(anim)
    }
}
