/*
 * Plain holder for a payment's id and amount, both kept as text and null until set, so the amount
 * must be parsed before any arithmetic.
 */
package com.app.nobrokerhood.models;

/**
 * A payment to a daily help: its transaction id and amount.
 */
public class ServicePaymentResponseData {
    private String id;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
