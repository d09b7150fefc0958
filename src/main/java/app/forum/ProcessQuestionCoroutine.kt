/*
 * Files an abuse report for a forum question. The reporter's person and apartment ids, the
 * creator's name, flat and user id, the question's Firebase key and title, and a society id are
 * gathered into a string map. That map is sent as an ApiRequest to the forum abuse email endpoint.
 * ReportAbuseCallback handles the response: it shows the server message as a toast and logs the
 * report event.
 */
package app.forum

import android.text.TextUtils
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.Response

class ProcessQuestionCoroutine(private val model: ForumQuestionModel) {

    fun run() {
        val abuseReportedByPersonId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance())
        val abuseReportedByApartmentId = DoorUtilities.getInstance().selectedResidentApartment.apartment.id
        val forumOrCommentCreatedByPersonName = model.userName
        // The creator's flat comes from model.userFlat when that is non-empty, then from the
        // attached contact's flats, and otherwise is an empty string.
        val forumOrCommentCreatedByApartmentName = if (!TextUtils.isEmpty(model.userFlat)) {
            model.userFlat
        } else {
            model.userContact?.flats ?: ""
        }
        val forumId = model.firebaseKey
        // AppState.phoneNumber is used when non-empty. Otherwise the society id from DoorUtilities
        // is used.
        var societyId = if (!TextUtils.isEmpty(AppState.phoneNumber)) {
            AppState.phoneNumber
        } else {
            DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
        }

        val callback = ReportAbuseCallback()

        val map = HashMap<String, String>()

        map["abuseReportedByPersonId"] = abuseReportedByPersonId
        map["abuseReportedByApartmentId"] = abuseReportedByApartmentId
        map["forumOrCommentCreatedByPersonName"] = forumOrCommentCreatedByPersonName
        map["forumOrCommentCreatedByApartmentName"] = forumOrCommentCreatedByApartmentName
        map["forumId"] = forumId
        map["societyId"] = societyId!!
        map["forumTitle"] = model.title
        map["forumOrCommentCreatedByUserId"] = model.userId

        val apiRequest = ApiRequest(
            ApiUrls.BASE_URL + "api/v1/secured/forum/abuse/email?urlPrefixIdentifier=app",
            map,
            1,
            callback,
            Response::class.java
        )
        apiRequest.execute()
    }
}
