/*
 * Single-method callback that receives a PromotionBaseActivity through onActivityAttached.
 */
package com.app.nobrokerhood.activities;

public interface ActivityAttachCallback {
    void onActivityAttached(PromotionBaseActivity activity);
}
