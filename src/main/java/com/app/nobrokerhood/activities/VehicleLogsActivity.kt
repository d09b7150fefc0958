/*
 * Lists one vehicle's RFID entry records in pages of ten, optionally narrowed to a start and end
 * date chosen from date pickers. start puts the vehicle id and number into the intent; onCreate
 * reads them and requests page 1. loadLogs builds the query and sends it through ApiRequest, with
 * this activity as the callback. onSuccess replaces the list for page 1 and appends for later
 * pages, while ScrollListener asks for the next page once the last row is on screen. isLoading and
 * isEndReached link these paths, so scrolling does not start a second request or page past an
 * empty reply.
 */
package com.app.nobrokerhood.activities

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.VehicleLogAdapter
import ClickListeners.ApiCallback
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.RfidListModel
import com.app.nobrokerhood.models.VehicleLogModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class VehicleLogsActivity : AppCompatActivity(), ApiCallback<VehicleLogModel> {
    private var vehicleId: String = ""
    private var vehicleNumber: String = ""
    lateinit var adapter: VehicleLogAdapter
    private var logs = ArrayList<RfidListModel>()
    var isLoading: Boolean = false
        private set
    var isEndReached: Boolean = false
        private set
    /**
     * Epoch milliseconds of the chosen range; 0 means not chosen, and both the pickers and
     * loadLogs test for it.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private val pageSize: Int = 10
    /**
     * Counts from 1; a new date resets it to 1 and loadNextPage advances it.
     */
    private var page: Int = 1
    private var emptyText: AppCompatTextView? = null
    private var emptyImage: AppCompatImageView? = null

    companion object {
        val vehicleNumberKey: String = "vehicleNumber"
        val vehicleIdKey = "vehicleId"

        /**
         * Only a BaseFragmentActivity can launch this screen; onCreate reads the two extras back.
         */
        fun start(activity: BaseFragmentActivity, vehicleId: String, vehicleNumber: String) {
            val intent = Intent(activity, VehicleLogsActivity::class.java)
                .apply {
                    putExtra(vehicleIdKey, vehicleId)
                    putExtra(vehicleNumberKey, vehicleNumber)
                }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_logs)
        adapter = VehicleLogAdapter(this, logs)
        // Without the extras, the id and number stay empty, and the request URL then has no
        // vehicle id segment.
        if (intent != null && intent.hasExtra(vehicleIdKey)) {
            vehicleId = intent.getStringExtra(vehicleIdKey).toString()
        }
        if (intent != null && intent.hasExtra(vehicleNumberKey)) vehicleNumber =
            intent.getStringExtra(vehicleNumberKey).toString()

        setClickListeners()
        val layoutManager = LinearLayoutManager(this)
        val logView = findViewById<RecyclerView>(R.id.logView)
        emptyImage = findViewById(R.id.emptyImage)
        emptyText = findViewById(R.id.emptyText)
        logView.run {
            setLayoutManager(layoutManager)
            adapter = this@VehicleLogsActivity.adapter
        }
        // Loads page 1 with no date filter before the user picks anything.
        loadLogs()
        findViewById<TextView>(R.id.tv3).apply {
            text = vehicleNumber
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackClicked(it)
        }
        logView.addOnScrollListener(ScrollListener(logView, layoutManager, this))
    }

    private fun setClickListeners() {
        val startDateLayout: RelativeLayout = findViewById(R.id.startDate)
        val endDateLayout: RelativeLayout = findViewById(R.id.endDate)
        val startDate: TextView = findViewById(R.id.startDateSet)
        val endDate: TextView = findViewById(R.id.endDateSet)

        startDateLayout.setOnClickListener {
            openStartDatePicker(
                dateText = startDate, it
            )
        }
        endDateLayout.setOnClickListener {
            openEndDatePicker(
                dateText = endDate, it
            )
        }
    }

    /**
     * Opens on the stored start date, or on today when none is set; a maxDate of now blocks future
     * days.
     */
    private fun openStartDatePicker(dateText: TextView, v: View) {
        val calendar: Calendar = Calendar.getInstance()
        if (startTime != 0L) calendar.timeInMillis = startTime
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this, { view, y2, m, d ->
            onStartDateSet(
                dateText, view, y2, m, d
            )
        }, year, month, day)
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    /**
     * Builds the chosen day at 00:00 from a calendar set to now, so seconds and milliseconds keep
     * their current values. A start later than a set end is ignored with no message, leaving the
     * old start and label in place. Otherwise the label shows the day, short month name and year,
     * and the list reloads from page 1.
     */
    private fun onStartDateSet(dateText: TextView, view: DatePicker?, y2: Int, m: Int, d: Int) {
        val calendar = Calendar.getInstance()
        val monthFormat = SimpleDateFormat("MMM")
        calendar[Calendar.DAY_OF_MONTH] = d
        calendar[Calendar.MONTH] = m
        calendar[Calendar.YEAR] = y2
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        val selectedDate = calendar.timeInMillis
        if (selectedDate > endTime && endTime != 0L) return
        startTime = calendar.timeInMillis
        val i = monthFormat.format(calendar.time)
        dateText.text = "$d $i $y2"
        page = 1
        loadLogs()
    }

    /**
     * Works like openStartDatePicker but starts from endTime.
     */
    private fun openEndDatePicker(dateText: TextView, v: View) {
        val calendar: Calendar = Calendar.getInstance()
        if (endTime != 0L) calendar.timeInMillis = endTime
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this, { view, y2, m, d ->
            onEndDateSet(
                dateText, view, y2, m, d
            )
        }, year, month, day)
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    /**
     * Uses 23:59 so that the end day is included. An end earlier than a set start is ignored;
     * otherwise page 1 is reloaded with the new range.
     */
    private fun onEndDateSet(dateText: TextView, view: DatePicker?, y2: Int, m: Int, d: Int) {
        val calendar = Calendar.getInstance()
        val monthFormat = SimpleDateFormat("MMM")
        calendar[Calendar.DAY_OF_MONTH] = d
        calendar[Calendar.MONTH] = m
        calendar[Calendar.YEAR] = y2
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        val selectedDate = calendar.timeInMillis
        if (selectedDate < startTime && startTime != 0L) return
        endTime = calendar.timeInMillis
        val i = monthFormat.format(calendar.time)
        dateText.text = "$d $i $y2"
        page = 1
        loadLogs()
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Always sends page and size, for example page 2 and size 10. With a start set, endDate first
     * defaults to now, and a set endTime then replaces it because put overwrites the key. With
     * only an end set, no startDate is sent.
     */
    fun loadLogs() {
        // Cleared by onSuccess or onError; while it is true, ScrollListener will not request
        // another page.
        isLoading = true
        if (page == 1) isEndReached = false
        val params = HashMap<String, String>().apply {
            put("page", "" + page)
            put("size", "" + pageSize)
            if (startTime != 0L) {
                put("startDate", "$startTime")
                put("endDate", "${System.currentTimeMillis()}")
            }
            if (endTime != 0L) {
                put("endDate", "$endTime")
            }
        }

        val queryStringBuld = DoorUtilities.getInstance().urlEncodeUTF8(params)

        val url = ApiUrls.VEHICLE_URL + vehicleId + "/entries?" + queryStringBuld

        val apiRequest = ApiRequest(
            url, null, Request.Method.GET, this, VehicleLogModel::class.java
        )
        apiRequest.execute("Loading", supportFragmentManager)
    }

    /**
     * Only clears the loading flag; the list, page number and empty view stay as they were.
     */
    override fun onError(err: VolleyError?) {
        isLoading = false
    }

    /**
     * Called by ScrollListener. The page number is raised before the request, so onSuccess appends
     * rather than clearing.
     */
    fun loadNextPage() {
        page += 1
        loadLogs()
    }

    /**
     * A reply whose data or rfidUsageAuditList is null changes no rows, but the empty-view check
     * below still runs.
     */
    override fun onSuccess(data: VehicleLogModel?) {
        isLoading = false
        if (data != null && data.data != null && data.data.rfidUsageAuditList != null) {
            data.data.rfidUsageAuditList?.let { it ->
                if (page == 1) logs.clear()
                logs.addAll(it)
                adapter.notifyDataSetChanged()
                // An empty page marks the end. It is reset when a request for page 1 starts, so a
                // new date range pages again.
                if (it.size == 0)
                    isEndReached = true
            }
        }
        // With no rows, the message depends on whether a filter is active: any date set gives the
        // search-style empty state, and no date gives the plain one.
        if (logs.size == 0) {
            emptyImage?.setVisibility(View.VISIBLE)
            emptyText?.setVisibility(View.VISIBLE)
            if (endTime != 0L || startTime != 0L) {
                emptyText?.setText("Result not found")
                emptyImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.empty_search));
            } else {
                emptyText?.setText("No Vehicle Log")
                emptyImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.empty));
            }
        } else {
            emptyImage?.setVisibility(View.GONE)
            emptyText?.setVisibility(View.GONE)
        }

    }

    /**
     * Pages on scroll-state changes rather than on each onScrolled call, so the check runs when
     * scrolling starts, settles or is flung.
     */
    class ScrollListener(
        private val listView: RecyclerView,
        private val layoutManager: LinearLayoutManager,
        private val activity: VehicleLogsActivity
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(listView, newState)

            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // Position just past the last attached row. With first visible 4 and 6 children, num
            // is 10; that equals an item count of 10 and requests the next page.
            val num = visibleItemCount + firstVisibleItem

            if (!activity.isLoading && !activity.isEndReached && num >= totalItemCount) {
                // findFirstVisibleItemPosition gives -1 when no row is visible, and then no page
                // is requested.
                if (firstVisibleItem >= 0) {
                    activity.loadNextPage()
                }
            }
        }
    }

}
