/*
 * The activity casts its component to this type to inject itself.
 */
package com.app.nobrokerhood.facilities.ui;

/**
 * Implemented by the activity component; injects {@link FacilitiesActivity}.
 */
public interface FacilitiesActivityInjector {
    void injectFacilitiesActivity(FacilitiesActivity facilitiesActivity);
}
