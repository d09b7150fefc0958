/*
 * Shows the visitors currently inside for the current apartment and lets the user call one of
 * them. An outside caller passes the first page to getData, which is kept in pendingResponse and
 * shown again from onCreateView if the view did not exist yet. getData resets paging, builds the
 * adapter and adds a scroll listener whose loadMoreItems raises currentPage, sets isLoading and
 * calls loadNextPage. loadNextPage GETs 5 CURRENT visitors per page and hands them to the adapter.
 * Calls go from doCall through a call-permission check, either dialing at once or showing a
 * permission dialog, and onRequestPermissionsResult finishes the call or stores a never-ask-again
 * flag.
 */
package com.app.nobrokerhood.fragments;

import ClickListeners.UpcomingVisitorFragmentHelper;
import ClickListeners.ApiCallback;
import listeners.PermissionAction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.NotifyGateActivity;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Visitor;
import com.app.nobrokerhood.models.VisitorWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.support.PaginationScrollListener;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

import app.adapters.VisitorListAdapter;

import prefs.PreferenceStore;

/**
 * The raw List field is why unchecked warnings are silenced.
 */
@SuppressWarnings("unchecked")
public class CurrentVisitorsFragment extends SuperFragment implements View.OnClickListener,UpcomingVisitorFragmentHelper {

    private static final String TAG = CurrentVisitorsFragment.class.getName();

    /**
     * Adapter modes; only VISITORS_IN is passed to the adapter here.
     */
    private final int UPCOMING_VISITORS=0;
    private final int PAST_VISITORS=1;
    private final int VISITORS_IN=2;
    /**
     * Set by doCall before any permission path reads it to dial.
     */
    String number;
    private View view;
    private RecyclerView recyclerView;

    private LinearLayout linearLayout;
    private RelativeLayout relativeLayoutHeader;

    /**
     * Kept from setUserVisibleHint; loadNextPage reads it to choose how progress is shown.
     */
    private boolean isVisibleToUser;

    private VisitorListAdapter recyclerViewAdapter;
    private ProgressBar bottomProgressBar;

    /**
     * Cleared and refilled with the first page on each getData, and given to the adapter.
     */
    private List list=new ArrayList();

    /**
     * Read through the scroll listener; isLoading blocks a second request while one is pending,
     * isLastPage stops paging.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Returned as the total page count and never changed here.
     */
    private int TOTAL_PAGES = 3;
    /**
     * The first page arrives through getData, so the first scroll request asks for page 2.
     */
    private int currentPage = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * Latest response passed to getData, kept so it can be shown once the view exists.
     */
    private VisitorWrapper pendingResponse;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_visitors, container, false);
        recyclerView = view.findViewById(R.id.rv_current_visitors);
        linearLayout=view.findViewById(R.id.create_visitor_ll);
        relativeLayoutHeader=view.findViewById(R.id.rl_header_visitor_list);
        bottomProgressBar=view.findViewById(R.id.layout_pagination_bottom_load);
        // Goes back first, then opens the gate screen with the guest option hidden, under request
        // code 300.
        view.findViewById(R.id.invite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                Intent inviteIntent=new Intent(getActivity(), NotifyGateActivity.class);
                inviteIntent.putExtra("bundleHideGuest",true);
                startActivityForResult(inviteIntent,300);
            }
        });
        // the log's reply may come before this tab's view is made, or the view may be made again: it is shown now
        if (pendingResponse != null) getData(pendingResponse);
        return view;
    }

    /**
     * Returns true only when the permission was already granted and the call was placed; any
     * dialog path returns false.
     */
    private boolean checkIfAlreadyhavePermission() {
        int callGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);


        if (callGranted == PackageManager.PERMISSION_GRANTED) {

            DoorUtilities.callNumber(number, (BaseActivity) getActivity());
            return true;
        } else {

            // Written as true by onRequestPermissionsResult when the permission was denied with no
            // rationale.
            boolean isPermissionDeniedForever = PreferenceStore.getInstance().getBoolean(getActivity(), "permission_call", false);
            if (isPermissionDeniedForever)
            {

                // The "denied" dialog gets no helper, so nothing is dialed from it.
                PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                Bundle bundle=new Bundle();
                bundle.putString("bundle_key","denied");
                bundle.putString("bundleTitleKey","permission_call");
                permissionDialogFragment.setArguments(bundle);
                permissionDialogFragment.show(getFragmentManager(), PermissionDialogFragment.class.getName());
            }
            else {

                // This dialog's helper runs callToNumber when its task is triggered.
                PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                permissionDialogFragment.setPermissionHelper(new PermissionAction() {
                    @Override
                    public void runTask() {
                        callToNumber();
                    }
                });
                Bundle bundle=new Bundle();
                bundle.putString("bundle_key","permission");
                bundle.putString("bundleTitleKey","permission_call");
                permissionDialogFragment.setArguments(bundle);
                permissionDialogFragment.show(getFragmentManager(), PermissionDialogFragment.class.getName());
            }

        }

        return false;
    }

    /**
     * Errors while dialing are logged, not thrown to the caller.
     */
    public void callToNumber() {
        Log.i(TAG, "callToNumber: callPerm");
        try {

            DoorUtilities.callNumber(number, (BaseActivity) getActivity());
        } catch (Exception e) {
            AppLogger.error(e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array means the request was cancelled, so nothing is decided.
        if (permissions.length == 0) return;
        // A rationale means the user denied but may be asked again, so it is only logged; granted
        // dials; otherwise the denial is taken as permanent.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
            AppLogger.debug("PERM denied", permissions[0]);
        } else if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            AppLogger.debug("onReq callPerm", permissions[0]);
            callToNumber();
        } else {
            AppLogger.debug("PERM set to never ask again", permissions[0]);
            // Stored so the next call attempt shows the "denied" dialog instead of asking again.
            PreferenceStore.getInstance().putBoolean(getActivity(), "permission_call", Boolean.TRUE);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public String getFragmentName() {
        return CurrentVisitorsFragment.class.getSimpleName();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
    }

    private void loadNextPage() {

        // Runs once per scroll-triggered page request; both branches clear isLoading so paging can
        // go on.
        ApiCallback<VisitorWrapper> listener= new ApiCallback<VisitorWrapper>() {
            @Override
            public void onError(VolleyError error) {
                hideBottomProgressBar();
                isLoading = false;
                // the failed page is asked for again on the next scroll
                if (currentPage > 1) currentPage--;

            }

            @Override
            public void onSuccess(VisitorWrapper response) {
                try{

                    hideBottomProgressBar();
                    // isLoading is cleared here and on error, so the scroll listener holds off
                    // further requests until a reply arrives.
                    isLoading = false;

                    // A null data object throws here and is caught below, which leaves isLastPage
                    // unchanged.
                    List<Visitor> mDetails = response.getData().getCurrent();

                    recyclerViewAdapter.addVisitors(mDetails);

                    // a page with fewer than 5 entries is the last one
                    if (mDetails == null || mDetails.size() < 5 || mDetails.size()==0)
                        isLastPage = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // pageSize 5 matches the size check used for isLastPage; apartmentId is left out when no
        // apartment is selected.
        Map<String,String> params=new HashMap<>();
        params.put("page",currentPage + "");
        params.put("pageSize","5");
        params.put("visitorCategory","CURRENT");
        if(AppState.INSTANCE.getCurrentApartment()!=null)
        params.put("apartmentId",AppState.INSTANCE.getCurrentApartment().getId());

        String requestUrl= DoorUtilities.getInstance().buildQueryString(params);

        ApiRequest<VisitorWrapper> getAllVisitors=new ApiRequest<>(ApiUrls.BASE_URL+"api/v2/secured/visit/all?"+requestUrl,new HashMap<>(),Request.Method.GET,listener,VisitorWrapper.class);
        // When visible, pages after 1 show the bottom bar and page 1 shows a blocking dialog; when
        // hidden, the request runs with no progress shown.
        if(isVisibleToUser) {
            if (currentPage > 1) {
                getAllVisitors.execute();
                bottomProgressBar.setVisibility(View.VISIBLE);
            } else {
                getAllVisitors.executeWithProgress("Please wait...", getActivity().getSupportFragmentManager());
            }
        }
        else getAllVisitors.execute();


    }

    /**
     * The bar may be null if the view was never created, since callbacks can arrive at any time.
     */
    private void hideBottomProgressBar() {
        if(bottomProgressBar!=null && bottomProgressBar.getVisibility()==View.VISIBLE)
            bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void doCall(String number) {
        this.number=number;
        checkIfAlreadyhavePermission();
    }

    /**
     * The response is kept before the view check, so a call made before onCreateView is replayed
     * there.
     */
    public void getData(VisitorWrapper response) {
        pendingResponse = response;
        if (recyclerView == null) return;

        // A new first page restarts paging, so the next scroll asks for page 2.
        currentPage = 1;
        isLastPage = false;

        list.clear();
        list.addAll(response.getData().getCurrent());
        // The adapter and layout manager are rebuilt on each call, replacing any pages added
        // earlier.
        recyclerViewAdapter = new VisitorListAdapter(this,list,VISITORS_IN);
        mLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // Set before the request is sent, so further scroll events do not request the same
                // page again.
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }
        });

        // An empty first page hides the list header and shows the create-visitor layout instead.
        if(list.isEmpty())
        {
            relativeLayoutHeader.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            relativeLayoutHeader.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Null until getData has run with the view created.
     */
    public VisitorListAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }
}
