/*
 * Has a single method, called with the search activity instance whose dependencies are to be
 * filled.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link ResidentDirectorySearchActivity}.
 */
public interface ResidentDirectorySearchInjector {
    void inject(ResidentDirectorySearchActivity residentDirectorySearchActivity);
}
