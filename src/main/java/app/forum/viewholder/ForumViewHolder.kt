/*
 * Binds one forum post to a recycled RecyclerView row and wires every action on that row. bind is
 * the entry point: it calls bindReactions, setupOptionsMenu and bindChatButton, and fills the
 * author, time, image and reply-count views. It applies the deleted-post state last, which can
 * hide views and clear click listeners set earlier in the same call. Following writes the current
 * user's flag into Firebase Realtime Database, and ForumChatViewModel shows a progress dialog
 * around the write. Sharing requests a short link through ApiRepository and swaps shareLayout for
 * shareProgress until the callback returns. The fields deleteStatusText and moreMenu carry state
 * from the latest bind to later clicks.
 */
package app.forum.viewholder

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiRepository
import listeners.ChatLaunchCallback
import app.forum.ForumActionListener
import app.forum.ForumChatViewModel
import app.forum.ForumHelper
import app.forum.ForumImageAdapter
import app.forum2.setEmojisWithListener
import app.forum2.updateForumReaction
import prefs.PreferenceStore
import app.text.formatString
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.ChatEligibilityChecker
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.ChatActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.Emoji
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.ChatConfiguration
import com.app.nobrokerhood.models.Reaction
import com.app.nobrokerhood.models.ShortUrlResponse
import com.app.nobrokerhood.models.ThreadDetails
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.request.RequestOptions
import org.json.JSONObject
import java.util.Locale

/**
 * Every child view is looked up once, when the holder is built. Each id must exist in the row
 * layout, because assigning a null platform value to these non-null properties throws while the
 * holder is being created.
 */
class ForumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.titleTextView)
    private val replyCountView: TextView = itemView.findViewById(R.id.replyCountTextView)
    private val timeView: TextView = itemView.findViewById(R.id.timeTextView)
    private val nameView: TextView = itemView.findViewById(R.id.nameTextView)
    val webContainer: LinearLayoutCompat = itemView.findViewById(R.id.forumWebContainer)
    private val profileImageView: ImageView = itemView.findViewById(R.id.profileImageView)
    private val forumImageView: ImageView = itemView.findViewById(R.id.forumImageView)
    private val flatNameView: TextView = itemView.findViewById(R.id.flatNameTextView)
    private val forumImageList: RecyclerView = itemView.findViewById(R.id.forumImageRecyclerView)
    private val addedEmojiList: RecyclerView = itemView.findViewById(R.id.rvAddedEmojis)
    private val emojiList: RecyclerView = itemView.findViewById(R.id.rvEmojis)
    private val initChatView: ImageView = itemView.findViewById(R.id.imageViewInitChat)
    private val dotView: View = itemView.findViewById(R.id.viewDot)
    private val followView: TextView = itemView.findViewById(R.id.txt_forum_follow)
    private val likeIcon: ImageView = itemView.findViewById(R.id.ivLikeForum)
    private val likeLayout: LinearLayout = itemView.findViewById(R.id.llLikeForum)
    private val likeText: TextView = itemView.findViewById(R.id.tvLikeText)
    private val commentLayout: LinearLayout = itemView.findViewById(R.id.llForumComment)
    val shareProgress: ProgressBar = itemView.findViewById(R.id.shareProgressBar)
    val shareLayout: LinearLayout = itemView.findViewById(R.id.llForumShare)
    private val deletedMessageView: TextView = itemView.findViewById(R.id.tvDeletedMessage)
    private val postLayout: LinearLayout = itemView.findViewById(R.id.llPostLayout)
    private val deletedView: View = itemView.findViewById(R.id.deletedView)
    private val reactionView: View = itemView.findViewById(R.id.viewReaction)
    private val addedReactionView: View = itemView.findViewById(R.id.viewAddedReaction)
    private val addedReactionLayout: RelativeLayout = itemView.findViewById(R.id.rlViewAddedReaction)
    val backgroundLayout: RelativeLayout = itemView.findViewById(R.id.rlBg)
    private val menuIcon: ImageView = itemView.findViewById(R.id.imgMenu)
    private val deletedInfoView: TextView = itemView.findViewById(R.id.txt_deleted_info)
    private val deletedLabelView: TextView = itemView.findViewById(R.id.txt_deleted)
    val bannerView: ComposeView = itemView.findViewById(R.id.compose_view_banner)

    /**
     * Written by bind only for posts whose status is DELETED or DELETED_UNAPPROVED. It is read
     * back by onDeletedViewClick, which shows it as a toast.
     */
    private var deleteStatusText: String? = null
    /**
     * Rebuilt by every setupOptionsMenu call. bind dismisses the previous instance first, so a
     * menu opened for the post this holder showed before does not stay on screen after rebinding.
     */
    private var moreMenu: PopupMenu? = null

    /**
     * Decides whether the direct-chat icon shows, checking in this order: the feature flag is off,
     * the viewer is the author, the author's contact is marked "Past Resident" (any case). Each of
     * these hides the icon; otherwise the icon shows and starts a chat. bind calls this after its
     * own contact block, so the visibility chosen here wins. When userContact or its name is null,
     * nothing is changed. Example: flag on, author "u2", viewer "u1", flats "past resident" gives
     * a hidden icon.
     */
    private fun bindChatButton(
        model: ForumQuestionModel,
        progressDialog: ProgressDialog,
        activity: Activity
    ) {
        if (!DoorUtilities.loadChatConfig().isEnableDirectChatFeature) {
            initChatView.visibility = View.GONE
            // The handlers set on the hidden paths are empty. Setting them still replaces a
            // start-chat listener left by the previous post in this recycled holder.
            initChatView.setOnClickListener { onDirectChatDisabledClick(it) }
            return
        }
        // This uses case-sensitive equality, while setupOptionsMenu compares author ids ignoring
        // case.
        if (DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()) != model.userId) {
            if (model.userContact != null && model.userContact!!.name != null) {
                if (!TextUtils.isEmpty(model.userContact!!.flats) &&
                    "Past Resident".equals(model.userContact!!.flats, ignoreCase = true)
                ) {
                    initChatView.visibility = View.GONE
                    initChatView.setOnClickListener { onPastResidentClick(it) }
                } else {
                    initChatView.visibility = View.VISIBLE
                    initChatView.setOnClickListener {
                        onStartChatClick(model, progressDialog, activity)
                    }
                }
            }
        } else {
            initChatView.visibility = View.GONE
            initChatView.setOnClickListener { onOwnProfileClick(it) }
        }
    }



    /**
     * Updates only the viewer's own entry under the post's "following" node through
     * updateChildren, so other users' entries are untouched. Values are the strings "true" or
     * "false", which is what bind compares against. The progress dialog shown first is hidden in
     * onFollowTaskComplete on every outcome.
     */
    fun followForum(
        following: Boolean,
        modelll: ForumQuestionModel,
        forumChatViewModel: ForumChatViewModel
    ) {
        forumChatViewModel.setProgressDialogFragmentVisible(true)
        var mChatSocieyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
        // Both branches build the path "chat/<societyId>". With society "s1" and post key "k9",
        // the write lands at chat/s1/forum/k9/following.
        var chatDatabaseReference = if (mChatSocieyId.isEmpty()) {
            FirebaseDatabase.getInstance().reference.child(
                "chat" + "/" + DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
            )
        } else {
            FirebaseDatabase.getInstance().reference.child("chat" + "/" + mChatSocieyId)
        }
        val userId = AppState.getUserId()
        // A blank or whitespace-only user id is treated as absent; either way the path uses the
        // post's Firebase key.
        val mForumReference: DatabaseReference = if (userId != null && !userId.trim { it <= ' ' }
                .isEmpty()) {
            chatDatabaseReference.child("forum").child(modelll.firebaseKey).child("following")
        } else {
            chatDatabaseReference.child("forum").child(modelll.firebaseKey)
                .child("following")
        }
        // The key is the signed-in user's auth id from DoorUtilities, not the AppState user id
        // checked above.
        val followingMap: MutableMap<String, Any> =
            HashMap()
        if (following) {
            followingMap[DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance())] =
                "true"
        } else {
            followingMap[DoorUtilities.getInstance().getAuthUserId(
                DoorAppController.getInstance()
            )] = "false"
        }
        // A Firebase Task listener added without an executor runs on the main thread, so
        // onFollowTaskComplete can touch the view model directly.
        mForumReference.updateChildren(followingMap).addOnCompleteListener { task ->
            onFollowTaskComplete(forumChatViewModel, task)
        }
    }

    /**
     * Fills two emoji rows. emojiList is the full picker from ForumHelper.getEmojiList().
     * addedEmojiList holds one entry per existing reaction; duplicates are kept, so three
     * identical reactions give three entries. Both pick callbacks do the same things: send the
     * chosen emoji with the flag false, close the overlay, log the event, mark the post as
     * followed and hide the suggestion. The Like button shows the viewer's own reaction if there
     * is one.
     */
    fun bindReactions(
        reactionList: List<Reaction>?,
        userId: String,
        forumChatViewModel: ForumChatViewModel,
        username: String,
        profile: String,
        chatId: String,
        forumId: String,
        model: ForumQuestionModel
    ) {
        val emojiSet: MutableList<String> =
            ArrayList()
        setEmojisWithListener(
            ForumHelper.getEmojiList(),
            2,
            emojiList,
            R.layout.rem_reaction,
            false,
            true) { emoji: Emoji, isCheckedAlready: Boolean, animate: Boolean ->
            updateForumReaction(
                username, profile, emoji.emojiType, false, chatId, forumId, userId
            )
            // performClick runs onReactionOverlayClick, which is registered at the end of this
            // method. That hides the picker and the overlay after a pick.
            backgroundLayout.performClick()
            DoorUtilities.getInstance().logEventName("forum_like")
            val societyId =
                DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
            // Reacting also follows the post, through the view model rather than followForum.
            forumChatViewModel.updateFollowing(true, societyId, forumId)
            forumChatViewModel.hideSuggestion()
        }
        var userReactionEmoji: String? = null
        if (reactionList != null) {
            for (reaction in reactionList) {
                emojiSet.add(reaction.emojiUnicode)
            }
            // Returns the viewer's emoji type, or null when the viewer has not reacted.
            userReactionEmoji = ForumHelper.getUserReactionEmoji(reactionList, userId)
        }
        if (userReactionEmoji != null) {
            // The emoji type is lowercased before capitalizeFirstLetter, so a type "LOVE" is
            // passed on as "love".
            likeIcon.setImageResource(ForumHelper.getEmojiResource(userReactionEmoji))
            likeText.text =
                DoorUtilities.capitalizeFirstLetter(
                    userReactionEmoji.lowercase(Locale.getDefault())
                )
        } else {
            likeIcon.setImageResource(R.drawable.ic_instagram_like)
            likeText.text = "Like"
        }
        // The overlay and picker follow model.isShowSuggestion. Rebinding a row therefore restores
        // or hides an open picker to match the model.
        backgroundLayout.visibility = if (model.isShowSuggestion) View.VISIBLE else View.GONE
        reactionView.visibility = if (model.isShowSuggestion) View.VISIBLE else View.GONE
        // Cases: null list gives true and hides the row; one reaction by the viewer gives true and
        // hides it; one reaction by someone else gives false and shows it; two or more gives false
        // and shows it. An empty non-null list gives false, so the row shows with no entries.
        val isEmojiClickable = reactionList == null || (reactionList.size == 1 && reactionList[0].userId == userId)
        setReactionVisible(!isEmojiClickable)
        setEmojisWithListener(
            emojiSet,
            emojiSet.size,
            addedEmojiList,
            R.layout.rem_reaction_emoji,
            true,
            isEmojiClickable) { emoji: Emoji, isCheckedAlready: Boolean, animate: Boolean ->
            updateForumReaction(
                username, profile, emoji.emojiType, false, chatId, forumId, userId
            )
            backgroundLayout.performClick()
            DoorUtilities.getInstance().logEventName("forum_like")
            val societyId =
                DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
            forumChatViewModel.updateFollowing(true, societyId, forumId)
            forumChatViewModel.hideSuggestion()
        }
        backgroundLayout.setOnClickListener { onReactionOverlayClick(it) }
        // Tapping the added-reaction area opens the dialog with the post's full reaction list,
        // which may be null.
        addedReactionLayout.setOnClickListener { onReactionListClick(forumChatViewModel, model, it) }
    }


    /**
     * The added-reaction container and its emoji list are always shown or hidden together.
     */
    fun setReactionVisible(isVisible:Boolean){
        addedReactionView.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        addedEmojiList.setVisibility(if (isVisible) View.VISIBLE else View.GONE)

    }

    /**
     * Falls back in steps. The contact number uses the society id when no phone is stored. The
     * share id uses the post's Firebase key, then the user id; with neither, it returns before any
     * progress is shown. The image uses the single imageUrl, then the first entry of the JSON
     * list; otherwise it stays "". The progress bar replaces the share button only after the
     * request is issued, and the callback restores the button on success and on failure.
     */
    fun shareForum(model: ForumQuestionModel, activity: Activity) {
        DoorUtilities.getInstance().logEventName("forum_share")
        val contactNumber = if (!TextUtils.isEmpty(AppState.getPhoneNumber())) {
            AppState.getPhoneNumber()
        } else {
            DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
        }
        var shareId: String? = null
        if (model.firebaseKey != null) {
            shareId = model.firebaseKey
        } else if (!TextUtils.isEmpty(AppState.getUserId())) {
            shareId = AppState.getUserId()
        } else {
            return
        }
        var imageUrl: String? = ""
        if (model.imageUrl != null) {
            imageUrl = model.imageUrl
        } else if (model.imageUrlList != null) {
            // imageUrlList holds a JSON array of strings. ["a.jpg","b.jpg"] gives "a.jpg", and
            // "[]" gives null through getOrNull.
            val imgList: List<String> = Gson().fromJson(
                model.imageUrlList,
                object :
                    TypeToken<List<String>>() {}.type
            )

            imageUrl = imgList.getOrNull(0)
        }

        ApiRepository(object : ApiRepository.ResultCallback {
            override fun onCallBack(result: Any?, key: String?) {
                if (result != null) {
                    // A non-null result is cast to ShortUrlResponse, and data.message is the short
                    // link. With no image the link is shared as text; otherwise downloadBitmap
                    // receives both the link and the image URL.
                    val url = (result as ShortUrlResponse).data.message
                    if (TextUtils.isEmpty(imageUrl)) {
                        DoorUtilities.shareText(url, activity)
                    } else {
                        DoorUtilities.getInstance().downloadBitmap(url, imageUrl, activity)
                    }
                    shareProgress.visibility = View.GONE
                    shareLayout.visibility = View.VISIBLE
                } else {
                    DoorUtilities.getInstance().showToast(
                        "Failed to share, Please try again after some time",
                        activity
                    )
                    shareProgress.visibility = View.GONE
                    shareLayout.visibility = View.VISIBLE
                }
            }
        }, "ShortenUrl").createForumShortUrl(
            shareId,
            contactNumber,
            formatString(model.title),
            "app"
        )
        shareProgress.visibility = View.VISIBLE
        shareLayout.visibility = View.GONE
    }

    /**
     * Shows the reaction picker and tells the view model which adapter position has it open.
     */
    fun showReactionPopup(i:Int,forumChatViewModel: ForumChatViewModel){
        reactionView.setVisibility(View.VISIBLE)
        forumChatViewModel.updateSuggestionStatus(i)
    }


    /**
     * Builds the overflow menu. "Delete" needs the post-delete flag, and then either authorship
     * (id match ignoring case) or the admin-delete flag plus admin rights for the selected
     * society. "Report" follows showReport. The icon is hidden when no item was added. Example: an
     * admin viewing another user's post with both flags on gets Delete and Report.
     */
    fun setupOptionsMenu(
        model: ForumQuestionModel, showReport: Boolean, activity: Activity,
        onActionListener: ForumActionListener
    ) {
        moreMenu = PopupMenu(activity, menuIcon)
        if (DoorUtilities.loadChatConfig().isEnablePostDeleteFeature) {
            if (DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance())
                    .equals(model.userId, ignoreCase = true)
            ) {
                moreMenu!!.menu.add("Delete")
            } else if (DoorUtilities.loadChatConfig().isEnableDeleteButtonForAdmins && DoorUtilities.getInstance()
                    .getStoredUser(DoorAppController.getInstance()).isAdminOfSelectedSociety
            ) {
                moreMenu!!.menu.add("Delete")
            }
        }
        if (showReport) {
            moreMenu!!.menu.add("Report")
        }
        if (moreMenu!!.menu.size() == 0) {
            menuIcon.visibility = View.GONE
        } else {
            menuIcon.visibility = View.VISIBLE
        }
        menuIcon.setOnClickListener { onMenuIconClick(it) }
        // Items are matched by their title text, so the titles added above and the strings checked
        // here must stay identical.
        moreMenu!!.setOnMenuItemClickListener { item: MenuItem ->
            if ("Delete".equals(item.title.toString(), ignoreCase = true)) {
                // absoluteAdapterPosition is NO_POSITION (-1) once the holder is detached from an
                // adapter item. Returning false leaves that click unhandled instead of passing a
                // bad index.
                if (absoluteAdapterPosition < 0) return@setOnMenuItemClickListener false
                // Delete goes to onItemClicked, and Report goes to onItemLongClicked.
                onActionListener.onItemClicked(model, absoluteAdapterPosition)
                return@setOnMenuItemClickListener true
            }
            if ("Report".equals(item.title.toString(), ignoreCase = true)) {
                if (absoluteAdapterPosition < 0) return@setOnMenuItemClickListener false
                onActionListener.onItemLongClicked(model, absoluteAdapterPosition)
                return@setOnMenuItemClickListener true
            }
            false
        }
    }


    /**
     * Order matters here. Reactions, follow styling, menu, text, images and listeners come first.
     * The chat button then overrides the contact block's icon visibility. The delete block then
     * overrides visibility and listeners, and the commercial-society check last rewrites the flat
     * line.
     */
    @SuppressLint("SetTextI18n")
    fun bind(
        model: ForumQuestionModel, userId: String,
        forumChatViewModel: ForumChatViewModel,
        onActionListener: ForumActionListener, chatConfiguration: ChatConfiguration,
        activity: Activity, progressDialog: ProgressDialog, chatId: String, username: String,
        profile: String
    ) {
        val reactionList = model.reactionList
        val key = model.firebaseKey
        bindReactions(reactionList, userId, forumChatViewModel, username, profile, chatId, key, model)
        val following = model.following
        // following maps user ids to the strings written by followForum. Only a HashMap holding
        // "true" (any case) for this user counts as following; a missing entry or "false" shows
        // the Follow style.
        if (following is HashMap<*, *> && following.size > 0 && following.containsKey(userId) &&
            (following[userId] as String?).equals("true", ignoreCase = true)
        ) {
            // onFollowClick reads this label text back to choose between follow and unfollow, so
            // the label itself carries the state.
            followView.setText(DoorAppController.getInstance().resources.getString(R.string.following))
            followView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_black_tick, 0, 0, 0
            )
            followView.setTextColor(
                DoorAppController.getInstance().resources.getColor(R.color.text_grey)
            )
            followView.setBackground(
                DoorAppController.getInstance().resources.getDrawable(R.drawable.doo_bg_gradient_light_grey_corner_fifty)
            )
        } else {
            followView.setText(DoorAppController.getInstance().resources.getString(R.string.follow))
            followView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_add_green, 0, 0, 0
            )
            followView.setTextColor(
                DoorAppController.getInstance().resources
                    .getColor(R.color.colorAccentLight)
            )
            followView.setBackground(
                DoorAppController.getInstance().resources.getDrawable(R.drawable.doo_bg_gradient_light_dark_corner_fifty)
            )
        }

        moreMenu?.dismiss()

        setupOptionsMenu(
            model,
            !model.userId.equals(userId, ignoreCase = true),
            activity,
            onActionListener
        )
        var title1 = ""
        if (model.title != null) {
            titleView.setText(model.title)
        } else {
            titleView.setText(title1)
        }
        ForumHelper.logForumView(model)
        likeLayout.visibility = if (chatConfiguration.isEnableLike) View.VISIBLE else View.GONE
        shareLayout.visibility = if (chatConfiguration.isEnableShare) View.VISIBLE else View.GONE
        // Name and flat are set only when non-empty. Otherwise the contact block below may fill
        // them, or the text from the previous bind remains.
        if (!TextUtils.isEmpty(model.userName)) {
            nameView.setText(model.userName)
        }
        if (!TextUtils.isEmpty(model.userFlat)) {
            flatNameView.setText(model.userFlat)
        }
        if (!TextUtils.isEmpty(model.userProfilePic)) {
            // thumbnail(0.1f) first shows a tenth-size version while the full image loads, and
            // circleCropTransform makes it round.
            Glide.with(DoorAppController.getInstance().applicationContext)
                .load(model.userProfilePic)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_profile_default)
                        .error(R.drawable.ic_profile_default)
                )
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(0.1f)
                .into(profileImageView)
            profileImageView.setOnClickListener { onProfilePicClick(activity, model, it) }
        }
        // For a "Past Resident" contact, the name becomes the configured pastUserText and the
        // flat, dot and chat icon are hidden. Otherwise the contact's name and flats fill in only
        // where the model's own userName and userFlat are empty.
        if (model.userContact != null) {
            if (model.userContact!!.name != null) {
                val contactName = model.userContact!!.name
                // This upper-cases the first letter of the contact name, so "ravi" becomes "Ravi".
                // An empty name is kept as it is.
                val value = contactName.replaceFirstChar { it.uppercase(Locale.ROOT) }
                if (!TextUtils.isEmpty(model.userContact!!.flats) &&
                    "Past Resident".equals(model.userContact!!.flats, ignoreCase = true)
                ) {
                    nameView.text = chatConfiguration.pastUserText
                    flatNameView.visibility = View.GONE
                    dotView.visibility = View.GONE
                    initChatView.setVisibility(View.GONE)
                } else if (!TextUtils.isEmpty(model.userContact!!.flats)) {
                    if (TextUtils.isEmpty(model.userName)) nameView.text = value
                    if (TextUtils.isEmpty(model.userFlat)) {
                        flatNameView.text = model.userContact!!.flats
                    }
                    flatNameView.visibility = View.VISIBLE
                    dotView.visibility = View.VISIBLE
                    initChatView.setVisibility(View.VISIBLE)
                } else {
                    flatNameView.visibility = View.GONE
                    dotView.visibility = View.GONE
                    if (TextUtils.isEmpty(model.userName)) nameView.text = value
                    initChatView.setVisibility(View.VISIBLE)
                }
            }
            // The contact picture is used only when the model has no profile picture of its own.
            // Its URL is loaded as given.
            if (model.userContact!!.pictureURL != null && TextUtils.isEmpty(model.userProfilePic)) {
                var pictureURL = model.userContact!!.pictureURL
                // onUserPicClick uses the same URL, so the full-screen view loads the same image.
                Glide.with(DoorAppController.getInstance().applicationContext)
                    .load(pictureURL)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_profile_default)
                            .error(R.drawable.ic_profile_default)
                    )
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(0.1f)
                    .into(profileImageView)
                profileImageView.setOnClickListener { onUserPicClick(activity, model, it) }
            } else if (TextUtils.isEmpty(model.userProfilePic)) {
                // With no picture from either source, the default drawable is loaded. An empty
                // click handler then replaces any full-screen handler from the previous post.
                Glide.with(DoorAppController.getInstance().applicationContext)
                    .load(R.drawable.ic_profile_default)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_profile_default)
                            .error(R.drawable.ic_profile_default)
                    )
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(0.1f)
                    .into(profileImageView)
                profileImageView.setOnClickListener { onNoOpClick(it) }
            }
        } else {
            // Without a contact, the name is cleared when empty and the flat is set directly from
            // the model. The profile URL is loaded even when empty, so the error drawable set here
            // shows instead.
            if (model.userName != null && model.userName.length > 0) {
                nameView.text = model.userName
            } else {
                nameView.text = ""
            }
            flatNameView.text = model.userFlat
            Glide.with(DoorAppController.getInstance().applicationContext)
                .load(model.userProfilePic)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_profile_default)
                        .error(R.drawable.ic_profile_default)
                )
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(0.1f)
                .into(profileImageView)
        }
        if (model.updatedOn != null) {
            // updatedOn is cast to Long, so it must hold a Long value when non-null.
            timeView.text = DoorUtilities.getInstance().formatRelativeDate(
                DoorAppController.getInstance(), model.updatedOn as Long
            )
        } else {
            timeView.text = ""
        }
        followView.setOnClickListener {
            onFollowClick(
                activity,
                model,
                forumChatViewModel,
                it
            )
        }
        postLayout.setOnClickListener {
            onPostClick(
                model,
                activity,
                forumChatViewModel
            )
        }
        commentLayout.setOnClickListener {
            onCommentClick(
                model,
                activity,
                forumChatViewModel
            )
        }


        shareLayout.setOnClickListener {
            onShareClick(model, activity)
        }

        // Both image views are reset first, so a recycled row never keeps the previous post's
        // image visible. A single imageUrl takes precedence over the list.
        forumImageView.visibility = View.GONE
        forumImageList.visibility = View.GONE
        if (model.imageUrl != null) {
            forumImageView.visibility = View.VISIBLE
            Glide.with(forumImageView.context)
                .load(model.imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_bg_grey_radius_8)
                        .error(R.drawable.ic_bg_grey_radius_4)
                )
                .thumbnail(0.1f)
                .apply(RequestOptions().centerCrop())
                .into(forumImageView)
        } else if (model.imageUrlList != null) {
            forumImageList.visibility = View.VISIBLE
            val imgList: List<String> =
                Gson().fromJson(model.imageUrlList, object : TypeToken<List<String>>() {}.type)
            // A new adapter and a horizontal layout manager are created on every bind.
            val adapter = ForumImageAdapter(imgList, activity)
            forumImageList.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
            forumImageList.setNestedScrollingEnabled(true)
            forumImageList.setAdapter(adapter)
        } else {
            // Clearing cancels any pending Glide load into this view, so an older request cannot
            // fill it after the row is rebound.
            Glide.with(forumImageView.context).clear(forumImageView)
            forumImageView.visibility = View.GONE
        }
        // Examples: 1 gives "1 Response", 5 gives "5 Responses", and null or 0 gives "0 Response".
        if (model.replyCount != null && model.replyCount != 0L) {
            replyCountView.text =
                model.replyCount.toString() + if (model.replyCount!!.toLong() > 1) " Responses" else " Response"
        } else {
            replyCountView.text = "0 Response"
        }
        likeLayout.setOnClickListener {
            onLikeClick(
                model,
                userId,
                forumChatViewModel,
                username,
                profile,
                chatId
            )
        }
        bindChatButton(model, progressDialog, activity)


        // status is a JSON object string with the keys status, deletedBy, a name under
        // "deleteByName" or "deletedByName" (the first is preferred), and time. optString returns
        // "" for a missing key. An empty status leaves every value "", so the post counts as not
        // deleted.
        if (DoorUtilities.loadChatConfig().isEnablePostDeleteFeature) {
            var status = ""
            var deletedBy = ""
            var deletedByName = ""
            var deletedTime = ""
            if (!TextUtils.isEmpty(model.status)) {
                val jsonObject = JSONObject(model.status)
                status = jsonObject.optString("status")
                deletedBy = jsonObject.optString("deletedBy")
                if (jsonObject.has("deleteByName")) {
                    deletedByName = jsonObject.optString("deleteByName")
                } else if (jsonObject.has("deletedByName")) {
                    deletedByName = jsonObject.optString("deletedByName")
                }
                deletedTime = jsonObject.optString("time")
            }
            if ("DELETED".equals(status, ignoreCase = true) ||
                "DELETED_UNAPPROVED".equals(status, ignoreCase = true)
            ) {
                // There are three exclusive cases. The viewer deleted the post: "You deleted this
                // post", and isAdminDeletedForum is set when the viewer is also not the author and
                // the is_admin preference is true. The author deleted it: "Creator deleted this
                // post". Anyone else deleted it: "Admin deleted this post" and isDeletedByAdmin.
                // Example: admin viewer "u1", author "u2", deletedBy "u1" gives
                // isAdminDeletedForum.
                var isAdminDeletedForum = false
                var isDeletedByAdmin = false
                if (DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance())
                        .equals(deletedBy, ignoreCase = true)
                ) {
                    // An admin removed someone else's post
                    isAdminDeletedForum =
                        !model.userId.equals(deletedBy, ignoreCase = true) && PreferenceStore.getInstance()
                            .getBoolean(
                                DoorAppController.getInstance(),
                                "is_admin",
                                false
                            )
                    deleteStatusText = "You deleted this post"
                } else if (model.userId.equals(deletedBy, ignoreCase = true)) {
                    deleteStatusText = "Creator deleted this post"
                } else {
                    deleteStatusText = "Admin deleted this post"
                    isDeletedByAdmin = true
                }
                // Admins may still see posts deleted by an admin, marked with who deleted them
                if (DoorUtilities.isFeatureEnabled(
                        "VIEW_DELETED_FORUM",
                        true
                    ) && PreferenceStore.getInstance()
                        .getBoolean(
                            DoorAppController.getInstance(),
                            "is_admin",
                            false
                        ) && (isAdminDeletedForum || isDeletedByAdmin)
                ) {
                    if (isDeletedByAdmin) {
                        if (!TextUtils.isEmpty(deletedByName) && !TextUtils.isEmpty(deletedTime)) {
                            // time must be epoch milliseconds written as digits, because toLong
                            // throws on any other text. The result puts "By <name> (Admin)" on the
                            // first line and the formatted time and date on the second.
                            deleteStatusText =
                                "By " + deletedByName + " (Admin)" + "\n" + DateFormat.format(
                                    "hh:mm a | dd/MM/yyyy",
                                    deletedTime.toLong()
                                )
                        } else {
                            if (!TextUtils.isEmpty(deletedByName)) {
                                deleteStatusText = "By $deletedByName (Admin)"
                            } else {
                                deleteStatusText = "By Admin"
                            }
                        }


                    }

                    // Only one of the two flags can be true, so at most one of these blocks
                    // rewrites the text.
                    if (isAdminDeletedForum) {
                        if (!TextUtils.isEmpty(deletedTime)) {
                            deleteStatusText =
                                "By you\n" + DateFormat.format(
                                    "hh:mm a | dd/MM/yyyy",
                                    deletedTime.toLong()
                                )
                        } else {
                            deleteStatusText = "By you"
                        }


                    }

                    // Admins keep the full post visible with a pale yellow background and the
                    // deleted label and info. Follow and the menu are hidden, and the like,
                    // comment, share and like-icon clicks are cleared.
                    deletedInfoView.visibility = View.VISIBLE
                    deletedInfoView.text = deleteStatusText
                    deletedLabelView.visibility = View.VISIBLE



                    deletedView.visibility = View.GONE
                    postLayout.visibility = View.VISIBLE
                    postLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            DoorAppController.getInstance(),
                            R.color.pale_yellow
                        )
                    )
                    followView.visibility = View.GONE
                    menuIcon.visibility = View.GONE
                    likeLayout.setOnClickListener(null)
                    commentLayout.setOnClickListener(null)
                    shareLayout.setOnClickListener(null)
                    likeIcon.setOnClickListener(null)
                } else {
                    // Everyone else sees only the deleted placeholder carrying deleteStatusText.
                    // The post body, follow, menu and both image views are hidden.
                    postLayout.visibility = View.GONE
                    followView.visibility = View.GONE
                    deletedView.visibility = View.VISIBLE
                    menuIcon.visibility = View.GONE
                    forumImageView.visibility = View.GONE
                    forumImageList.visibility = View.GONE
                    deletedMessageView.text = deleteStatusText
                }
            } else {
                // Restores every view the deleted branches hide or recolor, because this holder
                // may have shown a deleted post before.
                postLayout.visibility = View.VISIBLE
                postLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
                followView.visibility = View.VISIBLE
                deletedView.visibility = View.GONE
                deletedInfoView.visibility = View.GONE
                deletedLabelView.visibility = View.GONE
                menuIcon.visibility = View.VISIBLE
            }
            // Tapping the placeholder repeats deleteStatusText as a toast.
            deletedView.setOnClickListener { onDeletedViewClick(it) }
        } else {
            // With the post-delete feature off, status is ignored and the placeholder is always
            // hidden.
            deletedView.visibility = View.GONE
        }

        // In a commercial society the flat line shows the contact's designation instead, or is
        // hidden when there is none.
        if (DoorUtilities.isCommercialSociety()) {
            if (model.userContact != null && !TextUtils.isEmpty(model.userContact!!.designation)) {
                flatNameView.setVisibility(View.VISIBLE)
                flatNameView.text = model.userContact!!.designation
            } else {
                flatNameView.setVisibility(View.GONE)
            }
        }
    }


    private fun onDeletedViewClick(view: View) {
        DoorUtilities.getInstance()
            .showToast(deleteStatusText, DoorAppController.getInstance())
    }

    private fun onNoOpClick(it: View) {}

    /**
     * When offline, only a toast is shown. If the trimmed label equals the "follow" string
     * (ignoring case), the post is followed at once. Otherwise a popup with a single Unfollow item
     * asks before unfollowing.
     */
    private fun onFollowClick(
        activity: Activity,
        modelll: ForumQuestionModel, forumChatViewModel: ForumChatViewModel,
        view: View
    ) {
        if (!DoorUtilities.getInstance().isWifiOrMobileConnected(activity)) {
            DoorUtilities.getInstance().showToast(
                DoorAppController.getInstance().getString(R.string.no_internet_connection),
                DoorAppController.getInstance()
            )
        } else {
            if (followView.getText().toString().trim { it <= ' ' }.equals(
                    DoorAppController.getInstance().getString(R.string.follow),
                    ignoreCase = true
                )
            ) {
                DoorUtilities.getInstance().logEventName("forum_follow")
                followForum(true, modelll, forumChatViewModel)
            } else {
                val followMenu = PopupMenu(activity, view)
                followMenu.menu.add(
                    activity.resources.getString(R.string.unfollow)
                )
                followMenu.setOnMenuItemClickListener { menuItem ->
                    onUnfollowSelected(modelll, forumChatViewModel, menuItem)
                }
                followMenu.show()
            }
        }
    }

    /**
     * Returning true marks the menu click as handled.
     */
    private fun onUnfollowSelected(
        modelll: ForumQuestionModel, forumChatViewModel: ForumChatViewModel,
        menuItem: MenuItem?
    ): Boolean {
        DoorUtilities.getInstance().logEventName("forum_unfollow")
        followForum(false, modelll, forumChatViewModel)
        return true
    }

    /**
     * Opens the post detail. When the post has no contact data, it also calls requestChat on the
     * eligibility checker.
     */
    private fun onPostClick(
        model: ForumQuestionModel,
        activity: Activity,
        forumChatViewModel: ForumChatViewModel
    ) {
        ForumHelper.openForumDetail(model, activity, forumChatViewModel)
        if (model.userContact == null) {
            ChatEligibilityChecker.getInstance(DoorAppController.getInstance()).requestChat()
        }
    }

    /**
     * Same as onPostClick, with an extra "forum_comment" event logged first.
     */
    private fun onCommentClick(
        model: ForumQuestionModel,
        activity: Activity,
        forumChatViewModel: ForumChatViewModel
    ) {
        DoorUtilities.getInstance().logEventName("forum_comment")
        ForumHelper.openForumDetail(model, activity, forumChatViewModel)
        if (model.userContact == null) {
            ChatEligibilityChecker.getInstance(DoorAppController.getInstance()).requestChat()
        }
    }

    private fun onShareClick(model: ForumQuestionModel, activity: Activity) {
        shareForum(model, activity)
    }

    private fun onDirectChatDisabledClick(it: View) {}

    private fun onOwnProfileClick(it: View) {}

    private fun onPastResidentClick(it: View) {}

    /**
     * Starts a chat with the post's author through DoorUtilities.startChat. The loader callbacks
     * check isShowing, so repeated calls never show the dialog twice or dismiss one that is not
     * showing. launchChat checks connectivity and eligibility again before opening ChatActivity.
     * The ThreadDetails go under "user_details", and an ineligible user gets no message.
     */
    private fun onStartChatClick(
        model: ForumQuestionModel,
        progressDialog: ProgressDialog,
        activity: Activity
    ) {
        val userId = DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance())
        val societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
        DoorUtilities.getInstance().startChat(
            userId, societyId, activity, model.userId,
            object : ChatLaunchCallback {
                override fun showLoader() {
                    if (!progressDialog.isShowing) {
                        progressDialog.show()
                    }
                }

                override fun hideLoader() {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                }

                override fun launchChat(threadDetails: ThreadDetails, context: Context) {
                    if (!DoorUtilities.getInstance().isWifiOrMobileConnected(context)) {
                        DoorUtilities.getInstance().showToast(
                            context.getString(R.string.no_internet_connection), context
                        )
                        return
                    }
                    if (!ChatEligibilityChecker.getInstance(context).isEligible) {
                        return
                    }
                    val intent = Intent(context, ChatActivity::class.java)
                    intent.putExtra("user_details", threadDetails)
                    context.startActivity(intent)
                }
            })
    }

    /**
     * The picker becomes INVISIBLE, keeping its layout space, while the overlay becomes GONE.
     */
    private fun onReactionOverlayClick(view: View) {
        if (reactionView.visibility == View.VISIBLE) {
            reactionView.visibility = View.INVISIBLE
        }
        backgroundLayout.visibility = View.GONE
    }

    private fun onReactionListClick(forumChatViewModel: ForumChatViewModel, model: ForumQuestionModel, view: View) {
        forumChatViewModel.showReactionsDialog(model.reactionList)
    }

    /**
     * If the viewer already reacted, the same emoji is sent again with the flag true (the pickers
     * pass false), through the view model's main dispatcher. Example: the viewer's "LIKE" goes out
     * as ("LIKE", true). With no reaction, or a null list, the picker opens at this holder's
     * position and the overlay is shown.
     */
    private fun onLikeClick(
        model: ForumQuestionModel,
        userId: String,
        forumChatViewModel: ForumChatViewModel,
        username: String,
        profile: String,
        chatId: String
    ) {
        DoorUtilities.getInstance().logEventName("forum_like")
        val existingReactions = model.reactionList
        if (existingReactions != null) {
            val reaction = ForumHelper.getUserReactionEmoji(existingReactions, userId)
            if (reaction != null) {
                forumChatViewModel.runOnMainDispatcher {
                    updateForumReaction(
                        username, profile, reaction,
                        true, chatId, model.firebaseKey, userId
                    )
                }
            } else {
                showReactionPopup(position, forumChatViewModel)
                backgroundLayout.visibility = View.VISIBLE
            }
        } else {
            showReactionPopup(position, forumChatViewModel)
            backgroundLayout.visibility = View.VISIBLE
        }
    }


    private fun onMenuIconClick(view: View) {
        // moreMenu is assigned in setupOptionsMenu before this listener is registered, so it is
        // non-null whenever the icon can be tapped.
        moreMenu!!.show()
    }

    private fun onProfilePicClick(activity: Activity, model: ForumQuestionModel, it: View) {
        DoorUtilities.getInstance().showFullScreenImage(activity, model.userProfilePic)
    }

    private fun onUserPicClick(activity: Activity, model: ForumQuestionModel, it: View) {
        // This is the same contact URL bind loaded into the avatar. The listener is attached only
        // when that URL is non-null.
        var pictureURL = model.userContact!!.pictureURL
        DoorUtilities.getInstance().showFullScreenImage(activity, pictureURL)
    }

    /**
     * Every path hides the progress dialog: success, failure after a "failed to update" toast, and
     * any exception, which is logged.
     */
    private fun onFollowTaskComplete(
        forumChatViewModel: ForumChatViewModel,
        task: Task<*>
    ) {
        try {
            if (task.isSuccessful) {
                forumChatViewModel.setProgressDialogFragmentVisible(false)
            } else {
                DoorUtilities.getInstance().showToast(
                    (DoorAppController.getInstance()).resources.getString(R.string.failed_to_update),
                    DoorAppController.getInstance()
                )
                forumChatViewModel.setProgressDialogFragmentVisible(false)
            }
        } catch (ex: Exception) {
            forumChatViewModel.setProgressDialogFragmentVisible(false)
            AppLogger.logError(ex)
        }
    }
}
