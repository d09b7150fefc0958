/*
 * Sends an approval reminder. It copies the request's apartment and person ids into a string map
 * under the keys apartmentId and personId, suspends on the API call, and wraps the reply with
 * ApiResult.from so the caller gets a single result type back.
 */
package approvalreminder

import approval.ApprovalReminderApi
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderRequestModel
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderResponseModel
import network.ApiResult

class ApprovalReminderRepository(private val approvalReminderApi: ApprovalReminderApi) {

    suspend fun sendReminderRequest(requestModel: ApprovalReminderRequestModel): ApiResult<ApprovalReminderResponseModel> {
        val params = HashMap<String, String>()
        params["apartmentId"] = requestModel.apartmentId
        params["personId"] = requestModel.personId
        return ApiResult.from(approvalReminderApi.sendReminder(params))
    }
}
