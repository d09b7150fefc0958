/*
 * Hosts a complaint list split into a personal page and a community page, each a
 * ComplaintsFragment in a ViewPager, and drops either page when a society feature flag disables
 * it. onCreate reads those flags, binds the views and then builds the pager, so the flags must be
 * known before setupTabs runs. Page changes, the filter popup and the created-by-me switch all
 * update shared state (currentTabIndex, filterId, filterApplied, createdByMe) and ask the
 * fragments to refetch through getTicketList. A ticket id from a deeplink intent is held until
 * onResume and opened once, and activity results are passed on to every attached fragment.
 */
package com.app.nobrokerhood.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ComplaintsFragment;
import com.app.nobrokerhood.models.FilterNames;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.TicketList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;
import ui.tooltip.TooltipHelper;
import app.util2.DoorUtilities;

public class NewComplaintsActivity extends PromotionBaseActivity implements View.OnClickListener {
    private ComplaintsFragment personalFragment;
    private ComplaintsFragment communityFragment;

    /**
     * Display name of the chosen filter; it starts as "All", which means no filter.
     */
    public String selectedFilter;
    /**
     * Id of the chosen filter; it is the empty string whenever "All" is selected.
     */
    public String filterId;
    public List<String> filterOptions;
    public TextView titleView;

    private ImageView backButton;
    private TabLayout tabLayout;
    private FloatingActionButton addTicketButton;
    private RelativeLayout emptyStateLayout;
    private RelativeLayout contentLayout;
    private View progressView;
    public TextView filterLabel;
    public LinearLayout filterButton;


    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Request code for launching CreateTicketActivity; its result comes back through
     * onActivityResult.
     */
    private final int createTicketRequestCode = 1131;
    private ArrayList<String> tabTitles = new ArrayList<>();
    public ArrayList<TicketList> tickets = new ArrayList<>();
    public boolean refreshNeeded = true;
    /**
     * Holds the pager position, so the mapping above holds only when both pages exist; with the
     * personal page disabled, the lone community page is position 0.
     */
    public int currentTabIndex = 0; // 0: Personal, 1: Community
    public boolean firstLoad = true;

    /**
     * Ticket id taken from a deeplink; onResume consumes it and then sets it to null so it is
     * opened only once.
     */
    public String pendingTicketId = "";

    /**
     * Society flags: the first hides the personal page and the second hides the community page;
     * both default to false, so both pages show.
     */
    boolean permonalcomplaintdisable = false, commaplide = false;

    public boolean dataLoaded = false;
    public boolean tabSwitchPending = false;

    /**
     * Counts written into both tab titles by updateTabTitles.
     */
    public int personalCount;
    public int communityCount;
    private TooltipHelper tooltipHelper;
    public RelativeLayout createdByMeContainer;
    private SwitchCompat createdByMeSwitch;
    private ConstraintLayout tooltipLayout;

    /**
     * Value of the created-by-me switch, passed as the third argument of every getTicketList call
     * here.
     */
    public boolean createdByMe = false;
    public boolean createdByMeChanged = false;

    /**
     * True while a filter other than "All" is selected; the switch handler passes it on to
     * getTicketList.
     */
    public boolean filterApplied = false;


//**************************************************onCreate Method Started******************************************************************************************//


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Society feature flags that hide the personal or community tab
        HashMap<String, Boolean> map = (HashMap<String, Boolean>) DoorUtilities.getInstance().getSocietyFeatureMap();
        // A null map or a missing key leaves the matching flag false, so that page is still built.
        if (map != null) {
            if (map.containsKey(SocietyFeatureEnum.DISABLE_COMMUNITY_COMPLAINT.name())) {
                commaplide = map.get(SocietyFeatureEnum.DISABLE_COMMUNITY_COMPLAINT.name());
            }

            if (map.containsKey(SocietyFeatureEnum.DISABLE_PERSONAL_COMPLAINT.name())) {
                permonalcomplaintdisable = map.get(SocietyFeatureEnum.DISABLE_PERSONAL_COMPLAINT.name());
            }
        }

        DoorUtilities.getInstance().setStatusBarColor(this, getResources().getColor(R.color.ashless));
        // Read before the pages exist so the id is ready when onResume calls openPendingTicket.
        readTicketIdFromIntent();
        // bindViews must run before setupViews and setClickListeners, which use the view fields it
        // assigns.
        bindViews();
        setupViews();
        setClickListeners();

        // Log event with helper
        DoorUtilities.getInstance().logEventAsync("PageOpen", "Ticketing-home", new HashMap<>());
    }

//**************************************************onCreate Method Ended******************************************************************************************//

//**************************************************LifeCycle Method ******************************************************************************************//

    @Override
    protected void onResume() {
        super.onResume();

        // TextUtils.isEmpty treats both "" and null as empty, so the null assigned below keeps
        // later resumes from reopening the ticket.
        if (!TextUtils.isEmpty(pendingTicketId)) {
            openPendingTicket();
        }

        // handle clear ticket id for future
        pendingTicketId = null;

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
//**************************************************LifeCycle Method Ended******************************************************************************************//


//**************************************************CALLING  BIND AND IDs METHODS******************************************************************************************//

    private void bindViews() {
        titleView = findViewById(R.id.page_title);
        backButton = findViewById(R.id.back_button);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        addTicketButton = findViewById(R.id.add_ticket_button);
        // Kept hidden until setupTabs has built the pager and shows it.
        addTicketButton.setVisibility(View.GONE);

        // holding of empty data and creating new ticket
        emptyStateLayout = findViewById(R.id.empty_state_layout);
        contentLayout = findViewById(R.id.content_layout);

        //hide/ visible
        progressView = findViewById(R.id.progress_view);

        // filter
        filterLabel = findViewById(R.id.filter_label);

        tooltipHelper = new TooltipHelper(this);
        createdByMeContainer = findViewById(R.id.createdByMeContainer);
        createdByMeSwitch = findViewById(R.id.createdByMeSwitch);
        tooltipLayout = findViewById(R.id.tooltipLayout);


        // A click listener fires on user taps and not on programmatic setChecked calls, so only a
        // tap triggers a refetch.
        createdByMeSwitch.setOnClickListener(v -> onCreatedByMeToggled(v));


        filterButton = findViewById(R.id.filter_button);
    }

//**************************************************CALLING  BIND AND IDs METHODS ENDED******************************************************************************************//

//**************************************************CALLING  SETUP  METHODS******************************************************************************************//

    private void setupViews() {

        emptyStateLayout.setVisibility(View.GONE);

        // Hidden here; setupTabs shows it only when both pages exist.
        tabLayout.setVisibility(View.GONE);

        filterOptions = Arrays.asList(getResources().getStringArray(R.array.filter_options_json));
        filterId = "";
        selectedFilter = "All";

        titleView.setText(R.string.personal_and_community);
        // An intent "title" extra replaces the default title, but setupTabs overwrites it again
        // when only one page is enabled.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        }

        // Set tint for backButton icon
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

        filterLabel.setText("All");

        setupTabs();
    }

    //**************************************************CALLING  SETUP  METHODS ENDED******************************************************************************************//

//**************************************************CLICKLISTENER METHOD STARTED******************************************************************************************//

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        addTicketButton.setOnClickListener(this);


        filterButton.setOnClickListener(this);

    }

    //**************************************************CLICKLISTENER METHOD ENDED******************************************************************************************//


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_ticket_tabs;
    }


    //**************************************************TAB INITALIZATION HERE******************************************************************************************//
    private void setupTabs() {
        tabTitles.clear();
        tabTitles.addAll(Arrays.asList(getResources().getStringArray(R.array.tabs_in_tickets)));

        Bundle args;
        Bundle args1;

        String name = "";
        // Setup adapter and pages
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Pages are added personal first, then community, so positions shift: community is
        // position 1 with both pages enabled and position 0 when personal is disabled.
        if (!permonalcomplaintdisable) {
            args = new Bundle();
            args.putString("screenType", "personal");
            personalFragment = new ComplaintsFragment();
            personalFragment.setArguments(args);
            pagerAdapter.addFragment(personalFragment, "PERSONAL");
            // name ends up as the label of the last page added; it becomes the title only when at
            // most one page remains.
            name = "Personal Complaints and Tickets";
        }

        if (!commaplide) {
            communityFragment = new ComplaintsFragment();
            args1 = new Bundle();
            args1.putString("screenType", "community");
            communityFragment.setArguments(args1);
            pagerAdapter.addFragment(communityFragment, "COMMUNITY");
            name = "Community Complaints and Tickets";
        }

        // When both flags are set, no page is added and name stays empty, so the title is cleared.
        if (!permonalcomplaintdisable && !commaplide) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            titleView.setText(name);
        }

        viewPager.setAdapter(pagerAdapter);
        // With at most two pages, a limit of one keeps both fragments alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(1);

        tabLayout.setupWithViewPager(viewPager);

        Resources resources = getResources();
        int startMArginFirst = 15;
        // Converts 15 dp to pixels for the screen density; on a 2.0-density screen this gives 30
        // px.
        int startMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startMArginFirst, resources.getDisplayMetrics());
        int endMarginPx = 0;
        setTabMargins(tabLayout, startMarginPx, endMarginPx);

        addTicketButton.setVisibility(View.VISIBLE);

        hideProgress();

        // Listen for tab changes
        setupPageListener();

        // Open tab based on intent
        selectTabFromIntent();
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored first because the title and tooltip updates below branch on it.
                currentTabIndex = position;

                Log.v("not_refresh_data", "Tab Changed:" + currentTabIndex);
                updateTabTitles();


                // Runs after updateTabTitles, which shows the switch on page 1; this may hide the
                // switch again in favour of the one-time tooltip.
                if (currentTabIndex == 1) {
                    updateTooltipVisibility();
                }

                // Sends the toggle event for the new page, clears the pending-switch and refresh
                // flags, and marks the next load as a first load.
                resetState();

            }

        });


    }

    private void onCreatedByMeToggled(View view) {

        // Does nothing when the community tab is disabled. Otherwise the community page is
        // refetched, whichever adapter index it holds.
        if (communityFragment != null) {
            createdByMe = createdByMeSwitch.isChecked();
            createdByMeChanged = true;
            ComplaintsFragment fragment = communityFragment;
            fragment.setTabIndex();


            // Refetches with the current filterApplied, so with "All" selected the second argument
            // is false.
            fragment.getTicketList(filterId, filterApplied, createdByMe);
            DoorUtilities.getInstance().logEventName("helpdesk_filter");
        }
    }

    public void updateTooltipVisibility() {
        // The preference stays false until markCreatedByMeTooltipSeen stores true, so the tooltip
        // replaces the switch on every visit to page 1 until then.
        if (!PreferenceStore.getInstance().getBoolean(this, "enableCreatedByMeTooltip", false)) {
            createdByMeSwitch.setVisibility(View.GONE);
            tooltipLayout.setVisibility(View.VISIBLE);

            // Posted so the tooltip is shown only after the layout that was just made visible has
            // been laid out and has a size to anchor to.
            tooltipLayout.post(() -> showCreatedByMeTooltip());
        } else {
            createdByMeSwitch.setVisibility(View.VISIBLE);
            tooltipLayout.setVisibility(View.GONE);
        }
    }

    private void showCreatedByMeTooltip() {
        String text = getResources().getString(R.string.enable_toggle);

        TooltipCompat.setTooltipText(tooltipLayout, text);
        tooltipHelper.setText(text);
        tooltipHelper.setAutoDismiss(true);
        tooltipHelper.show(tooltipLayout);
    }

    /**
     * Fills personalCount and communityCount into formatted string resources on both tabs,
     * whichever page is current; only the handling of the switch and tooltip differs between the
     * branches.
     */
    public void updateTabTitles() {
        if (currentTabIndex == 0) {
            // Implementation for tab 1
            tabLayout.getTabAt(0).setText(String.format(getString(R.string.personal_with_number), personalCount));
            tabLayout.getTabAt(1).setText(String.format(getString(R.string.community_with_number), communityCount));
            createdByMeSwitch.setVisibility(View.GONE);
            tooltipLayout.setVisibility(View.GONE);
            // Dismissed so a tooltip shown on page 1 does not stay on screen over page 0.
            tooltipHelper.dismiss();
        } else if (currentTabIndex == 1) {
            // Implementation for tab 2
            tabLayout.getTabAt(0).setText(String.format(getString(R.string.personal_with_number), personalCount));
            tabLayout.getTabAt(1).setText(String.format(getString(R.string.community_with_number), communityCount));

            createdByMeSwitch.setVisibility(View.VISIBLE);
        }
    }

    public void markCreatedByMeTooltipSeen() {
        // Records the tooltip as seen only while page 1 is current; a call at any other time does
        // nothing.
        if (currentTabIndex == 1) {
            PreferenceStore.getInstance().saveValue(this, "enableCreatedByMeTooltip", true);
            createdByMeSwitch.setVisibility(View.VISIBLE);
            tooltipLayout.setVisibility(View.GONE);
        }
    }

    public void setTabMargins(TabLayout tabLayout, int startMarginPx, int endMarginPx) {
        // The TabLayout's first child is the strip that holds one view per tab; if it is not a
        // ViewGroup, nothing is changed.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripViewGroup = (ViewGroup) tabStrip;
            int childCount = tabStripViewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripViewGroup.getChildAt(i);

                // Zero minimum width and zero horizontal padding make each tab as wide as its
                // label, so only the margins below add space.
                tabView.setMinimumWidth(0);
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());

                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();

                    // With the values from setupTabs (start 30 px and end 0 on a 2.0-density
                    // screen) and two tabs, the first tab gets 30 px before it and the second gets
                    // 30 px after it, with no gap between them. A single tab takes only this first
                    // branch.
                    if (i == 0) {
                        // First tab - start margin on the leading side
                        setMargins(layoutParams, startMarginPx, endMarginPx);
                    } else if (i == childCount - 1) {
                        // Last tab - start margin on the trailing side
                        setMargins(layoutParams, endMarginPx, startMarginPx);
                    } else {
                        // Middle tabs - end margin on both sides
                        setMargins(layoutParams, endMarginPx, endMarginPx);
                    }
                }
            }
            // Margin changes made on existing layout params take effect only after a new layout
            // pass.
            tabLayout.requestLayout();
        }
    }

    private void setMargins(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        layoutParams.setMarginStart(start);
        layoutParams.setMarginEnd(end);
    }

    private void resetState() {

        // Reports the page just selected, because currentTabIndex was updated before this call.
        trackToggleEvent();

        tabSwitchPending = false;
        refreshNeeded = false;

        resetFilterState();

    }




    //**************************************************CLICK AND  FILTER METHODS HERE******************************************************************************************//


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) { //back
            finish();
        } else if (id == R.id.filter_button) {
            showFilterMenu(v);
        } else if (id == R.id.add_ticket_button) {
            DoorUtilities.getInstance().logEventAsync("Ticketing", "AddTicket", new HashMap<>());
            // The result arrives in onActivityResult with this request code and is forwarded to
            // the fragments.
            startActivityForResult(new Intent(this, CreateTicketActivity.class), createTicketRequestCode);
        }
    }



    private void showFilterMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // The menu lists the filters' display names in the map's iteration order.
        Map<String, FilterNames> filters = DoorUtilities.getInstance().getComplaintFilters();

        for (FilterNames filter : filters.values()) {
            popup.getMenu().add(filter.getDisplay_name());
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem clickedItem) {

                selectedFilter = clickedItem.getTitle().toString();
                // The clicked title is used as the map key, so this relies on the map being keyed
                // by display name.
                filterId = filters.get(selectedFilter).getId();

                filterApplied = true;

                if (communityFragment != null)
                    communityFragment.setTabIndex();

                // "All", in any letter case, clears filterId and filterApplied and undoes the
                // assignments above.
                if (selectedFilter.equalsIgnoreCase("All")) {
                    filterId = "";
                    filterApplied = false;
                }

                filterLabel.setText(selectedFilter);
                dataLoaded = false;
                tabSwitchPending = false;
                firstLoad = true;

                // Each enabled page refetches with the new filter; the second argument here is
                // true even when "All" was chosen.
                if (!commaplide && !permonalcomplaintdisable) {

                    ComplaintsFragment fragment = (ComplaintsFragment) pagerAdapter.getFragments().get(0);
                    if (personalFragment != null)
                        personalFragment.getTicketList(filterId, true, createdByMe);
                    fragment = (ComplaintsFragment) pagerAdapter.getFragments().get(1);
                    if (communityFragment != null)
                        communityFragment.getTicketList(filterId, true, createdByMe);
                } else {

                    // With one page disabled, only the remaining fragment refetches; with both
                    // disabled, nothing is fetched.
                    if (!permonalcomplaintdisable) {
                        ComplaintsFragment fragment = (ComplaintsFragment) pagerAdapter.getFragments().get(0);
                        if (personalFragment != null)
                            personalFragment.getTicketList(filterId, true, createdByMe);
                    }

                    if (!commaplide) {
                        ComplaintsFragment fragment = (ComplaintsFragment) pagerAdapter.getFragments().get(0);
                        if (communityFragment != null)
                            communityFragment.getTicketList(filterId, true, createdByMe);

                    }
                }

                // For example, choosing a filter shown as "All" sends the event name "Filter -
                // All".
                trackFilterEvent("Filter - " + selectedFilter);

                // Returning true marks the menu click as handled.
                return true;
            }


        });

        popup.show();
    }

    private void readTicketIdFromIntent() {

        Intent intent = getIntent();
        // Both extras are required; a ticketId without a "deeplink" extra is ignored.
        if (intent.hasExtra("deeplink") && intent.hasExtra("ticketId")) {
            Log.v("notification_check", "deeplink:" + intent.getStringExtra("deeplink") + " ticketId:" + intent.getStringExtra("ticketId"));
            pendingTicketId = intent.getStringExtra("ticketId");
        }

    }

    private void openPendingTicket() {

        if (!TextUtils.isEmpty(pendingTicketId)) {

            ComplaintsFragment fragment = (ComplaintsFragment) pagerAdapter.getFragments().get(0);
            // Only the personal fragment is asked to open the ticket, so no ticket opens when the
            // personal page is disabled.
            if (personalFragment != null) {
                personalFragment.getTicketDetails(pendingTicketId, true);

                Log.e("jdoe", "ticket id " + pendingTicketId);
            }

        }
    }

    /**
     * Leaves filterId and the selected filter untouched and resets only the load flags.
     */
    private void resetFilterState() {
        tabSwitchPending = false;
        dataLoaded = false;
        firstLoad = true;
    }

    /**
     * Called at the end of setupTabs, after the adapter and page listener are set, so moving to
     * page 1 fires onPageSelected just as a swipe would. feature_name is matched
     * case-insensitively, and any other value keeps page 0.
     */
    private void selectTabFromIntent() {

        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("feature_name")) {
            return; // nothing to handle
        }

        String featureName = intent.getStringExtra("feature_name");

        if (viewPager == null) {
            return;
        }

        if ("PERSONAL_COMPLAINTS".equalsIgnoreCase(featureName)) {

            viewPager.setCurrentItem(0); // Personal tab
        } else if ("COMMUNITY_COMPLAINTS".equalsIgnoreCase(featureName)) {

            viewPager.setCurrentItem(1); // Community tab
        }
    }


    //**************************************************ADAPTER STARTED******************************************************************************************//

    class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        /**
         * fragments and titles are parallel lists that addFragment keeps the same length; index i
         * in each describes the same page.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupTabs rather than building a new one.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These labels show until updateTabTitles replaces them with labels that carry counts.
            return titles.get(position);
        }
    }
    //**************************************************ADAPTER ENDED******************************************************************************************//


    // returns screen name to track analytics
    @Override
    public String getActivityName() {
        return "NewComplaintsActivity";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("on_activity_res", "New complaint::" + requestCode);

        // A newly created ticket is only logged here; the result still reaches the fragments
        // below.
        if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("new_ticket_created")) {

            Log.e("on_activity_res", "new ticket created, refresh list");
        }

        // Forwards the result to every fragment the support manager holds, so a fragment can react
        // to a request the activity launched.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void trackFilterEvent(String screenName) {
        // Both pages send the same event name, and the index only controls the extra verbose log;
        // any other index sends nothing.
        if (currentTabIndex == 0) { // personal tab
            Log.v("sending_events_info", "Filter currentIndex:" + currentTabIndex + screenName);
            DoorUtilities.getInstance().logEventAsync
                    ("Ticketing", screenName, new HashMap<>());
        } else if (currentTabIndex == 1) { // community tab

            DoorUtilities.getInstance().logEventAsync("Ticketing", screenName, new HashMap<>());
        }

    }

    public void trackToggleEvent() {
        // Called from resetState on each page selection, so each switch sends one
        // "Toggle-personal" or "Toggle-community" event.
        if (currentTabIndex == 0) { // personal tab
            DoorUtilities.getInstance().logEventAsync("Ticketing", "Toggle-personal", new HashMap<>());
        } else if (currentTabIndex == 1) { // community tab
            Log.v("sending_events_info", "currentIndex:" + currentTabIndex + "Toggle community");

            DoorUtilities.getInstance().logEventAsync("Ticketing", "Toggle-community", new HashMap<>());
        }
    }
}
