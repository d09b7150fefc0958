/*
 * Shows the society's staff in a RecyclerView, fetched once in onCreate from the staff directory
 * endpoint for the society id DoorUtilities returns. The staff list is created once and handed to
 * StaffDirectoryAdapter. The request callback refills that same list and then notifies the
 * adapter, so the adapter never needs a new list. A progress view covers the fetch, and the empty
 * view appears when the fetch fails or returns no one.
 */
package com.app.nobrokerhood.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.PromotionBaseActivity;
import com.app.nobrokerhood.models.ResidentModel;
import com.app.nobrokerhood.models.ResidentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ClickListeners.ApiCallback;
import app.adapters.StaffDirectoryAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * The society's staff (manager, security, maintenance...), each with a call button.
 */
public class StaffDirectoryActivity extends PromotionBaseActivity {

    /**
     * Owned by the activity and shared by reference with the adapter; it is only ever cleared and
     * refilled, never replaced.
     */
    private final List<ResidentModel> staff = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_community_directory_list;
    }

    @Override
    public String getActivityName() {
        return "StaffDirectoryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("screen_title");
        ((TextView) findViewById(R.id.directory_list_title)).setText(title != null ? title : getString(R.string.directory_staff));
        findViewById(R.id.directory_list_back).setOnClickListener(v -> finish());
        // The layout's search field is hidden on this screen.
        findViewById(R.id.directory_list_search).setVisibility(View.GONE);
        View progressBar = findViewById(R.id.directory_list_progress);
        View emptyView = findViewById(R.id.directory_list_empty);
        RecyclerView recyclerView = findViewById(R.id.directory_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StaffDirectoryAdapter adapter = new StaffDirectoryAdapter(staff, this);
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        String url = ApiUrls.BASE_URL + "api/v1/secured/directory/staff?societyId=" + DoorUtilities.getInstance().getSocietyId(this);
        new ApiRequest<>(url, new HashMap<>(), Request.Method.GET, new ApiCallback<ResidentResponse>() {
            @Override
            public void onSuccess(ResidentResponse response) {
                progressBar.setVisibility(View.GONE);
                // Clearing first means a null response or null data leaves an empty list, which
                // then shows the empty view.
                staff.clear();
                if (response != null && response.getData() != null) staff.addAll(response.getData());
                emptyView.setVisibility(staff.isEmpty() ? View.VISIBLE : View.GONE);
                // The adapter holds this same list object, so notifying it is all it needs to
                // redraw.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // On failure the list is left as it was; only the empty view is shown.
                emptyView.setVisibility(View.VISIBLE);
            }
        }, ResidentResponse.class).execute();
    }

    /** Opens the dialler with the number. */
    public void makeCall(String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
