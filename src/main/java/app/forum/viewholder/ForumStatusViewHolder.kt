/*
 * Binds one forum question into a row that shows its moderation state, filling the same content
 * for every status. bind calls ForumHelper.prepareQuestion and parses the status string as JSON to
 * get the status, rejection reason and decision time. Next it fills the image strip, name, title
 * and flat, the avatar (userProfilePic first, then the contact's picture) and the time. A REJECTED
 * status shows the rejected panel with reason and time, and every other status, including an empty
 * or unparsable one, shows the pending panel. A row click opens the question through ForumHelper;
 * the banner and web container are only exposed through getters.
 */
package app.forum.viewholder

import app.forum.ForumChatViewModel
import app.forum.ForumHelper
import app.forum.ForumImageAdapter
import com.bumptech.glide.request.RequestOptions
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.AppLogger

/**
 * Views are looked up once here and reused for every row this holder binds.
 */
class ForumStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var forumText: TextView = itemView.findViewById(R.id.tvForumText)
    private var profileImage: ImageView = itemView.findViewById(R.id.profileImageView)
    private var nameText: TextView = itemView.findViewById(R.id.nameTextView)
    private var flatNameText: TextView = itemView.findViewById(R.id.flatNameTextView)
    private var followText: TextView = itemView.findViewById(R.id.txt_forum_follow)
    private var timeText: TextView = itemView.findViewById(R.id.timeTextView)
    private var pendingLayout: LinearLayoutCompat = itemView.findViewById(R.id.llPending)
    private var rejectedLayout: LinearLayoutCompat = itemView.findViewById(R.id.llRejected)
    private var rejectedText: TextView = itemView.findViewById(R.id.tvRejectedInfo)
    private var rejectedTimeText: TextView = itemView.findViewById(R.id.tvRejectedTime)
    private var forumImageList: RecyclerView = itemView.findViewById(R.id.forumImageRecyclerView)

    private var bannerView: ComposeView = itemView.findViewById(R.id.compose_view_banner)

    // Container for the web forum content
    private var forumWebContainer: LinearLayoutCompat = itemView.findViewById(R.id.forumWebContainer)

    /**
     * The follow label is hidden once, at creation, and nothing in bind shows it again.
     */
    init {
        followText.visibility = View.GONE
        profileImage = itemView.findViewById(R.id.profileImageView)
    }

    /**
     * Forwards only the model, activity and view model to ForumHelper.openForumQuestion; the view
     * argument is not passed on.
     */
    private fun openForumChat(
        forumQuestionModel: ForumQuestionModel,
        activity: Activity,
        forumChatViewModel: ForumChatViewModel,
        view: View
    ) {
        ForumHelper.openForumQuestion(forumQuestionModel, activity, forumChatViewModel)
    }

    /**
     * Title, name, image strip, time and panel visibility are set for every status. The flat text
     * and avatar can keep earlier values when their sources are missing.
     */
    fun bind(
        forumQuestionModel: ForumQuestionModel,
        activity: Activity,
        forumChatViewModel: ForumChatViewModel
    ) {
        // This runs before any model field is read below.
        ForumHelper.prepareQuestion(forumQuestionModel)
        // These defaults hold when status is empty or fails to parse. Keys missing from the JSON
        // also give "" or 0 through optString and optLong.
        var status = ""
        var message = ""
        var on: Long = 0
        if (!TextUtils.isEmpty(forumQuestionModel.status)) {
            var json: JSONObject? = null
            try {
                json = JSONObject(forumQuestionModel.status)
            } catch (e: JSONException) {
                AppLogger.e(e)
            }
            if (json != null) {
                status = json.optString("status")
                message = json.optString("rejectionReason")
                on = json.optLong("approvedOrRejectedOn")
            }
        }

        // The JSON array of URLs is decoded by Gson, so ["a.jpg"] gives a one-item horizontal
        // strip. A new adapter and layout manager are installed on every bind.
        if (forumQuestionModel.imageUrlList != null) {
            forumImageList.setVisibility(View.VISIBLE)
            val gson = Gson()
            val resultList = gson.fromJson<List<String>>(
                forumQuestionModel.imageUrlList,
                object : TypeToken<List<String?>?>() {}.getType()
            )
            val forumImageAdapter = ForumImageAdapter(resultList, activity)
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
        nameText.setText(forumQuestionModel.userName)
        forumText.setText(forumQuestionModel.title)
        // userFlat wins over the contact's flatOrDesignation. When both are null the text is left
        // as the previous row set it.
        if(forumQuestionModel.userFlat!=null){
            flatNameText.setText(forumQuestionModel.userFlat)
        }else if (forumQuestionModel.userContact!=null){
            flatNameText.setText(forumQuestionModel.userContact!!.flatOrDesignation)
        }
        // A non-empty userProfilePic is loaded directly. Otherwise the contact's pictureURL is
        // used, and if that is missing too the image view is not updated.
        if (TextUtils.isEmpty(forumQuestionModel.userProfilePic)) {
            if (forumQuestionModel.userContact != null) {
                var url = forumQuestionModel.userContact!!.pictureURL
                if (url != null) {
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
        } else {
            // Glide uses the application context, with a placeholder/error drawable, a circle crop
            // and a tenth-size thumbnail preview.
            Glide.with(DoorAppController.getInstance().getApplicationContext())
                .load(forumQuestionModel.userProfilePic)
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
        // A question with no updatedOn shows no time.
        val updatedOn = forumQuestionModel.updatedOn
        // updatedOn is cast to Long before DoorUtilities formats it.
        if (updatedOn != null) {
            timeText.setText(
                DoorUtilities.getInstance().formatTime(
                    DoorAppController.getInstance(),
                    updatedOn as Long
                )
            )
        } else {
            // Clearing the text keeps a recycled row from showing the time of the question it
            // showed before.
            timeText.setText("")
        }
        // Only REJECTED shows the reason and "at" plus the decision time. on is 0 when the JSON
        // lacked a time.
        if (status == "REJECTED") {
            pendingLayout.setVisibility(View.GONE)
            rejectedLayout.setVisibility(View.VISIBLE)
            rejectedTimeText.setText(String.format("at %s", ForumHelper.formatDateTime(on)))
            rejectedText.setText(message)
        } else {
            rejectedLayout.setVisibility(View.GONE)
            pendingLayout.setVisibility(View.VISIBLE)
        }
        // The listener is replaced on each bind so a click opens the question now bound, not an
        // earlier one.
        itemView.setOnClickListener(View.OnClickListener { view ->
            openForumChat(
                forumQuestionModel,
                activity,
                forumChatViewModel,
                view
            )
        })
    }


    // Returns the banner compose view
    fun getBannerView(): ComposeView {
        return bannerView
    }
    /**
     * bind never touches this container; this getter only returns it.
     */
    fun getForumWebContainer() : LinearLayoutCompat{
        return forumWebContainer
    }
}
