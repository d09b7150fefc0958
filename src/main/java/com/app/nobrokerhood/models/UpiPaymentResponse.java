/*
 * Uses the same TransactionDetails as TransactionDetailsResponse, so both replies expose the same
 * payment fields under data.
 */
package com.app.nobrokerhood.models;

/**
 * The payment as the server recorded it after the UPI app's result was sent.
 */
public class UpiPaymentResponse extends Response {

    private TransactionDetails data;

    public TransactionDetails getData() {
        return data;
    }
}
