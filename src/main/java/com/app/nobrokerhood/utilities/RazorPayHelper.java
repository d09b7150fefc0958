/*
 * Opens a payment checkout from a JSON options string. The string is parsed twice: once with
 * org.json to read order_id, and once with Gson into a RazorPayOrder. Both results then go to
 * RazorPaySdkActivity.startPayment. Malformed JSON never reaches the checkout; it is logged and
 * reported to the listener as an invalid-options error.
 */
package com.app.nobrokerhood.utilities;

import android.app.Activity;

import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.razorpay.Checkout;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppLogger;

/**
 * Opens the Razorpay checkout for the options a web page gives (key, amount, currency, order_id).
 */
public final class RazorPayHelper {

    public interface PaymentResultListener extends RazorPaySdkActivity.PaymentListener {
    }

    private RazorPayHelper() {
    }

    public static void startPayment(Activity activity, String options, PaymentResultListener listener) {
        try {
            // optString does not throw when order_id is absent, so only text that is not a JSON
            // object fails at this step.
            String orderId = new JSONObject(options).optString("order_id");
            RazorPayInitiateResponse.RazorPayOrder order =
                    new Gson().fromJson(options, RazorPayInitiateResponse.RazorPayOrder.class);
            RazorPaySdkActivity.startPayment(activity, orderId, order, listener);
        } catch (JSONException | JsonSyntaxException e) {
            AppLogger.e(e);
            // No checkout ran, so there is no PaymentData to pass; the listener gets the parser's
            // message.
            listener.onPaymentError(Checkout.INVALID_OPTIONS, e.getMessage(), null);
        }
    }
}
