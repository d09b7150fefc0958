/*
 * Shows a searchable list of gate-notification configs of one kind, chosen by the "bundleTitleKey"
 * extra: cab and delivery configs, or other services. onCreate loads the configs from
 * DoorUtilities into two lists, builds an ItemAdapter over one of them, and wires the search box
 * so each keystroke calls the adapter's filter. A tap on a row or on the add button leaves the
 * screen with one config. For OTHERS it opens NotifyGateOptionActivity with that config. Otherwise
 * it returns the config to the caller under "bundleTitleKey". The adapter must exist before the
 * search listener fires, because the listener calls it directly.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class NotifyGateSearchActivity extends PromotionBaseActivity implements View.OnClickListener {
    private SearchView searchView;
    private RelativeLayout searchContainer;
    private RelativeLayout emptyView;
    private Button addButton;
    private ListView listView;
    /**
     * The adapter gets this same list object as its filteredItems, so filtering clears and refills
     * it in place.
     */
    private List items = new ArrayList();
    private ItemAdapter adapter;
    private ImageView backButton;
    /**
     * The config passed in the "ITEM" extra; its id decides which row shows the check mark.
     */
    private NotifyGateRemoteConfig selectedItem;
    /**
     * The unfiltered load, kept apart from items so the add button still reaches the last config
     * after a search has narrowed the list.
     */
    private List allItems = new ArrayList();

    @Override
    public String getActivityName(){
        return "NotifyGateSearchActivity";
    }
    @Override
    protected int getLayoutResourceId(){
        return R.layout.activity_notify_gate_search;
    }

    @Override
    public void onClick(View view){

        int id = view.getId();
        // The add button always takes the last loaded config, so it relies on that entry being the
        // "add new" choice; with an empty list the tap does nothing.
        if(id == R.id.btn_add && !allItems.isEmpty()) {
            // The tick is set before leaving so the adapter's selection matches the config being
            // handed on.
            adapter.setSelectedId(((NotifyGateRemoteConfig) allItems.get(allItems.size()-1)).getId());
            // The adapter type is "OTHERS" only when launched with OTHERS; CAB and DELIVERY both
            // build the adapter with "society".
            if(adapter.type.equals("OTHERS")) {
                NotifyGateRemoteConfig item = (NotifyGateRemoteConfig) allItems.get(allItems.size()-1);
                Intent intent = new Intent(NotifyGateSearchActivity.this,NotifyGateOptionActivity.class);
                intent.putExtra("bundleTitleKey","others");
                intent.putExtra("ITEM",item);
                startActivity(intent);
                finish();
            }else{
                NotifyGateRemoteConfig item = (NotifyGateRemoteConfig) allItems.get(allItems.size()-1);
                Intent intent = new Intent();
                intent.putExtra("bundleTitleKey", item);
                // The caller receives the config under "bundleTitleKey" with the result code
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }else if(id == R.id.iv_backbutton) {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Any exception during setup is logged, and the screen keeps whatever views were set up
        // before it.
        try {
            searchView = (SearchView) findViewById(R.id.sv_vendors);
            searchContainer = findViewById(R.id.rl_info_tv);
            emptyView = findViewById(R.id.rl_no_quests);
            addButton = findViewById(R.id.btn_add);
            listView = (ListView) findViewById(R.id.lv_people);
            backButton = findViewById(R.id.iv_backbutton);
            backButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            // The list is cleared first so each onCreate shows only the configs loaded in this
            // pass.
            items.clear();
            Intent intent = getIntent();
            if(intent!=null){
                if(intent.hasExtra("bundleTitleKey")) {
                    // Each branch fills both lists from one DoorUtilities source and picks the
                    // adapter type. Any other extra value leaves adapter null, and the later
                    // adapter call ends in the catch block.
                    if (intent.getStringExtra("bundleTitleKey").equals("CAB")) {
                        List local_items = DoorUtilities.getInstance().getCabConfigs();
                        items.addAll(local_items);
                        allItems.addAll(local_items);
                        adapter = new ItemAdapter(items, NotifyGateSearchActivity.this, "society");
                        configureSearchView("CAB");
                    } else if (intent.getStringExtra("bundleTitleKey").equals("DELIVERY")) {
                        List local_items = DoorUtilities.getInstance().getDeliveryConfigs();
                        items.addAll(local_items);
                        allItems.addAll(local_items);
                        adapter = new ItemAdapter(items, NotifyGateSearchActivity.this, "society");
                        configureSearchView("DELIVERY");
                    } else if (intent.getStringExtra("bundleTitleKey").equals("OTHERS")) {
                        List local_items = DoorUtilities.getInstance().getOtherServices();
                        items.addAll(local_items);
                        allItems.addAll(local_items);
                        adapter = new ItemAdapter(items, NotifyGateSearchActivity.this, "OTHERS");
                        configureSearchView("OTHERS");
                    }
                }
            }
            listView.setAdapter(adapter);
            // The id from the extra is ticked only if a loaded config has the same id, so an id
            // absent from this list leaves every row unticked.
            selectedItem = intent.getParcelableExtra("ITEM");
            if(selectedItem!=null){
                for(int i=0;i<items.size();i++){
                    if(((NotifyGateRemoteConfig) items.get(i)).getId().equals(selectedItem.getId())){
                        adapter.selectedId = selectedItem.getId();
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // With nothing loaded, the empty view replaces the list; later searches toggle these
            // again through filter.
            if(items.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            AppLogger.logException(e);
        }
    }
    /**
     * Wires the query listener and sets the hint and add-button label for the given type. OTHERS
     * keeps the button text from the layout, then the AppCompat search view's inner widgets are
     * restyled.
     */
    private void configureSearchView(String type) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // already happened on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is trimmed before filtering, so "  cab " filters exactly like "cab".
                adapter.filter(newText.toString().trim());
                listView.invalidate();

                return true;
            }
        });
        switch (type){
            case "CAB":
                searchView.setQueryHint("Enter Cab Name");
                addButton.setText("Add New Company");
                break;
            case "DELIVERY":
                searchView.setQueryHint("Enter Delivery Name");
                addButton.setText("Add New Company");
                break;
            case "OTHERS":
                searchView.setQueryHint("Enter Service Name");
                break;
        }


        // The inner text field and icons are reached by the AppCompat SearchView's own child ids.
        int searchTextViewId = R.id.search_src_text;
        EditText searchText = (EditText) searchView.findViewById(searchTextViewId);
        searchText.setHintTextColor(getResources().getColor(R.color.gray2));
        searchText.setTextColor(getResources().getColor(R.color.black));
        searchText.setTextAppearance(this, R.style.custom_search_text);

        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.black3), PorterDuff.Mode.MULTIPLY);

        // Re-adding the close button moves it to the end of its parent
        ImageView close = searchView.findViewById(R.id.search_close_btn);
        close.setColorFilter(ContextCompat.getColor(this, R.color.black3));
        final ViewGroup parent = (ViewGroup) close.getParent();
        parent.removeView(close);
        parent.addView(close);
    }
    /**
     * Binds configs to rows with a check mark and icon, and filters them by display name. Row taps
     * end the activity the same way as the add button.
     */
    public class ItemAdapter extends BaseAdapter {
        public Context context;
        public String type;
        private String iconBaseUrl;

        /**
         * A row shows the check mark when its config id equals this value.
         */
        public String selectedId = "";
        public List filteredItems = new ArrayList();
        /**
         * Snapshot copied once in the constructor; filter always rebuilds from it, so earlier
         * searches never lose items.
         */
        private List allItems = new ArrayList();

        private ItemAdapter(List items, Context context, String type) {
            // This keeps a reference to the caller's list rather than a copy, so the activity's
            // items list changes with every filter.
            this.filteredItems = items;
            this.context = context;
            this.type= type;
            allItems.addAll(items);
        }

        /**
         * Matching is a case-insensitive substring test in the default locale. For example, "cab"
         * matches "Quick Cabs". An empty query matches every config, because any string contains
         * "".
         */
        public void filter(String query) {
            query = query.toLowerCase(Locale.getDefault());
            filteredItems.clear();
            for (Object item : allItems) {
                if (item instanceof NotifyGateRemoteConfig &&
                        ((NotifyGateRemoteConfig) item).getDisplayName().toLowerCase(Locale.getDefault()).contains(query))
                    filteredItems.add(item);
            }

            if (allItems.isEmpty()) {
                filteredItems.addAll(allItems);
            }

            // The empty view and list swap visibility so that exactly one of them is shown.
            if (filteredItems.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            notifyDataSetChanged();
        }
        public void setSelectedId(String id){
            selectedId = id;
        }

        @Override
        public int getCount() {
            return filteredItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the holder stored in the view tag, so every field below is
         * reset on each bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_promotion, null);
                holder = new ItemViewHolder();
                holder.title = convertView.findViewById(R.id.tv_notify_gate_people);
                holder.container = convertView.findViewById(R.id.rl_main);
                holder.checkIcon = convertView.findViewById(R.id.iv_selected);
                holder.iconView = convertView.findViewById(R.id.iv_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // The logo base URL is fetched once per adapter, on the first row drawn.
            if(iconBaseUrl == null){
                iconBaseUrl = DoorUtilities.getInstance().getLogoBaseUrl();
            }

            if(filteredItems.get(position) instanceof NotifyGateRemoteConfig) {
                holder.title.setText(((NotifyGateRemoteConfig) filteredItems.get(position)).getDisplayName());
                // The icon URL is the base URL with the config's icon name appended; a null icon
                // name loads the bundled item_icon drawable instead.
                if(((NotifyGateRemoteConfig) filteredItems.get(position)).getIconName() != null){

                    Glide.with(context).load(iconBaseUrl+((NotifyGateRemoteConfig) filteredItems.get(position)).getIconName()).into(holder.iconView);
                }else{
                    Glide.with(context).load(R.drawable.item_icon).into(holder.iconView);
                }
            }

            // A fresh listener on each bind captures this row's position, so a recycled view never
            // acts on the item it showed before.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equals("OTHERS")){
                        NotifyGateRemoteConfig item = (NotifyGateRemoteConfig) filteredItems.get(position);
                        Intent intent = new Intent(NotifyGateSearchActivity.this,NotifyGateOptionActivity.class);
                        intent.putExtra("bundleTitleKey","others");
                        intent.putExtra("ITEM",item);
                        startActivity(intent);
                        finish();
                    }else{
                        NotifyGateRemoteConfig item = (NotifyGateRemoteConfig) filteredItems.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("bundleTitleKey", item);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }
            });

            // The tick is set visible or gone on every bind, because a recycled row may still
            // carry the previous row's state.
            if(selectedId.equals(((NotifyGateRemoteConfig) filteredItems.get(position)).getId())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        public class ItemViewHolder {
            TextView title;
            RelativeLayout container;
            ImageView checkIcon;
            ImageView iconView;
        }
    }
}
