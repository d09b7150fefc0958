/*
 * Saves the current question list to the local Sugar store. It optionally waits 300 ms first. It
 * does nothing when the list is empty. Otherwise it deletes every stored ForumQuestionModel row
 * and saves at most the first 20 questions in one transaction.
 */
package app.forum

import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.orm.SugarRecord
import kotlinx.coroutines.delay

class RefreshQuestionsCoroutine(
    private val delayFirst: Boolean,
    private val viewModel: ForumChatViewModel
) {

    suspend fun run() {
        if (delayFirst) delay(300)
        if (!viewModel.allQuestions.isEmpty()) {
            DoorUtilities.getInstance().logEventAsync("forum", "delete_forum_started", HashMap())
            DoorUtilities.getInstance().logEventAsync("forum", "delete_forum_success", HashMap())
            SugarRecord.deleteAll(ForumQuestionModel::class.java)
            if (viewModel.allQuestions.size > 20) {
                // A copy is taken under the list's lock, so saving does not read the list while
                // the listener is changing it. With 35 questions, indices 0 to 19 are saved.
                val subList = synchronized(viewModel.allQuestions) { ArrayList(viewModel.allQuestions.subList(0, 20)) }
                SugarRecord.saveInTx(subList)
            } else {
                SugarRecord.saveInTx(synchronized(viewModel.allQuestions) { ArrayList(viewModel.allQuestions) })
            }
            DoorUtilities.getInstance().logEventAsync("forum", "save_forum_success", HashMap())
        }
    }
}
