/*
 * Builds a pre-approval screen for a cab or a delivery as a ViewPager with a "Once" page, a
 * "Frequent" page or both. getBundle reads TYPE, position and flag from the arguments first,
 * because the page choice in onViewCreated depends on them and on the stored FREQUENT_VISIT
 * preference. Pages go into a ScreenPagerAdapter, which is attached to the pager and then linked
 * to the TabLayout. Custom tab views and the starting page are applied after that link.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.adapters.ScreenPagerAdapter
import com.app.nobrokerhood.R
import com.google.android.material.tabs.TabLayout
import prefs.PreferenceStore

class NotifyGateFragmentMain : SuperFragment() {

    /**
     * Assigned in getBundle and passed to every page added to the adapter.
     */
    lateinit var bundle: Bundle
    private var type: String = ""
    private var position: Int = 0
    /**
     * Stays false unless the arguments contain a "flag" key.
     */
    private var flag = false
    override fun getFragmentName(): String {
        return "NotifyGateFragmentMain"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.viewpager_tablayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBundle(view)
        val backButton = view.findViewById<ImageView>(R.id.iv_back)

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        backButton.setOnClickListener { activity?.onBackPressed() }

        val adapter = ScreenPagerAdapter(activity?.supportFragmentManager)

        val preferenceStore = PreferenceStore.getInstance()
        var frequentVisit = preferenceStore.getBoolean(activity, "FREQUENT_VISIT", false)

        // Worked cases: flag true with position 0, or FREQUENT_VISIT false, gives one hidden
        // "Once" page; flag true with position 1 gives one hidden "Frequent" page; otherwise both
        // pages show with visible tabs. A TYPE other than the two strings adds no page.
        if ((flag && position == 0) || !frequentVisit) {
            tabLayout.addTab(tabLayout.newTab().setText("Once"))
            tabLayout.visibility = View.GONE
            if ("Pre-approve cab" == type)
                adapter.addScreen(NotifyGateCabFragment(), "CAB", bundle, "Once")
            else if ("Pre-approve Delivery" == type)
                adapter.addScreen(NotifyGateDeliveryFragment(), "DELIVERY", bundle, "Once")
        }else if(flag&&position == 1){
            tabLayout.visibility = View.GONE
            tabLayout.addTab(tabLayout.newTab().setText("Frequent"))
            val tab = tabLayout.getTabAt(0)
            // Index 0 is the only tab here, the "Frequent" one just added.
            tabLayout.selectTab(tab!!)
            if ("Pre-approve cab" == type)
                adapter.addScreen(NotifyGateFragmentFrequent(), "CAB", bundle, "Frequent")
            else if ("Pre-approve Delivery" == type)
                adapter.addScreen(NotifyGateFragmentFrequent(), "DELIVERY", bundle, "Frequent")
        } else {
            tabLayout.visibility = View.VISIBLE
            tabLayout.addTab(tabLayout.newTab().setText("Once"))
            tabLayout.addTab(tabLayout.newTab().setText("Frequent New"))

            if ("Pre-approve cab" == type) {
                adapter!!.addScreen(NotifyGateCabFragment(), "CAB", bundle, "Once")
                adapter.addScreen(
                    NotifyGateFragmentFrequent(),
                    "CAB",
                    bundle,
                    "Frequent "
                )
            } else if ("Pre-approve Delivery" == type) {
                adapter!!.addScreen(NotifyGateDeliveryFragment(), "DELIVERY", bundle, "Once")
                adapter.addScreen(
                    NotifyGateFragmentFrequent(),
                    "DELIVERY",
                    bundle, "Frequent"
                )
            }

        }


        viewPager.adapter = adapter
        // setupWithViewPager rebuilds the tab list from the adapter's pages, so the tabs added
        // above are replaced at this point.
        tabLayout.setupWithViewPager(viewPager)
        // Custom tab views are set only when flag is false: index 0 gets the "Once" view with its
        // line hidden, and every later index gets the "Frequent" view with its line shown.
        if (!flag) {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (i == 0) {
                    tab?.setCustomView(getTabViewOnce())
                } else {
                    tab?.setCustomView(getTabViewFrequent())
                }
            }
        }
        // Selects the starting page from the position argument, which defaults to 0 when absent.
        viewPager.currentItem = position

    }


    /**
     * Throws if there are no arguments or no TYPE string; the TYPE value also becomes the screen
     * title.
     */
    private fun getBundle(view: View) {
        bundle = arguments!!
        if (bundle != null) {
            type = bundle.getString("TYPE")!!
            val textView = view.findViewById<TextView>(R.id.tv_title)
            textView.text = type
            position = bundle.getInt("position")
            if (bundle.containsKey("flag"))
                flag = bundle.getBoolean("flag")
        }
    }

    /**
     * Inflated with no parent so TabLayout can attach it; differs from getTabViewOnce only in its
     * text and in showing tab_line.
     */
    private fun getTabViewFrequent(): View {
        val tab: View =
            LayoutInflater.from(activity).inflate(R.layout.custom_tab, null, false)
        val itemName = tab.findViewById<TextView>(R.id.title)
        itemName.text = "Frequent"
        val tab_line = tab.findViewById<TextView>(R.id.tab_line)
        tab_line.visibility = View.VISIBLE
        return tab

    }

    /**
     * Same custom_tab layout as the frequent tab, but labelled "Once" with the tab line removed
     * from the layout.
     */
    private fun getTabViewOnce(): View {
        val tab: View =
            LayoutInflater.from(activity).inflate(R.layout.custom_tab, null, false)
        val itemName = tab.findViewById<TextView>(R.id.title)
        itemName.text = "Once"
        val tab_line = tab.findViewById<TextView>(R.id.tab_line)
        tab_line.visibility = View.GONE
        return tab

    }

}
