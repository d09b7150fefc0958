/*
 * Sends the bill-payment network calls through ApiRequest and reports each outcome to a
 * PaymentGatewayCallback. fetchBillTypes and fetchAdvancePayGateways send GET requests with their
 * parameters built into the URL. initiatePayment POSTs a JSON body and parses the reply into the
 * class the caller passes. Each call creates its own anonymous ApiCallback, so results reach the
 * caller only through the callback methods. Network errors and null bodies map to
 * showSuccess(null) for bill types and to showFailure(null) for the other two calls.
 */
package app.bill.meter

import ClickListeners.ApiCallback
import app.billpayment.PaymentGatewayCallback
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.models.AdvancePayGatewaysRes
import com.app.nobrokerhood.models.BillTypeRes
import com.app.nobrokerhood.models.ChecksumResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse
import com.google.gson.GsonBuilder
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import java.util.Locale
import kotlin.reflect.KClass
import org.json.JSONObject

class PaymentRequester(val presenter: PaymentGatewayCallback) {
    fun fetchBillTypes(societyId: String, apartmentId: String) {
        val cb = object : ApiCallback<BillTypeRes> {
            override fun onSuccess(res: BillTypeRes?) {
                // A null body is reported the same way as a network error, with no message.
                if (res == null) {
                    presenter.showSuccess(null)
                    return
                }
                if (res.sts != 1) presenter.showSuccess(res.msg)
                presenter.showBillTypes(res.data)
            }

            override fun onError(error: VolleyError) {
                presenter.showSuccess(null)
            }
        }
        val params = hashMapOf(
            "societyId" to societyId,
            "apartmentId" to apartmentId
        )
        val url = DoorUtilities.buildUrl(ApiUrls.BILL_TYPES_URL, params)
        ApiRequest(url, params, Request.Method.GET, cb, BillTypeRes::class.java).send()
    }

    fun fetchAdvancePayGateways(societyId: String, transactionAmount: String) {
        val callback = object : ApiCallback<AdvancePayGatewaysRes> {
            override fun onSuccess(res: AdvancePayGatewaysRes?) {
                // A missing body and missing data both end as a failure with no message, so the
                // later res.data access is non-null.
                if (res?.data == null) {
                    presenter.showFailure(null)
                    return
                }

                if (res.sts != 1) {
                    presenter.showFailure(res.msg)
                }

                presenter.showPaymentModes(res.data.paymentGateways)
            }

            override fun onError(error: VolleyError) {
                presenter.showFailure(null)
            }
        }

        // The same map goes to buildUrl and to ApiRequest. The society id is appended to the
        // gateway path and is not sent as a parameter.
        val params = hashMapOf(
            "identifier" to "advance_payment",
            "isAppSupportNBPay" to "true",
            "transactionAmount" to transactionAmount
        )

        val url = DoorUtilities.buildUrl(ApiUrls.PAYMENT_GATEWAYS_URL + societyId, params)
        ApiRequest(url, params, Request.Method.GET, callback, AdvancePayGatewaysRes::class.java).send()
    }

    fun <T : Any> initiatePayment(
        societyId: String, apartmentId: String, amount: String, billType: String, cnfg_id: String,
        configKey: String, paymentMode: String, initiateApi: String, clazz: KClass<T>
    ) {
        // T is the class the caller picked from the payment mode. The casts below work only if
        // that class matches the mode branch, for example a UPI mode must be requested with
        // UpiPaymentInitiateResponse.
        val cb = object : ApiCallback<T> {
            override fun onSuccess(response: T?) {
                if (response == null) {
                    presenter.showFailure(null)
                    return
                }
                // A mode not listed still goes to onRazorPayInitiated, but with isKeySet true,
                // while "RAZORPAY" passes false.
                when (paymentMode.uppercase(Locale.ROOT)) {
                    "UPI" -> presenter.onUpiInitiated(response as UpiPaymentInitiateResponse)
                    "RAZORPAY" ->
                        presenter.onRazorPayInitiated(response as RazorPayInitiateResponse, false)

                    "PAYTM" -> presenter.onChecksumReceived(response as ChecksumResponse)
                    else -> presenter.onRazorPayInitiated(response as RazorPayInitiateResponse, true)
                }
            }

            override fun onError(error: VolleyError) {
                presenter.showFailure(null)
            }
        }

        val params = hashMapOf(
            "societyId" to societyId,
            "apartmentId" to apartmentId,
            "billType" to billType,
            "cnfg_id" to cnfg_id,
            "amount" to amount,
            "config_key" to configKey
        )

        // A non-empty initiateApi is treated as a path under BASE_URL. An empty string falls back
        // to the fixed initiate URL.
        val url = if (!TextUtils.isEmpty(initiateApi)) ApiUrls.BASE_URL + initiateApi
        else ApiUrls.PAYMENT_INITIATE_URL
        // No query parameters are passed here. The same values travel in the request body instead.
        val request = ApiRequest(url, null, Request.Method.POST, cb, clazz.java)
        // Gson with HTML escaping disabled writes characters such as = and & as they are, not as
        // Unicode escapes.
        request.sendWithBody(JSONObject(GsonBuilder().disableHtmlEscaping().create().toJson(params)))
    }
}
