/*
 * Dialog that asks for a name for a phone number taken from a call log. The Contact arrives in the
 * arguments under "bundleItem" and its first phone fills a locked field. Add logs an event,
 * validates the fields and writes the name onto that Contact before closing. Closing by any route
 * forwards the dismiss to each CallLogFragment in the host activity's fragment manager.
 */
package com.app.nobrokerhood.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.models.Contact;

import java.util.HashMap;
import java.util.List;

import app.adapters.TopicEvent;
import app.util2.DoorUtilities;

public class AddLogNameFragmentDialog extends SuperDialogFragment implements
        View.OnClickListener {
    private View rootView;
    private EditText nameEditText, phoneEditText;
    private TextView cancelTextView;
    private TextView addTextView;

    private Contact contact;

    private String name = "", phone = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed here, while the dialog is created and before its content is
        // set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_log_name, container,
                false);

        // initViews must run before getBundleData, which writes into phoneEditText.
        initViews();
        initClickListener();

        getBundleData();
        return rootView;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bundleItem")) {
            this.contact = bundle.getParcelable("bundleItem");
            if (contact.getPhoneList() != null && contact.getPhoneList().size() > 0 && contact.getPhoneList().get(0) != null) {
                // Keep only the last ten digits and lock the field
                String phone = contact.getPhoneList().get(0);
                // Example: "+919876543210" keeps "9876543210"; a number shorter than ten
                // characters is kept whole.
                if (phone.length() >= 10) {
                    phone = phone.substring(phone.length() - 10);
                }
                phoneEditText.setText(phone);
                // Disabled and not focusable, so the number from the log can't be edited.
                phoneEditText.setEnabled(false);
                phoneEditText.setFocusable(false);
            }
        }
    }

    private void initClickListener() {
        addTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    private void initViews() {
        cancelTextView = (TextView) rootView
                .findViewById(R.id.cancelTextView);
        addTextView = (TextView) rootView.findViewById(R.id.addTextView);
        nameEditText = rootView.findViewById(R.id.nameEditText);
        phoneEditText = rootView.findViewById(R.id.phoneEditText);
        phoneEditText.addTextChangedListener(new TopicEvent(phoneEditText));
    }

    /**
     * Also stores the trimmed values in name and phone for onClick; the phone needs at least ten
     * characters.
     */
    private boolean isInputFieldsValid() {
        name = nameEditText.getText().toString().trim();
        phone = phoneEditText.getText().toString().trim();

        if (!DoorUtilities.isNonEmpty(name)) {
            nameEditText.setError("Name is not valid");
            return false;
        } else if (!DoorUtilities.isNonEmpty(phone) || phone.length() < 10) {
            phoneEditText.setError("Phone is not valid");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addTextView:
                HashMap<String,String> properties=new HashMap<>();
                // The event is logged with empty properties on every tap, before validation.
                DoorUtilities.getInstance().logEventAsync("InviteGuest", "AddGuestName-callLogs",properties);
                if (isInputFieldsValid()) {
                    // The name is set on the Contact object read from the arguments.
                    contact.setName(name);
                    dismiss();
                }
                break;

            case R.id.cancelTextView:
                dismiss();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lets the call log screen react to the dialog closing
        List<Fragment> fragmentList = ((BaseActivity) getActivity()).getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CallLogFragment) {
                    ((DialogInterface.OnDismissListener) fragment).onDismiss(dialog);
                }
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog is full width and as tall as its content, with a transparent window
            // background; this is applied in onStart, once the dialog window exists.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            Window window = dialog.getWindow();
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
