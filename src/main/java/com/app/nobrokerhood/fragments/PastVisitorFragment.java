/*
 * Fills one tab of the visitor log, either past or denied visits, in a list with an empty-state
 * label. getData and onCreateView can run in either order. getData refills the shared list and
 * builds a new adapter, and onCreateView binds the views. Whichever of the two runs second calls
 * show, so neither the views nor the reply is lost. The adapter gets this fragment as its helper,
 * and doCall dials a number through DoorUtilities.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.VisitorWrapper;

import java.util.ArrayList;
import java.util.List;

import ClickListeners.UpcomingVisitorFragmentHelper;
import app.adapters.VisitorListAdapter;
import app.util2.DoorUtilities;

/**
 * The Past or the Denied tab of the visitor log: the visits of that kind from the last visit list
 * reply.
 */
public class PastVisitorFragment extends SuperFragment implements UpcomingVisitorFragmentHelper {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private VisitorListAdapter recyclerViewAdapter;
    /**
     * This one instance is cleared and refilled on each reply, never replaced, and every new
     * adapter is given this same list.
     */
    private final List list = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_tab, container, false);
        recyclerView = view.findViewById(R.id.visitor_tab_list);
        emptyView = view.findViewById(R.id.visitor_tab_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (recyclerViewAdapter != null) show(); // the log's reply came before this view
        return view;
    }

    @Override
    public String getFragmentName() {
        return PastVisitorFragment.class.getSimpleName();
    }

    /** Shows the past visits, or with type "denied" the denied ones. */
    @SuppressWarnings("unchecked")
    public void getData(VisitorWrapper response, String type) {
        list.clear();
        // Any type other than "denied" (case ignored), null included, falls through to the past
        // visits.
        boolean denied = "denied".equalsIgnoreCase(type);
        list.addAll(denied ? response.getData().getDenied() : response.getData().getPast());
        // The last argument is 3 for denied visits and 1 for past ones, passed unchanged to
        // VisitorListAdapter.
        recyclerViewAdapter = new VisitorListAdapter(this, list, denied ? 3 : 1);
        // Before onCreateView the views are still null, so the new adapter waits in the field and
        // onCreateView shows it.
        if (recyclerView != null) show();
    }

    /**
     * Runs only once both recyclerView and recyclerViewAdapter are set. An empty list shows the
     * label and no rows.
     */
    private void show() {
        recyclerView.setAdapter(recyclerViewAdapter);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public VisitorListAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

    @Override
    public void doCall(String number) {
        DoorUtilities.callNumber(number, getActivity());
    }
}
