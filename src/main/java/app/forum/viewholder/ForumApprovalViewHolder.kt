/*
 * Binds one forum question that is awaiting or has failed moderation into a list row. bind first
 * calls ForumHelper.prepareQuestion, then reads the moderation status, rejection reason and
 * decision time from the question's status string, which it parses as JSON. Only a PENDING or
 * REJECTED question gets its image strip, author, avatar, time and text filled and its button,
 * approved and reject layouts hidden; after that, the status chooses between the pending panel and
 * the rejected-time panel. A row click hands the question to ForumHelper.openForumQuestion. The
 * banner ComposeView and web container are only looked up here and returned by getters, and bind
 * puts nothing in them.
 */
package app.forum.viewholder

import app.forum.ForumChatViewModel
import app.forum.ForumHelper
import app.forum.ForumImageAdapter
import com.bumptech.glide.request.RequestOptions
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.AppLogger

class ForumApprovalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var forumText: TextView = itemView.findViewById(R.id.tvForumText)
    private var profileImage: ImageView = itemView.findViewById(R.id.profileImageView)
    private var nameText: TextView = itemView.findViewById(R.id.nameTextView)
    private var flatNameText: TextView = itemView.findViewById(R.id.flatNameTextView)
    private var followText: TextView = itemView.findViewById(R.id.txt_forum_follow)

    /**
     * bind never touches this container; getForumWebContainer only returns it.
     */
    private var forumWebContainer: LinearLayoutCompat = itemView.findViewById(R.id.forumWebContainer)


    private var timeText: TextView = itemView.findViewById(R.id.timeTextView)
    private var approveButton: Button = itemView.findViewById(R.id.btnApprove)
    private var rejectButton: Button = itemView.findViewById(R.id.btnReject)
    private var buttonsLayout: LinearLayoutCompat = itemView.findViewById(R.id.llButtons)
    private var approvedLayout: LinearLayoutCompat = itemView.findViewById(R.id.llApproved)
    private var rejectLayout: LinearLayoutCompat = itemView.findViewById(R.id.llReject)
    private var approveAnimation: LottieAnimationView = itemView.findViewById(R.id.lav_approve)
    private var rejectAnimation: LottieAnimationView = itemView.findViewById(R.id.lav_reject)
    private var rejectTimeLayout: LinearLayoutCompat = itemView.findViewById(R.id.llRejectedTime)
    private var rejectedTimeText: TextView = itemView.findViewById(R.id.tvRejectedTime)
    private var rejectedText: TextView = itemView.findViewById(R.id.tvRejectedReason)
    private var pendingLayout: LinearLayoutCompat = itemView.findViewById(R.id.llPending)
    private var forumImageList: RecyclerView = itemView.findViewById(R.id.forumImageRecyclerView)

    // Compose View for the banner image
    private var bannerView : ComposeView = itemView.findViewById(R.id.compose_view_banner)

    /**
     * Every row made by this holder hides the follow label once, at creation, and no bind call
     * shows it again.
     */
    init {
        followText.visibility = View.GONE
        profileImage = itemView.findViewById(R.id.profileImageView)
    }

    /**
     * Passes the model, activity and view model to ForumHelper.openForumQuestion; the clicked view
     * is taken but not forwarded.
     */
    private fun openForumChat(
        forumQuestionModel: ForumQuestionModel,
        activity: Activity,
        forumChatViewModel: ForumChatViewModel,
        view: View
    ) {
        ForumHelper.openForumQuestion(forumQuestionModel, activity, forumChatViewModel);
    }

    /**
     * A recycled holder keeps the state of its previous row. For a status other than PENDING or
     * REJECTED, including an empty one, none of the view-setting branches run, so the row keeps
     * earlier text, images and visibility.
     */
    fun bind(
        forumQuestionModel: ForumQuestionModel,
        activity: Activity,
        position: Int,
        forumChatViewModel: ForumChatViewModel
    ) {
        // This runs before any field of the model is read below.
        ForumHelper.prepareQuestion(forumQuestionModel)
        // These defaults stay when status is empty or not valid JSON. optString gives "" and
        // optLong gives 0 for a missing key, so an object without "approvedOrRejectedOn" leaves on
        // at 0.
        var status = ""
        var message = ""
        var on: Long = 0
        if (!TextUtils.isEmpty(forumQuestionModel.status)) {
            var json: JSONObject? = null
            try {
                json = JSONObject(forumQuestionModel.status)
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            if (json != null) {
                status = json.optString("status")
                message = json.optString("rejectionReason")
                on = json.optLong("approvedOrRejectedOn")
            }
        }
        if (status == "REJECTED" || status == "PENDING") {
            // imageUrlList is a JSON array string that Gson turns into URLs, so ["a.jpg","b.jpg"]
            // gives a two-item horizontal strip. A new adapter and layout manager are set on every
            // bind.
            if (forumQuestionModel.imageUrlList != null) {
                forumImageList.setVisibility(View.VISIBLE)
                val gson = Gson()
                val resultList = gson.fromJson<List<String>>(
                    forumQuestionModel.imageUrlList,
                    object : TypeToken<List<String?>?>() {}.getType()
                )
                val forumImageAdapter =
                    ForumImageAdapter(resultList, activity)
                forumImageList.setLayoutManager(
                    LinearLayoutManager(
                        activity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                forumImageList.setNestedScrollingEnabled(true);
                forumImageList.setAdapter(forumImageAdapter)
            } else {
                forumImageList.setVisibility(View.GONE)
            }

            // The flat text and avatar are set only when userContact exists. A row without it
            // keeps the previous row's values, and a null pictureURL leaves the old image in
            // place.
            if (forumQuestionModel.userContact != null) {
                flatNameText.setText(forumQuestionModel.userContact!!.flatOrDesignation)
                var url = forumQuestionModel.userContact!!.pictureURL
                if (url != null) {
                    // Glide is given the application context, so the load follows the app's
                    // lifecycle rather than the activity's. The thumbnail is a tenth-size preview,
                    // and the circle crop applies to the full image as well.
                    Glide.with(DoorAppController.getInstance().getApplicationContext())
                        .load(
                            forumQuestionModel.userContact!!.pictureURL
                        )
                        .apply(
                            RequestOptions().placeholder(R.drawable.ic_placeholder_failed_1)
                                .error(R.drawable.ic_placeholder_failed_1)
                        )
                        .apply(
                            RequestOptions
                                .circleCropTransform()
                        )
                        .thumbnail(0.1f)
                        .into(profileImage)
                }
            }
            // updatedOn is cast to Long before formatting. When it is null the time text is not
            // updated.
            if (forumQuestionModel.updatedOn != null) {
                timeText.setText(
                    DoorUtilities.getInstance().formatTime(
                        DoorAppController.getInstance(),
                        forumQuestionModel.updatedOn as Long
                    )
                )
            }
            // The approve/reject buttons and the approved and reject layouts are hidden for both
            // PENDING and REJECTED rows.
            buttonsLayout.setVisibility(View.GONE)
            approvedLayout.setVisibility(View.GONE)
            rejectLayout.setVisibility(View.GONE)
            nameText.setText(forumQuestionModel.userName)
            forumText.setText(forumQuestionModel.title)
        }
        // A rejected row shows the reason and "at" followed by the decision time. If the JSON had
        // no time, on is 0 and that 0 is what gets formatted.
        if (status == "REJECTED") {
            pendingLayout.setVisibility(View.GONE)
            rejectTimeLayout.setVisibility(View.VISIBLE)
            rejectedTimeText.setText(String.format("at %s", ForumHelper.formatDateTime(on)))
            rejectedText.setText(message)
        } else if (status == "PENDING") {
            pendingLayout.setVisibility(View.VISIBLE)
            rejectTimeLayout.setVisibility(View.GONE)
        }
        // The listener is set again on every bind, so it captures this row's model rather than one
        // from an earlier bind.
        itemView.setOnClickListener(View.OnClickListener { view ->
            openForumChat(
                forumQuestionModel,
                activity,
                forumChatViewModel,
                view
            )
        })
    }

    /**
     * bind never fills the banner; this getter is the only use of it shown here.
     */
    fun getBannerView() : ComposeView{
        return  bannerView
    }


    fun getForumWebContainer() = forumWebContainer

}
