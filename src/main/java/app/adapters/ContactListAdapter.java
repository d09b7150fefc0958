/*
 * Backs a contact list in which each row is either a contact or one of three fixed action rows,
 * chosen per item by its layout type. Binding fills the row and sets its click handling, which may
 * create a group, invite more, join a public group, toggle selection or open a chat through the
 * registered ContactActionListener. In selectable mode, selected contacts are gathered in a list
 * that callers can read. Contacts whose Firebase id appears in the stored blocked-users text get
 * an unblock button instead. That button removes the block entries in Firebase Realtime Database
 * and updates the stored text and the list.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.CreateGroupActivity;
import com.app.nobrokerhood.activities.JoinPublicGroupActivity;
import com.app.nobrokerhood.activities.SelectContactActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.UserContact;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import prefs.SharedPrefsHelper;
import app.util2.ApiKey;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> {

    /**
     * Raw list that must hold only UserContact items, since getItemViewType and onBindViewHolder
     * cast each element without checking.
     */
    private List contacts;
    private BaseActivity activity;
    /**
     * Selected contacts with no duplicates, filled both by clicks and by binding rows whose
     * contact is already marked selected.
     */
    private List selectedContacts = new ArrayList();
    private boolean selectable;
    /**
     * Blocked ids read from shared preferences as a single string; a row counts as blocked when
     * this text contains the contact's Firebase id as a substring.
     */
    private String blockedUsers="";

    public ContactListAdapter(BaseActivity activity, List contacts, boolean selectable) {
        this.contacts = contacts;
        this.activity = activity;
        this.selectable = selectable;
        blockedUsers = SharedPrefsHelper.getInstance().getString(activity, "blockedUsersByMe", "");

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than an exception.
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The view type is the ordinal of the CONTACT_LAYOUT constant, and onCreateViewHolder maps
        // it back to a layout, so the two must stay in step if the enum order changes.
        return ((UserContact) contacts.get(position)).getLayoutType() == UserContact.CONTACT_LAYOUT.ADD_MORE ? UserContact.CONTACT_LAYOUT.ADD_MORE.ordinal() : UserContact.CONTACT_LAYOUT.CONTACT.ordinal();
    }

    public void addSelectedContact(UserContact contact) {
        // Relies on UserContact equality, so binding the same selected contact again does not add
        // it twice.
        if (!selectedContacts.contains(contact)) {
            selectedContacts.add(contact);
        }
    }

    public List<UserContact> getSelectedContacts() {
        // Returns the adapter's own list, not a copy, so later selection changes show up in what
        // the caller holds.
        return selectedContacts;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Any exception while binding is logged and the row is left partly bound rather than
        // crashing the list.
        try {

            final UserContact contact = (UserContact) contacts.get(position);
            // Only layouts that contain a checkbox take part in selection display.
            if (holder.checkBox != null) {

                if (selectable) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }

                // A contact that arrives already selected is also added to selectedContacts here,
                // so pre-selected contacts are reported by getSelectedContacts even before any
                // click.
                if (contact.isSelected()) {
                    holder.checkBox.setChecked(true);
                    contact.setSelected(true);
                    addSelectedContact(contact);
                } else {
                    holder.checkBox.setChecked(false);
                }

            }

            // The row listener is set again on every bind; this matters because blocked rows
            // overwrite it with a no-op further down, and a recycled holder must get full click
            // handling back.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Action rows are told apart by comparing the shown label with the string
                    // resources, ignoring case, so the labels set at the bottom of this method
                    // decide which action runs.
                    if (holder.actionView != null && activity.getResources().getString(R.string.create_group).equalsIgnoreCase(holder.actionView.getText().toString())) {
                        activity.startActivity(new Intent(activity, CreateGroupActivity.class));
                    } else if (holder.actionView != null && activity.getResources().getString(R.string.invite_more).equalsIgnoreCase(holder.actionView.getText().toString())) {
                        if (listener != null) {
                            listener.onAddMoreClicked();
                        }
                    } else if (holder.actionView != null && activity.getResources().getString(R.string.join_public_group).equalsIgnoreCase(holder.actionView.getText().toString())) {
                        // The public-group action needs a registered listener even though it does
                        // not call it; it finishes the current screen and then starts the join
                        // screen.
                        if (listener != null) {
                            activity.finish();
                            activity.startActivity(new Intent(activity, JoinPublicGroupActivity.class));
                        }
                    } else {

                        if (selectable) {
                            // On deselect the listener runs after the flag is cleared; on select
                            // it runs before the flag is set, so in both cases the listener sees
                            // the contact's state before the flag is set or after it is cleared,
                            // respectively.
                            if (contact.isSelected()) {
                                selectedContacts.remove(contact);
                                contact.setSelected(false);
                                if (listener != null) {
                                    listener.onContactDeselected(contact);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onContactSelected(contact);
                                }
                                contact.setSelected(true);
                                addSelectedContact(contact);
                            }
                            // Rebinds every row so checkboxes and the selected list stay
                            // consistent.
                            notifyDataSetChanged();

                        } else {
                            // The blocked-by check only runs when the layout has an unblock view,
                            // a signed-in user id exists and the contact has a blockedBy value;
                            // otherwise the click goes straight to the listener.
                            if(holder.unblockView!=null&& DoorUtilities.getInstance().getAuthUserId(activity)!=null &&
                                    contact.getBlockedBy()!=null)
                            {
                                // A substring match: if the contact's blockedBy text contains the
                                // current user's id, chatting is refused with a toast instead of
                                // calling onContactClicked.
                                if(contact.getBlockedBy().contains(DoorUtilities.getInstance().getAuthUserId(activity)))
                                {
                                    DoorUtilities.getInstance().showToast("Cannot chat with Blocked users",activity);
                                }
                                else
                                {
                                    if (listener != null) {
                                        listener.onContactClicked(contact);
                                    }
                                }
                            }
                           else
                            {
                                if (listener != null) {
                                    listener.onContactClicked(contact);
                                }
                            }

                        }

                    }
                }
            });

            if (contact.getLayoutType() == UserContact.CONTACT_LAYOUT.CONTACT) {
                holder.nameView.setText(contact.getName());
                holder.flatsView.setText(contact.getFlats());
                // In a commercial society a non-empty designation replaces the flats text just
                // set.
                if(DoorUtilities.isCommercialSociety() && !TextUtils.isEmpty(contact.getDesignation()))
                {
                    holder.flatsView.setText(contact.getDesignation());
                }
                if (contact.getPictureURL() != null) {
                    Glide.with(activity).load(contact.getPictureURL())
                            .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).circleCrop())
                            .into(holder.pictureView);
                    holder.pictureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().showFullScreenImage(activity, contact.getPictureURL());
                        }
                    });
                } else {
                    // Clears any listener left from an earlier bind of this recycled holder, so a
                    // contact without a picture does not open another contact's image.
                    holder.pictureView.setOnClickListener(null);
                    Glide.with(activity).load(R.drawable.ic_avatar_default).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(holder.pictureView);
                }


                // Uses the preference text loaded in the constructor or updated after an unblock;
                // for example, if blockedUsers is "abc" and the contact's id is "abc", the button
                // shows.
                if(holder.unblockView!=null&& DoorUtilities.getInstance().getAuthUserId(activity)!=null &&
                        blockedUsers.contains(contact.getFirebaseId()))
                        {
                            holder.unblockView.setVisibility(View.VISIBLE);
                            holder.unblockView.setText("UnBlock");
                            holder.unblockView.setTextColor(activity.getResources()
                                    .getColor(R.color.c_ffffff));
                            holder.unblockView.setPadding(15,15,15,15);
                            Drawable drawable=activity.getDrawable(R.drawable.back_blue);
                            holder.unblockView.setBackground(drawable);
                            // Replaces the row listener set above with one that does nothing, so
                            // tapping a blocked row neither selects nor opens a chat; only the
                            // unblock button acts.
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            holder.unblockView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage("Are you sure you want to unblock?")

                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String myFirebaseId = DoorUtilities.getInstance().
                                                            getAuthUserId(activity);
                                                    String otherFirebaseId = contact.getFirebaseId();

                                                    final String SOCIETY_ID = DoorUtilities.getInstance().getSocietyId(activity);
                                                    // Node under which both users' block entries live;
                                                    // the path is the CHAT key, the society id and the
                                                    // USERS key joined by slashes.
                                                    DatabaseReference chatReference = FirebaseDatabase.getInstance().getReference().
                                                            child(ApiKey.CHAT.key + "/" + SOCIETY_ID + "/" + ApiKey.USERS.key);
                                                    HashMap map = new HashMap();
                                                    // Putting null at a path in updateChildren deletes
                                                    // that child, so this one multi-path update removes
                                                    // both the other user's blockedBy entry for me and
                                                    // my blockedId entry for them together.
                                                    map.put(otherFirebaseId + "/blockedBy/" + myFirebaseId, null);
                                                    map.put(myFirebaseId + "/blockedId/" + otherFirebaseId, null);


                                                    System.out.println(Arrays.asList(map));

                                                    // Shown until the update completes; it is dismissed
                                                    // first in the completion callback whatever the
                                                    // outcome.
                                                    ProgressDialog progressDialog = new ProgressDialog(activity);
                                                    progressDialog.setMessage("Loading...");
                                                    progressDialog.show();
                                                    chatReference.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            try {
                                                                progressDialog.dismiss();
                                                                if (task.isSuccessful()) {
                                                                    DoorUtilities.getInstance().
                                                                            showDedupedToast(contact.getName()+" has been unblocked", activity);
                                                                    // Local state is updated only after the server
                                                                    // confirms, so a failed update leaves the button and
                                                                    // stored text as they were.
                                                                    contact.setBlockedId("");

                                                                    String replaceToken=blockedUsers;
                                                                    // Removes every occurrence of the contact's id from
                                                                    // the blocked text; replaceAll treats the id as a
                                                                    // regular expression, so for plain alphanumeric ids
                                                                    // it removes the literal text.
                                                                    blockedUsers = replaceToken.replaceAll(
                                                                            contact.getFirebaseId(),
                                                                            "");
                                                                    // Written through the application context, so the
                                                                    // stored copy matches the field that later binds
                                                                    // read.
                                                                    SharedPrefsHelper.getInstance().putString(DoorAppController.getInstance(),
                                                                            "blockedUsersByMe",
                                                                            blockedUsers);
                                                                    // Rebinding hides the unblock button for this
                                                                    // contact and restores its normal row click.
                                                                    notifyDataSetChanged();
                                                                    // The hosting screen is told only when it is a
                                                                    // SelectContactActivity.
                                                                    if(activity!=null &&
                                                                            activity instanceof SelectContactActivity)
                                                                    {
                                                                        ((SelectContactActivity)activity).onUserUnblocked();

                                                                    }

                                                                } else {
                                                                    DoorUtilities.getInstance().
                                                                            showToast(activity.getResources().getString(R.string.try_again), activity);
                                                                }

                                                            }
                                                            catch (Exception e)
                                                            {
                                                                AppLogger.e(e);
                                                            }

                                                        }
                                                    });

                                                }
                                            })
                                            .setNegativeButton(android.R.string.no, null)
                                            .show();


                                }
                            });
                        }
                else {
                    holder.unblockView.setVisibility(View.GONE);
                }
            } else {
                // Action rows get their label and icon from their position, so they must sit at
                // positions 0, 1 and 2; an action row at any other position keeps whatever text it
                // had from earlier binds.
                if (position == 0) {
                    holder.actionView.setText(R.string.create_group);
                    holder.iconView.setImageResource(R.drawable.ic_create_chat);
                } else if (position == 1) {
                    holder.actionView.setText(R.string.invite_more);
                    holder.iconView.setImageResource(R.drawable.ic_contact);
                } else if (position == 2) {
                    holder.actionView.setText(R.string.join_public_group);
                    holder.iconView.setImageResource(R.drawable.ic_global);
                }
            }

        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        // Matches getItemViewType: 0 and 1 are the two enum ordinals, and any other value returns
        // null.
        switch (viewType) {
            case 0:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_contact_1, parent, false);
                return new ContactViewHolder(convertView);
            case 1:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_2, parent, false);
                return new ContactViewHolder(convertView);
        }
        return null;
    }

    /**
     * Each layout has only some of these views, so fields for views it lacks are null, which is
     * why binding checks checkBox, actionView and unblockView before using them.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView flatsView;
        ImageView pictureView;
        TextView actionView;
        ImageView iconView;
        CheckBox checkBox;
        TextView unblockView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.userView);
            flatsView = (TextView) itemView.findViewById(R.id.flatsView);
            pictureView = (ImageView) itemView.findViewById(R.id.imageView);
            actionView = (TextView) itemView.findViewById(R.id.rowActionView);
            iconView = (ImageView) itemView.findViewById(R.id.rowIconView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            unblockView = (TextView) itemView.findViewById(R.id.unblockView);
        }
    }

    /**
     * Optional; when null, the callbacks are skipped, and the add-more and public-group actions do
     * nothing.
     */
    private ContactActionListener listener;

    public interface ContactActionListener {
        void onContactClicked(UserContact contact);

        void onContactSelected(UserContact contact);

        void onContactDeselected(UserContact contact);

        void onAddMoreClicked();
    }

    /**
     * Can be called at any time; click handlers read the field when clicked, so a listener set
     * after binding still receives events.
     */
    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }
}
