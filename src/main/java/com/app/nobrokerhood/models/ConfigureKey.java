package com.app.nobrokerhood.models;

/**
 * Keys of outside services the app is configured with, saved under "configuration_key".
 */
public class ConfigureKey {
    private String mapStaticApiKey;

    public String getMapStaticApiKey() {
        return mapStaticApiKey;
    }

    public void setMapStaticApiKey(String mapStaticApiKey) {
        this.mapStaticApiKey = mapStaticApiKey;
    }
}
