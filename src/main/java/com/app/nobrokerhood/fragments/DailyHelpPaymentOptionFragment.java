/*
 * Collects a payment amount, a reason picked from a popup list and optional comments, then either
 * opens a UPI details screen or records a cash payment through the API. onViewCreated binds the
 * views, reads the arguments and wires the text watchers and the dropdown, in that order. The
 * Continue tap runs isValid, which also stores the trimmed amount in a field that the UPI hand-off
 * and the cash result callback read later. The reason list is read from a stored JSON array, and
 * the chosen radio button decides both the Continue label and which path Continue takes.
 */
package com.app.nobrokerhood.fragments;

import jsonutils.JsonArrayUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SimpleStringAdapter;
import helpers.RadioGroupHelper;
import app.util2.AmountFormatter;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.ItemClickListener;

import api.ApiRepository;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ServiceTransactionHistoryActivity;
import com.app.nobrokerhood.utilities.views.HintSpinnerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import prefs.PreferenceStore;

/**
 * Serves as the click listener for its own views, as the callback for the cash ApiRepository
 * request, and as the item-click listener for the reason dropdown adapter.
 */
public class DailyHelpPaymentOptionFragment extends SuperFragment implements View.OnClickListener, ApiRepository.ResultCallback, ItemClickListener<Object> {
    /**
     * The same key is read from the arguments and written into both the UPI fragment's bundle and
     * the history activity's intent.
     */
    private static final String SERVICE_ID = "service_id";
    private Button btnContinue;
    private View clCashPayment;
    private RadioButton cashRadioButton;
    private TextInputEditText textAmountEditText, textCommentsEditText;
    private View upiView;
    private RadioButton upiRadioButton;
    /**
     * amount is only assigned inside isValid, so it holds the value from the last Continue tap
     * that reached the parse step; serviceId stays null when the arguments lack it.
     */
    private String amount, serviceId;
    private TextInputLayout textAmountLayout, textDescLayout;
    /**
     * Holds only the most recently created popup, since showDropDown replaces it on every tap.
     */
    private PopupWindow window;
    private HintSpinnerView spinnerViewSelectReason;
    private List<String> paymentReasonList = new ArrayList<>();
    private LinearLayout llViewTransaction;
    /**
     * Starts as an empty string so the history intent still carries a value when the argument is
     * missing.
     */
    private String personName = "";
    @Override
    public String getFragmentName() {
        return "DailyHelpPaymentOptionFragment";
    }

    /**
     * The null check covers a selection callback arriving before any dropdown has been shown.
     */
    private void dismissPopUp() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * The amount is always passed, but the service id and the description go into the bundle only
     * when serviceId is non-empty. The transaction removes this fragment and adds the UPI screen,
     * and because it is added to the back stack, Back reverses both steps. Any exception, such as
     * a detached fragment with no activity, is only logged.
     */
    private void displayDetailsFragment(String amount, String desc) {
        Fragment fragment = new DailyHelpPaymentUPIFragment();
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putString("Amount", amount);
            if (!(TextUtils.isEmpty(serviceId))) {
                bundle.putString(SERVICE_ID, serviceId);
                bundle.putString("payment_desc", desc);
                fragment.setArguments(bundle);
            }
            // Attaches the bundle whether or not the service-id branch ran.
            fragment.setArguments(bundle);
            transaction.remove(this);
            transaction.add(R.id.fragment_container, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Runs after initView, so the views exist before these fields are filled; keys that are absent
     * leave the defaults in place.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(SERVICE_ID)) {
                serviceId = bundle.getString(SERVICE_ID);
            }
            if (bundle.containsKey("person_name")) {
                personName = bundle.getString("person_name");
            }
        }
    }

    private void initSpinnerView() {
        try {
            // The lambda reads the paymentReasonList field at tap time, so it sees the list that
            // initView rebuilt rather than the initial empty one.
            spinnerViewSelectReason.getTextInputEditText().setOnClickListener(v -> showDropDown(v, paymentReasonList));
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void initTextField() {
        try {
            // Every edit clears the amount error, but the label is refreshed only for non-empty
            // text, so clearing the field leaves the previous label showing.
            textAmountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    textAmountLayout.setError(null);
                    textAmountLayout.setErrorEnabled(false);
                    if (!TextUtils.isEmpty(s)) {
                        if (upiRadioButton.isChecked()) {
                            updateContinueButton(false);
                        } else if (cashRadioButton.isChecked()) {
                            updateContinueButton(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // onItemClick sets this field's text, so a selection also clears the reason error
            // through this watcher.
            spinnerViewSelectReason.getTextInputEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    spinnerViewSelectReason.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            textCommentsEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    textDescLayout.setError(null);
                    textDescLayout.setErrorEnabled(false);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void initView(View view) {
        textAmountLayout = view.findViewById(R.id.textAmountLayout);
        textAmountEditText = view.findViewById(R.id.textAmountEditText);
        textCommentsEditText = view.findViewById(R.id.textCommentsEditText);
        upiView = view.findViewById(R.id.upiView);
        upiRadioButton = view.findViewById(R.id.upiRadioButton);
        clCashPayment = view.findViewById(R.id.clCashPayment);
        cashRadioButton = view.findViewById(R.id.cashRadioButton);
        btnContinue = view.findViewById(R.id.btnContinue);
        llViewTransaction = view.findViewById(R.id.llViewTransaction);
        textDescLayout = view.findViewById(R.id.textDescLayout);
        spinnerViewSelectReason = view.findViewById(R.id.spinnerViewSelectReason);

        // The keyboard-hiding touch listener is applied from the root of the layout down, skipping
        // text fields.
        setupUI(view.findViewById(R.id.parentView));

        btnContinue.setOnClickListener(this);
        upiView.setOnClickListener(this);
        clCashPayment.setOnClickListener(this);
        cashRadioButton.setOnClickListener(this);
        upiRadioButton.setOnClickListener(this);
        llViewTransaction.setOnClickListener(this);
        new RadioGroupHelper().group(upiRadioButton, cashRadioButton);
        // UPI is the default choice; the Continue label changes only once an amount is typed or a
        // payment option is tapped.
        upiRadioButton.setChecked(true);
        // Falls back to the default options when nothing is stored. If the JSON cannot be parsed,
        // the list stays as it was before; if a read fails partway through the loop, the list is
        // left partly filled.
        String data = PreferenceStore.getInstance().getString(getActivity(), "payNowServiceOptions", DoorUtilities.getInstance().getDefaultPayNowServiceOptions());
        try {
            JSONArray mArray = new JSONArray(data);
            JsonArrayUtils.validate(mArray);
            paymentReasonList = new ArrayList<>();
            // Builds the list in reverse: a stored ["A","B","C"] becomes [C,B,A], and the reversed
            // layout in showDropDown then shows A, B, C from top to bottom.
            for (int i = mArray.length() - 1; i >= 0; i--) {
                paymentReasonList.add(mArray.getString(i));
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Runs every check without returning early, so all invalid fields show their errors together.
     * As a side effect it sets the amount field used by both payment paths.
     */
    private boolean isValid(String comment) {
        boolean isValid = true;
        if (TextUtils.isEmpty(textAmountEditText.getText())) {
            textAmountLayout.setError(getString(R.string.invalid_amt));
            isValid = false;
        }
        if (!TextUtils.isEmpty(textAmountEditText.getText())) {
            amount = textAmountEditText.getText().toString().trim();
            // Only the exact text "0" and text that Float cannot parse are caught here, so values
            // such as "0.0" or "00" pass this check.
            Float value;
            try {
                value = Float.parseFloat(amount);
            } catch (NumberFormatException e) {
                value = null;
            }
            if ("0".equalsIgnoreCase(amount) || value == null) {
                textAmountLayout.setError(getString(R.string.text_msg_enter_valid_amount));
                isValid = false;
            } else if (value > 100000) {
                textAmountLayout.setError(getString(R.string.invalid_amount_max_limit));
                isValid = false;
            }
        }
        if (TextUtils.isEmpty(spinnerViewSelectReason.getText())) {
            spinnerViewSelectReason.setError(getString(R.string.payment_reason_error));
            isValid = false;
        }
        // The comment already carries the three-character " - " prefix, so 447 trimmed characters
        // give 450 and pass, while 448 give 451 and fail.
        if (comment.length() > 450) {
            textDescLayout.setError(getString(R.string.comments_exceeded));
            isValid = false;
        }
        return isValid;
    }

    private void updateContinueButton(boolean cash) {
        // Does nothing while the amount is empty; otherwise it shows the parsed amount for UPI or
        // a fixed label for cash.
        if (!TextUtils.isEmpty(textAmountEditText.getText())) {
            String amount = textAmountEditText.getText().toString().trim();
            if (!cash) {
                // Text that parseFloat cannot parse leaves the label as it was.
                try {
                    btnContinue.setText("Pay " + AmountFormatter.format(Float.parseFloat(amount), true));
                } catch (NumberFormatException e) {
                    AppLogger.e(e);
                }
            } else {
                btnContinue.setText("Record Cash Payment");
            }
        }
    }

    /**
     * Builds a new popup on every tap and sizes it to the reason field's width. Because it is
     * outside-touchable and has a background, a touch outside the popup closes it.
     */
    private void showDropDown(View anchor, List<String> list) {
        try {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View popupView = inflater.inflate(R.layout.item_dropdown_list, null);

            window = new PopupWindow(anchor, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            RecyclerView dropDownView = popupView.findViewById(R.id.dropDownRecyclerView);

            SimpleStringAdapter mAdapter = new SimpleStringAdapter(list, getActivity());
            dropDownView.setItemAnimator(new DefaultItemAnimator());
            // The third argument reverses the layout so that position 0 sits at the bottom, which
            // undoes the reversal made in initView.
            dropDownView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true));
            mAdapter.setItemClickListener(this);
            dropDownView.setAdapter(mAdapter);
            window.setContentView(popupView);
            window.setBackgroundDrawable(getActivity().getDrawable(R.drawable.white_background_filter));
            window.setElevation(2);
            window.setOutsideTouchable(true);
            int width = spinnerViewSelectReason.getWidth();
            window.setWidth(width);
            window.showAsDropDown(anchor);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public void onCallBack(Object o, String result) {
        try {
            if (cashRadioButton.isChecked()) {
                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put("amount", amount);
                eventProperties.put("serviceId", serviceId);
                DoorUtilities.getInstance().logEventAsync("ServicePayment", "paidViaCash", eventProperties);

                DoorUtilities.getInstance().showDedupedToast("Cash Payment Recorded", getActivity());
                getActivity().finish();
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a row container checks its radio button and updates the label, while a direct
        // tap on the radio button only updates the label.
        switch (v.getId()) {
            case R.id.upiView:
                upiRadioButton.setChecked(true);
                updateContinueButton(false);
                break;
            case R.id.clCashPayment:
                cashRadioButton.setChecked(true);
                updateContinueButton(true);
                break;
            case R.id.btnContinue:
                // With reason "Salary" and comment "extra hours", the description becomes "Salary
                // - extra hours"; with no comment, it is just "Salary".
                String desc;
                if (TextUtils.isEmpty(textCommentsEditText.getText())) {
                    desc = "";
                } else {
                    desc = " - " + textCommentsEditText.getText().toString().trim();
                }
                if (isValid(desc)) {
                    String description = spinnerViewSelectReason.getText().trim() + desc;
                    if (upiRadioButton.isChecked()) {
                        displayDetailsFragment(amount, description);
                    } else if (cashRadioButton.isChecked()) {
                        // Sends the amount stored by isValid, and the response comes back through
                        // onCallBack on this fragment.
                        new ApiRepository(getActivity(), this, "CashPayment").createServicePayment(getActivity(), ApiUrls.PaymentMode.CASH.toString(), amount, description, serviceId, getFragmentManager());
                    }
                }
                break;
            case R.id.upiRadioButton:
                updateContinueButton(false);
                break;
            case R.id.cashRadioButton:
                updateContinueButton(true);
                break;
            case R.id.llViewTransaction:
                // Passes the service id and the person name from the arguments to the transaction
                // history screen.
                Intent mIntent = new Intent(getActivity(), ServiceTransactionHistoryActivity.class);
                mIntent.putExtra(SERVICE_ID, serviceId);
                mIntent.putExtra("person_name", personName);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_payment_option, container, false);
    }

    @Override
    public void onItemClick(Object object, View view, int position) {
        if (spinnerViewSelectReason != null) {
            spinnerViewSelectReason.setText(object.toString());
        }
        dismissPopUp();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getBundle();
        initTextField();
        initSpinnerView();
    }

    /**
     * Every view that is not an EditText, including TextInputEditText subclasses, gets a listener
     * that hides the keyboard and returns false, so the touch still goes on to normal click
     * handling. ViewGroups then recurse into each child, which covers the whole tree under the
     * given root.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    DoorUtilities.hideKeyboard(getActivity());
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
}
