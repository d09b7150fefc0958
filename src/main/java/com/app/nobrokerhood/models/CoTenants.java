package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * A family member or co-tenant of the user's flat.
 */
public class CoTenants implements Serializable {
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

    private transient android.net.Uri fileUri;
    public android.net.Uri getFileUri() {
        return fileUri;
    }
    public void setFileUri(android.net.Uri fileUri) {
        this.fileUri = fileUri;
    }
}
