/*
 * A response wrapper carrying a message, a status code and the discover payload. msg and sts can
 * also be set, while data is only read through getDiscoverData.
 */
package com.app.nobrokerhood.newnobrokerhood.home_native_discover_carousel.models;

import androidx.annotation.Keep;

@Keep
public class DiscoverResponse {

    private String msg;
    private int sts;
    private DiscoverData data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DiscoverData getDiscoverData() {
        return data;
    }

    public void setSts(int sts) {
        this.sts = sts;
    }

    public String getMsg() {
        return msg;
    }

    public int getSts() {
        return sts;
    }
}
