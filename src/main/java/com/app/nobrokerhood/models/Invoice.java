/*
 * Models one invoice, which can sit in both payment-offer and line-item lists and can be passed
 * between Android components as a Parcel. It nests three parcelable types: ChargeSubType names a
 * charge's subtype, InvoiceCharge holds one charge with its amounts, and RebateData describes one
 * rebate option with a selection flag. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and each nested type keeps the same pairing between its own writer and
 * reader. Two invoices count as equal when their ids match, whatever their other fields hold.
 */
package com.app.nobrokerhood.models;

import listitems.LineItem;
import listitems.PaymentOffer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Invoice implements PaymentOffer, LineItem, Parcelable {

    private String id;
    private boolean status;
    private long createdOn;
    private String title;
    private String invoiceNumber;
    private float amount;
    private long dueDate;
    private String description;
    private String paymentStatus;
    private String debitType;
    private String invoiceStatus;
    private String generatedBy;
    /**
     * Selection flag, set to true by both constructors and carried through a Parcel.
     */
    private boolean isChecked;
    private Society society;
    private Apartment apartment;
    private List<InvoiceCharge> invoiceCharges;
    private List<RebateData> rebateDetailsList;
    private float totalAmount;
    private List<InvoiceLineItem> lineItems;
    private boolean rebateApplicable;

    /**
     * New invoices start selected; every other field keeps its Java default until a setter runs.
     */
    public Invoice() {
        isChecked = true;
    }

    /**
     * Compares ids only and calls equals on this object's id, so this invoice's id must be
     * non-null when it is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Invoice invoice = (Invoice) o;
        return id.equals(invoice.id);
    }

    /**
     * Agrees with equals by hashing id alone; Objects.hash accepts a null id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public float getAmount() {
        return amount;
    }

    public Apartment getApartment() {
        return apartment;
    }


    public long getCreatedOn() {
        return createdOn;
    }

    public String getDebitType() {
        return debitType;
    }

    public String getDescription() {
        return description;
    }

    public long getDueDate() {
        return dueDate;
    }

    public String getGeneratedBy() {
        return generatedBy;
    }

    public String getId() {
        return id;
    }

    public List<InvoiceCharge> getInvoiceCharges() {
        return invoiceCharges;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public Society getSociety() {
        return society;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Used by Android to rebuild invoices from a Parcel and to size arrays of them.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setApartment(Apartment apartment) {
        this.apartment = apartment;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDebitType(String debitType) {
        this.debitType = debitType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceCharges(List<InvoiceCharge> invoiceCharges) {
        this.invoiceCharges = invoiceCharges;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setSociety(Society society) {
        this.society = society;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    /**
     * The read order must match writeToParcel exactly. totalAmount, rebateDetailsList and
     * rebateApplicable are read after the line items.
     */
    protected Invoice(Parcel in) {
        isChecked = true;
        id = in.readString();
        status = in.readByte() != 0;
        createdOn = in.readLong();
        title = in.readString();
        invoiceNumber = in.readString();
        amount = in.readFloat();
        dueDate = in.readLong();
        description = in.readString();
        paymentStatus = in.readString();
        debitType = in.readString();
        invoiceStatus = in.readString();
        generatedBy = in.readString();
        // Replaces the default set above with the value that was written, so a deselected invoice
        // stays deselected after the round trip.
        isChecked = in.readByte() != 0;
        // readParcelable restores the concrete class recorded by writeParcelable and yields null
        // when null was written.
        society = in.readParcelable(Society.class.getClassLoader());
        apartment = in.readParcelable(Apartment.class.getClassLoader());
        // The lists are created before reading, so a list written as null comes back empty rather
        // than null.
        invoiceCharges = new ArrayList<>();
        in.readTypedList(invoiceCharges, InvoiceCharge.CREATOR);
        lineItems = new ArrayList<>();
        in.readTypedList(lineItems, InvoiceLineItem.CREATOR);
        totalAmount = in.readFloat();
        // Reads the layout that writeTypedList produced: a count that is -1 for a null list, then
        // for each entry an int that is 1 when the entry is present and 0 for null, followed by
        // that entry's fields.
        int rebateCount = in.readInt();
        // On -1 the field stays null, unlike the two lists above. Example: a written list [a,
        // null] arrives as 2, then 1 and a's five strings, then 0, and is rebuilt as [a, null].
        if (rebateCount >= 0) {
            rebateDetailsList = new ArrayList<>(rebateCount);
            for (int i = 0; i < rebateCount; i++) {
                // isSelected is not in the Parcel, so each rebuilt entry starts unselected.
                rebateDetailsList.add(in.readInt() != 0 ? new RebateData(in) : null);
            }
        }
        rebateApplicable = in.readByte() != 0;
    }


    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isRebateApplicable() {
        return rebateApplicable;
    }

    public void setRebateApplicable(boolean rebateApplicable) {
        this.rebateApplicable = rebateApplicable;
    }

    public List<RebateData> getRebateDetailsList() {
        return rebateDetailsList;
    }

    public void setRebateDetailsList(List<RebateData> rebateDetailsList) {
        this.rebateDetailsList = rebateDetailsList;
    }

    public List<InvoiceLineItem> getLineItems() {
        return lineItems;
    }

    public void setLineItems(List<InvoiceLineItem> lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * Names the subtype of a charge; its only constructor reads from a Parcel, and the single name
     * string is written and read back.
     */
    public static class ChargeSubType implements Parcelable {

        private String name;

        protected ChargeSubType(Parcel in) {
            name = in.readString();
        }

        public static final Creator<ChargeSubType> CREATOR = new Creator<ChargeSubType>() {
            @Override
            public ChargeSubType createFromParcel(Parcel in) {
                return new ChargeSubType(in);
            }

            @Override
            public ChargeSubType[] newArray(int size) {
                return new ChargeSubType[size];
            }
        };

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }
    }
    /**
     * One rebate option on an invoice. The five text fields are fixed at construction; only
     * isSelected can change afterwards, and it is not written to the Parcel.
     */
    public static class RebateData implements Parcelable {

        private final String rebateCyclePeriod;
        private final String rebateValidDate;
        private final String rebatePercent;
        private final String amountAfterRebate;
        private final String uiTextMessage;
        private boolean isSelected=false;

        /**
         * Invoice's Parcel constructor builds rebate entries by calling RebateData(Parcel)
         * directly, not through this creator.
         */
        public final Creator<RebateData> CREATOR = new Creator<RebateData>() {
            @Override
            public RebateData createFromParcel(Parcel in) {
                return new RebateData(in);
            }

            @Override
            public RebateData[] newArray(int size) {
                return new RebateData[size];
            }
        };

        public RebateData(String rebateCyclePeriod, String rebateValidDate, String rebatePercent, String amountAfterRebate, String uiTextMessage) {
            this.rebateCyclePeriod = rebateCyclePeriod;
            this.rebateValidDate = rebateValidDate;
            this.rebatePercent = rebatePercent;
            this.amountAfterRebate = amountAfterRebate;
            this.uiTextMessage = uiTextMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAmountAfterRebate() {
            return amountAfterRebate;
        }

        public String getRebateCyclePeriod() {
            return rebateCyclePeriod;
        }

        public String getRebatePercent() {
            return rebatePercent;
        }

        public String getRebateValidDate() {
            return rebateValidDate;
        }

        public String getUiTextMessage() {
            return uiTextMessage;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Writes the five strings in the order the Parcel constructor below reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rebateCyclePeriod);
            dest.writeString(rebateValidDate);
            dest.writeString(rebatePercent);
            dest.writeString(amountAfterRebate);
            dest.writeString(uiTextMessage);
        }

        /**
         * Reads the strings back in the order writeToParcel wrote them; isSelected keeps its
         * default of false.
         */
        public RebateData(Parcel in) {
            rebateCyclePeriod = in.readString();
            rebateValidDate = in.readString();
            rebatePercent = in.readString();
            amountAfterRebate = in.readString();
            uiTextMessage = in.readString();
        }
    }

    /**
     * One charge on an invoice, fixed once read; its only constructor reads from a Parcel.
     */
    public static class InvoiceCharge implements Parcelable {

        private final String id;
        private final boolean status;
        private final ChargeSubType chargeSubType;
        private final float fixedAmount;
        private final String description;
        private final float invoiceChargeAmount;

        /**
         * Field order must match writeToParcel below; status travels as a byte where nonzero means
         * true.
         */
        protected InvoiceCharge(Parcel in) {
            id = in.readString();
            status = in.readByte() != 0;
            chargeSubType = in.readParcelable(ChargeSubType.class.getClassLoader());
            fixedAmount = in.readFloat();
            description = in.readString();
            invoiceChargeAmount = in.readFloat();
        }

        public static final Creator<InvoiceCharge> CREATOR = new Creator<InvoiceCharge>() {
            @Override
            public InvoiceCharge createFromParcel(Parcel in) {
                return new InvoiceCharge(in);
            }

            @Override
            public InvoiceCharge[] newArray(int size) {
                return new InvoiceCharge[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeByte((byte) (status ? 1 : 0));
            dest.writeParcelable(chargeSubType, flags);
            dest.writeFloat(fixedAmount);
            dest.writeString(description);
            dest.writeFloat(invoiceChargeAmount);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract the Parcel constructor follows, so a field added or moved
     * here must be added or moved there too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeLong(createdOn);
        dest.writeString(title);
        dest.writeString(invoiceNumber);
        dest.writeFloat(amount);
        dest.writeLong(dueDate);
        dest.writeString(description);
        dest.writeString(paymentStatus);
        dest.writeString(debitType);
        dest.writeString(invoiceStatus);
        dest.writeString(generatedBy);
        // isChecked is saved, so the selection survives being parceled.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeParcelable(society, flags);
        dest.writeParcelable(apartment, flags);
        dest.writeTypedList(invoiceCharges);
        dest.writeTypedList(lineItems);
        dest.writeFloat(totalAmount);
        // Written with writeTypedList, whose count and per-entry presence flags the Parcel
        // constructor reads by hand.
        dest.writeTypedList(rebateDetailsList);
        dest.writeByte((byte) (rebateApplicable ? 1 : 0));
    }
}
