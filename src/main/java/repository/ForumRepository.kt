/*
 * A thin wrapper over ForumApi that posts the nudge request and returns only the reply's data.
 */
package repository

import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeRequestModel
import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeResponseModel
import forum.ForumApi

class ForumRepository(private val forumApi: ForumApi) {

    /**
     * Only the data part of the reply is returned.
     */
    suspend fun postForumToGetNudge(request: ForumNudgeRequestModel): ForumNudgeResponseModel? {
        // The data may be null, and nothing is caught, so a failing call throws to the caller.
        return forumApi.getForumNudge(request).data
    }
}
