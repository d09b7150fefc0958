/*
 * Carries one TransactionDetails as the data of the reply; there is no setter, so nothing in this
 * class assigns it.
 */
package com.app.nobrokerhood.models;

/**
 * One payment with its invoices and receipt.
 */
public class TransactionDetailsResponse extends Response {

    private TransactionDetails data;

    public TransactionDetails getData() {
        return data;
    }
}
