/*
 * One amenity booking as the server reports it: who booked, its payment and booking states, dates
 * and times, units, amount, members and invoice. All fields are read-only here and are filled when
 * a FacilityBookingWrapper is parsed from JSON. The booking has no Parcel code of its own and
 * crosses a Parcel only inside that wrapper's JSON string.
 */
package com.app.nobrokerhood.models;

import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.AdditionalUser;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Party;
import java.util.List;

public class FacilityBooking {
    private String id;
    private String billId;
    private Party party;
    private String paymentStatus;
    private String bookingStatus;
    /**
     * The three timestamps are longs that stay 0 when absent.
     */
    private long date;
    private long endDate;
    private long createdOn;
    /**
     * Each time appears twice: as fromTime and toTime, and as the separate ...String forms. Both
     * are kept as received, and neither is derived from the other.
     */
    private String fromTime;
    private String toTime;
    private String fromTimeString;
    private String toTimeString;
    private int unit;
    /**
     * Amount and user count are text, so callers must parse them; unit is an int that stays 0 when
     * absent.
     */
    private String amount;
    private String totalUserCount;
    private List<AdditionalUser> additionalUsers;
    private Invoice invoice;
    private String rejectNote;
    private String payWithinWarning;
    private String bookingMembersLabel;

    public String getId() {
        return id;
    }

    public String getBillId() {
        return billId;
    }

    public Party getParty() {
        return party;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public long getDate() {
        return date;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getFromTimeString() {
        return fromTimeString;
    }

    public String getToTimeString() {
        return toTimeString;
    }

    public int getUnit() {
        return unit;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotalUserCount() {
        return totalUserCount;
    }

    public List<AdditionalUser> getAdditionalUsers() {
        return additionalUsers;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public String getRejectNote() {
        return rejectNote;
    }

    public String getPayWithinWarning() {
        return payWithinWarning;
    }

    public String getBookingMembersLabel() {
        return bookingMembersLabel;
    }
}
