/*
 * Hosts the community area as a pager with up to four pages (forum, chat list, polls web page,
 * configurable chat tile web page), keeping a TabLayout and a CustomViewPager in step.
 * initChatView and ChatPagerAdapter apply the same feature checks in the same order, so tab index
 * and page index match, and most other methods pick pages by index (0 forum, 1 chat, 2 polls).
 * Arguments, AppState push data and EventBus events choose the starting page. A shared
 * ForumChatViewModel carries forum search text and search-clear signals. The floating action
 * button starts a forum post, chat or poll, depending on the page's fragment type.
 */
package com.app.nobrokerhood.fragments;

import app.forum.ForumChatViewModel;
import app.forum.ForumFragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsEvent;

import api.ApiRepository;

import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.ChatEligibilityChecker;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.CustomViewPager;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ActivityCreatePolls;
import com.app.nobrokerhood.activities.HybridGenericActivity;
import com.app.nobrokerhood.activities.SelectContactActivity;
import com.app.nobrokerhood.activities.StartNewForumActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.ChatConfiguration;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.StartChatOptionHybridModel;
import com.app.nobrokerhood.models.UserContact;
import com.cometchat.pro.core.CometChat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.selrezo.chatSdk.ui.main.NbChatMainActivity;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.PreferenceStore;

/**
 * Screen with tabs for forum, chat and polls; listens for clicks on the search icon, the floating
 * action button and the back icon of the search bar.
 */
public class ChatFragment extends SuperFragment implements View.OnClickListener {

    /**
     * Activity-scoped in onCreateView, so this fragment and ForumFragment share one instance; it
     * is used for forum search and refresh.
     */
    ForumChatViewModel forumChatViewModel;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private View view;
    private TextView title;
    private EditText searchEditText;
    private ImageView searchImageView;
    private RelativeLayout searchRelativeLayout;
    private FloatingActionButton floatingActionButton;
    /**
     * pollUrl starts from the stored POLLS_URL preference and is replaced in initBundle when a
     * poll id argument is present.
     */
    private String pollUrl, poll_id;
    private HybridWebFragment pollsFragment;
    private ChatPagerAdapter adapter;
    /**
     * Feature name of the page to open; it keeps its default "FORUM" unless a "feature_name"
     * argument overrides it.
     */
    private String tabTitle = "FORUM";
    /**
     * Loaded when the fragment object is constructed, before any view exists; a null value simply
     * means no chat tile page.
     */
    private ChatConfiguration chatConfiguration = DoorUtilities.loadChatConfig();

    public ChatFragment() {
        // Required empty public constructor
    }


    /**
     * Picks the page from pending push notification state in AppState. A non-empty display name
     * wins over a user id, and without either the requested tabTitle page is used.
     */
    private void checkPushThreadId() {
        AppState appState = AppState.INSTANCE;
        if (appState.isMultipleMessagesAvailable()) {
            AppLogger.info("chat_notification", "ChatFrag Multiple message available");
            if (!TextUtils.isEmpty(appState.getDisplayName())) {
                viewPager.setCurrentItem(1);
            } else if (!TextUtils.isEmpty(appState.getUserId())) {
                viewPager.setCurrentItem(0);
            }
            // Only the multiple-messages branch consumes this state, so the same push does not
            // redirect the pager again; the single-message branch leaves AppState untouched.
            appState.setOnline(false);
            appState.setDisplayName("");
        } else {
            if (!TextUtils.isEmpty(appState.getDisplayName())) {
                viewPager.setCurrentItem(1);
            } else if (!TextUtils.isEmpty(appState.getUserId())) {
                viewPager.setCurrentItem(0);
            } else if (!TextUtils.isEmpty(tabTitle)) {
                resetForumTab(tabTitle);
            }
        }

    }

    /**
     * Removes chat and forum notifications from the status bar once this screen is open. Any
     * failure, such as a detached fragment making getActivity() null, is logged and ignored.
     */
    private void clearForumAndChatNotifications() {
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // getActiveNotifications needs API 23 or higher; on older devices nothing is
                // cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarNotification[] barNotifications = notificationManager.getActiveNotifications();
                    for (StatusBarNotification statusBarNotification : barNotifications) {
                        String tag = statusBarNotification.getTag();
                        int tagId = statusBarNotification.getId();
                        // Tags are matched case-insensitively; notifications without a tag are
                        // skipped here.
                        if (tag != null && (tag.equalsIgnoreCase("chat_tag") || tag.equalsIgnoreCase("forum_tag"))) {
                            notificationManager.cancel(tag, tagId);
                            // Runs for every matching notification, so this fixed id is cancelled
                            // again each time a chat or forum entry is found.
                            notificationManager.cancel(257);
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.error(e);
        }
    }


    /**
     * Builds the toolbar, the tabs, the pager and its adapter, and wires the search field. It must
     * run before anything that calls viewPager.setCurrentItem.
     */
    private void initChatView() {
        floatingActionButton = view.findViewById(R.id.floating_action_button_new);
        floatingActionButton.setOnClickListener(this);
        view.findViewById(R.id.searchEditTextVisibility).setVisibility(View.GONE);

        searchRelativeLayout = view.findViewById(R.id.search_view_rl);
        title = view.findViewById(R.id.chat_sdk_title);

        ImageView back = view.findViewById(R.id.ic_back);
        //backButton
        back.setOnClickListener(this);

        searchImageView = view.findViewById(R.id.searchImageView);
        searchImageView.setVisibility(View.VISIBLE);
        searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_mt));
        searchImageView.setOnClickListener(this);
        title.setText(DoorUtilities.getInstance().getSelectedResidentApartment().getSociety().getName());
        tabLayout = view.findViewById(R.id.sliding_tabs);

        // Chat defaults to enabled, and its result is the default for the forum flag, so a society
        // with no forum setting follows its chat setting.
        boolean chatEnable = DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.CHAT_FEATURE.name(), true);

        // Tabs are added in a fixed order (forum, chat, polls, chat tile) that must match the
        // order ChatPagerAdapter adds fragments in, or tabs will open the wrong pages.
        if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.FORUM_FEATURE.name(), chatEnable)) {
            //add forum tab
            tabLayout.addTab(tabLayout.newTab().setText("FORUM"));

        }
        if (chatEnable) {
            //add chat tab
            tabLayout.addTab(tabLayout.newTab().setText(DoorUtilities.getInstance().getChatTabTitle(DoorAppController.getInstance())));

        }

        //add poll tabs if enable
        if (isPollsEnabledForSociety()) {
            tabLayout.addTab(tabLayout.newTab().setText("POLLS"));

        }
        if (chatConfiguration != null) {
            if (chatConfiguration.getChatTile() != null && chatConfiguration.getChatTile().isVisibility()) {
                tabLayout.addTab(tabLayout.newTab().setText(chatConfiguration.getChatTile().getTitle()));
            }

        }
        // The icon on the action button follows the first tab: the add-forum icon for FORUM, the
        // send icon for the chat tab title.
        if  (((String) tabLayout.getTabAt(0).getText()).equalsIgnoreCase("FORUM")) {
            floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_forum));
        } else if (tabLayout.getTabAt(0) != null) {
            if (((String) tabLayout.getTabAt(0).getText()).equalsIgnoreCase(DoorUtilities.getInstance().getChatTabTitle(DoorAppController.getInstance()))) {
                floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_message_send_white));
            }
        }

        // With a single page the tab strip is hidden and its name moves into the title. Example:
        // only "POLLS" left gives the title "Polls", and both the action button and search are
        // hidden; only "FORUM" gives the society name from Title.FORUM.
        if (tabLayout.getTabCount() == 1) {
            tabLayout.setVisibility(View.GONE);
            // The tab texts "POLLS" and "FORUM" map to their Title values; any other single tab
            // title is shown as it is.
            String singleTabText = tabLayout.getTabAt(0).getText().toString();
            title.setText("POLLS".equals(singleTabText) ? Title.POLLS.getValue() : "FORUM".equals(singleTabText) ? Title.FORUM.getValue() : singleTabText);
            if (title.getText().toString().equalsIgnoreCase("Polls")) {
                floatingActionButton.setVisibility(View.GONE);
                searchImageView.setVisibility(View.GONE);
            } else {
                floatingActionButton.setVisibility(View.VISIBLE);
            }
        }


        // Tabs share the width evenly.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = view.findViewById(R.id.container);

        adapter = new ChatPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages alive on each side of the current one, so with three pages none of
        // them is destroyed when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        // Swipes update the selected tab; the tab listener below does the reverse, and together
        // they keep both controls in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Logging, closing search and moving the pager happen before the button and icon
                // updates, so a tap that leaves early still switches the page.
                sendToggleEvents(tab.getPosition());
                closeSearchBar(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());


                // Position 2 or a POLLS tab hides the action button; every other tab shows it.
                if (tab.getPosition() == 2 || ((String) tab.getText()).equalsIgnoreCase("POLLS")) {
                    floatingActionButton.hide();
                } else {
                    floatingActionButton.show();
                }
                if (((String) tab.getText()).equalsIgnoreCase("FORUM")) {
                    floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_forum));
                }
                if (((String) tab.getText()).equalsIgnoreCase(DoorUtilities.getInstance().getChatTabTitle(DoorAppController.getInstance()))) {
                    // With no CometChat user logged in, the method returns here and the button
                    // icon stays as it was.
                    if (CometChat.getLoggedInUser() == null) {
                        return;
                    }
                    // When the chat SDK feature is on, chat opens in its own activity and the
                    // pager returns to page 0, so the chat page is not left showing behind it.
                    if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.ENABLE_CHAT_SDK.name(), false)) {
                        startActivity(new Intent(getActivity(), NbChatMainActivity.class));
                        viewPager.setCurrentItem(0);
                    }
                    floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_message_send_white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        searchEditText = view.findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends each change of the search text to the visible page: a chat list filters
                // directly, a forum filters through the shared view model, and web pages ignore
                // it.
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                if (fragment != null && fragment instanceof ChatListFragment) {
                    DoorUtilities.getInstance().logEventName("chat_search");
                    ((ChatListFragment) fragment)
                            .afterTextChange(s.toString());
                } else if (fragment != null && fragment instanceof ForumFragment) {
                    DoorUtilities.getInstance().logEventName("forum_search");
                    forumChatViewModel.afterTextChanged(s.toString());
                }
            }
        });
    }

    /**
     * Single entry point for view setup, called from onCreateView.
     */
    private void initViews() {
        initChatView();
    }

    /**
     * Opens the poll editor in create mode, since bundle_is_edit is false.
     */
    private void openNewPolls() {
        DoorUtilities.getInstance().logEventAsync("Chat", "NewPolls", new HashMap<>());
        Intent intent = new Intent(getContext(), ActivityCreatePolls.class);
        intent.putExtra("bundle_is_edit", false);
        startActivity(intent);
    }

    /**
     * Maps a feature name to a page index. Example: "POLL_FEATURE" or "POLLS" gives 2, the chat
     * tab title gives 1, and anything unknown gives 0. It does nothing until initViews has created
     * the pager.
     */
    private void resetForumTab(String tabTitle) {
        if (viewPager == null) {
            return;
        }
        if ("FORUM".equalsIgnoreCase(tabTitle)) {
            viewPager.setCurrentItem(0);
        } else if (DoorUtilities.getInstance().getChatTabTitle(DoorAppController.getInstance()).equalsIgnoreCase(tabTitle)) {
            viewPager.setCurrentItem(1);
        } else if ("POLLS".equalsIgnoreCase(tabTitle) || "POLL_FEATURE".equalsIgnoreCase(tabTitle)) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Logs the tab switch; every position other than 0 and 1 counts as a web page.
     */
    private void sendToggleEvents(int position) {
        if (position == 1) {
            DoorUtilities.getInstance().logEventAsync("Chat", "ToggleChat", new HashMap<>());
        } else if (position == 0) {
            DoorUtilities.getInstance().logEventAsync("Chat", "ToggleForum", new HashMap<>());
        } else {
            DoorUtilities.getInstance().logEventAsync("Chat", "ToggleWeb", new HashMap<>());
        }
    }

    private void startNewForum() {
        Intent intent = new Intent(getActivity(), StartNewForumActivity.class);
        startActivity(intent);
        DoorUtilities.getInstance().logEventAsync("Chat", "NewForum", new HashMap<>());
    }

    /**
     * Runs each time the fragment is shown again, through onHiddenChanged. Without a new
     * "feature_name" argument it goes back to the last tabTitle.
     */
    public void getDataAndSelectTab() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("feature_name")) {
            tabTitle = bundle.getString("feature_name");
        }

        if (!TextUtils.isEmpty(tabTitle)) {
            resetForumTab(tabTitle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.chat_home, viewGroup, false);

        // Uses the activity as scope, so the view model outlives this fragment's view and is
        // shared with other fragments of the same activity.
        forumChatViewModel = new ViewModelProvider(getActivity()).get(ForumChatViewModel.class);
        DoorUtilities.getInstance().logEventAsync("PageOpen", "Chat", new HashMap<>());
        AppLogger.info("processing_time_noti", "ChatFragment onCreateView");
        try {
            // The stored UserContact row count is only logged, and zero gets its own message.
            int contactCount = (int) SugarRecord.count(UserContact.class);
            if (contactCount == 0) {
                AppLogger.info("contact_not_saved", "not before contact::" + contactCount);
            } else {
                AppLogger.info("contact_not_saved", "already saved contact:" + contactCount);
            }
            // tabTitle is read before initViews so checkPushThreadId can fall back to it.
            Bundle bundle = getArguments();

            if (bundle != null && bundle.containsKey("feature_name")) {
                tabTitle = bundle.getString("feature_name");
            }

            // pollUrl must be set before initViews, because the adapter built there passes it to
            // the polls page.
            pollUrl = PreferenceStore.getInstance().getString(getContext(), "POLLS_URL", ApiUrls.POLLS_URL);
            // The order matters: the pager must exist before checkPushThreadId and initBundle
            // select pages, and initBundle runs last so a poll link ends on page 2.
            initViews();
            checkPushThreadId();

            clearForumAndChatNotifications();
            initBundle();
            getPollsMenu();

        } catch (Exception e) {
            // Any setup failure is logged, and the inflated view is returned even if partly set
            // up.
            AppLogger.error(e);
        }
        return view;
    }

    private void getPollsMenu() {
        new ApiRepository().fetchPollsMenu(getActivity());
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("poll_id")) {
            // getString falls back to the current poll_id when the key maps to null.
            AppLogger.debug("Pollsss", bundle.getString("poll_id", poll_id));
            poll_id = bundle.getString("poll_id", poll_id);
            // A poll link is used only when the id is non-empty and polls are enabled; the pager
            // then moves to page 2, and the polls page reloads if it already exists.
            if (!TextUtils.isEmpty(poll_id) && isPollsEnabledForSociety()) {
                pollUrl = "https://www.residentportal.example/hood-webview/poll?id=" + poll_id + "&openInHybrid=true";
                viewPager.setCurrentItem(2);
                if (pollsFragment != null){
                    pollsFragment.loadUrl(pollUrl);
                }
            }
        }
    }

    /**
     * Both the stored POLLS_ENABLE flag and the POLL_FEATURE flag must be true, and each defaults
     * to true only for non-commercial societies. ChatPagerAdapter repeats this test, so change
     * both together.
     */
    public boolean isPollsEnabledForSociety() {
        return PreferenceStore.getInstance().getBoolean(getContext(), "POLLS_ENABLE", !DoorUtilities.isCommercialSociety()) &&
                DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.POLL_FEATURE.name(), !DoorUtilities.isCommercialSociety());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchImageView:
                // The search bar is shown at once; focus and the keyboard come 200 ms later
                // through a simulated tap.
                searchRelativeLayout.setVisibility(View.VISIBLE);

                // Simulate a tap on the search field so the keyboard opens
                searchEditText.postDelayed(() -> {
                    try {
                        searchEditText.requestFocus();
                        long eventTime = SystemClock.uptimeMillis();
                        // A down event and an up event at (0,0), both at the current uptime, make
                        // one synthetic tap that opens the soft keyboard.
                        MotionEvent motionEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0, 0);
                        searchEditText.dispatchTouchEvent(motionEvent);
                        MotionEvent motionEvent1 = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, 0, 0, 0);
                        searchEditText.dispatchTouchEvent(motionEvent1);
                    } catch (Exception e) {
                        AppLogger.error(e);
                    }
                }, 200);



                // The hint and the analytics event follow the visible page; other pages keep the
                // previous hint.
                if (viewPager.getCurrentItem() == 1) {
                    searchEditText.setHint("Search in chat");
                    DoorUtilities.getInstance().logEventName("chat_search_click");
                } else if (viewPager.getCurrentItem() == 0) {
                    searchEditText.setHint("Search in forum");
                    DoorUtilities.getInstance().logEventName("forum_search_click");
                }
                break;
            case R.id.floating_action_button_new:
                gotoSelectContact();
                break;
            case R.id.ic_back:
                closeSearchBar();
                break;
        }
    }

    /**
     * Closes search after a tab change and hides the search icon on page 2, the polls page, where
     * search does not apply.
     */
    private void closeSearchBar(int position) {
        closeSearchBar();
        if (position == 2) {
            searchImageView.setVisibility(View.GONE);
        } else {
            searchImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the text triggers afterTextChanged with an empty string, which resets the filter of
     * the visible list; already blank text is left alone to avoid that extra call.
     */
    private void closeSearchBar() {
        if (!searchEditText.getText().toString().trim().equalsIgnoreCase("")) {
            searchEditText.setText("");
        }
        DoorUtilities.hideKeyboardSafely(getContext());
        searchRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the shared view model to refresh forum questions when the adapter holds a forum page;
     * only one ForumFragment is ever added, so it runs at most once.
     */
    public void saveDataBeforeHidingFragment() {
        if (adapter != null && adapter.fragments != null) {
            for (Fragment fragment : adapter.fragments) {
                if (fragment instanceof ForumFragment) {
                    forumChatViewModel.refreshQuestions(false);
                }

            }
        }
    }


    /**
     * Called on the main thread and only between onStart and onStop, while the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent event) {
        if (event != null && event.getKey() != null) {
            if (event.getKey().equalsIgnoreCase("auth_success")) {
                AppLogger.info("contact_not_saved", "ChatFrag Auth success:::");
                if (adapter != null) {
                    // getItemPosition returns POSITION_NONE, so this makes the pager treat each
                    // page as changed and rebuild it from getItem.
                    adapter.notifyDataSetChanged();
                    AppLogger.info("contact_not_saved", "ChatFrag Auth success:::notify");
                } else
                    AppLogger.info("contact_not_saved", "ChatFrag Auth success:::not able to notify");
            } else if (event.getKey().equalsIgnoreCase("POLL_CREATE")) {
                // A new poll reloads the polls web page only while page 2 is visible and its
                // WebView exists.
                if (viewPager.getCurrentItem() == 2 && pollsFragment != null && pollsFragment.webView != null) {
                    pollsFragment.webView.reload();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Closing search here also hides the keyboard before the fragment leaves the screen;
            // failures are only logged.
            closeSearchBar();
        } catch (Exception e) {
            AppLogger.error(e);
        }
        AppLogger.info("processing_time_noti", "ChatFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The home-loaded flag is used once: it is cleared and the pager goes back to page 0.
        if (AppState.INSTANCE.isHomeLoaded()) {
            AppState.INSTANCE.setHomeLoaded(false);
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }
        if (getActivity() != null) {
            // Both unread badges are cleared, then a Response with a status code is posted to
            // other EventBus subscribers.
            PreferenceStore.getInstance().putValue(getActivity(), "forumNotificationBadge", false);
            PreferenceStore.getInstance().putValue(getActivity(), "chatNotificationBadge", false);
            Response response = new Response();
            response.setSts(2023);
            EventBus.getDefault().post(response);

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events come only while the fragment
        // is started and it is not registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible re-reads the arguments; hiding does nothing.
        if (!hidden) {
            getDataAndSelectTab();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle, so the observer is dropped with the view. A true value
        // closes search and is then reported back to the view model as handled.
        forumChatViewModel.getClearSearch().observe(getViewLifecycleOwner(), searchClear -> {
            if (searchClear) {
                closeSearchBar();
                forumChatViewModel.setClearSearchVisible(false);
            }
        });

    }

    // Remove observers
    public void removeObservers() {
        // Passes the call on to the forum page, the only page type here with observers to remove.
        if (adapter != null && adapter.fragments != null) {
            for (Fragment fragment : adapter.fragments) {
                if (fragment instanceof ForumFragment) {
                    ((ForumFragment) fragment).removeObservers();
                }
            }
        }
    }

    /**
     * Meant to be called only while the chat list is the visible page, because the cast fails for
     * any other page type; gotoSelectContact checks the type first.
     */
    public void startNewChat() {
        int position = viewPager.getCurrentItem();
        DoorUtilities.getInstance().logEventAsync("Chat", "NewChat", new HashMap<>());
        ChatListFragment fragment = (ChatListFragment) adapter.getItem(position);

        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        AppState appState = AppState.INSTANCE;
        // Replaces the thread details in AppState with a fresh list holding the current chat's
        // user details, for SelectContactActivity to read.
        appState.setThreadDetails(new ArrayList<>());
        appState.getThreadDetails().addAll(fragment.getUserDetails());
        getActivity().startActivity(intent);
    }


    /**
     * Action button handler. It stops with a toast when offline and shows the chat auth dialog
     * when the user is not eligible.
     */
    public void gotoSelectContact() {
        if (!DoorUtilities.getInstance().isWifiOrMobileConnected(getActivity())) {
            DoorUtilities.getInstance().showToast(getString(R.string.no_internet_connection), getActivity());
            return;
        }

        if (ChatEligibilityChecker.getInstance(getActivity()).isEligible()) {
            StartChatOptionHybridModel startChatOptionHybridModel = (StartChatOptionHybridModel) PreferenceStore.getInstance().getObject(getActivity(), "startChatOptionsHybrid", null, StartChatOptionHybridModel.class);
            // Native handling is the default; when it is off, the stored hybrid start-chat URL
            // opens instead, and nothing opens if no model was saved.
            Boolean enableNativeSupport = PreferenceStore.getInstance().getBoolean(getActivity(), "enableChatOptionNativeSupport", true);

            // The type of the visible page decides the action, so any HybridWebFragment page,
            // whether polls or the chat tile, opens the poll editor.
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            if (enableNativeSupport) {
                if (fragment instanceof ForumFragment) {
                    startNewForum();
                } else if (fragment instanceof ChatListFragment) {
                    startNewChat();
                } else if (fragment instanceof HybridWebFragment) {
                    openNewPolls();
                }
            } else {
                DoorUtilities.getInstance().logEventName(AnalyticsEvent.CLICK_ADD_FORUM_WEB.name());
                if (startChatOptionHybridModel != null) {
                    HybridGenericActivity.openFromContext(getContext(),
                            startChatOptionHybridModel.getUrl());
                }
            }

        } else {
            DoorUtilities.getInstance().showChatAuthDialog(getActivity());
            return;
        }
    }

    @Override
    public String getFragmentName() {
        return ChatFragment.class.getSimpleName();
    }

    /**
     * Display titles for a single remaining tab. The values are read from DoorUtilities once, when
     * the enum is first used, and do not change afterwards.
     */
    private enum Title {
        POLLS("Polls"), FORUM(DoorUtilities.getInstance().getSocietyName(DoorAppController.getInstance())), CHATS(DoorUtilities.getInstance().getChatTabTitle(DoorAppController.getInstance()));

        private String value;

        Title(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Creates all page fragments once in its constructor, in the same order and under the same
     * conditions as the tabs in initChatView.
     */
    class ChatPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments = new ArrayList<>();


        public ChatPagerAdapter(FragmentManager fm) {
            super(fm);
            boolean chatEnable = DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.CHAT_FEATURE.name(), true);
            // The forum page can turn swiping on or off through its listener, and its join
            // callback moves to page 1 when the pager has more than one page and is not already
            // there.
            if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.FORUM_FEATURE.name(), chatEnable)) {
                ForumFragment forumFragment = new ForumFragment();
                forumFragment.setForumListener(enable -> {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (viewPager != null)
                            viewPager.setPagingEnabled(enable);
                    }
                });
                forumFragment.setJoinCallback(() -> {
                    if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1 && viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                });
                fragments.add(forumFragment);

            }
            //add chat tabs
            if (chatEnable) {
                fragments.add(new ChatListFragment());
            }
            if (PreferenceStore.getInstance().getBoolean(getContext(), "POLLS_ENABLE", !DoorUtilities.isCommercialSociety()) && DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.POLL_FEATURE.name(), !DoorUtilities.isCommercialSociety())) {
                //add poll tabs if enable
                pollsFragment = HybridWebFragment.getInstance(pollUrl);
                fragments.add(pollsFragment);
            }
            if (chatConfiguration != null) {
                if (chatConfiguration.getChatTile() != null && chatConfiguration.getChatTile().isVisibility()) {
                    // The chat tile page loads the URL from the chat configuration loaded at
                    // construction.
                    HybridWebFragment hybridWebFragment = HybridWebFragment.getInstance(chatConfiguration.getChatTile().getUrl());
                    fragments.add(hybridWebFragment);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance every time, since the list does not change after the
            // constructor; a position outside the list throws.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as changed, so notifyDataSetChanged always rebuilds the pages.
            return POSITION_NONE;
        }


    }
}
