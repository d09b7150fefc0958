/*
 * Shows one tab of the ticket list inside NewComplaintsActivity. It fetches pages of ten tickets
 * from the tickets API and adds them to complaintsArrayList, which the RecyclerView adapter reads
 * directly. The screenType argument picks the tab, and the tab decides whether requests ask for
 * visibilityAll. Loads happen on each resume, when the endless-scroll listener asks for more, and
 * after a ticket is created or changed in another screen; each response either fills the list or
 * switches to an empty-state view. Tapping a row fetches that ticket's details and opens
 * TicketDetailsActivity. The host activity's selectedFilter, createdByMe, refresh flag, filter
 * label, tab counts and tab titles are read and written throughout, so the fragment must be hosted
 * by NewComplaintsActivity.
 */
package com.app.nobrokerhood.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.CreateTicketActivity;
import com.app.nobrokerhood.activities.NewComplaintsActivity;
import com.app.nobrokerhood.activities.TicketDetailsActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.FilterNames;
import com.app.nobrokerhood.models.IssueApartment;
import com.app.nobrokerhood.models.ResidentList;
import com.app.nobrokerhood.models.TicketAssignee;
import com.app.nobrokerhood.models.TicketDetailsWrapper;
import com.app.nobrokerhood.models.TicketList;
import com.app.nobrokerhood.models.TicketsWrapper;
import com.app.nobrokerhood.utilities.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;
import utils.RecyclerViewEndlessScrollListener;

import adapters.SelectableListAdapter;

public class ComplaintsFragment extends Fragment implements View.OnClickListener {
    /**
     * Backing list for the adapter: its count and bindings read this list by position, so any
     * change must be followed by a notify call on the adapter. Page 1 replaces its contents and
     * later pages append to it.
     */
    public ArrayList<TicketList> complaintsArrayList = new ArrayList<>();
    private SelectableListAdapter<TicketList> adapter;
    private Button mCreateTicketBtn;
    public RecyclerView mComplaintsExpList;
    private View mView;
    /**
     * 0 for the personal tab and 1 for the other. getTicketList sends visibilityAll=false for 0
     * and true for 1, and parseTicktFilterResponse and noTicktFilter use it to pick which host
     * count to update.
     */
    private int tabIndex;
    private final int reqCreateTicket = 1211;
    /**
     * Set by setUserVisibleHint; when true, getTicketList runs its request with a loading dialog,
     * otherwise silently.
     */
    public boolean isFragmentVisible = false;
    /**
     * Request code for the details screen; like reqCreateTicket, onActivityResult only logs it.
     */
    private final int REQ_TICKET_DETAILS = 1132;
    /**
     * One-based page counter sent as the page parameter. Scroll loads advance it before the
     * request, a failed scroll load steps it back, and page-1 responses replace the list instead
     * of appending.
     */
    private int mPageNo = 1;
    /**
     * Maps a ticket's parentStateUI value to a filter entry whose background color tints the
     * status label in bind; replaced with DoorUtilities' complaint filters in onCreateView.
     */
    private Map<String, FilterNames> filterMap = new HashMap();
    /**
     * Together with notificationTicketId, holds a details request deferred from a notification
     * click until onResume sends it.
     */
    private boolean fromNotification = false;
    private String notificationTicketId = null;
    private LinearLayoutManager mLayoutManager;
    /**
     * Empty-state view shown in place of the list by noTicktFilter and hidden again by
     * hideNoTicketView.
     */
    private View mNoComplaintsView;
    private TextView mNoTicketTextView;
    private TextView mNoTicketTitleTextView;
    private RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar color through the host activity each time the fragment is created.
        DoorUtilities.getInstance().setStatusBarColor(getActivity(), getResources().getColor(R.color.ticket_status_bar));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.fragment_complaints, container, false);
        String screenType = getArguments().getString("screenType");
        // Any screenType other than "personal" in any letter case, including a missing one,
        // selects tab 1. getArguments() must be non-null here.
        this.tabIndex = "personal".equalsIgnoreCase(screenType) ? 0 : 1;
        // initView must run before initClickListeners: setData, called from initView, creates
        // mLayoutManager, and the scroll listener is built with it.
        initView(this.mView);
        initClickListeners();
        this.filterMap = DoorUtilities.getInstance().getComplaintFilters();
        Log.e("new_desing_tab", " screenType: " + screenType);
        return this.mView;
    }

    private void initClickListeners() {
        this.mCreateTicketBtn.setOnClickListener(this);
        // Each time the listener asks for more items, the next page is requested with the host's
        // current filter and createdByMe flag. isFilterClick is false, so the response is
        // appended.
        this.recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(this.mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView mComplaintsExpList) {
                Log.d("scroll_listener", "load_more:");
                // The page value passed in is not used. The fragment's own counter is advanced
                // instead, because that counter is the one reset by getList, filter clicks and
                // setTabIndex.
                ComplaintsFragment.this.mPageNo++;
                ComplaintsFragment.this.getTicketList(((NewComplaintsActivity) ComplaintsFragment.this.getActivity()).selectedFilter, false, ((NewComplaintsActivity) ComplaintsFragment.this.getActivity()).createdByMe);
            }
        };
        this.mComplaintsExpList.addOnScrollListener(this.recyclerViewEndlessScrollListener);
    }

    /**
     * Restarts from page 1 and clears the activity's refresh flag. Like the scroll and
     * activity-result paths, it passes the activity's createdByMe flag.
     */
    private void getList() {
        ((NewComplaintsActivity) getActivity()).refreshNeeded = false;
        // Resetting to 1 makes parseTicktFilterResponse clear the list before adding the response,
        // so a resume replaces the rows instead of appending to them.
        this.mPageNo = 1;
        getTicketList(((NewComplaintsActivity) getActivity()).selectedFilter, false, ((NewComplaintsActivity) getActivity()).createdByMe);
        ((NewComplaintsActivity) getActivity()).filterLabel.setText(((NewComplaintsActivity) getActivity()).selectedFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 before any deferred notification ticket is opened.
        getList();
        // A request stored by getTicketDetails(id, true) is sent here once. Both fields are then
        // cleared so a later resume does not open the ticket again.
        if (this.fromNotification && this.notificationTicketId != null && this.notificationTicketId.length() > 0) {
            getTicketDetails(this.notificationTicketId);
            this.notificationTicketId = null;
            this.fromNotification = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView(View itemView) {
        this.mNoComplaintsView = itemView.findViewById(R.id.no_complaints_layout);
        this.mComplaintsExpList = (RecyclerView) itemView.findViewById(R.id.complaints_list);
        this.mCreateTicketBtn = (Button) itemView.findViewById(R.id.create_ticket_btn);
        this.mNoTicketTitleTextView = (TextView) itemView.findViewById(R.id.no_ticket_title_text);
        this.mNoTicketTextView = (TextView) itemView.findViewById(R.id.no_ticket_text);
        // setData builds the adapter and layout manager from the views found above, so the lookups
        // must come first.
        setData();
    }

    private void setData() {
        // The adapter is given the fragment's own list, and each override reads
        // complaintsArrayList rather than a copy, so rows and count follow that list.
        this.adapter = new SelectableListAdapter<TicketList>(this.complaintsArrayList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, SelectableListAdapter<TicketList> adapter, int viewType) {
                return new ViewHolder(ComplaintsFragment.this.getLayoutInflater().inflate(R.layout.item_complaint, parent, false));
            }

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, SelectableListAdapter<TicketList> adapter, int position) {
                TicketList ticket = ComplaintsFragment.this.complaintsArrayList.get(position);
                ComplaintsFragment.this.bind((ViewHolder) holder, position, ticket);
            }

            @Override
            public int getItemCountImpl(SelectableListAdapter<TicketList> adapter) {
                return ComplaintsFragment.this.complaintsArrayList.size();
            }
        };
        this.mLayoutManager = new LinearLayoutManager(getActivity());
        this.mComplaintsExpList.setLayoutManager(this.mLayoutManager);
        this.mComplaintsExpList.setHasFixedSize(false);
        this.adapter.setData(this.complaintsArrayList);
        this.mComplaintsExpList.setItemAnimator(new DefaultItemAnimator());
        this.mComplaintsExpList.setAdapter(this.adapter);
        // A row tap looks up the ticket at the clicked position and requests its details at once;
        // a successful reply opens TicketDetailsActivity.
        this.adapter.setOnClickEvent(new SelectableListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                TicketList ticket = ComplaintsFragment.this.complaintsArrayList.get(position);
                ComplaintsFragment.this.getTicketDetails(ticket.getId(), false);
            }
        });
        // If the list already holds tickets when the view is built, it is shown at once. Otherwise
        // the empty-state view keeps the visibility from the layout until a response arrives.
        if (this.complaintsArrayList.size() > 0) {
            hideNoTicketView();
            this.mComplaintsExpList.getAdapter().notifyDataSetChanged();
            Log.v("refresh_new_data", "if data availavble::");
            return;
        }
        Log.v("refresh_new_data", " else no data availavble::");
    }

    // When opened from a notification the request is deferred until onResume.
    public void getTicketDetails(final String ticketId, boolean fromNotificationClick) {
        Log.e("tag", "get ticket details");
        if (fromNotificationClick) {
            this.fromNotification = true;
            this.notificationTicketId = ticketId;
            return;
        }
        // Any other caller gets the request immediately, through the private overload that returns
        // early on a null id.
        getTicketDetails(ticketId);
    }

    /**
     * Holds the views of one item_complaint row, looked up once in the constructor so bind can set
     * them without searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView assigneeNametxt;
        private TextView categoryTextView;
        private TextView createdNameTxt;
        private TextView issueLocationTextView;
        private View locationBottomLineView;
        private TextView preferredDateSlot;
        private TextView preferredTimeSlot;
        private AppCompatRatingBar ratingBar;
        private RelativeLayout rlViewType;
        private View viewBottomLine;
        private TextView subcategoryTextView;
        private TextView ticketIdtxt;
        private LinearLayout llMainView;
        private TextView ticketOpenDataTime;
        private TextView ticketStatus;
        private TextView totalResponseCount;
        private ExpandableTextView viewMoreText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rlViewType = (RelativeLayout) itemView.findViewById(R.id.rl_view_type);
            this.ticketStatus = (TextView) itemView.findViewById(R.id.ticket_status);
            this.viewMoreText = (ExpandableTextView) itemView.findViewById(R.id.view_more_text);
            this.llMainView = (LinearLayout) itemView.findViewById(R.id.ticket_layout_item);
            this.ticketIdtxt = (TextView) itemView.findViewById(R.id.ticket_id_txt);
            this.ticketOpenDataTime = (TextView) itemView.findViewById(R.id.ticket_open_data_time);
            this.viewBottomLine = itemView.findViewById(R.id.view_line);
            this.locationBottomLineView = itemView.findViewById(R.id.location_bottom_line_view);
            this.categoryTextView = (TextView) itemView.findViewById(R.id.category_text_view);
            this.subcategoryTextView = (TextView) itemView.findViewById(R.id.subcategory_text_view);
            this.issueLocationTextView = (TextView) itemView.findViewById(R.id.issue_location_text_view);
            this.preferredDateSlot = (TextView) itemView.findViewById(R.id.preferred_date_slot);
            this.preferredTimeSlot = (TextView) itemView.findViewById(R.id.preferred_time_slot);
            this.createdNameTxt = (TextView) itemView.findViewById(R.id.created_name_txt);
            this.assigneeNametxt = (TextView) itemView.findViewById(R.id.assignee_nametxt);
            this.totalResponseCount = (TextView) itemView.findViewById(R.id.total_response_count);
            this.ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.rating_bar);
        }
    }

    public void bind(final ViewHolder holder, final int position, TicketList complaintsList) {
        // The view-type strip is hidden for every row in this list.
        holder.rlViewType.setVisibility(View.GONE);
        // The separator is 1dp tall with a 22dp top margin and no other margin, converted to pixels
        // for the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics()));
        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()));
        holder.locationBottomLineView.setLayoutParams(params);
        if (complaintsList != null && complaintsList.getDesc() != null) {
            holder.viewMoreText.setText(complaintsList.getDesc());
        }
        // When the expandable description reports a click with isExpanded false, the list
        // smooth-scrolls to this row 500 ms later. The position used is the one captured when the
        // row was bound.
        holder.viewMoreText.setOnActionListener(new ExpandableTextView.OnActionListener() {
            @Override
            public void onItemClickListener(boolean isExpanded, View view) {
                AppLogger.log("show_less", "click :" + isExpanded + "pos:" + position);
                if (!isExpanded) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ComplaintsFragment.this.mComplaintsExpList.smoothScrollToPosition(position);
                        }
                    }, 500L);
                }
            }
        });
        holder.ticketIdtxt.setText(getString(R.string.ticket_id_prefix) + complaintsList.getTicketId());
        DoorUtilities.getInstance();
        holder.categoryTextView.setText(DoorUtilities.getInstance().capitalizeWords(complaintsList.getCategoryUI()));
        // Category and subcategory are shown through capitalizeWords; a null or empty subcategory
        // hides its view instead.
        if (TextUtils.isEmpty(complaintsList.getSubCategoryUI())) {
            holder.subcategoryTextView.setVisibility(View.GONE);
        } else {
            holder.subcategoryTextView.setVisibility(View.VISIBLE);
            DoorUtilities.getInstance();
            holder.subcategoryTextView.setText(DoorUtilities.getInstance().capitalizeWords(complaintsList.getSubCategoryUI()));
        }
        holder.ticketOpenDataTime.setText(complaintsList.getCreatedByString());
        IssueApartment apart = complaintsList.getApartment();
        holder.issueLocationTextView.setVisibility(View.VISIBLE);
        // The location line prefers the ticket's area over its apartment and is hidden when
        // neither is present. For example, a ticket with both an area and an apartment shows the
        // prefix followed by the area's name.
        if (complaintsList.getArea() != null) {
            holder.issueLocationTextView.setText(getString(R.string.ticket_location_prefix) + complaintsList.getArea().getName());
        } else if (apart != null) {
            holder.issueLocationTextView.setText(getString(R.string.ticket_location_prefix) + complaintsList.getApartment().getName());
        } else {
            holder.issueLocationTextView.setVisibility(View.GONE);
        }
        // The date and time slots are each hidden when null or empty, and otherwise shown with
        // their own prefix.
        if (complaintsList.getPreferredSlotDate() == null || complaintsList.getPreferredSlotDate().isEmpty()) {
            holder.preferredDateSlot.setVisibility(View.GONE);
        } else {
            holder.preferredDateSlot.setVisibility(View.VISIBLE);
            holder.preferredDateSlot.setText(getString(R.string.ticket_preferred_date_prefix) + complaintsList.getPreferredSlotDate());
        }
        if (complaintsList.getPreferredSlotTime() == null || complaintsList.getPreferredSlotTime().isEmpty()) {
            holder.preferredTimeSlot.setVisibility(View.GONE);
        } else {
            holder.preferredTimeSlot.setVisibility(View.VISIBLE);
            holder.preferredTimeSlot.setText(getString(R.string.ticket_preferred_time_prefix) + complaintsList.getPreferredSlotTime());
        }
        holder.ticketStatus.setText(complaintsList.getStateUI());
        // Starts hidden on every bind because holders are reused; only the CLOSED branch below can
        // show it again.
        holder.ratingBar.setVisibility(View.GONE);
        // Tickets whose parent state is "ALL" keep the label's current tint. Otherwise the color
        // comes from the filterMap entry keyed by parentStateUI, or from the default ticket status
        // color when the map is null or has no entry.
        if (!"ALL".equalsIgnoreCase(complaintsList.getParentState())) {
            try {
                if (this.filterMap != null && this.filterMap.get(complaintsList.getParentStateUI()) != null) {
                    holder.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(this.filterMap.get(complaintsList.getParentStateUI()).getBackground_color())));
                } else {
                    holder.ticketStatus.setBackgroundTintList(ColorStateList.valueOf(DoorAppController.getInstance().getResources().getColor(R.color.ticket_status_default)));
                }
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
        // For a CLOSED parent state, a rating above 0 is shown in the bar; a rating of 0 or less
        // keeps it hidden.
        if (ApiUrls.TicketStatus.CLOSED.toString().equalsIgnoreCase(complaintsList.getParentState())) {
            if (complaintsList.getRating() > 0) {
                holder.ratingBar.setRating(complaintsList.getRating());
                holder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
        }
        ArrayList<ResidentList> list = complaintsList.getCreatedByResidentList();
        // Only the first resident in the created-by list is named. The suffix is chosen in this
        // order: admin, then MC, then the resident's apartment name when present and non-empty,
        // else the name alone.
        if (list == null || list.size() <= 0) {
            holder.createdNameTxt.setVisibility(View.GONE);
        } else {
            holder.createdNameTxt.setVisibility(View.VISIBLE);
            ResidentList residentList = complaintsList.getCreatedByResidentList().get(0);
            Log.v("main_list_user_type", "Admin: " + complaintsList.getAdmin() + " , getMc:" + complaintsList.getMc());
            if (complaintsList.getAdmin()) {
                holder.createdNameTxt.setText("Created By : " + residentList.getPerson().getName() + " , Society ADMIN");
            } else if (complaintsList.getMc()) {
                holder.createdNameTxt.setText("Created By : " + residentList.getPerson().getName() + " , Society MC");
            } else if (residentList.getApartment() != null && !residentList.getApartment().getName().isEmpty()) {
                holder.createdNameTxt.setText("Created By : " + residentList.getPerson().getName() + " , " + residentList.getApartment().getName());
            } else {
                holder.createdNameTxt.setText("Created By : " + residentList.getPerson().getName());
            }
        }
        TicketAssignee dataAssignee = complaintsList.getAssignee();
        // An assignee that is missing or whose status is false shows "NA".
        if (dataAssignee == null || !dataAssignee.getStatus()) {
            holder.assigneeNametxt.setText("NA");
        } else {
            holder.assigneeNametxt.setText(complaintsList.getAssignee().getName());
        }
        // The count is placed before the suffix string; for example, 3 comments gives "3" followed
        // by the ticket_responses_suffix text.
        holder.totalResponseCount.setText(complaintsList.getCommentsCount() + getString(R.string.ticket_responses_suffix));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_ticket_btn) {
            // Logs an analytics event before opening the create screen.
            DoorUtilities.getInstance().logEventAsync("Ticketing", "AddTicket-emptyScreen", new HashMap());
            Intent intent = new Intent(getActivity(), CreateTicketActivity.class);
            // The result is handled in onActivityResult by extras, not by this request code.
            startActivityForResult(intent, this.reqCreateTicket);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.v("fragment_visible", "isVisibleToUser:" + isVisibleToUser);
        // getTicketList reads this flag to choose between a request with a loading dialog and a
        // silent one.
        this.isFragmentVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requests one page of tickets for the given state filter, the createdByMe flag in myTickets,
     * and this tab's visibility. With isFilterClick true, the page resets to 1 and the response
     * replaces the list; otherwise mPageNo is used as it stands and later pages are appended. Both
     * callbacks return early once the fragment is no longer added, so no view or host is touched
     * after detaching.
     */
    public void getTicketList(String filterType, boolean isFilterClick, boolean myTickets) {
        ClickListeners.ApiCallback<TicketsWrapper> apiCallbackTicketsApply = new ClickListeners.ApiCallback<TicketsWrapper>() {
            @Override
            public void onSuccess(TicketsWrapper successResponse) {
                if (!ComplaintsFragment.this.isAdded()) {
                    return;
                }
                int status = successResponse.getSts();
                if (status == 1) {
                    // A non-empty page is merged into the list. An empty page switches to the
                    // empty-state view only for a filter click or page 1. For example, an empty
                    // page 3 after two full pages leaves the 20 rows shown.
                    if (successResponse.getData().getTickets().size() > 0) {
                        Log.v("server_response", "actual Size:" + successResponse.getData().getTickets());
                        ComplaintsFragment.this.parseTicktFilterResponse(successResponse, isFilterClick);
                        ComplaintsFragment.this.prinntTicket(successResponse);
                    } else if (isFilterClick || ComplaintsFragment.this.mPageNo == 1) {
                        ComplaintsFragment.this.noTicktFilter();
                    }
                } else {
                    // A status other than 1 only shows a toast, and the list is left as it was.
                    // Network errors also show a toast, and the page counter is stepped back so
                    // that page is not skipped.
                    DoorUtilities.getInstance().showToast(ComplaintsFragment.this.getResources().getString(R.string.error_try_again), ComplaintsFragment.this.getActivity());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The counter is stepped back before the isAdded check, so it is corrected even
                // after the fragment has detached. Example: a scroll raises mPageNo from 2 to 3,
                // the request fails, and the counter returns to 2, so the next scroll asks for
                // page 3 again.
                if (!isFilterClick && ComplaintsFragment.this.mPageNo > 1) {
                    ComplaintsFragment.this.mPageNo--;
                }
                if (!ComplaintsFragment.this.isAdded()) {
                    return;
                }
                DoorUtilities.getInstance().showToast(ComplaintsFragment.this.getResources().getString(R.string.error_try_again), ComplaintsFragment.this.getActivity());
            }
        };
        // Done before the params are built, so a filter click always requests page 1.
        if (isFilterClick) {
            this.mPageNo = 1;
        }
        Map<String, String> params = new HashMap<>();
        // The query carries createdByMe, societyId, page, a pageSize of 10 and state, plus
        // visibilityAll from the tab. buildQueryString turns the map into the string appended to
        // TICKETS_URL.
        params.put("createdByMe", myTickets + "");
        params.put("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
        params.put("page", this.mPageNo + "");
        params.put("pageSize", "10");
        params.put("state", filterType);
        if (this.tabIndex == 0) {
            params.put("visibilityAll", "false");
        } else if (this.tabIndex == 1) {
            params.put("visibilityAll", "true");
        }
        Log.v("not_refresh_data", "tabIndex:" + this.tabIndex);
        ApiRequest<TicketsWrapper> request = new ApiRequest<>(ApiUrls.TICKETS_URL + DoorUtilities.getInstance().buildQueryString(params), new HashMap(), Request.Method.GET, apiCallbackTicketsApply, TicketsWrapper.class);
        Log.v("fragment_visible", "isFragmentVisible status:" + this.isFragmentVisible);
        if (this.isFragmentVisible) {
            request.executeWithLoader("Loading...", getActivity().getSupportFragmentManager());
        } else {
            request.execute();
        }
        Log.v("filter_type_text", "Filter Type:" + filterType);
    }

    /**
     * Fetches one ticket from TICKET_BASE_URL + id + "/get?", with the society id as a query
     * parameter, always behind a loading dialog. A null id is logged and nothing is sent.
     */
    private void getTicketDetails(final String ticketId) {
        if (ticketId == null) {
            Log.e("ComplaintsFragment", "ticket id is null");
            return;
        }
        Log.v("refresh_ticket_details", "ticketId::" + ticketId);
        String ticketDetailsUrl = ApiUrls.TICKET_BASE_URL + ticketId + "/get?";
        ClickListeners.ApiCallback<TicketDetailsWrapper> apiCallbackTicketDetailsApply = new ClickListeners.ApiCallback<TicketDetailsWrapper>() {
            @Override
            public void onSuccess(TicketDetailsWrapper successResponse) {
                if (!ComplaintsFragment.this.isAdded()) {
                    return;
                }
                Log.v("complaint_list", "Details" + successResponse);
                int status = successResponse.getSts();
                // Status 1 opens the details screen. Other statuses show the server's message when
                // it is non-empty, or the generic retry text otherwise.
                if (status == 1) {
                    ComplaintsFragment.this.openNextActivity(successResponse);
                } else if (successResponse.getMsg() != null && successResponse.getMsg().length() > 0) {
                    DoorUtilities.getInstance().showToast(successResponse.getMsg(), ComplaintsFragment.this.getActivity());
                } else {
                    DoorUtilities.getInstance().showToast(ComplaintsFragment.this.getResources().getString(R.string.error_try_again), ComplaintsFragment.this.getActivity());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
        ApiRequest<TicketDetailsWrapper> request = new ApiRequest<>(ticketDetailsUrl + DoorUtilities.getInstance().buildQueryString(params), new HashMap(), Request.Method.GET, apiCallbackTicketDetailsApply, TicketDetailsWrapper.class);
        request.executeWithLoader("Loading...", getActivity().getSupportFragmentManager());
    }

    /**
     * The showLoader argument receives isFilterClick. The response total is stored in the host's
     * personal or community count according to the tab, and the page's tickets are then added to
     * the list.
     */
    private void parseTicktFilterResponse(TicketsWrapper response, boolean showLoader) {
        if (this.tabIndex == 0) {
            Log.v("check_total_tickets", "Fragment mPersonalCount:" + response.getData().getTotal());
            ((NewComplaintsActivity) getActivity()).personalCount = response.getData().getTotal();
        } else if (this.tabIndex == 1) {
            Log.e("check_total_tickets", "Fragment mCommunityCount:" + response.getData().getTotal());
            ((NewComplaintsActivity) getActivity()).communityCount = response.getData().getTotal();
        }
        // The list is cleared on a filter click or on page 1 before appending. Example: page 2
        // with 10 tickets after a first page of 10 leaves 20 rows, while the same response on a
        // filter click leaves 10.
        if (showLoader) {
            resetDataOnFilterClick();
        }
        if (this.mPageNo == 1) {
            this.complaintsArrayList.clear();
        }
        this.complaintsArrayList.addAll(response.getData().getTickets());
        // The only caller reaches here with a non-empty page, so the list holds at least that page
        // and the adapter is refreshed. The tab titles are then redrawn from the host counts set
        // above.
        if (this.complaintsArrayList.size() > 0) {
            this.adapter.setData(this.complaintsArrayList);
            hideNoTicketView();
            this.adapter.notifyDataSetChanged();
            Log.v("complaint_list", "complaints::notify data chnaged");
        }
        ((NewComplaintsActivity) getActivity()).updateTabTitles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with one of the two extras trigger a reload.
        if (Activity.RESULT_OK == resultCode) {
            Log.v("on_activity_res", "com fragment-req code:" + requestCode);
            // Both extras run the same reload: page 1 of the current filter as a filter click, so
            // the response replaces the list. The list is also cleared right after the request is
            // sent, so old rows disappear while it is in flight.
            if (data.hasExtra("new_ticket_created")) {
                ((NewComplaintsActivity) getActivity()).refreshNeeded = false;
                this.mPageNo = 1;
                getTicketList(((NewComplaintsActivity) getActivity()).selectedFilter, true, ((NewComplaintsActivity) getActivity()).createdByMe);
                ((NewComplaintsActivity) getActivity()).filterLabel.setText(((NewComplaintsActivity) getActivity()).selectedFilter);
                resetDataOnFilterClick();
                Log.e("on_activity_res", "dfdff new ticket created, refresh list");
            } else if (data.hasExtra("ticket_state_changed")) {
                ((NewComplaintsActivity) getActivity()).refreshNeeded = false;
                this.mPageNo = 1;
                getTicketList(((NewComplaintsActivity) getActivity()).selectedFilter, true, ((NewComplaintsActivity) getActivity()).createdByMe);
                ((NewComplaintsActivity) getActivity()).filterLabel.setText(((NewComplaintsActivity) getActivity()).selectedFilter);
                resetDataOnFilterClick();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.v("on_activity_res", "com fragment-req code: Back" + requestCode);
        }
    }

    /**
     * Shows the empty state for the current tab. It sets the title from the filter, empties the
     * list, makes the host's filter button visible, and sets this tab's count to 0 before
     * redrawing the tab titles.
     */
    private void noTicktFilter() {
        changeNoTicketText();
        Log.v("issue_refresg", "noTicktFilter");
        this.complaintsArrayList.clear();
        this.adapter.notifyDataSetChanged();
        ((NewComplaintsActivity) getActivity()).filterButton.setVisibility(View.VISIBLE);
        this.mComplaintsExpList.setVisibility(View.GONE);
        this.mNoComplaintsView.setVisibility(View.VISIBLE);
        if (this.tabIndex == 0) {
            ((NewComplaintsActivity) getActivity()).personalCount = 0;
        } else if (this.tabIndex == 1) {
            ((NewComplaintsActivity) getActivity()).communityCount = 0;
        }
        ((NewComplaintsActivity) getActivity()).updateTabTitles();
    }

    /**
     * Chooses the empty-state title from the host's selectedFilter; any value other than the five
     * listed states falls to the default text.
     */
    private void changeNoTicketText() {
        String title;
        String selectedFilter = ((NewComplaintsActivity) getActivity()).selectedFilter;
        switch (selectedFilter) {
            case "IN_PROGRESS":
                title = "No in progress tickets!";
                break;
            case "ON_HOLD":
                title = "No on hold tickets!";
                break;
            case "OPEN":
                title = "No open tickets";
                break;
            case "RESOLVED":
                title = "No resolved tickets!";
                break;
            case "CLOSED":
                title = "No closed tickets!";
                break;
            default:
                title = "You’ve not raised any Tickets!";
                break;
        }
        if (!TextUtils.isEmpty(title)) {
            this.mNoTicketTitleTextView.setText(title);
        }
    }

    /**
     * Swaps the empty-state view out for the list; noTicktFilter does the reverse swap.
     */
    private void hideNoTicketView() {
        this.mComplaintsExpList.setVisibility(View.VISIBLE);
        this.mNoComplaintsView.setVisibility(View.GONE);
    }

    /**
     * Empties the shared list and redraws the adapter. The adapter stays null until setData runs
     * from onCreateView, so the check lets this method be called before the view exists.
     */
    public void resetDataOnFilterClick() {
        this.complaintsArrayList.clear();
        if (this.adapter != null) {
            this.adapter.setData(this.complaintsArrayList);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The details payload goes in the "ticket_details" extra. The result comes back through
     * onActivityResult, where a "ticket_state_changed" extra reloads page 1.
     */
    private void openNextActivity(TicketDetailsWrapper successResponse) {
        DoorUtilities.getInstance().logEventAsync("Ticketing", "ViewTicket", new HashMap());
        Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
        intent.putExtra("ticket_details", successResponse.getData());
        startActivityForResult(intent, this.REQ_TICKET_DETAILS);
    }

    /**
     * Switches this fragment to tab 1 (visibilityAll true), with the list cleared and the page
     * counter at 1. No request is sent; the next getTicketList call uses the new values.
     */
    public void setTabIndex() {
        resetDataOnFilterClick();
        this.tabIndex = 1;
        this.mPageNo = 1;
    }

    /**
     * Writes each ticket id in the response to the error log; the list and views are not changed.
     */
    private void prinntTicket(TicketsWrapper response) {
        Iterator<TicketList> it = response.getData().getTickets().iterator();
        while (it.hasNext()) {
            Log.e("actual_ticket_id_live", "Fragment Id:" + it.next().getTicketId());
        }
    }
}
