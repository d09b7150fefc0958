/*
 * Shows a list of strings and reports taps on each row's container to an optional listener. The
 * listener can be set or replaced at any time through setItemClickListener, and it is only read
 * when a tap happens. Rows are inflated with the context given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import java.util.List;

import app.util2.AppLogger;
import app.util2.ItemClickListener;

public class StringListAdapter2 extends RecyclerView.Adapter<StringListAdapter2.StringListViewHolder> {
    private List<String> items;
    private ItemClickListener<Object> itemClickListener;
    private Context context;

    public StringListAdapter2(Context context,List<String> objects) {
        this.context=context;
        items = objects;
    }

    @Override
    public StringListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.list_string_layout, parent, false);
        return new StringListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StringListViewHolder holder, int position) {
        try {
            // Reading inside the try means that a list changed without notifying the adapter only
            // logs an IndexOutOfBoundsException instead of crashing.
            final String item = items.get(position);
            holder.textView.setText(items.get(position));
            // The whole container takes the tap. The reported position is getAdapterPosition() at
            // tap time, which is -1 (NO_POSITION) while the row is being removed or an update is
            // pending.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item,v,holder.getAdapterPosition());
                    }
                }
            });
        }catch (Exception e){
            AppLogger.e(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passing null turns tap reporting off; a tap with no listener does nothing.
     */
    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener=itemClickListener;
    }

    public class StringListViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RelativeLayout container;

        public StringListViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
            // The cast requires the layout's container view to be a RelativeLayout.
            container = (RelativeLayout) view.findViewById(R.id.container);
        }
    }
}
