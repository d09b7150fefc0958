package app.suggestions

import network.RetrofitClient
import suggestionsapi.SuggestedUsersApi

object SuggestedUsersApiFactory {

    fun createSuggestedUsersApi(
        retrofit: RetrofitClient
    ): SuggestedUsersApi =
        retrofit.create(
            SuggestedUsersApi::class.java
        )
}
