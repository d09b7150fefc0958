/*
 * Fetches the suggested users of one facility through SuggestedUsersApi and unwraps the reply,
 * returning the data list only when the call succeeds.
 */
package suggestedusers

import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import meterrecharge.SuggestedUsersApi

class SuggestedUsersRepository(private val suggestedUsersApi: SuggestedUsersApi) {

    /**
     * Throws when the call fails or the server answers with sts other than 1; the view models turn
     * that into an error state.
     */
    suspend fun getSuggestedUsers(facilityId: String): List<SuggestedUser> {
        val response = suggestedUsersApi.getSuggestedUsers(facilityId)
        val body = response.body()
        // All three checks must pass, so a 2xx reply with no body, or with an sts of 0, still
        // throws.
        if (!response.isSuccessful || body == null || body.sts != 1) {
            // The server's msg is used as the error text when present; with no body, the HTTP
            // status message is used instead.
            throw IllegalStateException(body?.msg ?: response.message())
        }
        return body.data
    }
}
