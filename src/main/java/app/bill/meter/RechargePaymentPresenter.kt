/*
 * Runs a meter recharge payment screen: it checks the entered amount, can verify an AB code, picks
 * a payment gateway from the server list, starts a Paytm or Razorpay payment and then sends the
 * payment result to the server to get a receipt. Each server step subscribes an Rx source on the
 * io scheduler, observes on the main thread and adds the subscription to one CompositeDisposable,
 * so clear() cancels all pending calls together. Results go to the attached RechargeView through
 * null-safe calls. The amount accepted by showCheckout and the gateway type chosen by
 * fetchPaymentGateways are kept in fields and read by later calls, so those two must run first for
 * the values to be set. The class is also the Paytm SDK callback and turns the SDK's result bundle
 * into a status update call.
 */
package app.bill.meter

import android.os.Bundle
import analytics.Analytics
import app.billpayment.RechargeFormView
import app.billpayment.RechargeView
import app.payments.bill.BillPaymentApi
import app.recharge.PaymentGateway
import app.util.DefaultSchedulerProvider
import app.util.orDefault
import app.util2.PaymentLauncher
import com.app.nobrokerhood.models.ChecksumResponse
import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.app.nobrokerhood.models.PaytmPaymentStatusUpdateResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.TransactionDetailsResponse
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse
import com.app.nobrokerhood.models.VerifyOldAbCodeResponse
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class RechargePaymentPresenter(
  private val payTmPayment: PaymentLauncher, private val trackingEvents: Analytics
) : RechargeFormView, PaytmPaymentTransactionCallback {

  /**
   * Client for every server call here; each method returns an Rx source that is subscribed on io
   * and observed on the main thread.
   */
  private val meterApiClient = BillPaymentApi()
  private val schedulers = DefaultSchedulerProvider()
  /**
   * Holds every subscription this presenter makes. Once clear() disposes it, RxJava disposes
   * anything added later straight away, so the presenter cannot be reused after clear().
   */
  private val disposables = CompositeDisposable()
  /**
   * Set by attachRechargeView and nulled by clear(); every UI call goes through ?. so it does
   * nothing while no view is attached.
   */
  private var view: RechargeView? = null
  /**
   * Last amount that passed showCheckout's checks, kept exactly as typed; the status calls show it
   * in their progress screen. It stays empty until showCheckout succeeds.
   */
  private var rechargeAmount = ""
  /**
   * Starts as PAY_TM and changes only when fetchPaymentGateways finds a known gateway name;
   * submitRecharge reads it to decide whether to ask for the HDFC variant.
   */
  private var paymentType: PaymentGateway = PaymentGateway.PAY_TM
  /**
   * Becomes true when the chosen gateway's paymentFlowMode equals webview, ignoring case.
   */
  private var webViewFlow = false

  override fun attachRechargeView(view: RechargeView) {
    this.view = view
  }

  /**
   * The view is detached before disposing, so a callback already running on the main thread finds
   * no view to update.
   */
  override fun clear() {
    this.view = null
    this.disposables.dispose()
  }

  override fun showRechargeOptions(
    apartmentId: String,
    societyId: String,
    identifier: String,
    rechargeAmount: String,
    utilityServiceProvider: String,
    email: String?,
    billType: String?
  ) {
    // Asks for a Paytm checksum. On sts 1 the PaymentLauncher receives data.data with this
    // presenter as its callback, so the outcome comes back in onTransactionResponse or one of the
    // other SDK callbacks below.
    view?.showProgress()
    val success = Consumer { data: ChecksumResponse ->
      view?.hideProgress()
      val sts = data.sts
      val msg = data.message
      if (sts == 1) {
        payTmPayment.startPayment(data.data, this)
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    // Any error, whether network or parsing, only hides progress and closes the dialog; the
    // throwable is never shown to the user.
    val failure = Consumer { error: Throwable? ->
      view?.hideProgress()
      view?.dismissDialog()
    }
    val checksum = meterApiClient.fetchChecksum(
      apartmentId, societyId, identifier, rechargeAmount, utilityServiceProvider, email, billType
    )
    val disposable = checksum.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  override fun networkNotAvailable() {
    view?.showDialogMessage("Network not available")
  }

  override fun someUIErrorOccurred(error: String?) {
    view?.showDialogMessage(orDefault(error))
  }

  override fun onTransactionResponse(inResponse: Bundle?) {
    // A null bundle does nothing: no progress screen appears and no status call is made.
    if (inResponse != null) {
      // getString returns null for a missing key, and orDefault maps each value before it is sent.
      // The last three reads also give getString a default to return when the key is absent.
      val orderId = orDefault(inResponse.getString("ORDERID"))
      val txnId = orDefault(inResponse.getString("TXNID"))
      val txnStatus = orDefault(inResponse.getString("STATUS"))
      val respCode = orDefault(inResponse.getString("RESPCODE"))
      val respMessage = orDefault(inResponse.getString("RESPMSG"))
      val gateway = orDefault(inResponse.getString("GATEWAYNAME", ""))
      val bankTxnId = orDefault(inResponse.getString("BANKTXNID", ""))
      val bankName = orDefault(inResponse.getString("BANKNAME", ""))
      val success = Consumer { data: PaytmPaymentStatusUpdateResponse ->
        view?.onRechargeStarted()
        val sts = data.sts
        val msg = data.msg
        // On sts 1 the view first gets onRechargeCancelled and then a receipt built from the
        // transaction, recharge and receipt parts of data.data. showAmount, showTransferDetails
        // and setPhoneNumber handle their responses the same way.
        if (sts == 1) {
          view?.onRechargeCancelled()
          view?.showReceipt(
            data.data.transaction, data.data.recharge, data.data.receipt
          )
        } else if (msg == null || view == null) {
          view?.dismissDialog()
        } else view?.showDialogMessage(msg)
      }
      val failure = Consumer { error: Throwable? ->
        view?.onRechargeStarted()
        view?.dismissDialog()
      }
      // The progress screen shows the stored rechargeAmount from showCheckout, not an amount taken
      // from the bundle.
      view?.showRechargeProgress(rechargeAmount)
      val updateRecharge = meterApiClient.updatePaytmPaymentStatus(
        orderId,
        txnId,
        txnStatus,
        respCode,
        respMessage,
        gateway,
        bankTxnId,
        bankName
      )
      val disposable = updateRecharge.subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread()).subscribe(success, failure)
      disposables.add(disposable)
    }
  }

  override fun clientAuthenticationFailed(failMessage: String?) {
    view?.showDialogMessage(orDefault(failMessage))
  }

  override fun onErrorLoadingWebPage(
    errorCode: Int, description: String?, failingURL: String?
  ) {
    view?.showDialogMessage(orDefault(description))
  }

  override fun onBackPressedCancelTransaction() {
    view?.showDialogMessage("Transaction cancelled.")
  }

  /**
   * The bundle is ignored; only the cancel message is shown.
   */
  override fun onTransactionCancel(s: String?, inResponse: Bundle?) {
    view?.showDialogMessage(orDefault(s))
  }

  override fun showCheckout(
    amount: String,
    minAmount: String?,
    maxAmount: String?,
    multipleUsing: String?,
    abCode: Boolean,
    societyId: String,
    phone: String?,
    configKey: String?,
    apartmentId: String?,
    initiateApi: String?,
    comKey: String?,
    billType: String?
  ) {
    // The checks run in order: empty, non-numeric or zero, below minimum, not a multiple, above
    // maximum. The first rule that fails shows its message and returns. Example: with minAmount
    // "100" and multipleUsing "200", the amount "150" fails the minimum check, and "250" passes it
    // but fails the multiple check because 250 % 100 = 50.
    if (amount.isEmpty()) {
      view?.showDialogMessage("Please enter an amount")
      return
    }
    // Text that is not an integer, such as "12a" or "1.5", becomes 0 and gets the valid-amount
    // message.
    val value = amount.toIntOrNull() ?: 0
    // The parameter names are crossed: minAmount feeds the multiple-of rule and multipleUsing
    // feeds the minimum. A blank or non-numeric limit counts as 0, so that rule is skipped.
    val multipleOfValue = minAmount?.toIntOrNull() ?: 0
    val maxAmountValue = maxAmount?.toIntOrNull() ?: 0
    val minAmountValue = multipleUsing?.toIntOrNull() ?: 0
    if (value == 0) {
      view?.showDialogMessage("Please enter valid amount")
      return
    } else if (minAmountValue != 0 && value < minAmountValue) {
      view?.showDialogMessage("Amount should be greater than $minAmountValue rupees")
      return
    } else if (multipleOfValue != 0 && value % multipleOfValue != 0) {
      view?.showDialogMessage("Amount needs to be a multiple of $multipleOfValue")
      return
    } else if (maxAmountValue != 0 && value > maxAmountValue) {
      view?.showDialogMessage("Amount cannot be greater than $maxAmountValue rupees")
      return
    } else if (maxAmountValue != 0 && value > maxAmountValue) {
      view?.showDialogMessage("Amount cannot be greater than $maxAmountValue rupees")
      return
    }
    // The typed string is stored, while the gateway fetch gets value.toString(). So "0100" is kept
    // as "0100" but sent as "100".
    rechargeAmount = amount
    // On the AB code path no gateways are fetched here. showPlanDetails fetches them only after
    // the code verifies. A null configKey becomes empty because fetchPaymentGateways takes it as
    // non-null.
    if (abCode) {
      trackingEvents.track("RechargeVerifyABcode")
      view?.showRechargeDetails(
        phone, configKey, apartmentId, initiateApi, amount, comKey, billType
      )
    } else fetchPaymentGateways(
      societyId, value.toString(), phone, configKey ?: "", initiateApi, comKey, billType
    )
  }

  /**
   * Gets the HDFC payment status for the order and shows a receipt on sts 1, just as
   * onTransactionResponse does.
   */
  override fun showAmount(orderId: String, societyId: String) {
    val success = Consumer { data: PaytmPaymentStatusUpdateResponse ->
      view?.onRechargeStarted()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) {
        view?.onRechargeCancelled()
        view?.showReceipt(
          data.data.transaction, data.data.recharge, data.data.receipt
        )
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.onRechargeStarted()
      view?.dismissDialog()
    }
    view?.showRechargeProgress(rechargeAmount)
    val fetchStatus = meterApiClient.fetchHdfcPaymentStatus(orderId, societyId)
    val disposable = fetchStatus.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  /**
   * Sends the UPI result fields to the server as they are, nulls included, and shows the receipt
   * on sts 1.
   */
  override fun showTransferDetails(
    id: String?,
    orderId: String?,
    upiTransactionId: String?,
    paymentStatus: String?
  ) {
    val success = Consumer { data: PaytmPaymentStatusUpdateResponse ->
      view?.onRechargeStarted()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) {
        view?.onRechargeCancelled()
        view?.showReceipt(
          data.data.transaction, data.data.recharge, data.data.receipt
        )
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.onRechargeStarted()
      view?.dismissDialog()
    }
    view?.showRechargeProgress(rechargeAmount)
    val updateStatus = meterApiClient.updateUpiPaymentStatus(
      id, orderId, upiTransactionId, paymentStatus
    )
    val disposable = updateStatus.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  /**
   * Gets transaction details for the id and phone and shows the resulting receipt. No presenter
   * field is changed.
   */
  override fun setPhoneNumber(id: String?, phone: String?) {
    val success = Consumer { data: TransactionDetailsResponse ->
      view?.onRechargeStarted()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) {
        view?.onRechargeCancelled()
        view?.showReceipt(
          data.data.transaction, data.data.recharge, data.data.receipt
        )
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.onRechargeStarted()
      view?.dismissDialog()
    }
    view?.showRechargeProgress(rechargeAmount)
    val fetchDetails = meterApiClient.fetchTransactionDetails(id, phone)
    val disposable = fetchDetails.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  override fun showPlanDetails(
    rechargeAmount: String,
    apartmentId: String,
    societyId: String,
    abCode: String,
    email: String?,
    billType: String,
    comKey: String,
    phone: String?,
    configKey: String?,
    initiateApi: String?
  ) {
    // Returns silently when the amount is not an integer, so no progress or message appears;
    // "100.0" is turned away here.
    if (rechargeAmount.toIntOrNull() == null) return
    view?.showProgress()
    val success = Consumer { data: VerifyOldAbCodeResponse ->
      view?.hideProgress()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) {
        // After the code verifies, the view gets onRechargeRetry and the gateway list is fetched
        // with the amount passed to this method, not the stored field. The progress hidden just
        // above is shown again by fetchPaymentGateways.
        view?.onRechargeRetry()
        fetchPaymentGateways(
          societyId, rechargeAmount, phone, configKey ?: "",
          initiateApi, comKey, billType
        )
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.hideProgress()
      view?.dismissDialog()
    }
    val call = meterApiClient.verifyOldAbCode(
      apartmentId, societyId, abCode, email, billType, comKey, initiateApi
    )
    val disposable = call.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  override fun showConfirmation(
    apartmentId: String,
    societyId: String,
    identifier: String,
    rechargeAmount: String,
    utilityServiceProvider: String,
    email: String?,
    billType: String?
  ) {
    view?.showProgress()
    // Starts a UPI payment. On sts 1 the view gets the amount, the server's transaction id and the
    // UPI id.
    val success = Consumer { data: UpiPaymentInitiateResponse ->
      view?.hideProgress()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) {
        view?.showRechargeSuccess(rechargeAmount, data.data.transaction.id, data.data.upiId)
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.hideProgress()
      view?.dismissDialog()
    }
    val initiatePayment = meterApiClient.initiateUpiPayment(
      apartmentId,
      societyId,
      identifier,
      rechargeAmount,
      utilityServiceProvider,
      email,
      billType
    )
    val disposable = initiatePayment.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  /**
   * Gets the gateway list for the "meter_recharge" purpose, sets paymentType and the webview flag
   * from it, and hands the list to the view.
   */
  private fun fetchPaymentGateways(
    societyId: String,
    rechargeAmount: String,
    phone: String?,
    configKey: String,
    initiateApi: String?,
    comKey: String?,
    billType: String?
  ) {
    val success = Consumer { data: PaymentGatewayListResponse ->
      view?.hideProgress()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) {
        // If sts is 1 but data is null, nothing is shown, and progress has already been hidden.
        if (data.data != null) {
          val gateways = data.data.paymentGateways
          // The first known gateway in the list decides the payment type
          for (gateway in gateways) {
            // Names are compared ignoring case. Unknown names are skipped, and the loop stops at
            // the first known one. Example: ["UPI", "RAZORPAY_HDFC", "PAYTM"] gives
            // RAZOR_PAY_HDFC. If no name matches, paymentType keeps its earlier value.
            if (gateway.name.equals("RAZORPAY", ignoreCase = true)) {
              paymentType = PaymentGateway.RAZOR_PAY
              if (gateway.paymentFlowMode.equals("webview", ignoreCase = true)) webViewFlow =
                true
              break
            } else if (gateway.name.equals("RAZORPAY_HDFC", ignoreCase = true)) {
              paymentType = PaymentGateway.RAZOR_PAY_HDFC
              if (gateway.paymentFlowMode.equals("webview", ignoreCase = true)) webViewFlow =
                true
              break
            } else if (gateway.name.equals("PAYTM", ignoreCase = true)) {
              paymentType = PaymentGateway.PAY_TM
              if (gateway.paymentFlowMode.equals("webview", ignoreCase = true)) webViewFlow =
                true
              break
            }
          }
          // Both callers pass an amount that already parsed as an integer, so toFloat turns "250"
          // into 250.0. The third argument is true for either Razorpay type.
          view?.showRechargeOptions(
            rechargeAmount.toFloat(),
            0f,
            paymentType == PaymentGateway.RAZOR_PAY || paymentType == PaymentGateway.RAZOR_PAY_HDFC,
            gateways.size,
            gateways,
            phone,
            configKey,
            initiateApi,
            comKey,
            billType
          )
        }
      } else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.hideProgress()
      view?.dismissDialog()
    }
    view?.showProgress()
    val gateways = meterApiClient.fetchPaymentGatewayList(
      societyId, "meter_recharge", rechargeAmount
    )
    val disposable = gateways.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  override fun submitRecharge(
    apartmentId: String,
    societyId: String,
    identifier: String,
    rechargeAmount: String,
    utilityServiceProvider: String,
    initiateApi: String,
    useWebView: Boolean,
    email: String?,
    billType: String?
  ) {
    // Creates a Razorpay order. The useWebView flag comes from the caller and is passed on to the
    // checkout as given.
    val success = Consumer { data: RazorPayInitiateResponse ->
      view?.hideProgress()
      val sts = data.sts
      val msg = data.msg
      if (sts == 1) handleRazorPayInitiated(data, useWebView) else if (msg == null || view == null) {
        view?.dismissDialog()
      } else view?.showDialogMessage(msg)
    }
    val failure = Consumer { error: Throwable? ->
      view?.hideProgress()
      view?.dismissDialog()
    }
    view?.showProgress()
    // The HDFC flag comes from the paymentType chosen by the last gateway fetch, so this call
    // depends on fetchPaymentGateways having run first.
    val razorCall = meterApiClient.initiateRazorPay(
      apartmentId, societyId, identifier, rechargeAmount, utilityServiceProvider,
      initiateApi, paymentType == PaymentGateway.RAZOR_PAY_HDFC, email, billType
    )
    val disposable = razorCall.subscribeOn(schedulers.io())
      .observeOn(schedulers.mainThread()).subscribe(success, failure)
    disposables.add(disposable)
  }

  private fun handleRazorPayInitiated(
    data: RazorPayInitiateResponse?, useWebView: Boolean
  ) {
    // Checkout starts only when data.data has a razorPayOrder or an orderId. A response with
    // neither changes nothing on screen, and progress is already hidden.
    if (data == null) {
      view?.dismissDialog()
    } else if (data.data != null && (data.data.razorPayOrder != null || data.data.orderId != null)) {
      view?.startRazorPayCheckout(
        data.data, data.data.extraFields, useWebView, data.data.orderId
      )
    }
  }
}
