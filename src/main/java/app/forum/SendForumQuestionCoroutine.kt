/*
 * Sets the status of a forum question. It writes a JSON string holding the status, the acting
 * user's id and name, and the current time to chat/<chatId>/forum/<key>/status, and copies the
 * same string into the local model. It then logs whether the question's creator or another user
 * made the change. Finally it asks the view model to refresh that item.
 */
package app.forum

import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONObject

class SendForumQuestionCoroutine(
    private val chatId: String,
    private val question: ForumQuestionModel,
    private val status: String,
    private val viewModel: ForumChatViewModel
) {

    fun run() {
        val firebaseRef = FirebaseDatabase.getInstance().reference
            .child("chat/$chatId")
            .child("forum")
            .child(question.firebaseKey)
            .child("status")
        val statusVal = JSONObject().apply {
            put("status", status)
            put("deletedBy", DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()))
            put("deleteByName", DoorUtilities.getInstance().getUserName(DoorAppController.getInstance()))
            put("time", System.currentTimeMillis())
        }
        // The status is stored as serialized JSON text, not as nested children, so readers must
        // parse the string.
        firebaseRef.setValue(statusVal.toString())
        question.status = statusVal.toString()
        // Comparing the ids while ignoring case decides which event is logged: creator or admin.
        if (question.userId.equals(DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()), ignoreCase = true)) {
            DoorUtilities.getInstance().logEvent("Chat", "PostDeleted-Creator")
        } else {
            DoorUtilities.getInstance().logEvent("Chat", "PostDeleted-Admin")
        }
        viewModel.notifyItemChanged(question)
    }
}
