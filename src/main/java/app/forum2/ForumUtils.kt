/*
 * Shared forum helpers for reactions, emojis, menus and profile images, used by the forum detail
 * screen, reply adapter and other listeners. Reaction writes go to the Firebase Realtime Database
 * under chat/<chatId>/forum/<forumId>. A LIKE is also written to the legacy "likes" node. Legacy
 * likes read from a model are turned into LIKE reactions through locally stored contacts, and the
 * migrate functions merge them into the model's reaction map in memory. The three emoji setters
 * build the same compact strip: sort, remove repeats, cap at three, then add a trailing "count"
 * item.
 */
@file:JvmName("ForumUtils")

package app.forum2

import com.bumptech.glide.request.RequestOptions

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.activities.ForumDetailOrReplyActivity
import com.app.nobrokerhood.features.forum.models.Emoji
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.features.forum.models.ForumReplyModel
import com.app.nobrokerhood.fragments.ReactionsDialogueFragment
import com.app.nobrokerhood.models.Reaction
import com.app.nobrokerhood.models.UserContact
import com.bumptech.glide.Glide
import com.google.firebase.database.FirebaseDatabase
import com.orm.SugarRecord

import app.forum.adapter.EmojiPicker
import app.adapters.ForumReplyAdapter
import app.util2.AppLogger
import app.util2.DoorUtilities

import java.io.Serializable
import java.util.LinkedList

/**
 * Builds a new list on each call, so a caller may change it without affecting others; the order is
 * fixed.
 */
fun getReactionTypes(): List<String> {
    val reactions: MutableList<String> = LinkedList()
    reactions.add("LIKE")
    reactions.add("LOVE")
    reactions.add("LOL")
    reactions.add("SAD")
    reactions.add("ANGRY")
    reactions.add("THANKS")
    return reactions
}

// Turns legacy likes (keyed by user id) into LIKE reactions using locally stored contacts.
private fun getOldLikeReactions(likes: List<String>): HashMap<String, Reaction?>? {
    // A like whose user id has no local contact is skipped, so the result can hold fewer entries
    // than the input.
    val reactions = HashMap<String, Reaction?>()
    try {
        for (like in likes) {
            val cont: UserContact =
                    SugarRecord.find(UserContact::class.java, "FIREBASE_ID = ?", "" + like).firstOrNull()
                            ?: continue
            // A missing picture becomes an empty string, so each Reaction gets a non-null profile
            // value.
            var profile: String? = cont.pictureURL
            if (profile == null) {
                profile = ""
            }
            val reac = Reaction(
                    profile, "LIKE", cont.name, 0, like
            )
            reactions[like] = reac
        }
        return reactions
    } catch (e: Exception) {
        AppLogger.log("ForumUtils", "getOldLikeReactions: " + e.message)
        return null
    }
}

/**
 * The list must be a Serializable implementation such as ArrayList or LinkedList, or the cast on
 * the next lines throws ClassCastException before the dialog is shown.
 */
fun showReactionsDialog(reactionList: List<Reaction?>, activity: ForumDetailOrReplyActivity) {
    val dialog = ReactionsDialogueFragment()
    val b = Bundle()
    b.putSerializable("forumReactions", reactionList as Serializable)
    dialog.arguments = b
    dialog.show(activity.supportFragmentManager, "ReactionsDialogue")
}

fun loadImage(context: Context, guardPic: String?, imageView: ImageView) {
    // Glide.with on a finishing or destroyed activity throws, so the load is skipped in that
    // state.
    if (context is BaseActivity) {
        val activity = context as BaseActivity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
    }
    // A null URL loads nothing and leaves the view's current image in place. The profile
    // placeholder is shown while loading and on error, the image is cropped to a circle, and a 10%
    // size thumbnail is shown first.
    if (guardPic != null) Glide.with(context).applyDefaultRequestOptions(
            RequestOptions()
                    .placeholder(R.drawable.ic_profile_pic)
                    .error(R.drawable.ic_profile_pic)
    )
            .load(
                    guardPic
            )
            .apply(RequestOptions.circleCropTransform())
            .thumbnail(0.1f)
            .into(imageView)
}

fun addMessageMenu(popupMenu: PopupMenu) {
    Log.e("ForumUtils", "addMessageMenu: ")
    // Menu item ids 2 and 3 are what the popup's click handler must match; order values 1 and 2
    // place them after Delete.
    popupMenu.menu.add(0, 2, 1, "Chat Privately")
    popupMenu.menu.add(0, 3, 2, "Report")
}

fun addDeleteMenu(popupMenu: PopupMenu) {
    // Id 1 with order 0 puts Delete first when it is combined with the message items.
    popupMenu.menu.add(0, 1, 0, "Delete")
}


/**
 * Builds the emoji strip for the detail screen, and clicks go to the activity. In compact forum
 * mode it returns early and shows nothing. Example, compact and not forum:
 * ["SAD","LIKE","SAD","LOL","LOVE"] is sorted by emojiType and passed through distinctByType. If
 * four types remain, only the first three are kept, and a "count" item is added, so four items are
 * shown.
 */
fun setEmojisForDetail(
        emojis: List<String>,
        spanForum: Int,
        recyclerViewEmojis: RecyclerView,
        emojiSize: Int,
        isCompact: Boolean,
        isForum: Boolean,
        forumDetailOrReplyActivity: ForumDetailOrReplyActivity
) {


    if (isCompact) {
        Log.e("ForumUtils", "setEmojis: isForum:" + isForum + " " + emojis)
    }
    if (isForum && isCompact) {
        return
    }
    var mutableEmojis: MutableList<Emoji> = LinkedList()
    for (s in emojis) {
        mutableEmojis.add(Emoji(s, DoorUtilities.getEmojiResId(s)))
    }

    if (isCompact && mutableEmojis.size > 1) {
        // Sorting before distinctByType fixes which three types survive the cap, whatever order
        // the input came in.
        mutableEmojis.sortWith(Comparator { o1, o2 -> compareValues(o1.emojiType, o2.emojiType) })

    }
    mutableEmojis = EmojiPicker.distinctByType(mutableEmojis).toMutableList()
    if (isCompact && mutableEmojis.size > 3) {
        // subList returns a view backed by the list, so the "count" item added below goes into the
        // backing list right after the third entry.
        mutableEmojis = mutableEmojis.subList(0, 3)
    }
    if (isCompact && !mutableEmojis.isEmpty()) {
        // The "count" item has resource id 0 and is added only when there is at least one real
        // emoji, so an empty input gives an empty strip.
        mutableEmojis.add(Emoji("count", 0))
    }
    val emojiAdapter = EmojiPicker(mutableEmojis, emojiSize, isCompact)
    emojiAdapter.setSpanCount(spanForum)
    // The adapter is always put into compact mode here, even when isCompact is false; isCompact
    // still reaches the constructor.
    emojiAdapter.setCompact(true)
    val mLayoutManager = LinearLayoutManager(recyclerViewEmojis.context)
    mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
    recyclerViewEmojis.layoutManager = mLayoutManager
    emojiAdapter.listener = forumDetailOrReplyActivity
    recyclerViewEmojis.adapter = emojiAdapter

}

/**
 * Works the same way as setEmojisForDetail, but clicks go to any EmojiPicker.EmojiClickListener
 * instead of the activity.
 */
fun setEmojisWithListener(
        emojis: List<String>,
        spanForum: Int,
        recyclerViewEmojis: RecyclerView,
        emojiSize: Int,
        isCompact: Boolean,
        isForum: Boolean, listener: EmojiPicker.EmojiClickListener
) {


    if (isForum && isCompact) {
        return
    }
    var mutableEmojis: MutableList<Emoji> = LinkedList()
    for (s in emojis) {
        mutableEmojis.add(Emoji(s, DoorUtilities.getEmojiResId(s)))
    }

    if (isCompact && mutableEmojis.size > 1) {
        mutableEmojis.sortWith(Comparator { o1, o2 -> compareValues(o1.emojiType, o2.emojiType) })

    }
    mutableEmojis = EmojiPicker.distinctByType(mutableEmojis).toMutableList()
    if (isCompact && mutableEmojis.size > 3) {
        mutableEmojis = mutableEmojis.subList(0, 3)
    }
    if (isCompact && !mutableEmojis.isEmpty()) {
        mutableEmojis.add(Emoji("count", 0))
    }
    val emojiAdapter = EmojiPicker(mutableEmojis, emojiSize, isCompact)
    emojiAdapter.setSpanCount(spanForum)
    emojiAdapter.setCompact(true)
    val mLayoutManager = LinearLayoutManager(recyclerViewEmojis.context)
    mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
    recyclerViewEmojis.layoutManager = mLayoutManager
    emojiAdapter.listener = listener
    recyclerViewEmojis.adapter = emojiAdapter

}

/**
 * Unlike the other two setters, this one has no early return for compact forum mode and passes
 * isForum to setCompact. Clicks go to the reply adapter.
 */
fun setEmojisForReply(
        emojis: List<String>,
        spanForum: Int,
        recyclerViewEmojis: RecyclerView,
        emojiSize: Int,
        isCompact: Boolean,
        isForum: Boolean,
        forumReplyAdapter: ForumReplyAdapter
) {


    var mutableEmojis: MutableList<Emoji> = LinkedList()
    for (s in emojis) {
        mutableEmojis.add(Emoji(s, DoorUtilities.getEmojiResId(s)))
    }
    if (isCompact && isForum) {
        Log.e("ForumUtils", "setEmojis before: $mutableEmojis")
    }
    if (isCompact && mutableEmojis.size > 1) {
        mutableEmojis.sortWith(Comparator { o1, o2 -> compareValues(o1.emojiType, o2.emojiType) })
    }
    mutableEmojis = EmojiPicker.distinctByType(mutableEmojis).toMutableList()
    if (isCompact && mutableEmojis.size > 3) {
        mutableEmojis = mutableEmojis.subList(0, 3)
    }
    if (isCompact && isForum) Log.e("ForumUtils", "setEmojis after: $mutableEmojis")
    if (isCompact && !mutableEmojis.isEmpty()) {
        mutableEmojis.add(Emoji("count", 0))
    }
    val emojiAdapter = EmojiPicker(mutableEmojis, emojiSize, isCompact)
    emojiAdapter.setSpanCount(spanForum)
    emojiAdapter.setCompact(isForum)
    val rlManager = LinearLayoutManager(recyclerViewEmojis.context)
    rlManager.orientation = LinearLayoutManager.HORIZONTAL
    recyclerViewEmojis.layoutManager = rlManager
    emojiAdapter.listener = forumReplyAdapter
    recyclerViewEmojis.adapter = emojiAdapter
}


/**
 * Each user can hold one reaction per forum post, because the node is keyed by userId. Writing
 * replaces any earlier reaction, and delete removes it whatever its type.
 */
fun updateForumReaction(
        username: String, profile: String,
        emoji: String,
        delete: Boolean,
        chatId: String,
        mForumId: String,
        userId: String
) {
    // A LIKE is also mirrored into the legacy likes node, so readers of that node stay in step.
    if (emoji == "LIKE") {
        updateForumLike(delete, chatId, mForumId, userId)
    }
    val reference = FirebaseDatabase.getInstance().reference
            .child("chat/" + chatId)
            .child("forum/" + mForumId)
            .child("reaction")
            .child(userId)

    Log.d("ForumUtils", "updateForumReaction  path: " + reference.toString())

    if (delete) {
        reference
                .removeValue()
                .addOnFailureListener {
                    Log.d(
                            "ForumUtils",
                            "updateForumReaction onFailure: remove forum reaction"
                    )
                }
                .addOnSuccessListener {
                    Log.e(
                            "ForumUtils",
                            "updateForumReaction onSuccess: remove forum reaction"
                    )
                    // The analytics event is logged only after a successful write, with names such
                    // as forum_reaction_LOVE_remove.
                    DoorUtilities.getInstance().logEventName("forum_reaction_" + emoji + "_remove")
                }
    } else {
        reference
                .setValue(Reaction(profile, emoji, username, 0, userId))
                .addOnFailureListener {
                    Log.e(
                            "ForumUtils",
                            "updateForumReaction onFailure:  add forum reaction "
                    )
                }
                .addOnSuccessListener {
                    Log.d(
                            "ForumUtils",
                            "updateForumReaction: onSuccess add forum reaction $emoji"
                    )
                    DoorUtilities.getInstance().logEventName("forum_reaction_" + emoji + "_add")
                }
    }
}

/**
 * Stores the like as a key under likes with value 0, or removes it. There are no completion
 * listeners, so a failed write goes unnoticed.
 */
fun updateReplyLike(
        delete: Boolean,
        chatId: String,
        mForumId: String,
        commentId: String,
        userId: String
) {
    val reference = FirebaseDatabase.getInstance().reference
            .child("chat/" + chatId)
            .child("forum/" + mForumId)
            .child("reply/" + commentId)
            .child("likes")
    if (delete) {
        reference.child(userId).removeValue()
    } else {
        reference.child(userId).setValue(0)
    }
}

/**
 * When both maps exist, putAll lets a legacy LIKE replace any reaction from the same user id. When
 * there is no reaction map, the legacy map becomes it. Nothing is written back to the database.
 */
fun migrateReplyReactions(forumReplyModel: ForumReplyModel) {
    if (forumReplyModel.reaction != null) {
        if (forumReplyModel.likes != null) {
            val oldLikes = getOldLikeReactions(LinkedList(forumReplyModel.likes.keys))
            if (oldLikes != null) {
                forumReplyModel.reaction.putAll(oldLikes)
            }
        }
    } else {
        if (forumReplyModel.likes != null) {
            val oldLikes = getOldLikeReactions(LinkedList(forumReplyModel.likes.keys))
            if (oldLikes != null) {
                forumReplyModel.reaction = oldLikes
            }
        }
    }
}

/**
 * Writes the question-level legacy like, keyed by user id with value 0, or removes it. This is the
 * node that updateForumReaction also writes for LIKE.
 */
fun updateForumLike(delete: Boolean, chatId: String, mForumId: String, userId: String) {
    val reference =
            FirebaseDatabase.getInstance().reference
                    .child("chat/" + chatId)
                    .child("forum/" + mForumId)
                    .child("likes")

    if (delete) {
        reference.child(userId).removeValue()
    } else {
        reference.child(userId).setValue(0)
    }
}

/**
 * Works like migrateReplyReactions, using forumLikesMap as the source of legacy likes.
 */
fun migrateQuestionReactions(forumQuestionModel: ForumQuestionModel) {
    if (forumQuestionModel.reaction != null) {
        if (forumQuestionModel.forumLikesMap != null) {
            val oldLikes = getOldLikeReactions(LinkedList(forumQuestionModel.forumLikesMap.keys))
            if (oldLikes != null) {
                forumQuestionModel.reaction.putAll(oldLikes)
            }
        }
    } else {
        if (forumQuestionModel.forumLikesMap != null) {
            val oldLikes = getOldLikeReactions(LinkedList(forumQuestionModel.forumLikesMap.keys))
            if (oldLikes != null) {
                forumQuestionModel.reaction = oldLikes
            }
        }
    }
}
