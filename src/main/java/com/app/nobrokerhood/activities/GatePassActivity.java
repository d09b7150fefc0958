/*
 * Collects a description for a gate pass and posts it to the gate-pass issue endpoint for the
 * person named by the launching intent. onCreate reads a daily-help record, an existing pass and
 * the name, company and sub-type extras, and fills the header and description from them. When the
 * name or type extra is empty, it falls back to the daily-help record. The issue button calls
 * issueGatePass, which sends those fields plus the selected flat. The screen closes with RESULT_OK
 * only when the server answers with status 1. A horizontal list shows the photos held in media
 * through the inner adapter.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.GatePass;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;
import com.app.nobrokerhood.models.Response;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * Issues (or shows) a gate pass for a visitor or a daily helper: who it is for, the items they may
 * take out and any photos attached to it.
 */
public class GatePassActivity extends BaseActivity {

    /**
     * Read once from the intent and may be null; then the name, type and personId come only from
     * the other extras or are left out.
     */
    private DailyHelps dailyHelps;
    /**
     * An existing pass: when present, its description pre-fills the field and its id goes into the
     * request; otherwise the request carries no gatePassId.
     */
    private GatePass gatePass;
    private EditText descriptionView;
    /**
     * Backs the photo list; the adapter reads it by position, so any change to it must be followed
     * by a notify on the adapter returned by getAdapter.
     */
    private final List<GatePassPhotoNVoiceModel> media = new ArrayList<>();
    private final MediaAdapter adapter = new MediaAdapter();

    @Override
    public String getActivityName() {
        return "GatePassActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass);
        dailyHelps = (DailyHelps) getIntent().getSerializableExtra("bundleListModel");
        gatePass = getIntent().getParcelableExtra("bundleGatePass");
        String name = getIntent().getStringExtra("name");
        // An empty or missing name extra falls back to the daily helper's own name.
        if (TextUtils.isEmpty(name) && dailyHelps != null && dailyHelps.getPerson() != null) {
            name = dailyHelps.getPerson().getName();
        }
        // A non-empty company is put before the name, so company X and name Y show as "X, Y";
        // without a company only the name shows.
        String company = getIntent().getStringExtra("company");
        ((TextView) findViewById(R.id.gate_pass_name)).setText(TextUtils.isEmpty(company) ? name : company + ", " + name);
        String type = getIntent().getStringExtra("subType");
        // As with the name, an empty sub-type extra falls back to the type in the daily helper's
        // attributes.
        if (TextUtils.isEmpty(type) && dailyHelps != null && dailyHelps.getAttributes() != null) {
            type = dailyHelps.getAttributes().getType();
        }
        ((TextView) findViewById(R.id.gate_pass_type)).setText(type);
        descriptionView = findViewById(R.id.gate_pass_description);
        if (gatePass != null) {
            descriptionView.setText(gatePass.getDescription());
        }
        RecyclerView recyclerView = findViewById(R.id.gate_pass_media);
        // Horizontal, so the photos scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.gate_pass_issue).setOnClickListener(v -> issueGatePass());
    }

    /** The photos attached to the pass; the uploader refreshes it when a photo's upload ends. */
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Builds the POST body from the pass id, the helper's person id, the typed description and the
     * selected flat, then sends it with a progress dialog; the callback decides whether the screen
     * closes.
     */
    private void issueGatePass() {
        Map<String, Object> params = new HashMap<>();
        if (gatePass != null) {
            params.put("gatePassId", gatePass.getId());
        }
        if (dailyHelps != null && dailyHelps.getPerson() != null) {
            params.put("personId", dailyHelps.getPerson().getId());
        }
        // Sent as typed, so an empty field is sent as an empty description.
        params.put("description", descriptionView.getText().toString());
        // When no flat is selected, an empty id is sent rather than leaving the key out.
        params.put("apartmentId", DoorUtilities.getInstance().getSelectedApartment() != null
                ? DoorUtilities.getInstance().getSelectedApartment().getId() : "");
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Only status 1 counts as issued; any other status shows the server's message and
                // keeps the screen open for another try, and a null response does nothing.
                if (response != null && response.getSts() == 1) {
                    DoorUtilities.getInstance().showToast(getString(R.string.gate_pass_issued), GatePassActivity.this);
                    // RESULT_OK tells the screen that started this one that a pass was issued.
                    setResult(RESULT_OK);
                    finish();
                } else if (response != null) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), GatePassActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {
                DoorUtilities.getInstance().showToast("Could not issue the gate pass", GatePassActivity.this);
            }
        };
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/gatepass/issue", params, Request.Method.POST, callback, Response.class)
                .execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Binds each entry of media to a thumbnail loaded by Glide, in list order.
     */
    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_gate_pass, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.imageView);
            // Each bind starts a new load into the view, so a recycled row shows the photo for its
            // new position.
            Glide.with(imageView).load(media.get(position).getFileUrl()).into(imageView);
        }

        @Override
        public int getItemCount() {
            return media.size();
        }
    }
}
