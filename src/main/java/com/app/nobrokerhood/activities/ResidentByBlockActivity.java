/*
 * Loads up to 200 residents of the block named in "block" through ResidentDirectorySearchViewModel
 * and flattens them into one row list. The list has a single leading block header, an apartment
 * header each time the flat name changes, and a row per resident. Two LiveData observers share the
 * items list: the settings observer creates ResidentListAdapter over it once the calling settings
 * have loaded, and the directory observer refills it and notifies the adapter if one exists.
 * Either observer may fire first; because the adapter wraps the same list object, rows filled
 * earlier appear as soon as it is attached.
 */
package com.app.nobrokerhood.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ResidentByBlockApartmentHeader;
import com.app.nobrokerhood.models.ResidentByBlockApartmentResident;
import com.app.nobrokerhood.models.ResidentByBlockHeader;
import com.app.nobrokerhood.models.ResidentModel;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.NotificationSettingsViewModel;
import com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel;

import java.util.ArrayList;
import java.util.List;

import ClickListeners.ListItem;
import app.adapters.ResidentListAdapter;
import app.support.ResourceStatus;
import app.util2.DoorUtilities;

/**
 * The residents of one block (extra "block": its name), flat by flat, with call, chat, block and
 * unblock (see {@link ResidentListAdapter}).
 */
public class ResidentByBlockActivity extends ResidentByBlockInjectableActivity implements ResidentListAdapter.ResidentActionListener {

    /**
     * The adapter is given this exact list object, so the list is cleared and refilled in place
     * and never replaced.
     */
    private final List<ListItem> items = new ArrayList<>();
    private ResidentListAdapter adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_community_directory_list;
    }

    @Override
    public String getActivityName() {
        return "ResidentByBlockActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String block = getIntent().getStringExtra("block");
        ((TextView) findViewById(R.id.directory_list_title)).setText(block != null ? block : getString(R.string.directory_block));
        findViewById(R.id.directory_list_back).setOnClickListener(v -> finish());
        // Search is hidden because the list is fixed to the one block.
        findViewById(R.id.directory_list_search).setVisibility(View.GONE);
        View progressBar = findViewById(R.id.directory_list_progress);
        View emptyView = findViewById(R.id.directory_list_empty);
        RecyclerView recyclerView = findViewById(R.id.directory_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The rows' call button follows the user's person-to-person calling setting, so the list
        // is built once the settings are read (without them if they cannot be).
        NotificationSettingsViewModel settingsViewModel = new ViewModelProvider(this).get(NotificationSettingsViewModel.class);
        settingsViewModel.getSettings().observe(this, settings -> {
            // Only the loading state is skipped. Every later emission builds a fresh adapter over
            // the same items and attaches it again.
            if (settings.getStatus() == ResourceStatus.LOADING) return;
            adapter = new ResidentListAdapter(items, this, settings.getData(), this);
            adapter.loadFromDatabase();
            recyclerView.setAdapter(adapter);
        });
        settingsViewModel.getAllSettings(DoorUtilities.getInstance().getSocietyId(this), DoorUtilities.getInstance().getCurrentPersonId(this));

        ResidentDirectorySearchViewModel viewModel = new ViewModelProvider(this).get(ResidentDirectorySearchViewModel.class);
        viewModel.getResidentDirectory().observe(this, result -> {
            progressBar.setVisibility(View.GONE);
            items.clear();
            // A failure or null data leaves the list empty, which shows the empty view.
            if (result != null && result.getStatus() == ResourceStatus.SUCCESS && result.getData().getData() != null) {
                String flat = null;
                for (ResidentModel resident : result.getData().getData()) {
                    // Residents without an apartment or person are skipped, because they have no
                    // flat to group under and no person details to show.
                    if (resident.getApartment() == null || resident.getPerson() == null) continue;
                    // flat is null only before the first kept resident, so exactly one block
                    // header leads the list, and there is none when no resident is kept.
                    if (flat == null) items.add(new ResidentByBlockHeader(null));
                    // Grouping follows the server's order, so only consecutive residents of the
                    // same flat share a header. For example, flats A-1, A-1, A-2, A-1 give the
                    // headers A-1, A-2, A-1.
                    if (!resident.getApartment().getName().equals(flat)) {
                        flat = resident.getApartment().getName();
                        items.add(new ResidentByBlockApartmentHeader(flat, resident.getApartment().getExt(), resident.getParkings()));
                    }
                    items.add(new ResidentByBlockApartmentResident(resident.getPerson().getId(), resident.getPerson().getName(),
                            resident.getType(), resident.getPerson().getDesignation(), flat, resident.getPerson().getPhoto(),
                            resident.getBlocked()));
                }
            }
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            // The directory can arrive before the adapter exists. In that case the adapter shows
            // these rows when it is created, because it wraps the same list.
            if (adapter != null) adapter.notifyDataSetChanged();
        });
        progressBar.setVisibility(View.VISIBLE);
        String societyId = DoorUtilities.getInstance().getSocietyId(this);
        // Only page "1" with size "200" is requested, so a larger block shows the first 200
        // residents the server returns. A null society id or block is sent as an empty string.
        viewModel.getResidentDirectory(societyId != null ? societyId : "", "1", "200", block != null ? block : "", true);
    }

    /** True when the app may record audio, which a call needs. */
    public boolean hasAudioPermission() {
        // This only checks the RECORD_AUDIO permission; it never asks for it.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCallResident(String name, String uid, String image, String roomId) {
        // The call is placed by the adapter. The adapter exists whenever a row can be tapped,
        // because the rows come from it.
        adapter.initiateCall();
    }
}
