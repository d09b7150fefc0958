/*
 * Serves a fixed list of fragments to a view pager, one page each, with each page's title read
 * from titles at the same index, so titles needs at least as many entries.
 */
package com.app.nobrokerhood.maintenance.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LedgerPagerAdapter(private val fragments: List<Fragment>, private val titles: List<String>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
