/*
 * Declares the hook a component implements to fill a DummyActivtity.
 */
package com.app.nobrokerhood.activities;

/**
 * Implemented by the activity component; injects {@link DummyActivtity}.
 */
public interface DummyActivityComponent {
    void injectDummyActivtity(DummyActivtity dummyActivtity);
}
