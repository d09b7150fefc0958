/*
 * Feeds a RecyclerView with the user's flats. Each flat row shows the apartment and society name,
 * a status line worked out from ownership type and occupancy, and parking names read from cached
 * user data. An extra entry with view type 2 is appended to every list the adapter is given, and
 * it is drawn as the "Add Flat" row at the end. Row taps, the edit button and the popup menu call
 * back into the host activity, cast to MyFlatsActivity, for checks, dialogs, updates and
 * navigation. The edit screen is started for result with request code 100.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.PreferenceStore;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.AddNewFlatActivity;
import com.app.nobrokerhood.activities.MyFlatsActivity;
import com.app.nobrokerhood.models.Parking;
import com.app.nobrokerhood.models.ParkingWrapper;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.UserDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlatListAdapter extends RecyclerView.Adapter<FlatListAdapter.FlatViewHolder> {
    /**
     * Backing list, including the trailing Add Flat entry, so its size is always one more than the
     * number of real flats passed in.
     */
    private List<ResidentApartment> apartments;
    /**
     * Host activity; every click handler casts it to MyFlatsActivity, so the adapter only works
     * when hosted by that activity.
     */
    private Activity activity;

    /**
     * Keeps the caller's list by reference and appends the extra entry to that same list, so the
     * list must be mutable and the caller sees it grow by one.
     */
    public FlatListAdapter(Activity activity, List<ResidentApartment> apartments) {
        this.activity = activity;
        this.apartments = apartments;
        // trailing entry with view type 2 is shown as the "Add Flat" row
        ResidentApartment residentApartment = new ResidentApartment();
        residentApartment.setViewType(2);
        apartments.add(residentApartment);
    }

    @Override
    public int getItemCount() {
        // Counts the Add Flat entry too; for example, three flats give a count of 4, with the Add
        // Flat row at position 3.
        return apartments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only view type 0 keeps the default item type; any other value, not just 2, is reported
        // as 2 and therefore inflates the Add Flat layout.
        if (apartments.get(position).getViewType() == 0) {
            return super.getItemViewType(position);
        } else {
            return 2;
        }
    }

    /**
     * Works like the constructor: it adopts the new list by reference, appends a fresh Add Flat
     * entry to it and redraws every row. Passing a list that already ends with that entry would
     * add a second one.
     */
    public void replaceApartments(List<ResidentApartment> residentApartments) {
        this.apartments = residentApartments;
        ResidentApartment residentApartment = new ResidentApartment();
        residentApartment.setViewType(2);
        apartments.add(residentApartment);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FlatViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so one bad record leaves its row
        // partly bound instead of crashing the list.
        try {
            final ResidentApartment apartment = apartments.get(position);
            // Type 0 entries are real flats; everything else takes the Add Flat branch below.
            if (apartment.getViewType() == 0) {
                if (apartment.getApartment() != null && apartment.getSociety() != null) {
                    // For example, apartment "A-101" in society "Green Park" shows "A-101, Green
                    // Park"; with only one of them present, that name alone is shown; with
                    // neither, "NA".
                    holder.title.setText(apartment.getApartment().getName() + ", " + apartment.getSociety().getName());
                } else if (apartment.getApartment() != null) {
                    holder.title.setText(apartment.getApartment().getName());
                } else if (apartment.getSociety() != null) {
                    holder.title.setText(apartment.getSociety().getName());
                } else {
                    holder.title.setText("NA");
                }

                // The title checks above allow a null apartment, so it is checked here before its
                // ownership type is read.
                if (apartment.getApartment() != null && !TextUtils.isEmpty(apartment.getApartment().getOwnershipType())) {
                    // Ownership type is matched case-insensitively, while occupancy status must
                    // match LETOUT, VACANT or SELF exactly. Tenants always read "Residing as
                    // Tenant". Owner and the three family types share one mapping: LETOUT gives
                    // "Tenant Residing", VACANT gives "House Vacant", SELF gives "Currently
                    // Residing", and a null status gives "NA".
                    if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant")) {
                        holder.status.setText("Residing as Tenant");
                    } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner")) {
                        if (apartment.getApartment() != null && apartment.getApartment().getOccupancyStatus() != null) {
                            if (apartment.getApartment().getOccupancyStatus().equals("LETOUT")) {
                                holder.status.setText("Tenant Residing");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("VACANT")) {
                                holder.status.setText("House Vacant");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("SELF")) {
                                holder.status.setText("Currently Residing");
                            }
                        } else {
                            holder.status.setText("NA");
                        }
                    } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER_FAMILY")) {
                        if (apartment.getApartment() != null && apartment.getApartment().getOccupancyStatus() != null) {
                            if (apartment.getApartment().getOccupancyStatus().equals("LETOUT")) {
                                holder.status.setText("Tenant Residing");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("VACANT")) {
                                holder.status.setText("House Vacant");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("SELF")) {
                                holder.status.setText("Currently Residing");
                            }
                        } else {
                            holder.status.setText("NA");
                        }
                    } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("RESIDENT_FAMILY")) {
                        if (apartment.getApartment() != null && apartment.getApartment().getOccupancyStatus() != null) {
                            if (apartment.getApartment().getOccupancyStatus().equals("LETOUT")) {
                                holder.status.setText("Tenant Residing");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("VACANT")) {
                                holder.status.setText("House Vacant");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("SELF")) {
                                holder.status.setText("Currently Residing");
                            }
                        } else {
                            holder.status.setText("NA");
                        }
                    } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT_FAMILY")) {
                        if (apartment.getApartment() != null && apartment.getApartment().getOccupancyStatus() != null) {
                            if (apartment.getApartment().getOccupancyStatus().equals("LETOUT")) {
                                holder.status.setText("Tenant Residing");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("VACANT")) {
                                holder.status.setText("House Vacant");
                            } else if (apartment.getApartment().getOccupancyStatus().equals("SELF")) {
                                holder.status.setText("Currently Residing");
                            }
                        } else {
                            holder.status.setText("NA");
                        }
                    }
                }


                // Hidden first on every bind, because holders are recycled and a row could
                // otherwise keep the delete area from an earlier flat. It is shown only for Tenant
                // or Owner flats for which the activity's checkNoActionFlat, called with false,
                // returns false.
                holder.deleteLayout.setVisibility(View.GONE);
                if (apartment.getApartment() == null || TextUtils.isEmpty(apartment.getApartment().getOwnershipType())) {
                } else if ((apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner"))) {
                    if (!((MyFlatsActivity) activity).checkNoActionFlat(apartment.getApartment().getId(), false)) {
                        holder.deleteLayout.setVisibility(View.VISIBLE);
                    }
                } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER_FAMILY")) {
                } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("RESIDENT_FAMILY")) {
                }

                // Tapping the whole row logs an EditFlat event whenever the ownership type is set.
                // Tenant and Owner flats open the edit screen. The three family types get an edit
                // toast instead. Any exception raised in the handler is printed and ignored.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!TextUtils.isEmpty(apartment.getApartment().getOwnershipType())) {
                                DoorUtilities.getInstance().logEventAsync("MyFlats", "EditFlat", new HashMap<>());
                                if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner")) {
                                    // Called here with true. In this path a false result stops the
                                    // edit screen from opening, which is the reverse of how the
                                    // delete area above reads the same check.
                                    if (!((MyFlatsActivity) activity).checkNoActionFlat(apartment.getApartment().getId(), true)) {
                                        return;
                                    }
                                    // Society, area and apartment are passed as extras so the edit
                                    // screen opens pre-filled with this flat.
                                    Intent intent = new Intent(holder.context, AddNewFlatActivity.class);
                                    intent.putExtra("SOCIETY", apartment.getSociety());
                                    intent.putExtra("AREA", apartment.getArea());
                                    intent.putExtra("APARTMENT", apartment.getApartment());
                                    // Started through the activity, not the holder's context, so
                                    // the result with request code 100 comes back to that
                                    // activity's onActivityResult.
                                    activity.startActivityForResult(intent, 100);
                                } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER_FAMILY") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("RESIDENT_FAMILY") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT_FAMILY")) {
                                    DoorUtilities.getInstance().showToast(activity.getResources().getString(R.string.Flat_edit_toast), activity);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The edit button treats the row by ownership type. A tenant gets the delete-flat
                // dialog labelled "tenant". An owner is handed to updateOwnerApartment with the
                // "owner" label. OWNER_FAMILY and RESIDENT_FAMILY get the delete toast.
                // TENANT_FAMILY and other types do nothing.
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (apartment.getApartment() != null && !TextUtils.isEmpty(apartment.getApartment().getOwnershipType())) {
                            if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner")) {
                                if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant")) {
                                    ((MyFlatsActivity) activity).showDeleteFlatDialog(apartment, "tenant", false);
                                } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner")) {
                                    ((MyFlatsActivity) activity).updateOwnerApartment(apartment.getApartment().getId(), "owner");
                                }
                            } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER_FAMILY") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("RESIDENT_FAMILY")) {
                                DoorUtilities.getInstance().showToast(activity.getResources().getString(R.string.Flat_Delete_toast), activity);

                            }
                        }
                    }
                });


                // The cached user data is loaded again on each bind; if it comes back null, or the
                // flat has no apartment, the parking list stays empty.
                UserDataWrapper userDataWrapper = PreferenceStore.INSTANCE.loadCached(this.activity, "user_data", UserDataWrapper.class);

                List<String> parkings = new ArrayList<>();

                if (userDataWrapper != null && apartment.getApartment() != null) {
                    // Collects the names of all parkings in wrappers whose apartment id equals
                    // this flat's id, skipping null parkings and blank names.
                    for (ParkingWrapper parkingWrapper : userDataWrapper.getData().getParkings()) {
                        if (parkingWrapper.getApartmentId().equals(apartment.getApartment().getId())) {
                            for (Parking parking : parkingWrapper.getData()) {
                                if (parking != null && !TextUtils.isEmpty(parking.getName()))
                                    parkings.add(parking.getName());
                            }
                        }
                    }
                }
                // The comma-only join is used only to test for emptiness; the text shown uses ",
                // ". For example, ["P1", "P2"] shows "P1, P2", and no names shows "--".
                String parkingsStr = TextUtils.join(",", parkings);
                if (TextUtils.isEmpty(parkingsStr)) {
                    holder.parkingText.setText("--");
                } else {
                    holder.parkingText.setText(TextUtils.join(", ", parkings));
                }


                // findViewById gives null when the inflated layout has no view with that id, so
                // the menu listener is attached only when the view exists.
                if (holder.menuButton != null) {
                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(activity, view);
                            // The popup is built when the menu button is clicked, not at bind
                            // time, so it reflects the flat bound to this row at click time.
                            popupMenu.getMenuInflater().inflate(R.menu.menu_layout1, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    int id = item.getItemId();
                                    // Remove logs a RemoveFlats event. It then opens the delete
                                    // dialog labelled "tenant" or "owner" to match the ownership
                                    // type. OWNER_FAMILY and RESIDENT_FAMILY get the delete toast
                                    // instead.
                                    if (id == R.id.remove) {
                                        DoorUtilities.getInstance().logEventAsync("MyFlats", "RemoveFlats", new HashMap<>());
                                        if (apartment.getApartment() != null && !TextUtils.isEmpty(apartment.getApartment().getOwnershipType())) {
                                            if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner")) {
                                                if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Tenant")) {
                                                    ((MyFlatsActivity) activity).showDeleteFlatDialog(apartment, "tenant", false);
                                                } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("Owner")) {
                                                    ((MyFlatsActivity) activity).showDeleteFlatDialog(apartment, "owner", false);
                                                }
                                            } else if (apartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER_FAMILY") || apartment.getApartment().getOwnershipType().equalsIgnoreCase("RESIDENT_FAMILY")) {
                                                DoorUtilities.getInstance().showToast(activity.getResources().getString(R.string.Flat_Delete_toast), activity);
                                            }

                                        }


                                    }
                                    // Every menu click is reported as handled, including ids other
                                    // than remove.
                                    return true;
                                }
                            });
                            popupMenu.show();

                        }
                    });
                }
            } else {
                // The Add Flat row logs an AddFlat event and asks the activity to open its
                // add-flat screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DoorUtilities.getInstance().logEventAsync("MyFlats", "AddFlat", new HashMap<>());
                        ((MyFlatsActivity) activity).openAddFlatScreen();
                    }
                });
                holder.addFlatText.setText("Add Flat");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public FlatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        // View type 2 inflates the Add Flat layout; every other type inflates the flat row layout,
        // matching the two branches in onBindViewHolder.
        if (viewType == 2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_flat_item_layout, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_flat_item_new_layout, viewGroup, false);
        }
        return new FlatViewHolder(view);
    }

    /**
     * One holder class serves both layouts and looks up every view id once. Fields whose id is
     * missing from the inflated layout stay null, so binding touches only the fields that belong
     * to the row's view type.
     */
    public class FlatViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView status;
        public TextView addFlatText;
        public TextView parkingText;
        public LinearLayout rowLayout;
        public ImageView iconImage;
        public View view;
        /**
         * Context of the row view, used to build the edit Intent.
         */
        public Context context;
        public ImageView editButton, menuButton;
        public LinearLayout deleteLayout;

        public FlatViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            title = (TextView) itemView.findViewById(R.id.society_flat_name);
            status = (TextView) itemView.findViewById(R.id.owner_tenant_text);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.row_layout);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_img);
            parkingText = (TextView) itemView.findViewById(R.id.tv_parking_text);
            addFlatText = (TextView) itemView.findViewById(R.id.btn_add_new_flat);
            editButton = (ImageView) itemView.findViewById(R.id.edit_btn);
            menuButton = (ImageView) itemView.findViewById(R.id.menu_option);
            context = itemView.getContext();
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.delete_flat_layout);
        }
    }
}
