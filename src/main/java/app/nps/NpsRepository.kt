/*
 * Thin repository that passes survey calls straight to NpsApi without caching or mapping.
 */
package app.nps

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSRequest
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSResponse

class NpsRepository(private val npsApi: NpsApi) {
    /**
     * Errors thrown by the network call are not caught here and reach the caller.
     */
    suspend fun recordSurveyResponse(request: NPSRequest?): Response? {
        return npsApi.recordSurveyResponse(request)
    }

    suspend fun getSurveyInfo(
        societyId: String?,
        apartmentId: String?,
        userId: String?
    ): NPSResponse? {
        return npsApi.getSurveyInfo(societyId, apartmentId, userId)
    }
}
