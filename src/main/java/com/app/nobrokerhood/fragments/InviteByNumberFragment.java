/*
 * Lets the user type a guest's name and phone number, check it against per-country length rules,
 * and add it to a horizontal list of picked guests. Text watchers on both fields call
 * compileValidations on each edit, which turns the parent tab fragment's button on or off. The add
 * button runs validateFields, then addContact, which stores the contact here and in the host
 * activity and refreshes the count badge on tab 0. parentFragment is looked up in onCreateView and
 * again in setUserVisibleHint, and most paths use it without a null check.
 */
package com.app.nobrokerhood.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InviteGuestAdapter;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.InviteGuestActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.Society;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteByNumberFragment extends SuperFragment implements View.OnClickListener {
    private final String TAG = InviteByNumberFragment.class.getName();
    public EditText nameEditText;
    public EditText numberEditText;
    public CountryCodePicker ccp;
    /**
     * Count of add actions shown in the tab 0 badge. It is raised on each addContact call, before
     * the duplicate-number check.
     */
    public int totalSelectedContact;
    /**
     * Tab host found by scanning the fragment manager, so it stays null until onCreateView or
     * setUserVisibleHint finds one.
     */
    public InviteGuestTabFragment parentFragment;
    private View view;
    private List<Contact> contactList = new ArrayList<>();
    private InviteGuestAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout addButton;
    private TextInputLayout nameWrapper;
    /**
     * Result of the last validateMobile or validateFields run, and read only inside
     * validateFields.
     */
    boolean status = false;
    View focusView = null;

    public InviteByNumberFragment() {
        // Required empty public constructor
    }

    private void addContact() {
        // The counter moves even when the number below turns out to be a duplicate and is not
        // added to contactList.
        totalSelectedContact++;
        Contact contact = new Contact();
        contact.setSelected(true);
        contact.setName(nameEditText.getText().toString().trim());
        // One contact holds one number here, the trimmed text of the number field.
        contact.setPhoneList(new ArrayList<String>() {
            {
                add(numberEditText.getText().toString().trim());
            }
        });
        contact.setCountryCode(ccp.getSelectedCountryCode());
        // The list and the adapter share contactList, so notifyDataSetChanged below is what shows
        // a newly added entry.
        addIfNumberNotAvailable(contact);
        adapter.notifyDataSetChanged();
        // The host activity gets the contact even if this fragment's list already held that
        // number.
        if (getActivity() instanceof InviteGuestActivity) {
            ((InviteGuestActivity) getActivity()).addContact(contact);
        }


        if (contactList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // updateTabText also clears both fields, so the text watchers run compileValidations again
        // on the now empty inputs.
        updateTabText();
    }

    /**
     * Only the first phone of each contact is compared, ignoring case. On a match the new contact
     * is dropped without notice.
     */
    private void addIfNumberNotAvailable(Contact contact) {
        for (Contact c : contactList) {
            if (c.getPhoneList().get(0).equalsIgnoreCase(contact.getPhoneList().get(0)))
                return;
        }
        contactList.add(contact);
    }

    String beforeText = "";

    /**
     * Decides whether the parent's button may be pressed. A valid name and number in the fields
     * enable it. Otherwise it depends on whether the host activity already holds contacts. Returns
     * early until views and parentFragment exist.
     */
    private void compileValidations() {
        if (nameEditText == null || numberEditText == null || parentFragment == null)
            return;

        boolean validName = !TextUtils.isEmpty(nameEditText.getText().toString());
        Editable validNumber = numberEditText.getText();
        // Spaces count as allowed characters and also count toward the length, so "98765 4321" is
        // 10 characters long.
        boolean numeric = validNumber.toString().trim().matches("[0-9 ]+");

        // For code 91 the trimmed number must be exactly 10 characters. Other codes accept 9 to 11
        // characters, as in the next branch.
        if (ccp.getSelectedCountryCode().equals("91") && validNumber.toString().trim().length() == 10 && validName && numeric) {
            parentFragment.enableButton(true);
            numberEditText.setError(null);
        } else if (!ccp.getSelectedCountryCode().equals("91") && validNumber.toString().trim().length() >= 9 && validNumber.toString().trim().length() < 12 && validName && numeric) {
            parentFragment.enableButton(true);
            numberEditText.setError(null);
        } else if (((InviteGuestActivity) getActivity()).getContacts().isEmpty()) {
            parentFragment.enableButton(false);
        } else if (((InviteGuestActivity) getActivity()).getContacts().size() > 0) {
            // Both fields are empty while contacts already exist, so the button stays usable for
            // the contacts already added.
            if (validNumber.toString().isEmpty() && !validName) {
                parentFragment.enableButton(true);
                numberEditText.setError(null);
                nameEditText.setError(null);
            } else {
                // A partly filled form shows an error on the field at fault and disables the
                // button until it is completed or cleared.
                if (validName && !isValidNumber(validNumber.toString().trim())) {
                    numberEditText.setError(DoorAppController.getInstance().getString(R.string.invalid_number));
                } else if (validNumber.toString().length() > 0 && !validName) {
                    nameEditText.setError("Please enter a valid name");
                }

                parentFragment.enableButton(false);
            }
        } else {
            parentFragment.enableButton(false);
        }
    }

    private void initRecyclerView() {

        recyclerView = view.findViewById(R.id.selectedContactRecyclerView);
        // Horizontal layout for the strip of chosen guests. It stays hidden until the first
        // contact is added.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (contactList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter is given the same list object that addContact changes.
        adapter = new InviteGuestAdapter(contactList, this);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        nameEditText = view.findViewById(R.id.nameEditText);
        numberEditText = view.findViewById(R.id.mobileEditText);
        nameWrapper = view.findViewById(R.id.nameWrapper);
        addButton = view.findViewById(R.id.addButton);
        ccp = view.findViewById(R.id.ccp);
        addButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.selectedContactRecyclerView);
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Strip a pasted country code prefix from the number
                String num = numberEditText.getText().toString().trim().replace("+","");
                // The prefix test is run on the text that still has its spaces, and only once the
                // text is longer than 10 characters.
                if (num.length() > 10 && num.substring(0, ccp.getSelectedCountryCode().length()).contains(ccp.getSelectedCountryCode())) {
                    // Spaces are removed first so a prefix split by spaces still matches.
                    // Only the leading code is removed.
                    num = num.replace(" ", "").substring(ccp.getSelectedCountryCode().length());
                    // setText re-enters this watcher. The shortened text is at most 10 characters,
                    // so the branch does not run again.
                    numberEditText.setText(num);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button state is recomputed first, then validateMobile may set a field error
                // on the same text.
                compileValidations();
                validateMobile();
            }
        });

        ResidentApartment apartment = DoorUtilities.getInstance().getSelectedResidentApartment();
        Society society = apartment != null ? apartment.getSociety() : null;
        // Uses the society's default country code when present, parsed as an integer, and falls
        // back to 91 when there is no apartment, society or code. A non-numeric stored code would
        // make parseInt throw.
        ccp.setCountryForPhoneCode(apartment != null && society != null && !TextUtils.isEmpty(society.getDefaultCountryCode()) ? Integer.parseInt(society.getDefaultCountryCode()) : 91);
        ccp.showFlag(false);
        ccp.showNameCode(false);
        DoorUtilities.getInstance().setupCountryCodePicker(ccp);
        ccp.setCustomMasterCountries(DoorUtilities.getInstance().getCountryList());

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                compileValidations();
            }
        });


        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Clearing the number on a country change sends the empty text through the
                // watcher, so the old number is never checked against the new country's rules.
                numberEditText.setText("");
            }
        });


    }

    /**
     * Sets status and shows the invalid-number error, using the same length rules as
     * isValidNumber. An empty field sets status false without an error.
     */
    private void validateMobile() {
        if (ccp.getSelectedCountryCode().equalsIgnoreCase("91")) {
            if (TextUtils.isEmpty(numberEditText.getText().toString().trim())) {
                status = false;
            } else if (numberEditText.getText().toString().trim().length() >= 10 && numberEditText.getText().toString().trim().length() <= 10 && numberEditText.getText().toString().trim().matches("[0-9 ]+")) {
                status = true;
            } else {
                status = false;
                numberEditText.setError(DoorAppController.getInstance().getString(R.string.invalid_number));
            }
        } else {
            if (TextUtils.isEmpty(numberEditText.getText().toString().trim())) {
                status = false;
            } else if (numberEditText.getText().toString().trim().length() >= 9 && numberEditText.getText().toString().trim().length() <= 11 && numberEditText.getText().toString().trim().matches("[0-9 ]+")) {
                status = true;
            } else {
                status = false;
                numberEditText.setError(DoorAppController.getInstance().getString(R.string.invalid_number));
            }
        }
    }

    /**
     * Lets the tab host ask for the button state to be recomputed from outside.
     */
    public void checkIfInviteByNumberIsValid() {
        compileValidations();
    }

    public InviteGuestAdapter getAdapter() {
        return adapter;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    @Override
    public String getFragmentName() {
        return "InviteByNumberFragment";
    }
    /**
     * Example: code 91 with "98765432" fails because it has 8 characters. Code 44 with "123456789"
     * passes with 9. The caller trims the text first.
     */
    public boolean isValidNumber(String phoneNumber){
        if (ccp.getSelectedCountryCode().equals("91") && phoneNumber.length() == 10 && phoneNumber.matches("[0-9 ]+"))
            return true;
        if (!ccp.getSelectedCountryCode().equals("91") && phoneNumber.length() >= 9 && phoneNumber.length() < 12 && phoneNumber.matches("[0-9 ]+"))
            return true;
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addButton:

                // The analytics event fires on every tap, before validation, so failed attempts
                // are counted too.
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "AddMore-number", new HashMap<>());

                validateFields();
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (getUserVisibleHint())
            switch (newConfig.hardKeyboardHidden) {
                case Configuration.KEYBOARDHIDDEN_NO:
                    Log.e("TAG", "visible");
                    break;
                case Configuration.KEYBOARDHIDDEN_YES:
                    Log.e("TAG", "gone");
                    break;
            }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invite_by_number, container, false);


        // Of several matching fragments, the last one found is kept.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof InviteGuestTabFragment) {
                parentFragment = (InviteGuestTabFragment) fragment;
            }
        }

        // initViews must run before initRecyclerView. The validation watchers it installs guard on
        // null views, but the adapter must exist before any add.
        initViews();
        initRecyclerView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {

            // Searches the activity's own manager, since this hint can arrive before onCreateView
            // has set parentFragment.
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof InviteGuestTabFragment) {
                    parentFragment = (InviteGuestTabFragment) fragment;
                }
            }
            if (parentFragment instanceof InviteGuestTabFragment) {
                if (isVisibleToUser) {

                    DoorUtilities.getInstance().logEventAsync("InviteGuest", "InviteByNumber", new HashMap<>());


                    ((InviteGuestTabFragment) parentFragment).setCurrentVisibleFragment(0);
                    parentFragment.circleReveal(R.id.searchContactRelativeLayout, 1, false, true, false);
                }
            }
        }
    }

    /**
     * Resets the entry form and its errors, then shows the badge with totalSelectedContact, or
     * hides it when the adapter is empty or the counter is 0. A missing tab or custom view throws,
     * and the exception is only logged.
     */
    public void updateTabText() {
        try {
            View vg = (View) parentFragment.tabLayout.getTabAt(0).getCustomView();
            View badgeLayout = vg.findViewById(R.id.badgeLayout);
            TextView badgeTextView = vg.findViewById(R.id.badgeTextView);

            numberEditText.setText("");
            nameEditText.setText("");
            nameEditText.requestFocus();
            nameEditText.setError(null);
            numberEditText.setError(null);
            if (adapter != null) {
                if (adapter.getItemCount() != 0 && totalSelectedContact != 0) {
                    badgeLayout.setVisibility(View.VISIBLE);
                    badgeTextView.setText(totalSelectedContact + "");
                } else {
                    badgeLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Log.e("Morgan", "updateTabText: " + e.getMessage());
        }
    }

    public void validateFields() {
        // An empty name stops everything here with a field error. The later name check in this
        // method therefore only sees a filled-in name.
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            nameWrapper.setError(DoorUtilities.isCommercialSociety() ? getString(R.string.please_enter_a_visitor_name) : getString(R.string.please_enter_name));
            return;
        }
        status = true;
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            focusView = nameEditText;
            status = false;
            nameWrapper.setErrorEnabled(true);
            nameWrapper.setError(DoorUtilities.isCommercialSociety() ? getString(R.string.please_enter_a_visitor_name) : getString(R.string.please_enter_name));
        } else {
            nameWrapper.setErrorEnabled(false);
            nameWrapper.setError(null);
        }
        if (TextUtils.isEmpty(numberEditText.getText().toString().trim())) {
            focusView = numberEditText;
            status = false;
        }

        // This check applies the same country rules as isValidNumber, then overwrites status from
        // the earlier checks. validateMobile runs only on failure, to set the field error.
        if (isValidNumber(numberEditText.getText().toString().trim())) {
            status = true;
        } else {
            focusView = numberEditText;
            status = false;
            validateMobile();
        }

        // focusView is a field and keeps its last value across calls, so an old value can be
        // focused or cleared here.
        if (!status && focusView != null) {

            focusView.requestFocus();
        } else {
            if (focusView != null)
                focusView.clearFocus();
            // addContact already clears the fields and errors through updateTabText, and the lines
            // after it repeat that.
            addContact();
            nameEditText.setText("");
            numberEditText.setText("");
            parentFragment.updateInviteText();
            nameEditText.requestFocus();
            nameEditText.setError(null);
            numberEditText.setError(null);

            try {
                View vg = (View) parentFragment.tabLayout.getTabAt(0).getCustomView();
                View badgeLayout = vg.findViewById(R.id.badgeLayout);
                TextView badgeTextView = vg.findViewById(R.id.badgeTextView);
                // Overwrites the badge text with the adapter's item count, which can differ from
                // totalSelectedContact when a duplicate number was dropped.
                badgeTextView.setText(adapter.getItemCount() + "");
            } catch (Exception e) {
                AppLogger.e(e);
            }

        }
        // Runs on both paths. After a failed number check, this also clears the error that
        // validateMobile just set.
        numberEditText.setError(null);
    }
}
