/*
 * Lists pending service approval requests from the server page by page and shows the details of
 * one when it is tapped. Each load is a GET with the society id, a 1-based page number as "start",
 * a fixed length of 20 and an optional search text. A scroll listener asks for the next page, and
 * typing in the search field reloads page one after a pause. The shared fields currentPage,
 * loading and lastPage tie the pager, the network callbacks and the search handler together.
 * Tapping a card builds an ApprovalDetails, hides this fragment behind a StaffDetailsFragment, and
 * returning from it reloads the first page.
 */
package com.app.nobrokerhood.admin.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.ApartmentResidentApproval;
import com.app.nobrokerhood.models.ApprovalDetails;
import com.app.nobrokerhood.models.ServiceApprovalResponse;
import com.app.nobrokerhood.models.StaffApprovalData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.StaffApprovalAdapter;
import network.ResponseListener;
import prefs.PreferenceStore;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.ItemClickListener;

public class ServiceApprovalFragment extends SuperFragment implements View.OnClickListener, StaffDetailsFragment.OnBackClickListener {
    public static final String TAG = ServiceApprovalFragment.class.getName();
    private List<StaffApprovalData> approvals = new ArrayList<>();
    /**
     * A 1-based page number sent as "start": the pager raises it, and the search handler,
     * onBackClicked and failed later loads set it back.
     */
    private int currentPage = 1;
    private StaffApprovalAdapter adapter;
    /**
     * Set to true after a response with fewer than pageLength items; while true, the scroll
     * listener asks for no more pages.
     */
    private Boolean lastPage = false;
    /**
     * Set to true by the pager before a request and cleared in both callbacks, so repeated scroll
     * events do not fire the same request twice.
     */
    private boolean loading = false;
    private String searchQuery = "";
    private RecyclerView recyclerView;
    private View emptyView;

    private TextView errorTitle;
    private TextView errorMessage;
    private ImageView errorImage;

    private View countButton;
    private TextView countText;
    private TextView titleText;
    private ImageView searchIcon;
    private AppCompatAutoCompleteTextView searchEditText;

    private int defaultPageSize = 10;
    /**
     * Fixed at 20: it is both the "length" sent to the server and the size that marks a full page.
     */
    private int pageLength = 20;

    @Override
    public String getFragmentName() {
        return "ServiceApprovalFragment";
    }

    @Override
    public void onBackClicked() {
        // Called when the details screen goes back; the list restarts at page one and scrolls to
        // the top so any changes made there show up.
        currentPage = 1;
        recyclerView.scrollToPosition(0);
        loadPage(currentPage);
    }

    void onBackPressed() {
        // With the search field open, back only closes it. Clearing the text fires the text
        // watcher, which schedules a reload with an empty query.
        if (searchEditText.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
            this.titleText.setVisibility(View.VISIBLE);
            this.searchIcon.setVisibility(View.VISIBLE);
            DoorUtilities.getInstance().revealView((BaseActivity) getActivity(), searchEditText.getId(), 1, true, false);
            DoorUtilities.hideKeyboard(getActivity());
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_count:
                showCountDialog(v);
                break;
            // Swaps the title for the search field, then reveals it, focuses it and shows the
            // keyboard.
            case R.id.search_icon:
                this.titleText.setVisibility(View.GONE);
                this.searchEditText.setVisibility(View.VISIBLE);
                this.searchIcon.setVisibility(View.GONE);
                DoorUtilities.getInstance().logEventAsync("SocietyDirectory", "SearchResidents", new HashMap<>());
                DoorUtilities.getInstance().revealView((BaseActivity) getActivity(), searchEditText.getId(), 1, true, true);
                this.searchEditText.requestFocus();
                DoorUtilities.getInstance().toggleKeyboard(getActivity());
                break;
            case R.id.back_container:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_society_directory, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean flag = false;
        int i = 0;
        while (i < permissions.length) {
            final String permission = permissions[i];
            // Each permission ends up in one of three branches: the rationale case only logs, a
            // granted CALL_PHONE sets the flag, and a CALL_PHONE denied without a rationale is
            // stored under "permission_call".
            final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
            final String tag = "denied";
            if (showRationale) {
                AppLogger.debug(tag, permission);
            } else if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                if (permission.equals("android.permission.CALL_PHONE")) {
                    flag = true;
                }
            } else {
                if (permission.equals("android.permission.CALL_PHONE"))
                    PreferenceStore.getInstance().putValue(getActivity(), "permission_call", true);
            }
            ++i;
        }
        // The adapter is told at most once, after the loop, even if several entries matched.
        if (flag) {
            adapter.onCallPermissionGranted();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, because the later steps use the views it looks up.
        initUI(view);
        initRecyclerView();
        initSearchEditText();
        loadPage(currentPage);
    }

    private void initRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The adapter starts with the current approvals list; later pages go through setItems and
        // addItems.
        adapter = new StaffApprovalAdapter(getActivity(), approvals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(Object item, View v, int position) {
                DoorUtilities.getInstance().logEventAsync("AdminApp", "ServiceApprovalCard", new HashMap<>());
                DoorUtilities.hideKeyboard(getActivity());
                StaffApprovalData data = (StaffApprovalData) item;
                try {
                    ApprovalDetails approvalDetails = new ApprovalDetails();
                    // Any missing part of the chain, such as a null getDailyHelpUI or getPerson,
                    // throws and is logged in the catch below, and no details screen opens.
                    approvalDetails.setIcon(data.getDailyHelpUI().getPerson().getPhoto());
                    approvalDetails.setName(data.getDailyHelpUI().getPerson().getName());
                    approvalDetails.setType(data.getDailyHelpUI().getType());
                    approvalDetails.setTypeUI(data.getDailyHelpUI().getTypeUI());
                    approvalDetails.setPhoneNumber(data.getDailyHelpUI().getPerson().getPhone());
                    approvalDetails.setRequestedDate(data.getApprovalRequestCreatedOn());
                    approvalDetails.setPermanentAddress(data.getDailyHelpUI().getPerson().getAddress());
                    approvalDetails.setAttachedPicList(data.getDailyHelpUI().getPerson().getVerificationDetails());
                    approvalDetails.setId(data.getDailyHelpUI().getId());
                    approvalDetails.setCode(data.getDailyHelpUI().getPerson().getCode());
                    List<String> aptName = new ArrayList<>();
                    // A null apartment list gives an empty name list; two working apartments give
                    // two names in their listed order.
                    if (data.getDailyHelpUI().getWorkingApartments() != null) {
                        for (ApartmentResidentApproval aptResidentApproval : data.getDailyHelpUI().getWorkingApartments()) {
                            aptName.add(aptResidentApproval.getName());
                        }
                    }
                    approvalDetails.setApartmentName(aptName);
                    approvalDetails.setGender(data.getDailyHelpUI().getGenderUI());

                    displayStaffApprovalDetails(approvalDetails);
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
        });
        recyclerView.addOnScrollListener(new ApprovalPagingListener(layoutManager));
    }

    protected void performFiltering(CharSequence charSequence) {
        // Removing the pending message 100 first means only the last change within 350 ms triggers
        // a load. Typing "a" then "b" 100 ms later cancels the first message, and a single load
        // runs 350 ms after "b". The load reads the searchQuery field, not the message payload.
        searchHandler.removeMessages(100);
        searchHandler.sendMessageDelayed(searchHandler.obtainMessage(100, charSequence), 350);
    }

    private void initSearchEditText() {
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // searchQuery is updated here before any load, so the next page request and the
                // error texts use the newest text.
                searchQuery = editable.toString();
                performFiltering(searchQuery);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
    }

    private void initUI(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.countButton = view.findViewById(R.id.txt_count);
        this.countText = view.findViewById(R.id.text_count);
        this.titleText = view.findViewById(R.id.title);
        this.searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        this.searchEditText = (AppCompatAutoCompleteTextView) view.findViewById(R.id.search_edit_text);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.errorTitle = (TextView) view.findViewById(R.id.error_title);
        this.errorMessage = (TextView) view.findViewById(R.id.error_message);
        this.errorImage = (ImageView) view.findViewById(R.id.error_view_image);

        searchEditText.setVisibility(View.GONE);

        this.searchIcon.setOnClickListener(this);
        view.findViewById(R.id.back_container).setOnClickListener(this);
        titleText.setText(getString(R.string.service_approval));
        this.countButton.setOnClickListener(this);
    }

    private void loadNextPage() {
        loadPage(currentPage);
    }

    /**
     * Pages above one are appended and page one replaces the list. Both callbacks run after the
     * request finishes and use the shared fields, not values taken at call time.
     */
    private void loadPage(final int page) {
        ResponseListener approvalResponseListener = new ResponseListener<ServiceApprovalResponse>() {
            @Override
            public void onSuccess(ServiceApprovalResponse response) {
                AppLogger.debug(TAG, "onSuccess");
                // A null or short page ends paging: with pageLength 20, a page of 20 items lets
                // the scroll listener ask for more, and a page of 7 sets lastPage.
                if (response.getData() != null && response.getData().size() >= pageLength) {
                    lastPage = false;
                } else
                    lastPage = true;
                loading = false;
                // approvals is replaced by the response list, so the field holds only the latest
                // page, not the whole list.
                approvals = response.getData();
                if (page > 1) {
                    adapter.addItems(approvals);
                } else if (page == 1) {
                    // An empty first page shows the error view in place of the list; an empty
                    // later page appends nothing.
                    if (approvals == null || approvals.size() == 0) {
                        showErrorView();
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setItems(approvals);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.debug(TAG, "onError");
                // Failures on later pages are ignored silently; loading is reset and the page
                // counter stepped back so scrolling can request the same page again.
                loading = false;
                if (page == 1) {
                    showErrorView();
                } else if (currentPage == page) {
                    currentPage = page - 1;
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
        // "start" is the page number, not an item offset, so page 3 sends start=3 with length=20.
        params.put("start", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        if (!TextUtils.isEmpty(searchQuery)) {
            // The search text is URL-encoded before it goes into the query string, so spaces and
            // symbols survive in the URL.
            params.put("searchQuery", URLEncoder.encode(searchQuery));
        }
        String query = DoorUtilities.getInstance().buildQueryString(params);
        String params_url = ApiUrls.SERVICE_APPROVAL_URL + query;
        Map<String, String> params2 = new HashMap<>();
        ApiRequest<ServiceApprovalResponse> apiRequest = new ApiRequest<>(params_url, params2, Request.Method.GET, approvalResponseListener, ServiceApprovalResponse.class);
        // The request runs behind a "Loading.." progress dialog shown through the fragment
        // manager.
        apiRequest.executeWithProgress("Loading..", getFragmentManager());
    }

    void showErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorImage.setImageResource(R.drawable.ic_apartment_approval);
        // An empty search shows the "no details" texts; a search with no match shows the "whoops"
        // texts.
        if (TextUtils.isEmpty(searchQuery)) {
            errorTitle.setText(getString(R.string.no_details));
            errorMessage.setText(getString(R.string.add_intimation));
        } else {
            errorTitle.setText(getString(R.string.whoops));
            errorMessage.setText(getString(R.string.no_resident));
        }
    }

    // Debounced search: reloads the first page once typing pauses.
    private final Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new search starts over: paging is re-enabled and page one is loaded with the
            // current searchQuery.
            lastPage = false;
            currentPage = 1;
            loadPage(currentPage);
        }
    };

    private void displayStaffApprovalDetails(ApprovalDetails selectedApproval) {
        StaffDetailsFragment staffDetailsFragment = new StaffDetailsFragment();

        try {
            FragmentManager fm = getFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putBoolean("service_approval_details", true);
            bundle.putSerializable("approval_details", selectedApproval);
            staffDetailsFragment.setArguments(bundle);
            staffDetailsFragment.setOnBackClickListener(ServiceApprovalFragment.this);
            // This fragment is hidden, not removed, so its list and scroll state survive; the back
            // stack entry lets back return to it.
            fm.beginTransaction().hide(this).add(R.id.id_fragment_container, staffDetailsFragment).addToBackStack(null).commit();
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void showCountDialog(View v) {
        PopupMenu popup = new PopupMenu(this.getActivity(), v);
        List<String> countList = new ArrayList<>();
        countList.add("10");
        countList.add("20");
        countList.add("30");
        for (String item : countList) {
            popup.getMenu().add(item);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                countText.setText("Show  " + item.getTitle());
                return true;
            }
        });
        popup.show();
    }

    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager layoutManager;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The sum of the child count and the first visible position reaches the item count
            // when the last item is on screen. With 20 items, 8 children and position 12, the sum
            // is 20 and a load starts. An empty list gives position -1, so nothing is loaded.
            int firstVisibleItem = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading() && !isLastPage()) {

                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && visibleItemCount >= 0) {
                    AppLogger.debug(TAG, "onScrolled() loadMoreItems()");
                    loadMoreItems();
                }
            }
        }

        protected abstract void loadMoreItems();

        public abstract boolean isLastPage();

        public abstract boolean isLoading();
    }

    class ApprovalPagingListener extends EndlessScrollListener {
        ApprovalPagingListener(final LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public boolean isLastPage() {
            return lastPage;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        protected void loadMoreItems() {
            // loading is set before the request so the scroll events that follow do not ask for
            // the same page again.
            loading = true;
            // The page number goes up before the request, and onError steps it back if that page
            // fails.
            currentPage += 1;
            ServiceApprovalFragment.this.loadNextPage();
        }
    }

}
