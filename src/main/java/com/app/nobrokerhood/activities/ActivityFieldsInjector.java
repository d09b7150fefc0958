/*
 * Declares the hook a component implements to fill the fields of a
 * ResidentDirectorySearchActivity.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link ResidentDirectorySearchActivity}.
 */
public interface ActivityFieldsInjector {
    void injectResidentDirectorySearchActivity(ResidentDirectorySearchActivity residentDirectorySearchActivity);
}
