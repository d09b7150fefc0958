/*
 * Shows the device's contacts in a vertical list once READ_CONTACTS is granted, and leads the user
 * through the permission request when it is not. Becoming the visible tab with an empty list
 * starts the flow in checkIfAlreadyhavePermission. That method either loads contacts through
 * showContact or opens a PermissionDialogFragment. The answer comes back to
 * onRequestPermissionsResult, which loads contacts on a grant and remembers a refusal that should
 * not be asked again. The selected count arrives from outside through setTotalSelectedContact and
 * is shown as a badge on tab 1.
 */
package com.app.nobrokerhood.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactAdapter;
import listeners.PermissionAction;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prefs.PreferenceStore;

public class InviteContactFragment extends SuperFragment implements View.OnClickListener {
    private List<Contact> contactList = new ArrayList<>();

    private ContactAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Helper created in onCreateView whose getContactAll fills contactList. getContacts needs it
     * to be set first.
     */
    private Contact contact;
    private int totalSelectedContact;
    public InviteGuestTabFragment parentFragment;
    private LinearLayout allowAccessLinearLayout;
    private TextView allowAccessTextView;
    /**
     * Set in setUserVisibleHint and read as a guard, so the permission flow never starts while the
     * tab is hidden.
     */
    private boolean isFragmentVisible = false;

    public InviteContactFragment() {
        // Required empty public constructor
    }

    private boolean checkIfAlreadyHavePermission(String permission) {
        int result = ContextCompat.checkSelfPermission(getActivity(), permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only while visible, with a parent whose showPermissionDialogForContact flag is set.
     * Returns true only when contacts were actually loaded, and false in every dialog path.
     */
    private boolean checkIfAlreadyhavePermission() {
        if (isFragmentVisible && parentFragment != null && parentFragment.showPermissionDialogForContact) {
            int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                DoorUtilities.getInstance().logEventName("InviteGuest_has_permission");
                return showContact();
            } else {
                DoorUtilities.getInstance().logEventName("InviteGuest_no_permission");
                // The preference is set in onRequestPermissionsResult after a refusal without
                // rationale, so the "denied" form of the dialog is used instead of asking again.
                if (PreferenceStore.getInstance().getBoolean(getActivity(), "permission_contacts", false)) {
                    PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("bundle_key", "denied");
                    args.putString("bundleTitleKey", "permission_contacts");
                    permissionDialogFragment.setArguments(args);
                    permissionDialogFragment.show(getActivity().getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                } else {
                    PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                    // In this path the dialog runs showContact as its follow-up action, which
                    // makes the system permission request.
                    permissionDialogFragment.setPermissionHelper(new PermissionAction() {
                        @Override
                        public void runTask() {
                            showContact();
                        }
                    });
                    Bundle args = new Bundle();
                    args.putString("bundle_key", "permission");
                    args.putString("bundleTitleKey", "permission_contacts");
                    permissionDialogFragment.setArguments(args);
                    permissionDialogFragment.show(getActivity().getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                }
                // Clearing the flag limits the dialog to one showing. A tap on allowAccessTextView
                // sets it again.
                parentFragment.showPermissionDialogForContact = false;
            }
        }
        return false;
    }

    private void getContacts() {
        try {
            DoorUtilities.getInstance().logEventName("InviteGuest_getContact");
            // Replaces the list object, so callers that held the old list from getContactList no
            // longer see the current one.
            contactList = contact.getContactAll();
            initRecyclerView();
            recyclerView.setVisibility(View.VISIBLE);
            allowAccessLinearLayout.setVisibility(View.GONE);
            parentFragment.showFrequentVisitors(true);
            // The allow-access panel is hidden above and shown again when no contacts were found,
            // so an empty address book keeps that prompt on screen.
            if (contactList == null || contactList.size() == 0) {
                allowAccessLinearLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Exception e) {
            DoorUtilities.getInstance().logEventName("InviteGuest_getContact_exception");
            AppLogger.e(e);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.contactRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With a null list no adapter is created, and the adapter checks elsewhere allow for that.
        if (contactList != null) {
            adapter = new InviteContactAdapter(contactList, this);
            recyclerView.setAdapter(adapter);
        }
    }

    private boolean showContact() {
        if (DoorUtilities.getInstance().lacksContactsPermission((BaseActivity) getActivity())) {
            DoorUtilities.getInstance().logEventName("InviteGuest_showContact_false");
            // Request code 101. The grant result comes back through onRequestPermissionsResult.
            DoorUtilities.getInstance().requestContactsPermission((BaseActivity) getActivity(), 101);
            return false;
        }
        getContacts();
        return true;
    }

    public ContactAdapter getAdapter() {
        return adapter;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    @Override
    public String getFragmentName() {
        return "InviteContactFragment";
    }

    public int getTotalSelectedContact() {
        return totalSelectedContact;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allowAccessTextView:
                parentFragment.showPermissionDialogForContact = true;
                checkIfAlreadyhavePermission();
                break;
            case R.id.askForPermission:
                // Switches to tab 0, the invite-by-number tab.
                parentFragment.tabLayout.getTabAt(0).select();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invite_contact, container, false);
        allowAccessLinearLayout = (LinearLayout) view.findViewById(R.id.allowAccessLinearLayout);
        allowAccessTextView = (TextView) view.findViewById(R.id.allowAccessTextView);
        allowAccessTextView.setOnClickListener(this);
        view.findViewById(R.id.askForPermission).setOnClickListener(this);
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof InviteGuestTabFragment) {
                parentFragment = (InviteGuestTabFragment) fragment;
            }
        }
        // Built here, needing the activity as its context, before any permission path can call
        // getContacts.
        contact = new Contact(getActivity());
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allowed = false;
        // Only READ_CONTACTS is examined. If rationale should be shown, the user refused but may
        // be asked again, so nothing is stored.
        for (String permission : permissions)
            if (permission.equals(Manifest.permission.READ_CONTACTS)) { // Checking is the permission read_contact
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {//Permission Denied
                    AppLogger.debug("denied", permission);
                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) { //Permission read_contact has been allowed.
                        AppLogger.debug("allowed", permission);
                        allowed = true;
                    } else { //Set to never ask again
                        // A refusal with no rationale is stored as never ask again, which makes
                        // checkIfAlreadyhavePermission show the "denied" dialog next time.
                        PreferenceStore.getInstance().saveValue(getActivity(), "permission_contacts", Boolean.TRUE);
                    }
                }
            }
        if (allowed) {
            showContact();
        }
    }

    /**
     * Moves selected contacts to the top of the existing list, then redraws. Skips an empty list
     * or a missing adapter.
     */
    public void onResumeFromBackPress() {
        if (contactList != null && contactList.size() > 0) {
            if (adapter != null) {
                DoorUtilities.moveSelectedContactsToTop(contactList);
                adapter.notifyDataSetChanged();
            }


        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * The badge is updated right away, so callers only need to pass the new count.
     */
    public void setTotalSelectedContact(int totalSelectedContact) {
        this.totalSelectedContact = totalSelectedContact;
        updateTabText();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Must be set before checkIfAlreadyhavePermission below, which refuses to act unless this
        // flag is true.
        this.isFragmentVisible = isVisibleToUser;
        if (parentFragment != null && parentFragment instanceof InviteGuestTabFragment) {
            if (isVisibleToUser) {

                DoorUtilities.getInstance().logEventAsync("InviteGuest", "InviteByContact", new HashMap<>());

                ((InviteGuestTabFragment) parentFragment).setCurrentVisibleFragment(1);
                // The search bar is revealed only when the permission is already granted and the
                // parent's view contains it. Otherwise the reason is only logged.
                if (checkIfAlreadyHavePermission(Manifest.permission.READ_CONTACTS) && ((InviteGuestTabFragment) parentFragment).requireView().findViewById(R.id.searchContactRelativeLayout) != null) {
                    DoorUtilities.getInstance().logEventName("InviteGuest_search_visible");
                    ((InviteGuestTabFragment) parentFragment).requireView().findViewById(R.id.searchContactRelativeLayout).setVisibility(View.VISIBLE);
                    parentFragment.circleReveal(R.id.searchContactRelativeLayout, 1, false, true, true);
                } else {
                    DoorUtilities.getInstance().logEventName("InviteGuest_search_invisible");
                    if (!checkIfAlreadyHavePermission(Manifest.permission.READ_CONTACTS))
                        DoorUtilities.getInstance().logEventName("InviteGuest_no_contact_permission");
                    else {
                        if (((InviteGuestTabFragment) parentFragment).requireView().findViewById(R.id.searchContactRelativeLayout) == null)
                            DoorUtilities.getInstance().logEventName("InviteGuest_search_view_not_found");

                    }
                }
            }
        }
        // The permission check runs each time the tab becomes visible with no contacts loaded.
        // Otherwise an event such as "InviteGuest_true25" is logged, with -1 in place of the size
        // when the list is null.
        if (isVisibleToUser && (contactList == null || contactList.size() == 0)) {  // referring to invite by contact
            DoorUtilities.getInstance().logEventName("InviteGuest_checking_for_contact");
            checkIfAlreadyhavePermission();
        } else {
            DoorUtilities.getInstance().logEventName("InviteGuest_" + isVisibleToUser + (contactList != null ? contactList.size() : -1));
        }

    }

    public void updateTabText() {
        try {
            View vg = (View) parentFragment.tabLayout.getTabAt(1).getCustomView();
            View badgeLayout = vg.findViewById(R.id.badgeLayout);
            TextView badgeTextView = vg.findViewById(R.id.badgeTextView);
            if (totalSelectedContact == 0) {
                badgeLayout.setVisibility(View.GONE);
            } else {
                badgeLayout.setVisibility(View.VISIBLE);
                // Caps the label. For example, 120 selected contacts shows "99+", and 0 hides the
                // badge.
                if (totalSelectedContact > 99) {
                    badgeTextView.setText("99+");
                } else {
                    badgeTextView.setText(totalSelectedContact + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Morgan", "updateTabText: " + e.getMessage());
        }
    }
}
