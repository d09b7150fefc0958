/*
 * Shows a club member's membership number, closing balance and bill validity date, and runs the
 * payment flow for club dues. Creating the view starts a GET request for the member, whose reply
 * fills the screen through onSuccess, or leaves the screen through onError. Taps open a statement
 * range picker, the pay-now dialog, payment history, or go back. ClubPayNowDialog stores the
 * amount here with setAmount and registers paymentMethodListener; picking a payment option calls
 * startPayment, which asks the server for an order and keeps its id in orderId before handing off
 * to a UPI app or the Paytm SDK. Either path's result is reported back to the server through
 * acknowledgePayment and shown after a delay by ShowResultDialogRunnable.
 */
package com.app.nobrokerhood.maintenance.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.util2.AmountFormatter
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import app.util2.PaymentLauncher
import ClickListeners.ApiCallback
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.SuperFragment
import com.app.nobrokerhood.models.ClubMemberResponseModel
import com.app.nobrokerhood.models.PaymentInitiatedResponse
import com.app.nobrokerhood.models.Response
import com.paytm.pgsdk.PaytmPaymentTransactionCallback

class ClubMaintenanceFragment /**
 * Default Constructor
 */
    : SuperFragment(), View.OnClickListener, ApiCallback<ClubMemberResponseModel?> {
    private var datePickerButton: View? = null
    private var payNowButton: View? = null
    private var paymentHistoryButton: RelativeLayout? = null
    private var paidStateGroup: Group? = null
    private var unpaidStateGroup: Group? = null
    private val logTag = "ClubMaintenanceFragment"

    private var titleView: TextView? = null
    private var backButton: ImageView? = null
    private var membershipNoView: TextView? = null
    private var closingBalanceView: TextView? = null
    private var billValidTillView: TextView? = null

    // Request code for the UPI intent; onActivityResult only handles results carrying this code.
    private val upiRequestCode: Int = 1190

    // Empty until a payment-initiate reply succeeds; both the Paytm response handler and the UPI
    // result handler read it to acknowledge that order, so it must be set before either result
    // arrives.
    private var orderId: String = ""

    // Set by ClubPayNowDialog before a payment option is chosen; it is sent as the initiate amount
    // and shown in the result dialog.
    private var amount = 0f
    override fun getFragmentName(): String? {
        return "ClubMaintenanceFragment"
    }
    private var rootView: View? = null
    // Only setPaidState sets this to true, and nothing here resets it, so onViewCreated reapplies
    // a paid state that was set before the views existed.
    private var paid = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.fragment_club_maintenance, container, false)
        this.rootView = rootView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentHistoryButton = view.findViewById(R.id.payment_history_button)
        titleView = view.findViewById(R.id.title)
        backButton = view.findViewById(R.id.action_back_button)
        datePickerButton = view.findViewById(R.id.date_picker_cont)
        payNowButton = view.findViewById(R.id.pay_now_button_cont)
        paidStateGroup = view.findViewById(R.id.paid_state_group)
        unpaidStateGroup = view.findViewById(R.id.unpaid_state_group)
        membershipNoView = view.findViewById(R.id.tv_member_no)
        closingBalanceView = view.findViewById(R.id.tv_closing_balance)
        billValidTillView = view.findViewById(R.id.tv_end_date)



        datePickerButton?.setOnClickListener(this)
        payNowButton?.setOnClickListener(this)
        paymentHistoryButton?.setOnClickListener(this)
        titleView?.setText("Club Payments")
        backButton?.setOnClickListener(this)

        // The member request is asynchronous, so the groups are first shown from the paid flag
        // alone and the member fields fill in later.
        loadClubMembers()
        updateGroupVisibility()

    }

    // Matches the tapped view by id against each stored view; a view that was not found in the
    // layout is null and so never matches.
    override fun onClick(v: View?) {
        if (v == null) return
        if (datePickerButton != null && v.id == datePickerButton?.id) {
            openDatePicker()
        } else if (payNowButton != null && v.id == payNowButton?.id) {
            showPayNowDialog()
        } else if (paymentHistoryButton != null && v.id == paymentHistoryButton?.id) {
            showPaymentHistory()
        } else if (backButton != null && v.id == backButton?.id) {
            (getActivity() as MaintenanceActivity).onBackPressed()
        }
    }

    private fun updateGroupVisibility() {
        if (paid) {
            paidStateGroup?.visibility = View.VISIBLE
            unpaidStateGroup?.visibility = View.GONE
        } else {
            paidStateGroup?.visibility = View.GONE
            unpaidStateGroup?.visibility = View.VISIBLE
        }
    }

    // Uses safe calls so it can run before or after the views exist; the flag keeps the state for
    // updateGroupVisibility.
    fun setPaidState() {
        paid = true
        paidStateGroup?.visibility = View.VISIBLE
        unpaidStateGroup?.visibility = View.GONE
    }

    // Adds the picker over this screen in main_frame with a back-stack entry, so back removes it
    // and returns here.
    private fun openDatePicker() {
        val dateRangePicker = StatementRequestFragment()

        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(R.id.main_frame, dateRangePicker)?.addToBackStack("datePickerFragmnet")?.commit()
    }

    // The dialog must be shown through the same manager that holds this fragment, because
    // ClubPayNowDialog finds this fragment by scanning that manager's fragments.
    private fun showPayNowDialog() {
        val dialogFragment = ClubPayNowDialog()
        val fm = fragmentManager
        if (fm != null) {
            dialogFragment.show(fm, "ClubPayNowDialog")
        }
    }

    private fun showPaymentHistory() {
        val transactionsHistoryFragment = TransactionHistoryFragment()
        fragmentManager?.beginTransaction()?.add(R.id.main_frame, transactionsHistoryFragment)?.addToBackStack(TransactionsHistoryFragment::class.java.simpleName)?.commit()
    }

    // A reply with sts equal to 1 fills the screen; any other reply shows its message as a toast
    // only when the message is non-empty, and a null reply does nothing.
    override fun onSuccess(clubGetResponseModel: ClubMemberResponseModel?) {
        if (clubGetResponseModel != null && clubGetResponseModel.sts == 1) {
            bindMember(clubGetResponseModel.data)
        } else {
            if (clubGetResponseModel?.msg != null && clubGetResponseModel.msg?.length!! > 0) DoorUtilities.getInstance().showToast(clubGetResponseModel.msg, activity)
        }
    }

    // Any network error on loading the member leaves the screen through the activity's back
    // handling; an error that arrives after the screen has left its activity does nothing.
    override fun onError(e: VolleyError?) {
        (getActivity() as? MaintenanceActivity)?.onBackPressed()
    }

    // The parameters go into the URL query for the GET and are also passed to ApiRequest; this
    // fragment receives the reply through onSuccess or onError.
    fun loadClubMembers() {
        val param = LinkedHashMap<String, String>()
        val uiName = "Loading..."
        val societyId = DoorUtilities.getInstance().getSocietyId(getActivity())
        param["societyId"] = societyId
        param["apartmentId"] = DoorUtilities.getInstance().getSelectedApartment().id
        val queryString = DoorUtilities.getInstance().urlEncodeUTF8(param)
        val baseUrl = ApiUrls.CLUB_MEMBERS_URL
        val url = "$baseUrl?$queryString"
        val request = ApiRequest(url, param, Request.Method.GET, this, ClubMemberResponseModel::class.java)
        request.execute(uiName, getFragmentManager())
    }

    private fun bindMember(data: ClubMemberResponseModel.Member) {
        membershipNoView?.text = data.membershipNo
        closingBalanceView?.text = AmountFormatter.format(data.closingBalance.toFloat(), true)
        // Keeps the first ten characters of the bill end value; a value shorter than ten
        // characters makes substring throw.
        val outputFormat = data.billValidTo.substring(0, 10)
        billValidTillView?.text = "Valid Till\n$outputFormat"
    }

    fun setAmount(amount: Float) {
        this.amount = amount
    }

    fun getAmount(): Float {
        return amount
    }
    // Asks the server for a payment order for the stored amount, then starts the chosen payment
    // path from the reply; a reply whose sts is not 1 starts nothing.
    private fun startPayment(option: PaymentModeBottomSheet.PaymentOption) {
        val callback = object : ApiCallback<PaymentInitiatedResponse?> {
            override fun onSuccess(response: PaymentInitiatedResponse?) {

                if (response != null && response.sts == 1) {
                    // Kept in the field because the later Paytm or UPI result handlers need it for
                    // the acknowledgement.
                    orderId = response.data.ORDER_ID
                    if (option == PaymentModeBottomSheet.PaymentOption.UPI) {
                        // The Float is sent as text, so an amount of 2000f becomes "2000.0".
                        startUpiPayment(getAmount().toString(), orderId)
                    } else {
                        // Copies the server's order fields under the key names PaymentLauncher
                        // passes to the Paytm SDK.
                        val paramMap = HashMap<String, String>()
                        paramMap["ORDER_ID"] = response.data.ORDER_ID
                        paramMap["MID"] = response.data.MID
                        paramMap["CUST_ID"] = response.data.CUST_ID
                        paramMap["CHANNEL_ID"] = response.data.CHANNEL_ID
                        paramMap["TXN_AMOUNT"] = response.data.TXN_AMOUNT
                        paramMap["WEBSITE"] = response.data.WEBSITE
                        paramMap["CALLBACK_URL"] = response.data.CALLBACK_URL
                        paramMap["CHECKSUMHASH"] = response.data.CHECKSUMHASH
                        paramMap["INDUSTRY_TYPE_ID"] = response.data.INDUSTRY_TYPE_ID
                        paramMap["MOBILE_NO"] = response.data.MOBILE_NO
                        paramMap["EMAIL"] = response.data.EMAIL
                        initPaytm(paramMap)
                    }
                }
            }

            override fun onError(e: VolleyError?) {
            }
        }

        val paramMap = HashMap<String, String>()
        // Float text form, for example 5000f gives "5000.0".
        paramMap["amount"] = amount.toString()
        val societyId = DoorUtilities.getInstance().getSocietyId(context)
        paramMap["societyId"] = societyId
        paramMap["apartmentId"] = DoorUtilities.getInstance().selectedApartment.id
        val queryString = DoorUtilities.getInstance().urlEncodeUTF8(paramMap)
        val baseUrl = ApiUrls.PAYMENT_INITIATE_URL
        val url = "$baseUrl?$queryString"
        val request = ApiRequest(url, paramMap, Request.Method.GET, callback, PaymentInitiatedResponse::class.java)
        request.execute("Initiating payment...", fragmentManager)
    }

    // Each read builds a new listener object, and every one forwards the chosen option to
    // startPayment on this fragment.
    val paymentMethodListener: PaymentModeBottomSheet.PaymentOptionListener
        get() = object : PaymentModeBottomSheet.PaymentOptionListener {
            override fun onPaymentOptionSelected(option: PaymentModeBottomSheet.PaymentOption) {
                startPayment(option)
            }
        }



    // Of the SDK callbacks, only back-press, cancel, UI error and the transaction response
    // schedule a result dialog; authentication, network and page-load failures are only logged.
    fun initPaytm(paramMap: Map<String, String>) {
        val paymentLauncher =  PaymentLauncher(getActivity())
        paymentLauncher.startPayment(paramMap,  object : PaytmPaymentTransactionCallback {
            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.e(logTag, "clientAuthenticationFailed")
            }

            override fun networkNotAvailable() {
                Log.e(logTag, "networkNotAvailable")
            }

            override fun onBackPressedCancelTransaction() {
                Log.e(logTag, "onBackPressedCancelTransaction")
                scheduleResultDialog(false, getAmount())
            }

            override fun onErrorLoadingWebPage(errorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Log.e(logTag, "onErrorLoadingWebPage")
            }

            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                Log.e(logTag, "onTransactionCancel")
                scheduleResultDialog(false, getAmount())
            }

            override fun onTransactionResponse(inResponse: Bundle) {
                // Status is compared case-insensitively, so "txn_success" also counts as success;
                // any other status shows the failure dialog.
                if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"), ignoreCase = true)) {
                    scheduleResultDialog(true, getAmount())
                } else {
                    scheduleResultDialog(false, getAmount())
                }
                // The acknowledgement is sent for both outcomes and also forwards the whole SDK
                // response bundle.
                acknowledgePayment(orderId, inResponse.getString("TXNID")!!, inResponse.getString("STATUS")!!, inResponse.getString("RESPCODE")!!, inResponse.getString("RESPMSG")!!, inResponse)

            }

            override fun someUIErrorOccurred(inErrorMessage: String) {
                Log.e(logTag, "someUIErrorOccurred")
                scheduleResultDialog(false, getAmount())
            }
        })

    }

    // Builds the POST body from the fixed fields, then copies every bundle entry into it; a bundle
    // key equal to one of the fixed keys replaces that value. The callback only logs an analytics
    // event with the sent values.
    private fun acknowledgePayment(orderId: String, txnId: String, status: String, responseCode: String, responseMsg: String, responseBundle: Bundle?) {
        val queryMap = HashMap<String, String>()
        queryMap["orderId"] = orderId
        queryMap["payTmTxnId"] = txnId
        queryMap["paymentStatus"] = status
        queryMap["responseCode"] = responseCode
        queryMap["responseMsg"] = responseMsg


        if (responseBundle != null) {
            for (key in responseBundle.keySet()) {
                queryMap[key] = responseBundle.getString(key)!!
            }
        }

        val callback = PaymentAcknowledgeCallback(queryMap)
        val request = ApiRequest(ApiUrls.PAYMENT_ACKNOWLEDGE_URL, queryMap, Request.Method.POST, callback, Response::class.java)
        request.execute("Initiating payment...", fragmentManager)
    }

    private fun startUpiPayment(amount: String, orderId: String) {
        val paymentUri = Uri.Builder().scheme("upi").authority("pay").appendQueryParameter("pa", "merchant.upi@examplebank").appendQueryParameter("pn", "1234").appendQueryParameter("mc", "0000").appendQueryParameter("tr", orderId.toString()).appendQueryParameter("tn", "Reference Id $orderId").appendQueryParameter("am", amount).appendQueryParameter("cu", "INR").build()
        val intentUri = Intent(Intent.ACTION_VIEW, paymentUri)
        try {
            // ACTION_VIEW lets any installed app that handles upi links take the payment; when
            // none does, the exception is printed and no dialog is shown.
            startActivityForResult(intentUri, upiRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun acknowledgeUpiPayment(orderId: String, txnId: String, status: String, responseCode: String, responseMsg: String) {
        // UPI results have no bundle, so only the five fixed fields are sent.
        acknowledgePayment(orderId, txnId, status, responseCode, responseMsg, null)
    }
    // The UPI app returns a string in the "response" extra in query form; prefixing "?" lets Uri
    // parse it as a query. For "txnId=T1&Status=SUCCESS&responseCode=00", status is "SUCCESS" and
    // txnId is "T1". Keys are case-sensitive, so "Status" must start with a capital S.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == upiRequestCode && data != null) {
            val result = data.getStringExtra("response")
            Log.d(logTag, "onActivityResult: $result")
            val resultUri = Uri.parse("?$result")
            val txnId = resultUri.getQueryParameter("txnId")
            val txnRef = resultUri.getQueryParameter("txnRef")
            val status = resultUri.getQueryParameter("Status")
            val responseCode = resultUri.getQueryParameter("responseCode")
            // Without a status nothing is acknowledged and no result dialog appears.
            if (status == null) {
                DoorUtilities.getInstance().showToast("Status not available", context)
                return
            }
            // The acknowledgement needs both values; without either, only the dialog below may
            // show.
            if (responseCode != null && txnId != null) {
                acknowledgeUpiPayment(orderId, txnId, status, responseCode, "upi payment")
            }
            // SUCCESS shows success, FAILURE or Failed shows failure, all case-insensitive; any
            // other status shows no dialog.
            if (status.equals("SUCCESS", ignoreCase = true)) {
                scheduleResultDialog(true, amount)
            } else if (status.equals("FAILURE", ignoreCase = true) || status.equals("Failed", ignoreCase = true)) {
                scheduleResultDialog(false, amount)
            } else if (status.equals("SUBMITTED", ignoreCase = true)) {

            }
        }
    }

    private fun scheduleResultDialog(success: Boolean, amount: Float) {
        // The handler posts to the current thread's looper and waits 2000 ms before showing the
        // result dialog.
        val handler = Handler()
        handler.postDelayed(ShowResultDialogRunnable(success, amount, this), 2000L)
    }
}
