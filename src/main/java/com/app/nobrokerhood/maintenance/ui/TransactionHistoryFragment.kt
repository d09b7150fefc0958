/*
 * Shows the apartment's club transaction history in a vertical list with a back button.
 * onViewCreated finds the views, attaches a fresh adapter and at once starts a GET request. The
 * reply arrives in onSuccess, which adds the returned items to that adapter. The back button hands
 * control to the hosting MaintenanceActivity.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.ClubTransactionHistoryResponse
import app.dashboard.ClubTransactionAdapter
import ClickListeners.ApiCallback as ChatRefreshListener
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class TransactionHistoryFragment : Fragment(), ChatRefreshListener<ClubTransactionHistoryResponse>, View.OnClickListener {
    /**
     * Declared lateinit, so reading it through getRootView before onCreateView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced each time the view is created, so it holds only the list loaded for that view.
     */
    private var adapter: ClubTransactionAdapter = ClubTransactionAdapter()
    private var titleText: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.transaction_history_layout, container, false)
        return getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.title)
        backButton = view.findViewById(R.id.back_button)
        recyclerView = view.findViewById(R.id.transaction_history_list)
        backButton?.setOnClickListener(this)
        titleText?.text = "History"
        setupRecyclerView()
        loadTransactions()
    }

    private fun setupRecyclerView() {
        adapter = ClubTransactionAdapter()
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    private fun loadTransactions() {
        val queryParams = HashMap<String, String>()
        // Apartment and society are read from DoorUtilities at call time, with the application
        // instance passed instead of the activity.
        queryParams["apartmentId"] = DoorUtilities.getInstance().selectedApartment.id
        queryParams["societyId"] = DoorUtilities.getInstance().getSocietyId(
            DoorAppController.getInstance())
        // Range runs up to today, one page of up to 1000 items; anything past that is not loaded. The
        // dates here are day-first (dd/MM/yyyy), unlike the MM/dd/yyyy sent by the statement
        // request.
        queryParams["fromDate"] = "01/01/1999"
        queryParams["toDate"] = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())
        queryParams["page"] = "1"
        queryParams["size"] = "1000"

        // The same map is encoded into the URL and also handed to ApiRequest alongside it.
        val url = DoorUtilities.buildUrlFromQueryParams(ApiUrls.TRANSACTION_HISTORY, queryParams)

         val request = ApiRequest(
           url,
            queryParams,
            Request.Method.GET,
             this,
            ClubTransactionHistoryResponse::class.java
        )
        // Unlike the statement request, this runs without a loading screen, and the list stays
        // empty until a reply arrives.
        request.execute()
    }

    override fun onError(error: VolleyError?) {
    }

    override fun onSuccess(response: ClubTransactionHistoryResponse?) {
        if (response != null&& response.sts == 1) {
            // Adds on top of what the adapter holds; each view gets a new adapter, so a reload
            // starts from an empty list.
            adapter.addItems(response.data)
        } else {
            // A reply with any other sts shows the server message only when it is non-empty;
            // otherwise nothing is shown. The toast uses the application instance, not the
            // activity.
            if(response!=null && response.msg!=null && response.msg.length>0){
                DoorUtilities.getInstance().showToast(response.msg, DoorAppController.getInstance())
            }
        }
    }

    /**
     * getRootView is what onCreateView returns. setRootView replaces the stored view without
     * touching the one already shown.
     */
    fun getRootView(): View {
        return rootView;
    }

    fun setRootView(rootView: View) {
        this.rootView = rootView
    }

    override fun onClick(v: View?) {
        // Only the back button registers this listener, so a click that matches its id pops the
        // screen. The hard cast needs a MaintenanceActivity host.
        if(v?.id==backButton?.id){
            (activity as MaintenanceActivity).onBackPressed()
        }
    }
}
