/*
 * Runs a three-level lookup that the caller steers with extras. The mode is chosen once in
 * onCreate, search builds the endpoint and parameters for that mode, and load fetches, stores and
 * displays the result. The list rows and shown are filled in the same order, so a tapped row's
 * position finds its object. pick merges that object into the current society, block and apartment
 * before returning all three, and each successful answer also replaces the matching list in
 * AppState.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.Society;
import com.app.nobrokerhood.models.SocietyBlock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * Picks a society by name ("SOCIETY"), then one of its blocks ("BLOCK") or flats ("APARTMENT"). The
 * choice goes back to the caller as the extras "society", "block" and "apartment".
 */
public class SocietySearchActivity extends BaseActivity {

    /**
     * Each response type adds only the list under data. load reaches it through an Items lambda,
     * so one callback serves all three modes.
     */
    public static class SocietyListResponse extends Response {
        private List<Society> data;
    }

    public static class BlockListResponse extends Response {
        private List<SocietyBlock> data;
    }

    public static class ApartmentListResponse extends Response {
        private List<Apartment> data;
    }

    private Society society;
    private SocietyBlock block;
    private Apartment apartment;
    private String mode;
    /**
     * Parallel to the adapter's labels: index i of shown is the object behind row i.
     */
    private final List<Object> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String getActivityName() {
        return "SocietySearchActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_search);
        Intent intent = getIntent();
        // The current choice arrives with the intent and is returned with the result, so levels
        // not changed here pass through unchanged.
        society = intent.getParcelableExtra("society");
        block = intent.getParcelableExtra("block");
        apartment = intent.getParcelableExtra("apartment");
        // APARTMENT wins over BLOCK when both extras are present; with neither, societies are
        // searched by name.
        mode = intent.hasExtra("APARTMENT") ? "APARTMENT" : intent.hasExtra("BLOCK") ? "BLOCK" : "SOCIETY";

        TextView title = findViewById(R.id.society_search_title);
        title.setText("APARTMENT".equals(mode) ? R.string.society_search_apartment
                : "BLOCK".equals(mode) ? R.string.society_search_block : R.string.society_search_society);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.society_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(shown.get(position)));
        EditText input = findViewById(R.id.society_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // Blocks and flats are listed at once with an empty name filter. Societies wait for
        // typing, because search ignores queries shorter than two characters.
        if (!"SOCIETY".equals(mode)) {
            search("");
        }
    }

    private void search(String query) {
        Map<String, Object> params = new LinkedHashMap<>();
        if ("SOCIETY".equals(mode)) {
            // An empty or one-character query sends nothing and leaves the current list on screen.
            if (query.length() < 2) {
                return;
            }
            params.put("name", query);
            load("api/v1/society/search", params, SocietyListResponse.class, r -> {
                AppState.INSTANCE.getSocieties().clear();
                AppState.INSTANCE.getSocieties().addAll(r.data);
                return r.data;
            });
        } else if ("BLOCK".equals(mode)) {
            // The society's id is read here and in the flat branch, so both of these modes need a
            // society extra.
            params.put("societyId", society.getId());
            params.put("name", query);
            load("api/v1/society/blocks", params, BlockListResponse.class, r -> {
                AppState.INSTANCE.getSocietyBlocks().clear();
                AppState.INSTANCE.getSocietyBlocks().addAll(r.data);
                return r.data;
            });
        } else {
            params.put("societyId", society.getId());
            // Without a block, blockId is sent as empty text.
            params.put("blockId", block != null ? block.getId() : "");
            params.put("name", query);
            load("api/v1/society/apartments", params, ApartmentListResponse.class, r -> {
                AppState.INSTANCE.getApartments().clear();
                AppState.INSTANCE.getApartments().addAll(r.data);
                return r.data;
            });
        }
    }

    private interface Items<T extends Response> {
        List<?> of(T response);
    }

    private <T extends Response> void load(String path, Map<String, Object> params, Class<T> clazz, Items<T> items) {
        // Parameters go into the query string in insertion order, since the map is a
        // LinkedHashMap; the null body goes with the GET.
        String url = ApiUrls.BASE_URL + path + "?" + DoorUtilities.getInstance().buildQueryString(params);
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<T>() {
            @Override
            public void onSuccess(T response) {
                // A null answer or a status other than 1 leaves the current list untouched. Every
                // change of text starts its own request, and each good answer replaces the list.
                if (response == null || response.getSts() != 1) {
                    return;
                }
                List<?> found = items.of(response);
                shown.clear();
                adapter.clear();
                // A null data list leaves the screen cleared and empty.
                if (found == null) {
                    return;
                }
                for (Object item : found) {
                    shown.add(item);
                    // Anything that is neither a society nor a block is cast to Apartment for its
                    // label.
                    adapter.add(item instanceof Society ? ((Society) item).getName()
                            : item instanceof SocietyBlock ? ((SocietyBlock) item).getName() : ((Apartment) item).getName());
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
            }
        }, clazz).execute();
    }

    private void pick(Object item) {
        // A new society drops the block and the flat, a new block drops only the flat, and a flat
        // keeps both levels above it.
        if (item instanceof Society) {
            society = (Society) item;
            block = null;
            apartment = null;
        } else if (item instanceof SocietyBlock) {
            block = (SocietyBlock) item;
            apartment = null;
        } else {
            apartment = (Apartment) item;
        }
        Intent data = new Intent();
        // All three extras are always set, with null for any level not chosen.
        data.putExtra("society", society);
        data.putExtra("block", block);
        data.putExtra("apartment", apartment);
        setResult(RESULT_OK, data);
        finish();
    }
}
