/*
 * Passes post-approval and pre-approval card requests straight to PostApprovalCardApi and returns
 * its response models unchanged. Both methods suspend, so they must be called from a coroutine.
 * Nothing is caught here, so any error the API call throws reaches the caller.
 */
package postapprovalrepo

import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardRequestModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PreApprovalCardRequestModel
import postapproval.PostApprovalCardApi

/**
 * The card shown after a visitor is approved (or before, for a pre-approval), from the API.
 */
class PostApprovalRepository(private val postApprovalCardApi: PostApprovalCardApi) {
    suspend fun postApprovalCard(request: PostApprovalCardRequestModel): PostApprovalCardResponseModel {
        return postApprovalCardApi.postApprovalCard(request)
    }

    suspend fun preApprovalCard(request: PreApprovalCardRequestModel): PostApprovalCardResponseModel {
        return postApprovalCardApi.preApprovalCard(request)
    }
}
