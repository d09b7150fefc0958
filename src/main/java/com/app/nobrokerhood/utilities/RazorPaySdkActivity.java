/*
 * Runs a payment checkout that needs an activity of its own and passes its result back to the
 * screen that asked for it. startPayment parks the listener in a static field and starts this
 * activity with the order id and order as extras. onCreate builds the checkout options from those
 * extras and opens the checkout. Whichever result callback runs first takes the parked listener,
 * clears the field, finishes the activity and forwards the result, so each listener hears at most
 * once. A second startPayment before a result replaces the stored listener.
 */
package com.app.nobrokerhood.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppLogger;

/**
 * Opens the Razorpay checkout for an order and hands its result to the screen that started it.
 * The result says only what the checkout reported; the caller asks the server whether the order
 * was paid.
 */
public class RazorPaySdkActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    public interface PaymentListener extends PaymentResultWithDataListener {
    }

    public interface PaymentCallback extends PaymentListener {
    }

    public interface PaymentResultListener extends PaymentListener {
    }

    /**
     * Static because a listener cannot travel in an Intent. startPayment sets it and the first
     * result callback clears it.
     */
    private static PaymentListener pendingListener;

    public static void startPayment(Activity activity, String orderId, RazorPayInitiateResponse.RazorPayOrder order,
                                    PaymentListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(activity, RazorPaySdkActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String orderId, RazorPayInitiateResponse.RazorPayOrder order,
                              PaymentListener listener) {
        startPayment(activity, orderId, order, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, which has saved state, does not open the checkout a second time
        // for the same launch.
        if (savedInstanceState != null) {
            return;
        }
        RazorPayInitiateResponse.RazorPayOrder order =
                (RazorPayInitiateResponse.RazorPayOrder) getIntent().getSerializableExtra("order");
        JSONObject options = new JSONObject();
        Checkout checkout = new Checkout();
        try {
            options.put("order_id", getIntent().getStringExtra("order_id"));
            // Without an order, only order_id is sent and no key id is set on the checkout.
            if (order != null) {
                checkout.setKeyID(order.getKey());
                options.put("amount", order.getAmount());
                options.put("currency", order.getCurrency());
            }
            checkout.open(this, options);
        } catch (JSONException | RuntimeException e) {
            AppLogger.e(e);
            // Setup failures take the same path as a checkout error, so the listener is still
            // called and the activity still finishes.
            onPaymentError(Checkout.INVALID_OPTIONS, e.getMessage(), null);
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId, PaymentData data) {
        // The field is read and cleared before finishing, so a later callback finds null and
        // reports nothing.
        PaymentListener listener = pendingListener;
        pendingListener = null;
        finish();
        if (listener != null) {
            listener.onPaymentSuccess(paymentId, data);
        }
    }

    @Override
    public void onPaymentError(int code, String message, PaymentData data) {
        PaymentListener listener = pendingListener;
        pendingListener = null;
        finish();
        if (listener != null) {
            listener.onPaymentError(code, message, data);
        }
    }
}
