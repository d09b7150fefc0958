/*
 * Binds one text message into a row layout that holds both an incoming and an outgoing bubble.
 * isSelfMessage picks which branch runs: the first serves other people's messages, the second the
 * user's own. shouldShowNotch picks between the notched first-of-run look with a 16dp top gap and
 * the plain look with a 6dp gap. Only the user's own messages get a delivery status icon, which
 * statusIconRes maps from the message model.
 */
package chat.detail

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.selrezo.chatSdk.R
import databinding.ChatItemBinding
import app.chat.model.DeliveryStatus
import app.chat.model.RoomType

/**
 * conversationType is fixed for the holder's lifetime; only the sender-name rule reads it.
 */
class TextMessageViewHolder(
  private val binding: ChatItemBinding,
  private val conversationType: RoomType
) : MessageViewHolder(binding) {

  /**
   * Recycled views keep earlier state, so each branch resets the visibility, margin and background
   * it uses rather than relying on layout defaults.
   */
  override fun bind(message: MessageViewData) {
    if (!message.isSelfMessage) {
      // Hide the other side's bubble so a reused row never shows both incoming and outgoing
      // layouts.
      binding.c.g.visibility = View.GONE
      with(binding.b) {
        val notchResource: Int
        val topMargin: Int
        // Example at density 3: a message that starts a run gets the notch drawable and a 48px top
        // margin; the next message in the run gets the plain rectangle and 18px.
        if (message.shouldShowNotch) {
          b.visibility = View.VISIBLE
          notchResource = R.drawable.left_notch_white_bg
          topMargin = binding.root.context.dpToPx(16)
        } else {
          // INVISIBLE rather than GONE keeps the notch's space, so bubbles in a run stay aligned
          // with the first one.
          b.visibility = View.INVISIBLE
          notchResource = R.drawable.white_background_rect
          topMargin = binding.root.context.dpToPx(6)
        }
        // Margins are rewritten on every bind because a recycled row may carry the 16dp or 6dp top
        // margin from its previous message.
        val params = (f.layoutParams as ViewGroup.MarginLayoutParams)
        // Only the top margin changes; left, right and bottom are copied back from the current
        // params.
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin)
        // Assigning layoutParams back triggers a new layout; changing the params object alone
        // would not.
        f.layoutParams = params
        d.setBackgroundResource(notchResource)
        f.visibility = View.VISIBLE
        // Text and date are overwritten on every bind, so nothing from the row's previous message
        // remains.
        e.text = message.model.messageData
        c.text = message.displayDate
        // Sender name shows only in group rooms and only when one is present.
        g.isVisible = conversationType == RoomType.GROUP && !message.userName.isNullOrEmpty()
        // The text is set even when the view is hidden; a null name just leaves the hidden view
        // empty.
        g.text = message.userName
      }
    } else {
      // This branch mirrors the one above for the user's own messages, with the green drawables,
      // no sender name, and a status icon.
      binding.b.f.visibility = View.GONE
      with(binding.c) {
        val notchResource: Int
        val topMargin: Int
        if (message.shouldShowNotch) {
          b.visibility = View.VISIBLE
          notchResource = R.drawable.right_notch_green_bg
          topMargin = binding.root.context.dpToPx(16)
        } else {
          b.visibility = View.INVISIBLE
          notchResource = R.drawable.green_background_rect
          topMargin = binding.root.context.dpToPx(6)
        }

        val params = (g.layoutParams as ViewGroup.MarginLayoutParams)
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin)
        g.layoutParams = params

        d.setBackgroundResource(notchResource)
        g.visibility = View.VISIBLE
        f.text = message.model.messageData
        c.text = message.displayDate
        // Made visible on every bind, because only this branch ever shows the icon.
        e.visibility = View.VISIBLE
        // The icon is recomputed from deliveryStatus on each bind, so a status change shows once
        // the adapter rebinds the row.
        e.setImageResource(statusIconRes(message.model.deliveryStatus))
      }
    }
  }

  /**
   * Exhaustive when: adding a DeliveryStatus value will not compile until it is mapped here;
   * RECEIVED shares the delivered icon.
   */
  private fun statusIconRes(status: DeliveryStatus): Int = when (status) {
    DeliveryStatus.WAITING -> R.drawable.ic_sending
    DeliveryStatus.SENT -> R.drawable.ic_sent
    DeliveryStatus.DELIVERED -> R.drawable.ic_delivered
    DeliveryStatus.RECEIVED -> R.drawable.ic_delivered
    DeliveryStatus.SEEN -> R.drawable.ic_seen
  }

  /**
   * Truncates toward zero, e.g. 6dp at density 1.5 gives 9px.
   */
  private fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp.toFloat(),
      this.resources.displayMetrics
    ).toInt()
}
