/*
 * Wraps the payment reply: the parent Response supplies the common reply fields, and data holds
 * the payment's id and amount.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to starting or updating a payment to a daily help.
 */
public class ServicePaymentResponse extends Response {
    private ServicePaymentResponseData data;

    public ServicePaymentResponseData getData() {
        return data;
    }

    public void setData(ServicePaymentResponseData data) {
        this.data = data;
    }

}
