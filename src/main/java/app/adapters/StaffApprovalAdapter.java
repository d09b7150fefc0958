/*
 * Shows staff approval requests as rows of the helper's name, type text and a comma-separated list
 * of the flats they work in. A tap reports the row's StaffApprovalData through an optional
 * ItemClickListener. The adapter keeps its own copy of the items, filled by the constructor and
 * changed by setItems and addItems, so later changes to the caller's list are not seen.
 * onBindViewHolder reads everything through getDailyHelpUI() and falls back to empty text when a
 * part is null.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ApartmentResidentApproval;
import com.app.nobrokerhood.models.StaffApprovalData;

import java.util.ArrayList;
import java.util.List;

import app.util2.ItemClickListener;

/**
 * Staff approval requests: name, type and the flats they work in; a tap opens the request.
 */
public class StaffApprovalAdapter extends RecyclerView.Adapter<StaffApprovalAdapter.ViewHolder> {

    private final Context context;
    /**
     * This list is final and never null. Null inputs are skipped, so items stays empty rather than
     * null, and getItemCount() can read it directly.
     */
    private final List<StaffApprovalData> items = new ArrayList<>();
    private ItemClickListener<Object> onItemClickListener;

    public StaffApprovalAdapter(Context context, List<StaffApprovalData> items) {
        this.context = context;
        if (items != null) this.items.addAll(items);
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.onItemClickListener = listener;
    }

    public void setItems(List<StaffApprovalData> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
    }

    public void addItems(List<StaffApprovalData> newItems) {
        if (newItems != null) items.addAll(newItems);
    }

    /** The call permission was just granted; the rows show no call state, so nothing changes. */
    public void onCallPermissionGranted() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_staff_approval, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StaffApprovalData data = items.get(position);
        StaffApprovalData.DailyHelpUI helper = data.getDailyHelpUI();
        holder.name.setText(helper != null && helper.getPerson() != null ? helper.getPerson().getName() : "");
        holder.type.setText(helper != null ? helper.getTypeUI() : "");
        List<String> flats = new ArrayList<>();
        if (helper != null && helper.getWorkingApartments() != null) {
            // For example, working apartments named "A-101" and "B-202" show as "A-101, B-202".
            // With no apartments the line is empty.
            for (ApartmentResidentApproval apartment : helper.getWorkingApartments()) flats.add(apartment.getName());
        }
        holder.flats.setText(TextUtils.join(", ", flats));
        holder.itemView.setOnClickListener(v -> {
            // data is the element captured at bind time, while the position is read at tap time
            // and follows any moves since binding.
            if (onItemClickListener != null) onItemClickListener.onItemClick(data, v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView type;
        final TextView flats;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.staff_approval_name);
            type = itemView.findViewById(R.id.staff_approval_type);
            flats = itemView.findViewById(R.id.staff_approval_flats);
        }
    }
}
