/*
 * Shows a mixed list of LineItem values in item_line_item rows and picks the text by runtime type.
 * Header and footer rows are bold. The header's two columns come from string resources, and the
 * footer shows the invoice total. InvoiceLineItem rows show their description and amount, and
 * Invoice rows show their title and amount. The caller supplies the whole sequence, including the
 * header and footer entries, through setItems, which replaces the list and redraws everything.
 */
package app.dashboard;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.InvoiceBreakupFooter;
import com.app.nobrokerhood.models.InvoiceBreakupHeader;
import com.app.nobrokerhood.models.InvoiceLineItem;

import java.util.ArrayList;
import java.util.List;

import app.util2.AmountFormatter;
import listitems.LineItem;

/**
 * The breakup of an invoice or receipt: a header row, one row per charge and the total.
 */
public class LineItemAdapter extends RecyclerView.Adapter<LineItemAdapter.LineViewHolder> {

    private final List<LineItem> items = new ArrayList<>();

    static class LineViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView amount;

        LineViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.line_label);
            amount = view.findViewById(R.id.line_amount);
        }
    }

    public void setItems(List<? extends LineItem> items) {
        this.items.clear();
        // items must not be null, since addAll is called on it directly.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LineViewHolder holder, int position) {
        LineItem item = items.get(position);
        // The typeface is set on every bind, bold or normal, because holders are recycled. Setting
        // only the bold case would leave a reused header style on a charge row.
        boolean bold = item instanceof InvoiceBreakupHeader || item instanceof InvoiceBreakupFooter;
        holder.label.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        holder.amount.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        // The first matching type wins, so a value matching several of these checks is shown by
        // the earliest branch.
        if (item instanceof InvoiceBreakupHeader) {
            holder.label.setText(R.string.line_item_header);
            holder.amount.setText(R.string.line_item_amount_header);
        } else if (item instanceof InvoiceBreakupFooter) {
            holder.label.setText(R.string.line_item_total);
            holder.amount.setText(AmountFormatter.format(((InvoiceBreakupFooter) item).getInvoiceAmount(), true));
        } else if (item instanceof InvoiceLineItem) {
            holder.label.setText(((InvoiceLineItem) item).getDescription());
            holder.amount.setText(AmountFormatter.format(((InvoiceLineItem) item).getAmount(), true));
        } else if (item instanceof Invoice) {
            holder.label.setText(((Invoice) item).getTitle());
            holder.amount.setText(AmountFormatter.format(((Invoice) item).getAmount(), true));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
