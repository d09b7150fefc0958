/*
 * Holds a society's id, name, type, default country code, location, city, country and currency
 * symbol, with getters and setters. It passes between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because a
 * Parcel is read back strictly by position.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A society (gated community) and its settings.
 */
public class Society implements Parcelable {
    private String id;
    private String name;
    private String societyType;
    private String defaultCountryCode;
    /**
     * Boxed Double, so a missing location can stay null where a primitive would default to 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String cityId;
    private String country;
    private String currencySymbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSocietyType() {
        return societyType;
    }

    public void setSocietyType(String societyType) {
        this.societyType = societyType;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Empty constructor for building a society through the setters; every field starts null.
     */
    public Society() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * silently shifts values into the wrong fields.
     */
    protected Society(Parcel in) {
        id = in.readString();
        name = in.readString();
        societyType = in.readString();
        defaultCountryCode = in.readString();
        // readValue pairs with writeValue, which writes a type tag first, so a null Double
        // survives the trip; readDouble and writeDouble would need unboxing, which throws on null.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        cityId = in.readString();
        country = in.readString();
        currencySymbol = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a Society from a Parcel, and newArray to size
     * arrays of them.
     */
    public static final Creator<Society> CREATOR = new Creator<Society>() {
        @Override
        public Society createFromParcel(Parcel in) {
            return new Society(in);
        }

        @Override
        public Society[] newArray(int size) {
            return new Society[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(societyType);
        dest.writeString(defaultCountryCode);
        // Latitude and longitude go through writeValue so that a null value still round-trips,
        // matching the readValue calls above.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(cityId);
        dest.writeString(country);
        dest.writeString(currencySymbol);
    }
}
