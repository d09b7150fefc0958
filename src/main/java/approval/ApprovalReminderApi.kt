/*
 * Retrofit endpoint that POSTs the given map as URL query parameters to send an admin reminder,
 * returning the raw HTTP response.
 */
package approval

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.QueryMap
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderResponseModel

import java.util.HashMap

interface ApprovalReminderApi {

    @POST("api/v1/secured/movement/transition/send/admin/reminder")
    suspend fun sendReminder(
        @QueryMap params: HashMap<String, String>
    ): Response<ApprovalReminderResponseModel>
}
