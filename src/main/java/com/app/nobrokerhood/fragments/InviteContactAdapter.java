/*
 * Adds selection handling to the base contact adapter and keeps three pieces of state in step on
 * every tap. First, the contact's own selected flag flips. Second, the contact is added to or
 * removed from InviteGuestActivity's picked list. Third, the owning tab's selected count moves by
 * one, and the tab's parentFragment then refreshes the invite button.
 */
package com.app.nobrokerhood.fragments;

import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.models.Contact;

import java.util.List;

import app.adapters.ContactAdapter;

/**
 * The rows of the contacts and call log tabs: a tap picks the guest for the invitation or drops
 * them; a call from a number without a name asks for the name.
 */
public class InviteContactAdapter extends ContactAdapter {
    private final List<Contact> contacts;
    private final SuperFragment fragment;

    public InviteContactAdapter(List<Contact> contacts, SuperFragment fragment) {
        super(contacts, fragment);
        this.contacts = contacts;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Same list passed to the base adapter, so position indexes the row just bound.
        final Contact contact = contacts.get(position);
        holder.container.setOnClickListener(v -> {
            InviteGuestActivity screen = (InviteGuestActivity) fragment.getActivity();
            contact.setSelected(!contact.isSelected());
            // +1 after a pick and -1 after a drop; for example, a count of 3 becomes 4 when a row
            // is picked.
            int change = contact.isSelected() ? 1 : -1;
            if (contact.isSelected()) {
                screen.addContact(contact);
            } else {
                screen.removeContact(contact);
            }
            if (fragment instanceof CallLogFragment) {
                CallLogFragment log = (CallLogFragment) fragment;
                log.setTotalSelectedContact(log.getTotalSelectedContact() + change);
                log.parentFragment.updateInviteText();
                // Only names made entirely of digits and '+', such as "+12345", count as unnamed.
                // The dialog opens on a pick, never on a drop.
                if (contact.isSelected() && contact.getName().matches("[+0-9]+")) {
                    log.openNameDialog(contact);
                }
            } else {
                // Any host other than CallLogFragment is cast to InviteContactFragment.
                InviteContactFragment book = (InviteContactFragment) fragment;
                book.setTotalSelectedContact(book.getTotalSelectedContact() + change);
                book.parentFragment.updateInviteText();
            }
            // Rebinds every row after the flag flip.
            notifyDataSetChanged();
        });
    }
}
