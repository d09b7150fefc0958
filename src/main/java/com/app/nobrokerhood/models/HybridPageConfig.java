/*
 * status can be set later, but webUrl has only a getter, so the page comes only from how the
 * object is filled.
 */
package com.app.nobrokerhood.models;

/**
 * Whether a screen is shown as a web page, and the page.
 */
public class HybridPageConfig {
    private boolean status;
    private String webUrl;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
