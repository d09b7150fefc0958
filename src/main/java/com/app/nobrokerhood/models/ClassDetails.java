/*
 * Carries a class together with its day-by-day schedules and instructors. It parcels itself the
 * same way Class does, as one Gson JSON string. The nested classData goes inside that JSON rather
 * than through Class's own writeToParcel.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.Instructor;
import com.google.gson.Gson;
import java.util.List;

public class ClassDetails implements Parcelable {
    private Class classData;
    private List<ClassTimeScheduleWrapper> timeSchedules;
    private List<Instructor> instructors;
    private boolean invokeDetailsPage;

    public Class getClassData() {
        return classData;
    }

    public List<ClassTimeScheduleWrapper> getTimeSchedules() {
        return timeSchedules;
    }

    public List<Instructor> getInstructors() {
        return instructors;
    }

    public boolean isInvokeDetailsPage() {
        return invokeDetailsPage;
    }

    /**
     * This is the only setter. Because invokeDetailsPage is an ordinary field, Gson includes it in
     * the parcelled JSON, so the value set here survives being passed to another component.
     */
    public void setInvokeDetailsPage(boolean invokeDetailsPage) {
        this.invokeDetailsPage = invokeDetailsPage;
    }

    public static final Creator<ClassDetails> CREATOR = new Creator<ClassDetails>() {
        @Override
        public ClassDetails createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ClassDetails.class);
        }

        @Override
        public ClassDetails[] newArray(int size) {
            return new ClassDetails[size];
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
