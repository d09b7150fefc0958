/*
 * Groups a Transaction with the invoices it settled, its receipt, recharge details and
 * advance-payment fields, and carries all of it through a Parcel. The Parcel constructor reads
 * back what writeToParcel wrote, field by field in the same order. The two methods must therefore
 * change together.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A payment with the invoices it paid, its receipt, and the recharge it bought when it was a meter
 * recharge.
 */
public class TransactionDetails implements Parcelable {

    private Transaction transaction;
    private List<Invoice> invoices;
    private Receipt receipt;
    private RechargeDetails recharge;
    private AdvancePayment advancePayment;
    private String advanceAmountPaid;
    private boolean transactionForAdvancePayment;

    /**
     * Empty constructor for building details through the setters; object fields start null and the
     * flag starts false.
     */
    public TransactionDetails() {
    }

    protected TransactionDetails(Parcel in) {
        transaction = in.readParcelable(Transaction.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList: a null list was written as -1 and comes
        // back as null, and each element is rebuilt through Invoice.CREATOR.
        invoices = in.createTypedArrayList(Invoice.CREATOR);
        receipt = in.readParcelable(Receipt.class.getClassLoader());
        recharge = in.readParcelable(RechargeDetails.class.getClassLoader());
        advancePayment = in.readByte() != 0 ? new AdvancePayment() : null;
        advanceAmountPaid = in.readString();
        // Any non-zero byte means true, matching the 1 or 0 that writeToParcel writes.
        transactionForAdvancePayment = in.readByte() != 0;
    }

    public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
        @Override
        public TransactionDetails createFromParcel(Parcel in) {
            return new TransactionDetails(in);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the reads in the Parcel constructor, or every later field
        // shifts.
        dest.writeParcelable(transaction, flags);
        // writeTypedList writes the size and then each Invoice without its class name, which is
        // why the reader must name Invoice.CREATOR itself.
        dest.writeTypedList(invoices);
        dest.writeParcelable(receipt, flags);
        dest.writeParcelable(recharge, flags);
        dest.writeByte((byte) (advancePayment != null ? 1 : 0));
        dest.writeString(advanceAmountPaid);
        dest.writeByte((byte) (transactionForAdvancePayment ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    public RechargeDetails getRecharge() {
        return recharge;
    }

    /**
     * recharge and advancePayment have getters but no setters, so they are filled only by the
     * Parcel constructor or by direct field access.
     */
    public AdvancePayment getAdvancePayment() {
        return advancePayment;
    }

    public String getAdvanceAmountPaid() {
        return advanceAmountPaid;
    }

    public void setAdvanceAmountPaid(String advanceAmountPaid) {
        this.advanceAmountPaid = advanceAmountPaid;
    }

    public boolean isTransactionForAdvancePayment() {
        return transactionForAdvancePayment;
    }

    public void setTransactionForAdvancePayment(boolean transactionForAdvancePayment) {
        this.transactionForAdvancePayment = transactionForAdvancePayment;
    }
}
