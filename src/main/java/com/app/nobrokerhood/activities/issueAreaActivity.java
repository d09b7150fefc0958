/*
 * Builds the list of issue areas from the launching intent, puts the user's selected apartment
 * first, and shows the result in a RecyclerView with a toolbar search. onCreate binds the views,
 * loads the areas and then wires the click and text listeners. Typing filters the full areas list
 * by case-insensitive name prefix and replaces the adapter with one over the matches, while empty
 * text restores the full list. The back icon closes an open search before it will finish the
 * screen.
 */
package com.app.nobrokerhood.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.IssueArea;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

import adapters.SelectableListAdapter;

/**
 * Lists issue areas for the user to pick; the chosen area is returned to the caller with the
 * result code RESULT_OK and the extra "selected_area_location".
 */
public class issueAreaActivity extends PromotionBaseActivity implements View.OnClickListener {
    /**
     * Replaced by setupAdapter on every filter change; the holder's bind and the item click both
     * read this field, so positions index the list currently shown.
     */
    private SelectableListAdapter<IssueArea> adapter;
    private ImageView backIcon;
    private ImageView clearIcon;
    private View headerView;
    private RecyclerView listView;
    private TextView noResultsText;
    private EditText searchInput;
    private ImageView searchIcon;
    private TextView titleText;
    /**
     * Full, unfiltered list; the search filter reads from it and an empty query brings it back.
     */
    private List<IssueArea> areas = new ArrayList<>();

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public AreaViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.area_name);
        }

        /**
         * Position i indexes the current adapter's data, which is the filtered list while a search
         * is active.
         */
        public void bind(int i) {
            IssueArea issueArea = issueAreaActivity.this.adapter.getData().get(i);
            this.nameText.setText(issueArea.getName());
            AppLogger.log("issueCategoryResponse", "ada area:" + issueArea.getName());
        }
    }

    private void initViews() {
        this.headerView = findViewById(R.id.toolbar);
        this.titleText = (TextView) this.headerView.findViewById(R.id.title_text);
        this.backIcon = (ImageView) this.headerView.findViewById(R.id.back_icon);
        this.listView = (RecyclerView) findViewById(R.id.recycler_issue_area);
        this.searchIcon = (ImageView) findViewById(R.id.search_toolbar);
        this.clearIcon = (ImageView) findViewById(R.id.iv_clear);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.noResultsText = (TextView) findViewById(R.id.question_key);
        // The no-results text stays hidden until a search finds nothing.
        this.noResultsText.setVisibility(View.GONE);
    }

    /**
     * Needs titleText and backIcon from initViews. The intent's issue_area_list replaces the list
     * outright; when the selected apartment has a name and the society is not commercial, an
     * APARTMENT entry with its id and name goes to index 0, ahead of the passed areas.
     */
    private void loadAreas() {
        this.areas.clear();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("issue_area_list")) {
            this.areas = intent.getParcelableArrayListExtra("issue_area_list");
        }
        Apartment selectedApartment = DoorUtilities.getInstance().getSelectedApartment();
        AppLogger.log("complaint_list", "Apartment Name" + selectedApartment.getName());
        if (!TextUtils.isEmpty(selectedApartment.getName()) && !DoorUtilities.isCommercialSociety()) {
            IssueArea issueArea = new IssueArea();
            issueArea.setAreaType("APARTMENT");
            issueArea.setId(selectedApartment.getId());
            issueArea.setName(selectedApartment.getName());
            this.areas.add(0, issueArea);
        }
        this.titleText.setText(R.string.select_area);
        this.backIcon.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        setupAdapter(this.areas);
    }

    /**
     * Hides the keyboard and swaps the input and clear icon back for the title and search icon
     * before emptying the text; that setText fires onTextChanged with length 0, which restores the
     * full list.
     */
    private void resetSearch() {
        DoorUtilities.getInstance().hideKeyboardForView(this.searchInput);
        this.searchInput.setVisibility(View.GONE);
        this.clearIcon.setVisibility(View.GONE);
        this.titleText.setVisibility(View.VISIBLE);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchInput.setText("");
        this.searchInput.clearFocus();
    }

    private void setClickListeners() {
        this.backIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.clearIcon.setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter and click listener over the given list, discarding the previous ones,
     * then sets a new LinearLayoutManager and attaches the adapter.
     */
    private void setupAdapter(final List<IssueArea> list) {
        this.adapter = new SelectableListAdapter<IssueArea>(list) {
            @Override
            public int getItemCountImpl(SelectableListAdapter<IssueArea> selectableListAdapter2) {
                // Counts the list passed in, not the areas field, so a filtered adapter reports
                // only its matches.
                return list.size();
            }

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, SelectableListAdapter<IssueArea> selectableListAdapter2, int i) {
                ((AreaViewHolder) viewHolder).bind(i);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, SelectableListAdapter<IssueArea> selectableListAdapter2, int i) {
                return issueAreaActivity.this.new AreaViewHolder(issueAreaActivity.this.getLayoutInflater().inflate(R.layout.item_area, viewGroup, false));
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
                super.onViewAttachedToWindow(viewHolder);
            }
        };
        this.listView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setData(list);
        this.adapter.setOnClickEvent(new SelectableListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                DoorUtilities.getInstance().hideKeyboardForView(issueAreaActivity.this.searchInput);
                // Reads the tapped position from the adapter's own data, so a tap on a filtered
                // list returns the matching area rather than the item at that position in the full
                // list.
                IssueArea issueArea = issueAreaActivity.this.adapter.getData().get(i);
                Intent intent = new Intent();
                intent.putExtra("selected_area_location", issueArea);
                issueAreaActivity.this.setResult(Activity.RESULT_OK, intent);
                issueAreaActivity.this.finish();
            }
        });
        this.listView.setAdapter(this.adapter);
    }

    /**
     * The title and search icon are swapped out for the input and clear icon.
     */
    private void showSearch() {
        this.titleText.setVisibility(View.GONE);
        this.searchIcon.setVisibility(View.GONE);
        this.searchInput.setVisibility(View.VISIBLE);
        this.searchInput.setAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
        this.clearIcon.setVisibility(View.VISIBLE);
        // Focus plus toggleKeyboard brings up the keyboard for the input that was just shown.
        this.searchInput.requestFocus();
        this.searchInput.setCursorVisible(true);
        DoorUtilities.getInstance().toggleKeyboard(this);
    }

    @Override
    public String getActivityName() {
        return "issueAreaActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_issue_area;
    }

    /**
     * Clear only empties the input, which brings back the full list through the text listener;
     * search opens the search bar; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.back_icon) {
            if (id == R.id.iv_clear) {
                this.searchInput.setText("");
                return;
            } else {
                if (id == R.id.search_toolbar) {
                    showSearch();
                    return;
                }
                return;
            }
        }
        // Back closes an open search first and finishes the screen only when the search input is
        // hidden.
        if (this.searchInput.getVisibility() == View.VISIBLE) {
            resetSearch();
        } else {
            finish();
        }
    }

    /**
     * Views must be bound before loadAreas sets the title and adapter, and the text listener is
     * added last so it filters a list that is already loaded.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        loadAreas();
        setClickListeners();
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i2, int i3) {
                final ArrayList matches = new ArrayList();
                matches.clear();
                int length = charSequence.length();
                AppLogger.log("filter_issue", "Typed::" + charSequence);
                if (length > 0) {
                    for (int index = 0; index < issueAreaActivity.this.areas.size(); index++) {
                        String name = issueAreaActivity.this.areas.get(index).getName();
                        int prefixLength = name.length();
                        String upperCase = name.toUpperCase();
                        // Cuts the name to the query's length: for name Lobby and query lo the
                        // slice is LO, which contains LO and matches, while query ob also gives
                        // LO, which lacks OB. A longer query keeps the whole name, and LOBBY does
                        // not contain LOBBY AREA.
                        if (length <= prefixLength) {
                            prefixLength = length;
                        }
                        if (upperCase.substring(0, prefixLength).contains(charSequence.toString().toUpperCase())) {
                            AppLogger.log("filter_issue", "Match::" + charSequence);
                            matches.add(issueAreaActivity.this.areas.get(index));
                        }
                    }
                    // runOnUiThread runs the block at once on the UI thread, where text callbacks
                    // arrive; zero matches show the no-results text, and the adapter is rebuilt
                    // over the matches even when empty.
                    issueAreaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (matches.size() == 0) {
                                issueAreaActivity.this.noResultsText.setVisibility(View.VISIBLE);
                                AppLogger.log("filter_issue", "notify filter visible::");
                            } else {
                                issueAreaActivity.this.noResultsText.setVisibility(View.GONE);
                                AppLogger.log("filter_issue", "notify filter visible::");
                            }
                            issueAreaActivity.this.setupAdapter(matches);
                        }
                    });
                    return;
                }
                // An empty query, whether typed, from the clear icon or from resetSearch, shows
                // the list, hides the no-results text and rebuilds the adapter over the full areas
                // list.
                issueAreaActivity.this.listView.setVisibility(View.VISIBLE);
                issueAreaActivity.this.noResultsText.setVisibility(View.GONE);
                issueAreaActivity.this.setupAdapter(issueAreaActivity.this.areas);
            }
        });
    }
}
