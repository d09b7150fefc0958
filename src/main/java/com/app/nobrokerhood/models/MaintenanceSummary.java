/*
 * Payment-offer entry that carries a single total-dues figure, set at construction and changeable
 * afterwards.
 */
package com.app.nobrokerhood.models;

import listitems.PaymentOffer;

public class MaintenanceSummary implements PaymentOffer {

    private float totalDues;

    public MaintenanceSummary(float totalDues) {
        this.totalDues = totalDues;
    }

    public float getTotalDues() {
        return totalDues;
    }

    public void setTotalDues(float totalDues) {
        this.totalDues = totalDues;
    }
}
