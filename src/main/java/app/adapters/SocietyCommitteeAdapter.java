/*
 * Binds committee members, held as ResidentModel elements of a raw list, into rows. Each row shows
 * a capitalized name, a title badge, either a photo or a name initial, and a phone row with a call
 * button. The list can be replaced with setResidents or extended with addResidents, and neither
 * notifies the adapter, so the caller must. In each bind every view the method touches is set on
 * both sides of each check. This keeps a recycled row from showing the previous member's title,
 * photo, initial, phone or call handler. Photo taps, phone formatting, calls and event logging all
 * go through DoorUtilities with the host activity.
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
import com.app.nobrokerhood.activities.SocietyCommiteeActivity;
import com.app.nobrokerhood.models.ResidentModel;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import imaging.ImageRequestOptions;
import app.util2.DoorUtilities;

public class SocietyCommitteeAdapter extends RecyclerView.Adapter<SocietyCommitteeAdapter.SocietyCommitteeViewHolder>
{
    /**
     * A raw list whose elements are cast to ResidentModel on bind; a null list counts as empty in
     * getItemCount.
     */
    private List residents;
    public SocietyCommiteeActivity activity;

    public SocietyCommitteeAdapter(List list,SocietyCommiteeActivity societyCommiteeActivity) {
        this.residents = list;
        this.activity=societyCommiteeActivity;
    }

    @Override
    public int getItemCount() {
        if(residents!=null)
        return this.residents.size();
        else
            return 0;
    }
    /**
     * Appends in place to the current list, which must be non-null and support addAll.
     */
    public void addResidents(List list) {
        this.residents.addAll(list);
    }
    @Override
    public void onBindViewHolder(final SocietyCommitteeViewHolder holder, int i) {
        try {
            // An element of any other type throws ClassCastException, which the catch at the end
            // swallows.
            final ResidentModel item = (ResidentModel) this.residents.get(i);
            if(item!=null) {

                if(item.getPerson() != null && item.getPerson().getName() != null){
                    // Only the first character is uppercased, so "asha" becomes "Asha". An empty
                    // name makes substring(0, 1) throw, which ends this bind in the catch.
                    holder.nameView.setText(item.getPerson().getName().substring(0, 1).toUpperCase() + item.getPerson().getName().substring(1));
                }
                else
                    holder.nameView.setText("--");
                // findViewById returns null when the layout has no such id, so the badge is only
                // set when the view exists.
                if(holder.titleView!=null) {
                    // The badge's background must be a GradientDrawable; setting its color
                    // recolors the badge fill.
                    GradientDrawable background = (GradientDrawable) holder.titleView.getBackground();
                    if (item.getTitle() != null) {
                        holder.titleView.setText(item.getTitle());
                        background.setColor(activity.getResources().getColor(R.color.app_pink));
                    } else {
                        holder.titleView.setText("--");
                        // An untitled member gets the role color looked up for "NA" instead of the
                        // pink used for titled members.
                        background.setColor(DoorUtilities.getRoleColor("NA", activity));

                    }
                }
                // A null person is treated like a person without a photo.
                if(item.getPerson()!=null&&item.getPerson().getPhoto()!=null)
                {
                    // A person is only treated as having a photo when both the person and the
                    // photo are non-null.
                    Glide.with(activity).applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage()).load(item.getPerson().getPhoto()).apply(ImageRequestOptions.defaultOptions()).into(holder.photoView);
                    // This branch passes the photo and true, and the other passes null and false.
                    // Both set the click binding, so a recycled row does not keep the previous
                    // member's photo tap.
                    DoorUtilities.getInstance().bindDoorClick(item.getPerson().getPhoto(),activity,holder.photoView,true);
                    // The initial is hidden when a photo loads and shown over the default image
                    // otherwise.
                    holder.initialView.setVisibility(View.GONE);
                }
                else {
                    Glide.with(activity).applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage()).load(R.drawable.default_profile_image).apply(ImageRequestOptions.defaultOptions()).into(holder.photoView);
                    DoorUtilities.getInstance().bindDoorClick(null,activity,holder.photoView,false);
                    // The initial is the name's first letter uppercased, or blank when there is no
                    // name.
                    if(item.getPerson()!=null&&item.getPerson().getName()!=null)
                        holder.initialView.setText(item.getPerson().getName().substring(0,1).toUpperCase());
                    else
                        holder.initialView.setText("");
                    holder.initialView.setVisibility(View.VISIBLE);
                }
                // A null or empty phone string both count as no phone.
                if(item.getPerson()!=null&&item.getPerson().getPhone()!=null&&item.getPerson().getPhone().length()>0) {
                    holder.phoneRow.setVisibility(View.VISIBLE);
                    holder.phoneView.setText(DoorUtilities.getInstance().formatPhoneNumber(item.getPerson().getPhone()));
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.callButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Logs the event before placing the call with the member's raw,
                            // unformatted number.
                            DoorUtilities.getInstance().logEventAsync("SocietyCommiteeDirectory", "CallSocietyCommitee", new HashMap<String, String>());
                            DoorUtilities.getInstance().callNumber(item.getPerson().getPhone(), activity);

                        }
                    });
                }
                else{
                    holder.callButton.setVisibility(View.GONE);
                    holder.phoneRow.setVisibility(View.GONE);
                    holder.phoneView.setText("");
                    // Clearing the handler stops a recycled row from calling the previous member.
                    holder.callButton.setOnClickListener(null);
                }

            }
        }
        catch (Exception e){
            // A failure only prints the stack trace; views set earlier in this bind keep their new
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public SocietyCommitteeAdapter.SocietyCommitteeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SocietyCommitteeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.society_commitee_list_item, viewGroup, false));
    }
    public void setResidents(List residents){
        this.residents=residents;
    }
    public class SocietyCommitteeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView labelView;
        public TextView titleView;
        public TextView phoneView;

        public ImageView photoView;

        public LinearLayout callButton;

        /**
         * Both are TextViews; phoneRow is only shown or hidden, while initialView holds the
         * letter.
         */
        public TextView initialView,phoneRow;

        public SocietyCommitteeViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.nameView);
            this.labelView = (TextView) view.findViewById(R.id.labelView);
            this.titleView = (TextView) view.findViewById(R.id.titleView);
            this.phoneView = (TextView) view.findViewById(R.id.phoneView);
            this.photoView = (ImageView) view.findViewById(R.id.photoView);
            this.callButton = (LinearLayout) view.findViewById(R.id.callButton);
            this.initialView=view.findViewById(R.id.initialView);
            this.phoneRow=view.findViewById(R.id.phoneRow);
        }

    }
}
