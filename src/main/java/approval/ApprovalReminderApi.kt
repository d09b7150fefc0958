package approval

import Nh.F_2
import Qh.o_2
import Qh.u_2
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderResponseModel

import java.util.HashMap

/**
 * Both members are suspend functions, so callers need a coroutine or another suspend function.
 */
interface ApprovalReminderApi {

    @o_2("api/v1/secured/movement/transition/send/admin/reminder")
    suspend fun sendReminder(
        @u_2 params: HashMap<String, String>
    ): F_2<ApprovalReminderResponseModel>
}
