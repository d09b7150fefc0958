/*
 * Declares the one method that AppCompatBaseActivity.inject calls to inject a BaseActivity.
 */
package com.selrezo.chatSdk.base;

/**
 * Implemented by the activity component; injects {@link BaseActivity}.
 */
public interface ChatBaseComponent {
    void injectBaseActivity(BaseActivity baseActivity);
}
