/*
 * Binds staff entries into rows showing a role badge, a name, a formatted phone with a call area,
 * and a photo. Only ResidentModel elements of the raw list are bound. A call goes through the host
 * StaffDirectoryActivity's makeCall and is then logged as an event. The list can be replaced with
 * setStaff or extended with addStaff, and the caller must notify the adapter afterwards.
 */
package app.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.adapters.StaffDirectoryActivity;
import com.app.nobrokerhood.models.ResidentModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import imaging.ImageRequestOptions;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class StaffDirectoryAdapter extends RecyclerView.Adapter<StaffDirectoryAdapter.StaffDirectoryViewHolder>
{
    /**
     * A raw list shared by reference with the caller; getItemCount calls size() on it directly, so
     * it must be non-null.
     */
    private List staff;
    public StaffDirectoryActivity activity;

    public StaffDirectoryAdapter(List list1,StaffDirectoryActivity staffDirectoryActivity) {
        this.staff = new ArrayList();
        this.staff = list1;
        this.activity=staffDirectoryActivity;
    }

    @Override
    public int getItemCount() {
        return this.staff.size();
    }
    /**
     * Appends in place to the caller's list, which must support addAll.
     */
    public void addStaff(List list){
        this.staff.addAll(list);
    }
    @Override
    public void onBindViewHolder(StaffDirectoryViewHolder staffDirectoryViewHolder, int i) {
        try{
            // Elements of any other type get nothing from this bind.
            if (this.staff.get(i) instanceof ResidentModel) {
                final ResidentModel residentModel = (ResidentModel) this.staff.get(i);
                // The type is uppercased before DoorUtilities turns it into display text; a null
                // type shows "NA".
                if(residentModel.getType()!=null)
                    staffDirectoryViewHolder.typeView.setText(DoorUtilities.getInstance().resolveDisplayName(residentModel.getType() != null ? residentModel.getType().toUpperCase() : ""));
                else
                    staffDirectoryViewHolder.typeView.setText("NA");
                // The badge background must be a GradientDrawable. Its color comes from the raw
                // type, null included, with the host activity as context.
                GradientDrawable background = (GradientDrawable) staffDirectoryViewHolder.typeView.getBackground();
                background.setColor(DoorUtilities.getRoleColor(residentModel.getType(), activity));
                // getPerson() is used without a null check; a null person throws and ends the bind
                // in the catch below.
                if(residentModel.getPerson().getName()!=null)
                    staffDirectoryViewHolder.nameView.setText(residentModel.getPerson().getName());
                else
                    staffDirectoryViewHolder.nameView.setText("NA");

                // Only a null phone counts as missing; an empty string is still formatted and made
                // callable.
                if(residentModel.getPerson().getPhone()!=null) {
                    staffDirectoryViewHolder.phoneView.setText(DoorUtilities.getInstance().formatPhoneNumber(residentModel.getPerson().getPhone()));
                    staffDirectoryViewHolder.callContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The number is read from the model at tap time, and the event is
                            // logged after the call is started.
                            activity.makeCall(residentModel.getPerson().getPhone());
                            DoorUtilities.getInstance().logEventAsync("SocietyDirectory", "CallStaff", new HashMap<String, String>());
                        }
                    });
                }
                else{
                    staffDirectoryViewHolder.phoneView.setText("NA");
                    // Clearing the handler keeps a recycled row from calling the previous entry.
                    staffDirectoryViewHolder.callContainer.setOnClickListener(null);
                }




                if(residentModel.getPerson().getPhoto()!=null) {
                    Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.default_male_avatar).error(R.drawable.default_male_avatar)).load(residentModel.getPerson().getPhoto()).apply(ImageRequestOptions.defaultOptions()).into(staffDirectoryViewHolder.photoView);
                    // Passing the photo with true here, and null with false below, resets the
                    // photo's tap binding on every bind.
                    DoorUtilities.getInstance().bindDoorClick(residentModel.getPerson().getPhoto(),activity,staffDirectoryViewHolder.photoView,true);
                }
                else {
                    // With no photo, the default avatar is set directly on the view rather than
                    // through Glide.
                    staffDirectoryViewHolder.photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_male_avatar));
                    DoorUtilities.getInstance().bindDoorClick(null,activity,staffDirectoryViewHolder.photoView,false);
                }
            }


        }
        catch (Exception e){
            // Errors, including a null person, are only logged, so the row keeps whatever it held
            // before.
            AppLogger.e(e);
        }
    }

    @Override
    public StaffDirectoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StaffDirectoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.staff_directory_list_item, viewGroup, false));
    }
    public void setStaff(List staff){
        this.staff=staff;
    }
    public class StaffDirectoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public TextView phoneView;
        public LinearLayout callContainer;
        public ImageView photoView;

        public StaffDirectoryViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.nameView);
            // typeView is bound to the titleView id of this layout.
            this.typeView = (TextView) view.findViewById(R.id.titleView);
            this.phoneView = (TextView) view.findViewById(R.id.phoneView);
            this.callContainer = view.findViewById(R.id.callButton);
            this.photoView = (ImageView) view.findViewById(R.id.photoView);

        }
    }
}
