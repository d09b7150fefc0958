/*
 * Shows the society's residents waiting for approval and sends an approval for the one that is
 * tapped and confirmed. load fetches the list and rebuilds two parallel lists, pending for the
 * models and rows for the labels the adapter shows, so position i means the same resident in both.
 * approve posts the chosen resident and calls load again on success.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ResidentModel;
import com.app.nobrokerhood.models.ResidentResponse;
import com.app.nobrokerhood.models.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * Residents who asked to join a flat of the society; tapping one approves them.
 */
public class ResidentApprovalFragment extends SuperFragment {

    /**
     * Kept index-aligned with rows: both are cleared and filled together in load, and a tap reads
     * pending at the row's position.
     */
    private final List<ResidentModel> pending = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String getFragmentName() {
        return "ResidentApprovalFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the notice type picker layout; onViewCreated swaps its title for the approvals
        // heading.
        return inflater.inflate(R.layout.fragment_notice_type_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.notice_type_picker_title)).setText(R.string.admin_resident_approvals);
        ListView list = view.findViewById(R.id.notice_type_picker_list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            // The resident is fixed at tap time, so the dialog approves that person even if a
            // reload changes the list before the button is pressed.
            ResidentModel resident = pending.get(position);
            new AlertDialog.Builder(requireContext())
                    .setMessage(rows.get(position))
                    .setPositiveButton(R.string.admin_approve, (dialog, which) -> approve(resident))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
        load();
    }

    private String societyId() {
        return DoorUtilities.getInstance().getSocietyId(requireContext());
    }

    private void load() {
        // A GET with the society id in the query string and an empty parameter map.
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/admin/resident/approvals?societyId=" + societyId(), new HashMap<>(),
                Request.Method.GET, new ApiCallback<ResidentResponse>() {
            @Override
            public void onSuccess(ResidentResponse response) {
                pending.clear();
                rows.clear();
                if (response != null && response.getData() != null) {
                    for (ResidentModel resident : response.getData()) {
                        // Entries without a person or an apartment are left out of both lists,
                        // since the label and approve need both; with three entries where one
                        // lacks an apartment, two rows show, at positions 0 and 1.
                        if (resident.getPerson() == null || resident.getApartment() == null) continue;
                        pending.add(resident);
                        rows.add(resident.getPerson().getName() + " - " + resident.getApartment().getName());
                    }
                }
                // The adapter holds the rows list itself, so this notification is what makes the
                // rebuilt list visible.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, ResidentResponse.class).execute();
    }

    private void approve(ResidentModel resident) {
        Map<String, String> params = new HashMap<>();
        params.put("societyId", societyId());
        params.put("personId", resident.getPerson().getId());
        params.put("apartmentId", resident.getApartment().getId());
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/admin/resident/approve", params, Request.Method.POST,
                new ApiCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The answer can come after the fragment has left its activity, where
                        // requireContext would throw, so it stops here.
                        if (!isAdded()) return;
                        if (response != null) DoorUtilities.getInstance().showToast(response.getMsg(), requireContext());
                        // Reloading shows the server's list as it stands after the approval.
                        load();
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }, Response.class).execute();
    }
}
