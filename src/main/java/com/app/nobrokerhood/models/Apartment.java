package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * A flat of a society.
 */
public class Apartment implements Serializable {
    private String id;
    private String name;
    private String occupancyStatus;
    private String ownershipType;
    private String intercom;
    private String secondaryIntercom;
    private String ext;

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

    public String getOccupancyStatus() {
        return occupancyStatus;
    }

    public void setOccupancyStatus(String occupancyStatus) {
        this.occupancyStatus = occupancyStatus;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getSecondaryIntercom() {
        return secondaryIntercom;
    }

    public void setSecondaryIntercom(String secondaryIntercom) {
        this.secondaryIntercom = secondaryIntercom;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

}
