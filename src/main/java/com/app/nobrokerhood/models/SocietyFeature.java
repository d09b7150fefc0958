/*
 * One feature flag: featureType names the feature and enable says whether it is on; enable is
 * false when never set.
 */
package com.app.nobrokerhood.models;

/**
 * One society feature and whether it is on.
 */
public class SocietyFeature {
    private String featureType;
    private boolean enable;

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
