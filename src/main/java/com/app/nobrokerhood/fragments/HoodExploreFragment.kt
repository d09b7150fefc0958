/*
 * Shows a swipeable set of explore pages with a linked tab strip. It fills them first from a JSON
 * copy kept in PreferenceStore and then from a network fetch. onViewCreated builds the
 * ViewPagerAdapter, restores the cached list and starts fetchDataFromApi, whose callback either
 * stores and shows the new data or clears the cache. The shared AppState.isRegistered flag gates
 * both showList and hideList, and an empty or failed response sets it to true, which keeps the
 * pager hidden afterwards. Clicks from the adapter come back through its two listener interfaces.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HybridGenericActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.HomeExploreResponse
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import com.google.gson.reflect.TypeToken

import ClickListeners.ApiCallback
import app.util2.AppLogger
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities

import prefs.PreferenceStore

class HoodExploreFragment : SuperFragment(), ViewPagerAdapter.OnCrossClickedListener,
    ViewPagerAdapter.SeeAllTextClickedListener {

    private val TAG = "HoodExploreFragment"

    var viewPager: ViewPager? = null
        private set
    var tabLayout: TabLayout? = null
        private set
    lateinit var adapter: ViewPagerAdapter
    /**
     * Preference key holding the data list of the last successful response, serialized as JSON by
     * Gson.
     */
    private var PREF_EXPLORE_LIST = "prefHoodExploreList"
    lateinit var rootView: View

    override fun getFragmentName(): String? {
        return "HoodExploreFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_hood_explore, group, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById<View>(R.id.viewPager) as ViewPager?
        tabLayout = view.findViewById(R.id.tabLayout)
        // If fragmentManager is null, the !! throws and the catch only logs it, so neither the
        // cached list nor the fetch runs.
        try {
            adapter =
                fragmentManager?.let { ViewPagerAdapter(it, this, this) }!!
            viewPager?.adapter = adapter

            // Show the cached list right away while the fresh one is fetched
            val jsonString = PreferenceStore.getInstance().getString(context, PREF_EXPLORE_LIST, "")
            // The cached list is used only while isRegistered is false; once the flag is set, a
            // cached copy is ignored.
            if (!TextUtils.isEmpty(jsonString) && !AppState.isRegistered) {
                val listType = object : TypeToken<ArrayList<HomeExploreResponse.Data>>() {}.type
                // The TypeToken lets Gson build an ArrayList of HomeExploreResponse.Data, which
                // matches the cast.
                val exploreList = Gson().fromJson<Any>(jsonString, listType) as ArrayList<HomeExploreResponse.Data>
                adapter.updateList(exploreList)
                showList()
            } else {
                // hideList acts only when isRegistered is true, so with an empty cache and the
                // flag false the views keep their layout visibility until the fetch answers.
                hideList()
            }
            fetchDataFromApi()
        }catch (e:Exception){
            AppLogger.logException(e)
        }
    }

    override fun onCrossClicked() {
        hideList()
    }

    fun fetchDataFromApi() {
        val callback: ApiCallback<HomeExploreResponse> =
            object : ApiCallback<HomeExploreResponse> {
                override fun onSuccess(response: HomeExploreResponse?) {
                    // Success needs a non-null response, sts equal to 1 and at least one item;
                    // anything else is treated as having no content.
                    if (response != null && response.sts == 1 && response.data.size > 0) {
                        PreferenceStore.getInstance()
                            .putString(context, PREF_EXPLORE_LIST, Gson().toJson(response.data))
                        adapter.updateList(response.data)
                        showList()
                    } else {
                        // This is set before hideList because hideList hides nothing until the
                        // flag is true, and it also makes later showList calls return early.
                        AppState.isRegistered = true
                        hideList()
                        PreferenceStore.getInstance().remove(context, PREF_EXPLORE_LIST)
                    }
                }

                override fun onError(volleyError: VolleyError) {
                    AppLogger.log(TAG, TAG)
                    PreferenceStore.getInstance().remove(context, PREF_EXPLORE_LIST)
                    // The views are hidden directly rather than through hideList, so the pager
                    // disappears even while isRegistered is false.
                    viewPager?.visibility = View.GONE
                    tabLayout?.visibility = View.GONE
                }
            }
        // societyId is appended straight after HOOD_EXPLORE_URL, so that constant has to end with
        // the query separator itself.
        ApiRequest(ApiUrls.HOOD_EXPLORE_URL + "societyId=" + DoorUtilities.getInstance().getSocietyId(context),
            HashMap<String, String>(),
            0,
            callback,
            HomeExploreResponse::class.java
        ).execute()
    }


    fun hideList() {
        if (AppState.isRegistered) {
            viewPager?.visibility = View.GONE
            tabLayout?.visibility = View.GONE
        }
    }

    fun showList() {
        if (AppState.isRegistered) {
            return
        }
        viewPager?.visibility = View.VISIBLE
        tabLayout?.visibility = View.VISIBLE
        // Passing true makes the tabs rebuild whenever the adapter's contents change.
        tabLayout?.setupWithViewPager(viewPager, true)
        // With only one page there is nothing to switch between, so the tab strip is hidden again.
        if (adapter.list.size == 1) {
            tabLayout?.visibility = View.GONE
        }

    }

    override fun onSeeAllClicked(data: String?) {
        // Only links containing openInHybrid=true open the in-app hybrid screen; every other
        // value, including null, goes to the browser helper.
        if (data?.contains("openInHybrid=true") == true) {
            HybridGenericActivity.openFromContext(context, data)
        } else {
            DoorUtilities.openUrlInBrowser(data, activity)
        }
    }
}
