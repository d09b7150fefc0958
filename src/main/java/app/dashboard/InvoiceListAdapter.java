/*
 * Keeps its own copy of the invoice list, replaced as a whole by setInvoices. Each row's title and
 * formatted amount are bound into the item_line_item layout it shares with LineItemAdapter. The
 * listener is read when a row is clicked, so one set after binding still gets the taps.
 */
package app.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Invoice;

import java.util.ArrayList;
import java.util.List;

import app.util2.AmountFormatter;

/**
 * The invoices a payment paid; a tap opens the invoice.
 */
public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceViewHolder> {

    public interface InvoiceClickListener {
        void onInvoiceClick(Invoice invoice);
    }

    /**
     * Filled by copying elements, so later edits to the caller's list have no effect until
     * setInvoices runs again.
     */
    private final List<Invoice> invoices = new ArrayList<>();
    private InvoiceClickListener listener;

    static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView amount;

        InvoiceViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.line_label);
            amount = view.findViewById(R.id.line_amount);
        }
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices.clear();
        // A null list simply leaves the adapter empty.
        if (invoices != null) {
            this.invoices.addAll(invoices);
        }
        // Redraws every row, with no item animations.
        notifyDataSetChanged();
    }

    public void setOnInvoiceClickListener(InvoiceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
        Invoice invoice = invoices.get(position);
        holder.title.setText(invoice.getTitle());
        holder.amount.setText(AmountFormatter.format(invoice.getAmount(), true));
        // A new lambda on each bind captures that row's invoice, so a recycled holder opens the
        // invoice it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onInvoiceClick(invoice);
            }
        });
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }
}
