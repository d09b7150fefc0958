/*
 * Builds the SuggestedUsersApi client by letting the given Retrofit instance generate its
 * implementation.
 */
package app.suggestions

import retrofit2.Retrofit
import meterrecharge.SuggestedUsersApi

object SuggestedUsersApiFactory {

    fun createSuggestedUsersApi(
        retrofit: Retrofit
    ): SuggestedUsersApi =
        retrofit.create(
            SuggestedUsersApi::class.java
        )
}
