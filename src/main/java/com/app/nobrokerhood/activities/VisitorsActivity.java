/*
 * Shows an apartment's visitors in pager tabs: Current, Expected, Packages (only when the
 * pref_manage_courier preference is on), Past and Denied. When launched with a bundle_key extra it
 * shows only Current. onCreate reads the intent extras, builds the title, tabs and search view,
 * picks the starting page and calls loadVisitors. loadVisitors fetches one VisitorWrapper and
 * feeds it to the current, past and denied fragments, while the expected fragment runs its own
 * request. Search typing, GENERAL events, dialog dismissal and result code 300 all reload through
 * loadVisitors, which reads the shared bundleMode and searchQuery state.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.features.preapprovalbanner.PreApprovalBannerActivity;
import com.app.nobrokerhood.fragments.CollectCourierFragment;
import com.app.nobrokerhood.fragments.CurrentVisitorsFragment;
import com.app.nobrokerhood.fragments.InviteGuestFragment;
import com.app.nobrokerhood.fragments.PastVisitorFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.fragments.UpcomingVisitorFragment;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.models.ReviewList;
import com.app.nobrokerhood.models.VisitorWrapper;
import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapters.SuperFragmentPagerAdapter;
import ClickListeners.ApiCallback;
import app.di.VerifyDismissListener;
import prefs.PreferenceStore;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * OnClickListener handles the search and back buttons; VerifyDismissListener's onDismiss reloads
 * the unfiltered visitor list.
 */
public class VisitorsActivity extends PromotionBaseActivity implements View.OnClickListener, VerifyDismissListener {
    /**
     * True while the search field replaces the title; it decides whether the back button leaves
     * search mode or finishes the activity.
     */
    private boolean searchModeActive;
    private TextView titleView;
    /**
     * Assigned in initTabs; the page selection later in onCreate depends on initTabs having run
     * first.
     */
    ViewPager viewPager;
    /**
     * Contacts for the invite-guest flow; showInviteGuestFragment resets it to hold only
     * selectedContact, if one is set.
     */
    public ArrayList<Contact> inviteContacts = new ArrayList<>();
    public Contact selectedContact = null;
    /**
     * Last response whose sts was 1; other statuses and errors leave the previous value in place.
     */
    public VisitorWrapper visitorWrapper;
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to SearchView's default behaviour; filtering
            // already happened as the text changed.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            AppLogger.debug("Tomas", "onQueryTextChange: " + newText.toString().trim());
            // Stored so that onMessageEvent reloads with the same filter the user typed.
            searchQuery = newText;
            // Every text change sends a request. The text is URL-encoded because loadVisitors
            // appends it to the query string unchanged. Clearing the field gives an empty string,
            // which loads the unfiltered first page.
            loadVisitors(URLEncoder.encode(newText));
            // The courier fragment receives the raw, unencoded text.
            refreshCourierData(newText);
            return true;
        }
    };
    /**
     * Receives date ranges in onActivityResult; while it is null, returned dates are dropped.
     */
    public DateRangeListener dateRangeListener;
    ImageView backButton;
    private ImageView searchIconView;
    private TabLayout tabLayout;
    private SearchView searchView;
    private UpcomingVisitorFragment upcomingVisitorFragment;
    private CurrentVisitorsFragment currentVisitorsFragment;
    private PastVisitorFragment pastVisitorFragment;
    private PastVisitorFragment deniedVisitorFragment;
    /**
     * Created in every mode but paged only when the courier preference is on and bundleMode is
     * false; refreshCourierData checks both before using it.
     */
    private CollectCourierFragment collectCourierFragment;
    /**
     * Host for the invite-guest fragment, shown by showInviteGuestFragment and hidden by
     * hideFragmentContainer.
     */
    public FrameLayout fragmentContainer;
    private String screenName;
    /**
     * Page index kept as text, taken from the "tab" extra or from the screen mapping; it must
     * parse as an integer in onCreate.
     */
    String tabIndex = "";
    /**
     * Starts empty, so GENERAL events reload the unfiltered list until the user types.
     */
    private String searchQuery = "";
    /**
     * Taken from the visitor_id extra and handed to the expected-visitors fragment in initTabs.
     */
    private String visitId = "";
    /**
     * Taken from the feature_name extra; selects the start page before tabIndex is applied.
     */
    private String featureName;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_visitors_new;
    }

    @Override
    public String getActivityName() {
        return "VisitorsActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 reloads the unfiltered list. The date forwarding below runs for any request
        // code that returns data.
        if (requestCode == 300) {
            loadVisitors(null);
        }

        if (data != null) {
            if (dateRangeListener != null) {
                // Extras A, START_DATE and END_DATE become the listener's days, startDate and
                // endDate; an absent extra arrives as null.
                dateRangeListener.updateDate(data.getStringExtra("A"), data.getStringExtra("START_DATE"), data.getStringExtra("END_DATE"));
                AppLogger.debug("Tomas", "onActivityResult: " + data.getStringExtra("A") + " " + data.getStringExtra("START_DATE") + " " + data.getStringExtra("END_DATE"));
            }
        }
    }

    private boolean bundleMode = false; // set when opened with the bundle_key extra

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Entering search: the icon and title are hidden, the search field is shown and
                // focused, and the keyboard is toggled.
                searchIconView.setVisibility(View.GONE);

                DoorUtilities.getInstance().logEventAsync("Visitors", "SearchVisitor", new HashMap<>());
                searchView.requestFocus();
                searchModeActive = true;
                searchView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                DoorUtilities.getInstance().toggleKeyboard(this);
                break;
            case R.id.back_button:
                if (searchModeActive) {
                    searchIconView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    searchModeActive = false;
                    // Setting an empty query fires onQueryTextChange with an empty string, which
                    // reloads the unfiltered list and refreshes the courier data.
                    searchView.setQuery("", true);
                    searchView.clearFocus();
                } else {
                    // Outside search mode the back button closes the screen.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            searchView = findViewById(R.id.searchView);
            searchIconView = findViewById(R.id.search_btn);
            searchIconView.setOnClickListener(this);
            searchIconView.setColorFilter(ContextCompat.getColor(this, R.color.dooricontint));
            fragmentContainer = findViewById(R.id.fragment_container);
            // bundleMode and visitId must be set before initTabs, which uses them to choose the
            // tabs and to seed the expected-visitors fragment.
            if (getIntent() != null && getIntent().hasExtra("bundle_key")) {
                bundleMode = true;
            }
            if (getIntent() != null && getIntent().hasExtra("visitor_id")) {
                visitId = getIntent().getStringExtra("visitor_id");
            }
            initTitle();

            // initTabs creates tabLayout, viewPager and the fragments; updateCourierTab and the
            // page selection below depend on them.
            initTabs();
            initSearchView();
            updateCourierTab();

            // Paired with setPreferences(null) in onDestroy.
            AppState.INSTANCE.setPreferences(this);
            AppLogger.debug("Marta", "VisitorsActivity onCreate --- " + getIntent().getStringExtra("tab"));

            Intent intent = getIntent();
            if (intent != null) {
                tabIndex = getIntent().getStringExtra("tab");
                screenName = getIntent().getStringExtra("screen");
                // With the courier preference on, the tabs are Current 0, Expected 1, Packages 2,
                // Past 3 and Denied 4, so VISITOR_PAST maps to "3". With it off there is no
                // Packages tab and Past is "2".
                if ("VISITOR_PAST".equalsIgnoreCase(screenName)) {
                    if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false))
                        tabIndex = "3";
                    else
                        tabIndex = "2";
                }
                // The same shift applies to Denied: index 4 with the Packages tab and 3 without
                // it.
                if ("VISITOR_DENIED".equalsIgnoreCase(screenName)) {
                    if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false))
                        tabIndex = "4";
                    else
                        tabIndex = "3";
                }

                // open the pre-approval banner when requested
                if (intent.hasExtra("toOpenPreApprovalBanner") && intent.getBooleanExtra("toOpenPreApprovalBanner", false)) {

                    // Opens the pre-approval banner on top of this screen and forwards the type
                    // and company extras only when they are present.
                    Intent intent1 = new Intent(VisitorsActivity.this, PreApprovalBannerActivity.class);
                    if (intent.hasExtra("type")) {
                        intent1.putExtra("type", intent.getStringExtra("type"));
                    }
                    if (intent.hasExtra("company")) {
                        intent1.putExtra("company", intent.getStringExtra("company"));
                    }
                    startActivity(intent1);
                }
            }

            if (intent.hasExtra("feature_name"))
                featureName = intent.getStringExtra("feature_name");

            // featureName uses the same index shift. COURIER_MANAGE selects page 2 only when the
            // Packages tab exists; otherwise the page stays unchanged.
            if ("CURRENT".equalsIgnoreCase(featureName)) {
                viewPager.setCurrentItem(0);
            } else if ("EXPECTED".equalsIgnoreCase(featureName)) {
                viewPager.setCurrentItem(1);
            } else if ("PAST".equalsIgnoreCase(featureName)) {
                if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false)) {
                    viewPager.setCurrentItem(3);
                } else {
                    viewPager.setCurrentItem(2);
                }
            } else if ("DENIED".equalsIgnoreCase(featureName)) {
                if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false)) {
                    viewPager.setCurrentItem(4);
                } else {
                    viewPager.setCurrentItem(3);
                }
            } else if ("COURIER_MANAGE".equalsIgnoreCase(featureName)) {
                if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false)) {
                    viewPager.setCurrentItem(2);
                }
            }

            // Runs after featureName, so a non-empty tab or screen mapping wins. Example: tab "1"
            // opens Expected. A non-numeric value makes parseInt throw, and the catch then skips
            // loading.
            if (!TextUtils.isEmpty(tabIndex)) {
                viewPager.setCurrentItem(Integer.parseInt(tabIndex));
            }

            // A null search loads the first page of five visitors behind a loader dialog.
            loadVisitors(null);

            DoorUtilities.getInstance().refreshVisitorsDefault();
        } catch (Exception e) {
            // Any failure during setup is logged, and the rest of onCreate is skipped.
            AppLogger.error(e);
        }
    }

    private void updateCourierTab() {
        try {
            // The count shown on the Packages badge comes from AppState.getPageIndex().
            int courierCount = AppState.INSTANCE.getPageIndex();
            // The badge shows only when the preference is on, tab 2's text is "Packages" and the
            // count is above zero. The text check confirms that index 2 really is the Packages
            // tab.
            if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false) && tabLayout.getTabAt(2).getText().toString().equalsIgnoreCase("Packages") && courierCount > 0) {
                tabLayout.getTabAt(2).getOrCreateBadge().setNumber(courierCount);
                tabLayout.getTabAt(2).getOrCreateBadge().setBackgroundColor(ContextCompat.getColor(VisitorsActivity.this, R.color.blue_new));
                tabLayout.getTabAt(2).getOrCreateBadge().setBadgeTextColor(ContextCompat.getColor(VisitorsActivity.this, R.color.white));
                tabLayout.getTabAt(2).getOrCreateBadge().setVisible(true);
            } else {
                // In every other case the badge on tab 2 is hidden, so an earlier count does not
                // linger.
                tabLayout.getTabAt(2).getOrCreateBadge().setVisible(false);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    private void refreshCourierData(String newText) {
        try {
            // Skipped in bundle mode, where the courier page is never added, and when the courier
            // preference is off.
            if (!bundleMode && collectCourierFragment != null && PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false)) {
                // Clears the fragment's state before asking it for courier data that matches the
                // new text.
                collectCourierFragment.resetState();
                collectCourierFragment.getCourierData(newText);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.heading_text);
        // The default heading; a title extra replaces it.
        titleView.setText("My Visitors");
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        }
    }

    private void initSearchView() {
        ImageView icon = searchView.findViewById(R.id.search_mag_icon);
        // The magnifier icon is tinted with MULTIPLY, which blends the colour with the icon's own
        // pixels.
        icon.setColorFilter(ContextCompat.getColor(this, R.color.dooricontint), PorterDuff.Mode.MULTIPLY);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        ImageView cancel_btn = searchView.findViewById(R.id.search_close_btn);
        cancel_btn.setColorFilter(ContextCompat.getColor(this, R.color.dooricontint));
        ((ViewGroup) cancel_btn.getParent()).removeView(cancel_btn);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        searchView.setQueryHint("Enter Name");
        searchView.setOnQueryTextListener(queryTextListener);
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        // Current is always the first tab. In bundle mode it is the only tab and the only page.
        tabLayout.addTab(tabLayout.newTab().setText("Current"));

        // Tabs here and fragments below are added under the same conditions and in the same order,
        // so tab i matches page i.
        if (!bundleMode) {
            tabLayout.addTab(tabLayout.newTab().setText("Expected"));
            if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false))
                tabLayout.addTab(tabLayout.newTab().setText("Packages"));
            tabLayout.addTab(tabLayout.newTab().setText("Past"));
            tabLayout.addTab(tabLayout.newTab().setText("Denied"));
        }
        // All five fragments are created even in bundle mode, so these fields are non-null after
        // initTabs; only the ones added to fragmentList are paged.
        currentVisitorsFragment = new CurrentVisitorsFragment();
        upcomingVisitorFragment = new UpcomingVisitorFragment();
        upcomingVisitorFragment.setVisitId(visitId);
        pastVisitorFragment = new PastVisitorFragment();
        deniedVisitorFragment = new PastVisitorFragment();
        collectCourierFragment = new CollectCourierFragment();

        List<SuperFragment> fragmentList = new ArrayList<>();
        fragmentList.add(currentVisitorsFragment);
        if (!bundleMode) {
            fragmentList.add(upcomingVisitorFragment);
            if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "pref_manage_courier", false))
                fragmentList.add(collectCourierFragment);
            fragmentList.add(pastVisitorFragment);
            fragmentList.add(deniedVisitorFragment);
        }
        viewPager = findViewById(R.id.viewPager);
        // There are at most five pages, so a limit of 5 keeps every page's fragment alive while
        // tabs change, and loadVisitors can feed them all.
        viewPager.setOffscreenPageLimit(5);
        // The page count passed to the adapter is the tab count, which matches fragmentList's size
        // because of the shared conditions.
        SuperFragmentPagerAdapter adapter = new SuperFragmentPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), fragmentList);
        viewPager.setAdapter(adapter);
        // Swiping moves the tab indicator; the tab listener below moves the pager when a tab is
        // tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Positions 0 to 3 each log an analytics event; position 4 logs none.
                if (tab.getPosition() == 0) {
                    DoorUtilities.getInstance().logEventAsync("Visitors", "CurrentVisitors", new HashMap<>());
                } else if (tab.getPosition() == 1) {
                    DoorUtilities.getInstance().logEventAsync("Visitors", "ExpectedVisitors", new HashMap<>());
                } else if (tab.getPosition() == 2) {
                    DoorUtilities.getInstance().logEventAsync("Visitors", "PastVisitors", new HashMap<>());
                } else if (tab.getPosition() == 3) {
                    DoorUtilities.getInstance().logEventAsync("Visitors", "DeniedVisitors", new HashMap<>());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        Intent intent = getIntent();
        // The bundleTitleKey extra opens page 1 when it is true.
        if (intent != null && intent.hasExtra("bundleTitleKey") && intent.getBooleanExtra("bundleTitleKey", false))
            viewPager.setCurrentItem(1);

        // Hides the tab strip under the same bundle_key condition that sets bundleMode.
        if (intent != null && intent.hasExtra("bundle_key"))
            tabLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's setPreferences(this) by passing null.
        AppState.INSTANCE.setPreferences(null);
    }

    /**
     * MAIN delivery lets the handler reach the fragments' views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent event) {
        // Only events whose key equals GENERAL, ignoring case, trigger a reload, and the reload
        // reuses the current search text.
        if (event != null && event.getKey() != null && event.getKey().equalsIgnoreCase("GENERAL")) {
            loadVisitors(searchQuery);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Dismisses any open popup menu of the current, past and upcoming adapters; each step
            // checks the fragment, adapter and menu for null first.
            if (null != currentVisitorsFragment && null != currentVisitorsFragment.getRecyclerViewAdapter() && null != currentVisitorsFragment.getRecyclerViewAdapter().getPopupMenu()) {
                currentVisitorsFragment.getRecyclerViewAdapter().getPopupMenu().dismiss();
            }
            if (null != pastVisitorFragment && null != pastVisitorFragment.getRecyclerViewAdapter() && null != pastVisitorFragment.getRecyclerViewAdapter().getPopupMenu()) {
                pastVisitorFragment.getRecyclerViewAdapter().getPopupMenu().dismiss();
            }
            if (null != upcomingVisitorFragment && null != upcomingVisitorFragment.getRecyclerViewAdapter() && null != upcomingVisitorFragment.getRecyclerViewAdapter().getPopupMenu()) {
                upcomingVisitorFragment.getRecyclerViewAdapter().getPopupMenu().dismiss();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(getTAG(), getTAG());
        if (!AppState.INSTANCE.isPremium()) {
            AppState.INSTANCE.setPremium(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped do not reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss() {
        // Reloads the unfiltered list once a VerifyDismissListener dialog is dismissed.
        loadVisitors(null);
    }

    public void refreshExpectedVisitors(String search) {
        // Expected visitors come from the upcoming fragment's own request, tagged expectedRefresh,
        // not from the VisitorWrapper.
        if (upcomingVisitorFragment != null)
            upcomingVisitorFragment.getExpectedVisitors("expectedRefresh", search);
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public ArrayList<Contact> getInviteContacts() {
        return inviteContacts;
    }

    public void loadVisitors(String search) {
        try {
            ApiCallback apiCallback = new ApiCallback<VisitorWrapper>() {

                @Override
                public void onSuccess(VisitorWrapper visitorWrapper) {
                    // sts 1 is success: the wrapper is stored and distributed. sts 0 clears the
                    // COLLECT_GATE preference and shows the server message. Other values change
                    // nothing.
                    if (visitorWrapper.getSts() == 1) {
                        VisitorsActivity.this.visitorWrapper = visitorWrapper;
                        try {
                            // Past and denied are not paged in bundle mode, so only the current
                            // list is fed there. Both receive the same wrapper and differ by the
                            // "past" or "denied" argument.
                            if (!bundleMode) {
                                pastVisitorFragment.getData(visitorWrapper, "past");
                                deniedVisitorFragment.getData(visitorWrapper, "denied");
                            }
                            currentVisitorsFragment.getData(visitorWrapper);
                            refreshExpectedVisitors(search);
                            // Expired visit ratings are cached in AppState by identifier; a
                            // repeated identifier overwrites the earlier entry.
                            for (ReviewList reviewList : visitorWrapper.getData().getExpiredVisitRatings()) {
                                AppState.INSTANCE.getReviewMap().put(reviewList.getIdentifier(), reviewList);
                            }

                        } catch (Exception e) {
                            // This runs in the callback after loadVisitors has returned, so
                            // failures here are printed and never reach the outer catch.
                            e.printStackTrace();
                        }

                    } else if (visitorWrapper.getSts() == 0) {
                        PreferenceStore.getInstance().putString(DoorAppController.getInstance(), "COLLECT_GATE", "");
                        DoorUtilities.getInstance().showToast(visitorWrapper.getMsg(), VisitorsActivity.this);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                }
            };

            // A request needs the controller and a current apartment with an id. Otherwise the
            // method falls through, logs the "apartment id is null" throwable and sends nothing.
            if (DoorAppController.getInstance() != null && AppState.INSTANCE.getCurrentApartment() != null && AppState.INSTANCE.getCurrentApartment().getId() != null) {
                String vistorUrl;
                // Example: with no search the URL ends in apartmentId=<id>&pageSize=5&page=1. With
                // search "abc" it ends in &query=abc and carries no paging parameters.
                if (TextUtils.isEmpty(search)) {
                    vistorUrl = "api/v2/secured/visit/all?apartmentId=" + AppState.INSTANCE.getCurrentApartment().getId() + "&pageSize=5&page=1";
                } else {
                    vistorUrl = "api/v2/secured/visit/all?apartmentId=" + AppState.INSTANCE.getCurrentApartment().getId() + "&query=" + search;
                }
                // 0 is the request method argument
                ApiRequest apiRequest = new ApiRequest(ApiUrls.BASE_URL + vistorUrl, new HashMap<>(), Request.Method.GET, apiCallback, VisitorWrapper.class);
                // Filtered loads run without a dialog; the unfiltered load shows "Please wait..."
                // through the fragment manager.
                if (!TextUtils.isEmpty(search)) {
                    apiRequest.execute();
                } else {
                    apiRequest.executeWithLoader("Please wait...", getSupportFragmentManager());
                }
                // Returning here skips the error log below.
                return;
            }

            Throwable throwable = new Throwable("apartment id is null");
            AppLogger.error(throwable);
        } catch (Exception e) {
            AppLogger.error(e);
        }

    }


    public void hideFragmentContainer() {
        // Hides the invite container again; showInviteGuestFragment is the only place that makes
        // it visible.
        fragmentContainer.setVisibility(View.GONE);
    }

    public void showInviteGuestFragment(InviteGuestFragment inviteGuestFragment) {
        // The list is reset on every call, so it holds selectedContact alone, or nothing when
        // selectedContact is null.
        inviteContacts.clear();
        if (null != selectedContact) {
            inviteContacts.add(selectedContact);
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        // The fragment replaces whatever is in fragment_container and is added to the back stack,
        // so Back pops it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, inviteGuestFragment).addToBackStack("inviteGuestFragment").commit();
    }

    /**
     * Implemented outside this class and set through the public dateRangeListener field; it
     * receives the three result extras read in onActivityResult.
     */
    public interface DateRangeListener {
        void updateDate(String days, String startDate, String endDate);
    }

}
