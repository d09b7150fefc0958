package app.repository

import app.payments.bill.NetworkClient
import app.util2.ApiConstants
import app.util2.ApiRequest
import app.util2.AppUtils
import com.android.volley.u_2
import com.app.nobrokerhood.models.InsideGuardsDirectoryResponse
import com.app.nobrokerhood.models.OutsideGuardsDirectoryResponse
import listeners.ClickListeners.ApiCallback
import lg.i_2
import lg.j_2
import lg.l_2
import java.util.Locale

class GuardsDirectoryRepository : NetworkClient() {


    fun fetchInsideGuards(societyId: String): i_2<InsideGuardsDirectoryResponse> {
        // Locale.ENGLISH keeps the formatted society id free of locale-specific digits or
        // separators in the URL.
        val url = String.format(Locale.ENGLISH, ApiConstants.URL_INSIDE_GUARDS_LIST, societyId)
        // Each subscription issues its own request; nothing is cached, so every subscriber
        // triggers a new GET.
        return i_2.b(
           InsideGuardsObservable<InsideGuardsDirectoryResponse>(url = AppUtils.buildUrl(url, LinkedHashMap<String, String>()),
                params = null,
                requestType = RequestType.GetRequestType))

        }

    fun fetchOutsideGuards(societyId: String): i_2<OutsideGuardsDirectoryResponse> {
        val url = String.format(Locale.ENGLISH, ApiConstants.URL_OUTSIDE_GUARDS_LIST, societyId)
        return i_2.b(
            OutsideGuardsObservable<OutsideGuardsDirectoryResponse>(url = AppUtils.buildUrl(url, LinkedHashMap<String, String>()),
                params = null,
                requestType = RequestType.GetRequestType)
        )

    }

    class OutsideGuardsObservable<T>(
        private val url: String,
        private val params: Map<String, String>?,
        private val requestType: RequestType
    ) : l_2<T> {
        override fun subscribe(emitter: j_2<T>) {
            ApiRequest(
                url,
                params,
                requestType.type,
                OutsideGuardsCallback<T>(emitter),
                OutsideGuardsDirectoryResponse::class.java
            ).initiateCall()

        }

        /**
         * Only one of onError or onSuccess reaches the emitter, and only while it is not yet
         * disposed.
         */
        class OutsideGuardsCallback<T>(val emitter: j_2<T>) : ApiCallback {
            override fun onError(error: u_2?) {
                // A null error is dropped, so the subscriber is never signalled and waits with no
                // result.
                if (error!=null && !emitter.a())
                emitter.b(error)
            }

            override fun onSuccess(response: Any?) {
                if (!emitter.a()){
                    // Unchecked cast: a response of the wrong type fails later at the subscriber,
                    // not here.
                    emitter.onSuccess(response as T)

                }
            }
        }

    }

    class InsideGuardsObservable<T>(private val url:String,private val params: Map<String,String>?,private val requestType: RequestType):l_2<T> {

        class InsideGuardsCallback<T>(val emitter: j_2<T>) : ApiCallback {
            override fun onError(error: u_2?) {
                if (error!=null && !emitter.a())
                emitter.b(error)
            }

            override fun onSuccess(response: Any?) {
                if (!emitter.a()){
                    emitter.onSuccess(response as T)

                }
            }
        }

        override fun subscribe(emitter: j_2<T>) {
            // The response class is fixed to InsideGuardsDirectoryResponse whatever T is.
            ApiRequest(url, params, requestType.type, InsideGuardsCallback<T>(emitter), InsideGuardsDirectoryResponse::class.java).initiateCall()
        }

    }
}
