/*
 * Extends the common sts/msg reply with a list of ResidentModel rows, which is null when no data
 * was filled in.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * A page of directory rows.
 */
public class ResidentResponse extends Response {
    private List<ResidentModel> data;

    public List<ResidentModel> getData() {
        return data;
    }
}
