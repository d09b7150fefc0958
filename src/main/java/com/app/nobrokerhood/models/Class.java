/*
 * Describes a class run in a facility and moves it between components as a Parcelable by turning
 * the whole object into one JSON string with Gson. writeToParcel writes that single string and
 * CREATOR reads a single string back and parses it into this type. Every non-static, non-transient
 * field, nested Facility and ClassAdditionalConfig included, makes the trip. Fields have only
 * getters, and in this file only that parse fills them.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.ClassAdditionalConfig;
import com.google.gson.Gson;
import java.util.List;

/**
 * Inside this package the simple name Class means this model, not java.lang.Class, so Class.class
 * below is this model's class literal.
 */
public class Class implements Parcelable {
    private String id;
    private String name;
    private String photo;
    private String info;
    private String rules;
    private String daysList;
    private String unitName;
    private long startDate;
    private long endDate;
    private List<String> instructors;
    private Facility facility;
    private boolean subscribed;
    private boolean paymentRequired;
    private ClassAdditionalConfig classAdditionalConfig;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getInfo() {
        return info;
    }

    public String getRules() {
        return rules;
    }

    public String getDaysList() {
        return daysList;
    }

    public String getUnitName() {
        return unitName;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public List<String> getInstructors() {
        return instructors;
    }

    public Facility getFacility() {
        return facility;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isPaymentRequired() {
        return paymentRequired;
    }

    public ClassAdditionalConfig getClassAdditionalConfig() {
        return classAdditionalConfig;
    }

    public static final Creator<Class> CREATOR = new Creator<Class>() {
        @Override
        public Class createFromParcel(Parcel in) {
            // Builds a new Gson on each call. Text that is not valid JSON for this type makes
            // fromJson throw, and a null string gives a null Class.
            return new Gson().fromJson(in.readString(), Class.class);
        }

        @Override
        public Class[] newArray(int size) {
            return new Class[size];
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
