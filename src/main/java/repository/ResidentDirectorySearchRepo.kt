/*
 * Runs the resident directory search and wraps the Retrofit reply with ApiResult.from, so callers
 * get an ApiResult instead of a raw Response. page and pageSize pass through unchanged as strings.
 */
package repository

import com.app.nobrokerhood.models.ResidentResponse
import network.ApiResult
import residentdirectory.ResidentDirectoryApi

class ResidentDirectorySearchRepo(private val residentDirectoryApi: ResidentDirectoryApi) {

    suspend fun getResidentDirectory(
        societyId: String,
        page: String,
        pageSize: String,
        query: String,
        activeOccupancies: Boolean
    ): ApiResult<ResidentResponse?> {
        return ApiResult.from(residentDirectoryApi.getResidentDirectory(societyId, page, pageSize, query, activeOccupancies))
    }
}
