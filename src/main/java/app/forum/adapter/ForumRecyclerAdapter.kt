/*
 * Shows a list of forum questions in a RecyclerView, choosing one of four row layouts from each
 * question's JSON status and the user's moderator role. Each holder is then bound with user
 * details read once at construction. Before that bind, rows may also get a banner claimed from
 * WebBannerUtil for their position. The banner is either a Compose carousel of decoded images or a
 * CallbackWebView cached by a key built from its URL and index, so a rebound row reuses the same
 * loaded view. Touching a web banner locks the host list's scroll through scrollListener, and
 * lifting or cancelling the touch schedules the unlock through one replaceable Handler.
 */
package app.forum.adapter

import app.callbacks.ForumLoadingCallback
import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.carousel.HomeCarouselHelper
import app.forum.ForumActionListener
import app.forum.ForumChatViewModel
import app.forum.ForumFragment
import app.forum.ForumItemType as ForumViewType
import app.forum.adapter.EmojiPicker.EmojiClickListener
import app.forum.discoverpager.ComposeViewBanner
import app.forum.viewholder.ForumApprovalViewHolder
import app.forum.viewholder.ForumHiddenViewHolder
import app.forum.viewholder.ForumStatusViewHolder
import app.forum.viewholder.ForumViewHolder
import app.forum2.WebBannerUtil
import app.support.removeFromParent
import app.support.setHeight
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.CallbackWebView
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.Emoji
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.ChatConfiguration
import com.app.nobrokerhood.models.WebBannerItem
import org.json.JSONException
import org.json.JSONObject

/**
 * Rows are read from questions by position at bind time, so item count, view types and bound data
 * follow whatever that list holds when RecyclerView asks.
 */
class ForumRecyclerAdapter(
    private val host: ForumFragment,
    private val questions: ArrayList<ForumQuestionModel>,
    val activity: Activity,
    val chatViewModel: ForumChatViewModel
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), EmojiClickListener {
    /**
     * These four user values are read once in init, so later changes in DoorUtilities are not seen
     * by this adapter.
     */
    private val authUserId: String
    private val userName: String
    private val profilePicUrl: String
    private val societyId: String
    /**
     * Replaced by refreshConfiguration, which affects only rows bound after the call.
     */
    private var chatConfiguration: ChatConfiguration
    /**
     * One dialog is shared by every ForumViewHolder bind.
     */
    private val progressDialog: ProgressDialog
    /**
     * Read once at construction and checked in onViewAttachedToWindow.
     */
    private val featureEnabled: Boolean = WebBannerUtil.isForumBannerEnabled()
    /**
     * Cache of banner web views keyed by URL-derived id plus "_" plus indexToAdd, kept for the
     * adapter's lifetime, so a rebound row shows the already loaded page instead of reloading it.
     */
    private val webBannerViews = HashMap<String, CallbackWebView>()
    /**
     * Holds the Handler of the latest scheduled unlock, so a new schedule or a new touch can
     * cancel the pending one.
     */
    private var hideHandler: Handler? = null

    /**
     * Must be set before any FORUM_ITEM row is bound, because onBindViewHolder passes it with !!
     * and throws if it is null.
     */
    var viewModel: ForumActionListener? = null
    /**
     * When null, banner touches neither lock nor unlock scrolling.
     */
    var scrollListener : ForumLoadingCallback? = null

    init {
        setHasStableIds(true)
        authUserId = DoorUtilities.getInstance().getAuthUserId(activity)
        userName = DoorUtilities.getInstance().getUserName(activity)
        profilePicUrl = DoorUtilities.getInstance().getProfilePicUrl(activity)
        societyId = DoorUtilities.getInstance().getSocietyId(activity)
        chatConfiguration = DoorUtilities.loadChatConfig()
        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("Please wait...")
    }

    // Locks scrolling while the banner is touched and unlocks it after release or cancel
    private fun attachTouchListener(webView: CallbackWebView?) {
        if (webView == null) return

        // Returning false leaves the event unconsumed, so the web view still handles its own
        // scrolling and clicks.
        webView.setOnTouchListener { _, e ->
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {

                    // A new touch cancels any pending unlock, so a touch that lands during the 500
                    // ms cancel delay keeps the list locked.
                    hideHandler?.removeCallbacksAndMessages(null)
                    scrollListener?.setScrollLocked(true)
                }
                MotionEvent.ACTION_UP -> scheduleScrollUnlock(0L)
                // Cancel waits 500 ms before unlocking, while a normal release unlocks on the next
                // message loop pass.
                MotionEvent.ACTION_CANCEL -> scheduleScrollUnlock(500L)
            }
            false
        }
    }

    /**
     * Builds a web view for the item's URL, if any. Its callbacks log a click event first, then
     * open hybrid URLs through HomeCarouselHelper with the activity, or start native screens by
     * name with the web view's context.
     */
    private fun createWebBannerView(frameLayout: LinearLayoutCompat, item: WebBannerItem): CallbackWebView {
        val context = frameLayout.context
        val webView = CallbackWebView(context)

        item.url?.let {  webView.loadUrl(it) }

        webView.setWebCallBackListener(object : CallbackWebView.WebCallBackListener {
            override fun loadHybridPage(url: String?) {
                DoorUtilities.getInstance().logEventName("forum_web_banner_click_hybrid")
                // An empty or null URL is still logged but opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    HomeCarouselHelper().openUrl(url!!, activity)
                }
            }
            override fun loadNativePage(name: String?) {
                DoorUtilities.getInstance().logEventName("forum_web_banner_click_native")
                if (!TextUtils.isEmpty(name) && webView.context != null) {
                    HomeCarouselHelper().startActivityByName(name, webView.context)
                }
            }
        })

        attachTouchListener(webView)
        return webView
    }

    /**
     * Runs under the adapter's lock and uses the holder's absoluteAdapterPosition, not the bind
     * argument. Holders other than the three banner-capable types, such as ForumHiddenViewHolder,
     * are left untouched.
     */
    private fun handleForumWebItems(holder: RecyclerView.ViewHolder) {
        synchronized(this) {
            val position = holder.absoluteAdapterPosition
            if (holder is ForumViewHolder || holder is ForumStatusViewHolder || holder is ForumApprovalViewHolder) {
                val forumWebContainer: ComposeView
                val webContainer: LinearLayoutCompat

                when (holder) {
                    is ForumViewHolder -> {
                        forumWebContainer = holder.bannerView
                        webContainer = holder.webContainer
                    }
                    is ForumStatusViewHolder -> {
                        forumWebContainer = holder.getBannerView()
                        webContainer = holder.getForumWebContainer()
                    }
                    else -> {
                        forumWebContainer = (holder as ForumApprovalViewHolder).getBannerView()
                        webContainer = holder.getForumWebContainer()
                    }
                }

                // True only when status parses as JSON whose "status" is DELETED or
                // DELETED_UNAPPROVED, ignoring case. For example, {"status":"deleted"} gives true,
                // while plain text DELETED fails to parse and gives false.
                val isDeleted = if (questions[position] != null) {
                    val model = questions[position]
                    var status = ""
                    if (!TextUtils.isEmpty(model.status)) {
                        try {
                            val statusJson = JSONObject(model.status)
                            status = statusJson.optString("status")
                            "DELETED".equals(status, ignoreCase = true) ||
                                    "DELETED_UNAPPROVED".equals(status, ignoreCase = true)
                        } catch (e: Exception) {
                            AppLogger.e(e)
                            false
                        }
                    } else false
                } else false

                // Only a non-null pair whose second value is true allows a banner. Any other
                // result hides both containers below.
                val pair = WebBannerUtil.claimBannerItem(
                    position,
                    "FORUM",
                    isDeleted
                )

                val webBannerItem = pair?.first

                if (pair != null && pair.second) {

                    when {
                        // An image list takes priority over a URL when the item has both.
                        webBannerItem != null && webBannerItem.list.isNotEmpty() -> {
                            webContainer.visibility = View.GONE
                            val banners = WebBannerUtil.decodeNativeBannerBitmaps(webBannerItem.list)

                            forumWebContainer.setContent {
                                ComposeViewBanner(banners, chatViewModel)
                            }
                            forumWebContainer.visibility = View.VISIBLE
                        }

                        webBannerItem != null && !TextUtils.isEmpty(webBannerItem.url) -> {
                            forumWebContainer.visibility = View.GONE
                            webContainer.visibility = View.VISIBLE
                            // A null height or -1 leaves the container's layout height as it is.
                            if (webBannerItem.height != null && webBannerItem.height != -1) {
                                webContainer.setHeight(webBannerItem.height)
                            }

                            // For example, a URL id "abc" with indexToAdd 3 gives the cache key
                            // "abc_3".
                            val uuid = AppUtils.uuidFromUrl(webBannerItem.url) + "_" + webBannerItem.indexToAdd

                            // Attaching is deferred to a later message on this thread, after the
                            // current bind returns.
                            Handler().post {
                                attachWebBanner(uuid, webContainer, webBannerItem)
                            }
                        }
                        else -> {
                            webContainer.visibility = View.GONE
                            forumWebContainer.visibility = View.GONE
                        }
                    }
                } else {
                    webContainer.visibility = View.GONE
                    forumWebContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Clears the container, then either moves the cached view for uuid into it or creates, adds
     * and caches a new one.
     */
    private fun attachWebBanner(uuid: String, webContainer: LinearLayoutCompat, webBannerItem: WebBannerItem) {
        webContainer.removeAllViews()

        if (webBannerViews.containsKey(uuid)) {
            // Detach the cached web view from its previous parent before adding it again
            webBannerViews[uuid].removeFromParent()
            webContainer.addView(webBannerViews[uuid])
            return
        }

        // The ga event is logged only when a new view is created, so reusing a cached view logs
        // nothing.
        if  (!TextUtils.isEmpty(webBannerItem.ga)) {
            DoorUtilities.getInstance().logEventName(webBannerItem.ga)
        }

        val webView = createWebBannerView(webContainer, webBannerItem)
        webContainer.addView(webView)
        webBannerViews[uuid] = webView
    }

    /**
     * Cancels the previous handler's pending unlock before posting a new one, so at most one
     * unlock from this path is pending.
     */
    private fun scheduleScrollUnlock(delayMillis: Long) {
        hideHandler?.removeCallbacksAndMessages(null)
        hideHandler = Handler().also {
            it.postDelayed({ unlockScroll() }, delayMillis)
        }
    }

    private fun unlockScroll() {
        scrollListener?.setScrollLocked(false)
    }


    override fun onEmojiSelected(emoji: Emoji, isFlagged: Boolean, isPinned : Boolean) {

    }

    override fun getItemCount(): Int {
        return questions.size
    }

    /**
     * The id equals the position, so a row's id changes when items are inserted or removed above
     * it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (!featureEnabled) return
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Status handling applies only when isForumModerator returns non-null; otherwise every row is
     * FORUM_ITEM. PENDING and REJECTED, matched case-sensitively, map to ADMIN_UNAPPROVED_ITEM for
     * a moderator and CREATOR_UNAPPROVED_ITEM for the author. They map to DO_NOT_SHOW_ITEM for
     * anyone else; for example, a non-moderator viewing another user's {"status":"PENDING"} gets a
     * hidden row.
     */
    override fun getItemViewType(position: Int): Int {

        if (DoorUtilities.getInstance().isForumModerator(DoorAppController.getInstance()) != null) {
            val forumQuestionData = questions[position] as ForumQuestionModel
            var status = ""
            if (!TextUtils.isEmpty(forumQuestionData.status)) {
                try {
                    val statusJson = JSONObject(forumQuestionData.status)
                    status = statusJson.optString("status")
                } catch (e: JSONException) {
                    AppLogger.e(e)
                }
            }

            return if ("PENDING" == status) {
                if (true == (DoorUtilities.getInstance().isForumModerator(DoorAppController.getInstance()))) {
                    ForumViewType.ADMIN_UNAPPROVED_ITEM.ordinal
                } else if (DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()) == forumQuestionData.getUserId()) {
                    ForumViewType.CREATOR_UNAPPROVED_ITEM.ordinal
                } else {
                    ForumViewType.DO_NOT_SHOW_ITEM.ordinal
                }
            } else if ("REJECTED" == status) {
                if (true == (DoorUtilities.getInstance().isForumModerator(DoorAppController.getInstance()))) {
                    ForumViewType.ADMIN_UNAPPROVED_ITEM.ordinal
                } else if (DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance()) == forumQuestionData.getUserId()) {
                    ForumViewType.CREATOR_UNAPPROVED_ITEM.ordinal
                } else {
                    ForumViewType.DO_NOT_SHOW_ITEM.ordinal
                }
            } else {
                ForumViewType.FORUM_ITEM.ordinal
            }
        }
        return ForumViewType.FORUM_ITEM.ordinal
    }

    /**
     * The banner is set up before the holder's own bind, and the row's visibility is reset first
     * because recycled holders may carry GONE from an earlier hidden row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val forumQuestionData = questions[position] as ForumQuestionModel

        handleForumWebItems(holder)

        holder.itemView.visibility = View.VISIBLE

        // Hidden rows stay bound but collapse to GONE, so they take no space in the list.
        if (holder is ForumHiddenViewHolder) {
            holder.itemView.visibility = View.GONE
            holder.bind()
        } else if (holder is ForumStatusViewHolder) {
            holder.bind(forumQuestionData, activity, chatViewModel)
        } else if (holder is ForumApprovalViewHolder) {
            holder.bind(forumQuestionData, activity, position, chatViewModel)
        } else if (holder is ForumViewHolder) {
            holder.bind(
                forumQuestionData,
                authUserId,
                chatViewModel,
                viewModel!!,
                chatConfiguration,
                activity,
                progressDialog,
                societyId,
                userName,
                profilePicUrl
            )
        }
    }

    /**
     * Maps each view type ordinal to its layout and holder. Any unrecognised type falls back to
     * the standard forum card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            (viewType == ForumViewType.DO_NOT_SHOW_ITEM.ordinal) -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.forum_item_card_hidden, parent, false)
                ForumHiddenViewHolder(view)
            }
            (viewType == ForumViewType.CREATOR_UNAPPROVED_ITEM.ordinal) -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.forum_item_unapproved_ticket, parent, false)
                ForumStatusViewHolder(view)
            }
            (viewType == ForumViewType.FORUM_ITEM.ordinal) -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.forum_item_card, parent, false)
                ForumViewHolder(view)
            }

            (viewType == ForumViewType.ADMIN_UNAPPROVED_ITEM.ordinal) -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.forum_admin_unapproved_ticket, parent, false)
                ForumApprovalViewHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.forum_item_card, parent, false)
                ForumViewHolder(view)
            }
        }
    }

    /**
     * Reloads chat configuration for rows bound after this call; rows already on screen keep the
     * old value until they are rebound.
     */
    fun refreshConfiguration() {
        chatConfiguration = DoorUtilities.loadChatConfig()
    }
}
