/*
 * Nests the started transaction and the UPI id under data, so callers go through getData() first;
 * it may be null, since nothing in this class assigns it.
 */
package com.app.nobrokerhood.models;

/**
 * A UPI payment started on the server: its transaction and the UPI id to pay to.
 */
public class UpiPaymentInitiateResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Transaction transaction;
        private String upiId;

        public Transaction getTransaction() {
            return transaction;
        }

        public String getUpiId() {
            return upiId;
        }
    }
}
