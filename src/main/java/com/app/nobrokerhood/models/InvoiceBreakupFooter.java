/*
 * Line-item entry that carries one invoice amount, given at construction and changeable through a
 * setter.
 */
package com.app.nobrokerhood.models;

import listitems.LineItem;

public class InvoiceBreakupFooter implements LineItem {

    private float invoiceAmount;

    public InvoiceBreakupFooter(float invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public float getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(float invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
