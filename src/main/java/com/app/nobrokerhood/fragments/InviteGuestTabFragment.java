/*
 * Builds the three-tab picker once and returns the same view on later calls. The tab pages, and
 * the counts and search state they hold, therefore survive a trip to the invitation and back. The
 * pages call back into this fragment. updateInviteText reads the activity's picked list to label
 * and enable the button, circleReveal toggles a view by id, and showFrequentVisitors shows the
 * frequent row only when horizontalList has entries.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.models.Contact;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.DoorUtilities;

/**
 * Picks the guests to invite, from three tabs: a typed number, the phone's contacts and the call
 * log. The guests picked are kept by the activity; the button goes on to the invitation.
 */
public class InviteGuestTabFragment extends SuperFragment {

    public TabLayout tabLayout;
    /**
     * Filled from outside; the frequent row is shown only while this list is non-empty.
     */
    public List<Contact> horizontalList = new ArrayList<>();
    public boolean showCallLogPermissionDialog = true;
    public boolean showPermissionDialogForContact = true;
    private int currentVisibleFragment;
    private Button inviteButton;
    private View frequentList;
    private View tabsView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pages stay in the activity's manager while the invitation shows, with their views in
        // this pager, so the view made first is given again on the way back.
        if (tabsView != null) {
            return tabsView;
        }
        View view = inflater.inflate(R.layout.fragment_invite_guest_tab, container, false);
        // The title comes from the "title" argument; if it is missing or empty, the layout's own
        // text stays.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            ((TextView) view.findViewById(R.id.invite_tab_title)).setText(getArguments().getString("title"));
        }
        frequentList = view.findViewById(R.id.invite_tab_frequent);
        inviteButton = view.findViewById(R.id.invite_tab_button);
        // Each tap hands the activity a new InviteGuestFragment.
        inviteButton.setOnClickListener(v -> ((InviteGuestActivity) requireActivity()).showFragment(new InviteGuestFragment(), "InviteGuestFragment"));
        tabLayout = view.findViewById(R.id.invite_tab_layout);
        ViewPager viewPager = view.findViewById(R.id.invite_tab_pager);
        // Made once per built view. getItem returns these same instances by position 0 to 2, and
        // that order matches titles.
        final Fragment[] pages = {new InviteByNumberFragment(), new InviteContactFragment(), new CallLogFragment()};
        final int[] titles = {R.string.gate_tab_number, R.string.gate_tab_contacts, R.string.gate_tab_call_log};
        // A limit of 2 with three pages keeps every page alive from any tab, so switching tabs
        // never rebuilds a page.
        viewPager.setOffscreenPageLimit(2);
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, the adapter tells each page through
        // setUserVisibleHint whether it is the page showing.
        viewPager.setAdapter(new FragmentPagerAdapter(getParentFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per page, so getTabAt(i) is non-null for each of the
        // three titles.
        for (int i = 0; i < titles.length; i++) {
            View tab = inflater.inflate(R.layout.item_invite_tab, tabLayout, false);
            ((TextView) tab.findViewById(R.id.invite_tab_text)).setText(titles[i]);
            tabLayout.getTabAt(i).setCustomView(tab);
        }
        tabsView = view;
        return view;
    }

    @Override
    public String getFragmentName() {
        return "InviteGuestTabFragment";
    }

    public void enableButton(boolean enable) {
        if (inviteButton != null) {
            inviteButton.setEnabled(enable);
        }
    }

    /** The button names how many guests are picked. */
    public void updateInviteText() {
        // Returns quietly before the view exists or when the host is another activity.
        if (inviteButton == null || !(getActivity() instanceof InviteGuestActivity)) {
            return;
        }
        int count = ((InviteGuestActivity) getActivity()).getContacts().size();
        // For example, 1 pick in a commercial society reads "Invite 1 Visitor", while 3 elsewhere
        // read "Invite 3 Guests".
        String noun = DoorUtilities.isCommercialSociety() ? (count == 1 ? " Visitor" : " Visitors") : (count == 1 ? " Guest" : " Guests");
        inviteButton.setText("Invite " + count + noun);
        // With nothing picked the button stays disabled, so a tap cannot start an invitation
        // without a guest.
        inviteButton.setEnabled(count > 0);
    }

    /** Which tab is showing: 0 number, 1 contacts, 2 call log. */
    public void setCurrentVisibleFragment(int index) {
        currentVisibleFragment = index;
    }

    /** Shows or hides the view of this id (the search bar of the tab showing). */
    public void circleReveal(int viewId, int posFromRight, boolean containsOverflow, boolean isShow, boolean animate) {
        // Only visibility changes; nothing happens if there is no view or no match for the id.
        View target = getView() != null ? getView().findViewById(viewId) : null;
        if (target != null) {
            target.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the row of frequent guests. */
    public void showFrequentVisitors(boolean show) {
        if (frequentList != null) {
            // Stays hidden while horizontalList is empty, even when show is true.
            frequentList.setVisibility(show && !horizontalList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Back from the invitation: the count may have changed. */
    public void onResumeFromBackPress() {
        updateInviteText();
    }
}
