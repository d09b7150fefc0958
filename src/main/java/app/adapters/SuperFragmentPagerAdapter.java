/*
 * Serves pager fragments from a supplied list while the page count is passed separately, so the
 * count must not exceed the list size or getItem fails on the higher positions.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.nobrokerhood.fragments.SuperFragment;

import java.util.List;

public class SuperFragmentPagerAdapter extends FragmentPagerAdapter {

    private int count;
    private List<SuperFragment> fragments;

    public SuperFragmentPagerAdapter(FragmentManager fm, int count, List<SuperFragment> fragments) {
        super(fm);
        this.count = count;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
