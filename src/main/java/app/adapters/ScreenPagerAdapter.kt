/*
 * Pages through fragments added one at a time with addScreen, each titled by the string given with
 * it.
 */
package app.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.nobrokerhood.fragments.SuperFragment

class ScreenPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    private var fragments: MutableList<SuperFragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    fun addScreen(
        fragment: SuperFragment,
        screen: String,
        bundle: Bundle,
        title: String,
    ) {
        // The bundle carries the screen name under "screen" into the fragment's arguments, and
        // fragments and titles grow in step so each index has both.
        bundle.putString("screen", screen)
        fragment.arguments = bundle
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
