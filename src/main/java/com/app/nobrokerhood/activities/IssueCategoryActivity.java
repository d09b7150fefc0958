/*
 * Shows a searchable list of issue categories passed in through the intent and returns the tapped
 * one as the activity result. onCreate binds the views, reads the category list from the parcelled
 * response and builds the adapter. Typing in the search field filters the full list and rebuilds
 * the adapter with the matches; clearing the text rebuilds it with the full list. Every build
 * reassigns the adapter field, and both the row binder and the click handler read rows from it. A
 * tap on a filtered list therefore resolves to the filtered item.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.CategoryList;
import com.app.nobrokerhood.models.IssueCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

import adapters.SelectableListAdapter;

public class IssueCategoryActivity extends PromotionBaseActivity implements View.OnClickListener {

    private ImageView backButton, searchButton, clearButton;
    private RecyclerView categoryRecycler;
    private TextView emptyView;
    private EditText searchInput;
    private SelectableListAdapter<CategoryList> adapter;
    private TextView titleView;
    private View searchContainer;
    /**
     * Holds the unfiltered list that every search runs against. onCreate replaces it with the
     * response's list.
     */
    private List<CategoryList> categories = new ArrayList<>();
    private IssueCategoryResponse response;

    private void initViews() {
        searchContainer = findViewById(R.id.clSearchBar);

        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.ivBack);
        searchButton = findViewById(R.id.ivSearch);
        clearButton = findViewById(R.id.ivClear);
        searchInput = findViewById(R.id.etSearch);
        emptyView = findViewById(R.id.tvEmpty);
        // Hidden at start; only the search watcher ever shows it, when a search finds no match.
        emptyView.setVisibility(View.GONE);

        categoryRecycler = findViewById(R.id.rvCategories);
    }

    /**
     * Builds and installs a new adapter with a fresh layout manager on every call. The item count
     * comes from the list captured here, not from a later setData.
     */
    private void setupAdapter(List<CategoryList> issueCategoryList){

        adapter = new SelectableListAdapter<CategoryList>(issueCategoryList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, SelectableListAdapter<CategoryList> adapter, int type) {
                return new CategoryViewHolder(getLayoutInflater()
                        .inflate(R.layout.single_issue_category_layout, parent, false));
            }

            @Override
            public int getItemCountImpl(SelectableListAdapter<CategoryList> adapter) {
                return issueCategoryList.size();
            }

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, SelectableListAdapter<CategoryList> adapter, int pos) {
                ((CategoryViewHolder) holder).bind(pos);
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);

            }
        };
        categoryRecycler.setLayoutManager(new LinearLayoutManager(IssueCategoryActivity.this));
        adapter.setData(issueCategoryList);
        categoryRecycler.setAdapter(adapter);

        // An empty list leaves the empty view as it was, so callers decide when to show it.
        if(issueCategoryList.size() > 0){
            emptyView.setVisibility(View.GONE);
        }

        adapter.setOnClickEvent(new SelectableListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    DoorUtilities.getInstance().hideKeyboardForView(IssueCategoryActivity.this.searchInput);
                    CategoryList category = adapter.getData().get(position);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("selected_category", category);

                    // The result always carries the tapped category under "selected_category".
                    // Children that are not null are copied into an ArrayList, because the
                    // parcelable list extra requires that type.
                    if (category.getChildren() != null) {
                        ArrayList<CategoryList> subcategories = new ArrayList<>(category.getChildren());
                        resultIntent.putParcelableArrayListExtra("subcategory_list", subcategories);
                    }

                    IssueCategoryActivity.this.setResult(RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
        });
    }

    private void hideSearch(){
        DoorUtilities.getInstance().hideKeyboardForView(searchInput);
        searchInput.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        // Clearing the text fires the watcher's empty branch, which restores the full list.
        searchInput.setText("");
        searchInput.clearFocus();
    }

    private void setClickListeners(){
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    private void setupTitle(){
        titleView.setText(R.string.select_category);
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    private void showSearch(){

        titleView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        searchInput.setAnimation(animation);

        clearButton.setVisibility(View.VISIBLE);
        // Focus moves to the search field before the keyboard is toggled, so typed text lands
        // there.
        searchInput.requestFocus();
        searchInput.setCursorVisible(true);
        DoorUtilities.getInstance().toggleKeyboard(IssueCategoryActivity.this);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tv_category_name);
        }

        /**
         * Reads from the activity's current adapter rather than a list handed to the holder, so it
         * binds whatever list was installed last.
         */
        public void bind(int position){
            CategoryList category  = adapter.getData().get(position);
            nameView.setText(category.getDisplayName());
            AppLogger.log("issueCategoryResponse", "categoryListArrayList:" + category.getDisplayName());
        }
    }

    @Override
    public String getActivityName() {
        return "IssueCategoryActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_category_list;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id){
            case R.id.ivBack:
                // Back first closes an open search; only a press with search hidden finishes the
                // activity.
                if (IssueCategoryActivity.this.searchInput.getVisibility() == View.VISIBLE) {

                    hideSearch();
                } else {

                    finish();
                }
                break;
            case R.id.ivSearch:
                showSearch();
                break;
            case R.id.ivClear:

                // Emptying the text makes the watcher rebuild the adapter with the full list and
                // hide the empty view.
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categories.clear();

        initViews();
        setClickListeners();

        Intent intent = getIntent();
        // Without the "issue_category_response" extra the list stays empty and the screen shows no
        // rows.
        if(intent != null && intent.hasExtra("issue_category_response")){
            response  = intent.getParcelableExtra("issue_category_response");
            categories = response.getData().getCategoryList();
        }

        setupTitle();

        setupAdapter(categories);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                List<CategoryList> list = new ArrayList<>();
                list.clear();

                int textLength = s.length();

                AppLogger.log("filter_issue", "Typed::" + s);

                // This is a case-insensitive prefix test. The name's first min(typed length, name
                // length) characters, uppercased, must contain the typed text. Example: typing
                // "plu" matches "Plumbing" because "PLU" contains "PLU", but not "Electrical". A
                // name shorter than the typed text, such as "AC" for "ACX", can never match.
                if (textLength > 0) {
                    for (int i = 0; i < categories.size(); i++) {

                        String itemTwo = categories
                                .get(i)
                                .getDisplayName();
                        int itemTwoLength = itemTwo.length();
                        String o = itemTwo.toUpperCase();
                        if (o.substring(0, textLength <= itemTwoLength ? textLength : itemTwoLength).contains(s.toString().toUpperCase())) {
                            AppLogger.log("filter_issue", "Match::" + s);
                            list.add(categories.get(i));
                        }
                    }

                    // Shows the empty view for zero matches, then installs the filtered list; the
                    // adapter is rebuilt even when nothing matches.
                    IssueCategoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(list.size() == 0){
                                emptyView.setVisibility(View.VISIBLE);
                                AppLogger.log("filter_issue", "notify filter visible::");
                            }else{
                                emptyView.setVisibility(View.GONE);
                                AppLogger.log("filter_issue", "notify filter visible::");
                            }
                            setupAdapter(list);
                        }
                    });
                } else {
                    // Empty text restores the full list, makes the list visible and hides the
                    // empty view.
                    categoryRecycler.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    setupAdapter(categories);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
