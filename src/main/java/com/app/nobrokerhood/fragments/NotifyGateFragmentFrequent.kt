/*
 * Builds a recurring gate pre-approval for a cab or delivery visitor. The user picks a company
 * from a short horizontal list or a search screen, a date range (15 days, 30 days or a picked
 * range), the weekdays, and either a time slot or any time; the fragment then sends the request
 * through ApiRepository. onViewCreated binds the views and computes today, today plus 15 and today
 * plus 30, then getData reads the arguments, fills the weekday map, builds the company list and
 * applies any values passed in for an edit. Each user action updates the shared
 * notifyFrequentRequest, dayMap, startTime/endTime and selectedDate, and enableButton then
 * recolors the submit button from that state. On submit the chosen company moves to the front of
 * the list and is saved to preferences, the fields are validated and the request is sent;
 * onCallBack then finishes or opens the visitors screen.
 */
package com.app.nobrokerhood.fragments

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.DateRangePickerActivity
import com.app.nobrokerhood.activities.NotifyGateSearchActivity
import com.app.nobrokerhood.activities.VisitorsActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.NotifyFrequentRequest
import com.app.nobrokerhood.models.NotifyGateRemoteConfig
import com.app.nobrokerhood.models.VisitorInfoNotify
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import app.util2.AppLogger
import app.util2.DoorUtilities
import api.ApiRepository
import app.adapters.NotifyGateAdapter
import ClickListeners.EnableButtonListener
import prefs.PreferenceStore

/**
 * Acts as its own click, checked-change and API result listener, and passes itself to the company
 * adapter as the EnableButtonListener, so every handler below works on the fields of this one
 * instance.
 */
class NotifyGateFragmentFrequent : SuperFragment(), EnableButtonListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiRepository.ResultCallback {
    private var tvPickADate: TextView? = null
    private var tv15Days: TextView? = null
    private var tv30Days: TextView? = null
    private var tvMonday: TextView? = null
    private var tvTuesday: TextView? = null
    private var tvWednesday: TextView? = null
    private var tvThur: TextView? = null
    private var tvFriday: TextView? = null
    private var tvSat: TextView? = null
    private var tvSun: TextView? = null
    private var iv_endTime: ImageView? = null
    private var ivStartTime: ImageView? = null
    private var llEndTime: LinearLayout? = null
    private var llStartTime: LinearLayout? = null
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var viewEndTime: View? = null
    private var viewStartTime: View? = null
    private var checkboxCollect: CheckBox? = null
    private var relativeLayoutCourier: RelativeLayout? = null
    private var editTextOther: EditText? = null
    private var otherWrapper: TextInputLayout? = null
    private var horizontal_recycler_view: RecyclerView? = null
    private var imageViewMore: ImageView? = null
    private var tv_company_name: TextView? = null
    private var horizontalNotifyGateAdapter: NotifyGateAdapter? = null
    private var cbAnyTime: CheckBox? = null
    private var notifyGate: Button? = null
    private var linearLayout: LinearLayout? = null
    private var tv_cab_number: TextView? = null
    private var pin_layout: LinearLayout? = null
    private var cabNumberInput: TextInputLayout? = null
    /**
     * Read from the "id" argument and passed to notifyGateFrequent together with isFlag; stays
     * empty when no id is given.
     */
    private var visitID: String = ""
    private var selectedCompany: String = ""
    /**
     * Replaced by the "screen" argument. "CAB" selects the cab company list and cab cache key; any
     * other value selects the delivery ones. The value is also sent as visitorType.
     */
    private var screen: String = "CAB"
    /**
     * Set from the "flag" argument. When true, the fragment edits an entry: the picked-date chip
     * is shown as selected, company search is blocked, and onCallBack finishes with a result
     * instead of opening the visitors screen.
     */
    private var isFlag: Boolean = false
    private var config: NotifyGateRemoteConfig? = null
    /**
     * The configured cab or delivery companies, chosen by setData from screen;
     * populateRecyclerView takes its entries from here when the cache is empty.
     */
    private var companyList: ArrayList<NotifyGateRemoteConfig> = ArrayList()
    private val pattern: String = "MMM dd"
    private val timePattern: String = "hh:mm a"
    /**
     * Time of day in 24-hour form, used to build timeSlot strings such as "09:30 - 18:00".
     */
    private val formatterTime: SimpleDateFormat = SimpleDateFormat("HH:mm")
    /**
     * Day/month/year form used for the request's startDate and endDate and for the default dates
     * computed in onViewCreated.
     */
    private val formatter: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Non-empty once a date option applies: "15" or "30" from the chips, the default range set in
     * setData, or the "MMM dd - MMM dd" text of a picked range. enableButton requires it.
     */
    private var selectedDate: String = ""
    private var startDate: String = ""
    private var endDate15: String = ""
    private var endDate30: String = ""
    private var companyName: String = ""
    /**
     * Maps weekday names to selected flags. setData fills all seven keys, which the !! lookups
     * rely on. A TreeMap iterates its keys alphabetically, so the days string comes out in the
     * order Fri, Mon, Sat, Sun, Thur, Tue, Wed.
     */
    private var dayMap: TreeMap<String, Boolean> = TreeMap()
    /**
     * Built up field by field by the handlers and sent as it stands on submit. It is never
     * replaced, so values from earlier picks stay until they are overwritten.
     */
    private var notifyFrequentRequest: NotifyFrequentRequest = NotifyFrequentRequest()
    private var daysSelected: String = ""
    /**
     * Calendars that carry the picked hour and minute. start also takes its date from the
     * "startTime" argument when editing, while end keeps the date it was created with.
     */
    private var end: Calendar = Calendar.getInstance()
    private var start: Calendar = Calendar.getInstance()
    /**
     * Epoch millis of the picked times. 0 means not picked, which enableButton, onCheckedChanged
     * and the end-time click all check.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * The companies shown in the horizontal list. The adapter's selectedPosition indexes into this
     * list, so every addition or reordering here is followed by notifyDataSetChanged.
     */
    private var horizontalFrequentCompanyList = ArrayList<NotifyGateRemoteConfig>()
    /**
     * Filled by populateRecyclerView from the preferences entry for the current screen.
     */
    private var cachedFrequentCompanyList: ArrayList<NotifyGateRemoteConfig>? = ArrayList()
    // The cab screen and the delivery screen each keep their own recent companies.
    private val frequentCacheKey get() = if ("CAB" == screen) "pre_approval_cab_company_frequent" else "pre_approval_company_frequent"
    /**
     * Formats picked ranges as "MMM dd". It is assigned in onViewCreated and read in
     * onActivityResult.
     */
    private lateinit var df: DateFormat

    /**
     * Reads the fragment arguments and applies them to the views and the request. It needs the
     * views bound and the default dates computed, which is why onViewCreated calls it last. With
     * no arguments nothing is set up, not even the listeners.
     */
    private fun getData() {
        val bundle = arguments
        if (bundle != null) {
            // The "screen" argument must be present; a missing key throws here. setData must run
            // before populateRecyclerView, because the list is built from the companyList that
            // setData picks. Both must run before the branches below, which use dayMap and the
            // adapter.
            screen = bundle.getString("screen")!!
            setData()
            populateRecyclerView()

            // A "flag" entry marks an edit. The adapter is switched to "EDIT_DELIVERY", and either
            // the picked-date chip or the 15-day chip is restyled to match the stored range.
            if (bundle.containsKey("flag")) {
                isFlag = bundle.getBoolean("flag")
                horizontalNotifyGateAdapter!!.screenType = "EDIT_DELIVERY"
                if (isFlag) {
                    tvPickADate?.let { setSelected(it, "") }
                    tv15Days?.let { setNotSelected(it, "") }
                } else {
                    tv15Days?.let { setSelected(it, "") }
                    notifyFrequentRequest.startDate = startDate
                    notifyFrequentRequest.endDate = endDate15
                }
            }

            if (bundle.containsKey("days")) {
                daysSelected = bundle.getString("days")!!
                notifyFrequentRequest.days = daysSelected

                // Stored days may be separated by ", ", as enableButton writes them, so each name
                // is trimmed. Names that are not among dayMap's keys are ignored.
                for (day in daysSelected.split(",")) {
                    if (dayMap.containsKey(day.trim())) {
                        dayMap[day.trim()] = true
                    }
                }
            }
            // Restyles each stored day. setSelected sets the flag again, which leaves it true.
            if (dayMap != null && dayMap.size > 0) {
                if (dayMap["Mon"]!!) {
                    tvMonday?.let { setSelected(it, "Mon") }
                }
                if (dayMap["Tue"]!!) {
                    tvTuesday?.let { setSelected(it, "Tue") }
                }
                if (dayMap["Wed"]!!) {
                    tvWednesday?.let { setSelected(it, "Wed") }
                }
                if (dayMap["Thur"]!!) {
                    tvThur?.let { setSelected(it, "Thur") }
                }
                if (dayMap["Fri"]!!) {
                    tvFriday?.let { setSelected(it, "Fri") }
                }
                if (dayMap["Sat"]!!) {
                    tvSat?.let { setSelected(it, "Sat") }
                }
                if (dayMap["Sun"]!!) {
                    tvSun?.let { setSelected(it, "Sun") }
                }
            }

            // The stored company name is kept, then marked in the list through selectedDelivery,
            // which can append the company when the list does not show it yet.
            if (bundle.containsKey("selected_delivery")) {
                selectedCompany = bundle.getString("selected_delivery")!!
            }

            if (bundle.containsKey("selected_delivery")) {
                selectedDelivery(bundle.getString("selected_delivery"))
            }

            if (bundle.containsKey("id")) {
                visitID = bundle.getString("id")!!
            }

            if (bundle.containsKey("delivery_pickup_courier")) {
                checkboxCollect?.isChecked = bundle.getBoolean("delivery_pickup_courier", false)
            }

            // Stored times are shown in 12-hour form (for example 06:30 PM) but written into
            // timeSlot in 24-hour form (18:30).
            val sdfHour: SimpleDateFormat = SimpleDateFormat(timePattern)
            val sdfHour2: SimpleDateFormat = SimpleDateFormat("HH:mm")
            sdfHour2.timeZone = TimeZone.getTimeZone("UTC");
            if (bundle.containsKey("startTime")) {
                startTime = bundle.getLong("startTime")
                tvStartTime?.text = sdfHour.format(startTime)
                tvStartTime?.let { setSelected(it, "", llStartTime, viewStartTime, ivStartTime) }

                val calendar = Calendar.getInstance()
                calendar.time = Date(startTime)
                val year = calendar.get(Calendar.YEAR);
                val month = calendar.get(Calendar.MONTH);
                val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // Keeps the stored date in start, so later start-time picks keep that date and
                // change only the hour and minute.
                start = calendar
            }
            if (bundle.containsKey("endTime")) {
                endTime = bundle.getLong("endTime")
                tvEndTime?.text = sdfHour.format(endTime)
                tvEndTime?.let { setSelected(it, "", llEndTime, viewEndTime, iv_endTime) }
            }
            // A time slot is written only when both times came with the arguments.
            if (startTime != 0L && endTime != 0L) {
                val s1 = formatterTime.format(startTime)
                val s2 = formatterTime.format(endTime)
                notifyFrequentRequest.timeSlot = "$s1 - $s2"
            }

            // A stored in time and out time replace the default range. Weekdays outside the range
            // are disabled without clearing the stored days, and the chip shows the range as "MMM
            // dd - MMM dd".
            if (bundle.containsKey("delivery_in_time")) {
                val s1 = SimpleDateFormat("MMM dd").format(bundle.getLong("delivery_in_time"))
                notifyFrequentRequest.startDate = formatter.format(bundle.getLong("delivery_in_time"))

                if (bundle.containsKey("delivery_out_time")) {
                    val s2 = SimpleDateFormat("MMM dd").format(bundle.getLong("delivery_out_time"))
                    setWeekViewsClickable(bundle.getLong("delivery_in_time"), bundle.getLong("delivery_out_time"), false)
                    notifyFrequentRequest.endDate = formatter.format(bundle.getLong("delivery_out_time"))
                    selectedDate = "$s1 - $s2"
                    tvPickADate?.text = selectedDate
                }
            }
            // For "delivery" the courier pickup row is shown only when the manage-courier
            // preference is on; for "collect" it is hidden. For any other title its visibility is
            // left as laid out.
            if (bundle.containsKey("bundleTitleKey") && bundle.getString("bundleTitleKey").equals("delivery", true)) {
                val isManageCourier: Boolean = PreferenceStore.getInstance().readPreference(DoorAppController.getInstance(), "pref_manage_courier", false)
                if (isManageCourier) {
                    relativeLayoutCourier?.visibility = View.VISIBLE
                } else {
                    relativeLayoutCourier?.visibility = View.GONE
                }
            } else if (bundle.containsKey("bundleTitleKey") && bundle.getString("bundleTitleKey").equals("collect", true)) {
                relativeLayoutCourier?.visibility = View.GONE
            }
            // Recolors the submit button from everything applied above.
            enableButton()
        }
    }

    /**
     * Resets all seven weekdays, selects the 15-day default unless in edit mode, picks the cab or
     * delivery company list and title for the screen, and wires the listeners.
     */
    private fun setData() {
        dayMap["Mon"] = false
        dayMap["Tue"] = false
        dayMap["Wed"] = false
        dayMap["Thur"] = false
        dayMap["Fri"] = false
        dayMap["Sat"] = false
        dayMap["Sun"] = false
        enableButton()

        // On the first call isFlag is still false, because getData reads "flag" only after calling
        // setData. So the 15-day default is applied here, and getData restyles it afterwards for
        // an edit.
        if (!isFlag) {
            tv15Days?.let { setSelected(it, "") }
            notifyFrequentRequest.startDate = startDate
            notifyFrequentRequest.endDate = endDate15
            selectedDate = startDate + "-" + endDate15
        }
        if ("CAB" == screen) {
            companyList = DoorUtilities.getInstance().cabCompanies as ArrayList<NotifyGateRemoteConfig>
            tv_company_name?.text = getString(R.string.select_cab)
        } else {
            companyList = DoorUtilities.getInstance().deliveryCompanies as ArrayList<NotifyGateRemoteConfig>
            tv_company_name?.text = getString(R.string.select_company)

            // Only the delivery branch hides the cab number fields; cab screens keep them.
            tv_cab_number?.visibility = View.GONE
            pin_layout?.visibility = View.GONE
            cabNumberInput?.visibility = View.GONE
        }

        imageViewMore?.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground(
                context,
                R.color.colorBorderGray
        ))

        notifyGate?.background =
                DoorUtilities.getInstance().createRoundedBackground2(context, R.color.colorBorderGray)

        setListener()
    }

    /**
     * Every listener is this fragment, and onClick routes by view id. The start and end time
     * listeners are later removed and restored by onCheckedChanged.
     */
    private fun setListener() {
        tv15Days?.setOnClickListener(this)
        tv30Days?.setOnClickListener(this)
        tvPickADate?.setOnClickListener(this)
        tvMonday?.setOnClickListener(this)
        tvTuesday?.setOnClickListener(this)
        tvWednesday?.setOnClickListener(this)
        tvThur?.setOnClickListener(this)
        tvFriday?.setOnClickListener(this)
        tvSat?.setOnClickListener(this)
        tvSun?.setOnClickListener(this)
        tvStartTime?.setOnClickListener(this)
        tvEndTime?.setOnClickListener(this)
        cbAnyTime?.setOnCheckedChangeListener(this)
        linearLayout?.setOnClickListener(this)
        notifyGate?.setOnClickListener(this)
    }

    /**
     * @param tv target view
     * @param key day to be selected
     */
    public fun setSelected(tv: TextView, key: String) {
        setSelected(tv, key, null, null, null)
    }

    /**
     * When a container is given, it receives the selected background instead of the text view, and
     * the icon, if any, is tinted. A non-blank key that is a weekday in dayMap also marks that day
     * as selected, which keeps the styling and dayMap in step. Blank keys are used for the date
     * chips and time fields, which only change style.
     */
    fun setSelected(tv: TextView, key: String, llEndTime: LinearLayout?, view: View?, iv: ImageView?) {
        tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

        if (llEndTime == null) {
            tv.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_selected_rounded);
        } else {
            llEndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_selected_rounded);
        }

        iv?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        if (dayMap != null && !key.isBlank() && dayMap.containsKey(key)) {
            dayMap[key] = true
        }
    }

    /**
     * Mirror of setSelected: restores the plain border and gray colors, and clears the weekday
     * flag for a known day name.
     */
    @SuppressLint("MissingPermission")
    private fun setNotSelected(textView: TextView, dayName: String, llEndTime: LinearLayout?, view: View?, iv: ImageView?) {
        textView.setTextColor(activity?.resources?.getColor(R.color.colorBlackLight)!!)

        if (llEndTime == null) {
            textView.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_corner_white_with_border);
        } else {
            llEndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_corner_white_with_border);
        }

        iv?.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.black_85_per_70)
        )
        if (dayMap != null && !dayName.isBlank() && dayMap.containsKey(dayName)) {
            dayMap[dayName] = false
        }
    }

    private fun setNotSelected(textView: TextView, dayName: String) {
        setNotSelected(textView, dayName, null, null, null)
    }

    /**
     * Enables only the weekday chips that fall inside the range from start to end, so days the
     * range never reaches cannot be tapped. resetDeliveries clears all selected days first; a new
     * pick from the range picker passes true, while applying an edited entry passes false and
     * keeps the stored days. Any exception is logged.
     */
    private fun setWeekViewsClickable(start: Long, end: Long, resetDeliveries: Boolean) {
        try {
            /*
            - if both millis are set and start time is greater than end time, simply enable
            all the week options
            - if the date range selected by the user chooses more than 6 days then we simply enable
            the all week options
             */
            if (start != 0L && end != 0L && (start > end)) {
                setEverythingEnabled()
                return
            }
            // A span of seven or more whole days covers every weekday. For example, a ten-day
            // range gives 10 here, and all chips stay enabled.
            if (TimeUnit.DAYS.convert(end - start, TimeUnit.MILLISECONDS) > 6) {
                setEverythingEnabled()
                return
            }
            AppLogger.log("Tagg", "Start time -> $start")
            AppLogger.log("Tagg", "Start time -> $end")

            // The "E" pattern yields short English day names, which are the names getDayNumber
            // knows; an unknown name maps to -1.
            val sdf = SimpleDateFormat("E", Locale.ENGLISH)
            val startDay: String = sdf.format(Date(start))
            var dayNo_start: Int = getDayNumber(startDay)


            val endDay: String = sdf.format(Date(end))
            var dayNo_end: Int = getDayNumber(endDay)

            var totalDays: Int = 0
            // Counts forward from the start weekday to the end weekday, wrapping at the end of the
            // week. A Friday (5) start and a Monday (1) end give 7 - 4 = 3; a Monday start and a
            // Wednesday end give 2.
            if (dayNo_start > dayNo_end) {
                totalDays = 7 - Math.abs(dayNo_start - dayNo_end)
            } else {
                totalDays = dayNo_end - dayNo_start
            }
            if (totalDays > 6) {
                setEverythingEnabled()
                return
            }
            if (resetDeliveries) {
                setEverythingDeselected()
            }
            AppLogger.log("Tagg", "end $dayNo_end  start $dayNo_start    total days $totalDays")
            setEverythingDisabled()

            // Converts to a 0-based index (Monday 0 to Sunday 6) and extends it by totalDays, and
            // the loop wraps with % 7. For Friday to Monday, the start is 4 and the end is 7, so
            // indices 4, 5, 6 and 0 enable Friday, Saturday, Sunday and Monday.
            dayNo_start = (dayNo_start - 1) % 7
            dayNo_end = dayNo_start + totalDays

            for (i in dayNo_start..(dayNo_end)) {
                when (i % 7) {
                    0 -> {
                        tvMonday?.isEnabled = true
                    }
                    1 -> {
                        tvTuesday?.isEnabled = true
                    }
                    2 -> {
                        tvWednesday?.isEnabled = true
                    }
                    3 -> {
                        tvThur?.isEnabled = true
                    }
                    4 -> {
                        tvFriday?.isEnabled = true
                    }
                    5 -> {
                        tvSat?.isEnabled = true
                    }
                    6 -> {
                        tvSun?.isEnabled = true
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.log("NotifyGateFragmentFrequent", "Exception while applying enable disable feature for week views ${e.message}")
        }
    }

    private fun getDayNumber(day: String): Int {
        //Starts from 1 for Monday to 7 for Sunday
        val dayMap = HashMap<String, Int>()
        dayMap["Mon"] = 1
        dayMap["Tue"] = 2
        dayMap["Wed"] = 3
        dayMap["Thu"] = 4
        dayMap["Fri"] = 5
        dayMap["Sat"] = 6
        dayMap["Sun"] = 7
        return if (dayMap.containsKey(day)) dayMap[day]!!.toInt() else -1
    }

    private fun setEverythingEnabled() {
        tvMonday?.isEnabled = true
        tvTuesday?.isEnabled = true
        tvWednesday?.isEnabled = true
        tvThur?.isEnabled = true
        tvFriday?.isEnabled = true
        tvSat?.isEnabled = true
        tvSun?.isEnabled = true
    }

    /**
     * Clears the style and flag of every weekday through setNotSelected, which leaves all seven
     * dayMap entries false.
     */
    private fun setEverythingDeselected() {
        tvMonday?.let { setNotSelected(it, "Mon") }
        tvTuesday?.let { setNotSelected(it, "Tue") }
        tvWednesday?.let { setNotSelected(it, "Wed") }
        tvThur?.let { setNotSelected(it, "Thur") }
        tvFriday?.let { setNotSelected(it, "Fri") }
        tvSat?.let { setNotSelected(it, "Sat") }
        tvSun?.let { setNotSelected(it, "Sun") }
    }

    private fun setEverythingDisabled() {
        tvMonday?.isEnabled = false
        tvTuesday?.isEnabled = false
        tvWednesday?.isEnabled = false
        tvThur?.isEnabled = false
        tvFriday?.isEnabled = false
        tvSat?.isEnabled = false
        tvSun?.isEnabled = false
    }

    @SuppressLint("SimpleDateFormat")
    private fun populateRecyclerView() {
        try {
            // Rebuilt from scratch. With an empty or missing cache, the list shows the first three
            // configured companies. Otherwise it shows up to the first three cached entries,
            // limited also by the size of companyList. For example, with five companies and a
            // cache of two, only the two cached entries are shown.
            horizontalFrequentCompanyList = ArrayList()

            cachedFrequentCompanyList = getFrequentCompanyListFromCache(frequentCacheKey)
            for (i in companyList.indices) {
                // The loop runs over companyList's indices but reads from the cache at the same
                // index. Indices beyond the cache's size are skipped.
                if (i < 3) {
                    if (cachedFrequentCompanyList == null || cachedFrequentCompanyList!!.isEmpty()) {
                        horizontalFrequentCompanyList.add(companyList[i])
                    } else if (i < cachedFrequentCompanyList!!.size) {
                        horizontalFrequentCompanyList.add(cachedFrequentCompanyList!![i])
                    }
                }
            }

            // If anything in this block throws, the exception is only logged and
            // horizontalNotifyGateAdapter stays unset; the rest of the fragment dereferences it
            // with !!.
            horizontal_recycler_view?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            horizontal_recycler_view?.itemAnimator = DefaultItemAnimator()
            val verticalNotifyGateAdapter = NotifyGateAdapter(horizontalFrequentCompanyList, activity, screen, this)
            horizontalNotifyGateAdapter = verticalNotifyGateAdapter
            horizontal_recycler_view?.adapter = verticalNotifyGateAdapter
            horizontal_recycler_view?.scrollToPosition(0)
            horizontal_recycler_view?.smoothScrollToPosition(0)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Reads the list stored under the given key. An empty stored string gives an empty list.
     */
    private fun getFrequentCompanyListFromCache(key: String): ArrayList<NotifyGateRemoteConfig> {
        val jsonString = PreferenceStore.getInstance().readStringPreference(context, key, "")
        if (jsonString == "") return ArrayList()
        val type = object : TypeToken<ArrayList<NotifyGateRemoteConfig>>() {}.type
        return Gson().fromJson(jsonString, type)
    }

    /**
     * Stores the whole list as JSON under the given key, replacing what was there.
     * getFrequentCompanyListFromCache reads it back with the same type.
     */
    private fun saveFrequentCompanyListToCache(list: ArrayList<NotifyGateRemoteConfig>, key: String) {
        PreferenceStore.getInstance().savePreference(context, key, Gson().toJson(list))
    }

    /**
     * Checks the request in a fixed order and shows the message for the first missing field: days,
     * end date, start date, time slot, then company. It returns true only when no message was set.
     */
    private fun validateFields(): Boolean {
        var msg = ""
        if (TextUtils.isEmpty(notifyFrequentRequest.days)) {
            msg = getString(R.string.select_days)
        } else if (TextUtils.isEmpty(notifyFrequentRequest.endDate)) {
            msg = getString(R.string.select_date)
        } else if (TextUtils.isEmpty(notifyFrequentRequest.startDate)) {
            msg = getString(R.string.select_end_end)
        } else if (TextUtils.isEmpty(notifyFrequentRequest.timeSlot)) {
            msg = getString(R.string.select_when_to_allow_entry)
        } else if (TextUtils.isEmpty(notifyFrequentRequest.visitorInfo.company)) {
            msg = getString(R.string.select_delivering_company)
        }
        DoorUtilities.getInstance().showToast(msg, activity)
        return TextUtils.isEmpty(msg)
    }

    /**
     * Derives the days string from dayMap and the company name from the adapter's selection. The
     * submit button turns primary only when a date range, a company, at least one day and a time
     * choice are present, and gray otherwise. This changes only the color; submitting still goes
     * through validateFields.
     */
    override fun enableButton() {
        // joinToString separates with ", " by default, so selecting Monday and Friday gives "Fri,
        // Mon" in TreeMap order.
        notifyFrequentRequest.days = dayMap.filter { it.value }.keys.joinToString { "$it" }

        // With no selection, companyName keeps its last value.
        horizontalNotifyGateAdapter?.let {
            if (it.selectedPosition != -1) {
                val config = horizontalFrequentCompanyList[it.selectedPosition]
                companyName = config.displayName
            }
        }

        // The time rule: without Any Time, both startTime and endTime must be non-zero. With Any
        // Time, timeSlot must be set, which onCheckedChanged does.
        if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(companyName) &&
                dayMap.filter { it.value }.size > 0 &&
                ((!cbAnyTime!!.isChecked && (startTime != 0L && endTime != 0L)) ||
                        (cbAnyTime!!.isChecked && !TextUtils.isEmpty(notifyFrequentRequest.timeSlot)))
        ) {
            notifyGate?.background = DoorUtilities.getInstance().createRoundedBackground2(context, R.color.colorPrimary)
        } else {
            notifyGate?.background = DoorUtilities.getInstance().createRoundedBackground2(context, R.color.colorBorderGray)
        }
    }

    /**
     * Marks the company named by the edited entry in the horizontal list, and appends the matching
     * entry from the delivery company list when the list does not show it yet.
     */
    private fun selectedDelivery(selectedCompany: String?) {
        val list = DoorUtilities.getInstance().deliveryCompanies

        var isNew = false
        // isNew becomes true when an entry with exactly this display name is already listed. Only
        // when it stays false is the delivery list searched and every match appended.
        for (request in horizontalFrequentCompanyList) {
            if (request.displayName == selectedCompany) {
                isNew = true
            }
        }

        if (!isNew) {
            for (request in list) {
                if (request.displayName == selectedCompany) {
                    horizontalFrequentCompanyList.add(request)
                }
            }
        }

        var position = -1
        // Position is found by a case-insensitive substring test, so a listed name contained in
        // the stored name matches, and the last match in the list wins; -1 leaves nothing
        // selected. For example, a stored "Alpha Courier" matches a listed "alpha".
        for (i in horizontalFrequentCompanyList.indices) {
            val request = horizontalFrequentCompanyList[i]
            if (selectedCompany != null && selectedCompany.lowercase().contains((request.displayName).lowercase())) {
                position = i
            }
        }

        horizontalNotifyGateAdapter!!.screenType = "EDIT_DELIVERY"
        horizontalNotifyGateAdapter!!.selectedPosition = position
        horizontalNotifyGateAdapter!!.notifyDataSetChanged()

        // Scrolls only when the position lies inside the adapter and is above zero;
        // populateRecyclerView has already scrolled to position 0.
        if (horizontal_recycler_view?.adapter?.itemCount!! > position && position > 0) {
            horizontal_recycler_view?.scrollToPosition(position)
            horizontal_recycler_view?.smoothScrollToPosition(position)
        }
    }

    override fun getFragmentName(): String {
        return "NotifyGateFragmentFrequent"
    }

    /**
     * Results are told apart by resultCode, not requestCode. A result of 0 with data carries a
     * company from the search screen; 100 with data carries a date range from the picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 0 && data != null) {
            val autoCompleteSuggestion = data.getParcelableExtra<NotifyGateRemoteConfig>("bundleTitleKey")
            DoorUtilities.getInstance().logEventAsync("NotifyGate", "SelectSuggestedCabs", HashMap<String, String>())

            // The returned company is appended when no listed entry has the same display name,
            // then found again to set the selection. Choosing "Others" (in any case) shows the
            // free-text field; any other choice hides it.
            var exists = false
            for (request in horizontalFrequentCompanyList) {
                if (request.displayName == autoCompleteSuggestion?.displayName) {
                    exists = true
                }
            }

            var position = -1
            if (!exists) {
                if (autoCompleteSuggestion != null) {
                    horizontalFrequentCompanyList.add(autoCompleteSuggestion)
                }
            }

            for (i in horizontalFrequentCompanyList.indices) {
                val request = horizontalFrequentCompanyList[i]
                if (request.displayName == autoCompleteSuggestion?.displayName) {
                    if ("Others".equals(request.displayName, true)) {
                        otherWrapper?.visibility = View.VISIBLE
                    } else {
                        otherWrapper?.visibility = View.GONE
                    }
                    position = i
                }
            }

            horizontalNotifyGateAdapter!!.selectedPosition = position
            horizontalNotifyGateAdapter!!.notifyDataSetChanged()

            horizontal_recycler_view?.scrollToPosition(position)
            horizontal_recycler_view?.smoothScrollToPosition(position)

            enableButton()
        } else if (resultCode == 100 && data != null) {
            // Missing extras default to 0. The range is shown as "MMM dd - MMM dd", the
            // picked-date chip takes over from the 15-day and 30-day chips, and the request gets
            // day/month/year dates. Passing true clears the chosen days, since some may fall
            // outside the new range.
            val startDate = data.getLongExtra("START_DATE_RANGE", 0)
            val endDate = data.getLongExtra("END_DATE_RANGE", 0)
            setWeekViewsClickable(startDate, endDate, true)
            selectedDate = Editable.Factory.getInstance().newEditable(df.format(startDate)).toString() + " - " + Editable.Factory.getInstance().newEditable(df.format(endDate)).toString()
            tvPickADate?.text = selectedDate

            tvPickADate?.let { setSelected(it, "") }
            tv15Days?.let { setNotSelected(it, "") }
            tv30Days?.let { setNotSelected(it, "") }

            notifyFrequentRequest.startDate = formatter.format(startDate)
            notifyFrequentRequest.endDate = formatter.format(endDate)
        }
    }

    /**
     * Called by ApiRepository after the request. In edit mode the host activity gets result code
     * 300 and closes. Otherwise the visitors screen opens, with "OTHERS" as the company when the
     * submitted entry was "Others", and this screen closes.
     */
    override fun onCallBack(result: Any?, tag: String?) {
        if (isFlag) {
            requireActivity().setResult(300)
            requireActivity().finish()
        } else {
            val intent: Intent = Intent(activity, VisitorsActivity::class.java)
            intent.putExtra("bundleTitleKey", true)
            intent.putExtra("toOpenPreApprovalBanner", true)
            intent.putExtra("type", "delivery")
            if (!notifyFrequentRequest.visitorInfo.company.isNullOrEmpty()) {
                if ("Others".equals(config?.displayName, true)) {
                    intent.putExtra("company", "OTHERS")
                } else {
                    intent.putExtra("company", notifyFrequentRequest.visitorInfo.company)
                }
            }
            startActivity(intent)
            activity?.finish()
        }
    }

    /**
     * When Any Time is turned on, the time fields are reset and made untappable, and the slot is
     * set to the full day. When it is turned off, taps are restored; the earlier times come back
     * if both were picked, otherwise the slot is cleared so enableButton stays gray.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            tvStartTime?.let { setNotSelected(it, "", llStartTime, viewStartTime, ivStartTime) }
            tvEndTime?.let { setNotSelected(it, "", llEndTime, viewEndTime, iv_endTime) }
            tvStartTime?.setOnClickListener(null)
            tvEndTime?.setOnClickListener(null)
            notifyFrequentRequest.timeSlot = "00:00 - 23:59"
            enableButton()
        } else {
            tvStartTime?.setOnClickListener(this)
            tvEndTime?.setOnClickListener(this)
            if (startTime != 0L && endTime != 0L) {
                tvStartTime?.let { setSelected(it, "", llStartTime, viewStartTime, ivStartTime) }
                tvEndTime?.let { setSelected(it, "", llEndTime, viewEndTime, iv_endTime) }

                val s1 = formatterTime.format(startTime)
                val s2 = formatterTime.format(endTime)
                notifyFrequentRequest.timeSlot = "$s1 - $s2"

            } else {
                notifyFrequentRequest.timeSlot = ""
                tvStartTime?.let { setNotSelected(it, "", llStartTime, viewStartTime, ivStartTime) }
                tvEndTime?.let { setNotSelected(it, "", llEndTime, viewEndTime, iv_endTime) }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The 15-day and 30-day chips re-enable every weekday. They send today and today plus
            // 15 or 30 days, and set selectedDate to the count.
            R.id.iv15days -> {
                setEverythingEnabled()
                selectedDate = "15"
                tvPickADate?.let { setNotSelected(it, "") }
                tv15Days?.let { setSelected(it, "") }
                tv30Days?.let { setNotSelected(it, "") }

                notifyFrequentRequest.startDate = startDate
                notifyFrequentRequest.endDate = endDate15
                enableButton()
            }
            R.id.iv30days -> {
                setEverythingEnabled()
                selectedDate = "30"
                tvPickADate?.let { setNotSelected(it, "") }
                tv15Days?.let { setNotSelected(it, "") }
                tv30Days?.let { setSelected(it, "") }

                notifyFrequentRequest.startDate = startDate
                notifyFrequentRequest.endDate = endDate30
                enableButton()
            }
            // Uses request code 100; the picker's answer is handled in onActivityResult.
            R.id.iv_pickADate -> {
                val intent = Intent(context, DateRangePickerActivity::class.java)
                intent.putExtra("FROM", "EXPECTED")
                startActivityForResult(intent, 100)
            }
            // Each weekday chip toggles: dayMap gives the current state, and setSelected or
            // setNotSelected flips both the style and the flag before the button is recolored.
            R.id.tvMonday -> {
                if (!dayMap["Mon"]!!) {
                    tvMonday?.let { setSelected(it, "Mon") }
                } else {
                    tvMonday?.let { setNotSelected(it, "Mon") }
                }
                enableButton()
            }
            R.id.tvTuesday -> {
                if (!dayMap["Tue"]!!) {
                    tvTuesday?.let { setSelected(it, "Tue") }
                } else {
                    tvTuesday?.let { setNotSelected(it, "Tue") }
                }
                enableButton()
            }
            R.id.tvWednesday -> {
                if (!dayMap["Wed"]!!) {
                    tvWednesday?.let { setSelected(it, "Wed") }
                } else {
                    tvWednesday?.let { setNotSelected(it, "Wed") }
                }
                enableButton()
            }
            R.id.tvThur -> {
                if (!dayMap["Thur"]!!) {
                    tvThur?.let { setSelected(it, "Thur") }
                } else {
                    tvThur?.let { setNotSelected(it, "Thur") }
                }
                enableButton()
            }
            R.id.tvFriday -> {
                if (!dayMap["Fri"]!!) {
                    tvFriday?.let { setSelected(it, "Fri") }
                } else {
                    tvFriday?.let { setNotSelected(it, "Fri") }
                }
                enableButton()
            }
            R.id.tvSat -> {
                if (!dayMap["Sat"]!!) {
                    tvSat?.let { setSelected(it, "Sat") }
                } else {
                    tvSat?.let { setNotSelected(it, "Sat") }
                }
                enableButton()
            }
            R.id.tvSun -> {
                if (!dayMap["Sun"]!!) {
                    tvSun?.let { setSelected(it, "Sun") }
                } else {
                    tvSun?.let { setNotSelected(it, "Sun") }
                }
                enableButton()
            }
            R.id.tvStartTime -> {
                showTimePicker("Start")
            }
            R.id.tvEndTime -> {
                // The end time is offered only after a start time exists, since picking a start
                // resets the end.
                if (startTime != 0L) {
                    showTimePicker("End")
                } else {
                    DoorUtilities.getInstance().showToast(getString(R.string.app_enter_start_time), activity)
                }
            }
            // In edit mode the company cannot change. Otherwise the search screen opens with the
            // screen type and the current selection, and its answer arrives in onActivityResult
            // with result code 0.
            R.id.linearLayout -> {
                if (isFlag) {
                    DoorUtilities.getInstance().showToast(getString(R.string.update_contact_info_message), context)
                } else {
                    val intent: Intent = Intent(context, NotifyGateSearchActivity::class.java)
                    intent.putExtra("bundleTitleKey", screen)
                    if (horizontalNotifyGateAdapter!!.selectedPosition != -1) {
                        intent.putExtra("ITEM", horizontalFrequentCompanyList[horizontalNotifyGateAdapter!!.selectedPosition])
                    }
                    startActivityForResult(intent, 0)
                }
            }
            // Fills the identifiers from DoorUtilities and the visitor type from screen before
            // building the visitor info.
            R.id.notifyGate -> {
                notifyFrequentRequest.apartmentId = DoorUtilities.getInstance().selectedApartment.id
                notifyFrequentRequest.societyId = DoorUtilities.getInstance().getSocietyId(activity)
                notifyFrequentRequest.visitorType = screen
                notifyFrequentRequest.personId = DoorUtilities.getInstance().getPersonId(activity)

                // The selected entry is moved to the front, stays selected there, and the list is
                // saved, so the most recent company shows first next time. This happens before
                // validation, so it is saved even when the request is rejected.
                val position = horizontalNotifyGateAdapter!!.selectedPosition
                // Any Time overrides whatever slot the time pickers set.
                if (cbAnyTime!!.isChecked) {
                    notifyFrequentRequest.timeSlot = "00:00 - 23:59"
                }

                val visitorInfoNotify = VisitorInfoNotify()

                if (checkboxCollect!!.isChecked) {
                    visitorInfoNotify.pickup = "true"
                } else {
                    visitorInfoNotify.pickup = "false"
                }
                // With no selection the company stays unset, so validateFields stops at the
                // company check unless an earlier field is missing.
                if (position != -1) {
                    val _config = horizontalFrequentCompanyList[position]
                    config = _config

                    if (horizontalFrequentCompanyList.contains(_config)) {
                        horizontalFrequentCompanyList.remove(_config)
                    }

                    if ("Others".equals(_config.displayName, true)) {
                        // For "Others", the typed text is sent as the company name.
                        visitorInfoNotify.company = editTextOther?.text.toString()
                    } else {
                        visitorInfoNotify.company = _config.displayName
                    }
                    // Removing the entry first and inserting it at 0 keeps a single copy. The
                    // saved list is the whole shown list, so it can hold more than three entries,
                    // and populateRecyclerView shows only the first three next time.
                    horizontalFrequentCompanyList.add(0, _config)
                    horizontalNotifyGateAdapter!!.selectedPosition = 0
                    horizontalNotifyGateAdapter!!.notifyDataSetChanged()
                    saveFrequentCompanyListToCache(horizontalFrequentCompanyList, frequentCacheKey)
                }
                notifyFrequentRequest.visitorInfo = visitorInfoNotify

                // The request is sent only if every field passes, and ApiRepository reports back
                // through onCallBack.
                if (validateFields()) {
                    ApiRepository(activity, this, "create").notifyGateFrequent(activity?.supportFragmentManager, notifyFrequentRequest, isFlag, visitID)
                }
            }
        }
    }

    /**
     * Opens a 12-hour time picker preset to the current time, and writes the chosen time into
     * start or end.
     */
    @SuppressLint("SimpleDateFormat")
    private fun showTimePicker(timeSelected: String) {
        val timedf: SimpleDateFormat = SimpleDateFormat(timePattern)
        val c: Calendar = Calendar.getInstance()
        val mTimePicker: TimePickerDialog = TimePickerDialog(activity, { timePicker, i, i2 ->
            if (timeSelected == "Start") {
                // Only the hour and minute change, so start keeps its date. A new start clears the
                // end time and the slot, so the user must pick the end again.
                start[Calendar.HOUR_OF_DAY] = i
                start.set(Calendar.MINUTE, i2)
                startTime = start.timeInMillis

                tvStartTime?.text = "" + timedf.format(start.time)
                tvStartTime?.let { setSelected(it, "", llStartTime, viewStartTime, ivStartTime) }

                tvEndTime?.let { setNotSelected(it, "", llEndTime, viewEndTime, iv_endTime) }
                endTime = 0

                tvEndTime?.text = getString(R.string.hintEndTime)
                notifyFrequentRequest.timeSlot = ""
                enableButton()
            } else if (timeSelected == "End") {
                end[Calendar.HOUR_OF_DAY] = i
                end[Calendar.MINUTE] = i2
                endTime = end.timeInMillis
                // compareTo compares full timestamps. For example, a start of 18:00 and an end of
                // 09:00 on the same date give a positive result, which shows the toast and leaves
                // the slot unset.
                if ((start.compareTo(end)) > 0) {
                    DoorUtilities.getInstance().showToast("End time should be greater than start time", activity);
                } else {

                    tvEndTime?.text = "" + timedf.format(end.time)
                    tvEndTime?.let { setSelected(it, "", llEndTime, viewEndTime, iv_endTime) }
                    val s1 = formatterTime.format(start.time)
                    val s2 = formatterTime.format(end.time)

                    notifyFrequentRequest.timeSlot = "$s1 - $s2"
                    enableButton()
                }
            }
        }, c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE], false)
        mTimePicker.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notify_gate_frequent, container, false)
    }

    /**
     * Views are bound first, then the default dates are computed, and getData runs last because it
     * reads both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            tvPickADate = view.findViewById<View>(R.id.iv_pickADate) as TextView
            tv15Days = view.findViewById<View>(R.id.iv15days) as TextView
            tvMonday = view.findViewById<View>(R.id.tvMonday) as TextView
            tvTuesday = view.findViewById<View>(R.id.tvTuesday) as TextView
            tvWednesday = view.findViewById<View>(R.id.tvWednesday) as TextView
            tvThur = view.findViewById<View>(R.id.tvThur) as TextView
            tvFriday = view.findViewById<View>(R.id.tvFriday) as TextView
            tvSat = view.findViewById<View>(R.id.tvSat) as TextView
            tvSun = view.findViewById<View>(R.id.tvSun) as TextView
            checkboxCollect = view.findViewById<View>(R.id.checkboxCollect) as CheckBox
            tvStartTime = view.findViewById<View>(R.id.tvStartTime) as TextView
            tvEndTime = view.findViewById<View>(R.id.tvEndTime) as TextView
            llStartTime = view.findViewById<View>(R.id.llStartTime) as LinearLayout
            viewStartTime = view.findViewById<View>(R.id.viewStartTime)
            ivStartTime = view.findViewById<View>(R.id.ivStartTime) as ImageView
            llEndTime = view.findViewById<View>(R.id.llEndTime) as LinearLayout
            viewEndTime = view.findViewById<View>(R.id.viewEndTime)
            iv_endTime = view.findViewById<View>(R.id.iv_endTime) as ImageView
            relativeLayoutCourier = view.findViewById<View>(R.id.relativeLayoutCourier) as RelativeLayout
            tv_company_name = view.findViewById<View>(R.id.tvCompantName) as TextView
            editTextOther = view.findViewById<View>(R.id.editTextOther) as EditText
            otherWrapper = view.findViewById<View>(R.id.otherWrapper) as TextInputLayout
            horizontal_recycler_view = view.findViewById<View>(R.id.horizontal_recycler_view) as RecyclerView
            tv30Days = view.findViewById<View>(R.id.iv30days) as TextView
            cbAnyTime = view.findViewById<View>(R.id.cbAnyTime) as CheckBox
            notifyGate = view.findViewById<View>(R.id.notifyGate) as Button
            linearLayout = view.findViewById<View>(R.id.linearLayout) as LinearLayout
            imageViewMore = view.findViewById<View>(R.id.imageViewMore) as ImageView
            tv_cab_number = view.findViewById<View>(R.id.tv_cab_number) as TextView
            pin_layout = view.findViewById<View>(R.id.pin_layout) as LinearLayout
            cabNumberInput = view.findViewById<View>(R.id.cabNumberInput) as TextInputLayout

            df = SimpleDateFormat(pattern)
            try {
                // startDate is today and the end dates are today plus 15 and plus 30 days, all in
                // day/month/year form. A failure is logged and leaves them empty.
                startDate = formatter.format(Date())
                endDate15 = formatter.format(org.apache.commons.lang3.time.DateUtils.addDays(Date(),15))
                endDate30 = formatter.format(org.apache.commons.lang3.time.DateUtils.addDays(Date(),30))
            } catch (e: Exception) {
                AppLogger.logException(e)
            }

       getData()
    }
}
