/*
 * Collects a society referral and posts it. The states come from the view model's first load and
 * are shown when loading changes or the state spinner is touched. Choosing a state asks the view
 * model for that state's cities, which fill the city spinner through cityNames. The contact fields
 * are typed, or filled from the result ShowContactFragment sets before popping itself. submit
 * checks four fields, adds the person, society and login values from the arguments, and goes back
 * when the reply has sts 1.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.viewModels
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import ClickListeners.ApiCallback
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.referFom.ReferFormViewModel

/**
 * The refer-a-society form: society name, state and city (loaded by [ReferFormViewModel]) and the
 * contact person, typed or picked through [ShowContactFragment]; sent to the referral endpoint.
 */
class ReferSocietyFormFragment : Hilt_ReferSocietyFormFragment() {

    private val viewModel: ReferFormViewModel by viewModels()
    private lateinit var stateSpinner: Spinner
    private lateinit var citySpinner: Spinner
    private lateinit var contactName: EditText
    private lateinit var contactPhone: EditText

    override fun getFragmentName(): String = "ReferSocietyFormFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_refer_society_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateSpinner = view.findViewById(R.id.refer_state)
        citySpinner = view.findViewById(R.id.refer_city)
        contactName = view.findViewById(R.id.refer_contact_name)
        contactPhone = view.findViewById(R.id.refer_contact_phone)
        // Starts the state request. Its result is read from stateNames rather than observed, so
        // the loading observer below shows it.
        viewModel.getStates()
        // Each loading change toggles the progress view. The states are set only while the spinner
        // has no adapter, so later loads don't reset a chosen state.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            view.findViewById<View>(R.id.refer_progress).visibility = if (loading) View.VISIBLE else View.GONE
            // The states arrive with the first load; show them once they are there.
            if (stateSpinner.adapter == null) viewModel.stateNames?.let { setItems(stateSpinner, it) }
        }
        // Each city list replaces the adapter, so the city choice starts again from the first
        // entry.
        viewModel.cityNames.observe(viewLifecycleOwner) { setItems(citySpinner, it) }
        stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // This also fires when the states adapter is first set and item 0 becomes selected, so
            // the first state's cities load without a tap.
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                viewModel.getCities(parent?.getItemAtPosition(position).toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // A second chance to show the states if loading ended before stateNames was set. Returning
        // false leaves the touch to the spinner, so it still opens.
        view.findViewById<View>(R.id.refer_state).setOnTouchListener { _, _ ->
            if (stateSpinner.adapter == null) viewModel.stateNames?.let { setItems(stateSpinner, it) }
            false
        }
        // The listener is bound to the view's lifecycle, so a result set while the form is not
        // started is held and delivered once it is.
        parentFragmentManager.setFragmentResultListener(ShowContactFragment.RESULT_KEY, viewLifecycleOwner) { _, result ->
            contactName.setText(result.getString("name"))
            contactPhone.setText(result.getString("phone"))
        }
        view.findViewById<View>(R.id.refer_pick_contact).setOnClickListener {
            // ShowContactFragment is added over the form in refer_right_part rather than replacing
            // it, so the form keeps what was typed.
            parentFragmentManager.beginTransaction().add(R.id.refer_right_part, ShowContactFragment())
                .addToBackStack("ShowContactFragment").commit()
        }
        view.findViewById<View>(R.id.refer_know_more).setOnClickListener {
            parentFragmentManager.beginTransaction().add(R.id.refer_right_part, ReferDetailsFragment())
                .addToBackStack("ReferDetailsFragment").commit()
        }
        view.findViewById<View>(R.id.refer_submit).setOnClickListener { submit(view) }
    }

    private fun setItems(spinner: Spinner, items: List<String>) {
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, items)
    }

    private fun submit(view: View) {
        val societyName = view.findViewById<EditText>(R.id.refer_society_name).text.toString().trim()
        // An empty city list leaves no selected item. That counts as empty and stops the submit.
        val city = citySpinner.selectedItem?.toString() ?: ""
        // All four values must be non-blank after trimming. Otherwise one toast is shown and no
        // request is sent.
        if (TextUtils.isEmpty(societyName) || TextUtils.isEmpty(city) ||
            TextUtils.isEmpty(contactName.text.toString().trim()) || TextUtils.isEmpty(contactPhone.text.toString().trim())
        ) {
            DoorUtilities.getInstance().showDedupedToast(getString(R.string.refer_fill_all), requireContext())
            return
        }
        val params = HashMap<String, String>()
        params["societyName"] = societyName
        params["state"] = stateSpinner.selectedItem?.toString() ?: ""
        params["city"] = city
        params["contactName"] = contactName.text.toString().trim()
        params["contactPhone"] = contactPhone.text.toString().trim()
        // Missing arguments are sent as empty strings, and fromLogin as "false".
        params["personId"] = arguments?.getString("bundle_person_id") ?: ""
        params["societyId"] = arguments?.getString("bundle_society_id") ?: ""
        params["fromLogin"] = (arguments?.getBoolean("bundle_is_from_login") ?: false).toString()
        ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/society/refer", params, Request.Method.POST, object : ApiCallback<Response> {
            override fun onSuccess(response: Response?) {
                // The reply can arrive after the fragment has left its activity, where
                // requireContext would throw. In that case nothing is shown.
                if (!isAdded) return
                DoorUtilities.getInstance().showDedupedToast(
                    response?.msg ?: getString(R.string.refer_success), requireContext()
                )
                // Only status 1 closes the form. Any other status leaves the entries in place for
                // another try.
                if (response?.sts == 1) activity?.onBackPressed()
            }

            override fun onError(error: VolleyError?) {
                if (isAdded) DoorUtilities.getInstance().showErrorToast(getString(R.string.msg_something_went_wrong), requireContext())
            }
        }, Response::class.java).execute(getString(R.string.refer_submit), parentFragmentManager)
    }
}
