/*
 * Shows the forum's post list with paging, filtering and delete or report confirmation, a top web
 * or native banner, and an optional horizontal carousel of default chat groups to join or skip.
 * Almost all state lives in the activity-scoped ForumChatViewModel: onViewCreated binds each view
 * to one of its LiveData, loadForumData then starts loading, and user actions are mostly pushed
 * back into that model. The carousel runs through DefaultGroupViewModel, whose events reach
 * handleGroupEvent and populateDefaultGroupData, and through SharedDefaultViewModel, which carries
 * refresh requests between screens. EventBus is registered between onStart and onStop, and
 * scrolling the list drives paging, the banner's slide-out and the carousel's hiding.
 */
package app.forum;

import app.carousel.HomeCarouselHelper;

import kotlin.Unit;
import kotlin.Pair;

import app.forum.adapter.ForumRecyclerAdapter;

import app.callbacks.ForumLoadingCallback;

import analytics.AnalyticsAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.ChatEligibilityChecker;
import app.support.ChatUserSync;
import app.support.SnackbarUtil;
import app.forum2.WebBannerUtil;
import prefs.PreferenceStore;
import app.threads.ui.ThreadAdapter;

import com.app.nobrokerhood.CustomLinearLayoutManager;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.CreateGroupActivity;
import com.app.nobrokerhood.activities.ForumDetailOrReplyActivity;
import com.app.nobrokerhood.activities.HybridDeeplinkActivity;
import com.app.nobrokerhood.activities.JoinPublicGroupActivity;
import com.app.nobrokerhood.activities.StartNewForumActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.app.nobrokerhood.fragments.HybridWebFragment;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.fragments.ReactionsDialogueFragment;
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment;
import com.app.nobrokerhood.models.HeaderFooterFirebaseModel;
import com.app.nobrokerhood.models.NativeBannerItem;
import com.app.nobrokerhood.models.RefreshDefaultModel;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.Type;
import com.app.nobrokerhood.newnobrokerhood.default_chat.DefaultGroupViewModel;
import com.app.nobrokerhood.newnobrokerhood.default_chat.GroupEvent;
import com.app.nobrokerhood.newnobrokerhood.default_chat.SharedDefaultViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForumFragment extends AppBaseFragment {

    public static boolean instanceLaunched = false;
    private final String tag = ForumFragment.class.getName();
    /**
     * Set when this fragment starts another screen and checked by the empty-state button so a
     * second tap cannot start a second screen; onResume clears it.
     */
    private boolean isNavigating = false;

    /**
     * Told once after each join attempt finishes, whether it worked or not; null means no one is
     * listening.
     */
    private JoinCallback joinCallback;

    /**
     * Mirrors the model's loading LiveData through setRefreshing; while true, reaching the end of
     * the list does not request another page.
     */
    private boolean isRefreshing;

    /**
     * Activity-scoped, so other fragments of the same activity share this instance;
     * package-private because AnimateHideListener and AnimateShowListener write to it.
     */
    ForumChatViewModel forumViewModel;
    private DefaultGroupViewModel groupViewModel;
    /**
     * Horizontal carousel of default groups, looked up in setupGroupRecycler; package-private so
     * ScrollToTopObserver can scroll it.
     */
    RecyclerView groupRecycler;

    private SharedDefaultViewModel sharedGroupViewModel;

    /**
     * Local copy of the carousel's groups, kept in step with the adapter by
     * populateDefaultGroupData; while it is empty the carousel stays hidden, and skips update it
     * through the group view model.
     */
    private final List<ThreadDetails> groupThreads = new ArrayList<>();
    private ThreadAdapter threadAdapter;

    /**
     * Optional host callback told each state the adapter's scroll listener reports; cleared in
     * onDestroy.
     */
    private ForumLoadingCallback forumListener;

    /**
     * Clears the stored badge flag and posts a Response carrying that status code on EventBus for
     * its subscribers; skipped while the fragment is detached.
     */
    private void clearForumBadge() {
        if (getActivity() != null) {
            PreferenceStore.getInstance().putValue(getActivity(), "forumNotificationBadge", false);
            Response res = new Response();
            res.setSts(2023);
            EventBus.getDefault().post(res);
        }
    }

    private void setRefreshing(Boolean val) {
        isRefreshing = val;
    }

    /**
     * A null model does nothing. Otherwise the header is marked visible, the container is sized
     * from the model's height and a HybridWebFragment for the model's URL replaces whatever the
     * container held.
     */
    private void addWebBanner(FragmentContainerView banner, HeaderFooterFirebaseModel bannerModel){
        if(bannerModel != null ) {
            FragmentManager fm = getChildFragmentManager();
            DoorUtilities.getInstance().logEventAsync("Forum_WebBanner","header_shown", new HashMap<>());
            forumViewModel.setHeaderWebviewVisible(true);

            ViewGroup.LayoutParams params = banner.getLayoutParams();
            final float scale = getResources().getDisplayMetrics().density;
            // Converts dp to pixels: a header height of 90 on a density 2.0 screen gives 180 px,
            // and the cast drops any fraction.
            params.height = (int) (bannerModel.getHeaderHeight() * scale);

            HybridWebFragment fragment = HybridWebFragment.getInstance(bannerModel.getHeaderURL());
            // The web page reports visibility and height back through these two callbacks, which
            // feed the header LiveData observed in setupWebBanner.
            fragment.settoggleVisibilityOfWebBanner(this::handleBannerToggle);
            fragment.setSetHeightOfWebBanner(this::applyBannerHeight);

            fm.beginTransaction().replace(banner.getId(), fragment).commit();
        }
    }

    /**
     * Asks the model for more questions; called by the scroll listener once the end of the list is
     * reached.
     */
    private void refreshForumList() {
        forumViewModel.loadQuestions(null);
    }

    /**
     * The position is the one the row's menu reported; on Yes, deletePostAt rechecks it against
     * the current list, and No does nothing.
     */
    private void deleteForumAlert(final ForumQuestionModel model, final int pos) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to delete this post for everyone?")
                .setPositiveButton("Yes", (dialog, which) -> deletePostAt(pos, model, dialog, which))
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Same confirm-then-recheck flow as deleteForumAlert, ending in reportPostAt.
     */
    private void reportForumAlert(final ForumQuestionModel model, final int pos) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to report this post as abuse?")
                .setPositiveButton("Yes", (dialog, which) -> reportPostAt(pos, model, dialog, which))
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Each return to the page marks the list for refresh, clears the navigation guard and hides
     * any keyboard still open.
     */
    @Override
    public void onResume() {
        super.onResume();
        forumViewModel.setRefreshRequired(true);
        isNavigating = false;
        DoorUtilities.hideKeyboard(requireActivity());
    }

    /**
     * Opens a forum post straight from a notification. It stops when the launch intent carries
     * directForumPage, when there is no connection (after a toast) or when AppState has no
     * notification forum key; any exception is logged, not thrown.
     */
    private void handleNotificationIntent() {
        if (getActivity() != null && getActivity().getIntent().hasExtra("directForumPage")) {
            return;
        }


        try {
            final boolean isConnected =
                    DoorUtilities.getInstance().isWifiOrMobileConnected(getActivity());
            if (!isConnected) {
                DoorUtilities.getInstance().showToast(getString(R.string.no_internet),
                        getActivity());
                return;
            }

            AppState appState = AppState.INSTANCE;
            if (TextUtils.isEmpty(appState.getNotificationForumKey())
                    || TextUtils.isEmpty(appState.getNotificationForumKey())) {
                return;
            }
            DoorUtilities.getInstance().logEventName("notification_forumreply_open");
            Intent i = new Intent(getActivity(), ForumDetailOrReplyActivity.class);
            getActivity().startActivity(i);
            // Marks a navigation in progress so the empty-state button will not start a second
            // screen before onResume.
            isNavigating = true;
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Runs each time the model's default-groups flag emits; false does nothing, and all work also
     * needs isJoinGroupCarouselEnabled. Both group view models are activity-scoped, so the same
     * instances serve every view of this fragment.
     */
    private void initDefaultGroup(Boolean v) {
        if (v) {
            if (isJoinGroupCarouselEnabled()) {
                groupViewModel = new ViewModelProvider(getActivity()).get(DefaultGroupViewModel.class);
                sharedGroupViewModel = new ViewModelProvider(getActivity()).get(
                        SharedDefaultViewModel.class);

                // When the society feature map lacks this key, groups are synced and the carousel
                // stays hidden, with no adapter set up for this view.
                if (!DoorUtilities.getInstance().getSocietyFeatureMap()
                        .containsKey("CREATED_DEFAULT_CHAT_GROUP")) {
                    DoorUtilities.getInstance().logEventName("default_forum_chat_feature_created");
                    groupViewModel.syncGroups();
                    toggleDefaultGroupViewVisibility(false);
                    return;
                }

                groupRecycler.setLayoutManager(
                        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                                false));
                groupRecycler.setItemAnimator(null);

                threadAdapter = new ThreadAdapter();
                // Each insertion of cards scrolls the carousel back to its first card.
                threadAdapter.registerAdapterDataObserver(new ScrollToTopObserver(this));

                groupRecycler.setAdapter(threadAdapter);

                // Stays hidden until populateDefaultGroupData receives more than two groups.
                toggleDefaultGroupViewVisibility(false);

                getDefaultGroupData(true);

                // Card clicks reach this fragment only after the listener is attached here.
                attachDefaultGroupListener(threadAdapter);
            }

        }
    }

    /**
     * Each time the chat user state emits true, the adapter re-reads its configuration and redraws
     * every row; false is ignored.
     */
    private void observeForumPosts(ForumRecyclerAdapter adapter) {
        ChatUserSync.getChatUserState().observe(getViewLifecycleOwner(), userCompleted -> {
            notifyAdapterIfReady(adapter, userCompleted);
        });
    }

    private static void notifyAdapterIfReady(ForumRecyclerAdapter adapter, Boolean userCompleted) {
        if (userCompleted && adapter != null) {
            adapter.refreshConfiguration();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each banner click the model emits goes to onBannerClick, which then resets the value.
     */
    private void observeNativeBanners() {
        forumViewModel.getBannerClick().observe(getViewLifecycleOwner(), nativeBannerItem -> {
            onBannerClick(nativeBannerItem);
        });
    }

    /**
     * Handles three group events and ignores any other type. A join, successful or not, shows a
     * snackbar, refetches groups without a loading indicator, asks other screens to refresh and
     * then calls joinCallback. A skip only refetches, and a groups result goes to
     * populateDefaultGroupData.
     */
    private void handleGroupEvent(GroupEvent event) {

        if (event instanceof GroupEvent.AddUserToGroupEvent) {
            GroupEvent.AddUserToGroupEvent addUserToGroupEvent =
                    (GroupEvent.AddUserToGroupEvent) event;
            if (addUserToGroupEvent.getStatus()) {
                DoorUtilities.getInstance().logEventName("dg_forum_user_joined");

                SnackbarUtil.showSuccess(DoorAppController.getInstance(),
                        "Successfully joined " + addUserToGroupEvent.getGroupName());
            } else {
                DoorUtilities.getInstance().logEventName("dg_forum_user_join_failed");
                SnackbarUtil.showError(DoorAppController.getInstance(), "Failed to join.",
                        false);
            }

            getDefaultGroupData(false);

            refreshDefaultGroup();

            if (joinCallback != null) {
                joinCallback.onJoinFinished();
            }
        } else if (event instanceof GroupEvent.SkipGroupForUserEvent) {
            DoorUtilities.getInstance().logEventName("dg_forum_user_skipped");

            getDefaultGroupData(false);
        } else if (event instanceof GroupEvent.GetGroupsEvent) {
            List<ThreadDetails> groups =
                    ((GroupEvent.GetGroupsEvent) event).getResult();
            populateDefaultGroupData(groups);
        }
    }

    /**
     * The carousel itself is set up later, in initDefaultGroup, once the model's default-groups
     * flag arrives.
     */
    private void setupGroupRecycler(View rootView) {
        groupRecycler = rootView.findViewById(R.id.join_group_recycler);

        forumViewModel.getHandleDefaultGroups().observe(getViewLifecycleOwner(), v -> {
            initDefaultGroup(v);
        });

    }

    /**
     * Starts hidden; later values of the model's empty-view LiveData show or hide it.
     */
    private void setupEmptyState(View rootView) {
        final View emptyView = rootView.findViewById(R.id.forum_empty_view);
        forumViewModel.setEmptyViewVisible(false);

        TextView emptyTitle = emptyView.findViewById(R.id.empty_title);
        emptyTitle.setText("No Discussions Yet");
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.forum_empty_msg);
        TextView startDiscussionsBtn = emptyView.findViewById(R.id.start_discussion);
        startDiscussionsBtn.setText("START DISCUSSIONS");

        startDiscussionsBtn.setOnClickListener((v) -> {
            // Starts the new-post screen only when the user may chat and no navigation is pending;
            // isNavigating is then set to block repeats.
            if (ChatEligibilityChecker.getInstance(getActivity()).isEligible() && !isNavigating) {
                DoorUtilities.getInstance().logEventAsync("Chat", "CreateFirstForum",
                        new HashMap<>());

                DoorUtilities.getInstance().logEventName("forum_createpost");

                startActivity(new Intent(getActivity(), StartNewForumActivity.class));
                isNavigating = true;
            } else {
                DoorUtilities.getInstance().showChatAuthDialog(getActivity());
            }
        });

        forumViewModel.getEmptyViewVisible().observe(getViewLifecycleOwner(), emptyVisibility -> {
            setEmptyStateVisible(emptyView, emptyVisibility);
        });
    }

    /**
     * Forum-specific carousel switch, read from preferences with false when absent.
     */
    private boolean isCarouselFlagEnabled() {
        return PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(),
                "enable_join_group_carousel_forum", false);
    }

    /**
     * True only when all five hold: a non-empty signed-in user id, chat eligibility, the general
     * and forum carousel preference flags (both default false) and the society's default-group
     * feature (default true). Carousel methods recheck it on each call rather than keeping the
     * result.
     */
    private boolean isJoinGroupCarouselEnabled() {
        return !TextUtils.isEmpty(
                DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()))
                && ChatEligibilityChecker.getInstance(DoorAppController.getInstance()).isEligible()
                && PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(),
                "enable_join_group_carousel", false)
                && DoorUtilities.isFeatureEnabled(
                SocietyFeatureEnum.ENABLE_DEFAULT_GROUP_SOCIETY_FEATURE.name(), true)
                && isCarouselFlagEnabled()
                ;
    }

    /**
     * Tapping the row opens the filter popup; the model's data-visible LiveData shows or hides the
     * row.
     */
    private void setupStartDiscussions(View rootView) {
        final LinearLayout startDisView = rootView.findViewById(R.id.start_discussion_view);
        final TextView filterBtn = rootView.findViewById(R.id.filter_btn);

        startDisView.setOnClickListener((v) -> {
            showFilterMenu(startDisView, filterBtn);
        });

        forumViewModel.getDataVisible().observe(getViewLifecycleOwner(), startDiscussionVisibility -> {
            setLayoutVisible(startDisView, startDiscussionVisibility);
        });
    }

    private void setupForumList(View rootView) {

        final WaitDialogFragment loadingDialog = new WaitDialogFragment();

        final RecyclerView forumList = rootView.findViewById(R.id.forum_recycler);
        // The adapter is built on the model's displayed-questions list, the same list that
        // deletePostAt, reportPostAt and notifyPostChanged check positions against.
        ForumRecyclerAdapter adapter =
                new ForumRecyclerAdapter(this, forumViewModel.getDisplayedQuestions(), getActivity(),
                        forumViewModel);

        // The row's menu calls onItemClicked for "Delete" and onItemLongClicked for "Report"
        // (ForumViewHolder.setupOptionsMenu).
        adapter.setViewModel(new ForumActionListener() {
            @Override
            public void onItemClicked(ForumQuestionModel item, int pos) {
                deleteForumAlert(item, pos);
            }

            @Override
            public void onItemLongClicked(ForumQuestionModel item, int pos) {
                reportForumAlert(item, pos);
            }
        });

        // One WaitDialogFragment instance is reused for every show and dismiss the model asks for.
        forumViewModel.getShowProgressDialog()
                .observe(getViewLifecycleOwner(), waitForLoading -> {
                    toggleWaitDialog(loadingDialog, waitForLoading);
                });

        CustomLinearLayoutManager linearLayoutManager =
                new CustomLinearLayoutManager(getActivity());
        // Scrolling starts enabled; applyScrollState turns it off while the adapter reports true.
        linearLayoutManager.setScrollEnabled(true);

        bindAdapterScroll(adapter, linearLayoutManager);

        forumList.setLayoutManager(linearLayoutManager);
        forumList.setItemAnimator(new DefaultItemAnimator());
        forumList.setAdapter(adapter);

        forumList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by every onScrolled call and cleared by any state change that does not trigger
            // an update, so a drag or fling that begins with no movement since that reset, while
            // the carousel is GONE, still rechecks the carousel.
            boolean scrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // True for a drag or fling only while the carousel is GONE; the idle state never
                // triggers an update here.
                final boolean isScrollStateChanged =
                        ((newState == RecyclerView.SCROLL_STATE_DRAGGING
                                || newState == RecyclerView.SCROLL_STATE_SETTLING))
                                && groupRecycler.getVisibility() == View.GONE;

                if (!scrolled && isScrollStateChanged) {
                    updateGroupCarouselVisibility(linearLayoutManager);
                } else {
                    scrolled = false;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // firstItem holds the child count and visibleItems the first visible position, so
                // their sum is roughly one past the last row drawn. With 6 rows drawn from
                // position 14 of 20, 6 + 14 = 20 >= 20 and the next page is requested; an empty
                // list gives -1 and is skipped.
                int firstItem = linearLayoutManager.getChildCount();

                int totalItemCount = linearLayoutManager.getItemCount();
                int visibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // When a header is allowed, leaving the top asks the model to slide a visible
                // banner out with -1, and being back at position 0 slides it in with 0;
                // animateBannerTranslation acts on these values.
                if (forumViewModel.isShouldShowHeader()) {
                    if (linearLayoutManager.findFirstVisibleItemPosition() != 0 && Boolean.TRUE.equals(
                            forumViewModel.getHeaderWebviewVisible().getValue())) {
                        forumViewModel.setHeaderWebviewTranslation(-1);
                    } else if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        forumViewModel.setHeaderWebviewTranslation(0);
                    }
                }

                // Load the next page once the end of the list is reached
                if (!isRefreshing && (firstItem + visibleItems) >= totalItemCount
                        && visibleItems >= 0) {
                    refreshForumList();
                }

                scrolled = true;
                // Tells onScrollStateChanged that this gesture has already updated the carousel.
                updateGroupCarouselVisibility(linearLayoutManager);
            }
        });

        // The model's full-refresh signal redraws every row, but only when it is true.
        forumViewModel.getAdapterDatasetChanged().observe(getViewLifecycleOwner(), refreshAdapter -> {
            refreshAdapterIfLoaded(adapter, refreshAdapter);
        });

        // A single changed post is redrawn by index; notifyPostChanged drops indexes outside the
        // list.
        forumViewModel.getSuggestionIndex().observe(getViewLifecycleOwner(), (pos) -> {
            notifyPostChanged(adapter, pos);
        });

        observeForumPosts(adapter);
    }

    /**
     * Four model LiveData drive the banner container: translation animates it, visibility shows or
     * hides it, height resizes it and a new header model loads a page into it.
     */
    private void setupWebBanner(View rootView) {
        final FragmentContainerView webBanner = rootView.findViewById(R.id.forum_webview_banner);
        forumViewModel.getHeaderTranslation().observe(getViewLifecycleOwner(),visibility -> {
            animateBannerTranslation(webBanner, visibility);
        });

        forumViewModel.getHeaderWebviewVisible().observe(getViewLifecycleOwner(), bannerVisibility -> {
            setBannerVisible(webBanner, bannerVisibility);
        });

        forumViewModel.getHeaderWebviewHeight().observe(getViewLifecycleOwner(), heigth -> {
            setBannerHeight(webBanner, heigth);
        });

        forumViewModel.getHeaderFooterModel().observe(getViewLifecycleOwner(), detailModel -> {
            addWebBanner(webBanner, detailModel);
        });
    }

    private void setupPostProgress(View rootView) {
        ProgressBar postProgress = rootView.findViewById(R.id.post_progress);
        forumViewModel.getProgressBarVisible().observe(getViewLifecycleOwner(), (v) -> {
            setProgressVisible(postProgress, v);
        });
    }

    /**
     * A second progress dialog bound to the same progress-dialog LiveData as
     * observeProgressDialog, shown in the child fragment manager under its own tag by
     * toggleJoinProgress.
     */
    private void setupProgressDialog() {
        final ProgressDialogFragment progressDialogFragment =
                new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "Please wait...");
        progressDialogFragment.setArguments(bundle);

        forumViewModel.getProgressDialogVisible().observe(getViewLifecycleOwner(), success -> {
            toggleJoinProgress(progressDialogFragment, success);
        });
    }

    private void loadForumData() {
        // Each page starts from the newest posts, not from the paging key that another page of
        // the host left in the shared model.
        forumViewModel.setEarliestUpdateTime(null);
        // Loads local data and then the web banner configuration through the model; results reach
        // the LiveData already observed in onViewCreated.
        forumViewModel.loadLocalData();
        forumViewModel.loadWebBannerConfig();
    }

    /**
     * Asks every screen sharing SharedDefaultViewModel to reload its groups, with both flags true;
     * onRefreshRequested here only acts on models whose getFromForum() is false. Skipped when the
     * shared model was never obtained or the carousel is off.
     */
    private void refreshDefaultGroup() {
        if (sharedGroupViewModel != null) {
            if (isJoinGroupCarouselEnabled()) {
                sharedGroupViewModel.postRefresh(new RefreshDefaultModel(true, true));
            }
        }
    }

    private void setupLoader(View rootView) {
        ProgressBar forumProgress = rootView.findViewById(R.id.loadMoreProgress);

        forumViewModel.getPaginationProgressVisible().observe(getViewLifecycleOwner(), (v) -> {
            setLoaderVisible(forumProgress, v);
        });
    }

    /**
     * Listens for refresh requests posted by other screens; attached only when the shared model
     * exists and the carousel is on.
     */
    private void observeGroupRefresh() {
        if (sharedGroupViewModel != null) {
            if (isJoinGroupCarouselEnabled()) {
                sharedGroupViewModel.getRefreshLiveData().observe(getViewLifecycleOwner(),
                        this::onRefreshRequested);
            }
        }
    }

    /**
     * Does nothing until initDefaultGroup has obtained groupViewModel and the recycler has been
     * found; after that, group events go to handleGroupEvent and shared refreshes to
     * onRefreshRequested.
     */
    private void subscribeToObservers() {
        if (groupViewModel != null) {

            if (isJoinGroupCarouselEnabled()) {
                if (groupRecycler != null) {
                    groupViewModel.getLiveState().observe(getViewLifecycleOwner(), stateEvent -> {
                        handleGroupEvent(stateEvent);
                    });

                    observeGroupRefresh();

                }
            }
        }
    }

    private void populateDefaultGroupData(List<ThreadDetails> list) {
        // The join or skip progress dialog is dismissed first, whatever the list holds.
        forumViewModel.setProgressDialogFragmentVisible(false);
        // The carousel needs more than two groups: a list of 2, a null list or a missing adapter
        // clears groupThreads and hides it.
        if (threadAdapter != null && list != null && list.size() > 2) {
            // A fresh list instance is submitted because resubmitting the same instance makes a
            // list adapter skip the diff.
            threadAdapter.submitList(new ArrayList<>(list));

            // groupThreads is replaced through the group view model's runner rather than directly
            // here.
            groupViewModel.runOnDefaultCoroutines(() -> {
                groupThreads.clear();
                groupThreads.addAll(list);
                return null;
            });
            toggleDefaultGroupViewVisibility(true);
        } else {
            groupThreads.clear();
            toggleDefaultGroupViewVisibility(false);
        }
    }

    /**
     * Requests groups with the given loading flag and hands the result to onGroupsLoaded; no-op
     * without groupViewModel or with the carousel off.
     */
    private void getDefaultGroupData(boolean showLoading) {
        if (groupViewModel != null) {
            if (isJoinGroupCarouselEnabled()) {
                groupViewModel.getGroupsFromFirebase(true, showLoading,
                        this::onGroupsLoaded);
            }
        }
    }

    private void attachDefaultGroupListener(ThreadAdapter adapter) {
        if (adapter == null) {
            return;
        }

        // Join and skip raise the progress dialog at once, then run their work in a post to the
        // carousel's message queue, after the click handler has returned.
        adapter.setListener(new ThreadAdapter.ThreadActionListener() {
            @Override
            public void onJoined(ThreadDetails threadDetails) {
                forumViewModel.setProgressDialogFragmentVisible(true);
                groupRecycler.post(() -> joinGroup(threadDetails));
            }

            @Override
            public void onSkip(ThreadDetails threadDetails) {
                forumViewModel.setProgressDialogFragmentVisible(true);
                groupRecycler.post(() -> skipGroup(threadDetails));
            }

            private void joinGroup(ThreadDetails threadDetails) {
                groupViewModel.setLoading(true);
                groupViewModel.addUserToGroup(threadDetails);
            }

            // Tells the view model to skip the group, updates groupThreads locally through it, and
            // asks other screens to refresh.
            private void skipGroup(ThreadDetails threadDetails) {
                groupViewModel.skipTheGroupForUser(threadDetails);
                groupViewModel.updateDefaultGroupLocally(groupThreads, threadDetails);
                refreshDefaultGroup();
            }

            @Override
            public void onCreateGroupCardClick() {
                if (getActivity() != null) {
                    DoorUtilities.getInstance().logEventName("dg_forum_create_group_click");

                    getActivity().startActivity(
                            new Intent(getActivity(), CreateGroupActivity.class).putExtra(
                                    "fromForum", true));
                }
            }

            @Override
            public void onViewAllCardClick() {
                if (getActivity() != null) {
                    DoorUtilities.getInstance().logEventName("dg_forum_view_all_click");

                    getActivity().startActivity(
                            new Intent(getActivity(), JoinPublicGroupActivity.class));
                }
            }

            // The photo is enlarged only when the host is a BaseActivity; other hosts just log the
            // click.
            @Override
            public void onProfileClick(String imageUrl) {
                if (getActivity() != null) {
                    DoorUtilities.getInstance().logEventName("dg_forum_user_profile_click");

                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).enlargePhoto(imageUrl,
                                R.drawable.empty_profile);
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null stops join notifications.
     */
    public void setJoinCallback(JoinCallback callback) {
        this.joinCallback = callback;
    }

    @Override
    public String getFragmentName() {
        return "ForumFragment";
    }

    /**
     * A post whose status JSON says anything other than ACTIVE, including no status key at all, is
     * sent as DELETED_UNAPPROVED instead of the requested status, so {"status":"PENDING"} with
     * DELETED becomes DELETED_UNAPPROVED. An empty status keeps the requested one. Bad JSON or any
     * other exception is logged and nothing is sent.
     */
    private void updateForumPostStatus(ForumQuestionModel model, String status) {
        try {
            if (!TextUtils.isEmpty(model.getStatus())) {
                JSONObject statusObj = new JSONObject(model.getStatus());
                if (!statusObj.optString("status").equalsIgnoreCase("ACTIVE")) {
                    status = "DELETED_UNAPPROVED";
                }
            }

            forumViewModel.updateQuestionStatus(model, status,
                    DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()));
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Deletes only if position still indexes the displayed list and the post there has the same
     * key, compared ignoring case; otherwise a toast asks to retry. With 3 posts, position 3 fails
     * the size check.
     */
    private void deletePostAt(int position, ForumQuestionModel model,
                              DialogInterface dialog, int which) {
        if (position >= 0 && forumViewModel.getDisplayedQuestions().size() - 1 >= position &&
                forumViewModel.getDisplayedQuestions().get(position) != null && forumViewModel.getDisplayedQuestions().get(
                position).getFirebaseKey().equalsIgnoreCase(model.getFirebaseKey())) {
            updateForumPostStatus(model, "DELETED");
        } else
            Toast.makeText(DoorAppController.getInstance(),
                    "Could not delete. Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same position and key check as deletePostAt; a match hands the post to the model's
     * processQuestion, otherwise a retry toast is shown.
     */
    private void reportPostAt(int position, ForumQuestionModel model,
                              DialogInterface dialog, int which) {
        if (position >= 0 && forumViewModel.getDisplayedQuestions().size() - 1 >= position &&
                forumViewModel.getDisplayedQuestions().get(position) != null && forumViewModel.getDisplayedQuestions().get(
                position).getFirebaseKey().equalsIgnoreCase(model.getFirebaseKey())) {
            forumViewModel.processQuestion(model);
        } else {
            Toast.makeText(DoorAppController.getInstance(),
                    "Could not report. Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null does nothing; the cast needs the list itself to be Serializable to go into the bundle.
     */
    private void showReactions(List<?> reactions) {
        if (reactions != null) {
            ReactionsDialogueFragment reactionsDialogueFragment =
                    new ReactionsDialogueFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("forumReactions", (Serializable) reactions);
            reactionsDialogueFragment.setArguments(bundle);
            reactionsDialogueFragment.show(getActivity().getSupportFragmentManager(),
                    "ReactionsDialogue");
        }
    }

    /**
     * Null is ignored. Offline shows a toast and stops; otherwise the society id, key and model go
     * into AppState for the detail screen, whose result returns to onActivityResult under request
     * code 1001.
     */
    private void openForumPost(ForumQuestionModel model) {
        if (model != null) {
            final boolean isConnected =
                    DoorUtilities.getInstance().isWifiOrMobileConnected(DoorAppController.getInstance());
            if (!isConnected) {
                DoorUtilities.getInstance().showToast(
                        DoorAppController.getInstance().getString(R.string.no_internet),
                        DoorAppController.getInstance());
                return;
            }

            AppState appState = AppState.INSTANCE;
            appState.setSocietyId(
                    DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()));
            Intent i = new Intent(getActivity(), ForumDetailOrReplyActivity.class);
            appState.setFirebaseKey(model.getFirebaseKey());
            appState.setForumModel(model);
            // Clearing the value means observers attached later receive null, which this method
            // ignores, so the post is not reopened.
            forumViewModel.setOpenForumDetailModel(null);
            startActivityForResult(i, 1001);
        }
    }

    /**
     * Only request 1001 is handled here: a result code of 1001 with data marks the returned post
     * DELETED through updateForumPostStatus; other result codes for it are ignored, and other
     * requests go to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001: {
                if (resultCode == 1001 && data != null) {
                    ForumQuestionModel model =
                            data.getParcelableExtra("model");
                    updateForumPostStatus(model, "DELETED");
                }
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmet_forum, container, false);
        // Scoped to the activity, so fragments of the same activity share this model; the fragment
        // must be attached here.
        forumViewModel = new ViewModelProvider(getActivity()).get(ForumChatViewModel.class);

        return rootView;
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebBannerUtil.setCurrentPage("FORUM");

        // All observers are attached before loadForumData and the header fetch below start work.
        setupWebBanner(view);
        setupGroupRecycler(view);
        setupEmptyState(view);
        setupStartDiscussions(view);
        setupForumList(view);
        observeProgressDialog();
        setupLoader(view);

        setupPostProgress(view);
        subscribeToObservers();
        loadForumData();
        observeNativeBanners();

        // The web header needs its banner feature (default off) and the ads feature (default on);
        // otherwise native banners are used only when the chat SDK feature is off, so with it on
        // neither banner is set up.
        if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.FORUM_WEBVIEW_BANNER_FEATURE.name(), false)
                && DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.FORUM_ADS.name(), true)) {
            forumViewModel.fetchHeader();
        } else if (!DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.ENABLE_CHAT_SDK.name(), false)) {
            forumViewModel.setNativeBannerEnabled(true);
        }

        // On true, any question shows the list and filter and clears the filter flag, while none
        // shows the empty state and hides banner, list and filter; false changes nothing.
        forumViewModel.getAnalyzeAdapterVisible().observe(getViewLifecycleOwner(), res -> {
            if (res) {
                if (!forumViewModel.getAllQuestions().isEmpty()) {
                    forumViewModel.setEmptyViewVisible(false);
                    forumViewModel.setForumRecyclerVisible(true);
                    forumViewModel.setFilterApplied(false);
                    forumViewModel.setFilterSpinnerVisible(true);
                } else {
                    forumViewModel.setEmptyViewVisible(true);
                    forumViewModel.setHeaderWebviewVisible(false);
                    forumViewModel.setForumRecyclerVisible(false);
                    forumViewModel.setFilterSpinnerVisible(false);
                }
            }
        });

        // Keeps isRefreshing in step with the model's loading state for the paging check.
        forumViewModel.getLoadingVisible().observe(getViewLifecycleOwner(), isRefresh -> {
            setRefreshing(isRefresh);
        });

        forumViewModel.getReactions().observe(getViewLifecycleOwner(), reactions -> {
            showReactions(reactions);
        });

        forumViewModel.getOpenForumDetailModel().observe(getViewLifecycleOwner(), model -> {
            openForumPost(model);
        });

        // Runs after every observer is attached, so the notified post opens on top of a fully
        // bound page.
        handleNotificationIntent();


        this.setupProgressDialog();
    }

    /**
     * Detaches this view's observers from the listed LiveData and clears the paging key;
     * getViewLifecycleOwner throws when the fragment has no view, so call this only while the view
     * exists.
     */
    public void removeObservers() {
        forumViewModel.getAnalyzeAdapterVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getLoadingVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getReactions().removeObservers(getViewLifecycleOwner());
        forumViewModel.getOpenForumDetailModel().removeObservers(getViewLifecycleOwner());
        forumViewModel.getProgressDialogVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getHeaderTranslation().removeObservers(getViewLifecycleOwner());
        forumViewModel.getHeaderWebviewVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getHeaderWebviewHeight().removeObservers(getViewLifecycleOwner());
        forumViewModel.getHeaderFooterModel().removeObservers(getViewLifecycleOwner());
        forumViewModel.getEmptyViewVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getDataVisible().removeObservers(getViewLifecycleOwner());

        forumViewModel.getShowProgressDialog().removeObservers(getViewLifecycleOwner());
        forumViewModel.getAdapterDatasetChanged().removeObservers(getViewLifecycleOwner());
        forumViewModel.getSuggestionIndex().removeObservers(getViewLifecycleOwner());

        forumViewModel.getProgressDialogVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getPaginationProgressVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getProgressBarVisible().removeObservers(getViewLifecycleOwner());
        forumViewModel.getHandleDefaultGroups().removeObservers(getViewLifecycleOwner());
        forumViewModel.setEarliestUpdateTime(null);
        forumViewModel.getBannerClick().removeObservers(getViewLifecycleOwner());
    }


    /**
     * Shown in the parent fragment manager under this class's name whenever the progress-dialog
     * LiveData is true; dismissed only if visible.
     */
    private void observeProgressDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "Please wait...");
        final ProgressDialogFragment progressDialogFragment =
                new ProgressDialogFragment();
        progressDialogFragment.setArguments(bundle);

        forumViewModel.getProgressDialogVisible()
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean bool) {
                        if (bool) {
                            progressDialogFragment.show(getParentFragmentManager(),
                                    tag);
                        } else {
                            if (progressDialogFragment.isVisible()) {
                                progressDialogFragment.dismiss();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On hiding, clears the search text in the model and marks it hidden; showing again changes
     * nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            forumViewModel.afterTextChanged("");
            forumViewModel.setHidden(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Community tab and the Chats tab's forum page share the activity's view model and its
        // one listener: while another page still shows the list, the listener is that page's.
        if (!forumViewModel.getAnalyzeAdapterVisible().hasObservers()) {
            forumViewModel.detachListener();
        }
        // Clears the shared cached helper and drops the host loading callback; failures are only
        // logged.
        try {
            DoorUtilities.getInstance().getCachedHelper().clear();
            forumListener = null;
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * EventBus throws when this object is already registered; the catch logs that instead of
     * crashing.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

            AppLogger.e(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Delivered on the main thread; only this status code matters, and it just marks the list for
     * refresh while attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Response res) {
        try {
            if (res != null) {
                if (res.getSts() == 2456) {
                    if (getActivity() != null) {
                        forumViewModel.setRefreshRequired(true);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the model the page is no longer active.
        forumViewModel.setActive(false);
    }

    /**
     * Each time the page becomes visible the forum badge is cleared; becoming invisible only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        AppLogger.log("time_taking_process", "Forum:" + isVisibleToUser);

        if (isVisibleToUser) {

            clearForumBadge();

        }
    }

    // Hides the group carousel once the list has scrolled away from the top
    private void updateGroupCarouselVisibility(CustomLinearLayoutManager layoutManager) {
        // Stays hidden when there are no groups. findFirstVisibleItemPosition() of -1 (nothing
        // visible) or above 0 means the list has left its top. The move takes zero duration, so
        // the carousel jumps instead of sliding.
        if ((threadAdapter != null && threadAdapter.getCurrentList().isEmpty())
                || groupThreads.isEmpty() || layoutManager == null
                || groupRecycler == null) {
            toggleDefaultGroupViewVisibility(false);
            return;
        }
        boolean hideProgress =
                layoutManager.findFirstVisibleItemPosition() > 0 || layoutManager.findFirstVisibleItemPosition() == -1;

        float translationY = hideProgress ? -groupRecycler.getHeight() : 0f;
        groupRecycler.animate()
                .translationY(translationY)
                .setDuration(0)
                .start();

        // Setting GONE here lets onScrollStateChanged recheck on the next drag, since that check
        // runs only while the carousel is GONE.
        groupRecycler.setVisibility(hideProgress || groupThreads.isEmpty() ? View.GONE :
                View.VISIBLE);
    }

    /**
     * Plain show or hide, ignored before the carousel has been found.
     */
    private void toggleDefaultGroupViewVisibility(boolean shouldShowTrue) {
        if (groupRecycler == null) {
            return;
        }

        groupRecycler.setVisibility(shouldShowTrue ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only on requests flagged as not from the forum that ask for a refresh, showing the
     * progress dialog and refetching with a loading indicator.
     */
    private void onRefreshRequested(RefreshDefaultModel model) {
        if (!model.getFromForum() && model.getShouldRefresh()) {
            forumViewModel.setProgressDialogFragmentVisible(true);
            getDefaultGroupData(true);
        }
    }

    /**
     * -1 slides the banner up by its own height over 300 ms and AnimateHideListener hides it when
     * done; 0 marks it visible first so it can be seen sliding back to 0, then AnimateShowListener
     * confirms it. Other values are ignored.
     */
    private void animateBannerTranslation(FragmentContainerView banner, Integer visibility) {
        if (visibility == -1) {
            banner.animate()
                    .translationY(banner.getHeight() * -1).setDuration(300)
                    .setListener(new AnimateHideListener(this));
        } else if (visibility == 0){
            forumViewModel.setHeaderWebviewVisible(true);
            banner.animate()
                    .translationY(0).setDuration(300)
                    .setListener(new AnimateShowListener(this));
        }
    }

    private void setEmptyStateVisible(View emptyView, Boolean visibility) {
        if (visibility) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Converts dp to pixels as addWebBanner does, so 100 at density 3.0 becomes 300 px; heights
     * reported while the model disallows a header are dropped.
     */
    private void setBannerHeight(FragmentContainerView banner, Integer heigth) {
        if(forumViewModel.isShouldShowHeader()) {
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            final float scale = getResources().getDisplayMetrics().density;
            params.height = (int) (heigth * scale);
        }
    }

    private void setBannerVisible(FragmentContainerView banner, Boolean bannerVisibility) {
        if (bannerVisibility) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }

    }

    /**
     * Shown in the child fragment manager; dismissAllowingStateLoss still closes it after state
     * has been saved, where dismiss would throw.
     */
    private void toggleJoinProgress(ProgressDialogFragment progressDialogFragment,
                                    Boolean success) {
        if (success) {
            progressDialogFragment.show(getChildFragmentManager(), "chat_join_dialog");
        } else {
            if (progressDialogFragment.isAdded()) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    private void setLayoutVisible(LinearLayout startDisView, Boolean startDiscussionVisibility) {
        if (startDiscussionVisibility) {
            startDisView.setVisibility(View.VISIBLE);
        } else {
            startDisView.setVisibility(View.GONE);
        }
    }

    private void setProgressVisible(ProgressBar postProgress, Boolean v) {
        if (v) {
            postProgress.setVisibility(View.VISIBLE);
        } else {
            postProgress.setVisibility(View.GONE);
        }
    }

    private void setLoaderVisible(ProgressBar forumProgress, Boolean v) {
        if (v) {
            forumProgress.setVisibility(View.VISIBLE);
        } else {
            forumProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Titles come from string resources; onFilterSelected matches two of them against fixed text.
     */
    private void showFilterMenu(LinearLayout startDisView, TextView filterBtn) {
        PopupMenu popup = new PopupMenu(getContext(), startDisView);
        popup.setGravity(Gravity.END);
        popup.getMenu().add(R.string.all);
        popup.getMenu().add(getString(R.string.following));
        popup.getMenu().add(R.string.created_by_me);

        popup.setOnMenuItemClickListener(item -> onFilterSelected(filterBtn, item));

        popup.show();
    }

    /**
     * Every choice flags a filter, resets the paging key, empties the question list, marks a
     * refresh and reloads from the start. Only Following sets refreshing true, and only Created by
     * Me sets myQuestionsOnly. A title matching neither fixed string, such as All, takes the last
     * branch.
     */
    private boolean onFilterSelected(TextView filterBtn, MenuItem item) {
        forumViewModel.setFilterApplied(true);
        DoorUtilities.getInstance().logEventName("forum_filter_open");

        // The button shows the chosen title, for example View : Following.
        filterBtn.setText("View : " + item.getTitle().toString());
        if (item.getTitle().toString().equalsIgnoreCase("Following")) {
            forumViewModel.setEarliestUpdateTime(null);
            forumViewModel.getAllQuestions().clear();
            forumViewModel.setRefreshRequired(true);
            forumViewModel.setRefreshing(true);
            forumViewModel.setMyQuestionsOnly(false);

            DoorUtilities.getInstance().logEventName(
                    "forum_filter_following");

            forumViewModel.loadQuestions(null);
        } else if (item.getTitle().toString().equalsIgnoreCase("Created by Me")) {
            forumViewModel.setEarliestUpdateTime(null);
            forumViewModel.getAllQuestions().clear();
            forumViewModel.setRefreshRequired(true);
            forumViewModel.setMyQuestionsOnly(true);
            forumViewModel.setRefreshing(false);

            DoorUtilities.getInstance().logEventName("forum_filter_createdbyme");

            forumViewModel.loadQuestions(null);
        } else {
            forumViewModel.setEarliestUpdateTime(null);
            forumViewModel.getAllQuestions().clear();
            forumViewModel.setRefreshRequired(true);
            forumViewModel.setRefreshing(false);
            forumViewModel.setMyQuestionsOnly(false);

            DoorUtilities.getInstance().logEventName("forum_filter_all");
            forumViewModel.loadQuestions(null);
        }
        return true;
    }

    /**
     * Arguments are set again before each show; dismiss needs the dialog both visible and added,
     * so false before any show does nothing.
     */
    private void toggleWaitDialog(WaitDialogFragment loadingDialog, Boolean waitForCompletion) {
        if (waitForCompletion) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", "please wait...");
            loadingDialog.setArguments(bundle);
            loadingDialog.show(getActivity().getSupportFragmentManager(), tag);
        } else {
            if (loadingDialog.isVisible() && loadingDialog.isAdded()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * A null adapter leaves the listener unset.
     */
    private void bindAdapterScroll(ForumRecyclerAdapter adapter, CustomLinearLayoutManager layoutManager) {
        if(adapter == null)  return;
        adapter.setScrollListener(hasMoreItems -> {
            applyScrollState(layoutManager, hasMoreItems);
        });
    }

    /**
     * Passes the adapter's flag to the host callback if one is set, and disables list scrolling
     * while the flag is true, enabling it again when false.
     */
    private void applyScrollState(CustomLinearLayoutManager layoutManager, boolean hasMoreItems) {
        if (forumListener != null)
            forumListener.onLoadingChanged(hasMoreItems);

        if (layoutManager != null)
            layoutManager.setScrollEnabled(!hasMoreItems);
    }

    /**
     * Callback form of populateDefaultGroupData, returning Unit for the Kotlin function type.
     */
    private Unit onGroupsLoaded(List<ThreadDetails> data) {
        populateDefaultGroupData(data);
        return Unit.INSTANCE;
    }

    private void refreshAdapterIfLoaded(ForumRecyclerAdapter adapter, Boolean refreshAdapter) {
        if (refreshAdapter) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The height the web banner reports goes through the model to setBannerHeight.
     */
    private void applyBannerHeight(int height) {
        forumViewModel.setHeaderWebviewHeight(height);
    }

    /**
     * Only the string true, ignoring case, shows the banner, and then only if the model allows a
     * header; any other string hides it.
     */
    private void handleBannerToggle(String isVisible) {
        forumViewModel.setHeaderWebviewVisible(isVisible.equalsIgnoreCase("true") && forumViewModel.isShouldShowHeader());
    }

    /**
     * Replaces any earlier callback; applyScrollState skips it while null.
     */
    public void setForumListener(ForumLoadingCallback forumListener) {
        this.forumListener = forumListener;
    }

    /**
     * Bounds check against the displayed list: with 5 posts, indexes 0 to 4 redraw and 5 or -1 is
     * ignored.
     */
    private void notifyPostChanged(ForumRecyclerAdapter adapter, Integer pos) {
        if (pos >= 0 && forumViewModel.getDisplayedQuestions().size() - 1 >= pos) {
            adapter.notifyItemChanged(pos);
        }
    }


    /**
     * Takes the clicked item and its position. It needs a non-null item with a non-empty link, an
     * attached fragment and a position of 0 or more; it logs a CARD click with the position, then
     * opens the link in-app for NATIVE items and through HybridDeeplinkActivity otherwise.
     */
    private void onBannerClick(Pair<NativeBannerItem, Integer> data) {

        NativeBannerItem bannerData = data.getFirst();
        final int item = data.getSecond();

        if(bannerData != null && !bannerData.getRedirectionLink().isEmpty()) {
            if (getActivity() != null && item >= 0) {
                DoorUtilities.getInstance()
                        .sendEvent("CARD", String.valueOf(item), AnalyticsAction.CLICK.name(),
                                bannerData.getEa(), "", new HashMap<>());

                if (Type.NATIVE.name().equalsIgnoreCase(bannerData.getType().name())) {
                    new HomeCarouselHelper().launchFeature(getActivity(), bannerData.getRedirectionLink(),
                            bannerData.getBundleData(), null, null, null);
                } else {
                    HybridDeeplinkActivity.open(getActivity(), bannerData.getRedirectionLink());
                }
                // Resets the click to (null, -1); that value comes straight back here and stops at
                // the null check, so each click fires once.
                forumViewModel.redirectFromForumBannerClick(null, -1);
            }
        }
    }

    /**
     * Implemented by a host that wants to know when a group join attempt has finished; set through
     * setJoinCallback.
     */
    public interface JoinCallback {
        void onJoinFinished();
    }


}
