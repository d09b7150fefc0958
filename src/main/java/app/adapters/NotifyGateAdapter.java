/*
 * Shows NotifyGateRemoteConfig options with single selection held in selectedPosition. The icon
 * comes from the logo base URL plus the item's icon name when both exist, else from a company logo
 * looked up by the item's id. Tapping selects the row and redraws every row, except on the
 * EDIT_CAB and EDIT_DELIVERY screen types, which show a toast instead; cab and delivery screens
 * also log analytics. Binding the selected row fires the enable-button callback and draws it
 * highlighted and raised.
 */
package app.adapters;

import ClickListeners.EnableButtonListener;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifyGateAdapter extends RecyclerView.Adapter<NotifyGateAdapter.NotifyGateViewHolder> {

    /**
     * Raw list; every element is cast to NotifyGateRemoteConfig when bound.
     */
    public ArrayList items = new ArrayList();
    /**
     * -1 means no row selected, so no row is highlighted.
     */
    private int selectedPosition = -1;
    private Activity activity;
    private String screenType;
    private EnableButtonListener callback;
    /**
     * Filled lazily and refetched on each bind until non-null; it only gates the URL branch, while
     * the URL itself is built from a fresh getLogoBaseUrl call.
     */
    String cachedBaseUrl;

    public NotifyGateAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(final NotifyGateViewHolder holder, final int position) {
       try {
            if (cachedBaseUrl == null){
                cachedBaseUrl = DoorUtilities.getInstance().getLogoBaseUrl();
            }
            if (cachedBaseUrl != null && ((NotifyGateRemoteConfig) items.get(position)).getIconName() != null) {
                Glide.with(holder.label.getContext()).load(DoorUtilities.getInstance().getLogoBaseUrl() + ((NotifyGateRemoteConfig) items.get(position)).getIconName()).into(holder.icon);
            } else {
                DoorUtilities.getInstance().showCompanyLogo(holder.icon, ((NotifyGateRemoteConfig) items.get(position)).getId());
            }
            holder.label.setText(((NotifyGateRemoteConfig) items.get(position)).getDisplayName());
            holder.container.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Compared with equals before any null check, so screenType must be set before
                   // rows are tapped.
                   if (screenType.equals("EDIT_CAB")) {
                       DoorUtilities.getInstance().showToast(activity.getResources().getString(R.string.can_not_change_cab_name), activity);
                   } else if (screenType.equals("EDIT_DELIVERY")) {
                       DoorUtilities.getInstance().showToast(activity.getResources().getString(R.string.can_not_change_cab_name), activity);
                   } else {
                       // Stores the position and redraws all rows so the highlight moves from the
                       // old selection to the new one.
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }
                   if (screenType != null && screenType.equalsIgnoreCase("cab")) {
                       DoorUtilities.getInstance().logEventAsync("NotifyGate", "SelectSuggestedCabs", new HashMap<>());
                   } else if (screenType != null && screenType.equalsIgnoreCase("delivery")) {
                       DoorUtilities.getInstance().logEventAsync("NotifyGate", "SelectSuggestedDelivery", new HashMap<>());
                   }
               }
           });
           // Fires on every bind of the selected row, so the callback can run many times for one
           // selection.
           if (selectedPosition == position) {
               if (callback != null) callback.enableButton();
               // activity is set only by the four-argument constructor and is needed here for the
               // bordered background.
               holder.container.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(activity, R.color.interactive_7, R.color.guest_back_text));
               holder.container.setElevation(10f);
            } else {
               holder.container.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(activity, R.color.gray_236, R.color.gray_225));
               holder.container.setElevation(0f);
            }
        } catch (Exception ex) {
           AppLogger.e(ex);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    @Override
    public NotifyGateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notify_gate, parent, false);
        return new NotifyGateViewHolder(view);
    }

    /**
     * Does not refresh rows; callers must notify the adapter for the new selection to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public class NotifyGateViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView label;
        ImageView icon;
        Context context;

        public NotifyGateViewHolder(View view) {
            super(view);
            context = view.getContext();
            container = (LinearLayout) view.findViewById(R.id.notify_gate_container);
            label = (TextView) view.findViewById(R.id.label);
            icon = (ImageView) view.findViewById(R.id.icon);
        }
    }
    /**
     * The only constructor that sets the activity, screen type and callback used during binds and
     * taps.
     */
    public NotifyGateAdapter(ArrayList items, Activity activity, String screenType, EnableButtonListener enableButtonListener) {
        this.items = items;
        this.activity = activity;
        this.screenType = screenType;
        this.callback = enableButtonListener;

    }

}
