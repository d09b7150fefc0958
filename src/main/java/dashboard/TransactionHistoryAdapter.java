/*
 * Keeps its own copy of the payments and binds each one to a row through view binding. It formats
 * the amount, status colour and date, and looks up the optional click listener only at tap time.
 */
package dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.models.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.databinding.ClubTransactionItemBinding;
import app.util2.AmountFormatter;
import app.util2.StatusColorResolver;

/**
 * The payments of a flat, newest as the server sends them: number, amount, status and date; a tap
 * opens the payment.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {

    public interface TransactionClickListener {
        void onTransactionClick(Transaction transaction);
    }

    /**
     * A private copy that setTransactions clears and refills, so later edits to the caller's list
     * don't reach the adapter.
     */
    private final List<Transaction> transactions = new ArrayList<>();
    /**
     * 12-hour time with AM/PM, English month names, in the device's time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy | hh:mm a", Locale.ENGLISH);
    private TransactionClickListener listener;

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        final ClubTransactionItemBinding binding;

        TransactionViewHolder(ClubTransactionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * A null list throws from addAll; an empty list shows no rows.
     */
    public void setTransactions(List<Transaction> transactions) {
        this.transactions.clear();
        this.transactions.addAll(transactions);
        notifyDataSetChanged();
    }

    public void setOnTransactionClickListener(TransactionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TransactionViewHolder(ClubTransactionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        holder.binding.memberName.setText(transaction.getTransactionNumber());
        holder.binding.paidPrice.setText(AmountFormatter.format(transaction.getAmount(), true));
        // Always hidden in this list.
        holder.binding.peningVisitorsHigh.setVisibility(View.GONE);
        // Without a status the text is blanked, so a recycled row shows none from a previous
        // payment.
        if (transaction.getPaymentStatus() != null) {
            holder.binding.paidStatus.setText(transaction.getPaymentStatus().getValue());
            holder.binding.paidStatus.setTextColor(StatusColorResolver.getStatusColor(holder.itemView.getContext(),
                    transaction.getPaymentStatus().getEnumValue()));
        } else {
            holder.binding.paidStatus.setText("");
        }
        // transactionDate is a string of epoch milliseconds. A non-numeric or null string makes
        // parseLong throw NumberFormatException and leaves the date blank; for example, "abc"
        // shows nothing.
        try {
            holder.binding.paidDate.setText(dateFormat.format(new Date(Long.parseLong(transaction.getTransactionDate()))));
        } catch (NumberFormatException e) {
            holder.binding.paidDate.setText("");
        }
        // listener is read when tapped, so one set after binding still works; with none, taps do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTransactionClick(transaction);
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
}
