/*
 * Lets the user pick a start date and an end date, then posts a statement request for the selected
 * apartment over that range. Each date tile opens a picker whose callback keeps two forms of the
 * chosen day: a readable one in the tile's text, and an MM/dd/yyyy one in fromDate or toDate for
 * the request. Whether both dates are chosen is read from the tile texts, which show the
 * placeholder until a date is picked. That check styles the submit button and gates submitRequest.
 * The server reply comes back to onSuccess or onError, because the fragment passes itself as the
 * request callback.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.fragments.DatePickerFragment
import com.app.nobrokerhood.models.Response
import ClickListeners.ApiCallback as ChatRefreshListener
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StatementRequestFragment : Fragment(), View.OnClickListener,
     ChatRefreshListener<Response> {
    private var rootView: View? = null
    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    private var loadingLayout: RelativeLayout? = null
    private var fromDateView: View? = null
    private var toDateView: View? = null
    private var submitView: View? = null
    private var fromDateText: TextView? = null
    private var toDateText: TextView? = null
    /**
     * Empty until the matching picker fires. Only the MM/dd/yyyy form is stored here; the display
     * form lives in the text view.
     */
    private var fromDate: String = ""
    private var toDate: String = ""
    private var fromDateIcon: ImageView? = null
    private var toDateIcon: ImageView? = null
    private var submitText: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.statement_request_layout, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.title)
        backButton = view.findViewById(R.id.back_button)
        loadingLayout = view.findViewById(R.id.loadingLayout)
        fromDateView = view.findViewById(R.id.fromDateLayout)
        toDateView = view.findViewById(R.id.toDateLayout)
        submitView = view.findViewById(R.id.submit)
        fromDateText = view.findViewById(R.id.fromDateText)
        toDateText = view.findViewById(R.id.toDateText)
        fromDateIcon = view.findViewById(R.id.fromDateIcon)
        submitText = view.findViewById(R.id.submitText)
        toDateIcon = view.findViewById(R.id.toDateIcon)
        fromDateView?.setOnClickListener(this)
        toDateView?.setOnClickListener(this)
        submitView?.setOnClickListener(this)
        titleText?.text = "Statement Request"
        loadingLayout?.visibility = (View.GONE)
        backButton?.setOnClickListener(this)
    }

    /**
     * Returns the date text views, which stay null until onViewCreated has run.
     */
    fun getToDateText(): TextView? {
        return toDateText
    }

    fun getFromDateText(): TextView? {
        return fromDateText
    }


    override fun onError(error: VolleyError?) {
        DoorUtilities.getInstance().showToast(resources.getString(R.string.genaral_errer),activity)
    }

    override fun onSuccess(response: Response?) {
        // A reply with sts 1 marks every ClubMaintenanceFragment in the same fragment manager as
        // paid, then pops the screen. With no fragment manager the method returns before either
        // step. Any other reply shows the server's message if it has one, and the generic error
        // otherwise.
        if(response!=null && response.sts==1){
            val supportFragment = fragmentManager?.fragments ?: return
            for(f in supportFragment){
                if(f is ClubMaintenanceFragment){
                    f.setPaidState();
                }
            }
            (activity as? MaintenanceActivity)?.onBackPressed()
        }else{
            if(response!=null && response.msg!=null && response.msg.length>0) DoorUtilities.getInstance().showToast(response.msg,activity) else DoorUtilities.getInstance().showToast(resources.getString(R.string.genaral_errer),activity)
        }
    }

    override fun onClick(v: View?) {
        if(v!=null && fromDateView!=null && v.id==fromDateView!!.id){
            val datePickerFragment =
                DatePickerFragment()
            // maxDate is the current time at the moment the tile is tapped.
            datePickerFragment.minDate = 1
            datePickerFragment.maxDate = Date().time
            datePickerFragment.setDatePickerInterface { dayOfMonth, month, year ->
                val c = Calendar.getInstance()
                // Calendar.set(year, month, day) keeps the current time of day. For example, a
                // Calendar on the 5th of March formats as "05 Mar, <year>" for the tile and
                // "03/05/<year>" for the request. The month name follows the default locale.
                c[year, month] = dayOfMonth
                val sdf: DateFormat = SimpleDateFormat("dd MMM, yyyy")
                val sdf2: DateFormat = SimpleDateFormat("MM/dd/yyyy")
                val formattedDate = sdf.format(c.getTime())
                val formattedDateTwo = sdf2.format(c.getTime())
                fromDateText?.text = formattedDate
                fromDate = formattedDateTwo
                // Restyles the tile, then tries to enable the submit button. The button changes
                // only once the other date is also set.
                highlightFromDate()
                enableButton()
            }

            // The host must be a SuperActivity; the hard cast throws otherwise.
            val mContext = this@StatementRequestFragment.context as SuperActivity
            datePickerFragment.show(mContext.getSupportFragmentManager(), "DatePickerFragment")
        }else if(v!=null && toDateView!=null && v.id==toDateView!!.id){
            val datePickerFragment =
                DatePickerFragment()
            datePickerFragment.minDate = 1
            datePickerFragment.maxDate = Date().time
            datePickerFragment.setDatePickerInterface { dayOfMonth, month, year ->
                val c = Calendar.getInstance()
                c[year, month] = dayOfMonth
                val sdf: DateFormat = SimpleDateFormat("dd MMM, yyyy")
                val sdf2: DateFormat = SimpleDateFormat("MM/dd/yyyy")
                val formattedDate = sdf.format(c.getTime())
                val formattedDateTwo = sdf2.format(c.getTime())
                toDateText?.text = formattedDate
                toDate = formattedDateTwo
                highlightToDate()
                enableButton()
            }

            val mContext = this@StatementRequestFragment.context as SuperActivity
            datePickerFragment.show(mContext.getSupportFragmentManager(), "DatePickerFragment")
        }else if(v!=null && submitView!=null && v.id==submitView!!.id){
            // With both dates set, the request is sent. Otherwise the missing start date is
            // reported first, and the end-date message shows only when the start date is already
            // picked.
            if(isDatePending()) submitRequest() else if(fromDateText!=null && fromDateText!!.text!=null && fromDateText!!.text=="Pick a date") {
                DoorUtilities.getInstance().showToast("Start date is required",activity)
            }
            else {
                DoorUtilities.getInstance().showToast("End date is required",activity)
            }
        }else if(v!=null && backButton!=null && v.id==backButton!!.id){
            (activity as MaintenanceActivity).onBackPressed()
        }
    }

    /**
     * Builds the four parameters in insertion order and posts them. Callers reach this only when
     * neither tile shows the placeholder. In this class a tile loses the placeholder only in the
     * picker callback, which also fills fromDate or toDate.
     */
    private fun submitRequest() {
        val queryMap = LinkedHashMap<String, String>()
        queryMap["societyId"] = DoorUtilities.getInstance().getSocietyId(activity)
        queryMap["apartmentId"] = DoorUtilities.getInstance().getSelectedApartment().id
        queryMap["fromDate"] = fromDate
        queryMap["toDate"] = toDate

        DoorUtilities.getInstance().buildQueryString(queryMap)
        // The fragment itself is the callback, so the result arrives in onSuccess or onError.
        val request = ApiRequest(
            ApiUrls.STATEMENT_REQUEST,
            queryMap,
            Request.Method.POST,
            this,
            Response::class.java
        )
        request.executeWithLoader(
            "Loading..", fragmentManager
        )
    }

    private fun enableButton() {
        // Only the enabled look is applied here; nothing restores the disabled look. The submit
        // click makes its own check rather than relying on this styling.
        if(isDatePending()){
            submitText?.background = resources.getDrawable(R.drawable.green_completed_rounded_bg);
            submitText?.setTextColor(resources.getColor(R.color.white))
        }
    }

    // true unless one of the two date fields still shows the placeholder text
    private fun isDatePending(): Boolean {
        return !((fromDateText!=null && fromDateText!!.text!=null && fromDateText!!.text=="Pick a date") || (toDateText!=null && toDateText!!.text!=null && toDateText!!.text=="Pick a date"))
    }

    /**
     * Applies the chosen-state background and the activated colour to the tile, its icon and its
     * text. The two highlight methods differ only in which tile they touch.
     */
    private fun highlightFromDate() {
        fromDateView?.background = resources.getDrawable(R.drawable.neutro_5_function_bg_normal)
        fromDateIcon?.setColorFilter(resources.getColor(R.color.activated))
        fromDateText?.setTextColor(resources.getColor(R.color.activated))
    }

    private fun highlightToDate() {
        toDateView?.background = resources.getDrawable(R.drawable.neutro_5_function_bg_normal)
        toDateIcon?.setColorFilter(resources.getColor(R.color.activated))
        toDateText?.setTextColor(resources.getColor(R.color.activated))
    }
}
