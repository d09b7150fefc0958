/*
 * Callback contract that hands a ResidentByBlockActivity instance to whoever implements it.
 */
package com.app.nobrokerhood.activities;

public interface ResidentByBlockCallback {

    public void onResidentByBlock(ResidentByBlockActivity activity);
}
