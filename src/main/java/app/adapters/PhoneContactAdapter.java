/*
 * Lists contacts in rows showing the name and first phone number, plus an avatar and a time-ago
 * suffix for entries that carry a call type. The constructor prunes phoneless contacts from the
 * caller's own list, and onCreateViewHolder inflates the row. onBindViewHolder fills the row and
 * attaches a click handler that checks and strips the first number before handing the contact to
 * the listener. The listener and the fragment are read only when a row is tapped, so
 * setItemClickListener can come after binding; the fragment supplies the resources and context for
 * the error toast.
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
import app.util2.ItemClickListener;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists contacts for picking a phone number. The click listener receives the contact only after
 * its first number normalises to 10 digits.
 */
public class PhoneContactAdapter extends RecyclerView.Adapter<PhoneContactAdapter.ContactViewHolder> {
    private List<Contact> contacts;
    private SuperFragment fragment;
    private ItemClickListener<Object> itemClickListener;

    public PhoneContactAdapter(List<Contact> contacts, SuperFragment fragment) {
        this.contacts = contacts;
        this.fragment = fragment;
        // Filtering happens in the constructor and changes the caller's list in place. Afterwards
        // every contact has at least one phone number.
        removeContactsWithoutPhone();
    }

    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void removeContactsWithoutPhone(){
        List<Contact> contactsToRemove = new ArrayList<>();
        // The removals are collected first, because removing inside the for-each would throw
        // ConcurrentModificationException.
        for (Contact contact : contacts) {
            // A null phone list and an empty one both count as having no phone.
            if (contact.getPhoneList() == null || contact.getPhoneList().size() <= 0) {
                contactsToRemove.add(contact);
            }
        }
        if (contactsToRemove.size() > 0) {
            for (Contact contact : contactsToRemove) {
                // remove(Object) deletes the first element that equals the collected contact.
                contacts.remove(contact);
            }
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_new, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (contacts == null)
            return 0;
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // One try covers the whole bind. An exception anywhere skips every later step, including
        // setting the click listener, so a recycled row can keep the listener of the contact it
        // showed before.
        try {
            final Contact contact = contacts.get(position);
            holder.nameText.setText(contact.getName());
            // A null phone list shouldn't happen after the constructor filter. If it does, the row
            // is dropped and the whole list refreshes.
            if (contact.getPhoneList() != null) {
                // Only index 0 is shown. Further numbers are ignored here and in the click
                // handler.
                holder.phoneText.setText(contact.getPhoneList().get(0));
            } else {
                AppLogger.log("InviteGuestAdapter", "removing the item");
                contacts.remove(contact);
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
            // An empty name throws here. The outer catch logs it and leaves the row partly bound.
            holder.initialText.setText(contact.getName().charAt(0) + "");

            // Only call-log style entries, marked by having a call type, get a letter or house
            // avatar and a time-ago suffix. Only A to Z and a to z count as letters.
            if (contact.getCallType() != null && contact.getCallType().length() > 0) {
                // The initial set just above is cleared first. A name starting with a digit or
                // symbol, such as "9 Tower", ends with a blank initial and the house icon, while
                // "alpha" shows "A".
                holder.initialText.setText("");
                if ((contact.getName().charAt(0) >= 'A' && contact.getName().charAt(0) <= 'Z') ||
                        (contact.getName().charAt(0) >= 'a' && contact.getName().charAt(0) <= 'z')) {
                    holder.initialText.setText((contact.getName().charAt(0) + "").toUpperCase());
                    // Clearing the drawable matters for recycled rows that last showed the house
                    // icon.
                    holder.avatarIcon.setImageDrawable(null);
                } else {
                    holder.avatarIcon.setImageResource(R.drawable.person_house);
                }
                if (contact.getTimeAgo() != null && contact.getTimeAgo().length() > 0) {
                    // For example, a timeAgo of "5 min" becomes ", 5 min ago".
                    holder.timeAgoText.setText(", " + contact.getTimeAgo() + " ago");
                } else {
                    holder.timeAgoText.setText("");
                }
            }

            holder.rowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Only the first number is used. It is normalised in place, so the stored
                        // contact keeps the stripped form after the click.
                        final String phone = contact.getPhoneList().get(0);

                        // Numbers under 10 characters are rejected before the prefix checks.
                        if (phone.length() < 10) {
                            DoorUtilities.getInstance().showToast(fragment.getResources().getString(R.string.incorrect_phone_number), fragment.getContext());
                        } else if (phone.startsWith("+91") && phone.length() == 13) {
                            // "+919876543210" has 13 characters, so substring(3) stores
                            // "9876543210" at index 0 before the listener runs.
                            String phn = phone.substring(3);
                            contact.getPhoneList().set(0, phn);
                            if (itemClickListener != null) {
                                // getAdapterPosition() is read at tap time, so it gives the row's
                                // current place rather than the bind-time position. It is -1
                                // (NO_POSITION) while the row is being removed.
                                itemClickListener.onItemClick(contact, view, holder.getAdapterPosition());
                            }
                            Log.e("FamilyAddFromContact", "contains +91");
                        } else if (phone.startsWith("0") && phone.length() == 11) {
                            // "09876543210" has 11 characters, so substring(1) stores "9876543210"
                            // before the listener runs.
                            String phn = phone.substring(1);
                            contact.getPhoneList().set(0, phn);

                            Log.e("FamilyAddFromContact", "contains 0");
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(contact, view, holder.getAdapterPosition());
                            }
                        } else if (phone.length() == 10) {
                            // A 10-character number is passed on unchanged, for example
                            // "9876543210".
                            Log.e("FamilyAddFromContact", "contains 10 char");
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(contact, view, holder.getAdapterPosition());
                            }

                        } else {
                            // This branch is reached by numbers of 10 or more characters that fit
                            // none of the rules above. That covers any 12-character number such as
                            // "919876543210", an 11-character one not starting with 0, a
                            // 13-character one without "+91", and anything longer.
                            DoorUtilities.getInstance().showToast(fragment.getResources().getString(R.string.incorrect_phone_number), fragment.getContext());
                        }
                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                }
            });


        } catch (Exception e) {
            AppLogger.e(e);
        }
    }


    /**
     * The fields are public so the adapter sets views directly. Any id missing from
     * item_contact_new leaves its field null.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public LinearLayout rowContainer;
        public ImageView callIcon;
        public ImageView avatarIcon;
        public TextView initialText;
        public TextView timeAgoText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textContactName);
            phoneText = itemView.findViewById(R.id.textContactPhone);
            avatarIcon = itemView.findViewById(R.id.avatarIcon);
            rowContainer = itemView.findViewById(R.id.rowContainer);
            callIcon = itemView.findViewById(R.id.callIcon);
            initialText = itemView.findViewById(R.id.textHasString);
            timeAgoText = itemView.findViewById(R.id.textTimeAgo);
        }
    }


}
