/*
 * Shows one of the user's flats from the SOCIETY and APARTMENT arguments, lets the user mark it as
 * owned or rented, and saves that choice with a POST. When either argument is missing, the flat
 * fields, the type choice and the tenants and save controls are hidden, and only the society
 * search shows; otherwise the search is hidden. An owner can open the flat's tenant list, which
 * the fragment hands to AddNewFlatActivity after filling the activity's fields. A successful save
 * sets RESULT_OK on the activity and closes it.
 */
package com.app.nobrokerhood.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.AddNewFlatActivity;
import com.app.nobrokerhood.activities.SelectLocalityActivity;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.Society;

import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * A flat of the user: its society and apartment (passed as SOCIETY, AREA, APARTMENT) and whether
 * the user owns or rents it; an owner reaches the flat's tenants. Without a flat ("bundleTitleKey")
 * it leads to the society search.
 */
public class AddNewFlatFragment extends SuperFragment {

    private Society society;
    private Apartment apartment;
    private RadioGroup typeGroup;

    @Override
    public String getFragmentName() {
        return "AddNewFlatFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_flat, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            society = bundle.getParcelable("SOCIETY");
            apartment = bundle.getParcelable("APARTMENT");
        }
        typeGroup = view.findViewById(R.id.add_flat_type);
        View findSociety = view.findViewById(R.id.add_flat_find_society);
        View tenants = view.findViewById(R.id.add_flat_tenants);
        View save = view.findViewById(R.id.add_flat_save);
        // Both arguments are needed. save() and the tenants listener read society and apartment
        // without null checks, and they are reachable only because this branch hides their
        // buttons.
        if (society == null || apartment == null) {
            ((TextView) view.findViewById(R.id.add_flat_society)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.add_flat_apartment)).setVisibility(View.GONE);
            typeGroup.setVisibility(View.GONE);
            tenants.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.add_flat_society)).setText(society.getName());
            ((TextView) view.findViewById(R.id.add_flat_apartment)).setText(apartment.getName());
            // The literal comes first, so a null ownership type gives false. Anything other than
            // "tenant", in any case, is treated as owner, and only owners see the tenants entry.
            boolean tenant = "tenant".equalsIgnoreCase(apartment.getOwnershipType());
            typeGroup.check(tenant ? R.id.add_flat_tenant : R.id.add_flat_owner);
            tenants.setVisibility(tenant ? View.GONE : View.VISIBLE);
            findSociety.setVisibility(View.GONE);
        }
        findSociety.setOnClickListener(v -> startActivity(new Intent(getActivity(), SelectLocalityActivity.class)));
        tenants.setOnClickListener(v -> {
            // The tenant screens read the flat (its id as "title") from the host; adding a tenant opens its form.
            AddNewFlatActivity host = (AddNewFlatActivity) requireActivity();
            host.apartment = apartment;
            host.title = apartment.getId();
            host.titleEnabled = true;
            TenantListFragment fragment = new TenantListFragment();
            Bundle args = new Bundle();
            args.putString("apartmentId", apartment.getId());
            fragment.setArguments(args);
            ((AddNewFlatActivity) requireActivity()).showTenantFragment(fragment, false);
        });
        save.setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        // The checked button picks the endpoint. Tenant posts to .../add/tenant; any other choice,
        // including none checked, posts to .../add/owner.
        String type = typeGroup.getCheckedRadioButtonId() == R.id.add_flat_tenant ? "tenant" : "owner";
        Map<String, String> params = new HashMap<>();
        params.put("societyId", society.getId());
        params.put("apartmentId", apartment.getId());
        params.put("personId", DoorUtilities.getInstance().getUserId(getActivity()));
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/user/secured/add/" + type, params, Request.Method.POST,
                new ApiCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The response can arrive after the fragment is detached, when getString
                        // and requireActivity would throw, so the callback stops.
                        if (!isAdded()) return;
                        // The server's msg comes first. The local saved text is used only when
                        // there is no response or no msg, so a failure message from the server
                        // also shows here.
                        DoorUtilities.getInstance().showDedupedToast(
                                response != null && response.getMsg() != null ? response.getMsg() : getString(R.string.add_flat_saved), getActivity());
                        // Only sts 1 counts as success. Any other status leaves the screen open
                        // after the toast.
                        if (response != null && response.getSts() == 1) {
                            requireActivity().setResult(Activity.RESULT_OK);
                            requireActivity().finish();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Every error shows the same generic message, whatever the VolleyError
                        // holds.
                        if (isAdded()) {
                            DoorUtilities.getInstance().showErrorToast(getString(R.string.msg_something_went_wrong), getActivity());
                        }
                    }
                }, Response.class).execute(getString(R.string.add_flat_save), getParentFragmentManager());
    }
}
