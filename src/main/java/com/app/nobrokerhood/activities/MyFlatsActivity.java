/*
 * Shows the flats passed in as "bundleListModel" and acts on them, matching only rows with
 * viewType 0. checkNoActionFlat tells whether a flat is the current one and, on a tap, switches to
 * another through HomeViewModel and restarts home. removeFlat posts the removal and then rebuilds
 * the list locally. The let-out and add paths open AddNewFlatActivity with request code 100.
 * Lookups go by apartment id; only removal compares row objects.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.viewmodels.HomeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.adapters.FlatListAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;
import kotlin.Unit;

/**
 * The user's flats ("bundleListModel"): each can be edited, let out or removed, and a flat added.
 */
public class MyFlatsActivity extends PromotionBaseActivity {

    /**
     * This list is filled once from the intent and then only refilled after a removal. The adapter
     * gets the same list.
     */
    private final List<ResidentApartment> apartments = new ArrayList<>();
    private FlatListAdapter adapter;

    @Override
    public String getActivityName() {
        return "MyFlatsActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_flats;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves an empty list rather than failing.
        List<ResidentApartment> given = getIntent().getParcelableArrayListExtra("bundleListModel");
        if (given != null) {
            apartments.addAll(given);
        }
        RecyclerView list = findViewById(R.id.my_flats_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FlatListAdapter(this, apartments);
        list.setAdapter(adapter);
    }

    /**
     * Whether the flat is the one selected now; only that one may be edited, the others removed.
     * With showToast (a tap on the flat), another flat becomes the selected one and home opens for it.
     */
    public boolean checkNoActionFlat(String apartmentId, boolean showToast) {
        Apartment selected = DoorUtilities.getInstance().getSelectedApartment();
        // A null id or no selected apartment both count as not selected.
        boolean isSelected = selected != null && apartmentId != null && apartmentId.equals(selected.getId());
        if (!isSelected && showToast) {
            // The switch happens only on a tap. The return value is still false, because the flat
            // was not current when the call was made.
            switchToFlat(apartmentId);
        }
        return isSelected;
    }

    private void switchToFlat(String apartmentId) {
        for (ResidentApartment a : apartments) {
            // Rows of other view types are skipped, and an id that matches no flat does nothing.
            if (a.getViewType() == 0 && a.getApartment().getId().equals(apartmentId)) {
                // For example, flat "A-101" with no area in society "Lakeview" gives "A-101, ,
                // Lakeview". The empty part keeps both commas.
                String area = a.getArea() == null || a.getArea().getName() == null ? "" : a.getArea().getName();
                // the label HomeViewModel matches a flat by: "flat, block, society"
                new ViewModelProvider(this).get(HomeViewModel.class).selectApartment(
                        a.getApartment().getName() + ", " + area + ", " + a.getSociety().getName(), null, (flat, isAdmin) -> {
                            // CLEAR_TOP drops any screens above a HomeActivity already in the
                            // stack, and then this screen closes.
                            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                            return Unit.INSTANCE;
                        });
                return;
            }
        }
    }

    /**
     * type becomes the last part of the removal URL, so it picks the endpoint that is called.
     */
    public void showDeleteFlatDialog(ResidentApartment apartment, String type, boolean finishAfter) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.my_flats_delete_title)
                .setMessage(R.string.my_flats_delete_message)
                .setPositiveButton(R.string.my_flats_delete_yes, (d, w) -> removeFlat(apartment, type, finishAfter))
                .setNegativeButton(R.string.my_flats_delete_no, null)
                .show();
    }

    private void removeFlat(ResidentApartment apartment, String type, boolean finishAfter) {
        Map<String, String> params = new HashMap<>();
        params.put("apartmentId", apartment.getApartment().getId());
        params.put("personId", DoorUtilities.getInstance().getUserId(this));
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/user/secured/remove/" + type, params, Request.Method.POST,
                new ApiCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A reply without sts 1 leaves the list unchanged and shows no message.
                        if (response != null && response.getSts() == 1) {
                            DoorUtilities.getInstance().showDedupedToast(getString(R.string.my_flats_removed), MyFlatsActivity.this);
                            List<ResidentApartment> left = new ArrayList<>();
                            for (ResidentApartment a : apartments) {
                                // This keeps flat rows only and drops the removed one by identity,
                                // so the argument must be the very object in the list, not an
                                // equal copy. Rows of any other view type disappear as well.
                                if (a.getViewType() == 0 && a != apartment) {
                                    left.add(a);
                                }
                            }
                            apartments.clear();
                            apartments.addAll(left);
                            adapter.replaceApartments(apartments);
                            // The screen closes only after a successful removal. On failure it
                            // stays open.
                            if (finishAfter) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DoorUtilities.getInstance().showErrorToast(getString(R.string.msg_something_went_wrong), MyFlatsActivity.this);
                    }
                }, Response.class).execute(getString(R.string.my_flats_delete_yes), getSupportFragmentManager());
    }

    /** The owner's flat: opens it to let it out to tenants. */
    public void updateOwnerApartment(String apartmentId, String type) {
        // The flat is matched by id among flat rows, and an unknown id opens nothing.
        for (ResidentApartment a : apartments) {
            if (a.getViewType() == 0 && a.getApartment().getId().equals(apartmentId)) {
                Intent intent = new Intent(this, AddNewFlatActivity.class);
                intent.putExtra("SOCIETY", a.getSociety());
                intent.putExtra("AREA", a.getArea());
                intent.putExtra("APARTMENT", a.getApartment());
                startActivityForResult(intent, 100);
                return;
            }
        }
    }

    public void openAddFlatScreen() {
        startActivityForResult(new Intent(this, AddNewFlatActivity.class), 100);
    }
}
