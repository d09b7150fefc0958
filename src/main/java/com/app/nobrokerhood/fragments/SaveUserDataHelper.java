/*
 * A single no-argument callback, so a lambda can implement it.
 */
package com.app.nobrokerhood.fragments;

/**
 * What to run once the user's data has been fetched and kept.
 */
public interface SaveUserDataHelper {
    void codeToExecute();
}
