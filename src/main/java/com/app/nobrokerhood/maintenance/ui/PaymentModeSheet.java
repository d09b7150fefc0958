/*
 * Bottom sheet that lists payment modes and shows a pay button labelled with the formatted amount.
 * Taps in the adapter only record the chosen mode. Pressing pay dismisses the sheet and then
 * passes the recorded mode to the outer PaymentModeListener, as long as both the listener and a
 * mode are present. Views are looked up in onCreate, so the layout set in the constructor must
 * contain the ids used there.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.PaymentGatewayListResponse.PaymentMode;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapters.PaymentModeAdapter;
import app.util2.AmountFormatter;
import app.util2.DebouncedClickListener;

public class PaymentModeSheet extends BottomSheetDialog implements app.adapters.PaymentModeListener {
    private PaymentModeAdapter adapter;
    private ImageView closeIcon;
    private Button payButton;
    /**
     * Replaced by the constructor's list, which is the same list the adapter displays.
     */
    List<PaymentMode> paymentModes = new ArrayList<>();
    private float amount;
    /**
     * Null until the first tap in the list. Until then, pressing pay only dismisses the sheet.
     */
    private PaymentMode selectedMode;
    private RecyclerView paymentModesList;
    private DismissListener dismissListener;
    private PaymentModeListener paymentModeListener;

    public PaymentModeSheet(Context context, float amount, List<PaymentMode> paymentModes) {
        super(context);
        setContentView(R.layout.str_shimmer_layout_animation_default);
        this.amount = amount;
        this.paymentModes = paymentModes;
    }

    private void initViews() {
        closeIcon = findViewById(R.id.repairRequestLabel);
        payButton = findViewById(R.id.payButton);
        paymentModesList = findViewById(R.id.payment_modes_list);
        adapter = new PaymentModeAdapter(getContext(), paymentModes, this);
        paymentModesList.setLayoutManager(new LinearLayoutManager(getContext()));
        paymentModesList.setAdapter(adapter);
        payButton.setText("Pay " + AmountFormatter.format(amount, true));
        // The debounced listeners stop rapid repeat taps from firing the action more than once.
        closeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The sheet is dismissed before the callback runs, so a listener that opens the
                // next step does so with the sheet already closing.
                dismiss();
                if (paymentModeListener != null && selectedMode != null) {
                    paymentModeListener.onPaymentModeSelected(selectedMode);
                }
            }
        });
    }

    /**
     * Called by the adapter. Each tap overwrites the previous one, so the last tap is the mode
     * that gets paid.
     */
    @Override
    public void onPaymentModeSelected(PaymentMode paymentMode) {
        this.selectedMode = paymentMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The listener is read only when pay is pressed, so it can be set before or after the sheet is
     * shown.
     */
    public void setPaymentModeListener(PaymentModeListener paymentModeListener) {
        this.paymentModeListener = paymentModeListener;
    }

    public interface DismissListener {
    }

    /**
     * Outer callback, separate from the adapter's interface that has the same method name. It
     * receives the mode only after pay is pressed.
     */
    public interface PaymentModeListener {
        void onPaymentModeSelected(PaymentMode paymentMode);
    }
}
