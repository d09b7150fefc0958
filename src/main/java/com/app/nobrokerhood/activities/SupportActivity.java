/*
 * Hosts the write-to-us form in support_container.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.FragmentWriteToUs;

/**
 * Support: the form to write to the society's management.
 */
public class SupportActivity extends PromotionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a first start. After recreation the fragment manager
        // restores the existing fragment, and replacing it would discard what was typed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.support_container, new FragmentWriteToUs())
                    .commit();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_support;
    }

    @Override
    public String getActivityName() {
        return "SupportActivity";
    }
}
