/*
 * Suspends on TagCountApi.getHomeItemsTag and returns its response as is. The society, apartment
 * and user ids are passed through unchanged, nulls included.
 */
package oldhome

import com.app.nobrokerhood.models.HomeItemsTagResponse
import homescreen.TagCountApi

/**
 * The tile counts of the home grid, straight from the API.
 */
class OldHomeRepository(private val tagCountApi: TagCountApi) {
    suspend fun getHomeItemsTag(societyId: String?, apartmentId: String?, userId: String?): HomeItemsTagResponse {
        return tagCountApi.getHomeItemsTag(societyId, apartmentId, userId)
    }
}
