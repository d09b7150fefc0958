/*
 * Callback contract that receives the context and the ad when it loads, fails to load, and when
 * the app opens.
 */
package ads.appopen

import ads.model.AppOpenAd
import android.content.Context

interface AppOpenCallback {
    fun onAdLoaded(context: Context, ad: AppOpenAd)
    fun onAdFailedToLoad(context: Context, ad: AppOpenAd)
    fun onAppOpen(context: Context, ad: AppOpenAd)
}
