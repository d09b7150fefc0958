/*
 * Extends the common sts/msg reply with a list of StaffApprovalData, which is null when no data
 * was filled in.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * A page of pending service staff approvals.
 */
public class ServiceApprovalResponse extends Response {
    private List<StaffApprovalData> data;

    public List<StaffApprovalData> getData() {
        return data;
    }
}
