/*
 * Base for screens that show a web page in a HybridWebFragment placed in R.id.frameLayout.
 * Subclasses supply the URL and may hide the toolbar, and back presses are handed to the fragment.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.HybridWebFragment;

public abstract class BaseHybridWebActivity extends BaseActivity {
    HybridWebFragment hybridWebFragment;
    public abstract String getUrl();
    public boolean shouldShowToolbar(){return true;}

    @Override
    public void onBackPressed() {
        // Before onCreate assigns the fragment, back falls through to the default handling.
        if (hybridWebFragment != null) {
            hybridWebFragment.backPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hybrid_web);
        hybridWebFragment = HybridWebFragment.getInstance(getUrl(), shouldShowToolbar());

        // The fragment is committed only if it isn't already added, which avoids a second
        // transaction for the same instance.
        if (!hybridWebFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, hybridWebFragment)
                    .commit();
        }
    }
}
