/*
 * Shows the result of a meter recharge payment and lets the user poll the server for the recharge
 * token when the payment went through but the recharge is still pending. Arguments put by the
 * factory methods are read in onCreate and views are bound in onViewCreated. bindPaymentDetails
 * then maps the payment status, and for paid transactions the recharge status, onto the layout,
 * starting a 20-second countdown or showing the Fetch button for pending recharges. A Fetch click
 * calls the view model and starts a 10-second timeout timer, and the LiveData observer then shows
 * a token, an error report button or a reset view; the flags isPollingActive and
 * isFromTransactionHistory decide which of the timer and observer paths may still change the
 * screen. Receipt downloads go through a ReceiptPresenter, which reports back through the
 * ReceiptView methods for progress and for handing over the file.
 */
package com.app.nobrokerhood.maintenance.ui

import analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import animation.BlinkAnimator
import app.billpayment.ReceiptPresenter
import app.billpayment.ReceiptView
import presenter.ReceiptPresenterImpl
import databinding.FragmentRechargePaymentStatusBinding
import app.forum2.insertDashEvery
import prefs.PreferenceStore
import app.recharge.RechargeStatus as RechargeStatus2
import app.support.ResourceStatus
import app.util.FileManager
import app.util.orDefault
import app.util2.AmountFormatter
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.StatusColorResolver
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.ProgressDialogFragment
import com.app.nobrokerhood.maintenance.ui.HiltFragment
import com.app.nobrokerhood.models.Receipt
import com.app.nobrokerhood.models.RechargeDetails
import com.app.nobrokerhood.models.Transaction
import com.app.nobrokerhood.newnobrokerhood.meterrefresh.RechargeStatusViewModel
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Implements ReceiptView so the presenter attached in onViewCreated can drive the progress dialog
 * and hand receipt files back to this fragment.
 */
class RechargePaymentStatusFragment : HiltFragment(), ReceiptView {
    private val logTag = "RechargePaymentStatusFragment"

    private var isStatusResolved: Boolean = false
    /**
     * Started only for a pending recharge when the fragment was not opened from history; cancelled
     * by a successful fetch, by resetPaymentStatusView and in onDetach.
     */
    private var statusTimer: CountDownTimer? = null

    /**
     * Timer for a single fetch call; its onFinish treats the call as timed out unless a response
     * has already cleared isPollingActive.
     */
    private var timeoutTimer: CountDownTimer? = null

    /**
     * When true the processing panel replaces the payment details and the back button is ignored.
     */
    private var isPaymentProcessing: Boolean = false
    /**
     * Kept as text and parsed with toFloatOrNull in bindPaymentDetails, so text that is not a
     * number shows as a zero amount.
     */
    private var processingAmount: String? = null
    private var filePresenter: ReceiptPresenter? = null
    /**
     * Read from the hosting activity's intent in onCreate; when it is null, downloadReceipt
     * returns without doing anything.
     */
    private var societyId: String? = null

    /**
     * These views are looked up by id in initViews and must be assigned there before
     * bindPaymentDetails or the observer use them, or the lateinit access throws.
     */
    private lateinit var paymentStatusIconImageView: ImageView
    private lateinit var transactionStatusTextView: TextView
    private lateinit var headerAmountTextView: TextView
    private lateinit var transactionDateTextView: TextView
    private lateinit var transactionTimeTextView: TextView
    private lateinit var transactionIdTextView: TextView
    private lateinit var voucherCodeTextView: TextView
    private lateinit var tokenNumberTextView: TextView
    private lateinit var totalAmountTextView: TextView
    private lateinit var billTypeTextView: TextView
    private lateinit var paymentOrRechargeStatusTextView: TextView
    private lateinit var transactionStatusSecondaryTextView: TextView
    private lateinit var rechargeStatusTextView: TextView
    private lateinit var processingProgressBar: ProgressBar
    private lateinit var paymentProcessingLinearLayout: View
    private lateinit var paymentProcessingAmount: TextView
    private lateinit var paymentDetailsView: View
    private lateinit var tokenNumberLinearLayout: View
    private lateinit var tokenNumberContainerLinearLayout: View
    private lateinit var copyTokenNumberImageView: ImageView
    private lateinit var shareTokenNumberImageView: ImageView
    private lateinit var viewReceiptTextView: View

    /**
     * Filled from the arguments in onCreate; when both rechargeDetails and transaction are
     * present, the transaction inside rechargeDetails is the one displayed.
     */
    private var rechargeDetails: RechargeDetails? = null
    private var transaction: Transaction? = null
    private var receipt: Receipt? = null

    /**
     * Used for the date and time rows of the payment details; KK counts hours 00 to 11, so 12:30
     * in the afternoon prints as 00:30 PM.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    private val timeFormat = SimpleDateFormat("KK:mm aa", Locale.ENGLISH)

    val viewModel: RechargeStatusViewModel by viewModels()

    /**
     * One dialog instance shared by showProgress and hideProgress, so hideProgress can check
     * whether it is added.
     */
    private val progressDialogFragment = ProgressDialogFragment()
    private var isRechargeOrigin: Boolean = false

    private val analyticsLogger: AnalyticsTracker = AnalyticsTracker("MeterRecharge")
    /**
     * Set in onCreateView; every binding!! access, including those inside timer callbacks, needs
     * it to be set.
     */
    private var binding: FragmentRechargePaymentStatusBinding? = null
    /**
     * Cleared by either observer outcome and set again by retryFetch; the timeout timer only
     * updates or resets the screen while it is true.
     */
    private var isPollingActive = true
    /**
     * Example: a time of 13:05 renders as 01:05 PM, followed by two spaces, the day of the month
     * and the short month name.
     */
    private val dateTimePattern = "KK:mm aa  dd MMM"
    /**
     * When true, a pending recharge shows an enabled Fetch button at once instead of the
     * countdown. A timeout or a failed fetch also sets it, so later retries show the timeout
     * countdown in the status text.
     */
    private var isFromTransactionHistory = false
    /**
     * Assigned only in bindPaymentDetails when a transaction is found; fetchPaymentStatus reads
     * both, so they must be set before any fetch.
     */
    private lateinit var transactionId: String
    private lateinit var apartmentId: String
    /**
     * After these 20 seconds the countdown's onFinish enables the Fetch button and gives it its
     * active background.
     */
    private var fetchEnabledCountdownMillis = 20000L
    /**
     * Ten-second limit for one status fetch, counted down in one-second ticks.
     */
    private var apiTimeoutMillis = 10000L

    companion object {
        /**
         * Carries the transaction-history flag but no bare transaction, so bindPaymentDetails can
         * only find a transaction through rechargeDetails.
         */
        fun newInstance(
            rechargeDetails: RechargeDetails?,
            receipt: Receipt?,
            isPaymentProcessing: Boolean,
            processingAmount: String?,
            isRechargeOrigin: Boolean,
            fromTnxFragment: Boolean
        ): RechargePaymentStatusFragment {
            return RechargePaymentStatusFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("recharge_details", rechargeDetails)
                    putParcelable("receipt_details", receipt)
                    putBoolean("payment_processing", isPaymentProcessing)
                    putString("processing_amount", processingAmount)
                    putBoolean("recharge_origin", isRechargeOrigin)
                    putBoolean("fromTransactionHistoryFragment", fromTnxFragment)
                }
            }
        }

        /**
         * Adds a bare transaction used when rechargeDetails is null; the transaction-history flag
         * is not put, so getBoolean returns false and pending recharges take the countdown path.
         */
        fun newInstanceFromTransaction(
            transaction: Transaction?,
            rechargeDetails: RechargeDetails?,
            receipt: Receipt?,
            isPaymentProcessing: Boolean,
            processingAmount: String?,
            isRechargeOrigin: Boolean
        ): RechargePaymentStatusFragment {
            return RechargePaymentStatusFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("transaction", transaction)
                    putParcelable("recharge_details", rechargeDetails)
                    putParcelable("receipt_details", receipt)
                    putBoolean("payment_processing", isPaymentProcessing)
                    putString("processing_amount", processingAmount)
                    putBoolean("recharge_origin", isRechargeOrigin)
                }
            }
        }
    }

    /**
     * Shows the fetching indicator and blinks its image; the success, error and reset paths clear
     * the animation and hide it again.
     */
    private fun showLoadingAnimation() {
        binding!!.fetchingImage.visibility = View.VISIBLE
        binding!!.fetchingLayout.visibility = View.VISIBLE
        BlinkAnimator.start(binding!!.fetchingImage)
    }

    /**
     * Puts the screen into the unknown-status state that invites a manual Fetch; reached when a
     * fetch times out or fails.
     */
    private fun resetPaymentStatusView() {
        isStatusResolved = true // ✅ Freeze further updates
        statusTimer?.cancel() // ✅ Stop countdown details
        paymentStatusIconImageView.setImageResource(R.drawable.ic_payment_pending)
        binding!!.statusText.text = getString(R.string.meter_recharged_payment_is_unknown)
        binding!!.statusText.setTextColor(resources.getColor(R.color.payment_state_color))
        transactionStatusTextView.text = getString(R.string.tv_payment_pending_status)
        transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, "INITIATED"))
        binding!!.processingLayout.visibility = View.GONE
        binding!!.fetchingImage.visibility = View.GONE
        binding!!.fetchingImage.clearAnimation()
        binding!!.fetchingLayout.visibility = View.GONE

        // Enable Fetch Button
        binding!!.fetchButton.visibility = View.VISIBLE
        binding!!.fetchButton.isEnabled = true
        binding!!.fetchButton.background = ResourcesCompat.getDrawable(resources, R.drawable.search_field_background, null)

        // The token text and section are reset so a token from an earlier state is not left
        // visible.
        tokenNumberTextView.text = getString(R.string.token_not_generated_yet)
        binding!!.tokenSection.visibility = View.GONE
    }

    /**
     * Nothing is copied when rechargeDetails is null; otherwise its token is preferred, with
     * lastTokenNumber, set by a successful fetch, as the fallback.
     */
    private fun copyTokenNumber() {
        analyticsLogger.track("TokenCopy")
        rechargeDetails?.let {
            val tokenNumber = it.rechargeTokenNumber ?: lastTokenNumber
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", tokenNumber)
            clipboard.setPrimaryClip(clip)
        }
    }

    /**
     * On API 33 and later no storage permission is asked for. Below that, WRITE_EXTERNAL_STORAGE
     * must already be granted; otherwise it is requested with code 34, and
     * onRequestPermissionsResult calls this method again on a grant.
     */
    private fun downloadReceipt(id: String?, societyId: String?) {
        if (id == null || societyId == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            filePresenter?.emailReceipt(id, societyId)
        } else if (DoorUtilities.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            filePresenter?.emailReceipt(id, societyId)
        } else {
            requestPermissions(
                arrayOf<String?>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                34
            )
        }
    }


    /**
     * timeStamp is read as epoch milliseconds; null gives an empty string, and toLong throws
     * NumberFormatException for text that is not a whole number.
     */
    private fun formatApprovalDate(timeStamp: String?, pattern: String): String {
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        return timeStamp?.let {
            simpleDateFormat.format(Date(it.toLong()))
        } ?: ""
    }


    /**
     * The timeout timer starts before the request, so a response that arrives in time can cancel
     * it through the observer.
     */
    private fun fetchPaymentStatus() {
        val params = HashMap<String, String>()
        params["transactionId"] = transactionId
        params["apartmentId"] = apartmentId
        startTimeoutTimer()
        viewModel.fetchRechargeStatus(transactionId, apartmentId)
    }

    /**
     * Raw token from the latest successful fetch, used by copy and share when rechargeDetails
     * holds none.
     */
    private var lastTokenNumber: String = ""
    private fun startTimeoutTimer() {
        timeoutTimer = object : CountDownTimer(apiTimeoutMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 9,400 ms left shows as 9 seconds.
                val remainingSeconds = (millisUntilFinished / 1000).toInt()
                AppLogger.log("timeout seconds remaining", remainingSeconds.toString())
                // The countdown text appears only once a timeout or error has set
                // isFromTransactionHistory, or when the fragment was opened from history, and only
                // while a fetch is outstanding.
                if (isFromTransactionHistory && isPollingActive) {
                    binding!!.statusText.text = "Please wait $remainingSeconds seconds"
                }
            }

            override fun onFinish() {
                // A response that arrived first has already cleared isPollingActive, so a late
                // finish changes nothing.
                if (isPollingActive) {
                    // Moves later pending views and retries to the manual Fetch flow.
                    isFromTransactionHistory = true
                    resetPaymentStatusView()
                    analyticsLogger.track("FetchStatusApiTimeout")
                }
            }
        }.start()
    }

    private fun observeRechargeStatus() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; states
        // other than SUCCESS and ERROR fall into the empty else branch.
        viewModel.rechargeStatus.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    // Both timers stop first, so neither the timeout reset nor the countdown text
                    // can overwrite the result shown below.
                    isPollingActive = false
                    isStatusResolved = true
                    statusTimer?.cancel()
                    timeoutTimer?.cancel()
                    val tokenNumber = resource.data?.tokenNumber
                    val displayName = resource.data?.displayName
                    val voucherId = resource.data?.voucherId


                    // A successful call that brings no token is shown as a recharge error, and the
                    // report button opens MeterErrorDialogFragment with the server's title and
                    // message or the defaults.
                    if (tokenNumber.isNullOrEmpty()) {
                        val errorTitle = resource.data?.errorDetails?.title ?: "Error"
                        val errorDescription = resource.data?.errorDetails?.message ?: getString(R.string.error_occurred)

                        paymentStatusIconImageView.setImageResource(R.drawable.ic_failed)
                        transactionStatusTextView.text = getString(R.string.tv_recharge_status_error)
                        transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, "FAILED"))

                        binding!!.titleText.text = getString(R.string.meter_recharge_error_message)
                        binding!!.processingStatusLabel.text = getString(R.string.meter_recharge_error_message)
                        binding!!.statusText.text = getString(R.string.error_occurred)
                        binding!!.statusBackground.setBackgroundColor(resources.getColor(R.color.status_bg_color))
                        binding!!.statusText.setTextColor(resources.getColor(R.color.payment_state_color))
                        binding!!.statusImage.setImageResource(R.drawable.ic_failed)
                        binding!!.processingLayout.visibility = View.GONE
                        binding!!.fetchingImage.visibility = View.GONE
                        binding!!.fetchingImage.clearAnimation()
                        binding!!.fetchingLayout.visibility = View.GONE
                        binding!!.fetchButton.visibility = View.GONE
                        tokenNumberContainerLinearLayout.visibility = View.GONE

                        binding!!.errorReportButton.visibility = View.VISIBLE
                        binding!!.errorReportButton.setOnClickListener {
                            onErrorReportClick(errorTitle, errorDescription, it)
                        }
                        analyticsLogger.track("FetchSuccessErrorReport")
                    } else {
                        binding!!.processingLayout.visibility = View.GONE
                        binding!!.fetchingImage.visibility = View.GONE
                        binding!!.fetchingImage.clearAnimation()
                        binding!!.fetchingLayout.visibility = View.GONE
                        binding!!.fetchButton.visibility = View.GONE


                        // The current time is shown as the recharge time, for example 01:05 PM at
                        // 13:05, plus the day and month.
                        binding!!.statusText.text = formatApprovalDate(System.currentTimeMillis().toString(), dateTimePattern)

                        binding!!.statusBackground.setBackgroundColor(resources.getColor(R.color.status_bg_color))
                        binding!!.statusText.setTextColor(resources.getColor(R.color.payment_state_color))
                        binding!!.titleText.text = getString(R.string.meter_recharge_success_message)

                        paymentStatusIconImageView.setImageResource(R.drawable.ic_success)
                        binding!!.statusImage.setImageResource(R.drawable.ic_success)
                        binding!!.processingStatusLabel.text = getString(R.string.meter_recharge_success_message)
                        transactionStatusTextView.text = getString(R.string.tv_recharge_status_success)
                        transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, "SUCCESS"))

                        // Set token number
                        tokenNumberContainerLinearLayout.visibility = View.VISIBLE
                        // Tokens that already contain a dash are shown as they are; any other
                        // token goes through insertDashEvery(4).
                        tokenNumberTextView.text = if (tokenNumber.contains("-")) tokenNumber else tokenNumber.insertDashEvery(4)
                        // Keeps the unformatted token so copy and share use the same value the
                        // server returned.
                        lastTokenNumber = tokenNumber

                        binding!!.tokenSection.visibility = View.VISIBLE
                        binding!!.voucherSection.visibility = View.VISIBLE
                        voucherCodeTextView.text = voucherId

                        // Sets the stored preference flag under the
                        // refresh_meter_recharge_details_tab key to true once a token is received.
                        PreferenceStore.getInstance().put(context, "refresh_meter_recharge_details_tab", true)
                        analyticsLogger.track("FetchSuccessTokenFetched")
                    }

                    // Common updates
                    billTypeTextView.text = orDefault(displayName, getString(R.string.not_available_message))


                }

                // A failed request resets the view to the unknown state with an enabled Fetch
                // button and shows a toast; setting isFromTransactionHistory makes the next retry
                // show the timeout countdown.
                ResourceStatus.ERROR -> {
                    isPollingActive = false
                    timeoutTimer?.cancel()
                    isFromTransactionHistory = true
                    resetPaymentStatusView()
                    DoorUtilities.getInstance().showToast(getString(R.string.something_wrong), context)
                    analyticsLogger.track("FetchStatusApiFailed")
                }

                else -> {
                }
            }
        }
    }

    /**
     * thisRun is the fragment's root view, used only for the toast's context.
     */
    private fun onCopyClick(thisRun: View, view: View) {
        copyTokenNumber()
        DoorUtilities.getInstance().showToast("Token number copied", thisRun.context)
    }

    private fun onShareClick(view: View) {
        shareToken()
    }

    private fun onViewReceiptClick(view: View) {
        downloadReceipt(receipt?.id, societyId)
    }

    /**
     * Back presses are ignored while a payment is still processing.
     */
    private fun onBackClick(view: View) {
        if (!isPaymentProcessing) {
            activity?.onBackPressed()
        }
    }

    /**
     * Shows the fetching indicator and hides the Fetch button, so it cannot be pressed again until
     * a timeout or failure shows it again.
     */
    private fun retryFetch() {
        showLoadingAnimation()
        binding!!.processingLayout.visibility = View.VISIBLE
        binding!!.fetchButton.visibility = View.GONE
        // Must be set before fetchPaymentStatus so the new timeout timer is allowed to act on
        // finishing.
        isPollingActive = true
        fetchPaymentStatus()
    }

    /**
     * Shows the error details in MeterErrorDialogFragment, added under its class name as the tag.
     */
    private fun showErrorDialog(errorTitle: String, errorDescription: String) {
        val bundle = Bundle().apply {
            putString("meterApiErrorTitle", errorTitle)
            putString("meterApiErrorDescription", errorDescription)
        }

        val meterErrorDialogFragment = MeterErrorDialogFragment().apply {
            arguments = bundle
        }

        meterErrorDialogFragment.show(
            requireFragmentManager(),
            MeterErrorDialogFragment::class.java.name
        )
    }

    /**
     * Fills the details from rechargeDetails.transaction, or from the bare transaction when
     * rechargeDetails is null. With neither, only visibility, the voucher row and the Fetch
     * listener are set.
     */
    private fun bindPaymentDetails() {
        if (isPaymentProcessing) {
            paymentDetailsView.visibility = View.GONE
            // Example: processingAmount "250.5" formats 250.5, while null or non-numeric text
            // formats 0.0.
            paymentProcessingAmount.text = AmountFormatter.format(processingAmount?.toFloatOrNull()
                ?: 0.0f, true)
            paymentProcessingLinearLayout.visibility = View.VISIBLE
        } else {
            paymentDetailsView.visibility = View.VISIBLE
            paymentProcessingLinearLayout.visibility = View.GONE
        }

        val trxn: Transaction? = if (rechargeDetails == null) {
            // Without rechargeDetails there is no token to show, so the token row is hidden.
            tokenNumberContainerLinearLayout.visibility = View.GONE
            transaction
        } else {
            rechargeDetails!!.transaction
        }

        trxn?.let { transaction ->
            transactionId = transaction.id
            apartmentId = transaction.apartment.id

            headerAmountTextView.text = AmountFormatter.format(transaction.amount, true)
            totalAmountTextView.text = AmountFormatter.format(transaction.amount, true)

            when {
                transaction.isCanViewReceipt -> viewReceiptTextView.visibility = View.VISIBLE
                !transaction.isCanViewReceipt -> viewReceiptTextView.visibility = View.GONE
            }

            transactionIdTextView.text = transaction.transactionNumber

            // A transactionDate that is not numeric falls back to the current time.
            val timestamp = transaction.transactionDate.toLongOrNull() ?: System.currentTimeMillis()
            val date = Date(timestamp)

            transactionDateTextView.text = dateFormat.format(date)
            transactionTimeTextView.text = timeFormat.format(date)

            /** Update status icons & texts **/
            transaction.paymentStatus?.let { paymentStatus ->
                transactionStatusTextView.text = paymentStatus.value
                // The colour comes from the status enum value, while the text comes from its
                // display value.
                transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, paymentStatus.enumValue))
            }


            // The payment state picks the layout: the pending and failed groups hide the secondary
            // row and token, only SUCCESS goes on to inspect the recharge status, and unmapped
            // states are only logged.
            when (transaction.paymentStatus?.enumValue) {
                "INITIATED", "PENDING_APPROVAL", "IN_PROGRESS", "PENDING", "UPI_SUBMITTED" -> {
                    binding!!.titleText.text = getString(R.string.tv_recharge_status_pending_message)
                    binding!!.statusIcon.setImageResource(R.drawable.ic_payment_pending)
                    binding!!.secondaryLayout.visibility = View.GONE

                    billTypeTextView.text = getString(R.string.not_available_message)
                    tokenNumberContainerLinearLayout.visibility = View.GONE
                }

                "REVERTED", "REJECTED", "SUCCESS_TO_FAILED", "FAILED", "NO_GATEWAY_REFERENCE" -> {
                    binding!!.titleText.text = getString(R.string.payment_unknown)
                    binding!!.statusIcon.setImageResource(R.drawable.ic_failed)
                    binding!!.secondaryLayout.visibility = View.GONE

                    billTypeTextView.text = getString(R.string.not_available_message)
                    tokenNumberContainerLinearLayout.visibility = View.GONE
                }

                "SUCCESS" -> {
                    binding!!.statusLabel.text = getString(R.string.paid_on)
                    binding!!.dateIcon.setImageResource(R.drawable.ic_success)
                    // Paid time uses dateTimePattern, so a payment at 13:05 shows 01:05 PM plus
                    // the day and month.
                    binding!!.dateLabel.text = formatApprovalDate(timestamp.toString(), dateTimePattern)
                    binding!!.timeLabel.text = getString(R.string.recharge_status_time)
                    binding!!.iconSecondary.setImageResource(R.drawable.ic_success)
                    binding!!.secondaryDateLabel.text = formatApprovalDate(timestamp.toString(),dateTimePattern)

                    rechargeDetails?.let {
                        // The stored status text must equal a RechargeStatus2 constant name,
                        // because valueOf throws otherwise; a missing status is treated as FAILED.
                        when (val recharge2 = if (it.rechargeStatus != null) {
                            RechargeStatus2.valueOf(it.rechargeStatus.toString())
                        } else {
                            RechargeStatus2.FAILED
                        }) {
                            // Payment done but recharge unfinished: opened from history, the Fetch
                            // button is enabled at once; otherwise a blinking indicator and the
                            // 20-second countdown run first.
                            RechargeStatus2.INITIATE, RechargeStatus2.PENDING, RechargeStatus2.IN_PROGRESS, RechargeStatus2.UPI_SUBMITTED, RechargeStatus2.PAYMENT_SUCCESS_RECHARGE_INITIATE, RechargeStatus2.PAYMENT_SUCCESS_RECHARGE_IN_PROGRESS -> {
                                binding!!.titleText.text = getString(R.string.status_recharge_pending)
                                binding!!.statusIcon.setImageResource(R.drawable.ic_payment_pending)
                                transactionStatusTextView.text = getString(R.string.payment_pending)
                                transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, "INITIATED"))
                                billTypeTextView.text = orDefault(it.displayName, getString(R.string.not_available_message))
                                binding!!.statusBackground.setBackgroundColor(resources.getColor(R.color.status_bg_color))
                                rechargeStatusTextView.text = getString(R.string.tv_recharge_status_pending)
                                binding!!.statusImage.setImageResource(R.drawable.ic_clock)
                                if (isFromTransactionHistory) {
                                    binding!!.fetchButton.visibility = View.VISIBLE
                                    binding!!.fetchButton.isEnabled = true
                                    binding!!.fetchButton.background = ResourcesCompat.getDrawable(resources, R.drawable.search_field_background, null)
                                    analyticsLogger.track("FetchEnabled")
                                    binding!!.statusText.text = getString(R.string.meter_recharge_msg)
                                    tokenNumberTextView.text = getString(R.string.token_not_generated_yet)
                                    binding!!.tokenSection.visibility = View.GONE
                                } else {
                                    // The button is shown here but only gets its enabled state and
                                    // active background when the countdown finishes.
                                    binding!!.fetchButton.visibility = View.VISIBLE

                                    tokenNumberTextView.text = getString(R.string.token_generation_in_process)
                                    binding!!.tokenSection.visibility = View.GONE

                                    showLoadingAnimation()

                                    // Start countdown
                                    statusTimer = object : CountDownTimer(fetchEnabledCountdownMillis, 1000) {
                                        // Writes the remaining whole seconds into the status text
                                        // each second, using the same truncation as the timeout
                                        // timer.
                                        override fun onTick(millisUntilFinished: Long) {
                                            val remainingSeconds = (millisUntilFinished / 1000).toInt()
                                            AppLogger.log("countdown seconds remaining", remainingSeconds.toString())
                                            binding!!.statusText.text = "Please wait $remainingSeconds seconds"
                                        }

                                        override fun onFinish() {
                                            binding!!.fetchButton.isEnabled = true
                                            binding!!.fetchButton.background = ResourcesCompat.getDrawable(resources, R.drawable.search_field_background, null)
                                            analyticsLogger.track("FetchEnabledCountEnd")
                                        }
                                    }.start()
                                }
                            }

                            // Both success states show the recharge time from lastUpdatedOn, which
                            // becomes an empty string when null; the token row appears only for a
                            // non-empty token.
                            RechargeStatus2.SUCCESS, RechargeStatus2.SUCCESS_BUT_TOKEN_NUMBER_NOT_GET_FROM_ERP -> {
                                binding!!.titleText.text = getString(R.string.meter_recharge_success_message)
                                binding!!.statusIcon.setImageResource(R.drawable.ic_success)
                                transactionStatusTextView.text = getString(R.string.tv_recharge_status_success)
                                transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, "SUCCESS"))
                                rechargeStatusTextView.text = getString(R.string.meter_recharge_success_message)
                                binding!!.statusImage.setImageResource(R.drawable.ic_success)
                                binding!!.statusText.text = formatApprovalDate(it.lastUpdatedOn,dateTimePattern)
                                billTypeTextView.text = orDefault(it.displayName, getString(R.string.not_available_message))

                                val tokenNumber = it.rechargeTokenNumber
                                if (tokenNumber.isNullOrEmpty()) {
                                    tokenNumberContainerLinearLayout.visibility = View.GONE
                                } else {
                                    tokenNumberContainerLinearLayout.visibility = View.VISIBLE
                                    tokenNumberTextView.text = if (tokenNumber.contains("-")) tokenNumber else tokenNumber.insertDashEvery(4)
                                    binding!!.tokenSection.visibility = View.VISIBLE
                                }

                                // Same stored flag as after a successful fetch.
                                PreferenceStore.getInstance().put(context, "refresh_meter_recharge_details_tab", true)
                            }

                            // Recharge failed: lastUpdatedOn falls back to the payment timestamp,
                            // the token row is hidden and the report button is wired to the stored
                            // error details or the defaults.
                            RechargeStatus2.FAILED, RechargeStatus2.PAYMENT_SUCCESS_RECHARGE_IN_FAILED -> {
                                binding!!.titleText.text = getString(R.string.meter_recharge_error_message)
                                binding!!.statusIcon.setImageResource(R.drawable.ic_failed)
                                transactionStatusTextView.text = getString(R.string.tv_recharge_status_error)
                                transactionStatusTextView.setTextColor(StatusColorResolver.resolveColor(context, "FAILED"))
                                rechargeStatusTextView.text = getString(R.string.meter_recharge_error_message)

                                binding!!.statusImage.setImageResource(R.drawable.ic_failed)
                                binding!!.statusText.text = formatApprovalDate(it.lastUpdatedOn ?: timestamp.toString(),dateTimePattern)
                                billTypeTextView.text = orDefault(it.displayName, getString(R.string.not_available_message))

                                tokenNumberContainerLinearLayout.visibility = View.GONE

                                val errorTitle = it.errorDetails?.title ?: "Error"
                                val errorDescription = it.errorDetails?.message ?: getString(R.string.error_occurred)
                                binding!!.errorReportButton.visibility = View.VISIBLE
                                binding!!.errorReportButton.setOnClickListener {
                                    onErrorReportClick(errorTitle, errorDescription, it)
                                }
                            }

                            else -> {
                            }
                        }
                    }

                }

                else -> AppLogger.log(logTag, "Payment State Not Mapped")
            }
        }
        // The voucher row depends only on the receipt number here; a successful fetch later shows
        // it again with the voucher id.
        if (receipt?.receiptNumber.isNullOrEmpty()) {
            binding!!.voucherSection.visibility = View.GONE
        } else {
            receipt?.let { receipt ->
                binding!!.voucherSection.visibility = View.VISIBLE
                voucherCodeTextView.text = receipt.receiptNumber
            }
        }

        // The listener is set after all branches, so the Fetch button works in every state that
        // shows it.
        binding!!.fetchButton.setOnClickListener { onFetchClick(it) }
    }

    private fun onFetchClick(view: View) {
        retryFetch()
        analyticsLogger.track("FetchButtonClicked")
    }

    private fun onErrorReportClick(errorTitle: String, errorDescription: String, it: View) {
        showErrorDialog(errorTitle, errorDescription)
    }

    /**
     * Shares only when rechargeDetails is present, with the same token fallback as
     * copyTokenNumber, through a system chooser.
     */
    private fun shareToken() {
        analyticsLogger.track("TokenShare")
        rechargeDetails?.let {
            val tokenNumber = it.rechargeTokenNumber ?: lastTokenNumber
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "Token Number : $tokenNumber")
                putExtra(Intent.EXTRA_SUBJECT, "Token Number : $tokenNumber")
            }
            startActivity(Intent.createChooser(shareIntent, "Share Token"))
        }
    }

    /**
     * Must run before bindPaymentDetails and the observer, which use these lateinit views; the
     * progress bar is tinted with the primary colour.
     */
    private fun initViews(view: View) {
        processingProgressBar = view.findViewById(R.id.processingProgressbar)
        DrawableCompat.setTint(processingProgressBar.indeterminateDrawable, ContextCompat.getColor(activity!!, R.color.colorPrimary))
        paymentProcessingLinearLayout = view.findViewById(R.id.paymentProcessingLinearLayout)
        paymentProcessingAmount = view.findViewById(R.id.tv_payment_processing_amount)
        paymentDetailsView = view.findViewById(R.id.paymentLayout)
        viewReceiptTextView = view.findViewById(R.id.tv_view_receipt)
        headerAmountTextView = view.findViewById(R.id.tv_amount)
        transactionStatusTextView = view.findViewById(R.id.tv_transaction_status)
        rechargeStatusTextView = view.findViewById(R.id.rechargeStatus)
        transactionDateTextView = view.findViewById(R.id.tv_transaction_date)
        transactionTimeTextView = view.findViewById(R.id.tv_transaction_time)
        transactionIdTextView = view.findViewById(R.id.tv_transaction_id)
        voucherCodeTextView = view.findViewById(R.id.tv_voucher_code)
        tokenNumberTextView = view.findViewById(R.id.tv_token_number)
        totalAmountTextView = view.findViewById(R.id.tv_total_amount)
        billTypeTextView = view.findViewById(R.id.tv_bill_type)
        paymentStatusIconImageView = view.findViewById(R.id.iv_payment_or_recharge_status_icon)
        paymentOrRechargeStatusTextView = view.findViewById(R.id.tv_payment_or_recharge_status)
        transactionStatusSecondaryTextView = view.findViewById(R.id.tv_transaction_status)
        tokenNumberLinearLayout = view.findViewById(R.id.ll_token_number)
        copyTokenNumberImageView = view.findViewById(R.id.iv_copy_token_number)
        shareTokenNumberImageView = view.findViewById(R.id.iv_share_token_number)
        tokenNumberContainerLinearLayout = view.findViewById(R.id.ll_token_number_container)


        // Click listeners
        copyTokenNumberImageView.setOnClickListener { onCopyClick(view, it) }

        shareTokenNumberImageView.setOnClickListener { onShareClick(it) }

        viewReceiptTextView.setOnClickListener { onViewReceiptClick(it) }

        view.findViewById<View>(R.id.ib_back_click).setOnClickListener { onBackClick(it) }
    }

    /**
     * Sends the receipt file to a chooser as a stream through a FileProvider content URI, with the
     * MIME type guessed from the file name, for example a .pdf name gives application/pdf.
     */
    override fun openReceipt(file: File?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(activity!!, "com.app.nobrokerhood.provider", file!!)
        shareIntent.type = URLConnection.guessContentTypeFromName(file.name)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, "Share File"))
    }

    /**
     * Dismisses only while the activity is alive and the dialog is added; dismissAllowingStateLoss
     * avoids the exception thrown after the state has been saved.
     */
    override fun hideProgress() {
        val activity: Activity? = activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed && progressDialogFragment.isAdded) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }

    override fun showNoReceipts() {
        DoorUtilities.getInstance().showToast(getString(R.string.something_wrong), activity)
    }

    /**
     * Opens the file as a PDF with read permission granted on the content URI; resolveActivity
     * checks for a handler first, so startActivity is never called when no app can open it.
     */
    override fun shareReceipt(file: File?) {
        val shareIntent = Intent(Intent.ACTION_VIEW)
        val fileUri = FileProvider.getUriForFile(activity!!, "com.app.nobrokerhood.provider", file!!)
        shareIntent.setDataAndType(fileUri, "application/pdf")
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (shareIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(shareIntent)
        } else {
            DoorUtilities.getInstance().showToast("PDF reader app not available", activity)
        }
    }

    /**
     * Arguments are read here, before the view exists, so bindPaymentDetails in onViewCreated can
     * rely on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetch societyId from Activity intent
        societyId = activity?.intent?.getStringExtra("societyId")
        // The presenter gets its view only later, in onViewCreated.
        filePresenter = ReceiptPresenterImpl(FileManager(activity))

        // Parse fragment arguments
        arguments?.let {
            transaction = it.getParcelable("transaction")
            rechargeDetails = it.getParcelable("recharge_details")
            receipt = it.getParcelable("receipt_details")
            isPaymentProcessing = it.getBoolean("payment_processing", false)
            processingAmount = it.getString("processing_amount")
            isRechargeOrigin = it.getBoolean("recharge_origin", false)
            // A missing key gives false, which is the case for fragments built by
            // newInstanceFromTransaction.
            isFromTransactionHistory = it.getBoolean("fromTransactionHistoryFragment")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept in a nullable field that the other methods read with binding!!, so
        // they depend on this having run.
        binding = FragmentRechargePaymentStatusBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        filePresenter?.loadReceipts()
    }

    /**
     * Cancels both timers so their callbacks, which use binding!! and resources, stop once the
     * fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        statusTimer?.cancel()
        timeoutTimer?.cancel()
    }

    /**
     * Only code 34, sent by downloadReceipt, is handled; a grant retries the download and anything
     * else shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == 34) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadReceipt(receipt?.id, societyId)
            } else {
                DoorUtilities.getInstance().showToast("Permission denied", activity)
            }
        }
    }

    /**
     * Order matters: views are bound first, then the observer is registered, then the data is
     * bound; the presenter is attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeRechargeStatus()
        bindPaymentDetails()
        filePresenter?.attachView(this)
    }

    /**
     * Reuses the single dialog; show can throw IllegalStateException, for example after the state
     * is saved, and that is logged instead of crashing.
     */
    override fun showProgress() {
        val bundle = Bundle().apply {
            putString("TITLE", "Please wait...")
        }
        try {
            progressDialogFragment.setArguments(bundle)
            progressDialogFragment.show(fragmentManager!!, ProgressDialogFragment::class.java.simpleName)
        } catch (e: IllegalStateException) {
            AppLogger.logError(e)
        }
    }

}
