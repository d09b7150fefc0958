/*
 * A single suspend GET that sends the transaction and apartment ids as query parameters. It
 * returns the raw Retrofit Response, leaving status and body checks to the caller, as
 * RechargeRepository does.
 */
package rechargedata

import com.app.nobrokerhood.newnobrokerhood.meterrefresh.data.model.RechargeStatusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The state of a prepaid meter recharge after its payment.
 */
interface RechargeApi {

    @GET("api/v1/secured/meter/recharge/status")
    suspend fun getRechargeStatus(
        @Query("transactionId") transactionId: String,
        @Query("apartmentId") apartmentId: String
    ): Response<RechargeStatusResponse>
}
