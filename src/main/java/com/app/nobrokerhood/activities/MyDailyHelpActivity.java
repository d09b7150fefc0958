/*
 * Loads daily helps from one list endpoint and shows them through DailyHelpAdapter, which gets
 * this activity and the same helps list. The query always carries the society and, when one is
 * selected, the flat. A "type" extra adds a type filter and leaves out the add-help footer row
 * that the flat's own list ends with. The list is fetched on every onResume and after each
 * successful removal, and each load clears helps first so rows never repeat.
 */
package com.app.nobrokerhood.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AddNewHelpDialogFragment;
import com.app.nobrokerhood.models.DailyHelpListResponse;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.adapters.DailyHelpAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * The daily helps of the resident's flat, with a last row to add one. Opened with a "type"
 * extra, it lists the society's helps of that type instead, whose profiles offer adding them to
 * the flat.
 */
public class MyDailyHelpActivity extends PromotionBaseActivity {
    /**
     * This list is handed to the adapter at creation and afterwards only cleared and refilled
     * here, never replaced.
     */
    private final List<DailyHelps> helps = new ArrayList<>();
    private DailyHelpAdapter adapter;
    private TextView emptyText;
    /**
     * Null or empty means the flat's own helps. Otherwise it is the help type to filter by and to
     * show in the title.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        TextView title = findViewById(R.id.daily_help_title);
        if (!TextUtils.isEmpty(type)) {
            title.setText(getString(R.string.daily_help_add_title, type));
        }
        findViewById(R.id.daily_help_back).setOnClickListener(view -> finish());
        emptyText = findViewById(R.id.daily_help_empty);
        RecyclerView list = findViewById(R.id.daily_help_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DailyHelpAdapter(helps, this, false);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also comes through here, since onCreate starts none. Reloading on each
        // resume picks up changes made on screens opened from here.
        loadHelps();
    }

    private void loadHelps() {
        ApiCallback<DailyHelpListResponse> callback = new ApiCallback<DailyHelpListResponse>() {
            @Override
            public void onSuccess(DailyHelpListResponse response) {
                helps.clear();
                if (response != null && response.getSts() == 1 && response.getData() != null) {
                    helps.addAll(response.getData());
                }
                // This is checked before the footer goes in, so the empty text reflects real helps
                // only. A failed or empty reply (sts not 1, or no data) shows it.
                emptyText.setVisibility(helps.isEmpty() ? View.VISIBLE : View.GONE);
                // A bare DailyHelps with viewType 2 serves as the add row, appended last and only
                // to the flat's own list.
                if (TextUtils.isEmpty(type)) {
                    DailyHelps footer = new DailyHelps();
                    footer.setViewType(2);
                    helps.add(footer);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        if (DoorUtilities.getInstance().getSelectedApartment() != null) {
            params.put("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId());
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        // Method 0 is Volley's GET, so the filters travel in the query string and the body map
        // stays empty.
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/loggedin/daily-help/all?" + DoorUtilities.getInstance().buildQueryString(params),
                new HashMap<String, String>(), 0, callback, DailyHelpListResponse.class).execute("Loading...", getSupportFragmentManager());
    }

    public void onFooterClick() {
        new AddNewHelpDialogFragment().show(getSupportFragmentManager(), "AddNewHelpDialogFragment");
    }

    public void callNumber(String phone) {
        // Without CALL_PHONE, this tap only asks for the permission (request code 102) and places
        // no call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 102);
            return;
        }
        DoorUtilities.getInstance().callPhone(phone, this);
    }

    /**
     * Turns the help's notifications for this flat on (true) or off (false).
     */
    public void updateNotificationLevel(DailyHelps help, boolean notify) {
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Worked through: with sts 1, notify true stores "APARTMENT" and notify false
                // stores null. A reply without sts 1 stores the opposite of the request, so notify
                // true gives null. "APARTMENT" therefore marks notifications as on.
                boolean done = response != null && response.getSts() == 1;
                help.getAttributes().setNotificationLevel(done == notify ? "APARTMENT" : null);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // A network error likewise stores the opposite of what was asked.
                help.getAttributes().setNotificationLevel(notify ? null : "APARTMENT");
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("notification", String.valueOf(notify));
        params.put("id", help.getId());
        // This request runs without a progress message, unlike loading and removal.
        new ApiRequest<>(ApiUrls.notificationSettingUrl, params, Request.Method.POST, callback, Response.class).execute();
    }

    public void removeHelp(DailyHelps help) {
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response != null && response.getSts() == 1) {
                    loadHelps();
                } else if (response != null) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), MyDailyHelpActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        Map<String, String> params = new HashMap<>();
        // Removal is sent as status "false" for the help's id. On success the whole list is
        // fetched again rather than the row being dropped locally.
        params.put("status", "false");
        params.put("id", help.getId());
        new ApiRequest<>(ApiUrls.removeDailyHelpUrl, params, Request.Method.POST, callback, Response.class).execute("Please wait...", getSupportFragmentManager());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_daily_help;
    }

    @Override
    public String getActivityName() {
        return "MyDailyHelpActivity";
    }
}
