package app.util2

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import ClickListeners.ApiCallback
import call.event.EventBus
import call.event.stopSpeechService as StopSpeechService
import com.android.volley.VolleyError
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.models.SpeechModel
import com.app.nobrokerhood.notifications.DoorFirebaseMessagingService
import com.app.nobrokerhood.services.CustomRecognitionService
import com.taltefen.utils.CometUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.DoorUtilities
import app.util2.DoorUtilities as AppUtils

/**
 * A class that implements [RecognitionListener] to handle speech recognition events.
 * It processes speech input, determines user intent (allow/deny), and interacts with services accordingly.
 *
 * @param recognizer The [SpeechRecognizer] instance used for voice recognition.
 * @param intent The [Intent] used to restart listening and carrying the notification extras.
 */
class SpeechResultListener(
    private val recognizer: SpeechRecognizer?,
    private val intent: Intent?
) : RecognitionListener {

    // Log tag for debugging
    private val logTag = "CustomRecognitionListener"

    /**
     * Recognition callbacks that need no handling.
     */
    override fun onBeginningOfSpeech() {}
    override fun onBufferReceived(buffer: ByteArray) {}
    override fun onEndOfSpeech() {}
    override fun onEvent(eventType: Int, params: Bundle) {}
    override fun onPartialResults(partialResults: Bundle) {}

    /**
     * Called when the system is ready to start listening for speech.
     */
    override fun onReadyForSpeech(params: Bundle) {}

    /**
     * Called when the final speech recognition result is available.
     *
     * @param results A [Bundle] containing the speech recognition results.
     */
    override fun onResults(results: Bundle) {
        // Recognised phrases are appended here from inside the coroutine and joined with no
        // separator, so ["yes", "yes please"] becomes "yesyes please".
        var recognisedText = ""

        // Retrieve speech recognition results
        val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

        // If the result carries no match list, nothing is scored and listening is not restarted.
        if (matches != null) {
            try {
                // Launch a coroutine to process the recognized speech
                CoroutineScope(Dispatchers.Default).launch {
                    // Join all the matched strings into a single string
                    for (str in matches) {
                        recognisedText += str
                    }

                    // Fetch user-defined speech mapping
                    val speechModel = DoorUtilities.getCachedObject(
                        DoorAppController.getInstance(),
                        "pref_enable_speech",
                        "speech_to_text",
                        SpeechModel::class.java
                    )

                    // Each default list is used when no cached model exists or that model's list
                    // is null.
                    val allowList = speechModel?.allow ?: listOf("allow", "approve", "ok", "yes")
                    val denyList = speechModel?.deny ?: listOf("deny", "no")

                    // Compute similarity scores for allow/deny keywords, scoring each alternative
                    // on its own and keeping the best one
                    val allowScore = matches.maxOfOrNull { maxSimilarity(it, allowList) } ?: 0.0
                    val denyScore = matches.maxOfOrNull { maxSimilarity(it, denyList) } ?: 0.0
                    // "Collect Parcel" competes with both lists, so speech closest to it triggers
                    // neither action and listening restarts.
                    val collectParcelScore = matches.maxOfOrNull { similarity(it, "Collect Parcel") } ?: 0.0

                    // Determine user intent and trigger corresponding action
                    when {
                        // Comparisons are strict, so a zero score or a tie with any other score
                        // falls through to the restart branch. For "yes", allow scores 1.0 and
                        // "no" scores (3 - 3) / 3 = 0.0.
                        denyScore > 0 && denyScore > allowScore && denyScore > collectParcelScore -> {
                            denyVisit()
                        }
                        allowScore > 0 && allowScore > denyScore && allowScore > collectParcelScore -> {
                            allowVisit()
                        }
                        else -> {
                            // SpeechRecognizer must be driven from the main thread, so the restart
                            // is switched off the Default dispatcher.
                            withContext(Dispatchers.Main) {
                                recognizer?.cancel()
                                recognizer?.startListening(intent)
                            }
                        }
                    }

                    AppLogger.logDebug(logTag, recognisedText)
                }
            } catch (e: Exception) {
                DoorUtilities.getInstance().logEventName("CustomListenerOnResult_${e.message}")
                AppLogger.logException(e)
            }
        }
    }

    /**
     * Handles errors that may occur during speech recognition.
     *
     * @param error The error code indicating the type of failure.
     */
    override fun onError(error: Int) {
        AppLogger.logInfo("CustomRecognitionListener", "error $error")
        // These three errors restart listening, but only when both the recognizer and the restart
        // intent are present. Otherwise the error is dropped.
        if (error == SpeechRecognizer.ERROR_CLIENT || error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            recognizer?.let {
                intent?.let { intent ->
                    it.cancel()
                    it.startListening(intent)
                }
            }
        } else {
            // Stop speech service if there's a recognition error
            if (CometUtils.getInstance().isMyServiceRunning(
                    DoorAppController.getInstance(),
                    CustomRecognitionService::class.java
                )
            ) {
                // Any other error stops the service only if it is running, and always logs an
                // event that includes the error code.
                EventBus.post(StopSpeechService(true))
            }
            DoorUtilities.getInstance().logEventName("voice_intent_failed_ERROR_$error")
        }

    }

    override fun onRmsChanged(rmsdB: Float) {
        AppLogger.logInfo("CustomRecognitionListener", "onRmsChanged")
    }

    /**
     * Grants access to the visitor.
     */
    private fun allowVisit() {
        // Stop the speech recognition service if it's running
        if (CometUtils.getInstance().isMyServiceRunning(DoorAppController.getInstance(), CustomRecognitionService::class.java)) {
            // The service is stopped before the decision is sent, so no further results arrive
            // once a choice is made.
            EventBus.post(StopSpeechService(true))
        }
        DoorUtilities.getInstance().cancelVibration()
        intent?.let { bundle ->
            val notificationTAG = bundle.getStringExtra("notificationTAG")
            // If the extra is absent, allow passes -1 here while deny passes 0.
            val notificationID = bundle.getIntExtra("notificationID", -1)
            DoorFirebaseMessagingService.clearNotification(DoorAppController.getInstance(), notificationTAG, notificationID)
            DoorUtilities.getInstance().logEventName("push_allow_speech")
            // "RESIDENT" is the approval value that grants entry.
            postApproval(bundle.getStringExtra("visitId"), "RESIDENT")
        } ?: AppLogger.logWarning(logTag, "No extras found")
    }

    /**
     * Denies access to the visitor.
     */
    private fun denyVisit() {
        // Stop the speech recognition service if it's running
        if (CometUtils.getInstance().isMyServiceRunning(DoorAppController.getInstance(), CustomRecognitionService::class.java)) {
            EventBus.post(StopSpeechService(true))
        }
        DoorUtilities.getInstance().cancelVibration()
        intent?.let { bundle ->
            val notificationTAG = bundle.getStringExtra("notificationTAG")
            // If the extra is absent, deny passes 0 here while allow passes -1.
            val notificationID = bundle.getIntExtra("notificationID", 0)
            DoorFirebaseMessagingService.clearNotification(DoorAppController.getInstance(), notificationTAG, notificationID)
            DoorUtilities.getInstance().logEventName("push_deny_speech")
            // "DENIED" is the approval value that refuses entry.
            postApproval(bundle.getStringExtra("visitId"), "DENIED")
        } ?: AppLogger.logWarning(logTag, "No extras found")
    }

    /**
     * Posts the decision (allow/deny) to the server.
     *
     * @param visitId The ID of the visitor.
     * @param status The decision ("RESIDENT" to allow, "DENIED" to deny).
     */
    private fun postApproval(visitId: String?, status: String?) {
        // A missing visit ID or status sends no request and logs no event.
        val visitId = visitId ?: return
        val status = status ?: return

        // Log the event for data submission
        DoorUtilities.getInstance().logEventAsync("notification_voice_intent", "notification_voice_intent", HashMap<String, String>())

        val param = hashMapOf(
            "visitId" to visitId,
            "approval" to status
        )
        val apiCallback = object : ApiCallback<Response> {
            override fun onSuccess(response: Response?) {
                // Only sts == 1 counts as success. Any other reply returns without logging either
                // success or failure.
                if (response == null || response.sts != 1) {
                    return
                }
                DoorUtilities.getInstance().logEventWithExtras("notification_voice_success_intent", HashMap<String, String>())
                if (status == "RESIDENT") {
                    DoorUtilities.getInstance().logEventName("notification_voice_allow_success_intent")
                } else if (status == "DENIED") {
                    DoorUtilities.getInstance().logEventName("notification_voice_deny_success_intent")
                }
            }

            // Transport failures log a failure event for the matching status. An unknown status
            // logs only the exception.
            override fun onError(error: VolleyError) {
                AppLogger.logException(error)
                if (status == "RESIDENT") {
                    DoorUtilities.getInstance().logEventName("notification_voice_allow_failure_intent")
                } else if (status == "DENIED") {
                    DoorUtilities.getInstance().logEventName("notification_voice_deny_failure_intent")
                }
            }
        }
        // 1 = POST
        ApiRequest(ApiUrls.VISIT_APPROVAL_URL, param, 1, apiCallback, Response::class.java).execute()
    }

    /**
     * Returns 0.0 for an empty list. Because scores start at 0.0, the result is never negative.
     */
    private fun maxSimilarity(input: String, candidates: List<String>): Double {
        var max = 0.0
        for (candidate in candidates) {
            max = max.coerceAtLeast(similarity(input, candidate))
        }
        return max
    }

    // Case-insensitive similarity in [0, 1] based on the edit distance relative to the longer string
    fun similarity(s1: String, s2: String): Double {
        var longer = s1
        var shorter = s2
        if (s1.length < s2.length) {
            longer = s2
            shorter = s1
        }
        val longerLength = longer.length
        // Two empty strings count as identical.
        if (longerLength == 0) {
            return 1.0
        }
        val editDistance = levenshteinDistance(
            longer.lowercase(Locale.getDefault()), shorter.lowercase(Locale.getDefault())
        )
        // Because the distance never exceeds the longer length, the result stays in [0, 1]. For
        // example, "ok" against "okay" gives (4 - 2) / 4 = 0.5.
        return (longerLength - editDistance) / longerLength.toDouble()
    }


    // Edit distance computed with a single row of costs
    private fun levenshteinDistance(s1: String, s2: String): Int {
        // A single row sized to s2 plus one replaces the full matrix. Callers pass the shorter
        // string second, which keeps the row small.
        val c = IntArray(s2.length + 1)
        var i = 0
        while (i <= s1.length) {
            // j starts as the cost of turning the first i characters of s1 into an empty prefix.
            var j: Int = i
            var k = 0
            while (k <= s2.length) {
                if (i == 0) {
                    c[k] = k
                } else if (k > 0) {
                    // Before it is overwritten, c[k - 1] still holds the previous row's diagonal
                    // cost.
                    var m = c[k - 1]
                    if (s1[i - 1] != s2[k - 1]) {
                        m = minOf(m, j, c[k]) + 1
                    }
                    // The write is delayed by one column so the diagonal remains readable for the
                    // next k.
                    c[k - 1] = j
                    j = m
                }
                k++
            }
            if (i > 0) {
                // The last column is written after the loop because the in-loop write always
                // trails by one.
                c[s2.length] = j
            }
            i++
        }
        return c[s2.length]
    }


}
