/*
 * RecyclerView adapter for call-log entries. Each row shows the caller name, duration, time, a
 * location, a tinted role badge, a profile photo and a call-type icon. The list is held by
 * reference: setCallLogs replaces it and addCallLogs appends to it, and neither one notifies the
 * adapter. Binding runs inside a try block, so a failure partway through a row is logged and the
 * row keeps whatever the recycled holder showed for the remaining views.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.CallLogBinding
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.models.CallLogData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

@Suppress("UNREACHABLE_CODE")
class CallLogAdapter(private var context: Context, callLogsItem: ArrayList<CallLogData>) :
    RecyclerView.Adapter<CallLogViewHolder>() {
    /**
     * This is the caller's list itself rather than a copy, so outside changes to it show up here.
     */
    private var callLogs: ArrayList<CallLogData>

    init {
        callLogs = callLogsItem
    }
    /**
     * Opens the person's photo full screen. Only rows whose photo is an http(s) link get this
     * listener.
     */
    private fun openProfilePic(callLogData: CallLogData) {
        DoorUtilities.getInstance().showFullScreenImage(context, callLogData.person.photo)
    }


    override fun getItemCount(): Int {
        return callLogs.size
    }

    fun setCallLogs(list: List<CallLogData>) {
        // The cast requires an ArrayList at runtime; any other List type throws
        // ClassCastException.
        callLogs = list as ArrayList<CallLogData>
    }


    fun addCallLogs(list: List<CallLogData>) {
        // Appending here also changes the list object the adapter was built with.
        callLogs.addAll(list)
    }

    override fun onBindViewHolder(holder: CallLogViewHolder, position: Int) {
        val callLogData = callLogs[position]
        if (callLogData != null ){
            try {
                val duration = DoorUtilities.formatDuration(callLogData.callDetails.callDuration.toInt())
                holder.binding.name.text = "" + callLogData.person.name
                // A call lasting zero seconds hides the duration. Otherwise the view must be made
                // visible again, because holders are recycled.
                if (callLogData.callDetails.callDuration.toInt() == 0) {
                    holder.binding.duration.visibility = View.GONE
                } else {
                    holder.binding.duration.visibility = View.VISIBLE
                    holder.binding.duration.text = duration
                }
                holder.binding.time.text = DoorUtilities.getInstance().formatDateAndTime(callLogData.callDetails.dateTime)
                // The role defaults to RESIDENT and becomes GUARD when the entry has an area. An
                // area takes precedence over an apartment for the location text, and if neither is
                // set, the location text is left unchanged.
                var role = "RESIDENT"
                if (callLogData.area != null) {
                    holder.binding.location.text = "" + callLogData.area.name
                    role = "GUARD"
                } else if(callLogData.apartment!=null) {
                    holder.binding.location.text = "" + callLogData.apartment.name
                }

                holder.binding.personType.text = role.uppercase()
                // The badge background is wrapped so the role-specific tint is applied to it.
                val wrapped = DrawableCompat.wrap(holder.binding.personType.background)
                DrawableCompat.setTint(
                    wrapped,
                    DoorUtilities.getRoleColor(role, context)
                )
                // Only non-blank http(s) links are loaded; otherwise the placeholder is shown and
                // the click listener is removed.
                if (callLogData.person.photo != null && !callLogData.person.photo.isBlank() && callLogData.person.photo.startsWith("http")) {
                    val options = RequestOptions()
                        .placeholder(R.drawable.profile_icon_logo)
                        .error(R.drawable.profile_icon_logo)
                      Glide.with(holder.itemView.context)
                          .applyDefaultRequestOptions(options)
                          .load(callLogData.person.photo).apply(
                          RequestOptions.circleCropTransform()
                          ).into(holder.binding.profileImage)
                    holder.binding.profileImage.setOnClickListener {
                        openProfilePic(callLogData)
                    }
                } else {
                    // Clearing any pending Glide load keeps a late image from overwriting the
                    // placeholder.
                    Glide.with(holder.itemView.context).clear(holder.binding.profileImage)
                    holder.binding.profileImage.setImageResource(R.drawable.profile_icon_logo)
                    holder.binding.profileImage.setOnClickListener(null)
                }

                // The icon lookup is forced non-null. An unrecognised label throws, the exception
                // is logged, and the previous icon stays.
                holder.binding.callTypeIcon.setImageResource(
                    CallTypeIcon.fromLabel(callLogData.callDetails.callType)?.iconRes!!
                )
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallLogViewHolder {
        val binding = CallLogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CallLogViewHolder(binding)
    }
}
