package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.nobrokerhood.fragments.InsideGuardsDirectoryFragment
import com.app.nobrokerhood.fragments.OutsideGuardDirectoryFragment

/**
 * Only the visible page reaches resumed; both fragments are created once with the adapter.
 */
class GuardDirectoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: List<Fragment> = listOf(InsideGuardsDirectoryFragment(), OutsideGuardDirectoryFragment())

    override fun getCount(): Int {
        // Fixed at two to match the fragments list and the titles below.
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Inside"
            1 -> "Outside"
            else -> ""
        }
    }
}
