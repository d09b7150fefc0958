/*
 * Fetches post-approval and pre-approval cards from a repository on the IO dispatcher with a
 * two-second limit, and posts every outcome to one shared LiveData. When a request fails, it may
 * post a synthetic card whose ticket type is TIMEOUT instead of an error, depending on which image
 * is available. The images and default card come from preferences: saveBase64StringFromUrl and
 * saveDefaultCard write them, and lazy properties read them once for each instance.
 */
package com.app.nobrokerhood.newnobrokerhood.postApprovalCard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.DefaultCard
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardRequestModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponse
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseData
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PreApprovalCardRequestModel
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import app.support.Resource
import app.util2.AppLogger
import app.util2.DoorUtilities
import postapprovalrepo.PostApprovalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import prefs.PreferenceStore
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL

class PostApprovalViewModel(private val postApprovalCardRepository: PostApprovalRepository) : ViewModel() {

    /**
     * Both fetch methods post here with postValue from background threads, so whichever call
     * finishes last sets the value observers see.
     */
    private val _result = MutableLiveData<Resource<PostApprovalCardResponseModel>>()
    val result: LiveData<Resource<PostApprovalCardResponseModel>> = _result

    /**
     * The lazy value is computed on first access and cached, including a null result, so a card
     * saved later by saveDefaultCard is seen only by a new instance.
     */
    val defaultCard: DefaultCard? by lazy {
        loadDefaultCard()
    }

    private fun loadDefaultCard(): DefaultCard? {
        val defaultCardString = PreferenceStore.getInstance()
            .getString(DoorAppController.appContext(), "post_approval_banner_default_card", "")
        // The preference is read with an empty-string default, and Gson returns null for empty
        // input, so a missing preference gives a null card.
        return defaultCardString?.let {
            Gson().fromJson(it, DefaultCard::class.java)
        }
    }


    val placeholderBitmap: Bitmap? by lazy {
        loadPlaceholderBitmap()
    }

    private fun loadPlaceholderBitmap(): Bitmap? {
        val base64String = PreferenceStore.getInstance()
            .getString(DoorAppController.appContext(), "post_approval_banner_placeholder", "")
        // Blank strings skip decoding; BitmapFactory returns null when the decoded bytes are not
        // an image.
        return base64String?.takeIf { !it.isBlank() }?.let {
            val decodedBytes = android.util.Base64.decode(it, android.util.Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }
    }

    val fallbackBitmap: Bitmap? by lazy {
        loadFallbackBitmap()
    }

    /**
     * This is public, so a direct call builds a new bitmap on every call instead of using the lazy
     * fallbackBitmap. Any failure is logged and becomes null.
     */
    fun loadFallbackBitmap(): Bitmap? {
        return try {
            ContextCompat.getDrawable(DoorAppController.appContext(), R.drawable.ic_thinking_emoji)?.toBitmap()
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }
    }

    var pendingValue: String = ""

    fun getPostApprovalCard(postApprovalCardRequestModel: PostApprovalCardRequestModel) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                withTimeout(2000) {
                    _result.postValue(Resource.success(postApprovalCardRepository.postApprovalCard(postApprovalCardRequestModel)))
                }
            } catch (timeout: Throwable) {
                AppLogger.e(timeout)
                // The outcomes are: a timeout with a placeholder or fallback posts the TIMEOUT
                // card, and a timeout with neither posts the weak-connection error. Another
                // exception posts the TIMEOUT card if the fallback exists, otherwise an error with
                // the exception message. For example, an exception other than a timeout still
                // yields a success when the drawable loads.
                if (timeout is TimeoutCancellationException) {
                    // Timed out after 2 seconds
                    if (placeholderBitmap != null) {
                        // Placeholder bitmap is present
                        _result.postValue(Resource.success(timeoutResponse()))
                    } else {
                        if (fallbackBitmap != null) {
                            // Fallback bitmap is present
                            _result.postValue(Resource.success(timeoutResponse()))
                        } else {
                            // Neither placeholder bitmap nor fallback bitmap is present
                            _result.postValue(Resource.error(null, "Connection is too weak."))
                        }
                    }
                } else {
                    // Some other exception occurred
                    if (fallbackBitmap != null) {
                        // Fallback bitmap is present
                        _result.postValue(Resource.success(timeoutResponse()))
                    } else {
                        // Fallback bitmap is not present
                        _result.postValue(Resource.error(null, timeout.message ?: "Error Occurred!"))
                    }
                }
            }

        }
    }

    /**
     * The response holds a single ticket whose only set field is type TIMEOUT, with total 1.0 and
     * type 1. Consumers can tell it apart from server data by that ticket type.
     */
    private fun timeoutResponse(): PostApprovalCardResponseModel {
        return PostApprovalCardResponseModel(
            data = PostApprovalCardResponse(
                total = 1.0,
                type = 1,
                tickets = listOf(
                    PostApprovalCardResponseData(
                        type = "TIMEOUT"
                    )
                )
            )
        )
    }

    fun getPreApprovalCard(preApprovalCardRequestModel: PreApprovalCardRequestModel) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                withTimeout(2000) {
                    _result.postValue(Resource.success(postApprovalCardRepository.preApprovalCard(preApprovalCardRequestModel)))
                }
            } catch (timeout: Throwable) {
                AppLogger.e(timeout)
                // Unlike getPostApprovalCard, this path checks only the placeholder and never the
                // fallback bitmap.
                if (timeout is TimeoutCancellationException) {
                    // Timed out after 2 seconds
                    if (placeholderBitmap != null) {
                        // Placeholder bitmap is present
                        _result.postValue(Resource.success(timeoutResponse()))
                    } else {
                        // Placeholder bitmap is not present
                        _result.postValue(Resource.error(null, "Connection is too weak."))
                    }
                } else {
                    // Here every exception other than a timeout is reported as an error, using its
                    // message or a generic text.
                    _result.postValue(Resource.error(null, timeout.message ?: "Error Occurred!"))
                }
            }
        }
    }

    /**
     * Downloads the image and scales it to width by height; toBitmap takes width first. It stores
     * the result as Base64 PNG, which loadPlaceholderBitmap later decodes with the same DEFAULT
     * flags. A null or malformed url throws inside the try and is only logged.
     */
    fun saveBase64StringFromUrl(url: String?, height: Int, width: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val imageUrl = URL(url)
                val inputStream: InputStream =
                    FirebasePerfUrlConnection.getContent(imageUrl) as InputStream
                // If the stream cannot be decoded, the drawable and bitmap are null, and nothing
                // is written to outputStream.
                val bitmap = Drawable.createFromStream(inputStream, "src name")?.toBitmap(width, height)

                val outputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                val byteArray: ByteArray = outputStream.toByteArray()

                // save encoded base64 string as the placeholder
                PreferenceStore.getInstance()
                    .putString(
                        DoorAppController.appContext(),
                        "post_approval_banner_placeholder",
                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                    )

            } catch (e: Exception) {
                AppLogger.e(e)
                // Also records a named failure event carrying the exception message.
                AppLogger.c("failed_base64_conversion", e.message)
            }
        }
    }

    /** Records that a card with this event name was shown. */
    fun trackCardEvent(eventName: String?) {
        // A null event name is sent as an empty string, with no extra parameters.
        DoorUtilities.getInstance().logEventAsync("PostApprovalCard", eventName ?: "", HashMap())
    }

    fun saveDefaultCard(card: DefaultCard?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null card is ignored, so any previously stored default card stays in place.
            if (card != null) {
                PreferenceStore.getInstance().putString(
                    DoorAppController.appContext(),
                    "post_approval_banner_default_card",
                    Gson().toJson(card)
                )
            }
        }
    }
}
