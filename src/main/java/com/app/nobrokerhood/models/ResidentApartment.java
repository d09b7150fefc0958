/*
 * Parcelable bundle of one flat's Apartment, Society and Area, plus state, type, view type, a
 * selection flag and family details. writeToParcel and the Parcel constructor handle all eight
 * fields in the same order. The three model objects are nested as parcelables and the family
 * details as a Serializable, and CREATOR connects the two methods.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's flats: the apartment, its society and area, and the user's standing there.
 */
public class ResidentApartment implements Parcelable {
    private Apartment apartment;
    private Society society;
    /**
     * Fully qualified because this Area type comes from another package. getArea, setArea and the
     * parcel reader all use the same type.
     */
    private com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area area;
    private String state;
    private String type;
    private int viewType;
    private boolean selected;
    /**
     * Has a getter but no setter. The Parcel constructor is the only place here that assigns it.
     */
    private FamilyDetails familyDetails;

    public FamilyDetails getFamilyDetails() {
        return familyDetails;
    }

    public Apartment getApartment() {
        return apartment;
    }

    public void setApartment(Apartment apartment) {
        this.apartment = apartment;
    }

    public Society getSociety() {
        return society;
    }

    public void setSociety(Society society) {
        this.society = society;
    }

    public com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area getArea() {
        return area;
    }

    public void setArea(com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area area) {
        this.area = area;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ResidentApartment() {
    }

    protected ResidentApartment(Parcel in) {
        // Each nested parcelable is read with its own class's loader so its CREATOR can be found.
        // A null written by writeParcelable reads back as null.
        apartment = in.readParcelable(Apartment.class.getClassLoader());
        society = in.readParcelable(Society.class.getClassLoader());
        area = in.readParcelable(com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area.class.getClassLoader());
        state = in.readString();
        type = in.readString();
        viewType = in.readInt();
        // A boolean travels as a byte. True is written as 1 and read back as true because 1 != 0,
        // and false round-trips as 0.
        selected = in.readByte() != 0;
        // Read last because writeToParcel writes it last. The cast expects the stream to hold a
        // FamilyDetails.
        familyDetails = (FamilyDetails) in.readSerializable();
    }

    public static final Creator<ResidentApartment> CREATOR = new Creator<ResidentApartment>() {
        @Override
        public ResidentApartment createFromParcel(Parcel in) {
            return new ResidentApartment(in);
        }

        @Override
        public ResidentApartment[] newArray(int size) {
            return new ResidentApartment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor. Adding a field to one method
        // and not the other shifts every later read.
        dest.writeParcelable(apartment, flags);
        dest.writeParcelable(society, flags);
        dest.writeParcelable(area, flags);
        dest.writeString(state);
        dest.writeString(type);
        dest.writeInt(viewType);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeSerializable(familyDetails);
    }
}
