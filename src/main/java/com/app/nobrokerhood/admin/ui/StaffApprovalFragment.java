/*
 * Inherits all of ServiceApprovalFragment's behaviour; only the name from getFragmentName differs.
 */
package com.app.nobrokerhood.admin.ui;

/**
 * Staff waiting for the admin's approval; the same list of requests as the service approvals.
 */
public class StaffApprovalFragment extends ServiceApprovalFragment {

    @Override
    public String getFragmentName() {
        return "StaffApprovalFragment";
    }
}
