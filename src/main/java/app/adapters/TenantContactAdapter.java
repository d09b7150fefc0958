/*
 * Renders a tenant list in which Contact elements become full contact rows and every other element
 * becomes the same add-tenants row. onCreateViewHolder picks a layout by type, and
 * onBindViewHolder dispatches on the holder's type to bindContact or bindAddTenants, which set
 * text and attach click handlers. Every action goes through the Helper: loadView for the add row,
 * and doCall plus the TenantListFragment from getFragmentInstance for the contact row's buttons.
 * getActivityInstance serves the installed-app check before a chat intent is sent. The contacts
 * list is the caller's own object and handlers read it again on tap, so the caller must keep it in
 * step with the adapter's change notifications.
 */
package app.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.TenantListFragment;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.Helper;

import java.util.ArrayList;
import java.util.List;

import app.util2.DoorUtilities;

/**
 * Mixed list: Contact elements use view type 0. Any other element uses type 1, which is the "add
 * tenants" row.
 */
public class TenantContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int viewTypeContact = 0;
    final int viewTypeAdd = 1;
    /**
     * The list is public and raw, so elements can be of any type, and getItemViewType decides per
     * element how each one is shown.
     */
    public List contacts;
    /**
     * Helper supplies the fragment, the activity, and the loadView and doCall actions used by the
     * click handlers.
     */
    private Helper helper;


    /**
     * helper is dereferenced only inside click handlers, so a null helper shows up on the first
     * tap, not at bind.
     */
    public TenantContactAdapter(List contactList,Helper helper) {
        this.contacts = new ArrayList();
        // The caller's list is kept by reference, and no copy is made.
        this.contacts = contactList;
        this.helper = helper;
    }

    @Override
    public int getItemViewType(int i) {
        // instanceof is false for null, so a null element also becomes type 1 and renders as an
        // add row.
        if (this.contacts.get(i) instanceof Contact) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor fails here on the first layout pass.
        return this.contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Type 0 inflates the contact layout and type 1 the add-tenants layout. getItemViewType
        // only ever returns these two values.
        if (i == 0) {
            viewHolder = new ContactViewHolder(from.inflate(R.layout.tenant_contact_item, viewGroup, false));
        } else if (i == 1) {
            viewHolder = new AddTenantsViewHolder(from.inflate(R.layout.item_add_tenants, viewGroup, false));
        }
        // Returns null for any type other than 0 or 1.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's own type is used rather than recomputing it from the position. It was fixed
        // when onCreateViewHolder built the holder for that type, so the casts below match.
        int itemViewType = viewHolder.getItemViewType();
        if (itemViewType == 0) {
            bindContact((ContactViewHolder) viewHolder, i);
        } else if (itemViewType == 1) {
            bindAddTenants((AddTenantsViewHolder) viewHolder, i);
        }
    }

    /**
     * The position i is not used. Every add row opens the same view through helper.loadView().
     */
    private void bindAddTenants(AddTenantsViewHolder addAddTenantsViewHolder, final int i) {
        // The label is set in code on every bind and overrides any text in item_add_tenants.
        addAddTenantsViewHolder.getAddTenantsView().setText("Add Tenants To Flat");
        addAddTenantsViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                helper.loadView();
            }
        });
    }

    /**
     * The click handlers capture i at bind time. After the list shrinks, i can point to another
     * element or past the end.
     */
    private void bindContact(ContactViewHolder contactViewHolder, final int i) {

        // The type is checked again because contacts is a raw list and the cast below needs a
        // Contact.
        if (this.contacts.get(i) instanceof Contact) {
            contactViewHolder.getNameView().setText(((Contact) this.contacts.get(i)).getName());
            // Only the first phone is shown. An empty phone list throws here, and nothing in this
            // method catches it.
            contactViewHolder.getPhoneView().setText(DoorUtilities.getInstance().addCountryCode((String)((Contact) this.contacts.get(i)).getPhoneList().get(0)));
        }
        // Every contact row gets the same circle background in app_yellow, whatever the contact.
        contactViewHolder.getStatusView().setBackgroundDrawable(DoorUtilities.getInstance().createCircleBackground(contactViewHolder.getContext(), R.color.app_yellow));

        // A click on the call button goes to deleteTenant with this position and the contact's
        // getTimeAgo() value.
        contactViewHolder.getCallButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                ((TenantListFragment)helper.getFragmentInstance()).deleteTenant(i,((Contact) contacts.get(i)).getTimeAgo());
            }
        });
        // The delete button is hidden, yet it still gets the handler that calls the first phone
        // number.
        contactViewHolder.getDeleteButton().setVisibility(View.GONE);

        contactViewHolder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TenantContactAdapter.this.contacts.get(i) instanceof Contact) {
                    helper.doCall((String)((Contact) TenantContactAdapter.this.contacts.get(i)).getPhoneList().get(0));
                }
            }
        });
        if (contactViewHolder.getDeleteIcon() != null)
        {
            contactViewHolder.getDeleteIcon().setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Log.e("tag","tag");
                    // The null check does not guard the index. A stale i past the end of the list
                    // still throws.
                    if (TenantContactAdapter.this.contacts != null && TenantContactAdapter.this.contacts.get(i) != null)
                    {
                        // The delete icon and the call button both call deleteTenant with the same
                        // arguments.
                        if (TenantContactAdapter.this.contacts.get(i) instanceof Contact)
                        {
                             ((TenantListFragment)helper.getFragmentInstance()).deleteTenant(i,((Contact) contacts.get(i)).getTimeAgo());
                        }
                    }
                }
            });
        }
        // rowContainer may be absent from the layout. When it is present, it is always hidden.
        if(contactViewHolder.getRowContainer()!=null)
        {
            contactViewHolder.getRowContainer().setVisibility(View.GONE);
        }
        contactViewHolder.getWhatsappButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens a WhatsApp conversation through an explicit component. The target number
                // is this row's contact's first phone, with the country code added.
                if (DoorUtilities.isPackageInstalled(helper.getActivityInstance(), "com.whatsapp")) {
                    Intent sendIntent = new Intent("android.intent.action.MAIN");
                    // The explicit ComponentName skips intent resolution, so no chooser appears.
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    // For example, if addCountryCode returns "+91 98765 43210", stripSeparators
                    // leaves "+919876543210". Dropping "+" then gives "919876543210", which
                    // becomes the user part of the jid.
                    final String formattedNumber = PhoneNumberUtils.stripSeparators(DoorUtilities.getInstance().addCountryCode((String) ((Contact) contacts.get(i)).getPhoneList().get(0))).replace("+", "");

                    sendIntent.putExtra("jid", formattedNumber + "@s.whatsapp.net");
                    // The text extra is the same fixed greeting for every contact.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "hello");
                    contactViewHolder.getWhatsappButton().getContext().startActivity(sendIntent);
                } else {
                    // This toast is shown when isPackageInstalled reports the package missing, and
                    // no intent is built.
                    DoorUtilities.getInstance().showToast("Whatsapp in not installed.", contactViewHolder.getWhatsappButton().getContext());
                }

            }
        });
        // Image selection is not tied to the row: every row's button opens the same fragment
        // dialog, with no contact or position.
        contactViewHolder.getSelectImageButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((TenantListFragment) helper.getFragmentInstance()).selectImageDialog();
            }
        });
    }

    /**
     * Any of these views is null if the inflated layout lacks its id. Only deleteIcon and
     * rowContainer are checked before use.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        /**
         * The context is taken from the inflated view so bindContact can build the status
         * background without a separate context.
         */
        private Context context;
        private Button callButton;
        private Button deleteButton;
        private TextView nameView;
        private TextView phoneView;
        private ImageView whatsappButton;
        private ImageView selectImageButton;
        private TextView statusView;
        private RelativeLayout rowContainer;
        private ImageView deleteIcon;

        public ContactViewHolder(View view) {
            super(view);
            this.context = view.getContext();
            // Each cast requires its id to be bound to a view of the stated class, or holder
            // creation throws ClassCastException.
            this.deleteButton = (Button) view.findViewById(R.id.deleteBtn);
            this.callButton = (Button) view.findViewById(R.id.callBtn);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            this.deleteButton = (Button) view.findViewById(R.id.deleteBtn);
            this.whatsappButton = (ImageView) view.findViewById(R.id.whatsappButton);
            this.selectImageButton = (ImageView) view.findViewById(R.id.selectImageButton);
            this.statusView=(TextView) view.findViewById(R.id.statusView);
            this.rowContainer = (RelativeLayout) view.findViewById(R.id.rowContainer);
            this.deleteIcon=(ImageView) view.findViewById(R.id.deleteIcon);
        }

        public Button getDeleteButton() {
            return this.deleteButton;
        }

        public Button getCallButton() {
            return this.callButton;
        }


        public RelativeLayout getRowContainer()
        {
            return rowContainer;
        }

        public Context getContext() {
            return context;
        }

        public ImageView getDeleteIcon() {
            return deleteIcon;
        }

        public TextView getStatusView() {
            return statusView;
        }

        public ImageView getSelectImageButton() {
            return selectImageButton;
        }

        public ImageView getWhatsappButton() {
            return whatsappButton;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getPhoneView() {
            return phoneView;
        }
    }

    /**
     * Holds the single-text "add tenants" row. itemView is kept so the whole row can take the
     * click.
     */
    public class AddTenantsViewHolder extends RecyclerView.ViewHolder {
        private TextView addTenantsView;
        /**
         * This field hides RecyclerView.ViewHolder's public itemView, and both refer to the same
         * view.
         */
        private View itemView;
        private Context context;
        public AddTenantsViewHolder(View view) {
            super(view);
            this.context=view.getContext();
            this.itemView = view;
            // tv_title in item_add_tenants holds the label that bindAddTenants sets.
            this.addTenantsView = (TextView) view.findViewById(R.id.tv_title);
        }

        public TextView getAddTenantsView() {
            return addTenantsView;
        }

        public View getItemView() {
            return itemView;
        }
    }

}
