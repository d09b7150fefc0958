/*
 * Drives a bill-payment screen. It stores the chosen bill type, the amount and the society and
 * apartment ids, asks PaymentRequester for bill types, payment gateways and payment initiation,
 * and routes each result back. PaymentRequester gets this presenter as its PaymentGatewayCallback,
 * so every network result comes back through the show and on overrides. Each of those hides
 * progress on the nullable view, then updates the screen or hands the gateway response to the
 * router. logEvent must store the ids and setBillType a bill type before trackPayment runs,
 * because initiatePaymentRequest dereferences them with !!.
 */
package app.bill.meter

import app.billpayment.BillPaymentScreen
import app.billpayment.BillPresenter
import app.billpayment.PaymentView
import app.billpayment.PaymentGatewayCallback
import com.app.nobrokerhood.models.BillType
import com.app.nobrokerhood.models.ChecksumResponse
import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse
import java.util.Locale
import kotlin.reflect.KClass

class BillPaymentPresenter(
    private var router: PaymentView,
    private var view: BillPaymentScreen?
) : BillPresenter, PaymentGatewayCallback {
    /**
     * Built with this presenter as its callback, so the requester's responses come back to the
     * override methods below.
     */
    private val requester = PaymentRequester(this)
    private var selectedBillType: BillType? = null
    private var amountValue: Double = 0.0
    private var societyId: String? = null
    private var apartmentId: String? = null
    override val amount: Double
        get() = amountValue

    override fun setAmount(amount: Double) {
        this.amountValue = amount
        updatePayButton()
    }

    override fun setBillType(billType: BillType?) {
        this.selectedBillType = billType
        updatePayButton()
    }

    override fun logEvent(societyId: String?, apartmentId: String?) {
        this.societyId = societyId
        this.apartmentId = apartmentId
    }

    override fun start() {
        view?.showProgress()
        // Gateways are fetched only after logEvent has stored a society id. The amount is sent as
        // its Double string, so 250.0 becomes "250.0".
        societyId?.let { requester.fetchAdvancePayGateways(it, amountValue.toString()) }
    }

    override fun trackPayment(paymentMode: String, initiateApi: String) {
        view?.showProgress()
        // The mode is upper-cased with Locale.ROOT, so "upi" or "Upi" both match. The KClass picks
        // the type the response is parsed into. Any mode not listed is parsed as
        // RazorPayInitiateResponse, which PaymentRequester then forwards with isKeySet true.
        when (paymentMode.uppercase(Locale.ROOT)) {
            "UPI" -> initiatePaymentRequest(
                paymentMode,
                initiateApi,
                UpiPaymentInitiateResponse::class
            )

            "PAYTM" ->
                initiatePaymentRequest(paymentMode, initiateApi, ChecksumResponse::class)

            "RAZORPAY" ->
                initiatePaymentRequest(paymentMode, initiateApi, RazorPayInitiateResponse::class)

            else ->
                initiatePaymentRequest(paymentMode, initiateApi, RazorPayInitiateResponse::class)
        }
    }

    private fun <T : Any> initiatePaymentRequest(
        selectedPaymentMethod: String,
        initiateApi: String,
        b_: KClass<T>
    ) {
        // Throws a NullPointerException if logEvent or setBillType has not supplied the ids and
        // bill type.
        requester.initiatePayment(
            societyId = societyId!!,
            apartmentId = apartmentId!!,
            amount = amountValue.toString(),
            billType = selectedBillType!!.billType,
            cnfg_id = selectedBillType!!.cnfg_id,
            configKey = selectedBillType!!.config_key,
            paymentMode = selectedPaymentMethod,
            initiateApi = initiateApi,
            clazz = b_
        )
    }

    override fun stop() {
        // Only the view is dropped and the router is kept, so a gateway response that arrives
        // later still starts the payment flow.
        view = null
    }

    override fun reset() {
        view?.showProgress()
        // Bill types are requested only when both ids are stored.
        if (societyId != null && apartmentId != null) {
            requester.fetchBillTypes(societyId!!, apartmentId!!)
        }
    }

    override fun showBillTypes(res: List<BillType>) {
        view?.hideProgress()
        view?.showBillTypeList(res)
    }

    override fun showSuccess(message: String?) {
        view?.hideProgress()
        showPaymentError(message)
    }

    override fun showFailure(message: String?) {
        view?.hideProgress()
        showPaymentError(message)
    }

    private fun showPaymentError(message: String?) {
        // A null or empty message hides the gateway options, and any other message is shown as an
        // error. In both cases the screen is then sent back.
        if (message.isNullOrEmpty()) {
            view?.hideGatewayOptions()
        } else {
            view?.showGatewayError(message)
        }
        view?.onBack()
    }

    override fun showPaymentModes(paymentGateways: List<PaymentGatewayListResponse.PaymentMode?>) {
        view?.hideProgress()
        view?.showGatewayList(paymentGateways)
    }

    override fun onRazorPayInitiated(res: RazorPayInitiateResponse, isKeySet: Boolean) {
        view?.hideProgress()
        router.startRazorPayPayment(res, isKeySet)
    }

    override fun onUpiInitiated(res: UpiPaymentInitiateResponse) {
        view?.hideProgress()
        router.startUpiPayment(res, amountValue.toString())
    }

    override fun onChecksumReceived(res: ChecksumResponse) {
        view?.hideProgress()
        router.startPaytmPayment(res)
    }

    override fun attachView(view: BillPaymentScreen) {
        this.view = view
    }

    private fun updatePayButton() {
        // True only when a bill type is chosen and the amount is at least 1, so 0.5 gives false
        // and 1.0 gives true.
        view?.setRefreshing(selectedBillType != null && amountValue >= 1)
    }
}
