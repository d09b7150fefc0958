package app.forum

import ClickListeners.ApiCallback
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.android.volley.VolleyError
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.Response

class ReportAbuseCallback : ApiCallback<Response> {
    override fun onError(error: VolleyError) {}

    override fun onSuccess(response: Response?) {
        // Only sts == 1 counts as success and uses the deduped toast. Any other status shows its
        // message through showToast.
        if (response != null && response.sts == 1) {
            if (response.msg != null) {
                DoorUtilities.getInstance().showDedupedToast(response.msg, DoorAppController.getInstance())
            }
        } else {
            if (response?.msg != null) DoorUtilities.getInstance().showToast(response.msg, DoorAppController.getInstance())
        }
        // Logged on every success callback whatever sts is. onError logs nothing.
        DoorUtilities.getInstance().logEventName("report_abuse_forum")
    }
}
