/*
 * Abstract base whose hooks do nothing or return null by default, so subclasses override only the
 * ones they need.
 */
package com.app.nobrokerhood.models;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class Implementor {


   public void loadView(){};

   public void doCall(String ph){};

    public Fragment getFragmentInstance() {
        return null;
    }

    public Activity getActivityInstance() {
        return null;
    }
}
