/*
 * Generic single-layout RecyclerView adapter that leaves binding and clicks to callbacks. The item
 * list and layout are fixed at construction. Builder then sets view ids, a bind listener and a
 * click listener, and into attaches the adapter to a RecyclerView. Each ViewHolder looks up the
 * listed view ids once, keeps the views in a map keyed by id, and registers itself as their click
 * and long-click listener. onBindViewHolder hands that map and the position to the bind listener,
 * and a click on any listed view reaches the click listener with the adapter position.
 */
package app.util2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Untyped list; only its size is read here, and the bind listener reads elements itself by
     * position. A null list counts as empty.
     */
    private List items = new ArrayList<>();

    /**
     * Ids of child views to find in each inflated row. They are read in the ViewHolder
     * constructor, so they must be set before the first row is created.
     */
    private List viewIds = new ArrayList<>();

    private int layoutResId;

    private ItemAdapter.BindListener bindListener;
    private ItemAdapter.RowClickListener clickListener;

    private Context context;


    public ItemAdapter(Context context, List items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public final void setClickListener(RowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    public final void setViewIds(List viewIds) {
        this.viewIds = viewIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same layout whatever the viewType. attachToRoot is false because
        // RecyclerView adds the view itself.
        view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface BindListener {
        void onBind(int position, Map<Integer, View> views);
    }

    /**
     * Hands the adapter over only through into, which sets it on the RecyclerView; the with-
     * methods return the builder for chaining.
     */
    public static final class Builder {
        private ItemAdapter adapter;

        public Builder(Context context, List items, int layoutResId) {
            adapter = new ItemAdapter(context, items, layoutResId);
        }

        public final ItemAdapter.Builder withClickListener(RowClickListener clickListener) {
            adapter.setClickListener(clickListener);
            return this;
        }

        public final void into(RecyclerView recyclerView) {
            recyclerView.setAdapter(adapter);
        }

        /**
         * Boxes each int id into the list. Passing two ids, for example, gives every row's view
         * map two entries keyed by those ids.
         */
        public final ItemAdapter.Builder withViewIds(int... ids) {
            List viewIds = new ArrayList();

            int i = 0;

            for (int length = ids.length; i < length; ++i) {
                int id = ids[i];
                viewIds.add(id);
            }

            adapter.setViewIds(viewIds);
            return this;
        }

        public final ItemAdapter.Builder withBindListener(BindListener bindListener) {
            adapter.setBindListener(bindListener);
            return this;
        }
    }

    public interface RowMarker {
    }

    public interface RowClickListener {
        void onRowClick(View view, int position, ItemAdapter adapter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private Map<Integer, View> views = new HashMap<>();

        public ViewHolder(View itemView) {
            super(itemView);
            Iterator idIterator = ItemAdapter.this.viewIds.iterator();

            while (idIterator.hasNext()) {
                Integer viewId = (Integer) idIterator.next();
                // findViewById returns null when the id is not in the layout, and
                // setOnClickListener then throws. Every listed id must therefore exist in the row
                // layout.
                View view = itemView.findViewById(viewId);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                this.views.put(viewId, view);
            }

        }

        /**
         * A bind listener must be set before rows are bound, because it is called without a null
         * check.
         */
        public void bind(int position) {
            bindListener.onBind(position, views);
        }

        /**
         * Returning true consumes the long press, so it does nothing and is not passed on as a
         * click.
         */
        public boolean onLongClick(View v) {
            return true;
        }

        public void onClick(View v) {
            // getAdapterPosition is -1 (NO_POSITION) if the row was removed but the list has not
            // been laid out again; the listener receives it unchanged. v identifies which of the
            // listed views was tapped.
            clickListener.onRowClick(v, getAdapterPosition(), ItemAdapter.this);
        }
    }
}
