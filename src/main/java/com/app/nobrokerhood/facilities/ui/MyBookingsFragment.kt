/*
 * Shows the user's bookings under a two-tab bar whose content is swapped into one child container:
 * position 0 holds MyFacilityBookingsListingFragment and position 1 holds MySubscriptionsFragment.
 * newInstance stores the starting tab and whether a back control shows. Only SUBSCRIPTION opens on
 * position 1, so FACILITY, CLASS or a missing tab all open on 0. On recreation the child fragment
 * manager keeps the child that was shown, and the tab bar is matched to it.
 */
package com.app.nobrokerhood.facilities.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.MySubscriptionsFragment
import com.google.android.material.tabs.TabLayout

/**
 * The user's bookings in two tabs: amenity and class bookings, and subscriptions.
 */
class MyBookingsFragment : Fragment() {

    enum class FacilityTab { FACILITY, CLASS, SUBSCRIPTION }

    companion object {
        private const val ARG_TAB = "tab"
        private const val ARG_SHOW_BACK = "show.back"

        @JvmStatic
        fun newInstance(tab: FacilityTab, showBack: Boolean) = MyBookingsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TAB, tab)
                putBoolean(ARG_SHOW_BACK, showBack)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_bookings_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val back = view.findViewById<TextView>(R.id.my_bookings_back)
        back.visibility = if (arguments?.getBoolean(ARG_SHOW_BACK) == true) View.VISIBLE else View.GONE
        back.setOnClickListener { activity?.onBackPressed() }
        val tabs = view.findViewById<TabLayout>(R.id.my_bookings_tabs)
        tabs.addTab(tabs.newTab().setText(R.string.my_bookings_tab_bookings))
        tabs.addTab(tabs.newTab().setText(R.string.my_bookings_tab_subscriptions))
        // Selected before the listener is added, so matching the restored subscriptions child does
        // not replace it with a new instance.
        if (savedInstanceState != null && childFragmentManager.findFragmentById(R.id.my_bookings_content) is MySubscriptionsFragment) {
            tabs.getTabAt(1)?.select()
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first addTab already selected position 0, so selecting it again fires only
        // onTabReselected. The explicit showTab puts the content in place.
        if (savedInstanceState == null) {
            val tab = arguments?.getSerializable(ARG_TAB) as FacilityTab?
            val position = if (tab == FacilityTab.SUBSCRIPTION) 1 else 0
            tabs.getTabAt(position)?.select()
            showTab(position)
        }
    }

    private fun showTab(position: Int) {
        val fragment = if (position == 1) MySubscriptionsFragment() else MyFacilityBookingsListingFragment()
        // commitAllowingStateLoss lets a tab switch made after the state was saved go through
        // instead of throwing. Such a switch may not survive recreation.
        childFragmentManager.beginTransaction().replace(R.id.my_bookings_content, fragment).commitAllowingStateLoss()
    }
}
