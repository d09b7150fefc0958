/*
 * Collects a name, phone number and country code for a new family member or a tenant, with the
 * mode chosen by the host: an AddNewFlatActivity host means tenant and any other host means family
 * member. On confirm, isFieldsAreValid checks the fields and rebuilds contact. A
 * MyFamilyMemberActivity host then opens AddFamilyContactFragment with the contact under
 * "bundleItem", while an AddNewFlatActivity host appends it to the shared AppState contact list
 * and shows AddTenantListFragment. The contact-picker row opens FamilyAddFromContactFragment
 * instead.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.AddNewFlatActivity;
import com.app.nobrokerhood.activities.MyFamilyMemberActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Contact;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;

import app.util2.DoorUtilities;

public class AddFamilyMemberFragment extends SuperFragment implements
        View.OnClickListener {

    private CountryCodePicker ccp;
    EditText nameEditText;
    EditText numberEditText;
    private ImageView imageViewBack;
    private RelativeLayout selectContactRelativeLayout;

    /**
     * Replaced by a new Contact on each successful validation, so only the last confirmed input is
     * passed on.
     */
    private Contact contact = new Contact();


    /**
     * Set in initViews and true unless the host is AddNewFlatActivity; it makes the phone optional
     * and chooses the hint text.
     */
    private boolean isFamilyMember;

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initTextWatcher, which uses numberEditText and ccp.
        view = inflater.inflate(R.layout.fragment_add_family_member, container, false);
        initViews();
        initTextWatcher();
        return view;
    }

    private void initTextWatcher() {
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips a pasted country code prefix from the number
                String number = numberEditText.getText().toString().trim().replace("+", "");
                // Runs only past 10 digits and when the number begins with the selected code, e.g.
                // "919876543210" with code 91 becomes "9876543210". Only the leading code is
                // removed. setText calls this watcher again,
                // which is harmless once the length is 10 or less.
                if (number.length() > 10 && number.substring(0, ccp.getSelectedCountryCode().length()).contains(ccp.getSelectedCountryCode())) {
                    number = number.replace(" ", "").substring(ccp.getSelectedCountryCode().length());
                    numberEditText.setText(number);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initViews() {
        nameEditText = view.findViewById(R.id.nameEditText);
        numberEditText = view.findViewById(R.id.numberEditText);
        ccp = view.findViewById(R.id.ccp);
        View headderView = view.findViewById(R.id.header_layout);
        if (getActivity() instanceof AddNewFlatActivity) {
            TextView title = headderView.findViewById(R.id.heading_text_view);
            title.setText("Assign To Tenant");
            isFamilyMember = false;
        } else {
            TextView title = headderView.findViewById(R.id.heading_text_view);
            title.setText("Add Family Member");
            isFamilyMember = true;
        }
        // Uses the selected apartment's society default code, or 91 when that code is empty.
        int countryCode = TextUtils.isEmpty(DoorUtilities.getInstance().getSelectedResidentApartment().getSociety().getDefaultCountryCode()) ? 91 : Integer.valueOf(DoorUtilities.getInstance().getSelectedResidentApartment().getSociety().getDefaultCountryCode());
        ccp.setCountryForPhoneCode(countryCode);
        ccp.showFlag(false);
        ccp.showNameCode(false);

        DoorUtilities.getInstance().setupCountryCodePicker(ccp);
        ccp.setCustomMasterCountries(DoorUtilities.getInstance().getCountryList());
        headderView.findViewById(R.id.close_image_view).setOnClickListener(this);
        selectContactRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.selectContactRelativeLayout);
        selectContactRelativeLayout.setOnClickListener(this);
        view.findViewById(R.id.confirmRelativeLayout).setOnClickListener(this);
        imageViewBack = view.findViewById(R.id.close_image_view);
        imageViewBack.setOnClickListener(this);
        if (isFamilyMember)
            numberEditText.setHint(getString(R.string.enter_phone_number_hint));
        else
            numberEditText.setHint(getString(R.string.enter_phone_number_hint2));
    }

    /**
     * Returns false at the first failing field and sets an error on it; on success it also
     * rebuilds contact as a side effect.
     */
    private boolean isFieldsAreValid() {
        String name = nameEditText.getText().toString().trim();
        String number = numberEditText.getText().toString().trim();

        if (name.length() > 0) {
            nameEditText.setError(null);

        } else {
            nameEditText.setError("Enter a valid Name");
            return false;
        }

        // A tenant must have a number.
        if (number.trim().length() == 0 && !isFamilyMember) {
            numberEditText.setError("Enter phone number");
            return false;
        } else if (number.trim().length() == 0 && isFamilyMember) {
            // a family member may be added without a number
        } else if (ccp.getSelectedCountryCode().equalsIgnoreCase("91") && number.length() < 10 ||
                ccp.getSelectedCountryCode().equalsIgnoreCase("91") && number.length() > 10 ||
                !ccp.getSelectedCountryCode().equalsIgnoreCase("91") && number.length() < 9 ||
                !ccp.getSelectedCountryCode().equalsIgnoreCase("91") && number.length() > 11) {
            // Reached when the length is wrong for the code: with code 91 the number must be
            // exactly 10 characters, and with any other code 9 to 11, e.g. "12345" under code 91
            // fails. Every character counts, spaces included.
            numberEditText.setError("Enter valid number");
            return false;
        } else {
            numberEditText.setError(null);
        }

        contact = new Contact();
        contact.setName(name);
        ArrayList<String> phones = new ArrayList<>();
        // The phone list is set only when something is left after "+91" and spaces are removed, so
        // a family member with no number gets no list here, and AddFamilyContactFragment then adds
        // that member without OTP.
        if (number.replace("+91", "").replace(" ", "").length() > 0) {
            phones.add(number);
            contact.setPhoneList(phones);
        }
        // The country code is stored even when there is no number.
        contact.setCountryCode(ccp.getSelectedCountryCode());


        return true;
    }

    @Override
    public String getFragmentName() {
        return AddFamilyMemberFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.selectContactRelativeLayout:

                // Each host shows the picker fragment through its own method; any other host does
                // nothing.
                if (getActivity() instanceof MyFamilyMemberActivity) {
                    ((MyFamilyMemberActivity) getActivity()).showFragment(new FamilyAddFromContactFragment());
                } else if (getActivity() instanceof AddNewFlatActivity) {
                    ((AddNewFlatActivity) getActivity()).showFragmentWithBackStack(new FamilyAddFromContactFragment());
                }
                break;

            case R.id.close_image_view:
                getActivity().onBackPressed();
                break;

            case R.id.confirmRelativeLayout:
                if (isFieldsAreValid()) {
                    if (getActivity() instanceof MyFamilyMemberActivity) {
                        Fragment fragment = new AddFamilyContactFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundleItem", contact);
                        fragment.setArguments(bundle);
                        ((MyFamilyMemberActivity) getActivity()).showFragment(fragment);
                    } else if (getActivity() instanceof AddNewFlatActivity) {
                        Fragment fragment = new AddTenantListFragment();
                        // Adds the contact to shared app state; the new fragment receives an empty
                        // bundle, so the contact reaches it only through this list.
                        AppState.INSTANCE.getContactList().add(contact);
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        ((AddNewFlatActivity) getActivity()).showTenantFragment(fragment, true);
                    }
                }
                // The keyboard is hidden after every confirm tap, valid or not.
                DoorUtilities.hideKeyboard(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
