/*
 * Shows the current apartment's couriers in a list, fetched from the courier endpoint.
 * onCreateView builds the list and starts an unfiltered fetch. The public resetState and
 * getCourierData clear the list and fetch again with search text. Each successful reply refills
 * items, the one list the adapter shows, and toggles the empty message.
 */
package com.app.nobrokerhood.fragments;

import android.content.Intent;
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
import com.app.nobrokerhood.activities.CourierDetailsActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.CourierData;
import com.app.nobrokerhood.models.CourierWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.adapters.CourierAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * The Packages tab of the visitor log: parcels the gate received for the flat; a tap opens the
 * parcel's details.
 */
public class CollectCourierFragment extends SuperFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private CourierAdapter adapter;
    /**
     * Shared with the adapter; it is cleared and refilled in place, never replaced.
     */
    private final ArrayList<CourierData> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_tab, container, false);
        recyclerView = view.findViewById(R.id.visitor_tab_list);
        emptyView = view.findViewById(R.id.visitor_tab_empty);
        emptyView.setText(R.string.gate_no_packages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap hands the item to CourierDetailsActivity as the "courierData" extra; the cast
        // relies on the adapter passing only CourierData items.
        adapter = new CourierAdapter(items, (item, itemView, position) -> {
            Intent intent = new Intent(getActivity(), CourierDetailsActivity.class);
            intent.putExtra("courierData", (CourierData) item);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // An empty string sends no query parameter, so the first load fetches every courier of the
        // apartment.
        getCourierData("");
        return view;
    }

    @Override
    public String getFragmentName() {
        return CollectCourierFragment.class.getSimpleName();
    }

    /** Forgets the parcels shown, before a new search. */
    public void resetState() {
        items.clear();
        // The adapter is null before onCreateView, so at that point only the list is cleared.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the flat's parcels, filtered by the search text if any. */
    public void getCourierData(String query) {
        // With no selected apartment nothing is requested and the list keeps its contents.
        if (AppState.INSTANCE.getCurrentApartment() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }
        ApiCallback<CourierWrapper> callback = new ApiCallback<CourierWrapper>() {
            @Override
            public void onSuccess(CourierWrapper response) {
                // Cleared before the reply is checked, so a null response or a status other than 1
                // leaves an empty list and shows the empty message.
                items.clear();
                if (response != null && response.getSts() == 1) {
                    items.addAll(response.getData());
                }
                // Skipped before the view exists; items still hold the result for the adapter
                // built later.
                if (adapter != null) {
                    adapter.setItems(items);
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are only logged; the last list stays on screen.
                AppLogger.e(error);
            }
        };
        // The parameters go in the URL's query string and the body map is empty, since this is a
        // GET.
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/courier/all?" + DoorUtilities.getInstance().buildQueryString(params),
                new HashMap<>(), Request.Method.GET, callback, CourierWrapper.class).execute();
    }
}
