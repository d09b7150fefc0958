/*
 * Wraps a private copy of the contacts in a PhoneContactAdapter and keeps its own reference to
 * that same list. This lets updateList replace the contents in place, but updateList sends no
 * change notification itself.
 */
package app.adapters;

import com.app.nobrokerhood.fragments.FamilyAddFromContactFragment;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list of FamilyAddFromContactFragment: a PhoneContactAdapter whose rows hand the tapped
 * contact to the fragment, over a list the search can replace.
 */
public class FamilyContactAdapter extends PhoneContactAdapter {
    private final List<Contact> shown;

    public FamilyContactAdapter(List<Contact> contacts, FamilyAddFromContactFragment fragment) {
        // Copying first means clearing in updateList never touches the caller's list.
        this(fragment, new ArrayList<>(contacts));
    }

    private FamilyContactAdapter(FamilyAddFromContactFragment fragment, List<Contact> shown) {
        super(shown, fragment);
        this.shown = shown;
        setItemClickListener((item, view, position) -> fragment.itemClicked((Contact) item));
    }

    public void updateList(List<Contact> contacts) {
        shown.clear();
        shown.addAll(contacts);
    }
}
