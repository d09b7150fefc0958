/*
 * Shows a list of strings, one TextView per row, and reports text taps to an optional listener.
 * The listener is set after construction through setItemClickListener and read only when a tap
 * happens, so it can be attached or swapped at any time. A tap made while no listener is set does
 * nothing.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import java.util.List;

import app.util2.AppLogger;
import app.util2.ItemClickListener;

public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.SimpleStringViewHolder> {
    private List<String> items;
    private ItemClickListener<Object> itemClickListener;
    private Context context;

    public SimpleStringAdapter(List<String> objects,Context context) {
        items = objects;
        this.context=context;
    }

    @Override
    public SimpleStringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.string_item_layout, parent, false);
        return new SimpleStringViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleStringViewHolder holder, int position) {
        final String item = items.get(position);
        try {
            holder.textView.setText(item);
            // A tap reports the string, the tapped view and getAdapterPosition(). That position is
            // taken at tap time and is -1 (NO_POSITION) while the row is being removed or an
            // update is pending.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item,v,holder.getAdapterPosition());
                    }
                }
            });
        }catch (Exception e){
            // Any binding error is only logged, so the row keeps whatever it showed before.
            AppLogger.e(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passing null turns tap reporting off.
     */
    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class SimpleStringViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public SimpleStringViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.title);
        }
    }
}
