/*
 * Lets the user pick a bill type, type an amount and start an advance payment, with
 * BillPaymentPresenter holding that state and this fragment acting as its screen. onCreate runs
 * initDependencies before handing paymentController to the new presenter. onViewCreated attaches
 * the controller and then the presenter, logs an event for the society and flat, wires the
 * spinner, amount field and button to presenter setters, and finally calls reset. onDestroyView
 * stops and releases them in reverse order. The presenter answers through showBillTypeList,
 * showGatewayList, setRefreshing and the progress and message methods.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.BillType;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;

import java.util.ArrayList;
import java.util.List;

import app.bill.meter.BillPaymentPresenter;
import app.billpayment.BillPaymentScreen;
import app.billpayment.BillPresenter;
import app.databinding.FragmentMaintenanceAdvancePaymentBinding;
import app.databinding.SpinnerFormBinding;
import app.util2.DoorUtilities;

/**
 * The "Advance" tab: pays an amount ahead of any invoice towards a bill type the society offers,
 * through the gateways of the maintenance payments.
 */
public class MaintenanceAdvancePaymentFragment extends BasePaymentFragment implements BillPaymentScreen {

    private FragmentMaintenanceAdvancePaymentBinding binding;
    private BillPresenter presenter;
    private LoadingDialog progressDialog;
    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes straight into
     * it.
     */
    private final List<BillType> billTypes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependencies();
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");
        presenter = new BillPaymentPresenter(paymentController, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_maintenance_advance_payment, container, false);
        binding = new SpinnerFormBinding(null, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paymentController.attach(this);
        presenter.attachView(this);
        Apartment apartment = DoorUtilities.getInstance().getSelectedApartment();
        presenter.logEvent(DoorUtilities.getInstance().getSocietyId(getActivity()), apartment != null ? apartment.getId() : null);
        // The button starts disabled, and only setRefreshing turns it back on when the presenter
        // calls it.
        binding.postBtn.setEnabled(false);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Relies on showBillTypeList filling billTypes before the spinner adapter is set,
                // so positions match.
                presenter.setBillType(billTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                presenter.setBillType(null);
            }
        });
        binding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double amount;
                try {
                    // Blank or non-numeric text counts as 0. For example, "12a" gives 0 and
                    // "1500.50" gives 1500.5, so the presenter gets an amount on every edit.
                    amount = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                presenter.setAmount(amount);
            }
        });
        binding.postBtn.setOnClickListener(v -> presenter.start());
        // Runs after every listener is set, so any callback it triggers finds the screen wired.
        presenter.reset();
    }

    @Override
    public void onDestroyView() {
        // The presenter stops before the controller is released, the reverse of the attach order
        // in onViewCreated.
        presenter.stop();
        paymentController.release();
        super.onDestroyView();
    }

    @Override
    public void showBillTypeList(@NonNull List<BillType> billTypeList) {
        // The list is replaced rather than appended to, so repeated calls don't shift spinner
        // positions.
        billTypes.clear();
        billTypes.addAll(billTypeList);
        List<String> names = new ArrayList<>();
        for (BillType type : billTypeList) {
            names.add(type.getDisplay_name());
        }
        binding.spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    public void showGatewayList(@NonNull List<? extends PaymentGatewayListResponse.PaymentMode> paymentModes) {
        // The amount is narrowed from double to float for the sheet, and the modes are copied into
        // a new list. The chosen mode's name and initiate API go back to the presenter.
        PaymentModeSheet sheet = new PaymentModeSheet(getActivity(), (float) presenter.getAmount(), new ArrayList<>(paymentModes));
        sheet.setPaymentModeListener(mode -> presenter.trackPayment(mode.getName(), mode.getInitiateApi()));
        sheet.show();
    }

    @Override
    public void setRefreshing(boolean input) {
        // The flag only enables or disables the pay button.
        binding.postBtn.setEnabled(input);
    }

    @Override
    public void onBack() {
        binding.progressTxt.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showSuccessMessage(String message) {
        // The success text is shown in the progress dialog rather than a toast, so it stays until
        // something dismisses the dialog.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void showInvoiceMessage(String message) {
        DoorUtilities.getInstance().showToast(message, getActivity());
    }

    @Override
    public void showInvoiceNotFound() {
        // Like onBack, this only hides the progress text.
        binding.progressTxt.setVisibility(View.GONE);
    }

    @Override
    public void navigateBack() {
    }

    @Override
    public String getFragmentName() {
        return "MaintenanceAdvancePaymentFragment";
    }
}
