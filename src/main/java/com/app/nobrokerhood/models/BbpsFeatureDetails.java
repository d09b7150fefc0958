/*
 * Read-only holder for a titled section and the BbpsService entries under it. There are no
 * setters, so the enabled flag reads false and every reference stays null unless whatever builds
 * the object fills them.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The utility-bill section of the recharge screen, as cached in preferences under "bbps_details".
 */
public class BbpsFeatureDetails {

    private String title;
    private String subTitle;
    private boolean isEnabled;
    private String url;
    private List<BbpsService> data;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getUrl() {
        return url;
    }

    public List<BbpsService> getData() {
        return data;
    }
}
