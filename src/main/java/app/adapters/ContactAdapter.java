/*
 * Shows contacts as selectable rows, each with a letter avatar drawn on a color picked at random
 * once per contact. Tapping a row flips the contact's own selected flag, logs the change and, when
 * the host fragment is an InviteGuestTabFragment, adds or removes the contact on the hosting
 * InviteGuestActivity before redrawing every row. Selection lives on the Contact objects, so each
 * bind recomputes whether any contact is selected and passes that to the tab fragment's button and
 * invite text.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.fragments.InviteGuestTabFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import drawables.AvatarDrawable;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * Held by reference, so selection flags and colors set here are seen by whoever supplied the
     * list.
     */
    private List<Contact> contacts;
    /**
     * Supplies resources for colors; when it is an InviteGuestTabFragment, its activity is cast to
     * InviteGuestActivity on taps.
     */
    private SuperFragment fragment;

    public ContactAdapter(List<Contact> contacts, SuperFragment fragment) {
        this.contacts = contacts;
        this.fragment = fragment;
    }

    /**
     * Scans until the first selected contact; an empty list gives false. Each bind runs this scan,
     * so it costs one pass over the list per bound row.
     */
    private boolean isAnySelected() {
        for (Contact contact :
                contacts) {
            if (contact.isSelected()) {
                Log.e("Omar", "toggleButton: true");
                return true;
            }
        }
        Log.e("Omar", "toggleButton: false");
        return false;
    }


    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        try {
            final Contact contact = contacts.get(position);
            // A color of 0 is read as unassigned; the random pick is stored on the contact so
            // later binds reuse it instead of drawing a new color.
            if (contact.getColor() == 0) {
                int[] colors = fragment.getResources().getIntArray(R.array.bright_colors);
                contact.setColor(colors[new Random().nextInt(colors.length)]);
            }
            holder.nameText.setText(contact.getName());
            // Empty names skip the letter avatar; a name starting with "k" yields "K" on the
            // contact's color.
            if (contact.getName().length() > 0) {
                String firstChar = String.valueOf(contact.getName().charAt(0));
                AvatarDrawable drawable = AvatarDrawable.builder()
                        .build(firstChar.toUpperCase(), contact.getColor());
                holder.avatar.setImageDrawable(drawable);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads the contact's flag at tap time, so repeated taps alternate
                    // between select and deselect.
                    if (contact.isSelected()) {
                        DoorUtilities.getInstance().logEventAsync("InviteGuest", "FrequentVisitors-deselect", new HashMap<>());
                        contact.setSelected(false);
                        if (fragment != null && fragment instanceof InviteGuestTabFragment) {
                            ((InviteGuestActivity) fragment.getActivity()).removeContact(contact);
                        }
                    } else {
                        DoorUtilities.getInstance().logEventAsync("InviteGuest", "FrequentVisitors-select", new HashMap<>());
                        contact.setSelected(true);
                        if (fragment != null && fragment instanceof InviteGuestTabFragment) {
                            ((InviteGuestActivity) fragment.getActivity()).addContact(contact);
                        }
                    }
                    // A full refresh is needed because selecting one row changes the shared button
                    // state, which is recomputed during binds.
                    notifyDataSetChanged();
                }
            });
            // Selected rows swap the letter avatar for a blank one in the guest_back_text color
            // and show the check icon; this runs after the letter avatar is set, so it overrides
            // it.
            if (contact.isSelected()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                final AvatarDrawable drawable = AvatarDrawable.builder()
                        .build("", fragment.getResources().getColor(R.color.guest_back_text));
                holder.avatar.setImageDrawable(drawable);
                holder.nameText.setTextColor(fragment.getResources().getColor(R.color.guest_back_text));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(fragment.getResources().getColor(R.color.text_color_primary));
            }

            // Runs on every bind, so the button and invite text follow the latest selection after
            // each refresh.
            if (fragment != null && fragment instanceof InviteGuestTabFragment) {
                ((InviteGuestTabFragment) fragment).enableButton(isAnySelected());
                ((InviteGuestTabFragment) fragment).updateInviteText();
            }
        } catch (Exception ex) {
            // Failures in a single row are logged with its position and swallowed, so the rest of
            // the list still binds.
            Log.e("crahed position", position+"");
            AppLogger.e(ex);
        }
    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }


    /**
     * Caches the four views from item_contact so binds avoid repeated lookups.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView avatar;
        public LinearLayout container;
        public ImageView checkIcon;

        public ContactViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.nameText);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            container = (LinearLayout) view.findViewById(R.id.container);
            checkIcon = (ImageView) view.findViewById(R.id.check_icon);
        }
    }
}
