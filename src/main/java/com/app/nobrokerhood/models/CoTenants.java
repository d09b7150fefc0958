/*
 * Holds a family member's details with a setter for every field and can travel either as a Parcel
 * or through Java serialization. The parcel constructor reads the six strings, then viewType, then
 * fileUri, in exactly the order writeToParcel writes them. A change on one side must be mirrored
 * on the other, or every later read picks up the wrong value. Java serialization needs every
 * non-transient field to be serializable, which these strings and the int are.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A family member or co-tenant of the user's flat.
 */
public class CoTenants implements Serializable, Parcelable {
    private String id;
    private String name;
    private String phone;
    private String countryCode;
    private String photo;
    private String code;
    private int viewType;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * transient keeps the Uri out of Java serialization, since android.net.Uri is not
     * Serializable. writeToParcel still writes it, so the Uri survives being parcelled but is null
     * in a deserialized copy.
     */
    private transient android.net.Uri fileUri;
    public android.net.Uri getFileUri() {
        return fileUri;
    }
    public void setFileUri(android.net.Uri fileUri) {
        this.fileUri = fileUri;
    }

    public CoTenants() {
    }

    protected CoTenants(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        countryCode = in.readString();
        photo = in.readString();
        code = in.readString();
        viewType = in.readInt();
        // Reads the Uri with its own class loader. A null written by writeParcelable comes back as
        // null, so a member with no picked file keeps a null fileUri.
        fileUri = in.readParcelable(android.net.Uri.class.getClassLoader());
    }

    public static final Creator<CoTenants> CREATOR = new Creator<CoTenants>() {
        @Override
        public CoTenants createFromParcel(Parcel in) {
            return new CoTenants(in);
        }

        @Override
        public CoTenants[] newArray(int size) {
            return new CoTenants[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(countryCode);
        dest.writeString(photo);
        dest.writeString(code);
        dest.writeInt(viewType);
        dest.writeParcelable(fileUri, flags);
    }
}
