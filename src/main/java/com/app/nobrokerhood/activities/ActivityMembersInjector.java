/*
 * Declares the hook a component implements to supply a ResidentDirectoryActivity's members.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link ResidentDirectoryActivity}.
 */
public interface ActivityMembersInjector {
    void injectResidentDirectoryActivity(ResidentDirectoryActivity residentDirectoryActivity);
}
