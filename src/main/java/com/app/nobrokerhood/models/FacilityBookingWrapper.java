/*
 * Bundles a booking with its facility, unit, class, opening schedules and display flags, so that
 * one object feeds a bookings-list row. Implementing FacilityBookingView lets it share that list
 * with header items. Server replies fill it through Gson, transform builds it from a class
 * booking, and Parcel transfer goes through a single JSON string. Only additionalState and the
 * timer can be changed afterwards.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;
import app.util2.MyTimer;
import com.google.gson.Gson;
import java.util.List;

public class FacilityBookingWrapper implements FacilityBookingView, Parcelable {
    private FacilityBooking booking;
    private Facility facility;
    private UnitDetail unitDetails;
    private Class classs;
    private List<FacilityOpsSchedule> operationSchedules;
    private boolean shouldInvokeApproval;
    private boolean shouldShowBookingStatus;
    private boolean pastBooking;
    private String additionalState;
    /** The countdown of a pending approval, kept only while the list shows it. */
    private transient MyTimer myTimer;

    public FacilityBooking getBooking() {
        return booking;
    }

    public Facility getFacility() {
        return facility;
    }

    public UnitDetail getUnitDetails() {
        return unitDetails;
    }

    public Class getClasss() {
        return classs;
    }

    public List<FacilityOpsSchedule> getOperationSchedules() {
        return operationSchedules;
    }

    public boolean getShouldInvokeApproval() {
        return shouldInvokeApproval;
    }

    public boolean getShouldShowBookingStatus() {
        return shouldShowBookingStatus;
    }

    public boolean isPastBooking() {
        return pastBooking;
    }

    public String getAdditionalState() {
        return additionalState;
    }

    public void setAdditionalState(String additionalState) {
        this.additionalState = additionalState;
    }

    /**
     * Because myTimer is transient, Gson skips it. writeToParcel leaves it out, and
     * createFromParcel returns an object whose timer is null, so a countdown must be set again
     * after the wrapper crosses a Parcel.
     */
    public MyTimer getMyTimer() {
        return myTimer;
    }

    public void setMyTimer(MyTimer myTimer) {
        this.myTimer = myTimer;
    }

    /** The booking of a class subscription in the form the booking rows show; null for no item. */
    public static FacilityBookingWrapper transform(ClassBookingWrapper item) {
        if (item == null) {
            return null;
        }
        // Only booking, facility and classs are copied. Schedules, unit details, additionalState
        // and the three flags keep their defaults of null and false.
        FacilityBookingWrapper wrapper = new FacilityBookingWrapper();
        wrapper.booking = item.getBooking();
        wrapper.facility = item.getFacility();
        // A class booking without class details leaves classs null rather than making the call
        // fail.
        if (item.getClassDetails() != null) {
            wrapper.classs = item.getClassDetails().getClassData();
        }
        return wrapper;
    }

    public static final Creator<FacilityBookingWrapper> CREATOR = new Creator<FacilityBookingWrapper>() {
        @Override
        public FacilityBookingWrapper createFromParcel(Parcel in) {
            // Parses the one string that writeToParcel wrote; the nested booking, facility and
            // schedules are rebuilt from the same JSON.
            return new Gson().fromJson(in.readString(), FacilityBookingWrapper.class);
        }

        @Override
        public FacilityBookingWrapper[] newArray(int size) {
            return new FacilityBookingWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object travels as its JSON, the form the server sends it in. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
