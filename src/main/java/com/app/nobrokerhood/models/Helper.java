/*
 * Subclasses supply the host activity, its fragment and the loading of the add view. doCall has an
 * empty default, so rows may call it on any host.
 */
package com.app.nobrokerhood.models;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * What a list row asks of the screen that shows it: the screen itself, its fragment, the "add" view
 * and a call to a number.
 */
public abstract class Helper {

    public abstract Activity getActivityInstance();

    public abstract Fragment getFragmentInstance();

    public abstract void loadView();

    /** A screen that places calls overrides this; by itself it does nothing. */
    public void doCall(String phone) {
    }
}
