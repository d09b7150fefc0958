/*
 * Collects one delivery pre-approval and posts it. The form is built from DoorUtilities' company
 * list; when rescheduling, it pre-selects the company named in the arguments. The expected window
 * starts now and ends one, two or four hours later, depending on the radio button checked. A new
 * request opens the expected-visitors list and finishes the activity. An update sets result 300 on
 * the activity and finishes it.
 */
package com.app.nobrokerhood.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.VisitorsActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Info;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.app.nobrokerhood.models.Response;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import ClickListeners.EnableButtonListener;
import app.adapters.NotifyGateAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * Pre-approves one delivery: the company, the hours it is expected within and whether the gate
 * keeps the parcel. Opened with "flag" and "id", it reschedules that visit instead.
 */
public class NotifyGateDeliveryFragment extends SuperFragment implements EnableButtonListener {

    private final ArrayList<NotifyGateRemoteConfig> companies = new ArrayList<>();
    private NotifyGateAdapter adapter;
    private RadioGroup windowGroup;
    private CheckBox collectAtGate;
    private boolean isFlag;
    private String visitId;
    private String selectedCompany;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notify_gate_delivery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets this same list, so the adapter's selected position indexes it directly.
        companies.addAll(DoorUtilities.getInstance().getDeliveryCompanies());
        Bundle args = getArguments();
        if (args != null && args.getBoolean("flag")) {
            isFlag = true;
            visitId = args.getString("id");
            selectedCompany = args.getString("selected_delivery");
        }
        adapter = new NotifyGateAdapter(companies, getActivity(), isFlag ? "EDIT_DELIVERY" : "delivery", this);
        for (int i = 0; i < companies.size(); i++) {
            // Matched by display name, ignoring case. If several names match, the last one wins;
            // none match while selectedCompany is null.
            if (companies.get(i).getDisplayName().equalsIgnoreCase(selectedCompany)) {
                adapter.setSelectedPosition(i);
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.delivery_companies);
        // Three companies per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        windowGroup = view.findViewById(R.id.delivery_window);
        collectAtGate = view.findViewById(R.id.delivery_collect_at_gate);
        if (args != null) {
            // Defaults to unchecked when the argument is missing.
            collectAtGate.setChecked(args.getBoolean("delivery_pickup_courier", false));
        }
        view.findViewById(R.id.delivery_submit).setOnClickListener(v -> notifyGate());
    }

    @Override
    public String getFragmentName() {
        return "NotifyGateDeliveryFragment";
    }

    @Override
    public void enableButton() {
    }

    private void notifyGate() {
        int index = adapter.getSelectedPosition();
        // -1 means no tile is picked now, so the company named in the arguments is used. It stays
        // null for a new request with no pick, and the toast then stops the submit.
        String company = index != -1 ? companies.get(index).getDisplayName() : selectedCompany;
        if (company == null) {
            DoorUtilities.getInstance().showToast(getString(R.string.gate_pick_company), getContext());
            return;
        }
        // Unless the 4- or 2-hour button is checked, the window is 1 hour; that includes the case
        // where none is checked (id -1).
        int hours = windowGroup.getCheckedRadioButtonId() == R.id.delivery_window_4 ? 4
                : windowGroup.getCheckedRadioButtonId() == R.id.delivery_window_2 ? 2 : 1;
        long now = System.currentTimeMillis();
        // Both times use the device's default time zone and minute precision.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Info info = new Info("", "");
        info.setCompany(company);
        Map<String, Object> params = new HashMap<>();
        params.put("visitorType", "DELIVERY");
        // A JSON array string holding one Info that carries only the company.
        params.put("visitorInfo", new Gson().toJson(Collections.singletonList(info)));
        params.put("expectedInTime", format.format(now));
        // For example, 4 hours adds 4 × 3600000 = 14400000 ms; the long literal keeps the product
        // in long arithmetic.
        params.put("expectedOutTime", format.format(now + hours * 3600000L));
        params.put("pickup", String.valueOf(collectAtGate.isChecked()));
        if (AppState.INSTANCE.getCurrentApartment() != null) {
            params.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
        }
        if (isFlag) {
            params.put("visitId", visitId);
        }
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // The reply can arrive after the fragment has left its activity; in that case it
                // is ignored.
                if (getActivity() == null) {
                    return;
                }
                if (response.getSts() != 1) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), getContext());
                } else if (isFlag) {
                    getActivity().setResult(300);
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), VisitorsActivity.class).putExtra("feature_name", "EXPECTED"));
                    getActivity().finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        // The same params go to the update URL when rescheduling and to the request URL otherwise.
        // execute also receives a wait message and the activity's fragment manager.
        new ApiRequest<>(ApiUrls.BASE_URL + (isFlag ? "api/v1/secured/visit/update" : "api/v1/secured/visit/request"),
                params, Request.Method.POST, callback, Response.class).execute("Please wait...", getActivity().getSupportFragmentManager());
    }
}
