package com.app.nobrokerhood.models;

/**
 * Whether a screen is shown as a web page.
 */
public class HybridPageConfig {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
