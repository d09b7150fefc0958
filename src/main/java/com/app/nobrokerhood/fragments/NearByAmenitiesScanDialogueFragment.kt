/*
 * A bottom sheet that fetches the society's pinless amenities from the server and ranges nearby
 * beacons through AltBeacon. On each ranging result it rebuilds the nearby list with the amenities
 * whose macId equals a ranged beacon's Bluetooth address, and the adapter draws that list. Ranging
 * starts in onViewCreated and stops in onDestroyView, on the same region. Tapping an amenity sends
 * its short codes to the gate and closes the sheet.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ClickListeners.ApiCallback
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvilix.BeaconListItemLister
import com.syvilix.BeaconScanListAdapter
import com.syvilix.PinlessAmenityListResponseModel
import com.syvilix.PinlessAmenityModel
import com.syvilix.PinlessClassListItem
import com.syvilix.UtilityMethods
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Region

/**
 * Pinless amenity entry: lists the society's amenity gates whose beacons are in range, and a tap
 * on one sends the resident's passcode to that gate over Bluetooth.
 */
class NearByAmenitiesScanDialogueFragment : BottomSheetDialogFragment(), BeaconListItemLister {

    var beaconManager: BeaconManager? = null
    /**
     * A region with no identifiers matches every beacon a registered parser decodes. The same
     * instance both starts and stops ranging.
     */
    val region = Region("nearby_amenities", null, null, null)
    private val amenities = ArrayList<PinlessAmenityModel>()
    /**
     * Handed to BeaconScanListAdapter by reference, so it is cleared and refilled in place, never
     * replaced.
     */
    private val nearby = ArrayList<PinlessAmenityModel>()
    private var emptyView: TextView? = null
    private var listView: RecyclerView? = null

    /** Keeps the amenities whose gate beacon was ranged. */
    val rangingObserver = Observer<Collection<Beacon>> { beacons ->
        val addresses = beacons.map { it.bluetoothAddress }
        nearby.clear()
        // For example, amenities with macIds A and B and one ranged beacon at B leave only B's
        // amenity. An amenity list that arrives after a result shows up only on the next result.
        nearby.addAll(amenities.filter { it.macId in addresses })
        listView?.adapter?.notifyDataSetChanged()
        emptyView?.visibility = if (nearby.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_nearby_amenities_scan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.nearby_amenities_empty)
        listView = view.findViewById<RecyclerView>(R.id.nearby_amenities_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = BeaconScanListAdapter(nearby, this@NearByAmenitiesScanDialogueFragment)
        }
        loadAmenities()
        beaconManager = BeaconManager.getInstanceForApplication(requireContext()).also {
            // The BeaconManager instance is app-wide, so the parser is added only if none with
            // this layout exists. Otherwise each opening of the sheet would add another copy.
            if (it.beaconParsers.none { parser -> parser.layout == IBEACON_LAYOUT }) {
                it.beaconParsers.add(BeaconParser().setBeaconLayout(IBEACON_LAYOUT))
            }
            it.startRangingBeacons(region)
        }
        observeRanging()
    }

    private fun loadAmenities() {
        val societyId = DoorUtilities.getInstance().getSocietyId(requireContext())
        ApiRequest(
            ApiUrls.BASE_URL + "api/v1/secured/pinless/amenities?societyId=" + societyId, HashMap<String, String>(),
            Request.Method.GET,
            object : ApiCallback<PinlessAmenityListResponseModel> {
                override fun onSuccess(response: PinlessAmenityListResponseModel) {
                    amenities.clear()
                    // Any status other than 1 leaves the list empty.
                    if (response.sts == 1) amenities.addAll(response.data)
                }

                override fun onError(error: VolleyError) {
                    // On failure the list keeps its earlier contents, which are empty on a fresh
                    // sheet, so no amenity can show as nearby.
                    AppLogger.e(error)
                }
            },
            PinlessAmenityListResponseModel::class.java
        ).execute()
    }

    override fun onItemClickAllowMe(item: PinlessAmenityModel) {
        DoorUtilities.getInstance().showToast(getString(R.string.gate_opening, item.amenityName), context)
        UtilityMethods.emmitBeaconToOpenTheAmenityGate(requireContext(), "1", item.amenityIdShortCode, item.societyIdShortCode)
        // Closes only after the toast and the gate call, which both need the attached context.
        dismiss()
    }

    override fun onItemClassClickListener(item: PinlessClassListItem) {
        // The clicked class item is not used: the first nearby amenity is opened, and nothing
        // happens while none is in range.
        val amenity = nearby.firstOrNull() ?: return
        onItemClickAllowMe(amenity)
    }

    override fun onDestroyView() {
        // Stops ranging on the region object it was started with, before the views go away.
        beaconManager?.stopRangingBeacons(region)
        super.onDestroyView()
    }

    companion object {
        private const val IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"
    }
}
