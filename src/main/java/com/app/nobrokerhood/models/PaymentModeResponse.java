/*
 * Extends the common sts/msg reply with a Data block. Its list reuses Transaction.PaymentMode, not
 * the gateway PaymentMode from PaymentGatewayListResponse.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The ways a payment made outside the app can be reported (cash, cheque, transfer...).
 */
public class PaymentModeResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Transaction.PaymentMode> paymentMode;

        public List<Transaction.PaymentMode> getPaymentMode() {
            return paymentMode;
        }
    }
}
