/*
 * Declares the injection entry point that HiltFragment expects on its generated component for
 * RechargePaymentStatusFragment.
 */
package com.app.nobrokerhood.maintenance.ui;

public interface FragmentInjector {
    void inject(RechargePaymentStatusFragment statusFragment);
}
