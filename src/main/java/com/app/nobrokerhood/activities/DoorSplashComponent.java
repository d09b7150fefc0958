/*
 * Declares the hook a component implements to fill a DoorSplashScreen.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link DoorSplashScreen}.
 */
public interface DoorSplashComponent {
    void injectDoorSplashScreen(DoorSplashScreen doorSplashScreen);
}
