/*
 * Top-level forum helpers format timestamps, map reaction names to drawables, find a user's
 * reaction, fill a question's contact from the local SugarRecord table, and hand a question to the
 * chat view model. The ForumHelper object wraps each one under the names its callers use. Only
 * attachUserContact touches storage, and it changes the model passed in, so it must run before
 * code reads userContact.
 */
package app.forum

import app.util2.AppLogger
import app.util2.DoorUtilities

import android.app.Activity
import android.text.format.DateFormat

import com.app.nobrokerhood.R
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.Reaction
import com.app.nobrokerhood.models.UserContact
import com.orm.SugarRecord

import java.util.LinkedList

fun formatTimestamp(timestamp: Long): String {
    // The timestamp is in epoch milliseconds, and this pattern puts 12-hour time before the date,
    // so a time of 14:05 prints as "02:05 PM, " followed by day, short month and four-digit year.
    val dateFormat: String = "hh:mm a, dd MMM yyyy"
    return DateFormat.format(dateFormat, timestamp).toString()
}

fun getUserReactionUnicode(reactions: MutableList<Reaction>, userId: String): String? {
    // The first reaction whose userId matches wins, so if a user has duplicates the earliest in
    // list order is used; an empty list or no match gives null.
    reactions.forEach {
        if (userId == it.userId)
            return it.emojiUnicode
    }
    return null
}

fun getReactionIconRes(emoji: String): Int {
    // Matching is exact and case-sensitive, so unknown names, including lower-case ones, fall back
    // to the same thumbs-up icon as LIKE.
    return when (emoji) {
        "LIKE" -> R.drawable.ic_emoji_thumbs_up
        "ANGRY" -> R.drawable.ic_angry_vexed_emoticon_face_signing_tongue_out_angry_sticker
        "LOL" -> R.drawable.ic_emoji_lol
        "LOVE" -> R.drawable.ic_emoji_lovi
        "SAD" -> R.drawable.ic_emoji_sad
        "THANKS" -> R.drawable.ic_emoji_thank_you

        else -> R.drawable.ic_emoji_thumbs_up
    }
}

fun getReactionTypes(): List<String> {
    // Each call builds a new list in display order LIKE, LOVE, LOL, SAD, ANGRY, THANKS, so callers
    // do not share one instance.
    val reactionTypes: MutableList<String> = LinkedList()
    reactionTypes.add("LIKE")
    reactionTypes.add("LOVE")
    reactionTypes.add("LOL")
    reactionTypes.add("SAD")
    reactionTypes.add("ANGRY")
    reactionTypes.add("THANKS")

    return reactionTypes
}

fun attachUserContact(model: ForumQuestionModel) {
    // Any exception from the lookup is logged and leaves userContact as it was.
    try {
        // A contact that is already attached skips the query, so repeat calls cost one null check.
        if (model.userContact == null) {
            if (model.userId != null) {
                // Matches the FIREBASE_ID column against userId; if several rows match, the first
                // one returned is attached.
                val contactList = SugarRecord.find(
                    UserContact::class.java,
                    "FIREBASE_ID = ?",
                    model.userId
                )
                if (contactList.isNotEmpty()) {
                    model.userContact = contactList[0]
                }

            }
        }
    } catch (e: Exception) {
        AppLogger.e(e)
    }

}

fun openQuestionChat(
    questionModel: ForumQuestionModel,
    activity: Activity,
    viewModel: ForumChatViewModel
) {
    // Opening a question consists solely of setting it as the view model's open detail model.
    viewModel.setOpenForumDetailModel(questionModel)

}

/**
 * The forum helpers as the list's view holders call them.
 */
object ForumHelper {

    /**
     * openForumQuestion and openForumDetail both delegate to openQuestionChat, so they behave the
     * same.
     */
    fun openForumQuestion(model: ForumQuestionModel, activity: Activity, viewModel: ForumChatViewModel) =
        openQuestionChat(model, activity, viewModel)

    fun openForumDetail(model: ForumQuestionModel, activity: Activity, viewModel: ForumChatViewModel) =
        openQuestionChat(model, activity, viewModel)

    fun prepareQuestion(model: ForumQuestionModel) = attachUserContact(model)

    fun formatDateTime(timestamp: Long): String = formatTimestamp(timestamp)

    fun getEmojiList(): List<String> = getReactionTypes()

    /**
     * The reactions are copied into a mutable list because the top-level helper's parameter is
     * MutableList.
     */
    fun getUserReactionEmoji(reactions: List<Reaction>, userId: String): String? =
        getUserReactionUnicode(reactions.toMutableList(), userId)

    fun getEmojiResource(emoji: String): Int = getReactionIconRes(emoji)

    /** Counts one view of a post in analytics. */
    fun logForumView(model: ForumQuestionModel) {
        DoorUtilities.getInstance().logEventName("forum_post_view")
    }
}
