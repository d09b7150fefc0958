/*
 * A bean for one approval request, with a getter and setter for each field. It is Serializable so
 * it can travel in an Intent or Bundle. No serialVersionUID is declared, so Java derives one from
 * the class shape, and any field change stops earlier serialized copies from reading back. Every
 * list stored here must itself be serializable for that to work.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;
import java.util.List;

/**
 * A staff approval request as the details screen shows it.
 */
public class ApprovalDetails implements Serializable {
    private String id;
    private String icon;
    private String name;
    private String type;
    private String typeUI;
    private String phoneNumber;
    /**
     * A boxed Long, so an absent date stays null; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long requestedDate;
    private String permanentAddress;
    /**
     * Lists are stored and returned as given, not copied, so callers share them and can change
     * them.
     */
    private List<String> attachedPicList;
    private String code;
    /**
     * Holds a list of names, and getApartmentName returns the whole list.
     */
    private List<String> apartmentName;
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeUI() {
        return typeUI;
    }

    public void setTypeUI(String typeUI) {
        this.typeUI = typeUI;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Long getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(Long requestedDate) {
        this.requestedDate = requestedDate;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public List<String> getAttachedPicList() {
        return attachedPicList;
    }

    public void setAttachedPicList(List<String> attachedPicList) {
        this.attachedPicList = attachedPicList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(List<String> apartmentName) {
        this.apartmentName = apartmentName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
