package app.suggestions

import retrofit2.Retrofit
import meterrecharge.MeterRechargeApi

object SuggestedUsersApiFactory {

    fun createSuggestedUsersApi(
        retrofit: Retrofit
    ): MeterRechargeApi =
        retrofit.create(
            MeterRechargeApi::class.java
        )
}
