/*
 * Runs speech recognition as a foreground service and shuts itself down on the first of three
 * triggers. onCreate subscribes to two event-bus events, registers a call-state listener and
 * schedules a timeout, all of which lead to releaseResources. It then enters the foreground.
 * onStartCommand needs a start intent carrying a notification ID, tag and visit ID. With those, it
 * creates a SpeechRecognizer, stores it in the shared recognizer field and hands it, with an
 * intent repeating those extras, to a listener. releaseResources and onDestroy both destroy
 * whatever recognizer the field holds at that moment.
 */
package com.app.nobrokerhood.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.DoorSplashScreen
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.SpeechModel
import com.taltefen.utils.CometUtils
import io.reactivex.disposables.CompositeDisposable
import events.CallStateEvent
import call.event.EventBus
import call.event.stopSpeechService as StopSpeechService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.SpeechResultListener as SpeechRecognitionListener
import java.util.Locale

class CustomRecognitionService : Service() {
    private val tag = "CustomRecognitionService"
    private val channelId = "CustomRecognitionServiceChannel"
    /**
     * ID of the foreground notification posted in onStartCommand; onCreate posts its own
     * notification under ID 1.
     */
    private val notificationId = 101010
    /**
     * Holds both event-bus subscriptions so onDestroy can end them together and they do not
     * outlive the service.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until a start intent with all required extras arrives, which is why every use goes
     * through a safe call.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Started-only service: binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    override fun onCreate() {
        super.onCreate()
        // Release the recognizer as soon as a phone call starts
        val disposable =
            EventBus.observe(CallStateEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { event: CallStateEvent? ->
                        if (SpeechRecognizer.isRecognitionAvailable(applicationContext)) releaseResources()
                    },
                    { throwable: Throwable -> AppLogger.error(throwable) }
                )
        // The call-state subscription is collected first so it is disposed along with the stop
        // subscription.
        disposables.add(disposable)
        // The listener asks for the stop once the resident has answered or recognition failed
        disposables.add(
            EventBus.observe(StopSpeechService::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ releaseResources() }, { throwable: Throwable -> AppLogger.error(throwable) })
        )
        // Any failure while obtaining or registering telephony is logged, and the service keeps
        // running without call detection.
        try {
            val telephonyManager =
                this.getSystemService(TELEPHONY_SERVICE) as TelephonyManager

            // API 31 and up use TelephonyCallback on the main executor; older versions use
            // PhoneStateListener. Both post the CallStateEvent handled by the first subscription.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) telephonyManager.registerTelephonyCallback(
                this.applicationContext.mainExecutor,
                CallStateCallback()
            )
            else telephonyManager.listen(PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        // Returns null when nothing is cached, in which case the default timeout below stands.
        val speechModel = DoorUtilities.getCachedObject(
            DoorAppController.getInstance(),
            "pref_enable_speech",
            "speech_to_text",
            SpeechModel::class.java
        )
        // Timeout in milliseconds. With no cached model, or a null length, it stays 60000 (60 s);
        // a cached length of 30000 gives a 30 s wait.
        var timeOut = 60000L
        speechModel?.let {
            timeOut = it.length ?: timeOut
        }
        // Stop listening once the configured timeout has elapsed
        CoroutineScope(Dispatchers.IO).launch {
            // The coroutine scope is not tied to the service, so the delay keeps running even if
            // the service has already stopped.
            delay(timeOut)
            // The running-service check means that if the service already stopped through another
            // trigger, the timeout does nothing.
            if (CometUtils.getInstance().isMyServiceRunning(
                    DoorAppController.getInstance(),
                    CustomRecognitionService::class.java
                ) && isActive && SpeechRecognizer.isRecognitionAvailable(
                    applicationContext
                )
            ) {
                releaseResources()
            }
        }
        // Before API 26 there are no channels, and onCreate never calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                channelId,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(
                NotificationManager::class.java
            )
            manager.createNotificationChannel(serviceChannel)
            val notification = NotificationCompat.Builder(this, channelId)
                .setContentTitle(resources.getString(R.string.app_name))
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .build()
            // The microphone foreground-service type is passed only on API 30 and up; older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) startForeground(
                1,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            ) else startForeground(1, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Destroys only the latest recognizer; disposing the subscriptions keeps bus events
            // from reaching the stopped service.
            if (SpeechRecognizer.isRecognitionAvailable(applicationContext)) recognizer?.destroy()
            disposables.dispose()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Starts recognition only when the notification ID is not the -1 sentinel and the tag and
     * visit ID are present. eventCategory may be null. Otherwise nothing starts and only the base
     * result is returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.debug(tag, "onStartCommand: ")
        intent?.let {
            try {
                val notification_id = it.getIntExtra("notificationID", -1)
                val notification_tag = it.getStringExtra("notificationTAG")
                val nbhVisitId = it.getStringExtra("visitId")
                val eventCategory = it.getStringExtra("eventCategory")
                if (notification_id != -1 && notification_tag != null && nbhVisitId != null) {
                    createChannel()
                    val activityIntent2 = Intent(this, DoorSplashScreen::class.java)
                    val pendingIntent = PendingIntent.getActivity(
                        this, 0, activityIntent2, PendingIntent.FLAG_MUTABLE
                    )

                    val notification = NotificationCompat.Builder(this, channelId)
                        .setContentTitle(resources.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.notification_icon)
                        .setAutoCancel(true)
                        .build()

                    // Calls startForeground again under notificationId before the microphone is
                    // used.
                    startForeground(notificationId, notification)
                    // Recognition uses the UK locale. The notification extras are copied onto this
                    // intent so the listener can read them back.
                    val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    val languageLocale: Locale = Locale.UK
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        languageLocale
                    )
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_CALLING_PACKAGE,
                        this.getPackageName()
                    )
                    speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageLocale)
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                        languageLocale
                    )
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                        languageLocale
                    )
                    speechRecognizerIntent.putExtra("notificationID", notification_id)
                    speechRecognizerIntent.putExtra("notificationTAG", notification_tag)
                    speechRecognizerIntent.putExtra("visitId", nbhVisitId)
                    speechRecognizerIntent.putExtra("eventCategory", eventCategory)

                    // Each valid start overwrites the field, so releaseResources and onDestroy
                    // destroy only the most recent recognizer.
                    recognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)
                    // The non-null assertion holds because the field was assigned on the line
                    // above.
                    val listener = SpeechRecognitionListener(recognizer!!, speechRecognizerIntent)
                    recognizer?.setRecognitionListener(listener)
                    recognizer?.startListening(speechRecognizerIntent)

                }
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
        // The base Service implementation decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Uses the same ID and name as the channel built in onCreate, so both notifications share one
     * channel.
     */
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a notification channel with a default importance level
            val channel = NotificationChannel(
                channelId,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Register the channel with the NotificationManager
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }

    }

    /**
     * Reached from a call event, a stop event or the timeout, possibly more than once. Each step
     * has its own try, so a failing destroy does not prevent leaving the foreground or stopping.
     */
    private fun releaseResources() {
        try {
            recognizer?.destroy()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        try {
            // Passing true also removes the foreground notification.
            stopForeground(true)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        try {
            // Stopping leads to onDestroy, which disposes the subscriptions and destroys the
            // recognizer once more.
            stopSelf()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Used below API 31.
     */
    class PhoneCallListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                // Ringing and off-hook both count as a call starting; the idle state is ignored.
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> {
                    EventBus.post(
                        CallStateEvent(
                            true
                        )
                    )
                }
            }
        }
    }
    /**
     * API 31+ counterpart of PhoneCallListener with the same state handling.
     */
    class CallStateCallback :
        TelephonyCallback(),
        TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> {
                    EventBus.post(
                        CallStateEvent(
                            true
                        )
                    )
                }
            }
        }
    }
}
