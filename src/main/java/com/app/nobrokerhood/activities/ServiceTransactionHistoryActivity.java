/*
 * Fetches the payment history for the service id in "service_id" and the currently selected
 * apartment, and lists each payment as one line. The label shows the date, payment mode and
 * status, and the formatted amount sits beside it. load fills entries from a GET response, and the
 * anonymous adapter reads entries by position, so entries is only refilled in place and then
 * notified.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.AmountFormatter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * The payments made to one daily help (extras "service_id" and "person_name"), newest first as the
 * server lists them: amount, how it was paid, its status and date.
 */
public class ServiceTransactionHistoryActivity extends BaseActivity {

    /** The payments to a daily help. */
    public static class HistoryResponse extends Response {
        /**
         * Read directly by the activity's callback; there are no getters.
         */
        private List<Entry> data;

        public static class Entry {
            private String amount;
            private String paymentMode;
            private String status;
            /**
             * Treated as milliseconds since the epoch, because it is passed straight to new Date.
             */
            private long createdOn;
        }
    }

    private final List<HistoryResponse.Entry> entries = new ArrayList<>();
    /**
     * Formats the day, a short month name and a four-digit year. The English locale keeps month
     * names from following the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_transaction_history);
        String name = getIntent().getStringExtra("person_name");
        ((TextView) findViewById(R.id.service_history_title)).setText(getString(R.string.service_history_title, name == null ? "" : name));
        RecyclerView list = findViewById(R.id.service_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is initialised when the object is constructed, before onCreate runs,
        // so it is not null here even though it is declared further down.
        list.setAdapter(adapter);
        load(getIntent().getStringExtra("service_id"));
    }

    private void load(String serviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        // Requires a selected apartment; its id limits the history to that apartment.
        params.put("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId());
        // buildUrl turns the params into the query string, so the GET request sends a null body.
        String url = DoorUtilities.buildUrl(ApiUrls.BASE_URL + "api/v1/secured/service/payment/history", params);
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<HistoryResponse>() {
            @Override
            public void onSuccess(HistoryResponse response) {
                // A failed status or missing data shows the generic toast and keeps the previous
                // entries. An empty list counts as success and shows the empty view.
                if (response == null || response.getSts() != 1 || response.data == null) {
                    DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), ServiceTransactionHistoryActivity.this);
                    return;
                }
                entries.clear();
                entries.addAll(response.data);
                adapter.notifyDataSetChanged();
                findViewById(R.id.service_history_empty).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                DoorUtilities.getInstance().showToast(getString(R.string.something_went_wrong), ServiceTransactionHistoryActivity.this);
            }
        }, HistoryResponse.class).execute();
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HistoryResponse.Entry entry = entries.get(position);
            ((TextView) holder.itemView.findViewById(R.id.line_label)).setText(
                    dateFormat.format(new Date(entry.createdOn)) + " · " + entry.paymentMode + " · " + entry.status);
            float amount;
            try {
                // The amount arrives as a string. A non-numeric or null value throws a
                // RuntimeException (NumberFormatException or NullPointerException), and the row
                // then shows zero.
                amount = Float.parseFloat(entry.amount);
            } catch (RuntimeException e) {
                amount = 0;
            }
            ((TextView) holder.itemView.findViewById(R.id.line_amount)).setText(AmountFormatter.format(amount, true));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    };

    @Override
    protected String getActivityName() {
        return "ServiceTransactionHistoryActivity";
    }
}
