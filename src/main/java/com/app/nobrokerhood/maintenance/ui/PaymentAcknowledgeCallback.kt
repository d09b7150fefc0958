/*
 * Logs an analytics event named after whether the payment acknowledgement request succeeded or
 * failed, with the same parameters that were sent.
 */
package com.app.nobrokerhood.maintenance.ui

import app.util2.DoorUtilities
import ClickListeners.ApiCallback
import com.android.volley.VolleyError
import com.app.nobrokerhood.models.Response

internal class PaymentAcknowledgeCallback(private val params: HashMap<String, String>) : ApiCallback<Response> {
    override fun onSuccess(t: Response) {
        DoorUtilities.getInstance().logEventWithExtras("clubPaymentAcknowledgeSuccess", params)
    }

    override fun onError(e: VolleyError?) {
        DoorUtilities.getInstance().logEventWithExtras("clubPaymentAcknowledgeFailed", params)
    }
}
