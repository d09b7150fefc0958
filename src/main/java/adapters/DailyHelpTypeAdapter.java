/*
 * Shows each help kind's display name in the platform's one-line list row; a tap opens the help
 * listing for that kind and dismisses the dialog fragment passed in.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.activities.MyDailyHelpActivity;
import com.app.nobrokerhood.fragments.AddNewHelpDialogFragment;
import com.app.nobrokerhood.models.MyDailyHelpInviteModel;

import java.util.List;

/**
 * The kinds of daily help a resident can add (maid, cook, driver...); tapping one lists the
 * society's helps of that kind.
 */
public class DailyHelpTypeAdapter extends RecyclerView.Adapter<DailyHelpTypeAdapter.ViewHolder> {
    private List<MyDailyHelpInviteModel> list;
    private final AddNewHelpDialogFragment fragment;

    public DailyHelpTypeAdapter(List<MyDailyHelpInviteModel> list, AddNewHelpDialogFragment fragment) {
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the adapter for the change to
     * show.
     */
    public void setList(List<MyDailyHelpInviteModel> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 holds one TextView with id text1, which the view holder looks up.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyDailyHelpInviteModel item = list.get(position);
        holder.nameText.setText(item.getDisplay_name());
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), MyDailyHelpActivity.class);
            // The type extra is the display name upper-cased with the default locale: Maid becomes
            // MAID.
            intent.putExtra("type", item.getDisplay_name().toUpperCase());
            view.getContext().startActivity(intent);
            // Dismissed after startActivity, so the dialog closes once the listing is requested.
            fragment.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(android.R.id.text1);
        }
    }
}
