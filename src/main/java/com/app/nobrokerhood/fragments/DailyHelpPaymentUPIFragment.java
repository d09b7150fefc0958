/*
 * Collects a UPI ID for a service payment, creates the payment on the server, then starts a UPI
 * app to pay it and reports the outcome back. onViewCreated wires the views, reads the amount,
 * service id and description from the arguments, shows the UPI handle chips and fills in any VPA
 * saved for that service. The Pay button checks the ID and sends a request tagged
 * "InitiatePayment". When it returns, onCallBack keeps the server transaction id and starts
 * UpiPaymentLauncher, whose results arrive through onActivityResult and the listener methods. Each
 * of those listener methods calls recordStatus with the tag "UpdateStatus", and the tag strings
 * route each response inside onCallBack.
 */
package com.app.nobrokerhood.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ServicePaymentResponse;
import com.app.nobrokerhood.models.ServicePaymentResponseData;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONArray;
import org.json.JSONException;

import app.util2.AmountFormatter;
import constants.AppConstants;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.ItemClickListener;
import app.util2.UpiPaymentLauncher;

import api.ApiRepository;

import app.adapters.StringListAdapter;

import prefs.PreferenceStore;

/**
 * Acts as the listener for UPI launcher results, payment-gateway transaction callbacks and
 * ApiRepository responses, so every reply lands in this fragment.
 */
public class DailyHelpPaymentUPIFragment extends SuperFragment implements View.OnClickListener, UpiPaymentLauncher.UpiPaymentListener, PaytmPaymentTransactionCallback, ApiRepository.ResultCallback {
    private TextView textAmount;
    private TextInputEditText editUPIId;
    private String amount;
    private TextInputLayout inputlayoutUPIId;
    private StringListAdapter adapterUpiList;
    private RecyclerView recyclerViewUPI;
    /**
     * Set only in onClick, from the trimmed field text, and reused for the payment, the status
     * update and the analytics properties.
     */
    private String upi;
    private AppCompatCheckBox saveCheckbox;
    private UpiPaymentLauncher upiPayment;
    private String serviceId;
    private String paymentDesc;
    private String selectedUpi = "";
    /**
     * Server-side id from the InitiatePayment response; status updates send this id rather than
     * the txnId the UPI app reports.
     */
    private String trasactionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_help_payment_upi, container, false);
    }

    /**
     * Must run after initView because it writes into textAmount. If "Amount" is not numeric,
     * parseFloat throws before serviceId and paymentDesc are read, so both stay null and the error
     * is only logged.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if (bundle.containsKey("Amount")) {
                    amount = bundle.getString("Amount", "0");
                    textAmount.setText(AmountFormatter.format(Float.parseFloat(amount), true));
                }
                if (bundle.containsKey("service_id")) {
                    serviceId = bundle.getString("service_id");
                }
                if (bundle.containsKey("payment_desc")) {
                    paymentDesc = bundle.getString("payment_desc");
                }
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
    }

    /**
     * Reads the handle list from the "upiListForPayNow" preference, falling back to readUpiJson().
     * If the JSON cannot be parsed, the error is logged and the RecyclerView gets no adapter.
     */
    private void initRecyclerView() {
        String upiJson = PreferenceStore.getInstance().getString(
                getActivity(),
                "upiListForPayNow",
                DoorUtilities.getInstance().readUpiJson()
        );
        try {
            JSONArray array = new JSONArray(upiJson);
            List<String> upiList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                upiList.add(array.getString(i));
            }
            adapterUpiList = new StringListAdapter(upiList);
            recyclerViewUPI.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewUPI.setItemAnimator(new DefaultItemAnimator());
            recyclerViewUPI.setAdapter(adapterUpiList);
            adapterUpiList.setItemClickListener(new ItemClickListener<Object>() {
                @Override
                public void onItemClick(Object object, View view, int pos) {
                    selectedUpi = object.toString();
                    String s = TextUtils.isEmpty(editUPIId.getText()) ? "" : editUPIId.getText().toString();
                    // With an empty field, a tap only records selectedUpi and leaves the text
                    // alone.
                    if (!TextUtils.isEmpty(editUPIId.getText())) {
                        // Replace everything from the first '@' with the selected UPI handle
                        String str = s + selectedUpi;
                        // For example, the text "abc@x" and the handle "@y" give "abc@x@y", and
                        // replacing "@x@y" with "@y" leaves "abc@y". For the text "abc" the result
                        // is also "abc@y".
                        str = str.replace(str.substring(str.indexOf("@"), str.length()), selectedUpi);
                        editUPIId.setText(str);
                        editUPIId.setSelection(editUPIId.getText().length());
                    }
                }
            });
        } catch (JSONException jsonException) {
            AppLogger.e(jsonException);
        }
    }

    private void initTextField() {
        editUPIId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error set by onClick as soon as the user edits the ID.
                inputlayoutUPIId.setError(null);
                inputlayoutUPIId.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView(View v) {
        v.findViewById(R.id.buttonPay).setOnClickListener(this);
        textAmount = v.findViewById(R.id.textAmount);
        editUPIId = v.findViewById(R.id.editUPIId);
        inputlayoutUPIId = v.findViewById(R.id.inputlayoutUPIId);
        saveCheckbox = v.findViewById(R.id.saveCheckbox);
        recyclerViewUPI = v.findViewById(R.id.recyclerViewUPI);
    }

    /**
     * Records a "paidViaUpi" event, then asks the server to create a UPI payment. The
     * "InitiatePayment" tag makes the response come back to onCallBack's first branch.
     */
    private void pay(String amount, String upiId) {
        HashMap<String, String> props = new HashMap<>();
        props.put("amount", this.amount);
        props.put("serviceId", serviceId);
        props.put("upiId", upi);
        DoorUtilities.getInstance().logEventAsync("ServicePayment", "paidViaUpi", props);

        ApiRepository repository = new ApiRepository(getActivity(), this, "InitiatePayment");
        repository.createServicePayment(getActivity(), AppConstants.PaymentMethod.UPI.toString(), amount, paymentDesc, serviceId, getFragmentManager());
    }

    private void recordStatus(String transactionId, String referenceId, String status) {
        // The "UpdateStatus" tag routes the server reply to onCallBack's second branch.
        ApiRepository repository = new ApiRepository(getActivity(), this, "UpdateStatus");
        repository.updatePaymentStatus(transactionId, upi, referenceId, status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // upiPayment stays null until the InitiatePayment callback, so results arriving earlier
        // are dropped.
        if (upiPayment != null) {
            upiPayment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCallBack(Object object, String calledFrom) {
        try {
            if (calledFrom.equalsIgnoreCase("InitiatePayment")) {
                // The launcher is created only once the server has returned a transaction id.
                // onActivityResult uses it, so a result arriving before this point is ignored.
                upiPayment = new UpiPaymentLauncher(this);
                upiPayment.setListener(this);

                // The cast assumes the repository returns ServicePaymentResponseData for this tag;
                // a mismatch throws and is only logged by the catch below.
                ServicePaymentResponseData data = (ServicePaymentResponseData) object;
                trasactionId = data.getId();

                upiPayment.setListener(this);
                upiPayment.payToVpa(String.valueOf(amount), trasactionId, upi);
            } else if (calledFrom.equalsIgnoreCase("UpdateStatus")) {
                ServicePaymentResponse response = (ServicePaymentResponse) object;
                ServicePaymentResponseData data = response.getData();
                // Success is decided only by the server message matching "Payment successful",
                // ignoring case; that closes the host activity. Any other message is shown and the
                // screen stays open for a retry.
                if ("Payment successful".equalsIgnoreCase(response.getMsg())) {
                    DoorUtilities.getInstance().showDedupedToast(response.getMsg(), getActivity());
                    getActivity().finish();
                } else {
                    DoorUtilities.getInstance().showToast(response.getMsg(), getActivity());
                }
                // The event name is the server message itself, and the amount comes from the
                // response data rather than the local field.
                HashMap<String, String> props = new HashMap<>();
                props.put("amount", data.getAmount());
                props.put("serviceId", serviceId);
                props.put("upiId", upi);
                DoorUtilities.getInstance().logEventAsync("ServicePayment", response.getMsg(), props);
            }

        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public String getFragmentName() {
        return "DailyHelpPaymentUPIFragment";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonPay) {
            // The assignment inside the condition stores the trimmed text in upi before it is
            // checked.
            if (!TextUtils.isEmpty(upi = editUPIId.getText().toString().trim())) {
                // The part before '@' needs 2 to 256 letters, digits, dots or hyphens, and the
                // part after it needs 3 to 65 letters. For example, "ab.1@okbank" passes, while
                // "a@bank" (local part too short) and "ab@bank1" (digit in the handle) fail.
                if (upi.matches("[a-zA-Z0-9\\.\\-]{2,256}\\@[a-zA-Z][a-zA-Z]{2,64}")) {
                    pay(amount, upi);
                } else {
                    inputlayoutUPIId.setError(getString(R.string.upiId_invalid));
                }
            } else {
                inputlayoutUPIId.setError(getString(R.string.upiId_cannot_empty));
            }
        }
    }

    /**
     * Order matters: views must exist before getBundle fills textAmount, and serviceId must be
     * read before it is used as the key for the saved VPA.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getBundle();
        initTextField();
        initRecyclerView();
        // This value is written by onUpiPaymentSuccess when the save checkbox was ticked.
        String vpaLocal = PreferenceStore.getInstance().getString(getActivity(), serviceId, "");
        if (!TextUtils.isEmpty(vpaLocal)) {
            editUPIId.setText(vpaLocal);
        }
    }

    @Override
    public void onUpiPaymentFailed(String txnId, String txnRef, String status, String responseCode) {
        // Failed and submitted results are both reported to the server with the server transaction
        // id.
        recordStatus(trasactionId, txnRef, status);
    }

    @Override
    public void onUpiPaymentSubmitted(String txnId, String txnRef, String status, String responseCode) {
        recordStatus(trasactionId, txnRef, status);
    }

    @Override
    public void onUpiPaymentSuccess(String txnId, String txnRef, String status, String responseCode) {
        // The ID is stored under the service id only after a successful payment, so the next visit
        // can prefill it.
        if (saveCheckbox.isChecked()) {
            PreferenceStore.getInstance().putString(getActivity(), serviceId, editUPIId.getText().toString());
        }
        recordStatus(trasactionId, txnRef, status);
    }

    @Override
    public void onUpiAppNotAvailable() {
        DoorUtilities.getInstance().showToast("No UPI app is available to make this payment", getActivity());
    }

    @Override
    public void onBackPressedCancelTransaction() {
        DoorUtilities.getInstance().showToast(getString(R.string.unable_to_perform_action), getActivity());
    }

    /**
     * Left empty: this fragment handles no transaction responses through this callback, and the
     * outcome arrives through the UPI listener methods instead.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {

    }

    @Override
    public void onTransactionCancel(String info, Bundle bundle) {
        DoorUtilities.getInstance().showToast(getString(R.string.unable_to_perform_action), getActivity());
    }

    @Override
    public void onPaymentInitiationFailed() {
        DoorUtilities.getInstance().showToast(getString(R.string.err_while_processing_text), getActivity());
    }

    @Override
    public void onPaymentStatusUnAvailable() {
        DoorUtilities.getInstance().showToast(getString(R.string.err_while_processing_text), getActivity());
    }

    @Override
    public void someUIErrorOccurred(String error) {

    }

    @Override
    public void onErrorLoadingWebPage(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void clientAuthenticationFailed(String error) {

    }

    @Override
    public void networkNotAvailable() {

    }

}
