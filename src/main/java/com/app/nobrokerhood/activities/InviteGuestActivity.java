/*
 * Hosts the guest-invite flow, showing a tab fragment in a single container and keeping the
 * contacts picked so far. Fragments change the list through addContact and removeContact and read
 * it through getContacts, so this list is the state the screens share. Back presses and permission
 * results are routed to the fragments. A back-stack listener tells the known fragment types when
 * the stack returns to its first entry, so they can refresh after a back press.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.CallLogFragment;
import com.app.nobrokerhood.fragments.InviteContactFragment;
import com.app.nobrokerhood.fragments.InviteGuestTabFragment;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class InviteGuestActivity extends PromotionBaseActivity {
    private String titleText = "Invite Guest - Add";
    private ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Fires on every back-stack change but acts only when exactly one entry remains, which is the
     * tab fragment added in onCreate. Each CallLogFragment, InviteContactFragment or
     * InviteGuestTabFragment still attached is then notified.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getBackStackEntryCount() == 1) {
                    List<Fragment> frgs = fragmentManager.getFragments();
                    for (Fragment baseFragment : frgs) {
                        if (baseFragment instanceof CallLogFragment) {
                            ((CallLogFragment) baseFragment).onResumeFromBackPress();
                        } else if (baseFragment instanceof InviteContactFragment) {
                            ((InviteContactFragment) baseFragment).onResumeFromBackPress();
                        }else if (baseFragment instanceof InviteGuestTabFragment) {
                            ((InviteGuestTabFragment) baseFragment).onResumeFromBackPress();
                        }
                    }
                }

            }
        };
    }
    /**
     * Contacts are matched by their first phone number, ignoring case. A duplicate is not added: a
     * toast is shown and only the stored contact's name is refreshed. The check uses the number as
     * passed in, before the split below rewrites it. Example: if parsing gives country code 44 and
     * national number 2071234567, the contact gets country code "44" and its first number becomes
     * "2071234567".
     */
    public void addContact(Contact contact) {
        if (contact != null && contacts != null) {
            for (Contact con : contacts) {
                if (con.getPhoneList().get(0).equalsIgnoreCase(contact.getPhoneList().get(0))) {
                    DoorUtilities.getInstance().showToast("Number already added", InviteGuestActivity.this);
                    con.setName(contact.getName());
                    return;
                }
            }
            // Without a country code, split the number into country code and national number
            if(TextUtils.isEmpty(contact.getCountryCode())) {
                if (DoorUtilities.getInstance().parsePhoneNumber(contact.getPhoneList().get(0)) != null) {
                    contact.setCountryCode("" + DoorUtilities.getInstance().parsePhoneNumber(contact.getPhoneList().get(0)).getCountryCode());
                }
                if (DoorUtilities.getInstance().parsePhoneNumber(contact.getPhoneList().get(0)) != null) {
                    contact.getPhoneList().set(0, "" + DoorUtilities.getInstance().parsePhoneNumber(contact.getPhoneList().get(0)).getNationalNumber());
                }
            }

            contacts.add(contact);
        }
    }

    /**
     * Replaces whatever is in the container. A null tag commits without a back-stack entry, so
     * back will not return to the replaced fragment.
     */
    public void showFragment(Fragment fragment, String addToBackStackTag) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.container_frame_layout, fragment);
        if (addToBackStackTag != null) {
            transaction.addToBackStack(addToBackStackTag);
        }
        transaction.commit();
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Finds the entry through indexOf, which relies on Contact equality. Returns false for null or
     * when no equal contact is found.
     */
    public boolean removeContact(Contact contact) {
        if (contact != null && contacts != null) {
            int index = contacts.indexOf(contact);
            if (index >= 0) {
                contacts.remove(index);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A visible picture-in-picture card is closed first. With one back-stack entry left, the
        // activity finishes rather than popping that entry, which would leave the container empty.
        if (isPipVisible()) {
            closeCardView();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The title defaults to "Invite Guest - Add" and is handed to the first fragment in
            // its arguments under "title". setArguments replaces any arguments the fragment
            // already had.
            if (getIntent() != null && getIntent().hasExtra("title")) {
                titleText = getIntent().getStringExtra("title");
            }
            Fragment fragment = DoorUtilities.getFragmentFromIntent(this, new InviteGuestTabFragment());
            Bundle bundle = new Bundle();
            bundle.putString("title", titleText);
            fragment.setArguments(bundle);
            showFragment(fragment, "InviteGuestTabFragment");
            // The listener is registered only after the first fragment is shown. Any exception
            // during this setup is logged rather than rethrown.
            getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_invite_guest;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with no grant entries are dropped. Request code 101 goes only to
        // InviteContactFragment and 103 only to CallLogFragment; any other code reaches no
        // fragment.
        if (grantResults.length > 0) {
            List<Fragment> frgs = getSupportFragmentManager().getFragments();
            if (frgs != null) {
                for (Fragment fragment : frgs) {
                    if (requestCode == 101) {
                        if (fragment instanceof InviteContactFragment) {
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    } else if (requestCode == 103) {
                        if (fragment instanceof CallLogFragment) {
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getActivityName() {
        return "InviteGuestActivity";
    }
}
