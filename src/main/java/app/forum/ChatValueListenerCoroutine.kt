/*
 * Feeds forum question snapshots from a Firebase child listener into the shared
 * ForumChatViewModel. The first added or changed callback empties allQuestions and marks the first
 * load as done, so cached entries are replaced by live data. onChildAdded filters snapshots by
 * view mode before passing them to handleQuestionSnapshot. onChildChanged deserializes the
 * question, fills in its replies, dates and local contact, and swaps it into allQuestions before
 * re-sorting. allQuestions is also read by other coroutines, so edits to it are made while holding
 * its lock.
 */
package app.forum

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseError
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.features.forum.models.ForumReplyModel
import com.app.nobrokerhood.models.UserContact
import com.google.firebase.database.DataSnapshot
import com.orm.SugarRecord

class ChatValueListenerCoroutine(private val viewModel: ForumChatViewModel) : ChildEventListener {
    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
        if (!viewModel.isFirstLoadDone()) {
            synchronized(viewModel.allQuestions) { viewModel.allQuestions.clear() }
            viewModel.setFirstLoadDone(true)
        }
        // A null previous-sibling key means this child comes first in query order, so the stored
        // earliest update time is cleared.
        if (s == null) viewModel.setEarliestUpdateTime(null)
        if (dataSnapshot.value != null) {
            if (viewModel.isRefreshing()) {
                if (dataSnapshot.hasChild("following")) {
                    // The "following" map is keyed by user id. Its value is compared as text,
                    // ignoring case, so both a boolean true and the string "true" count as
                    // following.
                    if (dataSnapshot.child("following").hasChild(DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()))
                        && dataSnapshot.child("following").child(DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance())).value.toString().equals(true.toString(), ignoreCase = true)
                    ) {
                        viewModel.handleQuestionSnapshot(dataSnapshot, s)
                    }
                }
            } else if (viewModel.isMyQuestionsOnly) {
                // In my-questions mode, only questions whose userId equals the signed-in user's
                // id, ignoring case, are passed on.
                if (dataSnapshot.child("userId").value.toString().equals(DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()), ignoreCase = true)) {
                    viewModel.handleQuestionSnapshot(dataSnapshot, s)
                }
            } else {
                viewModel.handleQuestionSnapshot(dataSnapshot, s)
            }
        }
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {}

    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
        val forumQuestionModel: ForumQuestionModel
        try {
            if (!viewModel.isFirstLoadDone()) {
                synchronized(viewModel.allQuestions) { viewModel.allQuestions.clear() }
                viewModel.setFirstLoadDone(true)
            }
            // A snapshot that deserializes to null ends the callback before the list is touched,
            // apart from the first-load clear above.
            forumQuestionModel = dataSnapshot.getValue(ForumQuestionModel::class.java) ?: return

            // contains relies on ForumQuestionModel equality. Questions not yet in the list go
            // through the same path as added children.
            if (!viewModel.allQuestions.contains(forumQuestionModel)) {
                viewModel.handleQuestionSnapshot(dataSnapshot, s)
            }

            // reactionList is rebuilt from the values of the reaction map and stays null when
            // there are no reactions.
            forumQuestionModel.reactionList = forumQuestionModel.reaction?.let { ArrayList(it.values) }
            if (dataSnapshot.hasChild("reply")) {
                for (f in dataSnapshot.child("reply").children) {
                    // Each reply keeps its own child key. replyCount is then set to the size of
                    // replyModel after all replies have been added.
                    val replyModel = f.getValue(ForumReplyModel::class.java)!!
                    replyModel.firebaseKey = f.key
                    forumQuestionModel.addToReplyModel(replyModel)
                }
                forumQuestionModel.replyCount = forumQuestionModel.replyModel.size.toLong()
            }
            if (forumQuestionModel.createdOn != null) {
                // Both timestamps are parsed from their text form. A non-numeric value throws, and
                // the outer handler logs it and drops the update.
                forumQuestionModel.createdDate = forumQuestionModel.createdOn.toString().toLong()
                forumQuestionModel.updatedDate = forumQuestionModel.updatedOn.toString().toLong()
            }
            if (forumQuestionModel.updatedOn != null) {
                try {
                    val updatedOn = forumQuestionModel.updatedOn as Long
                    // Only the first updatedOn seen while no earliest time is set becomes that
                    // value. LoadQuestionsCoroutine uses it as the endAt bound for paging.
                    if (viewModel.getEarliestUpdateTimeValue() == null) viewModel.setEarliestUpdateTime(updatedOn)
                    forumQuestionModel.updatedDate = updatedOn
                } catch (e: Exception) {
                    try {
                        AppLogger.logError(e)
                    } catch (ex: Exception) {
                        AppLogger.logError(ex)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
            return
        }

        try {
            forumQuestionModel.firebaseKey = dataSnapshot.key
            try {
                // This looks up the local contact whose FIREBASE_ID matches the question's userId
                // and attaches the first match. A failed lookup is logged and the list update
                // still goes ahead.
                val contactList = SugarRecord.find(UserContact::class.java, "FIREBASE_ID = ?", forumQuestionModel.userId)
                if (contactList != null && contactList.size > 0) {
                    forumQuestionModel.userContact = contactList[0]
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }

            synchronized(viewModel.allQuestions) {
                // Only questions already in the list are replaced here. If the stored and incoming
                // updatedOn are both 100, the question keeps its index. If the incoming value is
                // 150, it moves to index 0 before sortQuestions runs.
                val indexOf = viewModel.allQuestions.indexOf(forumQuestionModel)
                if (indexOf >= 0) {
                    val prevUpdatedOn = viewModel.allQuestions[indexOf].updatedOn as Long
                    val currentUpdatedOn = forumQuestionModel.updatedOn as Long
                    viewModel.allQuestions.removeAt(indexOf)
                    if (prevUpdatedOn.toString().equals(currentUpdatedOn.toString(), ignoreCase = true)) {
                        viewModel.allQuestions.add(indexOf, forumQuestionModel)
                    } else {
                        viewModel.allQuestions.add(0, forumQuestionModel)
                    }
                    viewModel.sortQuestions()
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    override fun onChildMoved(snapshot: DataSnapshot, s: String?) {}

    override fun onCancelled(databaseError: DatabaseError) {
        // The database error has only a message, so it is wrapped in an Exception for logging.
        AppLogger.logError(Exception(databaseError.message))
    }
}
