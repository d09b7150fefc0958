/*
 * Read-only holder for a reply's status, message and list of strings; there are no setters, so
 * only code outside this class fills the fields.
 */
package com.app.nobrokerhood.fragments;

import java.util.List;

/**
 * The reply to an invitation: status, message and the ids of the visits it created.
 */
public class InviteVisitorResponse {
    private int sts;
    private String msg;
    private List<String> data;

    public int getSts() {
        return sts;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
