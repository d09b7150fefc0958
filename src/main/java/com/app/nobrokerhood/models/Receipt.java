/*
 * Parcelable pair of a receipt id and a receipt number. writeToParcel writes the two strings in
 * order, and CREATOR rebuilds an instance through the protected Parcel constructor, which is the
 * only constructor the class declares.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The receipt of a successful payment.
 */
public class Receipt implements Parcelable {

    private String id;
    private String receiptNumber;

    /**
     * Reads id before receiptNumber, matching the order in writeToParcel.
     */
    protected Receipt(Parcel in) {
        id = in.readString();
        receiptNumber = in.readString();
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(receiptNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }
}
