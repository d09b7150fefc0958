/*
 * Binds a raw list of ResidentModel entries into row_directory_2 rows and turns a tap on a row's
 * call button into a phone call. The tap first stores that row's phone in the shared phoneNumber
 * field. It then dials at once when CALL_PHONE is already granted, or else shows
 * PermissionDialogFragment, whose request mode later runs callPhone, which reads the same field.
 * callPhone checks the permission again and, while it is still missing, asks the system through
 * the activity and returns without dialing. setResidents and addResidents swap or grow the list
 * but leave refreshing to the caller.
 */
package app.adapters;

import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.EmergencyDirectoryActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.PermissionDialogFragment;
import com.app.nobrokerhood.models.ResidentModel;

import java.util.HashMap;
import java.util.List;

import listeners.PermissionAction;
import prefs.SharedPrefsHelper;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

/**
 * Committee directory rows with a call button. The call request goes through a permission dialog
 * when needed.
 */
public class EmergencyDirectoryAdapter extends RecyclerView.Adapter<EmergencyDirectoryAdapter.DirectoryViewHolder> {

    /**
     * A raw List: onBindViewHolder casts each element to ResidentModel, so an element of another
     * type throws ClassCastException, which the bind's catch logs.
     */
    private List residents;
    /**
     * Used as the context for resources, permission checks and dialing, and as the owner of the
     * fragment manager that hosts the permission dialogs.
     */
    public EmergencyDirectoryActivity activity;
    /**
     * Keeps the number from the last tapped row so callPhone can dial it after permission is
     * granted asynchronously.
     */
    private String phoneNumber;

    /**
     * Keeps the given list itself, not a copy, so a later addResidents also grows the caller's
     * list.
     */
    public EmergencyDirectoryAdapter(List residents, EmergencyDirectoryActivity activity) {
        this.residents = residents;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if a null list was passed in or set.
        return residents.size();
    }

    /**
     * Appends without notifying, so the caller must refresh the adapter.
     */
    public void addResidents(List data) {
        residents.addAll(data);
    }

    /**
     * Dials whatever phoneNumber the most recent call-button tap left. Before any tap that field
     * is null.
     */
    public void callPhone() {
        // The check is repeated here because callPhone is also reached from the dialog's runTask,
        // and this class does not verify the grant on that path.
        if (DoorUtilities.getInstance().lacksCallPermission(activity)) {
            // 2204 is the request code the activity sees in its permission result.
            DoorUtilities.getInstance().requestCallPhonePermission(activity, 2204);
            // Returns without dialing, and phoneNumber keeps the tapped number until the next tap.
            return;
        }

        try {
            // Any exception from dialing is logged and swallowed, so the tap then has no visible
            // effect.
            DoorUtilities.dialNumber(phoneNumber, activity);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public void onBindViewHolder(DirectoryViewHolder holder, int position) {

        // One catch covers the whole bind, so a failure at any step leaves the row bound only as
        // far as it got.
        try {

            // The row container is hidden on every bind and nothing in this class shows it again.
            holder.layoutRow.setVisibility(View.GONE);
            final ResidentModel resident = (ResidentModel) residents.get(position);

            // A null element binds nothing more, so a recycled holder keeps its earlier text and
            // click handler.
            if (resident != null) {
                if (resident.getName() != null) {
                    // Capitalises the first letter. An empty name throws, the exception is caught,
                    // and the row stays partly bound.
                    String name = resident.getName().substring(0, 1).toUpperCase() + resident.getName().substring(1);
                    holder.nameView.setText(name);
                    // The initial comes from the capitalised name, so "abc" shows as "Abc" with
                    // the initial "A".
                    holder.initialView.setText(name.substring(0, 1));

                } else {
                    // Without a name, initialView is not reset and keeps the letter of whatever
                    // row the holder showed before.
                    holder.nameView.setText("--");
                }

                // The guard lets the row bind even when the layout has no view with that id.
                if(holder.entityTypeView != null) {
                    // The cast assumes the background is a GradientDrawable. Any other background
                    // throws into the bind's catch.
                    GradientDrawable drawable = (GradientDrawable) holder.entityTypeView.getBackground();
                    if (resident.getEntityType() != null) {
                        holder.entityTypeView.setText(resident.getEntityType());

                        drawable.setColor(activity.getResources().getColor(R.color.light_blue));
                    } else {
                        holder.entityTypeView.setText("--");
                        // Rows without a type get the colour that DoorUtilities.getRoleColor
                        // returns for "NA".
                        drawable.setColor(DoorUtilities.getRoleColor("NA", activity));
                    }
                }

                if (resident.getPhone() != null) {
                    holder.phoneView.setText(DoorUtilities.getInstance().formatPhoneNumber(resident.getPhone()));

                    // A new listener is set on every bind, so the resident it captures is always
                    // the one this holder now shows.
                    holder.callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored before the permission check, so whichever path later reaches
                            // callPhone dials this row's number. A tap on another row overwrites
                            // it.
                            phoneNumber = resident.getPhone();

                            // Logged on every tap, whether or not a call follows.
                            DoorUtilities.getInstance().logEventAsync("SocietyCommiteeDirectory", "CallSocietyCommitee", new HashMap<>());

                            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                                callPhone();
                            } else {
                                // When the "permission_call" preference is set, the dialog runs in
                                // "denied" mode with no task attached. Otherwise it runs in
                                // request mode and calls callPhone once permission is granted.
                                if (SharedPrefsHelper.getInstance().getBoolean(DoorAppController.getInstance(), "permission_call", false)) {
                                    PermissionDialogFragment mPermissiondailogFragmnet = new PermissionDialogFragment();
                                    Bundle args = new Bundle();
                                    args.putString("bundle_key", "denied");
                                    args.putString("bundleTitleKey", "permission_call");
                                    mPermissiondailogFragmnet.setArguments(args);
                                    // Both branches use the fragment's class name as the tag.
                                    mPermissiondailogFragmnet.show(activity.getSupportFragmentManager(),
                                            PermissionDialogFragment.class.getName());
                                } else {
                                    PermissionDialogFragment mPermissiondailogFragmnet = new PermissionDialogFragment();
                                    // runTask keeps a reference to this adapter, and callPhone
                                    // reads the adapter's phoneNumber and activity when the task
                                    // runs.
                                    mPermissiondailogFragmnet.setPermissionHelper(new PermissionAction() {
                                        @Override
                                        public void runTask() {

                                            callPhone();
                                        }
                                    });
                                    Bundle args = new Bundle();
                                    args.putString("bundle_key", "permission");
                                    args.putString("bundleTitleKey", "permission_call");
                                    mPermissiondailogFragmnet.setArguments(args);
                                    mPermissiondailogFragmnet.show(activity.getSupportFragmentManager(),
                                            PermissionDialogFragment.class.getName());
                                }

                            }
                        }
                    });
                } else {
                    holder.phoneView.setText("NA");
                    // Clears any call handler left over from a recycled row.
                    holder.callButton.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }

    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_directory_2,
                parent, false);

        return new DirectoryViewHolder(convertView);
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter.
     */
    public void setResidents(List residents) {
        // Only the reference changes. Unlike addResidents, this leaves the old list untouched.
        this.residents = residents;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. The views are
     * looked up once per inflation, not on every bind.
     */
    public class DirectoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView subtitleView;
        public TextView entityTypeView;
        public TextView phoneView;
        public ImageView avatarIcon;
        public LinearLayout callButton;
        public LinearLayout layoutRow;
        public TextView initialView;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
            subtitleView = (TextView) itemView.findViewById(R.id.gatedCommunityView);
            entityTypeView = (TextView) itemView.findViewById(R.id.entityTypeView);
            phoneView = (TextView) itemView.findViewById(R.id.phoneView);
            avatarIcon = (ImageView) itemView.findViewById(R.id.avatarIcon);
            initialView = (TextView) itemView.findViewById(R.id.txtV_letter);
            callButton = (LinearLayout) itemView.findViewById(R.id.callButton);
            layoutRow = (LinearLayout) itemView.findViewById(R.id.linV_card);
        }
    }
}
