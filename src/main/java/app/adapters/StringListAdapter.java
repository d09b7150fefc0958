/*
 * Shows each string as one text row. Tapping a row passes the string, the tapped view and the
 * holder's current adapter position to an optional ItemClickListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import java.util.List;

import app.util2.AppLogger;
import app.util2.ItemClickListener;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    private List<String> items;
    private ItemClickListener<Object> itemClickListener;

    public StringListAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, because it is used as is.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final StringViewHolder holder, final int position) {

        try {
            holder.titleView.setText(items.get(position));
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still applies;
                    // with no listener set, taps do nothing.
                    if(itemClickListener!=null)
                        itemClickListener.onItemClick(items.get(position),v,holder.getAdapterPosition());
                }
            });

        } catch (Exception ex) {
            // Any exception while binding is logged instead of being rethrown.
            AppLogger.e(ex);
        }

    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout, parent, false);
        StringViewHolder documentViewHolder = new StringViewHolder(view);
        return documentViewHolder;

    }

    public void setItemClickListener(ItemClickListener<Object> itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public StringViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.itemTV);
        }
    }


}
