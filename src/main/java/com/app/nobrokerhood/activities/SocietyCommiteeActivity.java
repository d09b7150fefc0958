/*
 * Loads the committee members of the user's society once, when the screen opens, and shows them in
 * a list. The members list is shared with SocietyCommitteeAdapter, so each answer clears and
 * refills it in place and then notifies the adapter. The progress bar stays up until either
 * callback runs. The empty view appears when the answer has no members or when the request fails.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ResidentModel;
import com.app.nobrokerhood.models.ResidentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ClickListeners.ApiCallback;
import app.adapters.SocietyCommitteeAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * The society committee: its members with their posts.
 */
public class SocietyCommiteeActivity extends PromotionBaseActivity {

    /**
     * Owned by this activity and handed to the adapter by reference; only onSuccess changes it.
     */
    private final List<ResidentModel> members = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_community_directory_list;
    }

    @Override
    public String getActivityName() {
        return "SocietyCommiteeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller may set screen_title; without it the default committee title is used.
        String title = getIntent().getStringExtra("screen_title");
        ((TextView) findViewById(R.id.directory_list_title)).setText(title != null ? title : getString(R.string.directory_committee));
        findViewById(R.id.directory_list_back).setOnClickListener(v -> finish());
        // The shared directory layout has a search control that this list does not use.
        findViewById(R.id.directory_list_search).setVisibility(View.GONE);
        View progressBar = findViewById(R.id.directory_list_progress);
        View emptyView = findViewById(R.id.directory_list_empty);
        RecyclerView recyclerView = findViewById(R.id.directory_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SocietyCommitteeAdapter adapter = new SocietyCommitteeAdapter(members, this);
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        // The society id travels in the query string, and the empty map is the parameter set for
        // this GET.
        String url = ApiUrls.BASE_URL + "api/v1/secured/directory/committee?societyId=" + DoorUtilities.getInstance().getSocietyId(this);
        new ApiRequest<>(url, new HashMap<>(), Request.Method.GET, new ApiCallback<ResidentResponse>() {
            @Override
            public void onSuccess(ResidentResponse response) {
                progressBar.setVisibility(View.GONE);
                members.clear();
                // A null response or null data leaves the list empty, which the next line turns
                // into the empty view.
                if (response != null && response.getData() != null) members.addAll(response.getData());
                emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }, ResidentResponse.class).execute();
    }
}
