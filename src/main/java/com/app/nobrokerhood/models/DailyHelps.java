/*
 * Holds one daily helper as a list row and moves between components as a Parcelable. The parcel
 * constructor reads the thirteen fields in exactly the order writeToParcel writes them. It mixes
 * four mechanisms: Java serialization for person and attributes, nested Parcelables for rating and
 * attendance, typed lists for attendances, apartments and gatePass, and plain values for the rest.
 * A field added to one side must be added at the same spot on the other, or every later read comes
 * out misaligned.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A daily helper (or a visitor handled like one): the person and what kind of helper they are,
 * the flats they work in, their ratings and today's visits.
 */
public class DailyHelps implements Parcelable {
    private String id;
    private Person person;
    private Attributes attributes;
    private Rating rating;
    private ArrayList<Attendance> attendances;
    private Attendance attendance;
    private ArrayList<HelpApartmentModel> apartments;
    private ArrayList<GatePass> gatePass;
    private int viewType;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean visitorWearMask;
    private String visitorTemperature;
    private String visitorHealthValue;
    private boolean currentlyInSociety;

    public DailyHelps() {
    }

    protected DailyHelps(Parcel in) {
        id = in.readString();
        // readSerializable returns Object, so these casts rely on writeToParcel having written a
        // Person and an Attributes. writeSerializable only accepts Serializable, so both types
        // must implement it.
        person = (Person) in.readSerializable();
        attributes = (Attributes) in.readSerializable();
        rating = in.readParcelable(Rating.class.getClassLoader());
        // createTypedArrayList gives null when writeTypedList was given null, so attendances,
        // apartments and gatePass can each be null after the trip.
        attendances = in.createTypedArrayList(Attendance.CREATOR);
        attendance = in.readParcelable(Attendance.class.getClassLoader());
        apartments = in.createTypedArrayList(HelpApartmentModel.CREATOR);
        gatePass = in.createTypedArrayList(GatePass.CREATOR);
        viewType = in.readInt();
        // writeValue tags the value with its type, which lets a null Boolean come back as null
        // instead of false.
        visitorWearMask = (Boolean) in.readValue(Boolean.class.getClassLoader());
        visitorTemperature = in.readString();
        visitorHealthValue = in.readString();
        // Stored as an int: writeToParcel writes 1 for true and 0 for false, and only 1 reads back
        // as true.
        currentlyInSociety = in.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public ArrayList<Attendance> getAttendances() {
        return attendances;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    /**
     * Returns the stored ArrayList itself, typed as a List, so changes made through it change this
     * helper.
     */
    public List<HelpApartmentModel> getApartments() {
        return apartments;
    }

    public List<GatePass> getGatePass() {
        return gatePass;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Boolean getVisitorWearMask() {
        return visitorWearMask;
    }

    public String getVisitorTemperature() {
        return visitorTemperature;
    }

    public String getVisitorHealthValue() {
        return visitorHealthValue;
    }

    public boolean isCurrentlyInSociety() {
        return currentlyInSociety;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeSerializable(person);
        dest.writeSerializable(attributes);
        dest.writeParcelable(rating, flags);
        dest.writeTypedList(attendances);
        dest.writeParcelable(attendance, flags);
        dest.writeTypedList(apartments);
        dest.writeTypedList(gatePass);
        dest.writeInt(viewType);
        dest.writeValue(visitorWearMask);
        dest.writeString(visitorTemperature);
        dest.writeString(visitorHealthValue);
        dest.writeInt(currentlyInSociety ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailyHelps> CREATOR = new Creator<DailyHelps>() {
        @Override
        public DailyHelps createFromParcel(Parcel in) {
            return new DailyHelps(in);
        }

        @Override
        public DailyHelps[] newArray(int size) {
            return new DailyHelps[size];
        }
    };
}
