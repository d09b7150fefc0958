/*
 * Wraps Volley-based ApiRequest calls in RxJava Single values, so a caller gets one response or
 * one error. Each builder takes a URL plus a parameter map, extra headers or a JSON body. It
 * creates an ApiRequest whose ApiCallback forwards success and failure to the emitter, then starts
 * it with execute or send. The reified T is passed as its Class next to an ApiCallback<T>.
 * LedgerRequestClient extends this class and returns a builder's Single directly to its callers.
 */
package app.payments.bill

import ClickListeners.ApiCallback
import app.util2.ApiRequest
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.android.volley.VolleyError
import io.reactivex.Single
import org.json.JSONObject

/**
 * Each request builder wraps one ApiRequest in an Single created by Single.b; the request starts only
 * when that lambda runs, not when the method is called.
 */
open class NetworkClient {

    // HTTP method of a request, given as Volley's Request.Method value.
    sealed class RequestType(val type: Int) {
        /**
         * Used by makeGetRequest, which sends a null body and carries every parameter in the URL.
         */
        object GetRequestType : RequestType(com.android.volley.Request.Method.GET)
        /**
         * Fixed for both makePostRequest overloads and makeJsonRequest, while makeNetworkCall lets
         * the caller pick either type.
         */
        object PostRequestType : RequestType(com.android.volley.Request.Method.POST)
    }

    /**
     * Form-style POST: the string map filled by block becomes the request parameters, and
     * additionalHeaders go to execute, which the overload below does not do.
     */
    inline fun <reified T : Any> makePostRequest(
        url: String,
        additionalHeaders: Map<String, String>,
        block: MutableMap<String,String>.() -> Unit
    ): Single<T> {
        // Built before Single.b, so block runs once at call time and every run of the lambda sends
        // the same parameters.
        val requestBody = mutableMapOf<String,String>().apply(block)
        val requestType = RequestType.PostRequestType
        // Single.create runs this lambda for each subscription, so subscribing twice sends two
        // requests with the same body.
        return Single.create { emitter ->
            ApiRequest(
                url,
                requestBody,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        // A null error is dropped and never reaches the emitter, so the Single then
                        // neither succeeds nor fails for that call.
                        if (error != null && !emitter.isDisposed()) {
                            // Subscribers receive the VolleyError itself, not a wrapped exception.
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        // Skipped when emitter.isDisposed() is true, so a result that arrives after that
                        // point is discarded.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                // Headers are given only at execution time; the URL, body and method were already
                // fixed in the constructor.
                execute(additionalHeaders)
            }
        }
    }

    /**
     * Same flow as the overload above, but execute is called with no extra headers.
     */
    inline fun <reified T : Any> makePostRequest(
        url: String,
        block: MutableMap<String,String>.() -> Unit
    ): Single<T> {
        val requestBody = mutableMapOf<String,String>().apply(block)
        val requestType = RequestType.PostRequestType
        return Single.create { emitter ->
            ApiRequest(
                url,
                requestBody,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                // Starts the request without headers.
                execute()
            }
        }
    }

    // Parameters collected by block are appended to the URL as a query string.
    inline fun <reified T : Any> makeGetRequest(
        url: String,
        block: MutableMap<String,String>.() -> Unit = {}
    ): Single<T> {
        // With the default empty block this map is empty. For example, LedgerRequestClient adds
        // five entries, turning page and size into strings first.
        val parameters = mutableMapOf<String,String>().apply(block)
        // The URL is built once, when the method is called, so every subscription reuses the same
        // query.
        val requestUrl = DoorUtilities.buildUrl(url, parameters)
        val requestType = RequestType.GetRequestType
        // The body is null because all GET data is already in requestUrl.
        return Single.create { emitter ->
            ApiRequest(
                requestUrl,
                null,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                execute()
            }
        }
    }

    /**
     * Takes a ready map instead of a block and lets the caller choose GET or POST. The map may be
     * null and goes straight to ApiRequest, and for GET it is not folded into the URL the way
     * makeGetRequest does.
     */
    inline fun <reified T : Any> makeNetworkCall(
        url: String,
        params: Map<String, String>?,
        requestType: RequestType
    ): Single<T> {
        return Single.create { emitter ->
            ApiRequest(
                url,
                params,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                // Starts the request without headers, unlike the overload below.
                execute()
            }
        }
    }

    /**
     * Same as the previous overload, except that additionalHeaders are handed to execute.
     */
    inline fun <reified T : Any> makeNetworkCall(
        url: String,
        additionalHeaders: Map<String, String>,
        params: Map<String, String>?,
        requestType: RequestType
    ): Single<T> {
        return Single.create { emitter ->
            ApiRequest(
                url,
                params,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                execute(additionalHeaders)
            }
        }
    }

    /**
     * Always a POST with a null parameter map, and the JSONObject is delivered through send
     * instead of execute.
     */
    inline fun <reified T : Any> makeJsonRequest(
        url: String,
        requestJson: JSONObject
    ): Single<T> {
        val requestType = RequestType.PostRequestType
        return Single.create { emitter ->
            ApiRequest(
                url,
                null,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                // send takes only the JSON body, so this path passes no extra headers.
                send(requestJson)
            }
        }
    }

    /**
     * Like makeJsonRequest, but the caller chooses the request type, and the JSON body still goes
     * through send.
     */
    inline fun <reified T : Any> makeNetworkCall(
        url: String,
        requestJson: JSONObject,
        requestType: RequestType
    ): Single<T> {
        return Single.create { emitter ->
            ApiRequest(
                url,
                null,
                requestType.type,
                object : ApiCallback<T> {
                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }

                    override fun onSuccess(response: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response)
                        }
                    }
                },
                T::class.java
            ).apply {
                send(requestJson)
            }
        }
    }
}
