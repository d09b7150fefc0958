/*
 * Shows one society's ledger as a paged list for a chosen date range, with a closing balance and a
 * filter chooser. A filter choice goes through applyFilter, which writes startDate and endDate as
 * MM/dd/yyyy strings, clears paging and calls loadLedger, which asks the presenter for one page.
 * The presenter answers through the LedgerView overrides, which add rows, set totalCount and
 * toggle the shimmer, empty, error and footer views. The scroll listener reads totalCount and the
 * loading flag to decide when to advance page and fetch more, so presenter must exist before any
 * load.
 */
package com.app.nobrokerhood.maintenance.ui

import app.dashboard.LedgerAdapter
import app.dashboard.LedgerRow
import analytics.AnalyticsTracker
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.CountryCodeMap
import com.app.nobrokerhood.models.LedgerDetails
import com.facebook.shimmer.ShimmerFrameLayout
import app.util2.AmountFormatter
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.billpayment.LedgerPresenter
import app.billpayment.LedgerView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.bill.meter.LedgerPresenterImpl
import app.payments.bill.LedgerRequestClient
import app.util.DefaultSchedulerProvider
import app.util.EndlessScrollListener

class LedgerFragment : Fragment(), LedgerView {

    private val adapter = LedgerAdapter()
    /**
     * Label shown in the filter text view; when it is already set as the view is recreated,
     * onViewCreated reloads the existing range instead of applying the 90-day default.
     */
    private var selectedFilter: String? = null
    /**
     * Set true only when loadLedger sends a request and cleared only in showPreviousPage; while
     * true the scroll listener requests nothing more.
     */
    private var loading = false
    /**
     * Server-reported row total from showLedger; isLastPage compares it with the adapter count
     * minus the opening balance row.
     */
    private var totalCount = 0
    /**
     * Taken from the "apartmentId" intent extra, else the selected apartment; loadLedger
     * force-unwraps it.
     */
    private var societyId: String? = null
    /**
     * Both range bounds are in apiDateFormat; loadLedger sends nothing while either is null.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    private val analytics = AnalyticsTracker("Payment - Ledger View")
    private val apiDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
    private val displayDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    private var pageSize = 20
    /**
     * One-based page index, advanced by the scroll listener and reset to 1 whenever the list is
     * cleared.
     */
    private var page = 1


    private lateinit var ledgerRecyclerView: RecyclerView
    private lateinit var filterSpinnerTextView: TextView
    private lateinit var closingBalanceTextView: TextView
    private lateinit var presenter: LedgerPresenter
    private lateinit var emptyView: View
    private lateinit var errorView: View
    private lateinit var shimmerLayout: ShimmerFrameLayout
    private lateinit var footerView: View
    private lateinit var retryButton: View

    /**
     * Sets the range to today and 90 days before, in API format for the request and display format
     * for the label, so the label reads like "<90 days text> (start - end)". It writes to
     * filterSpinnerTextView, so it must run after bindViews.
     */
    private fun setDefaultDateRange() {
        val today = Calendar.getInstance()
        endDate = apiDateFormat.format(Date(today.timeInMillis))
        val endDateString = displayDateFormat.format(Date(today.timeInMillis))
        // The same Calendar is moved back, so endDate has to be formatted before this line.
        today.add(Calendar.DAY_OF_YEAR, -90)
        startDate = apiDateFormat.format(Date(today.timeInMillis))
        val startDateString = displayDateFormat.format(Date(today.timeInMillis))
        selectedFilter = "${getString(R.string.ledger_filter_90_days)} ($startDateString - $endDateString)"
        filterSpinnerTextView.setText(selectedFilter)
    }

    /**
     * The reset branch does the same clearing as resetPaging; without reset it appends the next
     * page to the current rows.
     */
    private fun loadLedger(reset: Boolean) {
        if (reset) {
            page = 1
            totalCount = 0
            adapter.clearItems()
            adapter.notifyDataSetChanged()
        }
        // loading is set before the call so the scroll listener cannot fire a second request until
        // the presenter calls showPreviousPage.
        if (startDate != null && endDate != null) {
            loading = true
            presenter.showTransactionDetails(reset, societyId!!, startDate!!, endDate!!, page, pageSize)
        }
    }

    /**
     * Reads the financial-year bounds for the society's country code, defaulting the code to "91",
     * from the cached CountryCodeMap; with no cache or no entry it uses April 1 to March 31 over
     * one year. Calendar months are zero-based, so APRIL is 3 and MARCH is 2. The !! reads throw
     * if a found entry has a null field.
     */
    private fun setFinancialYearRange() {
        var countryCode = DoorUtilities.getInstance().selectedResidentApartment.society.getDefaultCountryCode()
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "91"
        }
        var startMonth: Int
        var endMonth: Int
        var startDay: Int
        var endDay: Int
        var yearAmount: Int
        val countryCodeConfigObject = DoorUtilities.getCachedObject(context, "country_code_list", "default_country_code", CountryCodeMap::class.java)
        if (countryCodeConfigObject != null && countryCodeConfigObject.country_code_data.containsKey(countryCode)) {
            startMonth = countryCodeConfigObject.country_code_data[countryCode]?.fin_startMonth!!
            endMonth = countryCodeConfigObject.country_code_data[countryCode]?.fin_endMonth!!
            startDay = countryCodeConfigObject.country_code_data[countryCode]?.fin_startDay!!
            endDay = countryCodeConfigObject.country_code_data[countryCode]?.fin_endDay!!
            yearAmount = countryCodeConfigObject.country_code_data[countryCode]?.year_amount!!
        } else {
            startMonth = Calendar.APRIL
            endMonth = Calendar.MARCH
            startDay = 1
            endDay = 31
            yearAmount = 1
        }
        val endDateCalendar = Calendar.getInstance()
        // Both branches pick the most recently completed financial year. With the defaults in
        // February of year Y (month 1 ≤ 2), end becomes March 31 of Y-1 and start April 1 of Y-2;
        // in August of Y, end is March 31 of Y and start April 1 of Y-1. In March itself the first
        // branch is taken, so the year ending that month is skipped.
        if (endDateCalendar[Calendar.MONTH] <= endMonth) {
            endDateCalendar[Calendar.MONTH] = endMonth
            endDateCalendar[Calendar.DATE] = endDay
            endDateCalendar.add(Calendar.YEAR, -1)
            endDate = apiDateFormat.format(Date(endDateCalendar.timeInMillis))
            // yearAmount sets how many years back the start lies from the end before its month and
            // day are set.
            endDateCalendar.add(Calendar.YEAR, -yearAmount)
            endDateCalendar[Calendar.MONTH] = startMonth
            endDateCalendar[Calendar.DATE] = startDay
            startDate = apiDateFormat.format(Date(endDateCalendar.timeInMillis))
        } else {
            endDateCalendar[Calendar.MONTH] = endMonth
            endDateCalendar[Calendar.DATE] = endDay
            endDate = apiDateFormat.format(Date(endDateCalendar.timeInMillis))
            endDateCalendar.add(Calendar.YEAR, -yearAmount)
            endDateCalendar[Calendar.MONTH] = startMonth
            endDateCalendar[Calendar.DATE] = startDay
            startDate = apiDateFormat.format(Date(endDateCalendar.timeInMillis))
        }
    }

    /**
     * add() clamps the day, so six months back from a 31st that lands in a 30-day month gives the
     * 30th.
     */
    private fun setLastSixMonthsRange() {
        val today = Calendar.getInstance()
        endDate = apiDateFormat.format(Date(today.timeInMillis))
        today.add(Calendar.MONTH, -6)
        startDate = apiDateFormat.format(Date(today.timeInMillis))
    }

    /**
     * Covers the whole previous calendar month: step back one month, set the day to that month's
     * real length (28 to 31) for the end, then day 1 for the start.
     */
    private fun setLastMonthRange() {
        val lastMonth = Calendar.getInstance()
        lastMonth.add(Calendar.MONTH, -1)
        lastMonth[Calendar.DATE] = lastMonth.getActualMaximum(Calendar.DATE)

        endDate = apiDateFormat.format(Date(lastMonth.timeInMillis))
        lastMonth[Calendar.DATE] = 1
        startDate = apiDateFormat.format(Date(lastMonth.timeInMillis))
    }

    /**
     * Second step of the custom range: the end date may lie between the chosen start and one year
     * from now. Picking it stores both bounds, sets a "Date Range (start - end)" label and reloads
     * from page 1.
     */
    private fun showEndDatePicker(startDateCalendar: Calendar) {
        val datePickerFragment = TitledDatePickerFragment()
        datePickerFragment.setTitle("End Date")
        datePickerFragment.minDate = startDateCalendar.timeInMillis
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        datePickerFragment.maxDate = calendar.timeInMillis
        datePickerFragment.setDatePickerInterface({ dayOfMonth: Int, month: Int, year: Int ->
            val startDate: String
            val endDate: String
            val endDateCalendar = Calendar.getInstance()
            // Sets year, zero-based month and day in one call; the time of day stays the current
            // one.
            endDateCalendar[year, month] = dayOfMonth
            startDate = apiDateFormat.format(startDateCalendar.time)
            endDate = apiDateFormat.format(endDateCalendar.time)
            // The lambda's locals shadow the fields, so this. is needed to store the range.
            this.startDate = startDate
            this.endDate = endDate
            selectedFilter = "Date Range (" + displayDateFormat.format(startDateCalendar.time) + " - " + displayDateFormat.format(endDateCalendar.time) + ")"
            filterSpinnerTextView.setText(selectedFilter)
            resetPaging()
            loadLedger(true)
        })
        // activity!! throws if the fragment is not attached when the picker opens.
        datePickerFragment.show(activity!!.supportFragmentManager, "DatePickerFragment")
    }

    /**
     * First step of the custom range: the start date is limited to today or earlier and is handed
     * to showEndDatePicker; the stored range changes only once an end date is picked.
     */
    private fun showStartDatePicker() {
        val datePickerFragment = TitledDatePickerFragment()
        datePickerFragment.setTitle("Start Date")
        val minDateCal = Calendar.getInstance()
        minDateCal[Calendar.YEAR] = 1970
        minDateCal[Calendar.MONTH] = Calendar.APRIL
        minDateCal[Calendar.DAY_OF_MONTH] = 1
        datePickerFragment.minDate = minDateCal.timeInMillis
        val maxDate = Calendar.getInstance()
        datePickerFragment.maxDate = maxDate.timeInMillis
        datePickerFragment.setDatePickerInterface({ dayOfMonth: Int, month: Int, year: Int ->
            val cal = Calendar.getInstance()
            cal[year, month] = dayOfMonth
            showEndDatePicker(cal)
        })
        datePickerFragment.show(activity!!.supportFragmentManager, "DatePickerFragment")
    }

    private fun resetPaging() {
        page = 1
        totalCount = 0
        adapter.clearItems()
        adapter.notifyDataSetChanged()
    }

    /**
     * Matches the option text against string resources; the four preset ranges set dates, clear
     * paging and reload, the custom option opens the pickers, and any other text does nothing. For
     * the 90-day case setDefaultDateRange overwrites selectedFilter with the dated label.
     */
    private fun applyFilter(filter: String) {
        if (filter == getString(R.string.ledger_filter_90_days)) {
            selectedFilter = filter
            setDefaultDateRange()
            resetPaging()
            loadLedger(true)
        } else if (filter == getString(R.string.ledger_filter_6_months)) {
            selectedFilter = filter
            setLastSixMonthsRange()
            resetPaging()
            loadLedger(true)
        } else if (filter == getString(R.string.ledger_filter_finanical_year)) {
            selectedFilter = filter
            setFinancialYearRange()
            resetPaging()
            loadLedger(true)
        } else if (filter == getString(R.string.ledger_filter_last_month)) {
            selectedFilter = filter
            setLastMonthRange()
            resetPaging()
            loadLedger(true)
        } else if (filter == getString(R.string.ledger_filter_custom_date)) {
            showStartDatePicker()
        }
    }

    private fun setupLedgerList(view: View) {
        ledgerRecyclerView = view.findViewById(R.id.rv_ledger)
        val layoutManager = LinearLayoutManager(context)
        ledgerRecyclerView.setLayoutManager(layoutManager)
        ledgerRecyclerView.setAdapter(adapter)
        adapter.onItemClickListener = { ledgerDetails ->
            analytics.trackEvent("ClickLedger")
            openDetails(ledgerDetails)
        }
        // The listener shares this layout manager, whose item count drives the paging check.
        ledgerRecyclerView.addOnScrollListener(LedgerPaginationListener(layoutManager))
    }

    private fun bindViews(view: View) {
        filterSpinnerTextView = view.findViewById(R.id.tv_filter_options)
        footerView = view.findViewById(R.id.rl_footer)
        shimmerLayout = view.findViewById(R.id.shimmerFrameLayout)
        emptyView = view.findViewById(R.id.view_empty_ui)
        errorView = view.findViewById(R.id.view_error_ui)
        closingBalanceTextView = view.findViewById(R.id.tv_closing_balance_amount)
        retryButton = view.findViewById(R.id.tv_retry_button)
        // Retry reloads the current range from page 1.
        retryButton.setOnClickListener {
            loadLedger(true)
        }
        filterSpinnerTextView.setOnClickListener {
            analytics.trackEvent("LedgerFilter")
            showFilterDialog()
        }
    }

    /**
     * Options come from the ledger_filter_options array and must match the filter strings compared
     * in applyFilter. The custom and 90-day choices skip setting the label here because the date
     * pickers and setDefaultDateRange write a dated label themselves.
     */
    private fun showFilterDialog() {
        val options = resources.getStringArray(R.array.ledger_filter_options).toList()
        val arrayAdapter = ArrayAdapter(activity!!,
                android.R.layout.simple_list_item_activated_1, options)
        AlertDialog.Builder(activity)
            .setAdapter(arrayAdapter, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                if (options[which] == getString(R.string.ledger_filter_custom_date) || options[which] == getString(R.string.ledger_filter_90_days)) {
                    applyFilter(options[which])
                } else {
                    filterSpinnerTextView.setText(options[which])
                    applyFilter(options[which])
                }
            })
            .setCancelable(true)
            .show()
    }

    private fun openDetails(details: LedgerDetails) {
        // The details dialog is shown only while a fragment manager is available.
        val fragmentManager: FragmentManager? = getFragmentManager()
        if (fragmentManager != null) {
            LedgerDetailDialog.newInstance(details).show(fragmentManager, LedgerDetailDialog::class.java.simpleName)
        }
    }

    /**
     * Removes the row added by showNextPage.
     */
    override fun hideLoading() {
        adapter.removeLoadingItem()
    }

    override fun refreshLedger() {
        footerView.visibility = View.VISIBLE
    }

    /**
     * voucherCount and closingBalance are parsed with toInt and toFloat, which throw on
     * non-numeric text. The opening balance row is added only on a reset load, so it heads the
     * list once; that is the extra row isLastPage subtracts.
     */
    override fun showLedger(reset: Boolean, items: List<LedgerDetails>, openingBalance: String,
                            closingBalance: String, voucherCount: String) {
        totalCount = voucherCount.toInt()
        closingBalanceTextView.setText(AmountFormatter.formatAmount(closingBalance.toFloat(), true))
        val rows: MutableList<LedgerRow> = ArrayList()
        if (reset) {
            rows.add(LedgerRow.OpeningBalanceRow(openingBalance))
        }
        for (ledgerDetails in items) rows.add(LedgerRow.LedgerDetailsRow(ledgerDetails))
        adapter.addItems(rows)
    }

    /**
     * Hides the footer; refreshLedger shows it again.
     */
    override fun showEmptyLedger() {
        footerView.visibility = View.GONE
    }

    /**
     * Hides the shimmer placeholder and stops its animation; onLedgerItemClicked starts it again.
     */
    override fun onDownloadClicked() {
        shimmerLayout.visibility = View.GONE
        shimmerLayout.stopShimmer()
    }

    override fun onShareClicked() {
        ledgerRecyclerView.visibility = View.VISIBLE
    }

    override fun showLedgerNotAvailable() {
        DoorUtilities.getInstance().showToast(getString(R.string.maintenance_ledger_not_available), activity)
    }

    override fun showLedgerTitle(msg: String) {
        DoorUtilities.getInstance().showToast(msg, activity)
    }

    override fun onRefresh() {
        emptyView.visibility = View.GONE
    }

    override fun onFilterClicked() {
        ledgerRecyclerView.visibility = View.GONE
    }

    override fun onPageLoaded() {
        errorView.visibility = View.GONE
    }

    override fun showNextPage() {
        adapter.addLoadingItem()
    }

    /**
     * The only place loading is cleared; without this call after a page arrives, scrolling never
     * requests another page.
     */
    override fun showPreviousPage() {
        loading = false
    }

    /**
     * Decides when to fetch the next page. Example: totalCount 45 and pageSize 20 give 21 rows
     * after the first page (20 < 45, so more are loaded) and 46 after the third (45 ≥ 45, so it
     * stops).
     */
    private inner class LedgerPaginationListener(layoutManager: LinearLayoutManager) : EndlessScrollListener(layoutManager) {
        override fun isLastPage(): Boolean {
            val layoutManager = ledgerRecyclerView.layoutManager
            // A layout manager that is not linear is treated as the last page, so no paging
            // happens.
            return !(layoutManager is LinearLayoutManager) || layoutManager.itemCount - 1 >= totalCount
        }

        override fun isLoading(): Boolean {
            return loading
        }

        override fun loadMoreItems() {
            // page is advanced before loadLedger(false), so the request asks for the next page.
            page++
            loadLedger(false)
        }
    }

    override fun onLedgerItemClicked() {
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()
    }

    override fun onLedgerClosed() {
        emptyView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! requires the fragment to be attached; an empty extra falls back to the
        // selected apartment.
        societyId = activity!!.intent.getStringExtra("apartmentId")
        if (TextUtils.isEmpty(societyId)) {
            societyId = DoorUtilities.getInstance().selectedApartment.id
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ledger_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.start()
    }

    /**
     * The presenter is built before bindViews and setupLedgerList because the retry button and
     * scroll listener call loadLedger, and the view is attached before the first load so callbacks
     * reach this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("MaintenanceLedgerFragme","onViewCreated: $this")
        analytics.trackEvent("OpenLedger")
        presenter = LedgerPresenterImpl(LedgerRequestClient(), DefaultSchedulerProvider())
        bindViews(view)
        setupLedgerList(view)
        presenter.attachLedgerView(this)
        if (selectedFilter != null) {
            filterSpinnerTextView.setText(selectedFilter)
            loadLedger(true)
        } else {
            // First display defaults to the 90-day range.
            selectedFilter = getString(R.string.ledger_filter_90_days)
            filterSpinnerTextView.setText(selectedFilter)
            applyFilter(selectedFilter!!)
        }
    }

    override fun showErrorView() {
        errorView.visibility = View.VISIBLE
    }

    companion object
}
