/*
 * Injector that the banner activity base casts its component to before it injects the activity.
 */
package com.app.nobrokerhood.features.preapprovalbanner;

public interface PreApprovalBannerComponent {
    void inject(PreApprovalBannerActivity preApprovalBannerActivity);
}
