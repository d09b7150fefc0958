/*
 * Drives a payment dialog through a chain of network requests and decides which dialog or download
 * comes next from each response's sts, msg and data. A flow starts with showPaymentResult, whose
 * config check either downloads a bill, opens the payment dialog, or opens the code-verify dialog.
 * The view then calls showReceiptDetails, showConfirmation or showPaymentDetails, and a generated
 * bill URL is downloaded and opened as a receipt. Every request subscribes on the IO scheduler,
 * delivers on the main thread and is tracked in one shared CompositeDisposable. setDialogView must
 * be called first, or every view update is silently skipped.
 */
package app.bill.meter

import app.billpayment.BillPaymentView
import app.billpayment.PaymentDialogView
import app.payments.bill.BillPaymentApi
import app.util.DefaultSchedulerProvider
import app.util.FileDownloader
import app.util.FileManager
import com.app.nobrokerhood.models.CheckAbConfigResponse
import com.app.nobrokerhood.models.GenerateBillResponse
import com.app.nobrokerhood.models.LatestAbCodeDetails
import com.app.nobrokerhood.models.VerifyLatestAbCodeResponse
import com.app.nobrokerhood.models.VerifyOldAbCodeResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Handles meter bill payment logic.
 */
class MeterBillPresenterImpl(
    private val fileHelper: FileManager
) : BillPaymentView {

  /**
   * Null until setDialogView runs; every call goes through ?. so results that arrive without a
   * view are dropped.
   */
  private var view: PaymentDialogView? = null
  private val meterApiClient = BillPaymentApi()
  /**
   * Shared state: reset at the start of each config check and set only when that check returns
   * both old and latest details. handleOldAbCodeResponse and showRetryMessage read it to fill the
   * latest codes and to choose showResult.
   */
  private var latestAbCodeDetails: LatestAbCodeDetails? = null
  /**
   * Every subscription is added here; clear() in onBackPressed cancels in-flight requests so their
   * handlers never run, while still letting later requests be added.
   */
  private val disposables = CompositeDisposable()
  private val schedulers = DefaultSchedulerProvider()

  /**
   * Handles the verifyLatestAbCode result from showConfirmation. On success it reopens the verify
   * dialog with showResult true, echoing back the codes the caller sent rather than any from the
   * response.
   */
  private fun handleLatestAbCodeResponse(
      updatePaymentProcess: Boolean,
      oldAbcCode: String,
      oldDgAbcCode: String,
      abCode: String,
      dgAbCode: String,
      latestAbCodeMsg: String,
      verifyLatestAbCodeResponse: VerifyLatestAbCodeResponse
  ) {
    this.view?.hideProgress()
    val sts = verifyLatestAbCodeResponse.sts
    val msg = verifyLatestAbCodeResponse.msg
    // For example, sts 0 with msg "x" shows "x", and sts 0 with a null msg just closes the dialog.
    if (sts == 1) {
      this.view?.showLatestAbCodeVerifyDialog(
          retryPayment = false,
          updatePaymentProcess = updatePaymentProcess,
          oldAbcCode = oldAbcCode,
          oldDgAbcCode = oldDgAbcCode,
          abcode = abCode,
          dgAbcode = dgAbCode,
          latestAbCodeMsg = latestAbCodeMsg,
          showResult = true)
    } else if (msg != null) {
      this.view?.showDialogMessage(msg)
    } else {
      this.view?.dismissDialog()
    }
  }

  /**
   * The throwable is ignored; the user sees the dialog close with no message. The other error
   * handlers here behave the same way.
   */
  private fun handleLatestAbCodeError(throwable: Throwable) {
    view?.hideProgress()
    view?.dismissDialog()
  }

  /**
   * Handles the old-code check from showReceiptDetails. On success the latest codes come from the
   * cached latestAbCodeDetails, not from this response.
   */
  private fun handleOldAbCodeResponse(
      updatePaymentProcess: Boolean,
      abcCode: String,
      dgAbCode: String,
      latestAbcCodeMsg: String,
      response: VerifyOldAbCodeResponse
  ) {
    this.view?.hideProgress()
    val sts = response.sts
    val msg = response.msg

    if (sts == 1) {
      val latestAbCodeDetails = this.latestAbCodeDetails
      // With no cached details, both latest codes are null and showResult is false, so the dialog
      // appears without a result.
      val hasLatestAbCode = latestAbCodeDetails != null

      view?.showLatestAbCodeVerifyDialog(
          retryPayment = false,
          updatePaymentProcess = updatePaymentProcess,
          oldAbcCode = abcCode,
          oldDgAbcCode = dgAbCode,
          abcode = latestAbCodeDetails?.record_name,
          dgAbcode = latestAbCodeDetails?.record_name1,
          latestAbCodeMsg = latestAbcCodeMsg,
          showResult = hasLatestAbCode)
    } else if (msg != null) {
      this.view?.showDialogMessage(msg)
    } else {
      view?.dismissDialog()
    }
  }

  private fun handleOldAbCodeError(throwable: Throwable) {
    view?.hideProgress()
    view?.dismissDialog()
  }


  /**
   * Clearing the cache before the request means details from an earlier flow can't leak into this
   * one if the new response lacks latest details.
   */
  private fun requestCheckAbConfig(
      apartmentId: String,
      societyId: String,
      updatePaymentProcess: Boolean,
      billConfigId: String,
      billType: String,
      abCode: String?,
      dgAbCode: String?
  ) {
    latestAbCodeDetails = null
    view?.showProgress()

    val disposable = meterApiClient.checkAbConfig(apartmentId, societyId, billConfigId, billType)
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread())
        .subscribe(
            Consumer { response -> handleCheckAbConfigResponse(updatePaymentProcess, abCode, dgAbCode, response) },
            Consumer { this.handleCheckAbConfigError(it) }
        )

    disposables.add(disposable)
  }

  /**
   * Branch order matters: a bill URL wins over everything else, so a response holding both a URL
   * and code details only downloads. Next, missing old details open the plain payment dialog. Then
   * missing latest details open the verify dialog without a result. Only when both are present is
   * the cache set and the result shown.
   */
  private fun handleCheckAbConfigResponse(updatePaymentProcess: Boolean, abcCode: String?, dgAbcCode: String?,
                                          response: CheckAbConfigResponse) {
    this.view?.hideProgress()
    val sts = response.sts
    val msg = response.msg

    if (sts == 1) {
      val billDetails = response.data?.billDetails
      val oldAbcDetails = response.data?.oldAbCodeDetails
      val latestAbCodeDetails = response.data?.latestAbCodeDetails

      if (billDetails?.url != null) {
        showPaymentError(billDetails.url)
      } else if (oldAbcDetails == null) {
        // Missing messages become empty strings so the payment dialog always gets non-null text.
        val oldAbCodeMsg = response.data?.oldAbCodeMsg ?: ""
        val latestAbCodeMsg = response.data?.latestAbCodeMsg ?: ""

        view?.showPaymentDialog(oldAbCodeMsg, latestAbCodeMsg, updatePaymentProcess,
            abcCode, dgAbcCode)
      } else if (latestAbCodeDetails == null) {
        view?.showLatestAbCodeVerifyDialog(
            retryPayment = false,
            updatePaymentProcess = updatePaymentProcess,
            oldAbcCode = oldAbcDetails.record_name,
            oldDgAbcCode = oldAbcDetails.record_name1,
            abcode = null,
            dgAbcode = null,
            latestAbCodeMsg = response.data?.latestAbCodeMsg,
            showResult = false,
            abCode = abcCode,
            dgAbCode = dgAbcCode)
      } else {
        this.latestAbCodeDetails = latestAbCodeDetails

        view?.showLatestAbCodeVerifyDialog(
            retryPayment = false,
            updatePaymentProcess = updatePaymentProcess,
            oldAbcCode = oldAbcDetails.record_name,
            oldDgAbcCode = oldAbcDetails.record_name1,
            abcode = latestAbCodeDetails.record_name,
            dgAbcode = latestAbCodeDetails.record_name1,
            latestAbCodeMsg = response.data?.latestAbCodeMsg,
            showResult = true,
            abCode = abcCode,
            dgAbCode = dgAbcCode)
      }
    } else {
      // Any sts other than 1 shows msg as received, with no separate dismiss branch.
      view?.showDialogMessage(msg)
    }
  }

  private fun handleCheckAbConfigError(throwable: Throwable) {
    view?.hideProgress()
    view?.dismissDialog()
  }

  /**
   * Handles the generateBill result from showPaymentDetails.
   */
  private fun handleGenerateBillResponse(response: GenerateBillResponse) {
    this.view?.hideProgress()
    val sts = response.sts
    val msg = response.msg

    if (sts == 1) {
      val bill = response.data

      // The dialog is closed before the download starts. If data or url is null, nothing further
      // happens, and the dialog stays open with progress hidden.
      bill?.url?.let { url ->
        view?.onDialogClosed()
        showPaymentError(url)
      }
    } else if (msg != null) {
      this.view?.showDialogMessage(msg)
    } else {
      view?.dismissDialog()
    }
  }

  private fun handleGenerateBillError(throwable: Throwable) {
    view?.hideProgress()
    view?.dismissDialog()
  }

  /**
   * Only cancels pending work; the view reference and cached details are kept.
   */
  override fun onBackPressed() {
    disposables.clear()
  }

  /**
   * Entry point of a flow. It only starts the config check; everything after that is decided in
   * handleCheckAbConfigResponse.
   */
  override fun showPaymentResult(
      apartmentId: String,
      societyId: String,
      updatePaymentProcess: Boolean,
      billConfigId: String,
      billType: String,
      abCode: String?,
      dgAbCode: String?
  ) {
    requestCheckAbConfig(apartmentId, societyId, updatePaymentProcess, billConfigId, billType, abCode, dgAbCode)
  }

  /**
   * Despite its name, this downloads the bill at url into fileHelper.meterBillFile and hands the
   * result to openReceiptFile. A null url returns before progress is shown, so the view's state is
   * left unchanged.
   */
  override fun showPaymentError(url: String?) {
    url ?: return

    this.view?.showProgress()
    val file = this.fileHelper.meterBillFile

    val disposable = FileDownloader.download(url, file)
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread())
        .subscribe(
            {
              view?.hideProgress()
              view?.openReceiptFile(it)
            }
        ) {
          view?.hideProgress()
          view?.dismissDialog()
        }

    disposables.add(disposable)
  }

  /**
   * Asks the server to generate a bill from the old and new codes; a returned URL is downloaded
   * through showPaymentError.
   */
  override fun showPaymentDetails(
      apartmentId: String,
      societyId: String,
      abCode: String,
      dgAbCode: String,
      oldAbcCode: String,
      oldDgAbcCode: String,
      billType: String,
      comKey: String
  ) {
    view?.showProgress()

    val disposable = meterApiClient.generateBill(apartmentId, societyId, abCode, dgAbCode,
        oldAbcCode, oldDgAbcCode, billType, comKey)
        .subscribeOn(this.schedulers.io())
        .observeOn(this.schedulers.mainThread())
        .subscribe(
            Consumer { handleGenerateBillResponse(it) },
            Consumer { handleGenerateBillError(it) }
        )

    this.disposables.add(disposable)
  }

  /**
   * Reopens the verify dialog in retry mode with no network call. The old codes are null, and
   * updatePaymentProcess is forced to false.
   */
  override fun showRetryMessage(latestAbCodeMsg: String) {
    val latestAbCodeDetails = this.latestAbCodeDetails
    val hasLatestAbCode = latestAbCodeDetails != null

    this.view?.showLatestAbCodeVerifyDialog(
        retryPayment = true,
        updatePaymentProcess = false,
        oldAbcCode = null,
        oldDgAbcCode = null,
        abcode = latestAbCodeDetails?.record_name,
        dgAbcode = latestAbCodeDetails?.record_name1,
        latestAbCodeMsg = latestAbCodeMsg,
        showResult = hasLatestAbCode)
  }

  /**
   * Every argument is captured in the subscriber so the success handler can echo the submitted
   * codes and message back into the dialog.
   */
  override fun showConfirmation(
      apartmentId: String,
      societyId: String,
      updatePaymentProcess: Boolean,
      abcCode: String,
      dgAbCode: String,
      oldAbcCode: String,
      oldDgAbcCode: String,
      billType: String,
      comKey: String,
      latestAbCodeMsg: String
  ) {
    this.view?.showProgress()

    val disposable = this.meterApiClient
        .verifyLatestAbCode(apartmentId, societyId, abcCode, dgAbCode, oldAbcCode, oldDgAbcCode,
            billType, comKey)
        .subscribeOn(this.schedulers.io())
        .observeOn(this.schedulers.mainThread())
        .subscribe(
            object : Consumer<VerifyLatestAbCodeResponse> {
              override fun accept(response: VerifyLatestAbCodeResponse) {
                handleLatestAbCodeResponse(
                    updatePaymentProcess = updatePaymentProcess,
                    oldAbcCode = oldAbcCode,
                    oldDgAbcCode = oldDgAbcCode,
                    abCode = abcCode,
                    dgAbCode = dgAbCode,
                    latestAbCodeMsg = latestAbCodeMsg,
                    verifyLatestAbCodeResponse = response)
              }
            }, Consumer { handleLatestAbCodeError(it) }
        )

    this.disposables.add(disposable)
  }



  override fun setDialogView(dialogView: PaymentDialogView) {
    this.view = dialogView
  }

  /**
   * Verifies the old codes and forwards latestAbCodeMsg untouched, so the next dialog can show it
   * alongside the cached latest codes.
   */
  override fun showReceiptDetails(
      apartmentId: String,
      societyId: String,
      updatePaymentProcess: Boolean,
      abcCode: String,
      dgAbcCode: String,
      billType: String,
      comKey: String,
      latestAbCodeMsg: String
  ) {
    this.view?.showProgress()

    val disposable = this.meterApiClient
        .verifyOldAbCodeBasic(apartmentId, societyId, abcCode, dgAbcCode, billType, comKey)
        .subscribeOn(this.schedulers.io())
        .observeOn(this.schedulers.mainThread())
        .subscribe({ response -> handleOldAbCodeResponse(updatePaymentProcess,
            abcCode, dgAbcCode, latestAbCodeMsg, response) },  Consumer { handleOldAbCodeError(it) })

    this.disposables.add(disposable)
  }
}
