/*
 * Retrofit interface with two suspending POST calls, resolved against the Retrofit base URL. Each
 * sends a post-approval or pre-approval card request as the body, and both return a
 * PostApprovalCardResponseModel.
 */
package postapproval

import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardRequestModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PreApprovalCardRequestModel
import retrofit2.http.Body
import retrofit2.http.POST

interface PostApprovalCardApi {

    @POST("api/v1/secured/visit/post-approval/card")
    suspend fun postApprovalCard(@Body request: PostApprovalCardRequestModel): PostApprovalCardResponseModel

    @POST("api/v1/secured/visit/pre-approval/card")
    suspend fun preApprovalCard(@Body request: PreApprovalCardRequestModel): PostApprovalCardResponseModel
}
