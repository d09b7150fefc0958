package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.nobrokerhood.fragments.InsideGuardsDirectoryFragment
import com.app.nobrokerhood.fragments.OutsideGuardDirectoryFragment

/**
 * The two tabs of the guard directory: guards on duty inside the society, and the society's
 * outside contacts at the gate.
 */
class GuardDirectoryPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) InsideGuardsDirectoryFragment() else OutsideGuardDirectoryFragment()

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Inside" else "Outside"
}
