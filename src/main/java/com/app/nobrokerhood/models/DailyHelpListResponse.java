/*
 * Adds to Response a list of DailyHelps under data, which is null when it was never set.
 */
package com.app.nobrokerhood.models;

import java.util.ArrayList;

/**
 * The daily helps of the signed-in resident's flat, or of the society for one type of help.
 */
public class DailyHelpListResponse extends Response {
    private ArrayList<DailyHelps> data;

    public ArrayList<DailyHelps> getData() {
        return data;
    }
}
