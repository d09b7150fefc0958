/*
 * Runs the prepaid meter recharge screen. It lists meters from PrepaidBillsViewModel, can show a
 * BBPS services section and a web banner header, and turns taps into calls on two presenters.
 * MeterBillPresenterImpl, held as BillPaymentView, handles bill downloads, AB code dialogs and
 * receipts. RechargePaymentPresenter, held as RechargeFormView, handles checkout and payment. Both
 * presenters call back into this fragment through the PaymentDialogView and RechargeView
 * overrides, which open dialogs, sheets, status fragments or payment flows. Presenters and the UPI
 * launcher are built once in onCreate and attached to the view in onViewCreated, after bindViews
 * has set the lateinit views the observers touch.
 */
package com.app.nobrokerhood.maintenance.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HybridGenericActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.HybridWebFragment
import com.app.nobrokerhood.fragments.PermissionDialogFragment
import com.app.nobrokerhood.models.BbpsFeatureDetails
import com.app.nobrokerhood.models.BbpsService
import com.app.nobrokerhood.models.HeaderFooterDynamicData
import com.app.nobrokerhood.models.HeaderFooterFirebaseModel
import com.app.nobrokerhood.models.PaymentGatewayListResponse
import com.app.nobrokerhood.models.RazorPayInitiateResponse
import com.app.nobrokerhood.models.Receipt
import com.app.nobrokerhood.models.RechargeDetails
import com.app.nobrokerhood.models.Transaction
import com.app.nobrokerhood.utilities.RazorPayPaymentActivity
import com.app.nobrokerhood.utilities.RazorPaySdkActivity
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.razorpay.PaymentData
import analytics.AnalyticsTracker
import app.billpayment.BillPaymentView
import app.billpayment.PaymentDialogView
import app.billpayment.RechargeFormView
import app.billpayment.RechargeView
import app.util.FileManager
import app.dashboard.BbpsServiceAdapter
import app.dashboard.DashboardAdapter
import app.util2.DoorUtilities
import app.util2.PaymentLauncher
import app.util2.UpiPaymentLauncher
import app.bill.meter.DownloadBillModel
import app.bill.meter.EnabledState
import app.bill.meter.MeterBillPresenterImpl
import app.bill.meter.PrepaidBillsViewModel
import app.bill.meter.RechargePaymentPresenter
import prefs.PreferenceStore
import app.support.expandTouchArea
import app.support.ViewThrottle
import java.io.File
import java.util.Locale

class RechargeFragment : Fragment(), PaymentDialogView, RechargeView, UpiPaymentLauncher.UpiPaymentListener,
    HybridWebFragment.ToggleHeaderFoooterVisibility {

    /**
     * Request code used only for the custom Razorpay activity in startRazorPayCheckout.
     * onActivityResult compares against this.requestCode because the method's parameter has the
     * same name and shadows this field.
     */
    private val requestCode = 23445

    /**
     * Built in onCreate from the host activity. It is shown and hidden by the presenters through
     * showProgress and hideProgress, and dismissed in onDestroy.
     */
    private var progressDialog: LoadingDialog? = null
    private var dialogPresenter: BillPaymentView? = null
    private var paymentPresenter: RechargeFormView? = null
    private var paymentManager: UpiPaymentLauncher? = null
    private var bbpsUrl: String? = null

    /**
     * Order id reported back to the presenter after a Razorpay SDK payment. It starts empty and is
     * overwritten only when startRazorPayCheckout gets an order id or an order.
     */
    private var razorPayOrderId: String = ""

    /**
     * Transaction id from the last Razorpay order. onActivityResult reads it when the custom
     * Razorpay activity returns.
     */
    private var transactionId: String? = ""

    private val analytics = AnalyticsTracker("MeterRecharge")

    private lateinit var headerWebView: FragmentContainerView
    private var headerFooterData: HeaderFooterDynamicData? = null
    private var headerFooterModel: HeaderFooterFirebaseModel? = null
    private var showHeader: Boolean = false
    private lateinit var multiMeterRecycler: RecyclerView
    private lateinit var multiMeterShimmerFrameLayout: ShimmerFrameLayout
    private lateinit var refreshImageView: AppCompatImageView
    private var multiMeterAdapter: DashboardAdapter? = null
    /**
     * Arguments of a downloadMeterBill call that was parked while the storage permission was
     * requested. It is replayed and cleared in onRequestPermissionsResult once the permission is
     * granted. A second call made before the result arrives overwrites the first.
     */
    private var pendingMeterBillDownload: DownloadBillModel? = null
    private lateinit var bbpsServicesRecyclerView: RecyclerView
    private lateinit var bbpsContainerView: View
    private lateinit var payBillUsingBbps: View
    private lateinit var bbpsRechargeTitleTextView: TextView
    private lateinit var bbpsRechargeSubTitleTextView: TextView


    private lateinit var apartmentId: String
    private lateinit var societyId: String

    private var abCodeDialog: AbCodeDialogFragment? = null

    private var oldAbCodeDialog: VerifyOldAbCodeFragment? = null

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle. All identifiers are read later from
         * the host activity's intent instead.
         */
        fun newInstance(): RechargeFragment {

            val args = Bundle()

            val fragment = RechargeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each id falls back first to the app-wide selection and then to an empty string, so
        // apartmentId and societyId are always initialised before any fetch uses them.
        progressDialog = LoadingDialog(activity, "Please wait...")
        apartmentId = requireActivity().intent.getStringExtra("apartmentId")
            ?: DoorUtilities.getInstance().selectedApartment.id
                    ?: ""
        societyId = requireActivity().intent.getStringExtra("societyId")
            ?: DoorUtilities.getInstance().getSocietyId(activity) ?: ""


        // Loading starts here, before the view exists. The lazy viewModels delegate is safe to
        // touch in onCreate, and the observers set up later in bindViews receive whatever state
        // the ViewModel already holds.
        rechargeViewModel.fetchPrepaidBills( apartmentId, societyId)

        // Both presenters are created once per fragment instance. They only get a view to call
        // back in onViewCreated, so no callback reaches this fragment before its views are bound.
        dialogPresenter = MeterBillPresenterImpl(FileManager(activity))
        paymentPresenter = RechargePaymentPresenter(PaymentLauncher(activity), analytics)

        // The launcher is given this fragment twice: once to build it and once as its
        // UpiPaymentListener, so UPI results come back to the onUpi* methods below.
        paymentManager = UpiPaymentLauncher(this).apply {
            setListener(this@RechargeFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_recharge_new_entry, container, false)
    }

    /**
     * Scoped to this fragment. The same instance serves every fetchPrepaidBills call and both
     * observers, so a refresh from any path updates the one list.
     */
    private val rechargeViewModel: PrepaidBillsViewModel by viewModels()

    /**
     * The view parameter is not read. Every message emission hides the refresh button; a toast
     * appears only when take() yields a non-null message.
     */
    private fun observeRefreshResult( view: View) {
        rechargeViewModel.message.observe(viewLifecycleOwner) { result ->

            refreshImageView.visibility = View.GONE

            result.take()?.let { message ->
                DoorUtilities.getInstance().showToast( message, activity)
            }
        }

    }

    /**
     * Shares the PDF through the app's FileProvider authority with a one-off read grant, so the
     * viewer app can open a file it could not reach by path. resolveActivity checks first, so
     * startActivity is never called without a PDF handler; without one, a toast is shown instead.
     */
    private fun openPdf(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = FileProvider.getUriForFile(
            DoorAppController.getInstance(),
            "com.app.nobrokerhood.provider",
            file
        )

        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        if (intent.resolveActivity(DoorAppController.getInstance().packageManager) != null) {
            startActivity(intent)
        } else {
            DoorUtilities.getInstance().showToast("PDF reader app not available", activity)
        }
    }

    /**
     * Handles the two actions a meter row can ask for, chosen by matching billAvailableEvent
     * against the localized strings download_meter_bill and generate_bill. Any other value does
     * nothing. Without the storage permission, the arguments are parked and a permission request
     * with code 39305 is made. onRequestPermissionsResult checks that code and calls this method
     * again once the permission is granted.
     */
    private fun downloadMeterBill(
        messageText: String?, v: String?,
        index: String?, billAvailableEvent: String?,
        billConfigId: String?, comKey: String?,
    ) {
        if (DoorUtilities.hasPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val downloadEvent: String = getString(R.string.download_meter_bill)
            if (billAvailableEvent == downloadEvent) {
                analytics.logEvent("DownloadMeterBill")
                // A download only surfaces messageText through the presenter's error path, and
                // only when it is non-blank. Null, empty and whitespace-only text show nothing.
                if (messageText != null && !messageText.isBlank()) {
                    dialogPresenter?.showPaymentError(messageText)
                }
            } else {
                val generateBillEvent = getString(R.string.generate_bill)
                if (billAvailableEvent == generateBillEvent) {
                    analytics.logEvent("GenerateBill")
                    analytics.logEvent("BillVerifyABcode")
                    // The meter type is matched case-insensitively. For example "dual_source" or
                    // "Dual_Source" gives true, while a null type gives false because null never
                    // equals "dual_source".
                    val isDualSource =
                        v?.lowercase(Locale.ENGLISH) == "DUAL_SOURCE".lowercase(Locale.ENGLISH)
                    // comKey is passed twice, once defaulted to an empty string and once as it is,
                    // and a null index becomes an empty string.
                    dialogPresenter?.showPaymentResult(
                        apartmentId, societyId, isDualSource, index ?: "",
                        comKey ?: "", billConfigId, comKey
                    )
                }
            }
        } else {
            pendingMeterBillDownload = DownloadBillModel(
                messageText,
                v,
                index,
                billAvailableEvent,
                billConfigId,
                comKey
            )
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ), 39305
            )
        }
    }

    /**
     * Guards against being called before bindViews has set the lateinit shimmer. Without the
     * check, reading the property would throw UninitializedPropertyAccessException.
     */
    private fun applyShimmerVisibility(isVisible: Boolean) {
        if (!::multiMeterShimmerFrameLayout.isInitialized) {
            return
        }
        multiMeterShimmerFrameLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            multiMeterShimmerFrameLayout.startShimmer()
        } else {
            multiMeterShimmerFrameLayout.stopShimmer()
        }
    }

    /**
     * Builds the adapter first so the observer always has a list to submit into. Every billsState
     * emission ends with the shimmer stopped, whether or not it carried items.
     */
    private fun observeMultiMeterData() {
        setUpMultiMeterRecycler(true)
        val model = rechargeViewModel.billsState
        model.observe( viewLifecycleOwner) { data ->
            if (data.enabledState != EnabledState.DISABLED) {
                refreshImageView.visibility = View.VISIBLE
            } else {
                refreshImageView.visibility = View.GONE
            }
            val items = data.items
            if (!items.isNullOrEmpty()) {
                multiMeterRecycler.visibility = View.VISIBLE
                // A new ArrayList is submitted each time, so the adapter gets a list instance it
                // has not seen even when the ViewModel reuses its own list.
                multiMeterAdapter?.submitList(ArrayList(items))
            } else {
                setUpMultiMeterRecycler(false)
            }
            applyShimmerVisibility(false)
        }
        // This runnable is posted 1500 ms after each accepted tap; taps made while the button is
        // disabled fail the isEnabled check and are dropped.
        val refreshClickListener = ViewThrottle(refreshImageView)
        // Ignore repeated taps until the button is re-enabled.
        refreshImageView.setOnClickListener(View.OnClickListener { v ->
            if (v.isEnabled) {
                refreshImageView.isEnabled = false
                refreshImageView.postDelayed(refreshClickListener, 1500)
                // The list and the button are hidden and the shimmer is shown until the next
                // billsState emission stops it in the observer above.
                multiMeterRecycler.visibility = View.GONE
                refreshImageView.visibility = View.GONE
                applyShimmerVisibility(true)
                analytics.logEvent("TapRefresh")
                rechargeViewModel.fetchPrepaidBills( apartmentId, societyId)
            }
        })
    }

    /**
     * With false, only hides the list and the refresh button and leaves the existing adapter in
     * place. With true, it replaces the layout manager and the adapter, so it is called only once
     * per view, from observeMultiMeterData.
     */
    private fun setUpMultiMeterRecycler(isVisible: Boolean) {
        if (!isVisible) {
            multiMeterRecycler.visibility = View.GONE
            refreshImageView.visibility = View.GONE
            return
        }
        val context: Context = multiMeterRecycler.context
        // Both overloads of requestChildRectangleOnScreen return false, so the list never scrolls
        // on its own to bring a focused or requesting child into view; scrolling is left to the
        // user.
        multiMeterRecycler.layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun requestChildRectangleOnScreen(
                    parent: RecyclerView,
                    child: View,
                    rect: Rect,
                    immediate: Boolean,
                ): Boolean {
                    return false
                }

                override fun requestChildRectangleOnScreen(
                    parent: RecyclerView,
                    child: View,
                    rect: Rect,
                    immediate: Boolean,
                    focusedChildVisible: Boolean,
                ): Boolean {
                    return false
                }
            }
        // No item animator, so submitted lists replace rows without change animations.
        multiMeterRecycler.setItemAnimator(null)
        multiMeterAdapter = DashboardAdapter()
        multiMeterRecycler.setAdapter(multiMeterAdapter)
        multiMeterAdapter?.listener = object : DashboardAdapter.DashboardListener {
            // Same reload as the refresh button: clearing the list and showing the shimmer makes
            // the rows vanish until the new emission arrives.
            override fun onActionClick() {
                applyShimmerVisibility(true)
                multiMeterAdapter?.submitList( ArrayList())
                rechargeViewModel.fetchPrepaidBills(apartmentId, societyId)
            }

            override fun onPaymentEvent(
                transactionId: String?,
                amountText: String?,
                actionText: String?,
                actionMessage: String?,
                actionType: Int?,
                comKey: String?,
                order: String?,
                feature: String?,
                sysId: String?,
                vendorId: String?,
                meterDate: String?,
            ) {
                analytics.logEvent("TapRecharge")
                paymentPresenter?.showCheckout(
                    transactionId ?: "",
                    amountText,
                    actionText,
                    actionMessage,
                    if ((actionType ?: 0) == 1) true else false,
                    societyId,
                    comKey,
                    order,
                    feature,
                    sysId,
                    vendorId,
                    meterDate
                )
            }

            override fun onDownloadBillEvent(
                messageText: String?, v: String?, index: String?,
                downloadBillTextView: String, billConfigId: String?, comKey: String?,
            ) {
                // A null message becomes an empty string here, which downloadMeterBill then treats
                // as blank and shows nothing for a download.
                downloadMeterBill(
                    messageText ?: "", v, index, downloadBillTextView,
                    billConfigId, comKey
                )
            }
        }
    }

    private fun showBbpsServices(bbpsServices: List<BbpsService>) {
        // Three services per row. A tap opens that service's own url in HybridGenericActivity,
        // separate from the section-wide bbpsUrl used by payBillUsingBbps.
        bbpsServicesRecyclerView.layoutManager = GridLayoutManager(context, 3)
        val adapter = BbpsServiceAdapter()
        adapter.services = bbpsServices
        bbpsServicesRecyclerView.adapter = adapter
        adapter.onServiceClickListener = {
            HybridGenericActivity.openFromActivity(requireActivity(), it.url)
        }
    }

    private fun loadBbpsDetails() {
        // The section can stay visible only when the host is MaintenanceActivity and the PAY_BILLS
        // feature flag is on; the flag counts as off when it is unset.
        val loadProperties = activity is MaintenanceActivity &&
                DoorUtilities.isFeatureEnabled("PAY_BILLS", false)
        val serializedBbpsDetails: String? =
            PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "bbps_details", null)
        // Missing preference data or an unparsable null result hides the whole section, and no
        // services or URL are set.
        if (serializedBbpsDetails == null) {
            bbpsContainerView.visibility = View.GONE
        } else {
            val bbpsFeatureDetails = Gson()
                .fromJson(serializedBbpsDetails, BbpsFeatureDetails::class.java)

            if (bbpsFeatureDetails == null) {
                bbpsContainerView.visibility = View.GONE
            } else {
                val title = bbpsFeatureDetails.title
                val subTitle = bbpsFeatureDetails.subTitle

                // Title and subtitle replace the layout's text only when present; a null field
                // keeps whatever the layout shows.
                if (title != null) {
                    bbpsRechargeTitleTextView.text = title
                }

                if (subTitle != null) {
                    bbpsRechargeSubTitleTextView.text = subTitle
                }

                // A disabled feature hides the container, but the URL and service grid below are
                // still filled in; nothing here ever sets the container back to visible.
                if (!bbpsFeatureDetails.isEnabled || !loadProperties) {
                    bbpsContainerView.visibility = View.GONE
                }

                bbpsUrl = bbpsFeatureDetails.url
                // Only enabled services are shown, in ascending rank. For example ranks 3, 1, 2
                // appear as 1, 2, 3, and a disabled rank-0 entry is dropped.
                showBbpsServices(
                    ArrayList(bbpsFeatureDetails.data)
                        .filter { it.isEnabled }
                        .sortedBy { it.rank }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must come first: it sets the lateinit views that loadBbpsDetails, the
        // observers and getHeaderFooter use.
        bindViews(view)
        loadBbpsDetails()
        observeRefreshResult(view)


        // Attaching here lets the presenters call back into this fragment. The attach happens
        // again each time the view is recreated, because onDestroyView tears the presenters down.
        dialogPresenter?.setDialogView(this)
        paymentPresenter?.attachRechargeView(this)

        headerFooterData = DoorUtilities.getInstance().getHeaderFooterData()

        // Without header data the header is hidden at once and headerFooterModel stays null, so
        // getHeaderFooter will also leave it hidden when its society checks pass.
        if (headerFooterData != null) {
            headerFooterModel = headerFooterData!!.MeterRechargeHybridData
        } else {
            headerWebView.visibility = View.GONE
        }
        getHeaderFooter()
    }

    private fun bindViews( view: View) {
        // The shimmer, the list and the refresh button are bound before observeMultiMeterData runs
        // below, because that method and its observer use all three.
        multiMeterShimmerFrameLayout = view.findViewById<ShimmerFrameLayout>(R.id.multi_meter_shimmer)
        multiMeterRecycler = view.findViewById<RecyclerView>(R.id.multiMeterRecycler)

        bbpsServicesRecyclerView = view.findViewById<RecyclerView>(R.id.bbpsServicesRecyclerView)
        bbpsContainerView = view.findViewById<View>(R.id.bbpsContainerView)
        payBillUsingBbps = view.findViewById<View>(R.id.payBbpsTextView)
        bbpsRechargeTitleTextView = view.findViewById<TextView>(R.id.bbpsRechargeTitleTextView)
        bbpsRechargeSubTitleTextView = view.findViewById<TextView>(R.id.bbpsRechargeSubTitleTextView)

        headerWebView = view.findViewById(R.id.header_webview)
        refreshImageView = view.findViewById<AppCompatImageView>(R.id.refreshImageView)
        // Enlarges the refresh button's touch area beyond its drawn bounds.
        refreshImageView.expandTouchArea(200f)

        observeMultiMeterData()

        // One-shot flag: when set elsewhere, an extra fetch is made here and the flag is reset to
        // false, so it triggers once.
        val shouldRefreshFlag: Boolean = PreferenceStore.getInstance()
            .getBoolean( context, "refresh_meter_recharge_details_tab", false)
        if (shouldRefreshFlag) {
            rechargeViewModel.fetchPrepaidBills( apartmentId, societyId)
            PreferenceStore.getInstance()
                .putBoolean(context, "refresh_meter_recharge_details_tab", false)
        }
        // The shimmer shows until the first billsState emission stops it.
        applyShimmerVisibility(true)
        // Does nothing while bbpsUrl is null, that is when the preference data was missing or had
        // no url.
        payBillUsingBbps.setOnClickListener(View.OnClickListener { v: View? ->
            val url = bbpsUrl
            if (url != null) {
                HybridGenericActivity.openFromActivity(requireActivity(), url)
            }
        })
    }

    /**
     * The banner is considered only for societies that are not international, club or commercial,
     * and only while RECHARGE_PAGE_BANNER is on (it counts as on when unset). When any check
     * fails, the header's visibility is left as the layout or onViewCreated set it.
     */
    private fun getHeaderFooter() {
        if (!DoorUtilities.getInstance().isInternationalSociety &&
            !DoorUtilities.isClubSociety(DoorUtilities.getInstance().selectedResidentApartment) &&
            !DoorUtilities.isCommercialSociety() &&
            DoorUtilities.isFeatureEnabled("RECHARGE_PAGE_BANNER", true)
        ) {
            if (headerFooterModel != null) {
                showHeader = headerFooterModel!!.shouldShowOnHeader
                if (showHeader) {
                    val childFragmentManager = this.childFragmentManager
                    DoorUtilities.getInstance().logEventName("meter_recharge_bcg_header")
                    headerWebView.setVisibility(View.VISIBLE)
                    // headerHeight is taken as density-independent and scaled to pixels. For
                    // example 120 at density 2.75 gives 330 px, truncated by toInt.
                    headerWebView.getLayoutParams().height =
                        (headerFooterModel!!.headerHeight * resources.displayMetrics.density).toInt()
                    val hybridWebViewFragment = HybridWebFragment.getInstance(
                        headerFooterModel!!.headerURL
                    )
                    // The web fragment reports back through toggleVisibilityOfWebBanner, which can
                    // hide the header again after it was shown.
                    hybridWebViewFragment.settoggleVisibilityOfWebBanner { msg ->
                        this.toggleVisibilityOfWebBanner(
                            msg
                        )
                    }
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    // replace in the child fragment manager keeps a single banner fragment in the
                    // header container.
                    fragmentTransaction.replace(headerWebView.getId(), hybridWebViewFragment)
                    fragmentTransaction.commit()
                } else {
                    headerWebView.visibility = View.GONE
                }
            } else {
                headerWebView.visibility = View.GONE
            }
        }
    }

    /**
     * Asks for the meter's AB code or codes, then passes them with the recharge details to
     * showPlanDetails. Null string details become empty strings, while totalOutstanding,
     * customerName and pincode pass through as they are.
     */
    override fun showRechargeDetails(
        totalOutstanding: String?, customerName: String?,
        meterType: String?, pincode: String?,
        paidReceipt: String?, integrationType: String?, date: String?,
    ) {
        // The dialog type is 21 only for HPL_METER_INTEGRATION and 20 for any other integration
        // type, including null.
        val dialogType = if (integrationType == "HPL_METER_INTEGRATION") 21 else 20
        val isDualSource =
            meterType?.lowercase(Locale.ENGLISH) == "DUAL_SOURCE".lowercase(Locale.ENGLISH)
        abCodeDialog = AbCodeDialogFragment.newInstance(
            true,
            isDualSource, dialogType, null, null,
            null, null, false, ""
        )
        abCodeDialog?.setOnSubmitListener { abCode, dgAbCode ->
            paymentPresenter?.showPlanDetails(

                paidReceipt ?: "",
                apartmentId,
                societyId,
                abCode,
                dgAbCode,
                date ?: "",
                integrationType ?: "",
                totalOutstanding,
                customerName,
                pincode
            )
        }

        // The deprecated fragmentManager is null when the fragment is not attached; the dialog is
        // then silently not shown.
        fragmentManager?.let { abCodeDialog?.show(it, "VerifyOldAbCodeDialog") }
    }


    /**
     * Asks for the previous AB code. Skipping shows latestAbCodeMessage through the presenter;
     * submitting sends both codes with the given context to showReceiptDetails.
     */
    override fun showPaymentDialog(
        message: String, latestAbCodeMessage: String, isDualSource: Boolean,
        integrationType: String?, additionalInfo: String?,
    ) {
        val dialogType = if (integrationType == "HPL_METER_INTEGRATION") 21 else 20
        oldAbCodeDialog = VerifyOldAbCodeFragment.newInstance(
            message, isDualSource, dialogType
        )
        oldAbCodeDialog?.setOnSkip {
            dialogPresenter?.showRetryMessage(latestAbCodeMessage)
        }
        oldAbCodeDialog?.setOnSubmit { abCode, dgAbCode ->
            dialogPresenter?.showReceiptDetails(

                apartmentId,
                societyId,
                isDualSource,
                abCode,
                dgAbCode,
                additionalInfo ?: "",
                integrationType ?: "",
                latestAbCodeMessage
            )
        }

        fragmentManager?.let { oldAbCodeDialog?.show(it, "VerifyOldAbCodeDialog") }
    }


    /**
     * Removes the progress status fragment added by showRechargeProgress, looked up by the same
     * simple-name tag. commitAllowingStateLoss avoids an exception when this runs after the
     * activity saved its state.
     */
    override fun onRechargeStarted() {
        val fragment: Fragment? =
            activity?.supportFragmentManager?.findFragmentByTag(
                RechargePaymentStatusFragment::class.java.simpleName
            )
        if (fragment != null) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
        }
    }

    override fun onRechargeCancelled() {
    }

    /**
     * Routes by the mode name, ignoring case: UPI goes to showConfirmation, PAYTM to
     * showRechargeOptions, RAZORPAY to submitRecharge with false, and any other name to
     * submitRecharge with true. The amount is sent as Float text, for example 250f becomes
     * "250.0". isLatestRecharge is not used.
     */
    fun startPayment(
        item: PaymentGatewayListResponse.PaymentMode,
        amount: Float,
        meterId: String?,
        planId: String?,
        vendorId: String?,
        phoneNumber: String?,
        isLatestRecharge: String?,
    ) {
        if (item.name.equals("UPI", true)) {
            paymentPresenter?.showConfirmation(
                apartmentId,
                societyId,
                meterId ?: "",
                amount.toString(),
                phoneNumber ?: "",
                planId ?: "",
                vendorId
            )
        } else if (item.name.equals("PAYTM", true)) {
            paymentPresenter?.showRechargeOptions(
                apartmentId,
                societyId,
                meterId ?: "",
                amount.toString(),
                phoneNumber ?: "",
                planId ?: "",
                vendorId
            )
        } else {
            if (item.name.equals("RAZORPAY", true)) {
                paymentPresenter?.submitRecharge(
                    apartmentId,
                    societyId,
                    meterId ?: "",
                    amount.toString(),
                    phoneNumber ?: "",
                    item.initiateApi,
                    false,
                    planId ?: "",
                    vendorId ?: ""
                )
            } else {
                paymentPresenter?.submitRecharge(
                    apartmentId,
                    societyId,
                    meterId ?: "",
                    amount.toString(),
                    phoneNumber ?: "",
                    item.initiateApi,
                    true,
                    planId ?: "",
                    vendorId ?: ""
                )
            }
        }
    }

    /**
     * Added, not replaced, in the host activity's container and not put on the back stack, so
     * onRechargeStarted can later remove it by its tag.
     */
    override fun showRechargeProgress(amount: String) {
        val fragment = RechargePaymentStatusFragment.newInstance(
            null, null, true, amount, false,
            false
        )
        activity?.supportFragmentManager?.beginTransaction()?.add(
            R.id.container,
            fragment, RechargePaymentStatusFragment::class.java.simpleName
        )?.commitAllowingStateLoss()
    }

    override fun onRechargeRetry() {
        abCodeDialog?.dismiss()
    }

    override fun dismissDialog() {
        DoorUtilities.getInstance().showToast(getString(R.string.no_receipt_found), activity)
    }

    override fun showReceipt(
        transaction: Transaction?,
        receipts: RechargeDetails?,
        receipt: Receipt?,
    ) {
        // The meter list is reloaded first, so it is current when the user comes back from the
        // receipt.
        rechargeViewModel.fetchPrepaidBills( apartmentId, societyId)
        val fragment = RechargePaymentStatusFragment.newInstanceFromTransaction(
            transaction,
            receipts, receipt, false, null, true
        )
        // Put on the back stack, so Back returns from the receipt to this screen.
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.container,
            fragment
        )?.addToBackStack(RechargePaymentStatusFragment::class.java.simpleName)?.commitAllowingStateLoss()
    }

    override fun showRechargeOptions(
        amount: Float,
        otherAmount: Float,
        dismissFlag: Boolean,
        paymentModeCount: Int,
        paymentModes: List<PaymentGatewayListResponse.PaymentMode>,
        meterId: String?,
        planId: String?,
        vendorId: String?,
        phoneNumber: String?,
        isLatestRecharge: String?,
    ) {
        // Starts at once with the first mode when the presenter reports exactly one mode; any
        // other count shows the selection sheet.
        if (paymentModeCount == 1) {
            startPayment(
                paymentModes[0],
                amount,
                meterId,
                planId,
                vendorId,
                phoneNumber,
                isLatestRecharge
            )
        } else {
            // The sheet needs a context; when the fragment is detached nothing is shown.
            val sheet = context?.let { PaymentModeSheet(it, amount, paymentModes) }
            sheet?.setPaymentModeListener(object : PaymentModeSheet.PaymentModeListener {
                override fun onPaymentModeSelected(item: PaymentGatewayListResponse.PaymentMode) {
                    startPayment(
                        item,
                        amount,
                        meterId,
                        planId,
                        vendorId,
                        phoneNumber,
                        isLatestRecharge
                    )
                }
            })
            // The dismiss listener gets the same recharge details and dismissFlag, so closing the
            // sheet without choosing a mode can be handled with full context.
            sheet?.setDismissListener(PaymentSheetDismissListener(
                dismissFlag,
                this,
                meterId,
                amount,
                phoneNumber,
                planId,
                vendorId
            ))
            sheet?.show()
        }
    }

    override fun hideProgress() {
        if (progressDialog != null && progressDialog?.isShowing() == true) {
            progressDialog?.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the UPI launcher first. Only the custom Razorpay request code then
        // makes the presenter act, using the transactionId saved in startRazorPayCheckout.
        paymentManager?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode) {
            paymentPresenter?.setPhoneNumber(transactionId, societyId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both presenters are torn down with the view, but the fragment keeps them, so
        // onViewCreated can attach them again if the view is recreated.
        dialogPresenter?.onBackPressed()
        paymentPresenter?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
    }

    override fun onPaymentInitiationFailed() {
        DoorUtilities.getInstance().showToast(getString(R.string.no_receipt_found), activity)
    }

    override fun onPaymentStatusUnAvailable() {
        DoorUtilities.getInstance().showToast(getString(R.string.no_receipt_found), activity)
    }

    override fun showRechargeSuccess(
        abCode: String?,
        dualSourceInfo: String?,
        dgAbCode: String?,
    ) {
        // The payment parameters from the presenter go to the UPI launcher, which answers through
        // the onUpi* listener methods below.
        paymentManager?.payToVpa(abCode, dualSourceInfo, dgAbCode)
    }

    override fun showDialogMessage(msg: String?) {
        DoorUtilities.getInstance().showToast(msg, activity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 39305 matches the request made in downloadMeterBill.
        if (requestCode == 39305) {
            // An empty result array counts as not granted. The permission is checked
            // again against the app context before anything pending is replayed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && DoorUtilities.hasPermission(
                    DoorAppController.getInstance(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                if (pendingMeterBillDownload != null) {
                    // The replay passes the stored DownloadBillModel fields in the order the
                    // constructor call saved them: messageText, v, index, billAvailableEvent,
                    // billConfigId, comKey.
                    downloadMeterBill(
                        pendingMeterBillDownload!!.bill_url,
                        pendingMeterBillDownload!!.meter_type,
                        pendingMeterBillDownload!!.bill_cnfg_id,
                        pendingMeterBillDownload!!.downloadBillTextView,
                        pendingMeterBillDownload!!.com_key,
                        pendingMeterBillDownload!!.bill_type
                    )
                }
                // The parked request is cleared only after a grant; after a denial it stays until
                // a later call to downloadMeterBill overwrites it.
                pendingMeterBillDownload = null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up, a false rationale after a denial is the case where the system
                // no longer shows its own prompt. The app's own dialog is shown then, and nothing
                // is shown when a rationale would still apply.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val permissionDialogFragment = PermissionDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("bundle_key", "denied")
                    bundle.putString("bundleTitleKey", "permission_write")
                    permissionDialogFragment.setArguments(bundle)
                    permissionDialogFragment.show(
                        childFragmentManager,
                        PermissionDialogFragment::class.java.getName()
                    )
                }
            } else {
                DoorUtilities.getInstance()
                    .showToast("Permission denied", DoorAppController.getInstance())
            }
        }
    }

    override fun onUpiAppNotAvailable() {
        DoorUtilities.getInstance().showToast(
            "No UPI app is available to make this payment", activity
        )
    }

    /**
     * Failure, submission and success are all handed to showTransferDetails, so the presenter
     * settles the final state. For submitted payments the fourth argument is the status rather
     * than a recharge id.
     */
    override fun onUpiPaymentFailed(
        transactionId: String?,
        paymentMethod: String?,
        orderId: String?,
        rechargeId: String?,
    ) {
        paymentPresenter?.showTransferDetails(transactionId, paymentMethod, orderId, rechargeId)
    }

    override fun onUpiPaymentSubmitted(
        transactionId: String?, paymentMethod: String?, orderIds: String?, status: String?,
    ) {
        paymentPresenter?.showTransferDetails(transactionId, paymentMethod, orderIds, status)
    }

    override fun onUpiPaymentSuccess(
        transactionId: String?, paymentMethod: String?, orderId: String?, rechargeId: String?,
    ) {
        paymentPresenter?.showTransferDetails(transactionId, paymentMethod, orderId, rechargeId)
    }


    override fun startRazorPayCheckout(
        razorPayOrder: RazorPayInitiateResponse.RazorPayInitiateResponseData?,
        extraFields: RazorPayInitiateResponse.ExtraFields?,
        isCustomFlow: Boolean, orderId: String?,
    ) {
        // An explicit orderId wins over the order's own id. When both are absent, razorPayOrderId
        // keeps its earlier value, which is empty on first use.
        if (orderId != null) {
            razorPayOrderId = orderId
        } else {
            if (razorPayOrder != null) {
                razorPayOrderId = razorPayOrder.razorPayOrder.id
            }
        }
        transactionId = razorPayOrder?.transactionId
        // The custom flow runs a separate activity whose result arrives in onActivityResult under
        // requestCode. The SDK flow reports through the listener below instead.
        if (isCustomFlow) {
            val intent = Intent(context, RazorPayPaymentActivity::class.java)
            if (razorPayOrder != null) {
                intent.putExtra("extra.razorpayorder", razorPayOrder.razorPayOrder)
            }
            intent.putExtra("extra.extra_fields", extraFields)
            startActivityForResult(intent,
                requestCode
            )
        } else {
            RazorPaySdkActivity.launch(
                activity,
                razorPayOrderId,
                razorPayOrder?.razorPayOrder,
                object : RazorPaySdkActivity.PaymentListener {
                    // Success and error both ask the presenter to check the amount and status for
                    // the same order id, so the server side decides the outcome either way.
                    override fun onPaymentSuccess(orderId: String?, response: PaymentData?) {
                        paymentPresenter?.showAmount(razorPayOrderId, societyId)
                    }

                    override fun onPaymentError(
                        i1: Int,
                        orderId: String?,
                        response: PaymentData?,
                    ) {
                        paymentPresenter?.showAmount(razorPayOrderId, societyId)
                    }
                }
            )
        }
    }

    override fun showProgress() {
        progressDialog?.show()
    }

    /**
     * Runs on the UI thread because the web banner may call it from another thread. The header
     * shows only for a case-insensitive "true" while showHeader is set; null or any other text
     * hides it.
     */
    override fun toggleVisibilityOfWebBanner(visibility: String?) {
        headerWebView.let {
            UiThreadUtil.runOnUiThread(Runnable {
                headerWebView.setVisibility(
                    if (visibility.equals(
                            "true",
                            true
                        )
                        && showHeader
                    ) View.VISIBLE else View.GONE
                )
            })
        }
    }

    /**
     * The latest AB code dialog, kept apart from abCodeDialog and oldAbCodeDialog so
     * onDialogClosed and showLatestAbCodeVerifyDialog can dismiss it.
     */
    private var verifyOldAbCodeDialog: AbCodeDialogFragment? = null

    /**
     * Closing the flow also reloads the meter list, so any change made in the dialogs shows.
     */
    override fun onDialogClosed() {
        verifyOldAbCodeDialog?.dismiss()
        rechargeViewModel.fetchPrepaidBills( apartmentId, societyId)
    }

    override fun openReceiptFile(pdfFile: File) {
        openPdf(pdfFile)
    }

    override fun showLatestAbCodeVerifyDialog(
        isVerificationRequired: Boolean,
        isDualSource: Boolean,
        abCode: String?,
        dgAbCode: String?,
        planId: String?,
        amount: String?,
        dualSourceAdditionalInfo: String?,
        showCloseWithOutSave: Boolean,
        planMsg: String?,
        additionalInfo: String?,
    ) {
        // Open AB code dialogs are dismissed first, so only the new dialog is on screen.
        oldAbCodeDialog?.dismiss()
        verifyOldAbCodeDialog?.dismiss()
        // Here the dialog type is chosen from planMsg, with the same 21 or 20 rule used elsewhere
        // for the integration type.
        val dialogType =
            if (planMsg == "HPL_METER_INTEGRATION") 21 else 20
        verifyOldAbCodeDialog = AbCodeDialogFragment.newInstance(
            isVerificationRequired,
            isDualSource,
            dialogType,
            abCode,
            dgAbCode,
            planId,
            amount,
            showCloseWithOutSave,
            dualSourceAdditionalInfo ?: ""
        )
        // Generate bill sends the AB codes this method was called with, not any codes typed into
        // the dialog.
        verifyOldAbCodeDialog
            ?.setGenerateBillAction {
            dialogPresenter?.showPaymentDetails(

                apartmentId,
                societyId,
                planId ?: "",
                amount ?: "",
                abCode ?: "",
                dgAbCode ?: "",
                additionalInfo ?: "",
                planMsg ?: ""
            )
        }

        // Submitting sends the newly entered codes together with the earlier ones, with every null
        // earlier value turned into an empty string.
        verifyOldAbCodeDialog?.setOnSubmitListener { newAbCode, newDgAbCode ->
            dialogPresenter?.showConfirmation(
                apartmentId,
                societyId,
                isDualSource,
                newAbCode,
                newDgAbCode,
                abCode ?: "",
                dgAbCode ?: "",
                additionalInfo ?: "",
                planMsg ?: "",
                dualSourceAdditionalInfo ?: ""
            )
        }

        fragmentManager?.let { verifyOldAbCodeDialog?.show(it, "VerifyLatestAbCodeDialog") }
    }
}
