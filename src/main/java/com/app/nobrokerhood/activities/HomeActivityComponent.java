/*
 * Declares the one entry point that injects a HomeActivity's dependencies.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link HomeActivity}.
 */
public interface HomeActivityComponent {
    void injectHomeActivity(HomeActivity homeActivity);
}
