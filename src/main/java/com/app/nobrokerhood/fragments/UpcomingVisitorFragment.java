/*
 * Fetches the expected visitors of the flat held in AppState and lists them in a RecyclerView,
 * with an empty-state text when none come back. getExpectedVisitors fires a GET request whose
 * callback refills the shared list and sets loaded, and show builds a fresh adapter from that
 * list. The reply and onCreateView can arrive in either order, so both paths call show: the
 * callback only when the view exists, and onCreateView only when loaded is already true. The
 * visitId set beforehand goes to every adapter built, and doCall lets the adapter dial a number.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.FrequentVisitorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import ClickListeners.UpcomingVisitorFragmentHelper;
import app.adapters.UpcomingVisitorAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * The Expected tab of the visitor log: visitors pre-approved for the current flat, one-time and
 * frequent, with their passcodes.
 */
public class UpcomingVisitorFragment extends SuperFragment implements UpcomingVisitorFragmentHelper {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private UpcomingVisitorAdapter recyclerViewAdapter;
    /**
     * The callback clears and refills this same list object on each reply, and show hands it to a
     * new adapter.
     */
    private final List<Object> list = new ArrayList<>();
    private String visitId = "";
    /**
     * Set on the first successful reply and never reset, so a recreated view shows the last list
     * at once.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_tab, container, false);
        recyclerView = view.findViewById(R.id.visitor_tab_list);
        emptyView = view.findViewById(R.id.visitor_tab_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (loaded) show(); // the reply came before this view
        return view;
    }

    @Override
    public String getFragmentName() {
        return UpcomingVisitorFragment.class.getSimpleName();
    }

    /** The visit whose passcode is shared as soon as its row shows (from a notification). */
    public void setVisitId(String visitId) {
        // Null becomes "", so show never passes a null id to the adapter.
        this.visitId = visitId == null ? "" : visitId;
    }

    public UpcomingVisitorAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

    /** Loads the expected visitors of the current flat, filtered by the search text if any. */
    public void getExpectedVisitors(String tag, String search) {
        // With no current flat nothing is requested, and the list and screen stay as they were.
        if (AppState.INSTANCE.getCurrentApartment() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
        // A null or empty search adds no query parameter, so the request carries only the flat id.
        if (!TextUtils.isEmpty(search)) {
            params.put("query", search);
        }
        ApiCallback<FrequentVisitorResponse> callback = new ApiCallback<FrequentVisitorResponse>() {
            @Override
            public void onSuccess(FrequentVisitorResponse response) {
                // The tag argument is only written to the log.
                AppLogger.log("UpcomingVisitorFragment", tag);
                list.clear();
                // A null response, data or pending list leaves the list empty, which makes show
                // display the empty view.
                if (response != null && response.getData() != null && response.getData().getPending() != null) {
                    list.addAll(response.getData().getPending());
                }
                loaded = true;
                // If the fragment is detached or its view is not yet built, the data waits in list
                // until onCreateView calls show.
                if (getActivity() == null || recyclerView == null) {
                    return;
                }
                show();
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are only logged; the list and the screen keep their previous state.
                AppLogger.e(error);
            }
        };
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/expected?" + DoorUtilities.getInstance().buildQueryString(params),
                new HashMap<>(), Request.Method.GET, callback, FrequentVisitorResponse.class).execute();
    }

    private void show() {
        recyclerViewAdapter = new UpcomingVisitorAdapter(list, null, getActivity(), UpcomingVisitorFragment.this, visitId);
        recyclerView.setAdapter(recyclerViewAdapter);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void doCall(String number) {
        DoorUtilities.callNumber(number, getActivity());
    }
}
