/*
 * Shows the sub-categories passed in by the caller and returns the tapped one. The list comes from
 * the subcategory_list extra, and a generic SelectableListAdapter renders each item's display name
 * into a category row. The click handler puts that item into the result and finishes. Nothing is
 * fetched here, so what appears is exactly what the caller sent.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.SubCategory;

import java.util.ArrayList;
import java.util.List;

import adapters.SelectableListAdapter;

/**
 * Lists the sub-categories of the chosen helpdesk category; the one tapped is returned to the
 * caller as "selected_sub_category".
 */
public class SubCategoryActivity extends PromotionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no setContentView here. The views below are looked up right after
        // super.onCreate, so the layout from getLayoutResourceId must already be in place.
        super.onCreate(savedInstanceState);
        List<SubCategory> subCategories = getIntent().getParcelableArrayListExtra("subcategory_list");
        // A missing extra becomes an empty list, which shows the empty text rather than failing.
        if (subCategories == null) {
            subCategories = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.select_sub_category);
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        findViewById(R.id.ivSearch).setVisibility(View.GONE);
        findViewById(R.id.tvEmpty).setVisibility(subCategories.isEmpty() ? View.VISIBLE : View.GONE);

        // The adapter keeps the list and passes itself to each Impl method, so rows read from
        // adapter.getData() rather than from the local variable.
        SelectableListAdapter<SubCategory> adapter = new SelectableListAdapter<SubCategory>(subCategories) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, SelectableListAdapter<SubCategory> adapter, int viewType) {
                // An anonymous holder is enough, because binding looks the text view up each time.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.single_issue_category_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, SelectableListAdapter<SubCategory> adapter, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_category_name)).setText(adapter.getData().get(position).getDisplayName());
            }

            @Override
            public int getItemCountImpl(SelectableListAdapter<SubCategory> adapter) {
                return adapter.getData().size();
            }
        };
        adapter.setOnClickEvent((view, position) -> {
            Intent result = new Intent();
            // The item is put as a parcelable, the same type the caller sent in the list.
            result.putExtra("selected_sub_category", adapter.getData().get(position));
            setResult(RESULT_OK, result);
            finish();
        });
        RecyclerView recycler = findViewById(R.id.rvCategories);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_category_list;
    }

    @Override
    public String getActivityName() {
        return "SubCategoryActivity";
    }
}
