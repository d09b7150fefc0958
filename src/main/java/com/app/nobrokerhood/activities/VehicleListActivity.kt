/*
 * Lists the vehicles registered to the apartment chosen in AppState. Every onResume wires the add
 * button and the row taps, then fetches the list again, so a vehicle added in AddVehicleActivity
 * shows up on return. A successful response replaces the vehicles field and rebuilds the adapter
 * from it. A row's position is therefore also its index in vehicles when a tap opens
 * VehicleLogsActivity.
 */
package com.app.nobrokerhood.activities

import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import ClickListeners.ApiCallback
import app.util2.ApiRequest
import app.util2.ApiUrls
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.VehicleListResponse

/**
 * The vehicles of the current flat; a tap opens its entry logs, the button adds one.
 */
class VehicleListActivity : PromotionBaseActivity() {

    /**
     * Filled only by a successful fetch. Row taps index into it, so it must stay in step with the
     * adapter built from it.
     */
    private var vehicles: List<VehicleListResponse.Vehicle> = emptyList()

    override fun getActivityName(): String = "VehicleListActivity"

    override fun getLayoutResourceId(): Int = R.layout.activity_vehicle_list

    override fun onResume() {
        super.onResume()
        findViewById<View>(R.id.vehicles_add).setOnClickListener {
            startActivity(Intent(this, AddVehicleActivity::class.java))
        }
        findViewById<ListView>(R.id.vehicles_list).setOnItemClickListener { _, _, position, _ ->
            VehicleLogsActivity.start(this, vehicles[position].id ?: "", vehicles[position].no ?: "")
        }
        loadVehicles()
    }

    private fun loadVehicles() {
        // With no apartment selected, the query is sent with an empty apartmentId.
        val apartmentId = AppState.getCurrentApartment()?.id ?: ""
        ApiRequest(
            ApiUrls.VEHICLE_URL + "list?apartmentId=" + apartmentId, HashMap<String, String>(), Request.Method.GET,
            object : ApiCallback<VehicleListResponse> {
                override fun onSuccess(response: VehicleListResponse?) {
                    vehicles = response?.data ?: emptyList()
                    findViewById<View>(R.id.vehicles_empty).visibility = if (vehicles.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<ListView>(R.id.vehicles_list).adapter = ArrayAdapter(
                        this@VehicleListActivity, android.R.layout.simple_list_item_1,
                        vehicles.map { (it.no ?: "") + "  " + (it.type ?: "") }
                    )
                }

                override fun onError(error: VolleyError?) {
                    // A failed fetch only shows the empty view; the earlier list and adapter stay
                    // in place.
                    findViewById<View>(R.id.vehicles_empty).visibility = View.VISIBLE
                }
            }, VehicleListResponse::class.java
        ).execute()
    }
}
