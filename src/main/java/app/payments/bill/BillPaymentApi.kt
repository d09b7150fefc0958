/*
 * Wraps each bill-payment and prepaid-recharge server call in an RxJava Single. A public method
 * gathers its arguments into a body map for a POST, or into the URL itself for a GET, and passes
 * the URL, the body (null for GET) and a request type to a private SingleOnSubscribe source.
 * Nothing is sent when the method returns; on each subscription the source builds an ApiRequest
 * with a matching callback and response class and calls initiateCall. The callback then hands the
 * parsed response or a VolleyError to that subscription's emitter, unless the emitter is disposed.
 * The class keeps no state between calls.
 */
package app.payments.bill

import android.net.Uri
import ClickListeners.ApiCallback
import utils.ApiConstants
import app.util2.ApiRequest
import app.util2.DoorUtilities
import com.android.volley.VolleyError
import com.app.nobrokerhood.models.CheckAbConfigResponse
import com.app.nobrokerhood.models.ChecksumResponse
import com.app.nobrokerhood.models.GenerateBillResponse
import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.app.nobrokerhood.models.PaytmPaymentStatusUpdateResponse
import com.app.nobrokerhood.models.PrepaidBillsResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.TransactionDetailsResponse
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse
import com.app.nobrokerhood.models.VerifyLatestAbCodeResponse
import com.app.nobrokerhood.models.VerifyOldAbCodeResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Declares no fields, so all of a call's data lives in the Single it returns; the RequestType
 * values come from NetworkClient, and their type field is what ApiRequest receives.
 */
class BillPaymentApi : NetworkClient() {

    /**
     * Posts the apartment's AB codes to URL_VERIFY_AB_CODE_PAYMENT for checking. The optional
     * dgAbCode and mciId become empty strings when null, so the body always carries all seven
     * keys; for example dgAbCode = null and mciId = "M1" give dg_abc_code = "" and mci_id = "M1".
     */
    fun verifyOldAbCode(
        apartmentId: String,
        societyId: String,
        abCode: String,
        dgAbCode: String?,
        billType: String,
        comKey: String,
        mciId:String?
    ): Single<VerifyOldAbCodeResponse> {
        // Single.create defers the work: the HTTP call starts only when a subscriber attaches, and
        // each further subscription sends the request again.
        return Single.create(
            VerifyOldAbCodeSource<VerifyOldAbCodeResponse>(
                ApiConstants.URL_VERIFY_AB_CODE_PAYMENT,
                linkedMapOf<String, String>().apply {
                    // The keys are the exact field names sent, mixing styles such as nb_society_id
                    // and apartmentId, so renaming one to a common style changes what the server
                    // receives.
                    put("nb_society_id", societyId)
                    put("apartmentId", apartmentId)
                    put("abc_code", abCode)
                    put("dg_abc_code", dgAbCode ?: "")
                    put("bill_type", billType)
                    put("com_key", comKey)
                    put("mci_id", mciId ?: "")
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Posts the bill configuration id and bill type for the society and apartment to
     * URL_CHECK_AB_CONFIG; every argument is non-null, so all four keys carry the caller's values
     * unchanged.
     */
    fun checkAbConfig(
        apartmentId: String,
        societyId: String,
        billConfigId: String,
        billType: String
    ): Single<CheckAbConfigResponse> {
        // CheckAbConfigSource parses the reply as CheckAbConfigResponse before it reaches the
        // subscriber.
        return Single.create(
            CheckAbConfigSource<CheckAbConfigResponse>(
                ApiConstants.URL_CHECK_AB_CONFIG,
                linkedMapOf<String, String>().apply {
                    put("nb_society_id", societyId)
                    put("apartmentId", apartmentId)
                    put("bill_cnfg_id", billConfigId)
                    put("bill_type", billType)
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Posts the current and previous AB codes to URL_GENERATE_BILL. Each nullable code is sent as
     * an empty string when null, and old_abc_check tells the server whether an old code was
     * supplied.
     */
    fun generateBill(
        apartmentId: String,
        societyId: String,
        abCode: String,
        dgAbCode: String?,
        oldAbCode: String?,
        oldDgAbCode: String?,
        billType: String,
        comKey: String
    ): Single<GenerateBillResponse> {
        return Single.create(
            GenerateBillSource<GenerateBillResponse>(
                ApiConstants.URL_GENERATE_BILL,
                linkedMapOf<String, String>().apply {
                    put("nb_society_id", societyId)
                    put("apartmentId", apartmentId)
                    put("abc_code", abCode)
                    put("dg_abc_code", dgAbCode ?: "")
                    put("old_abc_code", oldAbCode ?: "")
                    put("old_dg_abc_code", oldDgAbCode ?: "")
                    // The flag depends only on oldAbCode: "AB12" gives "1", while both null and ""
                    // give "0". oldDgAbCode is sent but does not affect the flag, so a call with
                    // only oldDgAbCode set still sends "0".
                    put("old_abc_check", if (oldAbCode?.isNotEmpty() == true) "1" else "0")
                    put("bill_type", billType)
                    put("com_key", comKey)
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Posts only the society and apartment ids to URL_PREPAID_BILLS.
     */
    fun fetchPrepaidBills(
        apartmentId: String,
        societyId: String
    ): Single<PrepaidBillsResponse> {
        return Single.create(
            PrepaidBillsSource<PrepaidBillsResponse>(
                ApiConstants.URL_PREPAID_BILLS,
                linkedMapOf<String, String>().apply {
                    // This endpoint takes snake-case society_id and apartment_id, unlike the
                    // nb_society_id and apartmentId keys of the AB-code calls.
                    put("society_id", societyId)
                    put("apartment_id", apartmentId)
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Fetches a payment's status with a GET; the ids travel in the URL path, so the source
     * receives a null body.
     */
    fun fetchHdfcPaymentStatus(
        orderId: String,
        societyId: String
    ): Single<PaytmPaymentStatusUpdateResponse> {
        // String.format fills HDFC_PAYMENT_STATUS with societyId first and orderId second, so the
        // argument order must match that constant's placeholder order; the empty map adds no query
        // parameters to the result.
        return Single.create(
            HdfcPaymentStatusSource<PaytmPaymentStatusUpdateResponse>(
                DoorUtilities.buildUrl(
                    String.format(ApiConstants.HDFC_PAYMENT_STATUS, societyId, orderId),
                    linkedMapOf<String, String>()
                ),
                null,
                NetworkClient.RequestType.GetRequestType
            )
        )
    }

    /**
     * Fetches one maintenance transaction with a GET. Both ids are nullable and go to
     * String.format as they are, societyId first and transactionId second, to fill
     * MAINTENANCE_TRANSACTION_DETAILS.
     */
    fun fetchTransactionDetails(
        transactionId: String?,
        societyId: String?
    ): Single<TransactionDetailsResponse> {
        // As with the HDFC status call, the body is null and the empty map adds no query string,
        // so the formatted URL is requested as built.
        return Single.create(
            TransactionDetailsSource<TransactionDetailsResponse>(
                DoorUtilities.buildUrl(
                    String.format(
                        ApiConstants.MAINTENANCE_TRANSACTION_DETAILS,
                        societyId,
                        transactionId
                    ),
                    linkedMapOf<String, String>()
                ),
                null,
                NetworkClient.RequestType.GetRequestType
            )
        )
    }

    /**
     * Requests a checksum with a GET whose query string DoorUtilities.buildUrl builds from the
     * map. rechargeType is always "PREPAID" and utilityType always "ELECTRICITY_METER"; no
     * argument can change them.
     */
    fun fetchChecksum(
        apartmentId: String,
        societyId: String,
        identifier: String,
        rechargeAmount: String,
        utilityServiceProvider: String,
        billHeadType: String?,
        mciId:String?
    ): Single<ChecksumResponse> {
        // The parameters go into the URL through buildUrl, so the body handed to ChecksumSource is
        // null.
        return Single.create(
            ChecksumSource<ChecksumResponse>(
                DoorUtilities.buildUrl(
                    ApiConstants.URL_PAY_TM_CHECKSUM,
                    linkedMapOf<String, String>().apply {
                        put("apartmentId", apartmentId)
                        put("societyId", societyId)
                        put("identifier", identifier)
                        put("rechargeAmount", rechargeAmount)
                        put("rechargeType", "PREPAID")
                        put("utilityServiceProvider", utilityServiceProvider)
                        put("utilityType", "ELECTRICITY_METER")
                        // mci_id is always present, and is sent as an empty value when mciId is
                        // null.
                        put("mci_id", mciId ?: "")
                        // A null billHeadType leaves the key out entirely instead of sending it
                        // empty, so the server sees no such parameter at all.
                        if (billHeadType != null) {
                            put("billHeadType", billHeadType)
                        }
                    }
                ), null, NetworkClient.RequestType.GetRequestType
            )
        )
    }

    /**
     * Starts a UPI payment by posting, to URL_UPI_PAYMENT_INITIATE, the same fields that
     * fetchChecksum puts in its query, with the same fixed rechargeType and utilityType.
     */
    fun initiateUpiPayment(
        apartmentId: String,
        societyId: String,
        identifier: String,
        rechargeAmount: String,
        utilityServiceProvider: String,
        billHeadType: String?,
        mciId: String?
    ): Single<UpiPaymentInitiateResponse> {
        return Single.create(
            UpiPaymentInitiateSource<UpiPaymentInitiateResponse>(
                ApiConstants.URL_UPI_PAYMENT_INITIATE,
                linkedMapOf<String, String>().apply {
                    put("apartmentId", apartmentId)
                    put("societyId", societyId)
                    put("identifier", identifier)
                    put("rechargeAmount", rechargeAmount)
                    put("rechargeType", "PREPAID")
                    put("utilityServiceProvider", utilityServiceProvider)
                    put("utilityType", "ELECTRICITY_METER")
                    put("mci_id", mciId ?: "")
                    // As in fetchChecksum, a null billHeadType drops the key, so the body has nine
                    // keys with it and eight without.
                    if (billHeadType != null) {
                        put("billHeadType", billHeadType)
                    }
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Lists the payment gateways for a society and amount with a GET; Uri.Builder assembles the
     * URL before it reaches buildUrl with an empty map.
     */
    fun fetchPaymentGatewayList(
        societyId: String,
        identifier: String,
        transactionAmount: String
    ): Single<PaymentGatewayListResponse> {
        return Single.create(
            PaymentGatewayListSource<PaymentGatewayListResponse>(
                DoorUtilities.buildUrl(
                    Uri.parse(ApiConstants.PAYMENT_GATEWAY_LIST_URL).buildUpon().apply {
                        // appendPath adds societyId as one encoded path segment after
                        // PAYMENT_GATEWAY_LIST_URL, and appendQueryParameter encodes each value,
                        // so an identifier containing spaces or & stays one parameter.
                        appendPath(societyId)
                        appendQueryParameter("identifier", identifier)
                        // isAppSupportNBPay is sent as "true" on every call; no argument controls
                        // it.
                        appendQueryParameter("isAppSupportNBPay", "true")
                        appendQueryParameter("transactionAmount", transactionAmount)
                    }.toString(),
                    linkedMapOf<String, String>()
                ),
                null,
                NetworkClient.RequestType.GetRequestType
            )
        )
    }

    /**
     * Starts a gateway payment by posting the same body as initiateUpiPayment to a URL chosen from
     * initiateApi and isRazorPay.
     */
    fun initiateRazorPay(
        apartmentId: String,
        societyId: String,
        identifier: String,
        rechargeAmount: String,
        utilityServiceProvider: String,
        initiateApi: String,
        isRazorPay: Boolean,
        billHeadType: String?,
        mciId: String?
    ): Single<RazorPayInitiateResponse> {
        // A non-blank initiate path is appended to the base URL; otherwise the gateway's default URL is used
        val url = if (initiateApi.isNotBlank() && initiateApi.length > 0) {
            // BASE_URL and initiateApi are joined with no separator added, so initiateApi must
            // already fit onto the end of BASE_URL as given.
            ApiConstants.BASE_URL + initiateApi
        } else if (isRazorPay) {
            // isRazorPay is read only when initiateApi is blank: initiateApi = "" with isRazorPay
            // = true picks this URL, while initiateApi = "pay/init" picks BASE_URL + "pay/init"
            // even when isRazorPay is true.
            ApiConstants.RAZOR_PAY_PAYMENT_INITIATE_URL
        } else {
            // The remaining case, a blank initiateApi with isRazorPay false, uses the Paytm
            // initiate URL; a whitespace-only initiateApi such as "  " counts as blank and lands
            // here or in the branch above.
            ApiConstants.PAYTM_PAY_PAYMENT_INITIATE_URL
        }
        // Whichever URL the branches chose, RazorPayInitiateSource parses the reply as
        // RazorPayInitiateResponse.
        return Single.create(
            RazorPayInitiateSource<RazorPayInitiateResponse>(
                url,
                linkedMapOf<String, String>().apply {
                    put("apartmentId", apartmentId)
                    put("societyId", societyId)
                    put("identifier", identifier)
                    put("rechargeAmount", rechargeAmount)
                    put("rechargeType", "PREPAID")
                    put("utilityServiceProvider", utilityServiceProvider)
                    put("utilityType", "ELECTRICITY_METER")
                    put("mci_id", mciId ?: "")
                    // As in the UPI initiation, billHeadType is added only when non-null.
                    if (billHeadType != null) {
                        put("billHeadType", billHeadType)
                    }
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Reports a Paytm transaction's outcome by posting eight fields to PAYMENT_SUCCESS_URL. All
     * parameters are non-null, so each value is sent as given, empty strings included.
     */
    fun updatePaytmPaymentStatus(
        orderId: String,
        paytmTxnId: String,
        paymentStatus: String,
        responseCode: String,
        responseMsg: String,
        gatewayName: String,
        bankTxnId: String,
        bankName: String
    ): Single<PaytmPaymentStatusUpdateResponse> {
        return Single.create(
            PaytmStatusUpdateSource<PaytmPaymentStatusUpdateResponse>(
                ApiConstants.PAYMENT_SUCCESS_URL,
                linkedMapOf<String, String>().apply {
                    put("orderId", orderId)
                    // The key is payTmTxnId, with a capital T, while the parameter is paytmTxnId;
                    // the key's spelling is what the server reads.
                    put("payTmTxnId", paytmTxnId)
                    put("paymentStatus", paymentStatus)
                    put("responseCode", responseCode)
                    put("responseMsg", responseMsg)
                    put("gatewayName", gatewayName)
                    put("bankTxnId", bankTxnId)
                    put("bankName", bankName)
                }, NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Reports a UPI app's result to UPI_PAYMENT_STATUS. Any argument may be null and is then sent
     * as "", so the body always has four keys.
     */
    fun updateUpiPaymentStatus(
        txnId: String?,
        txnRef: String?,
        status: String?,
        responseCode: String?
    ): Single<PaytmPaymentStatusUpdateResponse> {
        return Single.create(
            UpiPaymentStatusUpdateSource<PaytmPaymentStatusUpdateResponse>(
                ApiConstants.UPI_PAYMENT_STATUS,
                linkedMapOf<String, String>().apply {
                    put("txnId", txnId ?: "")
                    put("txnRef", txnRef ?: "")
                    // The key is Status with a capital S, the exact field name posted;
                    // lower-casing it would post a different field.
                    put("Status", status ?: "")
                    put("responseCode", responseCode ?: "")
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Posts the same fields as generateBill to URL_VERIFY_LATEST_AB_CODE, but without
     * old_abc_check; each null code is still sent as "".
     */
    fun verifyLatestAbCode(
        apartmentId: String,
        societyId: String,
        abCode: String,
        dgAbCode: String?,
        oldAbCode: String?,
        oldDgAbCode: String?,
        billType: String,
        comKey: String
    ): Single<VerifyLatestAbCodeResponse> {
        return Single.create(
            VerifyLatestAbCodeSource<VerifyLatestAbCodeResponse>(
                ApiConstants.URL_VERIFY_LATEST_AB_CODE,
                linkedMapOf<String, String>().apply {
                    put("nb_society_id", societyId)
                    put("apartmentId", apartmentId)
                    put("abc_code", abCode)
                    put("dg_abc_code", dgAbCode ?: "")
                    put("old_abc_code", oldAbCode ?: "")
                    put("old_dg_abc_code", oldDgAbCode ?: "")
                    put("bill_type", billType)
                    put("com_key", comKey)
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    /**
     * Verifies AB codes like verifyOldAbCode, but against URL_VERIFY_OLD_AB_CODE and without
     * mci_id, so the body has six keys.
     */
    fun verifyOldAbCodeBasic(
        apartmentId: String,
        societyId: String,
        abCode: String,
        dgAbCode: String?,
        billType: String,
        comKey: String
    ): Single<VerifyOldAbCodeResponse> {
        return Single.create(
            VerifyOldAbCodeBasicSource<VerifyOldAbCodeResponse>(
                ApiConstants.URL_VERIFY_OLD_AB_CODE,
                linkedMapOf<String, String>().apply {
                    put("nb_society_id", societyId)
                    put("apartmentId", apartmentId)
                    put("abc_code", abCode)
                    put("dg_abc_code", dgAbCode ?: "")
                    put("bill_type", billType)
                    put("com_key", comKey)
                },
                NetworkClient.RequestType.PostRequestType
            )
        )
    }

    // ======================================== SOURCE CLASSES ==============================

    private class VerifyOldAbCodeSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType,
    ) : SingleOnSubscribe<T> {

        /**
         * Runs once per subscription and reuses the url, body and type captured when the Single
         * was created, so resubscribing resends the same request.
         */
        override fun subscribe(emitter: SingleEmitter<T>) {
            // The class literal tells ApiRequest which type to parse the response into. The
            // callback later casts that object to T without a check, so the class given here must
            // match the Single's declared type.
            ApiRequest(
                url, body, type.type,
                VerifyOldAbCodeCallback(emitter),
                VerifyOldAbCodeResponse::class.java as Class<Any>
            ).initiateCall()
        }

        /**
         * Every callback below follows the same rule: it forwards a non-null error or a success
         * only while emitter.isDisposed() returns false, and never both for one call from ApiRequest.
         */
        internal class VerifyOldAbCodeCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                // A null VolleyError is dropped, so a failure reported with null never reaches the
                // emitter. Errors are forwarded only while emitter.isDisposed() returns false.
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            /**
             * A result is forwarded only while emitter.isDisposed() returns false; otherwise it is dropped
             * without notice.
             */
            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(body as T)
                }
            }
        }
    }

    /**
     * Holds the URL_CHECK_AB_CONFIG request until subscription; the body is non-null because
     * checkAbConfig always builds a map.
     */
    private class CheckAbConfigSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        /**
         * Parses the reply as CheckAbConfigResponse and passes it to the subscriber through a new
         * CheckAbConfigCallback.
         */
        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(
                url, body, type.type,
                CheckAbConfigCallback(emitter),
                CheckAbConfigResponse::class.java as Class<Any>
            ).initiateCall()
        }

        /**
         * Each subscribe call builds a new callback, so it refers only to the emitter of that one
         * subscriber.
         */
        internal class CheckAbConfigCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                // A reply that arrives after the subscriber disposed is not emitted. A null error
                // is ignored, so if ApiRequest reports failure with null, the Single never
                // finishes.
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                // The cast to T relies on ApiRequest having parsed the reply into
                // CheckAbConfigResponse, the class passed in subscribe.
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * Holds the URL_GENERATE_BILL request until subscription and parses the reply as
     * GenerateBillResponse.
     */
    private class GenerateBillSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        /**
         * No cancellable is set on the emitter, so disposing the Single does not stop ApiRequest
         * here; the request still runs and only the delivery of its result is skipped.
         */
        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(
                url, body, type.type,
                GenerateBillCallback(emitter),
                GenerateBillResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class GenerateBillCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * Holds the URL_PREPAID_BILLS request; the body is non-null because fetchPrepaidBills always
     * posts its two ids.
     */
    private class PrepaidBillsSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        /**
         * Parses the reply as PrepaidBillsResponse.
         */
        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(
                url, body, type.type,
                PrepaidBillsCallback(emitter),
                PrepaidBillsResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class PrepaidBillsCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * The body is nullable because the HDFC status request is a GET and receives null.
     */
    private class HdfcPaymentStatusSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>?,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as PaytmPaymentStatusUpdateResponse, the class the Paytm and UPI
            // status updates also use, so all three calls yield one result type.
            ApiRequest(
                url, body, type.type,
                HdfcPaymentStatusCallback(emitter),
                PaytmPaymentStatusUpdateResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class HdfcPaymentStatusCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * The body is nullable because fetchTransactionDetails sends a GET with null.
     */
    private class TransactionDetailsSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>?,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as TransactionDetailsResponse.
            ApiRequest(
                url, body, type.type,
                TransactionDetailsCallback(emitter),
                TransactionDetailsResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class TransactionDetailsCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * The body is nullable because the checksum parameters travel in the URL of a GET.
     */
    private class ChecksumSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>?,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as ChecksumResponse.
            ApiRequest(
                url, body, type.type,
                ChecksumCallback(emitter),
                ChecksumResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class ChecksumCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * The body is non-null because UPI initiation always posts its map.
     */
    private class UpiPaymentInitiateSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as UpiPaymentInitiateResponse.
            ApiRequest(
                url, body, type.type,
                UpiPaymentInitiateCallback(emitter),
                UpiPaymentInitiateResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class UpiPaymentInitiateCallback<in T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * The body is nullable because the gateway list is fetched by a GET whose parameters
     * Uri.Builder put in the URL.
     */
    private class PaymentGatewayListSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>?,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as PaymentGatewayListResponse.
            ApiRequest(
                url, body, type.type,
                PaymentGatewayListCallback(emitter),
                PaymentGatewayListResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class PaymentGatewayListCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * Serves every URL that initiateRazorPay can choose, the Paytm initiate URL included, and
     * always parses RazorPayInitiateResponse.
     */
    private class RazorPayInitiateSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(
                url, body, type.type,
                RazorPayInitiateCallback(emitter),
                RazorPayInitiateResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class RazorPayInitiateCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * Holds the PAYMENT_SUCCESS_URL post built by updatePaytmPaymentStatus.
     */
    private class PaytmStatusUpdateSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as PaytmPaymentStatusUpdateResponse.
            ApiRequest(
                url, body, type.type,
                PaytmStatusUpdateCallback(emitter),
                PaytmPaymentStatusUpdateResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class PaytmStatusUpdateCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * Holds the UPI_PAYMENT_STATUS post; its body always has four keys, some possibly empty.
     */
    private class UpiPaymentStatusUpdateSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // The UPI status reply is parsed into the Paytm status update class, the same type
            // updatePaytmPaymentStatus returns.
            ApiRequest(
                url, body, type.type,
                UpiPaymentStatusUpdateCallback(emitter),
                PaytmPaymentStatusUpdateResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class UpiPaymentStatusUpdateCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) emitter.onSuccess(body as T)
            }
        }
    }

    /**
     * Holds the URL_VERIFY_LATEST_AB_CODE request until subscription.
     */
    private class VerifyLatestAbCodeSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType,
    ) : SingleOnSubscribe<T> {

        /**
         * Parses the reply as VerifyLatestAbCodeResponse.
         */
        override fun subscribe(emitter: SingleEmitter<T>) {
            ApiRequest(
                url, body, type.type,
                VerifyLatestAbCodeCallback(emitter),
                VerifyLatestAbCodeResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class VerifyLatestAbCodeCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(body as T)
                }
            }
        }
    }

    /**
     * Holds the URL_VERIFY_OLD_AB_CODE request built by verifyOldAbCodeBasic.
     */
    private class VerifyOldAbCodeBasicSource<T : Any>(
        private val url: String,
        private val body: Map<String, String>,
        private val type: NetworkClient.RequestType,
    ) : SingleOnSubscribe<T> {

        override fun subscribe(emitter: SingleEmitter<T>) {
            // Parses the reply as VerifyOldAbCodeResponse, the same class VerifyOldAbCodeSource
            // uses, so both old-code checks yield one response type.
            ApiRequest(
                url, body, type.type,
                VerifyOldAbCodeBasicCallback(emitter),
                VerifyOldAbCodeResponse::class.java as Class<Any>
            ).initiateCall()
        }

        internal class VerifyOldAbCodeBasicCallback<T : Any>(private val emitter: SingleEmitter<T>) :
            ApiCallback<Any> {
            override fun onError(error: VolleyError?) {
                if (error != null && !emitter.isDisposed()) emitter.onError(error)
            }

            override fun onSuccess(body: Any) {
                // As in every callback here, a success after disposal is dropped, and no
                // cancellable stops the request itself.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(body as T)
                }
            }
        }
    }
}
