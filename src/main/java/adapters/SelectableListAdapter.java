/*
 * Template adapter: RecyclerView's three callbacks forward to abstract Impl methods that also
 * receive the adapter, so a subclass can reach its data through getData. Row taps are wired here,
 * after the subclass has bound the row.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose screen supplies the view holders and binding; a tap on
 * a row is passed to the OnItemClickListener with the row's position.
 */
public abstract class SelectableListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private List<T> data;
    private OnItemClickListener onClickEvent;

    public SelectableListAdapter(List<T> data) {
        this.data = data;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, SelectableListAdapter<T> adapter, int viewType);

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder holder, SelectableListAdapter<T> adapter, int position);

    /**
     * The row count comes from the subclass, not from data's size.
     */
    public abstract int getItemCountImpl(SelectableListAdapter<T> adapter);

    public List<T> getData() {
        return data;
    }

    /**
     * Swaps the list without notifying RecyclerView; the caller must do so.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public void setOnClickEvent(OnItemClickListener onClickEvent) {
        this.onClickEvent = onClickEvent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolderImpl(holder, this, position);
        // Set after onBindViewHolderImpl, so it replaces any click listener the subclass puts on
        // itemView.
        holder.itemView.setOnClickListener(view -> {
            // A tap does nothing with no listener set or when the row has no position; otherwise
            // the position is read at tap time.
            if (onClickEvent != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onClickEvent.onClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this);
    }
}
