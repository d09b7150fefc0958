/*
 * Hosts the signed-in home screen: one fragment per bottom-nav tab is swapped into a single
 * container, under a top bar showing the selected flat, beside a drawer and a quick-actions
 * button. onCreate wires the views, gives HomeViewModel the society, user and flat ids, then
 * requests the nav config, home tiles and society features. The tab list arrives later as
 * LiveData, and buildBottomNavigation turns it into menu items whose ids are their positions. The
 * view model's selected-item LiveData drives openTab, which shows either a web tab or a native tab
 * through showTab. Both paths record selectedTab and activeTab. Deeplinks, short-url callbacks and
 * other screens reach tabs through showScreen.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.ApprovalPendingFragment;
import com.app.nobrokerhood.fragments.ChatFragment;
import com.app.nobrokerhood.fragments.HybridWebFragment;
import com.app.nobrokerhood.fragments.MoreFragmentNew;
import com.app.nobrokerhood.fragments.ProfileDetail;
import com.app.nobrokerhood.models.BottomNavConfigItem;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.ShortUrlNoticeResponse;
import com.app.nobrokerhood.models.ShortUrlResponse;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.SocietyFeature;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.newnobrokerhood.nps.NPSActivity;
import com.app.nobrokerhood.viewmodels.HomeViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import api.ApiRepository;
import app.carousel.HomeGridMenuFragmentV2;
import app.deeplink.HomeAction;
import app.deeplink2.DeeplinkRouter;
import app.forum.ForumFragment;
import app.homemenu.HomeMenuDialogFragment;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.PreferenceStore;
import kotlin.Unit;
import listeners.ActionListener;
import listeners.ActivityCallbacks;

/**
 * The home screen: a top bar with the selected flat, the tab named by the bottom navigation (home
 * grid, community, chats, profile, more), a drawer with the user and the quick-actions button.
 * Tabs come from the bottom-nav config and the society's features.
 */
public class HomeActivity extends HomeActivityBase implements ApiRepository.ResultCallback, ActivityCallbacks, ActionListener {

    public static final String logTag = "HomeActivity";
    public static boolean isActive = false;

    /**
     * The tab now in the container; written on every switch and read by onAction.
     */
    public String activeTab;
    public String pollId;
    /**
     * Starts as HOME so that the first menu build checks the home item.
     */
    public String selectedTab = "HOME";
    public String featureName;
    public BottomNavigationView bottomNavigationView;

    private HomeViewModel homeViewModel;
    private DrawerLayout drawerLayout;
    private View topBar;
    private TextView titleText;
    private View fab;
    private Uri imageUri;
    /**
     * Caches one fragment per tab name, so a revisited tab reuses its fragment instead of a new
     * one. Web tabs are cached under their name too, and showTab finds them there even though its
     * switch has no case for them.
     */
    private final Map<String, Fragment> tabFragments = new HashMap<>();
    private List<BottomNavConfigItem> navItems;

    @Override
    public String getActivityName() {
        return "HomeActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.home_drawer_layout);
        topBar = findViewById(R.id.home_top_bar);
        titleText = findViewById(R.id.home_title);
        fab = findViewById(R.id.home_fab);
        bottomNavigationView = findViewById(R.id.home_bottom_navigation);
        findViewById(R.id.home_menu_button).setOnClickListener(v -> toggleDrawer(true));
        // The lambda runs only on click, after homeViewModel is assigned below, so the order is
        // safe.
        fab.setOnClickListener(v -> homeViewModel.openFloatingMenu());
        // Returning true lets the item show as selected; the tab itself is opened by the observer
        // of the selected item, not here.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            homeViewModel.selectTab(item);
            return true;
        });

        // Scoped to this activity, so the same view model and its LiveData survive a rotation.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.setSocietyId(DoorUtilities.getInstance().getSocietyId(this));
        homeViewModel.setUserId(DoorUtilities.getInstance().getUserId(this));
        // The flat id is given only when a flat is selected; the view model otherwise keeps
        // whatever it had.
        if (DoorUtilities.getInstance().getSelectedApartment() != null) {
            homeViewModel.setApartmentId(DoorUtilities.getInstance().getSelectedApartment().getId());
        }
        // the flat that every screen after sign-in (or a cold start) works for
        AppState.INSTANCE.setCurrentApartment(DoorUtilities.getInstance().getSelectedApartment());
        // The quick-actions button shows only when the menu config enables it; updateFabVisibility
        // keeps that rule later.
        fab.setVisibility(app.homemenu.HomeMenuConfig.INSTANCE.isFabEnabled() ? View.VISIBLE : View.GONE);
        showUser();
        initObservers();
        homeViewModel.getBottomNavConfig();
        homeViewModel.getOldHomeTilesUpdatedData();
        fetchSocietyFeatures();
        // Home is shown at once from the cache or a new grid, before the nav config or features
        // have answered; they rebuild the bar afterwards.
        showTab("HOME");
        homeViewModel.fetchPendingSurvey();
        // signed in: the user is on the chat service too, so that calls to them ring
        new ApiRepository().registerCometChatUser();

        // A deeplink extra is handled by the router, which gets this activity as its navigator so
        // it can switch tabs here.
        String deeplink = getIntent() != null ? getIntent().getStringExtra("deeplink") : null;
        if (!TextUtils.isEmpty(deeplink)) {
            DeeplinkRouter router = new DeeplinkRouter(this, deeplink, getIntent());
            router.setNavigator(this);
            // a link for another flat or society first asks to switch to it
            router.switchSociety(getIntent().getStringExtra("societyId"), getIntent().getStringExtra("apartmentId"));
        }
        // a chat push opens its thread
        String chatThreadId = getIntent() != null ? getIntent().getStringExtra("chatThreadId") : null;
        if (!TextUtils.isEmpty(chatThreadId)) {
            // Only the thread key is set; ChatActivity gets the rest of the thread from it.
            ThreadDetails thread = new ThreadDetails();
            thread.setFirebaseKey(chatThreadId);
            startActivity(new Intent(this, ChatActivity.class).putExtra("user_details", thread));
        }
    }

    private void initObservers() {
        homeViewModel.getBottomNavItemsLive().observe(this, this::buildBottomNavigation);
        homeViewModel.getSelectedBottomNavItem().observe(this, item -> {
            if (item != null) {
                openTab(item);
            }
        });
        // The society config arrives after home is built from the stored or bundled one: build tabs and tiles again
        Long storedBefore = DoorUtilities.configStored.getValue();
        // LiveData hands its current value to a new observer at once; comparing with storedBefore
        // skips that first delivery, so only a later store triggers a rebuild.
        DoorUtilities.configStored.observe(this, stored -> {
            if (stored != null && !stored.equals(storedBefore)) {
                homeViewModel.getBottomNavConfig();
                homeViewModel.setShouldFetch(true);
                homeViewModel.getUpdatedData(true);
                fetchSocietyFeatures();
            }
        });
        homeViewModel.getFabLive().observe(this, actionData -> {
            // Showing a dialog after the state is saved throws, so a quick-actions event that
            // arrives then is dropped.
            if (actionData != null && !getSupportFragmentManager().isStateSaved()) {
                new HomeMenuDialogFragment().show(getSupportFragmentManager(), "HomeMenuDialogFragment");
            }
        });
        homeViewModel.getHomeActionLive().observe(this, action -> {
            // Only the NPS action is handled; every other home action is ignored here.
            if (action.getFirst() == HomeAction.SHOW_NPS_SHEET) {
                startActivity(new Intent(this, NPSActivity.class).putExtra("NPSData", action.getSecond()));
            }
        });
    }

    /** The selected flat in the top bar, the user in the drawer. */
    private void showUser() {
        // The title is "flat, society" (for example "A-101, Green Park"); if the flat, its
        // apartment or its society is missing, it stays empty.
        ResidentApartment selected = DoorUtilities.getInstance().getSelectedResidentApartment();
        String title = "";
        if (selected != null && selected.getApartment() != null && selected.getSociety() != null) {
            title = selected.getApartment().getName() + ", " + selected.getSociety().getName();
        }
        titleText.setText(title);
        ((TextView) findViewById(R.id.home_drawer_name)).setText(DoorUtilities.getInstance().getUserName(this));
        ((TextView) findViewById(R.id.home_drawer_flat)).setText(title);
    }

    /** The society's features decide which tabs show; they are kept for the rest of the app. */
    private void fetchSocietyFeatures() {
        // GETs the features for the current society and caches the whole response for other
        // screens. It then turns the forum and poll flags into the nav bar state. A feature type
        // that is absent counts as disabled, and if a type appears twice the last one wins.
        Map<String, Object> query = new HashMap<>();
        query.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        String url = ApiUrls.GET_SOC_FEATURES + DoorUtilities.getInstance().buildQueryString(query);
        new ApiRequest<>(url, new HashMap<>(), Request.Method.GET, new ApiCallback<SocietyFeatureWrapper>() {
            @Override
            public void onSuccess(SocietyFeatureWrapper response) {
                boolean forum = false;
                boolean poll = false;
                if (response != null && response.getData() != null) {
                    PreferenceStore.INSTANCE.saveCached(getApplicationContext(), "society_feature", response);
                    for (SocietyFeature feature : response.getData()) {
                        if ("FORUM_FEATURE".equalsIgnoreCase(feature.getFeatureType())) {
                            forum = feature.isEnable();
                        } else if ("POLL_FEATURE".equalsIgnoreCase(feature.getFeatureType())) {
                            poll = feature.isEnable();
                        }
                    }
                }
                // The fab flag comes from the menu config, not from the features response.
                homeViewModel.getBottomNavBarState(forum, poll, app.homemenu.HomeMenuConfig.INSTANCE.isFabEnabled());
                homeViewModel.getOldHomeTilesUpdatedData();
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
                // On failure, forum, poll and the fab are all off, so the bar falls back to tabs
                // that need none of them.
                homeViewModel.getBottomNavBarState(false, false, false);
            }
        }, SocietyFeatureWrapper.class).execute();
    }

    /**
     * Rebuilds the menu from scratch each time the list arrives. Each item's id and order are its
     * index, so showScreen can select by index.
     */
    private void buildBottomNavigation(List<BottomNavConfigItem> items) {
        navItems = items;
        Menu menu = bottomNavigationView.getMenu();
        menu.clear();
        for (int i = 0; i < items.size(); i++) {
            BottomNavConfigItem item = items.get(i);
            // A null title becomes an empty label rather than failing the add.
            MenuItem menuItem = menu.add(Menu.NONE, i, i, item.getTitle() == null ? "" : item.getTitle());
            if (item.getLocalUnselectedDrawable() != null) {
                menuItem.setIcon(item.getLocalUnselectedDrawable());
            }
            // built again when the society config arrives: the tab that shows stays the selected one
            if (selectedTab.equals(item.getEnum())) {
                menuItem.setChecked(true);
            }
        }
    }

    private void openTab(BottomNavConfigItem item) {
        // Any tab with a web url that is not one of the native names opens as a web page; native
        // tabs ignore their url.
        if (!TextUtils.isEmpty(item.getWebUrl()) && !isNativeTab(item.getEnum())) {
            showFragment(item.getEnum(), HybridWebFragment.getInstance(item.getWebUrl()));
            return;
        }
        showTab(item.getEnum());
    }

    /**
     * The names showTab can build itself, including the two aliases it maps.
     */
    private boolean isNativeTab(String tab) {
        return "HOME".equals(tab) || "MY_HOMES".equals(tab) || "FORUM".equals(tab) || "CHATS".equals(tab)
                || "PROFILE".equals(tab) || "MORE".equals(tab) || "SETTINGS".equals(tab);
    }

    /** Shows the tab of the given name (HOME, FORUM, CHATS, PROFILE, MORE); others are ignored. */
    private void showTab(String tab) {
        if (tab == null) {
            return;
        }
        // Aliases: MY_HOMES opens the home tab and SETTINGS opens the more tab.
        if ("MY_HOMES".equals(tab)) {
            tab = "HOME";
        } else if ("SETTINGS".equals(tab)) {
            tab = "MORE";
        }
        ResidentApartment pending = (ResidentApartment) DoorUtilities.getInstance().getPendingApproval(this);
        // The pending-approval card replaces the home grid while any flat awaits approval.
        if ("HOME".equals(tab) && pending != null) {
            // a flat that waits for the admin's approval: home is the card that reminds the admin
            Bundle args = new Bundle();
            args.putString("apartmentId", pending.getApartment().getId());
            args.putString("personId", DoorUtilities.getInstance().getPersonId(this));
            Fragment card = new ApprovalPendingFragment();
            card.setArguments(args);
            selectedTab = tab;
            activeTab = tab;
            // The card is not stored in tabFragments, so it is built again on each visit and never
            // reused once nothing is pending.
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, card, tab).commitAllowingStateLoss();
            return;
        }
        // A cached fragment wins over the switch, which builds only on a tab's first visit.
        Fragment fragment = tabFragments.get(tab);
        if (fragment == null) {
            switch (tab) {
                case "HOME":
                    HomeGridMenuFragmentV2 home = new HomeGridMenuFragmentV2();
                    home.setHandleGridClick(this);
                    fragment = home;
                    break;
                case "FORUM":
                    fragment = new ForumFragment();
                    break;
                case "CHATS":
                    fragment = new ChatFragment();
                    break;
                case "PROFILE":
                    fragment = new ProfileDetail();
                    break;
                case "MORE":
                    fragment = new MoreFragmentNew();
                    break;
                // An unknown name changes nothing: no fragment, no cache entry and the same
                // selected tab.
                default:
                    return;
            }
        }
        showFragment(tab, fragment);
    }

    private void showFragment(String tab, Fragment fragment) {
        // Both the cache and the tab fields are updated before the replace, so later lookups see
        // this tab as current.
        tabFragments.put(tab, fragment);
        selectedTab = tab;
        activeTab = tab;
        // commitAllowingStateLoss lets a switch requested after the state is saved go ahead
        // instead of throwing; such a switch may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, fragment, tab)
                .commitAllowingStateLoss();
    }

    /** Opens the named tab, e.g. from a web page or a deeplink. */
    public void showScreen(String screenName) {
        // A name that has a bar item is selected through the bar, so its icon and the view model
        // stay in step. For example, openLocalServices asks for SERVICES: with no such item,
        // showTab gets it and ignores it.
        int index = homeViewModel.getBottomNavIndex(screenName);
        if (index != -1 && index < bottomNavigationView.getMenu().size()) {
            bottomNavigationView.setSelectedItemId(index);
        } else {
            showTab(screenName);
        }
    }

    /**
     * Another entry to showScreen; the argument is a tab name.
     */
    public void openFragment(String fragmentCount) {
        showScreen(fragmentCount);
    }

    /**
     * Closing a screen shown in a tab returns to home.
     */
    public void closeCurrentFragment() {
        showScreen("HOME");
    }

    /**
     * So onAction("FORUM") while CHATS is showing stays on chats; any other action opens the tab
     * it names.
     */
    @Override
    public void onAction(String action) {
        // The chats deeplink names its tab in activeTab before it asks for the community tab.
        showScreen("FORUM".equals(action) && "CHATS".equals(activeTab) ? activeTab : action);
    }

    /** Called by the society switcher: selects that flat and reloads home for it. */
    public void onSocietySelected(String apartmentName, String societyId) {
        // The view model resolves the flat and calls back; the callback returns Unit.INSTANCE
        // because it is a Kotlin function called from Java. The ids, top bar, home data and
        // features are then all refreshed for the new society.
        homeViewModel.selectApartment(apartmentName, societyId, (residentApartment, isAdmin) -> {
            homeViewModel.setSocietyId(residentApartment.getSociety().getId());
            homeViewModel.setApartmentId(residentApartment.getApartment().getId());
            showUser();
            homeViewModel.setShouldFetch(true);
            homeViewModel.getUpdatedData(true);
            fetchSocietyFeatures();
            return Unit.INSTANCE;
        });
    }

    public void onHomePageLoaded() {
        // Marks home as loaded in the view model.
        homeViewModel.setHomeLoaded(true);
    }

    public void onNetworkAvailable() {
        // Forces a fresh fetch of home data once the network is back.
        homeViewModel.setShouldFetch(true);
        homeViewModel.getUpdatedData(true);
    }

    public void onFileUploaded(String url) {
        // The url is not used here: the user data is saved again and the drawer and top bar are
        // refreshed after it.
        DoorUtilities.getInstance().saveUserData(this, this::showUser);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void toggleDrawer(boolean open) {
        if (open) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void setToolbarVisible(boolean visible) {
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarVisible(boolean visible, boolean animate) {
        setToolbarVisible(visible);
    }

    public void setBottomBarVisible(boolean visible, boolean animate) {
        // The bottom bar appears or hides at once.
        bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideBottomNavigation(boolean hide) {
        // Inverts the flag: hide true hides the bar.
        setBottomBarVisible(!hide, false);
    }

    public void toggleFabState(boolean visible) {
        updateFabVisibility(visible, false);
    }

    public void updateFabVisibility(boolean visible, boolean animate) {
        // Visible only when both the caller asks for it and the menu config enables the fab;
        // otherwise it is GONE.
        fab.setVisibility(visible && app.homemenu.HomeMenuConfig.INSTANCE.isFabEnabled() ? View.VISIBLE : View.GONE);
    }

    public void hideQuickAction(boolean hide) {
        updateFabVisibility(!hide, false);
    }

    public void toggleQuickActionButtonVisibility(boolean visible) {
        updateFabVisibility(visible, false);
    }

    @Override
    public boolean isTileClickBlocked() {
        return false;
    }

    @Override
    public boolean canOpenTile() {
        return true;
    }

    @Override
    public void openLocalServices() {
        showScreen("SERVICES");
    }

    @Override
    public void onUnverifiedUser() {
        DoorUtilities.getInstance().showErrorDialog(this);
    }

    @Override
    public void onCallBack(Object result, String key) {
        if (result instanceof ShortUrlResponse && ((ShortUrlResponse) result).getData() != null
                && !TextUtils.isEmpty(((ShortUrlResponse) result).getData().getMessage())) {
            DeeplinkRouter router = new DeeplinkRouter(this, ((ShortUrlResponse) result).getData().getMessage(), getIntent());
            router.setNavigator(this);
            router.handleDeeplink();
        } else if (result instanceof ShortUrlNoticeResponse && ((ShortUrlNoticeResponse) result).getData() != null
                && ((ShortUrlNoticeResponse) result).getData().getNoticeId() != null) {
            new DeeplinkRouter(this, "", getIntent()).openNoticeDetails(((ShortUrlNoticeResponse) result).getData().getNoticeId());
        }
    }
}
