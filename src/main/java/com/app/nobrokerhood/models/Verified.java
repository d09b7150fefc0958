/*
 * Reports how another party settled a visit, named by visitId. Only notificationStatus has a
 * setter, so the app can change the status in place while the approver and collection fields stay
 * as received.
 */
package com.app.nobrokerhood.models;

/**
 * The outcome of a visit someone else acted on: the status, who acted (resident or security) and,
 * for a parcel, whether it was collected at the gate.
 */
public class Verified {
    private String visitId;
    private String notificationStatus;
    private String approverType;
    private String approverName;
    /**
     * Boolean wrapper, so it is null when no collection status was given; check for null before
     * unboxing.
     */
    private Boolean collectionStatus;

    public String getVisitId() {
        return visitId;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getApproverType() {
        return approverType;
    }

    public String getApproverName() {
        return approverName;
    }

    public Boolean getCollectionStatus() {
        return collectionStatus;
    }
}
