/*
 * Has a single method, called with the activity instance whose dependencies are to be filled.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link ResidentDirectoryActivity}.
 */
public interface ResidentDirectoryInjector {
    void inject(ResidentDirectoryActivity residentDirectoryActivity);
}
