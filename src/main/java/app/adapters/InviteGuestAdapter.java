/*
 * Shows the chosen guests by name, each with a remove button. A tap on remove is always logged,
 * and when removal is on it is routed by the hosting fragment's type. The InviteByNumberFragment
 * path tells the activity to drop the contact and updates that fragment's counts and labels.
 * InviteGuestFragment handles removal through contactDeselected. Any other fragment type removes
 * the contact from the adapter's own list and rebinds.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.fragments.InviteByNumberFragment;
import com.app.nobrokerhood.fragments.InviteGuestFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.DoorUtilities;

public class InviteGuestAdapter extends RecyclerView.Adapter<InviteGuestAdapter.GuestViewHolder> {


    /**
     * Removal removes from this list itself, so a list shared with the caller changes too.
     */
    private List<Contact> guests;
    private SuperFragment fragment;
    public boolean selectionEnabled = false;
    /**
     * Public so the host can turn removal off; when false, the remove tap is only logged.
     */
    public boolean removalEnabled = true;

    public InviteGuestAdapter(List<Contact> guests, SuperFragment fragment) {
        this.guests = guests;
        this.fragment = fragment;

    }

    @Override
    public int getItemCount() {
        // Counts whatever list was last given by the constructor or setGuests.
        return guests.size();
    }

    @Override
    public void onBindViewHolder(GuestViewHolder holder, int position) {

        final Contact contact = guests.get(position);
        holder.nameView.setText(contact.getName());

        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the removalEnabled check, so taps are recorded even when removal
                // is off.
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "RemoveGuest", new HashMap<>());

                if (removalEnabled) {
                    if(fragment instanceof InviteByNumberFragment)
                    {
                        // The activity is only called when the fragment is attached to an
                        // InviteGuestActivity; the count and labels below are updated either way.
                        if(fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof InviteGuestActivity)
                        {
                            ((InviteGuestActivity)fragment.getActivity()).removeContact(contact);
                        }

                        ((InviteByNumberFragment)fragment).totalSelectedContact--;
                        ((InviteByNumberFragment)fragment).updateTabText();
                        ((InviteByNumberFragment)fragment).parentFragment.updateInviteText();
                    }

                    // This check is separate from the one above, so after the number-fragment
                    // steps the code still takes the else branch below unless the fragment is also
                    // an InviteGuestFragment; in that case it removes the contact from this list
                    // and rebinds.
                    if (fragment instanceof InviteGuestFragment) {


                            ((InviteGuestFragment) fragment).contactDeselected(contact);
                    }
                    else {
                        // Removes the first entry equal to the contact.
                        guests.remove(contact);
                        notifyDataSetChanged();
                    }
                }
            }
        });


    }

    @Override
    public GuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invite_guest_1,
                parent, false);
        return new GuestViewHolder(convertView);
    }

    /**
     * Swaps the list without notifying, so the rows only change after a later notify call.
     */
    public void setGuests(ArrayList<Contact> guests) {
        this.guests = guests;
    }

    public class GuestViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView removeView;
        public Context context;

        public GuestViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = (TextView) itemView.findViewById(R.id.userView);
            removeView = (ImageView) itemView.findViewById(R.id.removeView);
        }
    }
}
