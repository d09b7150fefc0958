package forum

import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeRequestModel
import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeResponseWrapper
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Forum endpoints of the app's backend.
 */
interface ForumApi {
    /**
     * Asks which nudge, if any, to show for a post that was just created.
     */
    @POST("api/v1/secured/forum/nudge")
    suspend fun getForumNudge(@Body request: ForumNudgeRequestModel): ForumNudgeResponseWrapper
}
