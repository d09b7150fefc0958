/*
 * Reply holding one booking: sts and msg give the result, and data holds the
 * FacilityBookingWrapper, which may be null.
 */
package com.app.nobrokerhood.models;

public class FacilityBookingResponse {
    private int sts;
    private String msg;
    private FacilityBookingWrapper data;

    public int getSts() {
        return sts;
    }

    public String getMsg() {
        return msg;
    }

    public FacilityBookingWrapper getData() {
        return data;
    }
}
