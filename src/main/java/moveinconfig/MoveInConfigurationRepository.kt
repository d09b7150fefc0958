package moveinconfig

import com.app.nobrokerhood.newnobrokerhood.selectlocality.models.MoveInConfigurationResponseModel
import moveinconfiguration.MoveInConfigurationApis
import retrofit2.Response

/**
 * Whether a new resident goes straight to the flat or through the move-in pages first.
 */
class MoveInConfigurationRepository(private val moveInConfigurationApis: MoveInConfigurationApis) {
    suspend fun getMoveInConfiguration(
        societyId: String,
        residentType: String,
        occupancy: String
    ): Response<MoveInConfigurationResponseModel> {
        return moveInConfigurationApis.getMoveInConfiguration(societyId, residentType, occupancy)
    }
}
