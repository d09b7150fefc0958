/*
 * Shows the signed-in employee's attendance as a month calendar. onStart builds a new
 * AttendanceCalendarFragment for the current month and binds the header from the intent's user or
 * the stored user. A second later it hooks a layout listener onto the calendar. On each layout
 * pass the fragment's month and year are compared with the pair last fetched; when they differ,
 * the shared drawableMap and countMap are cleared and fetchAttendance requests that month. The
 * response fills both maps with one entry per day, and they are handed back to the fragment before
 * refresh(). Months passed to fetchAttendance are 1-based, as in the bundle.
 */
package com.app.nobrokerhood.activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ObjectStore
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.AttendanceResponse
import com.app.nobrokerhood.models.ResidentApartment
import com.app.nobrokerhood.models.User
import com.app.nobrokerhood.models.UserDataWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ClickListeners.ApiCallback
import calendar.AttendanceCalendarFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Shows the signed-in employee's monthly attendance in an AttendanceCalendarFragment calendar and reloads
 * it each time the calendar moves to another month.
 */
class ActivityAttendanceEmployee : PromotionBaseActivity() {

    /**
     * Created anew on every onStart and replaced into R.id.mainLayout; later steps reach it with
     * !!, so they must run after onStart.
     */
    var attendanceFragment: AttendanceCalendarFragment? = null
    /**
     * Month (1-based) and year of the last fetch request; a fragment month/year pair that differs
     * from these triggers a new fetch.
     */
    private var month: Int = 0
    private var year: Int = 0
    private var user: User? = null
    private val className = ActivityAttendanceEmployee::class.java.name
    /**
     * Icon per day for the month being shown, cleared on each month change and filled in the
     * response handler; keys are dates at midnight.
     */
    var drawableMap: HashMap<Date, Drawable> = HashMap<Date, Drawable>()
    /**
     * Response value per day, keyed the same way as drawableMap.
     */
    var countMap: HashMap<Date, Int?> = HashMap<Date, Int?>()

    override fun getActivityName(): String {
        return "ActivityAttendanceEmployee"
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_attendance_employee
    }

    override val TAG: String
        get() = className

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        val titleTextView: TextView = findViewById(R.id.txt)
        val backImageView: ImageView = findViewById(R.id.backIcon)
        titleTextView.text = "My Attendance"
        backImageView.setOnClickListener { v: View ->
            this@ActivityAttendanceEmployee.onBackClicked(
                v
            )
        }

        attendanceFragment = AttendanceCalendarFragment()
        // Resetting to 0 makes the first layout check always see a changed month, so the
        // calendar's opening month is fetched each time the activity starts.
        this.month = 0
        this.year = 0

        val calendar = Calendar.getInstance()
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so one is added; the fragment receives this 1-based value
        // in the bundle.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)

        // Formatting and then parsing with a day-level pattern drops the time of day, giving today
        // at midnight; if parsing fails, currentDate stays null and is still used as the map key.
        val currentDateString = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.time)
        var currentDate: Date? = null

        try {
            val formatter = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
            currentDate = formatter.parse(currentDateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var drawableMap: HashMap<Date?, Drawable> = HashMap<Date?, Drawable>()

        // The second entry replaces the first one for the same date
        drawableMap[currentDate] = resources.getDrawable(R.drawable.ic_absent_attendance)
        drawableMap[currentDate] = resources.getDrawable(R.drawable.ic_present_attendance)
        attendanceFragment!!.sethashMapDateDrawable(drawableMap)

        calendar.time.date
        calendar.time.month
        calendar.time.year
        SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.time)

        val bundle = Bundle()

        bundle.putInt("month", month)
        bundle.putInt("year", year)
        attendanceFragment!!.setArguments(bundle)

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // commit() schedules the transaction rather than running it at once, which is why the
        // fragment's views are touched only later from scheduleLoad.
        fragmentTransaction.replace(R.id.mainLayout, attendanceFragment!!)
        fragmentTransaction.commit()
        readUserFromIntent()
        scheduleLoad()
    }

    private fun scheduleLoad() {
        val activity = this
        // Runs initFragment one second later on the main thread, after the committed fragment has
        // had time to build its views.
        Handler().postDelayed({ activity.initFragment(activity) }, 1000)
    }

    private fun initFragment(activity: ActivityAttendanceEmployee) {
        try {
            // If any call here throws, the exception is only logged and the listener below is
            // never added, so no attendance is fetched.
            attendanceFragment!!.getMonthTitleTextView()
                .setTextAppearance(this, R.style.TextAppearanceDateLy_left)
            attendanceFragment!!.refresh()
            // Reload attendance whenever the shown month changes
            attendanceFragment!!.getCalendarView()
                .addOnLayoutChangeListener(View.OnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int -> activity.onFragmentLayoutChanged(activity, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) })
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Called on every layout pass of the calendar view. The view bounds are ignored and only the
     * fragment's current month and year matter, so repeated layouts of the same month cost just a
     * comparison.
     */
    private fun onFragmentLayoutChanged(
        activity: ActivityAttendanceEmployee,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val month = attendanceFragment!!.getMonth()
        val year = attendanceFragment!!.getYear()

        if (activity.month != month || activity.year != year) {
            activity.month = month
            activity.year = year
            activity.drawableMap.clear()
            activity.countMap.clear()
            // Both maps are emptied before the request so that icons from the previous month are
            // not shown with the new one; the response fills them again.
            activity.fetchAttendance(month, year)
            AppLogger.debug(
                activity.TAG,
                "month : " + attendanceFragment!!.getMonth() + ", year : " + attendanceFragment!!.getYear()
            )
        }
    }

    /**
     * Requests attendance for a 1-based month and year. On a response with sts 1 and a non-empty
     * data list, it turns data[i-1] into the value and icon for day i of that month. Errors are
     * only logged, and other sts values are ignored, so the maps stay as the caller cleared them.
     */
    private fun fetchAttendance(month: Int, year: Int) {
        try {
            val callback: ApiCallback<AttendanceResponse> =
                object : ApiCallback<AttendanceResponse> {
                    override fun onSuccess(response: AttendanceResponse) {
                        try {
                            if (response.sts == 1) {
                                countMap.clear()
                                if (response.data != null && response.data.size > 0) {
                                    val calendar = Calendar.getInstance()
                                    // With month 3 this sets Calendar.MONTH to 2; setting DATE to
                                    // 0 then rolls back to the last day of the previous month, so
                                    // the first add(DATE, 1) in the loop lands on day 1.
                                    calendar.set(Calendar.MONTH, month - 1)
                                    calendar.set(Calendar.YEAR, year)
                                    calendar.set(Calendar.DATE, 0)
                                    val daysInCalendar = ArrayList<Date>()
                                    // Entry i-1 belongs to day i; a list longer than the month
                                    // runs on into the days of the following month.
                                    for (i in 1..response.data.size) {

                                        calendar.add(Calendar.DATE, 1)
                                        val formatter =
                                            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                                        val currentDateOfCalendar =
                                            formatter.parse(formatter.format(calendar.time))
                                        countMap[currentDateOfCalendar] =
                                            response.data.get(i - 1) as Int?

                                        if (calendar.get(Calendar.MONTH) == Calendar.getInstance()
                                                .get(Calendar.MONTH) && year == Calendar.getInstance()
                                                .get(Calendar.YEAR)
                                        ) {
                                            AppLogger.debug(
                                                "Ravi",
                                                "onSuccess: " + Calendar.getInstance()
                                                    .get(Calendar.DATE) + "  " + calendar.get(Calendar.MONTH)
                                            )
                                            if (calendar.get(Calendar.DATE) <= Calendar.getInstance()
                                                    .get(Calendar.DATE)
                                            ) {
                                                if ((response.data.get(i-1) as Int?) == 0) {
                                                    drawableMap[currentDateOfCalendar] =
                                                        resources.getDrawable(R.drawable.ic_absent_attendance)
                                                } else {
                                                    drawableMap[currentDateOfCalendar] =
                                                        resources.getDrawable(R.drawable.ic_present_attendance)
                                                }
                                            }
                                        } else if (calendar.get(Calendar.DAY_OF_YEAR) <= Calendar.getInstance()
                                                .get(Calendar.DAY_OF_YEAR) || year != Calendar.getInstance()
                                                .get(Calendar.YEAR)
                                        ) {

                                            if ((response.data.get(i-1) as Int?) == 0) {
                                                drawableMap[currentDateOfCalendar] =
                                                    resources.getDrawable(R.drawable.ic_absent_attendance)
                                            } else {
                                                drawableMap[currentDateOfCalendar] =
                                                    resources.getDrawable(R.drawable.ic_present_attendance)
                                            }
                                        }

                                        // Today's cell swaps the icon set above for its own
                                        // drawable when the value is 0 or 1; any other value keeps
                                        // the present icon.
                                        if (calendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance()
                                                .get(Calendar.DAY_OF_YEAR)
                                        ) {


                                            if ((response.data.get(i-1) as Int?) == 0) {
                                                drawableMap[currentDateOfCalendar] =
                                                    resources.getDrawable(R.drawable.shape_oval_red)
                                            }

                                            if ((response.data.get(i-1) as Int?) == 1) {
                                                drawableMap[currentDateOfCalendar] =
                                                    resources.getDrawable(R.drawable.rtbtype)
                                            }
                                        }
                                    }
                                    attendanceFragment!!.sethashMapDateDrawable(
                                        drawableMap
                                    )
                                    attendanceFragment!!.setCountMap(
                                        countMap
                                    )
                                    attendanceFragment!!.setDateList(daysInCalendar)
                                    // refresh() comes after all three setters so that the redraw
                                    // uses the new maps.
                                    attendanceFragment!!.refresh()
                                }
                            }
                        } catch (e: Exception) {
                            AppLogger.e(e)
                        }
                    }

                    override fun onError(error: VolleyError) {
                        AppLogger.e(error)
                    }
                }
            val params: MutableMap<String, String> = HashMap()
            // person.id is read without a null check; a missing stored user throws, the catch
            // below logs it, and no request is sent.
            params["employeePersonId"] = DoorUtilities.getInstance().getStoredUser(this).person.id
            params["month"] = "" + month
            params["year"] = "" + year

            val rA: ResidentApartment? =
                DoorUtilities.getInstance().findCurrentApartment(loadApartments())
            // societyId is added only when a current apartment with a society id is found;
            // otherwise the request goes out without it.
            if (rA != null && rA.society != null && rA.society.id != null) {
                params["societyId"] = rA.society.id
            }

            val queryString = DoorUtilities.getInstance().buildQueryString(params)
            val url = ApiUrls.ATTENDANCE_URL + queryString
            // GET with an empty header map; the result arrives in the callback above.
            ApiRequest(url, HashMap<String, String>(), Request.Method.GET, callback, AttendanceResponse::class.java).execute()
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }


    /**
     * Prefers a User passed as the "user" extra; otherwise bindHeader falls back to the stored
     * user.
     */
    private fun readUserFromIntent() {
        if (intent != null && intent.hasExtra("user")) {
            this.user = intent.getParcelableExtra("user")
        }
        bindHeader()
    }

    /**
     * Returns the apartments of the "user_data" object kept in ObjectStore, or null when nothing
     * usable is stored.
     */
    private fun loadApartments(): List<ResidentApartment>? {
        val storedUserData = ObjectStore.getObject(
            applicationContext,
            "user_data", UserDataWrapper::class.java
        )
        return if (storedUserData != null && storedUserData.data != null) storedUserData.data.apartments else null
    }

    private fun onBackClicked(view: View) {
        this@ActivityAttendanceEmployee.finish()
    }

    /**
     * Fills the header from the user's photo and from the current person's department, designation
     * and name, plus the selected apartment's society and apartment names. Any exception,
     * including a null selected apartment at rA!!, is logged and leaves the fields after that
     * point unset.
     */
    private fun bindHeader() {
        val imageViewPhoto = findViewById<AppCompatImageView>(R.id.profile_photo)
        val textviewName = findViewById<TextView>(R.id.textview_name)
        val textviewDesignation = findViewById<TextView>(R.id.textview_designation)
        val textviewApartmentName = findViewById<TextView>(R.id.textview_apartment_name)
        try {
            val rA: ResidentApartment? = DoorUtilities.getInstance().selectedResidentApartment
            if (user == null) {
                user = DoorUtilities.getInstance().getStoredUser(this)
            }
            if (user != null) {
                Glide.with(this).applyDefaultRequestOptions(
                    RequestOptions().placeholder(R.drawable.xml_visitor_icon)
                        .error(R.drawable.xml_visitor_icon)
                )
                    .load(user!!.person.photo).apply(RequestOptions.circleCropTransform())
                    .into(imageViewPhoto)
                DoorUtilities.getInstance().loadImage(user!!.person.photo, this, imageViewPhoto, true)
                var nameAndAddress = ""
                if (DoorUtilities.getInstance().getCurrentPerson(this).department != null) {
                    nameAndAddress = DoorUtilities.getInstance().getCurrentPerson(this).department
                }
                // Example: department "Security" and society "Lakeview" give "Security, Lakeview";
                // with no department the society name stands alone.
                if (rA!!.society != null && rA.society.name != null) {
                    if (nameAndAddress.length > 0) {
                        nameAndAddress = nameAndAddress.trim { it <= ' ' } + ", "
                    }
                    nameAndAddress = nameAndAddress + rA.society.name
                }
                textviewApartmentName.text = nameAndAddress
                var designation = ""
                if (DoorUtilities.getInstance().getCurrentPerson(this).designation != null) {
                    designation = DoorUtilities.getInstance().getCurrentPerson(this).designation
                }
                // An empty or missing designation hides the view instead of showing blank text.
                if (!TextUtils.isEmpty(designation)) {
                    textviewDesignation.visibility = View.VISIBLE
                    textviewDesignation.text = designation.trim { it <= ' ' }
                } else {
                    textviewDesignation.visibility = View.GONE
                }
                if (DoorUtilities.getInstance().getCurrentPerson(this) != null) {
                    var sName = DoorUtilities.getInstance().getCurrentPerson(this).name
                    // The apartment is appended only to a non-empty name, giving for example "Name
                    // (B-2 )".
                    if (!TextUtils.isEmpty(sName) && rA.apartment != null && rA.apartment.name != null) {
                        sName += " (" + rA.apartment.name + " )"
                    }
                    textviewName.text = sName
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }
}
