/*
 * Reply listing the society's facilities: sts and msg carry the result, and data holds the list,
 * which may be null. Only the items are Parcelable, so one facility at a time can be handed on.
 * Each item crosses a Parcel as one JSON string holding its Facility and schedules.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class FacilityListingResponse {
    private int sts;
    private String msg;
    private List<Data> data;

    public int getSts() {
        return sts;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    /** One facility of the society with its opening hours. */
    public static class Data implements Parcelable {
        private Facility facility;
        private List<FacilityOpsSchedule> operationSchedules;

        public Facility getFacility() {
            return facility;
        }

        public List<FacilityOpsSchedule> getOperationSchedules() {
            return operationSchedules;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                // Reads back the single JSON string written by writeToParcel. A fresh default Gson
                // on both sides keeps field names in step, and the nested Facility is parsed by
                // Gson rather than by its own CREATOR.
                return new Gson().fromJson(in.readString(), Data.class);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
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
}
