/*
 * Lists the society's residents through ResidentDirectorySearchViewModel and queries again on
 * every change to the search text. The settings observer creates ResidentDirectoryAdapter over the
 * shared residents list once the calling settings load. The directory observer refills that list
 * from each result and notifies the adapter if it already exists. load shows the progress bar and
 * fires the request, and the observer hides the bar on any result.
 */
package com.app.nobrokerhood.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ResidentModel;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.NotificationSettingsViewModel;
import com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ResidentDirectoryAdapter;
import app.support.ResourceStatus;
import app.util2.DoorUtilities;

/**
 * The society's residents, searchable by name or flat; each row offers call, chat, block and
 * unblock (see {@link ResidentDirectoryAdapter}).
 */
public class ResidentDirectoryActivity extends ResidentDirectoryInjectableActivity implements ResidentDirectoryAdapter.CallListener {

    /**
     * The adapter wraps this exact list, so it is refilled in place and never replaced.
     */
    private final List<ResidentModel> residents = new ArrayList<>();
    private ResidentDirectorySearchViewModel viewModel;
    private ResidentDirectoryAdapter adapter;
    private View progressBar;
    private View emptyView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_community_directory_list;
    }

    @Override
    public String getActivityName() {
        return "ResidentDirectoryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("screen_title");
        ((TextView) findViewById(R.id.directory_list_title)).setText(title != null ? title : getString(R.string.directory_residents));
        findViewById(R.id.directory_list_back).setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.directory_list_progress);
        emptyView = findViewById(R.id.directory_list_empty);
        RecyclerView recyclerView = findViewById(R.id.directory_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The rows' call button follows the user's person-to-person calling setting, so the list
        // is built once the settings are read (without them if they cannot be).
        NotificationSettingsViewModel settingsViewModel = new ViewModelProvider(this).get(NotificationSettingsViewModel.class);
        settingsViewModel.getSettings().observe(this, settings -> {
            // Only the loading state is skipped; each later emission creates and attaches a fresh
            // adapter over the same list.
            if (settings.getStatus() == ResourceStatus.LOADING) return;
            adapter = new ResidentDirectoryAdapter(residents, this, settings.getData(), this);
            adapter.loadFromDatabase();
            recyclerView.setAdapter(adapter);
        });
        settingsViewModel.getAllSettings(DoorUtilities.getInstance().getSocietyId(this), DoorUtilities.getInstance().getCurrentPersonId(this));

        viewModel = new ViewModelProvider(this).get(ResidentDirectorySearchViewModel.class);
        // Each result replaces the whole list. A failed result or null data clears it and shows
        // the empty view.
        viewModel.getResidentDirectory().observe(this, result -> {
            progressBar.setVisibility(View.GONE);
            residents.clear();
            if (result != null && result.getStatus() == ResourceStatus.SUCCESS && result.getData().getData() != null) {
                residents.addAll(result.getData().getData());
            }
            emptyView.setVisibility(residents.isEmpty() ? View.VISIBLE : View.GONE);
            if (adapter != null) adapter.notifyDataSetChanged();
        });
        ((EditText) findViewById(R.id.directory_list_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                load(s.toString().trim());
            }
        });
        // The first load uses an empty query, so the screen opens on the unfiltered first page.
        load("");
    }

    private void load(String query) {
        progressBar.setVisibility(View.VISIBLE);
        String societyId = DoorUtilities.getInstance().getSocietyId(this);
        // Only the first 50 matches are requested, and a null society id is sent as an empty
        // string.
        viewModel.getResidentDirectory(societyId != null ? societyId : "", "1", "50", query, true);
    }

    /** True while the app may not record audio, so a call must first ask for it. */
    public boolean needsAudioPermission(Activity activity) {
        // Returns true when the RECORD_AUDIO permission is not granted; it only checks and never
        // requests.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCall(String name, String personId, String photo, String apartmentName) {
        // The voice call is started by the adapter, which exists whenever a row can be tapped.
        adapter.startVoiceCall();
    }
}
