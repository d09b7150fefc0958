/*
 * Read-only reply to a booking cancellation: the numeric sts, a message, and the status text in
 * data, with sts reading 0 when absent.
 */
package com.app.nobrokerhood.models;

public class CancelFacilityBookingResponse {
    private int sts;
    private String msg;
    /** The new status of the booking, e.g. CANCELLED. */
    private String data;

    public int getSts() {
        return sts;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
