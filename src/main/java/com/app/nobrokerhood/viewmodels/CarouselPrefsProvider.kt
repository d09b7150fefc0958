/*
 * Function object whose every invoke builds a new LimitedSizeCacheHelper over
 * epoxy_carousel_limited_prefs with size argument 5, so the shared instance reuses the provider
 * but not the helper.
 */
package com.app.nobrokerhood.viewmodels

import app.support.LimitedSizeCacheHelper

private class CarouselPrefsProvider : () -> LimitedSizeCacheHelper {
    override fun invoke(): LimitedSizeCacheHelper {
        return LimitedSizeCacheHelper("epoxy_carousel_limited_prefs", 5)
    }

    companion object {
        val instance = CarouselPrefsProvider()
    }
}
