/*
 * Flattens two lists into one row list and renders it with two view types: invoices get a checkbox
 * row, everything else gets a label-and-amount row. Ticking an invoice writes straight into the
 * Invoice object held in the caller's list. Taps go to the Listener, which may be unset.
 */
package dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceInvoiceHeaderView;
import com.app.nobrokerhood.models.MaintenancePastPaymentView;
import com.app.nobrokerhood.models.MaintenanceSummary;
import com.app.nobrokerhood.models.Offer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util2.AmountFormatter;
import listitems.PaymentOffer;

/**
 * The maintenance summary: the offers, the total due, then the invoices (each can be ticked for
 * payment, opened, or paid early at a rebate) and a link to all invoices.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every call is guarded by a null check, so taps are ignored until setListener is called.
     */
    public interface Listener {
        void onInvoiceClick(Invoice invoice);

        void onOfferClick(Offer offer);

        void onViewAllClick();

        void onRebateClick(Invoice invoice);
    }

    /**
     * Only two layouts: ROW covers offers, the summary, the header, the view-all link and any
     * other non-invoice object.
     */
    private static final int ROW = 0;
    private static final int INVOICE = 1;

    /**
     * Rebuilt in full on every setter call, and positions index this list. For example, offers
     * [enabled, disabled] plus three items give four rows, and position 1 is the first item.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Stored by reference; later changes to it only show after the next setItems or setOffers.
     */
    private List<PaymentOffer> items = new ArrayList<>();
    private List<Offer> offers = new ArrayList<>();
    private Listener listener;
    /**
     * Formats due dates in the device's time zone, with English month names.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    static class RowViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView amount;

        RowViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.line_label);
            amount = view.findViewById(R.id.line_amount);
        }
    }

    static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView title;
        final TextView due;
        final TextView rebate;
        final TextView amount;

        InvoiceViewHolder(View view) {
            super(view);
            check = view.findViewById(R.id.invoice_check);
            title = view.findViewById(R.id.invoice_title);
            due = view.findViewById(R.id.invoice_due);
            rebate = view.findViewById(R.id.invoice_rebate);
            amount = view.findViewById(R.id.invoice_amount);
        }
    }

    /**
     * Must not be null, since rebuild adds all of it.
     */
    public void setItems(List<PaymentOffer> items) {
        this.items = items;
        rebuild();
    }

    /**
     * Must not be null, since rebuild iterates it.
     */
    public void setOffers(List<Offer> offers) {
        this.offers = offers;
        rebuild();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Enabled offers go first, then the items in their order. Disabled offers are dropped here,
     * not hidden at bind time. notifyDataSetChanged redraws everything because no per-row diff is
     * kept.
     */
    private void rebuild() {
        rows.clear();
        for (Offer offer : offers) {
            if (offer.isEnabled()) {
                rows.add(offer);
            }
        }
        rows.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by the object's class alone, so an Invoice anywhere in items gets the invoice
        // layout.
        return rows.get(position) instanceof Invoice ? INVOICE : ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == INVOICE) {
            return new InvoiceViewHolder(inflater.inflate(R.layout.item_invoice, parent, false));
        }
        return new RowViewHolder(inflater.inflate(R.layout.item_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Invoice) {
            bindInvoice((InvoiceViewHolder) holder, (Invoice) row);
            return;
        }
        // The cast holds because getItemViewType sends every non-invoice to a RowViewHolder.
        RowViewHolder rowHolder = (RowViewHolder) holder;
        // Recycled holders keep the previous row's click listener and amount, so both are cleared
        // before this row sets its own.
        rowHolder.itemView.setOnClickListener(null);
        rowHolder.amount.setText("");
        // Rows of a type not matched below keep the cleared amount and no click action.
        if (row instanceof MaintenanceSummary) {
            rowHolder.label.setText(R.string.maintenance_total_dues);
            rowHolder.amount.setText(AmountFormatter.format(((MaintenanceSummary) row).getTotalDues(), true));
        } else if (row instanceof MaintenanceInvoiceHeaderView) {
            rowHolder.label.setText(R.string.maintenance_invoices_header);
        } else if (row instanceof MaintenancePastPaymentView) {
            rowHolder.label.setText(R.string.maintenance_view_all);
            rowHolder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onViewAllClick();
            });
        } else if (row instanceof Offer) {
            Offer offer = (Offer) row;
            rowHolder.label.setText(offer.getTitle());
            rowHolder.amount.setText(offer.getCtaText());
            rowHolder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onOfferClick(offer);
            });
        }
    }

    private void bindInvoice(InvoiceViewHolder holder, Invoice invoice) {
        holder.title.setText(invoice.getTitle());
        holder.amount.setText(AmountFormatter.format(invoice.getAmount(), true));
        // The due date is taken as epoch milliseconds.
        holder.due.setText(holder.itemView.getContext().getString(R.string.invoice_due_on,
                dateFormat.format(new Date(invoice.getDueDate()))));
        // Detached before setChecked; otherwise restoring this invoice's state would fire the old
        // listener and write the flag into the invoice the holder showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(invoice.isChecked());
        holder.check.setOnCheckedChangeListener((button, checked) -> invoice.setChecked(checked));
        // GONE rather than INVISIBLE, so the row closes up when no rebate applies.
        holder.rebate.setVisibility(invoice.isRebateApplicable() ? View.VISIBLE : View.GONE);
        holder.rebate.setOnClickListener(v -> {
            if (listener != null) listener.onRebateClick(invoice);
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onInvoiceClick(invoice);
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
