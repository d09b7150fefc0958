/*
 * Dialog that shows one ledger entry and lets the user download its attached document. newInstance
 * puts a LedgerDetails into the arguments; onCreate reads it back and creates an
 * AttachmentPresenter, and onViewCreated binds the views, fills them from the entry, then attaches
 * itself to the presenter as its FileDownloadView. The download text checks a storage or media
 * permission, asks for it when missing, and onRequestPermissionsResult retries after a grant. The
 * presenter then drives showProgress, hideProgress, onDownloadComplete and openFile, and the
 * dialog asks it to cancel the download in onDestroyView.
 */
package com.app.nobrokerhood.maintenance.ui

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.billpayment.FileDownloadPresenter
import app.billpayment.FileDownloadView
import app.bill.meter.AttachmentPresenter
import app.dashboard.LedgerAdapter
import app.util.FileManager
import app.util2.AmountFormatter
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.LedgerDetails
import analytics.AnalyticsTracker
import java.io.File

class LedgerDetailDialog : DialogFragment(), View.OnClickListener,
    FileDownloadView {

    /**
     * Null when the dialog was created without the ledger_details argument; every use is guarded,
     * so the dialog then shows the layout as inflated and downloads nothing.
     */
    private var ledgerDetails: LedgerDetails? = null
    private lateinit var invoiceNumberLabel: TextView
    private lateinit var downloadProgressBar: ProgressBar
    private lateinit var downloadFrameLayout: FrameLayout
    private lateinit var voucherNumberTextView: TextView
    private lateinit var voucherDateTextView: TextView
    private lateinit var referenceNumberTextView: TextView
    private lateinit var invoiceNumberTextView: TextView
    private lateinit var narrationTextView: TextView
    private lateinit var downloadTextView: TextView
    private lateinit var totalAmountTextView: TextView
    private lateinit var titleTextView: TextView
    /**
     * Created in onCreate but attached only in onViewCreated, after the views it may update
     * through this dialog are bound.
     */
    private var presenter: FileDownloadPresenter? = null
    private lateinit var voucherNumberLinearLayout: View
    private lateinit var voucherDateLinearLayout: View
    private lateinit var invoiceNumberLinearLayout: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        ledgerDetails = args?.getParcelable("ledger_details")
        presenter = AttachmentPresenter(FileManager(activity))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_ledger_details, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        view.findViewById<ImageView>(R.id.cancel).setOnClickListener(this)
        // bindViews must run first, since bindLedgerDetails writes to the lateinit views it
        // assigns.
        bindLedgerDetails()
        presenter?.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // Sized after super.onStart, when the dialog's window is in place, so the dialog spans the
        // screen width and keeps its content height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT) }

    override fun onDestroyView() {
        super.onDestroyView()
        // Asks the presenter to cancel any download once the views it updates are gone.
        presenter?.cancelDownload()
    }

    /**
     * An entry whose dc is "C" in any case is a credit: the voucher number and date rows are
     * hidden, and the invoice row is relabelled "Cheque No" and shows the cheque number, or is
     * hidden when there is none. Any other dc is treated as a debit and shows voucher number, date
     * and bill id. The amount gets a "(Cr)" or "(Dr)" suffix by the same test.
     */
    private fun bindLedgerDetails() {
        ledgerDetails?.let { details ->
            val dateTimeString = details.tran_date
            // The transaction date is re-formatted with the adapter's shared formats; only the
            // debit branch shows it.
            val date = LedgerAdapter.isoDateFormat.parse(dateTimeString)
            val dateString = LedgerAdapter.displayDateFormat.format(date)
            titleTextView.text = details.voucher_name
            if (details.dc.equals("C", true)) {
                voucherNumberTextView.visibility = View.GONE
                voucherDateTextView.visibility = View.GONE
                voucherNumberLinearLayout.visibility = View.GONE
                voucherDateLinearLayout.visibility = View.GONE
                if (details.cheque_number != null) {
                    invoiceNumberTextView.text = details.cheque_number
                } else {
                    invoiceNumberLinearLayout.visibility = View.GONE
                }
                invoiceNumberLabel.text = "Cheque No"
            } else {
                voucherNumberTextView.text = details.voucher_no
                voucherDateTextView.text = dateString
                invoiceNumberTextView.text = details.bill_id
            }
            referenceNumberTextView.text = details.reference_no
            // A missing narration shows as empty text rather than "null".
            narrationTextView.text = details.small_narration ?: ""
            if (details.dc.equals("C", true)) {
                totalAmountTextView.text =
                    AmountFormatter.format(details.amount.toFloat(), true) + "(Cr)"
            } else {
                totalAmountTextView.text =
                    AmountFormatter.format(details.amount.toFloat(), true) + "(Dr)"
            }
            // Only an is_url of exactly "1" keeps the download area visible.
            if (details.is_url != "1") {
                downloadFrameLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Assigns every lateinit view used later, so it has to run before bindLedgerDetails,
     * showProgress or hideProgress.
     */
    private fun bindViews(view: View) {
        invoiceNumberLabel = view.findViewById(R.id.tv_invoice_no_label)
        downloadProgressBar = view.findViewById(R.id.downloadProgressBar)
        downloadFrameLayout = view.findViewById(R.id.downloadFrameLayout)
        voucherNumberTextView = view.findViewById(R.id.tv_voucher_no)
        voucherDateTextView = view.findViewById(R.id.tv_date)
        referenceNumberTextView = view.findViewById(R.id.tv_refernce_no)
        invoiceNumberTextView = view.findViewById(R.id.tv_invoice_no)
        narrationTextView = view.findViewById(R.id.tv_narration)
        downloadTextView = view.findViewById(R.id.tv_download)
        totalAmountTextView = view.findViewById(R.id.tv_total_amount)
        titleTextView = view.findViewById(R.id.tv_bank_receipt_title)
        voucherNumberLinearLayout = view.findViewById(R.id.ll_voucher_number)
        voucherDateLinearLayout = view.findViewById(R.id.ll_date)
        invoiceNumberLinearLayout = view.findViewById(R.id.ll_invoice_number)
        // Each tap is logged before the permission check and the download.
        downloadTextView.setOnClickListener {
            AnalyticsTracker("Payment - Ledger View").logEvent("LedgerDownloadButton")
            downloadLedgerFile()
        }
    }

    /**
     * Only the cancel icon is registered with this listener; other ids are ignored.
     */
    override fun onClick(v: View?) {
        v?.id?.let {
            if (it == R.id.cancel) dismiss()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Same request code as used in downloadLedgerFile
        if (requestCode == 39305) {
            // Only the first result is checked; on Android 13 and later that is READ_MEDIA_IMAGES,
            // the same permission downloadLedgerFile tests, so the retry goes straight to the
            // download.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadLedgerFile()
            } else {
                DoorUtilities.getInstance()
                    .showToast("Permission denied", activity)
            }
        }
    }

    /**
     * From Android 13 (TIRAMISU) the check is READ_MEDIA_IMAGES and the request also asks for
     * READ_MEDIA_VIDEO; below that it is WRITE_EXTERNAL_STORAGE. With permission held, the
     * presenter downloads using the entry's voucher name, receipt number and url; without an entry
     * nothing happens.
     */
    private fun downloadLedgerFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (DoorUtilities.hasPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES)) {
                ledgerDetails?.let { details ->
                    presenter?.downloadFile(details.voucher_name, details.receipt_no, details.url)
                }
            } else {
                requestPermissions(arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO), 39305)
            }
        } else {
            if (DoorUtilities.hasPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ledgerDetails?.let { details ->
                    presenter?.downloadFile(details.voucher_name, details.receipt_no, details.url)
                }
            } else {
                requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 39305)
            }
        }
    }

    override fun onDownloadComplete() {
        DoorUtilities.getInstance().showToast(getString(R.string.ledger_download_message), activity)
    }

    /**
     * Requires the dialog to be attached and a non-null file. The FileProvider authority must
     * match a provider declared for the app, and the read grant lets the chosen viewer open the
     * content URI; the file is always offered as a PDF. If no app can handle it, a toast is shown
     * instead.
     */
    override fun openFile(file: File?) {
        val target = Intent(Intent.ACTION_VIEW)
        val activity = this.activity!!

        val path = FileProvider.getUriForFile(activity, "com.app.nobrokerhood.provider", file!!)
        target.setDataAndType(path, "application/pdf")
        target.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (target.resolveActivity(activity.packageManager) != null) {
            startActivity(target)
        } else DoorUtilities.getInstance()
            .showToast("PDF reader app not available", this.activity)
    }

    /**
     * hideProgress and showProgress swap the spinner and the download text, so only one of them is
     * visible at a time.
     */
    override fun hideProgress() {
        downloadProgressBar.visibility = View.GONE
        downloadTextView.visibility = View.VISIBLE
    }

    override fun showProgress() {
        downloadProgressBar.visibility = View.VISIBLE
        downloadTextView.visibility = View.GONE
    }

    companion object {
        /**
         * Passing the entry through arguments rather than a constructor keeps it when the
         * framework re-creates the fragment.
         */
        fun newInstance(ledgerDetails: LedgerDetails): LedgerDetailDialog {
            val args = Bundle()
            args.putParcelable("ledger_details", ledgerDetails)
            val fragment = LedgerDetailDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
