/*
 * Shows the maintenance payment screen as a tabbed pager of dues, optional recharge, ledger and
 * advance pages, with an optional web banner above the tabs. onCreate reads the launch arguments
 * and the banner model. onViewCreated then binds views, builds the tabs, sets the title and loads
 * the banner, so banner code runs only once tabsLayout and bannerContainer exist. The banner shows
 * only when showHeader is set and the hosted HybridWebFragment reports "true" through
 * toggleVisibilityOfWebBanner. The receipt icon, or a matching receipt argument, opens
 * TransactionsHistoryFragment through the parent fragment manager.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager.widget.ViewPager
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.HybridWebFragment
import com.app.nobrokerhood.models.HeaderFooterDynamicData
import com.app.nobrokerhood.models.HeaderFooterFirebaseModel
import com.app.nobrokerhood.models.Invoice
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.material.tabs.TabLayout
import app.util2.AppUtils
import app.util2.DoorUtilities

/**
 * Also serves as the visibility callback target for the banner's HybridWebFragment.
 */
class MaintenancePaymentFragment : Fragment(), HybridWebFragment.ToggleHeaderFoooterVisibility {

    private var title: String? = null
    /**
     * Stays null only when the fragment has no arguments; setupTabs tests it with == false, so
     * null still shows the ledger tabs.
     */
    private var ledgerEnabled: Boolean? = false
    private var meterEnabled: Boolean? = false
    private var tabTitle: String? = null
    private var invoiceId: String? = null
    private var societyId: String? = null
    private var apartmentId: String? = null
    private var selectedInvoice: Invoice? = null
    private var receiptId: String? = null
    private var extraScreen: String? = null

    private lateinit var tabsLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private var bannerContainer: FragmentContainerView? = null

    /**
     * Set by getHeaderFooter from the model; applyBannerVisibility requires it as well as the web
     * page's signal.
     */
    private var showHeader = false
    private var headerFooterModel: HeaderFooterFirebaseModel? = null
    private var headerFooterData: HeaderFooterDynamicData? = null
    private var fromBooking: Boolean? = false

    private fun onBackClick(view: View?) {
        activity?.onBackPressed()
    }

    private fun onReceiptClick(view: View?) {
        showReceiptFragment(null)
    }

    private fun loadHeaderWebView(url: String?, height: Int) {
        val fm = childFragmentManager
        DoorUtilities.getInstance().logEventName("maintenance_payment_bcg_header")
        bannerContainer?.visibility = View.VISIBLE
        // The configured height is in dp and is scaled by screen density, e.g. 120 at density 2.0
        // gives 240 px. This needs bindViews to have run first.
        bannerContainer!!.layoutParams.height = (height * resources.displayMetrics.density).toInt()
        val head: HybridWebFragment = HybridWebFragment.getInstance(url)
        // Lets the loaded web page show or hide the banner later.
        head.settoggleVisibilityOfWebBanner { s -> this@MaintenancePaymentFragment.toggleVisibilityOfWebBanner(s) }
        // replace swaps out any earlier banner page, so each tab change leaves one web fragment in
        // the container.
        fm.beginTransaction().replace(bannerContainer!!.id, head).commit()
    }

    private fun applyBannerVisibility(s: String?) {
        // A null or non-"true" value hides the banner; the "true" test ignores case.
        bannerContainer!!.visibility = if (s.equals("true", true) && showHeader) View.VISIBLE else View.GONE
    }

    private fun getHeaderFooter() {
        // The banner is offered only when all four society and feature checks pass; otherwise
        // visibility is left as it is.
        if (!DoorUtilities.getInstance().isInternationalSociety()
            && !DoorUtilities.isClubSociety(DoorUtilities.getInstance().getSelectedResidentApartment())
            && !DoorUtilities.isCommercialSociety()
            && DoorUtilities.isFeatureEnabled("MAINTENANCE_PAGE_BANNER", true)
        ) {
            if (headerFooterModel != null) {
                showHeader = headerFooterModel!!.shouldShowOnHeader

                if (!showHeader) {
                    bannerContainer?.visibility = View.GONE
                } else {
                    if (headerFooterModel!!.hasMultipleUrl) {
                        // The selected tab index picks the URL entry, e.g. selecting tab 2 loads
                        // multipleUrlDataList[2]; a missing entry hides the banner instead.
                        val position = tabsLayout.selectedTabPosition
                        val multipleUrlDataList = headerFooterModel!!.multipleUrlDataList
                        if (multipleUrlDataList != null && multipleUrlDataList.getOrNull(position) != null) {
                            val url = multipleUrlDataList[position]!!.webUrl!!
                            val height = multipleUrlDataList[position]!!.webHeight!!
                            loadHeaderWebView(url, height)
                        } else {
                            bannerContainer?.visibility = View.GONE
                        }
                    } else {
                        // A single-URL model uses the same header for every tab.
                        loadHeaderWebView(headerFooterModel!!.headerURL, headerFooterModel!!.headerHeight)
                    }
                }
            } else {
                bannerContainer?.visibility = View.GONE
            }
        }
    }

    private fun showReceiptFragment(s: String?) {
        val fragment: Fragment = TransactionsHistoryFragment()
        // A null or empty id opens the full history with no arguments.
        if (s != null && !s.isEmpty()) {
            val arguments = Bundle()
            arguments.putString("receipt_id", s)
            fragment.setArguments(arguments)
        }
        // Uses the manager this fragment belongs to, not childFragmentManager, so the history
        // replaces content in fl_ledger_fragment_container and back pops it; if the fragment is
        // detached, nothing happens.
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            fragmentManager.beginTransaction()
                .replace(R.id.fl_ledger_fragment_container, fragment)
                .addToBackStack(TransactionsHistoryFragment::class.java.getSimpleName())
                .commit()
        }
    }

    private fun bindTitle(view: View) {
        // Leaves the layout's own title text when no title was passed.
        title?.let {
            view.findViewById<TextView>(R.id.title).text = it
        }
    }

    private fun setupTabs(view: View) {
        tabsLayout = view.findViewById(R.id.tabsLayout)
        viewPager = view.findViewById(R.id.viewPager)

        val tabTitles: MutableList<String> = ArrayList()
        // tabTitles and fragments must stay index-aligned, because the adapter pairs them by
        // position; Dues is always index 0.
        tabTitles.add(getString(R.string.dues_tab_title))

        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(
            MaintenanceSummaryFragment.newInstance(
                "",
                societyId,
                apartmentId,
                invoiceId,
                extraScreen,
                fromBooking ?: false
            )
        )

        // The resulting order is Dues, Recharge (only with the meter enabled), Ledger, then
        // Advance (SOCIETY_CONNECT). With the ledger disabled, the tab strip is hidden and
        // meterEnabled is ignored, but Advance can still be added.
        if (ledgerEnabled == false) {
            tabsLayout.visibility = View.GONE
        } else {
            if (meterEnabled == true) {
                tabTitles.add(getString(R.string.recharge_tab_title))
                fragments.add(RechargeFragment.newInstance())
            }
            tabTitles.add(getString(R.string.ledger_tab_title))
            fragments.add(LedgerFragment())
        }

        if (DoorUtilities.isFeatureEnabled("SOCIETY_CONNECT", false)) {
            tabTitles.add(getString(R.string.advance_tab_title))
            fragments.add(MaintenanceAdvancePaymentFragment())
        }

        // Linking before the adapter is set lets the TabLayout build its tabs from the adapter's
        // page titles.
        tabsLayout.setupWithViewPager(viewPager)
        viewPager.adapter = LedgerPagerAdapter(fragments, tabTitles, childFragmentManager)

        // Select the initial tab from the tab_title argument
        when (tabTitle) {
            "RECHARGE" -> {
                // The indexes below follow the order built above. Recharge sits at 1 only when it
                // exists; otherwise the pager stays on Dues.
                if (meterEnabled == true) {
                    viewPager.currentItem = 1
                }
            }
            "LEDGER" -> {
                // Without Recharge, Ledger moves up from 2 to 1.
                if (meterEnabled == false) {
                    viewPager.currentItem = 1
                } else {
                    viewPager.currentItem = 2
                }
            }
            "ADVANCE" -> {
                // Advance is last: index 3 with Recharge and 2 without. A null or unknown
                // tab_title keeps Dues selected.
                if (DoorUtilities.isFeatureEnabled("SOCIETY_CONNECT", false) && meterEnabled == true) {
                    viewPager.currentItem = 3
                } else if (DoorUtilities.isFeatureEnabled("SOCIETY_CONNECT", false) && meterEnabled == false) {
                    viewPager.currentItem = 2
                }
            }
        }

        // The listener is added after the initial currentItem is set, so the first banner load
        // comes from onViewCreated rather than from this listener.
        tabsLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only a change of tab reloads the banner; reselecting the current tab does not.
                getHeaderFooter()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun bindViews(view: View) {
        view.findViewById<ImageView>(R.id.back_btn).setOnClickListener(View.OnClickListener { v: View? ->
            onBackClick(
                v
            )
        })
        view.findViewById<View>(R.id.iv_ledger_receipt).setOnClickListener(View.OnClickListener { v: View? ->
            onReceiptClick(
                v
            )
        })

        bannerContainer = view.findViewById(R.id.web_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keys must match the ones written in newInstance; missing boolean keys read as false.
        val safeArgs = arguments
        title = safeArgs?.getString("title")
        ledgerEnabled = safeArgs?.getBoolean("ledger_enabled")
        meterEnabled = safeArgs?.getBoolean("meter_enabled", false)
        tabTitle = safeArgs?.getString("tab_title")
        invoiceId = safeArgs?.getString("invoice_id")
        societyId = safeArgs?.getString("societyId")
        apartmentId = safeArgs?.getString("apartmentId")
        selectedInvoice = safeArgs?.getParcelable("selected_invoice")
        receiptId = safeArgs?.getString("receipt_id")
        extraScreen = safeArgs?.getString("extra-screen")
        fromBooking = safeArgs?.getBoolean("fromBooking", false)

        // Jumps straight to the receipt only when a non-empty receipt id comes with no invoice id
        // and extraScreen equals TRANSACTION_HISTORY, ignoring case.
        if (receiptId != null && !receiptId!!.isEmpty() && (invoiceId == null || invoiceId!!.isEmpty()) &&
            "TRANSACTION_HISTORY".equals(extraScreen, true)
        ) {
            showReceiptFragment(receiptId)
        }

        // The model is read once here; getHeaderFooter hides the banner later if it is null.
        headerFooterData = DoorUtilities.getInstance().getHeaderFooterData()
        if (headerFooterData != null) {
            headerFooterModel = headerFooterData!!.MaintenancePaymentHybridData
        } else {
            bannerContainer?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_maintenance_payment_enh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupTabs(view)
        bindTitle(view)
        getHeaderFooter()
    }

    override fun toggleVisibilityOfWebBanner(s: String?) {
        if (bannerContainer != null) {
            // Visibility is applied on the main thread, whatever thread the web page's callback
            // runs on.
            UiThreadUtil.runOnUiThread { applyBannerVisibility(s) }
        }
    }

    companion object {
        /**
         * Invoice id and invoice are stored only when non-null, and extraScreen only when not
         * blank. Title, flags, ids and receipt id are always written, so onCreate reads absent
         * optionals as null.
         */
        fun newInstance(
            title: String,
            ledgerEnabled: Boolean,
            meterEnabled: Boolean,
            tabTitle: String,
            invoiceId: String?,
            societyId: String,
            apartmentId: String?,
            invoice: Invoice?,
            receiptId: String?,
            extraScreen: String?,
            fromBooking: Boolean
        ): MaintenancePaymentFragment {
            val args = Bundle()
            args.putString("title", title)
            args.putBoolean("ledger_enabled", ledgerEnabled)
            args.putBoolean("meter_enabled", meterEnabled)
            args.putString("tab_title", tabTitle)
            args.putString("societyId", societyId)
            args.putString("apartmentId", apartmentId)
            args.putString("receipt_id", receiptId)
            args.putBoolean("fromBooking", fromBooking)
            if (invoiceId != null) {
                args.putString("invoice_id", invoiceId)
            }
            if (invoice != null) {
                args.putParcelable("selected_invoice", invoice)
            }
            if (extraScreen != null && !extraScreen.isBlank()) {
                args.putString("extra-screen", extraScreen)
            }
            val fragment = MaintenancePaymentFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
