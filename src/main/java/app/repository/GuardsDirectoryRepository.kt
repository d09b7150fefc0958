/*
 * Builds RxJava Singles that fetch a society's inside or outside guards directory. Each fetch
 * method formats the society id into a URL template, passes it through buildUrl with an empty
 * parameter map and wraps a SingleOnSubscribe. Nothing is sent until subscription; then the nested
 * observable starts an ApiRequest whose callback forwards the result to the emitter. Every
 * subscription creates a fresh request.
 */
package app.repository

import app.payments.bill.NetworkClient
import utils.ApiConstants
import app.util2.ApiRequest
import app.util2.DoorUtilities as AppUtils
import com.android.volley.VolleyError
import com.app.nobrokerhood.models.InsideGuardsDirectoryResponse
import com.app.nobrokerhood.models.OutsideGuardsDirectoryResponse
import ClickListeners.ApiCallback
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.Locale

class GuardsDirectoryRepository : NetworkClient() {


    fun fetchInsideGuards(societyId: String): Single<InsideGuardsDirectoryResponse> {
        // Formatting with a fixed locale keeps the URL independent of the device locale.
        val url = String.format(Locale.ENGLISH, ApiConstants.URL_INSIDE_GUARDS_LIST, societyId)
        return Single.create(
           InsideGuardsObservable<InsideGuardsDirectoryResponse>(url = AppUtils.buildUrl(url, LinkedHashMap<String, String>()),
                params = null,
                requestType = RequestType.GetRequestType))

        }

    fun fetchOutsideGuards(societyId: String): Single<OutsideGuardsDirectoryResponse> {
        val url = String.format(Locale.ENGLISH, ApiConstants.URL_OUTSIDE_GUARDS_LIST, societyId)
        return Single.create(
            OutsideGuardsObservable<OutsideGuardsDirectoryResponse>(url = AppUtils.buildUrl(url, LinkedHashMap<String, String>()),
                params = null,
                requestType = RequestType.GetRequestType)
        )

    }

    /**
     * Unlike fetchOutsideGuards, which fixes T to OutsideGuardsDirectoryResponse, this class
     * leaves T open; the response is always parsed as OutsideGuardsDirectoryResponse.
     */
    class OutsideGuardsObservable<T>(
        private val url: String,
        private val params: Map<String, String>?,
        private val requestType: RequestType
    ) : SingleOnSubscribe<T> {
        /**
         * Runs once per subscriber, so each subscription issues its own network call.
         */
        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(
                url,
                params,
                requestType.type,
                OutsideGuardsCallback<T>(emitter),
                OutsideGuardsDirectoryResponse::class.java as Class<Any>
            ).initiateCall()

        }

        class OutsideGuardsCallback<T>(val emitter: SingleEmitter<T>) : ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                // An error is passed on only when one was supplied and the subscriber has not
                // disposed.
                if (error!=null && !emitter.isDisposed())
                emitter.onError(error)
            }

            override fun onSuccess(response: Any?) {
                // The disposed check keeps results from reaching a subscriber that has already
                // gone away.
                if (!emitter.isDisposed()){
                    // Unchecked cast: the parsed object is handed to the emitter as T.
                    emitter.onSuccess(response as (T & Any))

                }
            }
        }

    }

    /**
     * Same flow as OutsideGuardsObservable, but the request parses into
     * InsideGuardsDirectoryResponse.
     */
    class InsideGuardsObservable<T>(private val url:String,private val params: Map<String,String>?,private val requestType: RequestType):SingleOnSubscribe<T> {

        class InsideGuardsCallback<T>(val emitter: SingleEmitter<T>) : ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error!=null && !emitter.isDisposed())
                emitter.onError(error)
            }

            override fun onSuccess(response: Any?) {
                if (!emitter.isDisposed()){
                    emitter.onSuccess(response as (T & Any))

                }
            }
        }

        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(url, params, requestType.type, InsideGuardsCallback<T>(emitter), InsideGuardsDirectoryResponse::class.java as Class<Any>).initiateCall()
        }

    }
}
