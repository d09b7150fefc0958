/*
 * Line-item entry holding an invoice number, a description and an amount, which can also be passed
 * between Android components as a Parcel.
 */
package com.app.nobrokerhood.models;

import listitems.LineItem;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceLineItem implements Parcelable, LineItem {

    private String invoiceNumber;
    private String description;
    private float amount;

    /**
     * This is the only constructor, so instances are built from a Parcel and then changed through
     * setters. Fields are read in the order writeToParcel writes them.
     */
    protected InvoiceLineItem(Parcel in) {
        invoiceNumber = in.readString();
        description = in.readString();
        amount = in.readFloat();
    }

    /**
     * Used by Android to rebuild line items from a Parcel and to allocate arrays of them.
     */
    public static final Creator<InvoiceLineItem> CREATOR = new Creator<InvoiceLineItem>() {
        @Override
        public InvoiceLineItem createFromParcel(Parcel in) {
            return new InvoiceLineItem(in);
        }

        @Override
        public InvoiceLineItem[] newArray(int size) {
            return new InvoiceLineItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor above, since Parcel values carry
        // no names and are matched by position only.
        dest.writeString(invoiceNumber);
        dest.writeString(description);
        dest.writeFloat(amount);
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
