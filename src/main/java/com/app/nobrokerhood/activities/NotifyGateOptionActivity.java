/*
 * Picks and hosts the fragment for one pre-approval kind, read from the "bundleTitleKey" extra,
 * and gives it a copy of all the intent's extras plus two derived keys as its arguments. "others"
 * in any letter case gets NotifyGateOthersFragment; every other value, including a missing one,
 * gets NotifyGateFragmentMain.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.NotifyGateFragmentMain;
import com.app.nobrokerhood.fragments.NotifyGateOthersFragment;

/**
 * The pre-approval form of one kind of visitor, new or being rescheduled: cab and delivery (once
 * or frequent), or visiting help. The intent's extras are the form's arguments.
 */
public class NotifyGateOptionActivity extends BaseActivity {

    @Override
    public String getActivityName() {
        return "NotifyGateOptionActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_gate_option);
        // On recreation the fragment manager restores the fragment placed earlier, and replacing
        // it here would throw away its restored state.
        if (savedInstanceState != null) {
            return;
        }
        // The extras are copied, so the keys added below never change the intent itself; with no
        // extras, an empty bundle is used.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        String type = args.getString("bundleTitleKey", "");
        Fragment fragment;
        if ("others".equalsIgnoreCase(type)) {
            fragment = new NotifyGateOthersFragment();
        } else {
            // Any type other than "cab" gets the delivery title; for example "delivery" or an
            // empty type both give "Pre-approve Delivery". "screen" receives the upper-cased type,
            // so "cab" becomes "CAB" and an empty type stays empty.
            args.putString("TYPE", "cab".equalsIgnoreCase(type) ? "Pre-approve cab" : "Pre-approve Delivery");
            args.putString("screen", type.toUpperCase());
            fragment = new NotifyGateFragmentMain();
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.notify_gate_option_container, fragment).commit();
    }
}
