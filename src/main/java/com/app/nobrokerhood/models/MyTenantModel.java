/*
 * Holds one tenant name and can be passed between Android components as a Parcel that carries just
 * that string.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyTenantModel implements Parcelable {

    private String tenantName;

    public MyTenantModel(String tenantName) {
        this.tenantName = tenantName;
    }

    /**
     * Reads the single string written by writeToParcel; a null name comes back as null.
     */
    protected MyTenantModel(Parcel in) {
        tenantName = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<MyTenantModel> CREATOR = new Creator<MyTenantModel>() {
        @Override
        public MyTenantModel createFromParcel(Parcel in) {
            return new MyTenantModel(in);
        }

        @Override
        public MyTenantModel[] newArray(int size) {
            return new MyTenantModel[size];
        }
    };

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantName);
    }
}
