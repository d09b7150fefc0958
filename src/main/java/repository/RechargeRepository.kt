/*
 * Turns the raw recharge status reply into either the RechargeStatus data or an
 * IllegalStateException.
 */
package repository

import com.app.nobrokerhood.newnobrokerhood.meterrefresh.data.model.RechargeStatus
import rechargedata.RechargeApi

class RechargeRepository(private val rechargeApi: RechargeApi) {

    /**
     * Throws when the call fails or the server answers with sts other than 1; the view model turns
     * that into an error state.
     */
    suspend fun getRechargeStatus(transactionId: String, apartmentId: String): RechargeStatus {
        val response = rechargeApi.getRechargeStatus(transactionId, apartmentId)
        val body = response.body()
        if (!response.isSuccessful || body == null || body.sts != 1) {
            // The message is the body's msg when a body exists, or otherwise the HTTP status
            // message. For example, an error reply with no body throws with the response's status
            // text.
            throw IllegalStateException(body?.msg ?: response.message())
        }
        return body.data
    }
}
