/*
 * Extends the common sts/msg reply with a TransactionDetails payload, which is null when no data
 * was filled in.
 */
package com.app.nobrokerhood.models;

/**
 * The payment as the server recorded it after the gateway's result was sent.
 */
public class PaymentSuccessResponse extends Response {

    private TransactionDetails data;

    public TransactionDetails getData() {
        return data;
    }
}
