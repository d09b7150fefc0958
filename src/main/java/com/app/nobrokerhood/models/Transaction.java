/*
 * Holds one of a flat's payments together with its status, apartment and society, readable only
 * through getters and passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel walk the same ten fields in the same order, with the two booleans as single bytes
 * and the nested objects as parcelables. PaymentStatus follows the same pattern for its two
 * strings. PaymentMode is a plain holder and is not parcelable.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment of a flat: its amount, dates (epoch milliseconds as text) and status.
 */
public class Transaction implements Parcelable {

    private String id;
    private String transactionNumber;
    /**
     * Primitive float that defaults to 0; the parcel uses writeFloat and readFloat so the value's
     * type matches on both sides.
     */
    private float amount;
    private String transactionDate;
    private String approvalDate;
    private boolean onlinePayment;
    private boolean canViewReceipt;
    private PaymentStatus paymentStatus;
    private Apartment apartment;
    private Society society;

    /**
     * The only constructor, and protected, so code outside the package or its subclasses gets a
     * Transaction through CREATOR.
     */
    protected Transaction(Parcel in) {
        id = in.readString();
        transactionNumber = in.readString();
        amount = in.readFloat();
        transactionDate = in.readString();
        approvalDate = in.readString();
        // Any byte other than 0 means true, mirroring the 1 or 0 that writeToParcel writes.
        onlinePayment = in.readByte() != 0;
        canViewReceipt = in.readByte() != 0;
        // Each nested object is read with its own class's loader; a null written by
        // writeParcelable comes back as null.
        paymentStatus = in.readParcelable(PaymentStatus.class.getClassLoader());
        apartment = in.readParcelable(Apartment.class.getClassLoader());
        society = in.readParcelable(Society.class.getClassLoader());
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor: id, number, amount, the two dates, the two
        // flags, then status, apartment and society; a mismatch shifts every later field.
        dest.writeString(id);
        dest.writeString(transactionNumber);
        dest.writeFloat(amount);
        dest.writeString(transactionDate);
        dest.writeString(approvalDate);
        dest.writeByte((byte) (onlinePayment ? 1 : 0));
        dest.writeByte((byte) (canViewReceipt ? 1 : 0));
        // writeParcelable records each object's class name before its contents, so readParcelable
        // can find the right CREATOR.
        dest.writeParcelable(paymentStatus, flags);
        dest.writeParcelable(apartment, flags);
        dest.writeParcelable(society, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public float getAmount() {
        return amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public boolean isOnlinePayment() {
        return onlinePayment;
    }

    public boolean isCanViewReceipt() {
        return canViewReceipt;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public Apartment getApartment() {
        return apartment;
    }

    public Society getSociety() {
        return society;
    }

    /**
     * A status as shown (value, e.g. "Paid") and as the server names it (enumValue, e.g. "SUCCESS").
     */
    public static class PaymentStatus implements Parcelable {
        private String value;
        private String enumValue;

        /**
         * Reads value and then enumValue, the order writeToParcel uses.
         */
        protected PaymentStatus(Parcel in) {
            value = in.readString();
            enumValue = in.readString();
        }

        public static final Creator<PaymentStatus> CREATOR = new Creator<PaymentStatus>() {
            @Override
            public PaymentStatus createFromParcel(Parcel in) {
                return new PaymentStatus(in);
            }

            @Override
            public PaymentStatus[] newArray(int size) {
                return new PaymentStatus[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(enumValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getValue() {
            return value;
        }

        public String getEnumValue() {
            return enumValue;
        }
    }

    /**
     * A way of paying outside the app (cash, cheque, bank transfer...).
     */
    public static class PaymentMode {
        /**
         * PaymentMode is not Parcelable, so unlike the other types here it cannot go into a Parcel
         * as one; name and value have getters only.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
