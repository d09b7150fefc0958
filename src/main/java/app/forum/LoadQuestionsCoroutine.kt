/*
 * Builds and attaches the forum query for the user's society. With blank search text, the query
 * takes the last pageSize children under chat/<societyId>/forum ordered by updatedOn; for any
 * other text, it does not set a query. After attaching the listener, it waits four seconds and
 * then shows the analyze adapter.
 */
package app.forum

import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.delay

class LoadQuestionsCoroutine(
    private val searchText: String?,
    private val viewModel: ForumChatViewModel
) {

    suspend fun run() {
        if (searchText == null || searchText.trim().length == 0) {
            val baseQuery = FirebaseDatabase.getInstance().reference
                .child("chat/" + DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()))
            viewModel.setChatQuery(baseQuery.child("forum").orderByChild("updatedOn").limitToLast(viewModel.pageSize))

            if (viewModel.getEarliestUpdateTimeValue() != null) {
                // A known earliest update time caps the query with endAt, so the next page holds
                // older questions, and the pagination spinner is shown.
                viewModel.setChatQuery(viewModel.getChatQuery()!!.endAt(viewModel.getEarliestUpdateTimeValue()!!.toDouble()))
                viewModel.setPaginationProgressBarVisible(true)
            }
        }

        viewModel.attachListener()

        delay(4000)
        viewModel.setAnalyzeAdapterVisible(true)
    }
}
