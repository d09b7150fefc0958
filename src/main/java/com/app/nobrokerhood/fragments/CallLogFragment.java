/*
 * Lists recent calls from the device call log as selectable Contacts inside one tab of the
 * invite-guest screen. parentFragment is found by scanning the fragment manager for
 * InviteGuestTabFragment; its showCallLogPermissionDialog flag, its tabLayout and its callbacks
 * steer when the log is loaded and how the tab badge updates. getCallDetails either fills
 * callLogList and shows the list, or shows the allow-access panel when READ_CALL_LOG is not
 * granted. Loading happens when the tab becomes visible with an empty list, after an allow tap,
 * and after any permission result. The selection count shown on tab index 2 goes down in onDismiss
 * when a picked contact still has only a number as its name.
 */
package com.app.nobrokerhood.fragments;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapters.ContactAdapter;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class CallLogFragment extends SuperFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Stays null until a scan of the fragment manager finds an InviteGuestTabFragment; most
     * methods here dereference it without a check.
     */
    public InviteGuestTabFragment parentFragment;
    private TextView allowAccessTextView;
    private LinearLayout allowAccessLinearLayout;
    private View view;
    private ContactAdapter adapter;
    /**
     * The adapter holds this same list instance. getCallDetails only appends to it, and
     * setUserVisibleHint loads only while it is empty.
     */
    private List<Contact> callLogList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Set by openNameDialog and read back in onDismiss once the name dialog closes.
     */
    private Contact selectedContact;
    private int totalSelectedContact;
    private TextView inviteByNumberTextView;
    private final static String TAG = CallLogFragment.class.getName();

    private boolean checkIfAlreadyHavePermission(String permission) {
        // 0 is the value of PackageManager.PERMISSION_GRANTED.
        return (ContextCompat.checkSelfPermission(getActivity(), permission) == 0);
    }


    private void getCallDetails() {
        StringBuffer sb = new StringBuffer();
        // Without permission the allow-access panel replaces the list. Clearing the parent's flag
        // stops setUserVisibleHint from trying to load again until the user taps allow.
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            allowAccessLinearLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            parentFragment.showCallLogPermissionDialog = false;
            return;
        } else {
            allowAccessLinearLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // All columns are requested and rows are sorted newest first, so the first row seen for a
        // number is its latest call.
        Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, CallLog.Calls.DATE + " DESC");
        if (managedCursor == null)
            return;

        // PHONE_ACCOUNT_ID may be missing, giving an index of -1. sub then falls back to 0 and
        // becomes the contact's id.
        int subId = managedCursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID);
        int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Log :");
        while (managedCursor.moveToNext()) {
            int sub;
            if (subId >= 0)
                sub = managedCursor.getInt(subId);
            else
                sub = 0;
            String phName = managedCursor.getString(name);
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // The call date column holds epoch milliseconds as text, and each gap below is
            // measured from the current time.
            Date callDayTime = new Date(Long.valueOf(callDate));
            Date curDate = new Date();
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(curDate.getTime() - callDayTime.getTime());
            long diffInMin = TimeUnit.MILLISECONDS.toMinutes(curDate.getTime() - callDayTime.getTime());
            long diffInHours = TimeUnit.MILLISECONDS.toHours(curDate.getTime() - callDayTime.getTime());
            long diffInDays = TimeUnit.MILLISECONDS.toDays(curDate.getTime() - callDayTime.getTime());

            managedCursor.getString(duration);
            String dir = null;
            // Call types other than outgoing, incoming and missed leave dir null, so no call type
            // is set on the contact.
            int dircode = Integer.parseInt(callType);
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "outgoing";
                    break;
                case CallLog.Calls.INCOMING_TYPE:
                    dir = "incoming";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    dir = "missed";
                    break;
            }

            Contact contact = new Contact();
            if (dir != null)
                contact.setCallType(dir);

            if (phName != null) {
                contact.setName(phName);
            } else {
                // Without a cached name, the number with dashes, dots, colons, commas, brackets,
                // carets and spaces removed becomes the name. onDismiss later treats names made
                // only of digits and '+' as unnamed.
                contact.setName(phNumber.replaceAll("[-.^:,() ]", ""));
            }

            contact.setPhoneList(new ArrayList<String>() {{ add(phNumber); }});


            contact.setId(String.valueOf(sub));

            // A contact is skipped when hasCommonPhone reports a shared phone with one already
            // listed. The time label below is still set on this same object, so an added contact
            // receives it after being added.
            boolean hasCommonPhone = DoorUtilities.hasCommonPhone(callLogList, contact);
            if (!hasCommonPhone) {
                callLogList.add(contact);
            }
            // Example: a call 90 s ago fails the 60 s test and gives diffInMin 1, shown as "1min";
            // 3 h ago gives "3hrs"; 30 h ago is past 24 hours, so it shows diffInDays as "1days".
            if (diffInSec <= 60) {
                contact.setTimeAgo(diffInSec + "sec");
            } else if (diffInMin <= 59) {
                contact.setTimeAgo(diffInMin + "min");
            } else if (diffInHours <= 24) {
                contact.setTimeAgo(diffInHours + "hrs");
            } else {
                contact.setTimeAgo(diffInDays + "days");
            }

            AppLogger.d(TAG, "Call Log Size " + callLogList.size());
        }
        managedCursor.close();
        // After the cursor is read the parent shows frequent visitors. An empty result brings the
        // allow-access panel back while the list stays visible.
        parentFragment.showFrequentVisitors(true);
        if (callLogList == null || callLogList.size() == 0) {
            allowAccessLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_call_log, container, false);
        try {
            allowAccessTextView = view.findViewById(R.id.allowAccessTextView);
            allowAccessTextView.setOnClickListener(this);

            allowAccessLinearLayout = view.findViewById(R.id.allowAccessLinearLayout);
            inviteByNumberTextView = view.findViewById(R.id.inviteByNumberTextView);
            inviteByNumberTextView.setOnClickListener(this);


            // The parent is found among the fragments of this fragment's manager. If several
            // match, the last one wins.
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof InviteGuestTabFragment) {
                    parentFragment = (InviteGuestTabFragment) fragment;
                }
            }
            initRecyclerView();
        } catch (Exception e) {
            AppLogger.e(e);
        }

        return view;
    }

    private void initRecyclerView() {
        recyclerView = view.findViewById(R.id.callLogRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new adapter is built over the same list each time this runs, replacing the previous
        // one.
        adapter = new InviteContactAdapter(callLogList, this);
        recyclerView.setAdapter(adapter);
    }


    public List<Contact> getCallLogList() {
        return callLogList;
    }

    public ContactAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof InviteGuestTabFragment) {
                    parentFragment = (InviteGuestTabFragment) fragment;
                }
            }
            getParentFragment();
            if (parentFragment instanceof InviteGuestTabFragment) {
                if (isVisibleToUser) {
                    DoorUtilities.getInstance().logEventAsync("InviteGuest", "InviteByCallLogs", new HashMap<>());
                    parentFragment.setCurrentVisibleFragment(2);
                    if (checkIfAlreadyHavePermission(android.Manifest.permission.READ_CALL_LOG)) {
                        parentFragment.circleReveal(R.id.root_view, 1, false, true, true);
                    }
                }
            }
            if (isVisibleToUser && callLogList.size() == 0 && parentFragment.showCallLogPermissionDialog) {
                getCallDetails();
                initRecyclerView();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // An exception here, for example when no contact was opened, is printed and the selection
        // is left unchanged.
        try {
            // A name made only of digits and '+' means no name was entered, so the selection is
            // undone in the activity, the count and badge drop by one, and the parent's invite
            // text is refreshed.
            if (selectedContact.getName().matches("[+0-9]+")) {
                selectedContact.setSelected(false);
                ((InviteGuestActivity) getActivity()).removeContact(selectedContact);
                setTotalSelectedContact(getTotalSelectedContact() - 1);
                updateTabText();
                parentFragment.updateInviteText();
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResumeFromBackPress() {
        // Moves selected contacts to the front of the list when the user returns to this screen;
        // an empty list or a missing adapter is skipped.
        if (callLogList != null && callLogList.size() > 0 && adapter != null) {
            DoorUtilities.moveSelectedContactsToTop(callLogList);
            adapter.notifyDataSetChanged();
        }
    }

    public void openNameDialog(final Contact contact) {
        selectedContact = contact;
        AddLogNameFragmentDialog addLogNameFragmentDialog = new AddLogNameFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleItem", contact);
        addLogNameFragmentDialog.setArguments(bundle);
        addLogNameFragmentDialog.show(getFragmentManager(), "AddLogNameFragmentDialog");
    }


    public void setTotalSelectedContact(int totalSelectedContact) {
        this.totalSelectedContact = totalSelectedContact;
        updateTabText();
    }

    public void updateTabText() {
        // Tab index 2 is this fragment's tab; its custom view holds the badge and count views.
        View logTabView = parentFragment.tabLayout.getTabAt(2).getCustomView();
        View badgeView = logTabView.findViewById(R.id.tabBadgeView);
        TextView countTextView = logTabView.findViewById(R.id.countTextView);
        if (totalSelectedContact == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            countTextView.setText(totalSelectedContact + "");

        }
    }

    public int getTotalSelectedContact() {
        return totalSelectedContact;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.allowAccessTextView:
                // Setting the flag first allows getCallDetails to run. If permission is still
                // missing, getCallDetails resets the flag to false and shows the panel again.
                parentFragment.showCallLogPermissionDialog = true;
                getCallDetails();
                adapter.notifyDataSetChanged();
                return;
            case R.id.inviteByNumberTextView:
                // Switches to tab 0.
                parentFragment.tabLayout.getTabAt(0).select();
                return;
        }
    }

    @Override
    public String getFragmentName() {
        return "CallLogFragment";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads for any request code and any result; getCallDetails itself shows the panel when
        // access was denied.
        getCallDetails();
        initRecyclerView();
    }
}
