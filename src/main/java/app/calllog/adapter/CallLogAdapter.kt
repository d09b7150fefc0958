/*
 * Binds a list of call messages into call-log rows, shown in reverse list order. For each row it
 * casts the message to a Call, decides whether the signed-in person started the call by comparing
 * their id with the initiator's uid, and fills the row with the other party's name, metadata text,
 * time and circular avatar. The same caller check then picks the direction icon through
 * CallIconType. The adapter only reads the list it is given and never changes it.
 */
package app.calllog.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calls.CallMetadataKeys
import app.databinding.CallLogItemBinding
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide
import com.cometchat.pro.core.Call
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.User
import com.bumptech.glide.request.RequestOptions

/**
 * The constructor context is used only when opening the full-screen image; binding and the caller
 * check use the item view's own context.
 */
class CallLogAdapter(
    private val context: Context,
    private val calls: ArrayList<BaseMessage>
) : RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder>() {

    /**
     * Pairs a short code with the drawable for one call direction; codes are matched only by
     * fromCode.
     */
    enum class CallIconType(private val code: String, private val iconRes: Int) {
        outgoing_call("OC", R.drawable.ic_outgoing_call),
        incoming_call("IC", R.drawable.ic_incoming_call),
        missed_call("MC", R.drawable.ic_missed_call);

        companion object {
            /**
             * Returns the first constant whose code equals status, or null when none matches; e.g.
             * "MC" gives missed_call and "XX" gives null.
             */
            fun fromCode(status: String): CallIconType? {
                return values().filter { it.code == status }.firstOrNull()
            }
        }

        fun getIconRes(): Int {
            return iconRes
        }

        fun getCode(): String {
            return code
        }


    }

    /**
     * Holds the inflated row binding so onBindViewHolder can reach the row's views directly.
     */
    class CallLogViewHolder(private val binding: CallLogItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): CallLogItemBinding {
            return binding
        }
    }

    /**
     * One row per message; with an empty list this returns 0, so onBindViewHolder is not called.
     */
    override fun getItemCount(): Int {
        return calls.size
    }

    /**
     * Any exception thrown while binding, such as a message that is not a Call, is caught at the
     * end and only logged; views set before the failing step keep their new values.
     */
    override fun onBindViewHolder(holder: CallLogViewHolder, p: Int) {
        try {

            // Items are read from the end of the list
            val size = if (calls.size == 0) p else calls.size - 1 - p
            // With 5 messages, position 0 reads index 4 and position 4 reads index 0, so the list
            // is shown last-to-first.
            val baseMessage = calls[size]
            // A message that is not a Call throws ClassCastException here, which ends this bind in
            // the catch block.
            val call = baseMessage as Call
            Log.d("COMETCALLLOGS ", call.toString())
            // Initiator and receiver must both be User objects; any other entity type also ends in
            // the catch block.
            val sender = call.callInitiator as User
            val receiver = call.callReceiver as User
            // When the signed-in person started the call, the row describes the receiver;
            // otherwise it describes the caller. Each branch reads its own RECEIVER_* or CALLER_*
            // metadata keys.
            if (isCurrentUserCaller(sender, receiver, holder.itemView.context)) {
                holder.getBinding().tvName.text = receiver.name
                // USER_TYPE is read in both branches and falls back to "RESIDENT" when the
                // metadata lacks it.
                holder.getBinding().tvUserType.text =
                    if (call.metadata.has(CallMetadataKeys.USER_TYPE)) call.metadata.getString(CallMetadataKeys.USER_TYPE) else "RESIDENT"
                holder.getBinding().tvInfo.text =
                    if (call.metadata.has(CallMetadataKeys.RECEIVER_INFO)) call.metadata.getString(CallMetadataKeys.RECEIVER_INFO) else ""
                // initiatedAt is multiplied by 1000 before formatting, so a value of 90 is passed
                // as 90000, i.e. it is treated as seconds and handed on as milliseconds.
                holder.getBinding().tvTime.text =
                    DoorUtilities.getInstance().formatDateAndTime(call.initiatedAt * 1000)
                val imageUrl: String = if (call.metadata.has(CallMetadataKeys.RECEIVER_AVATAR)) {
                    call.metadata.getString(CallMetadataKeys.RECEIVER_AVATAR)
                } else ""
                // Placeholder and error both use the face icon, and the loaded image is cropped to
                // a circle.
                Glide.with(holder.getBinding().root.context)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .placeholder(R.drawable.ic_action_face)
                            .error(R.drawable.ic_action_face)
                    )
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.getBinding().ivAvatar)
                // The listener captures this bind's imageUrl and replaces any listener from an
                // earlier bind, so a tap opens the avatar of the party currently shown.
                holder.getBinding().ivAvatar.setOnClickListener { v: View? ->
                    DoorUtilities.getInstance().showFullScreenImage(
                        context,
                        imageUrl
                    )
                }
            } else {
                // The incoming case mirrors the branch above but names the initiator and reads
                // CALLER_INFO and CALLER_AVATAR.
                holder.getBinding().tvName.text = sender.name
                holder.getBinding().tvUserType.text =
                    if (call.metadata.has(CallMetadataKeys.USER_TYPE)) call.metadata.getString(CallMetadataKeys.USER_TYPE) else "RESIDENT"
                holder.getBinding().tvInfo.text =
                    if (call.metadata.has(CallMetadataKeys.CALLER_INFO)) call.metadata.getString(CallMetadataKeys.CALLER_INFO) else ""
                holder.getBinding().tvTime.text =
                    DoorUtilities.getInstance().formatDateAndTime(call.initiatedAt * 1000)
                val imageUrl: String = if (call.metadata.has(CallMetadataKeys.CALLER_AVATAR)) {
                    call.metadata.getString(CallMetadataKeys.CALLER_AVATAR)
                } else ""
                Glide.with(holder.getBinding().root.context)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .placeholder(R.drawable.ic_action_face)
                            .error(R.drawable.ic_action_face)
                    )
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.getBinding().ivAvatar)
                holder.getBinding().ivAvatar.setOnClickListener { v: View? ->
                    DoorUtilities.getInstance().showFullScreenImage(
                        context,
                        imageUrl
                    )
                }
            }
            // Only these three statuses set an icon; no icon is set here for any other status.
            when (call.callStatus) {
                "initiated" -> if (isCurrentUserCaller(
                        sender,
                        receiver,
                        holder.itemView.context
                    )
                ) {
                    // fromCode(outgoing_call.getCode()) looks the constant up by its own code, so
                    // it returns outgoing_call and the !! holds as long as codes stay unique.
                    holder
                        .getBinding()
                        .ivCallType
                        .setImageResource(
                            CallIconType.fromCode(CallIconType.outgoing_call.getCode())!!.getIconRes()
                        )
                } else {
                    holder
                        .getBinding()
                        .ivCallType
                        .setImageResource(
                            CallIconType.fromCode(CallIconType.incoming_call.getCode())!!.getIconRes()
                        )
                }
                "rejected" -> if (isCurrentUserCaller(sender, receiver, holder.getBinding().root.context)) {
                    holder
                        .getBinding()
                        .ivCallType
                        .setImageResource(
                            CallIconType.fromCode(CallIconType.outgoing_call.getCode())!!.getIconRes()
                        )
                } else {
                    holder
                        .getBinding()
                        .ivCallType
                        .setImageResource(
                            CallIconType.fromCode(CallIconType.incoming_call.getCode())!!.getIconRes()
                        )
                }
                "cancelled" -> if (isCurrentUserCaller(
                        sender,
                        receiver,
                        holder.getBinding().root.context
                    )
                ) {
                    holder
                        .getBinding()
                        .ivCallType
                        .setImageResource(
                            CallIconType.fromCode(CallIconType.outgoing_call.getCode())!!.getIconRes()
                        )
                } else {
                    // For a cancelled call the caller sees the outgoing icon but the other party
                    // sees missed_call, whereas a rejected call shows the incoming icon to the
                    // receiver.
                    holder
                        .getBinding()
                        .ivCallType
                        .setImageResource(
                            CallIconType.fromCode(CallIconType.missed_call.getCode())!!.getIconRes()
                        )
                }
            }
        } catch (e: Exception) {
            Log.d("cometchat log adapter", "onBindViewHolder: exception " + e.message)
        }
    }

    /**
     * attachToParent is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): CallLogViewHolder {
        val binding =
            CallLogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CallLogViewHolder(binding)
    }

    /**
     * Compares the current person id from DoorUtilities with the initiator's uid; it runs up to
     * twice per bind.
     */
    private fun isCurrentUserCaller(sender: User, receiver: User, context: Context): Boolean {
        return DoorUtilities.getInstance().getCurrentPersonId(context) == sender.uid
    }
}
