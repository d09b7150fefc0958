/*
 * Read-only holder for one bill entry, with no setters. The primitive flag reads false and rank
 * reads 0 when unset.
 */
package com.app.nobrokerhood.models;

/**
 * A utility bill that can be paid from the recharge screen (electricity, water, broadband...).
 */
public class BbpsService {

    private String name;
    /**
     * Unlike the other strings, which start as null, tag starts as an empty string.
     */
    private String tag = "";
    private String enumCategory;
    private String url;
    private boolean isEnabled;
    private int rank;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getEnumCategory() {
        return enumCategory;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getRank() {
        return rank;
    }
}
