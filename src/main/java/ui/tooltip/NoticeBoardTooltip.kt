/*
 * Shows a popup tooltip with the given text on NoticeBoardActivity, placed relative to an anchor
 * view. It closes through the dismiss button, a touch outside, any popup dismissal, or a timer
 * after 150 seconds. Every path runs dismissAndClose, which tells the activity to hide the search
 * tooltip and then dismisses the popup if it is still showing. Only the button also writes the
 * dismissed preference. The context must be a NoticeBoardActivity.
 */
package ui.tooltip

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity
import prefs.PreferenceStore

class NoticeBoardTooltip(
    private val context: Context,
    private val text: String
) {

    /**
     * Message code for the delayed auto-dismiss posted in show.
     */
    private val MSG_DISMISS = 100
    private val popup = PopupWindow(context)
    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val tooltipView = inflater.inflate(R.layout.notice_board_tooltip, null)

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so it
     * must be built on a thread with a Looper, such as the main thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_DISMISS) {
                dismissAndClose()
            }
        }
    }

    init {
        // Any touch outside the popup closes it. Returning false still lets the touch pass
        // through.
        popup.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) onTouchOutside(event)
            false // touch is not consumed
        }
    }

    /**
     * The cast throws if the context is not a NoticeBoardActivity. The isShowing check stops
     * recursion: popup.dismiss fires the dismiss listener, which calls back here, and on that
     * second pass the popup is no longer showing.
     */
    private fun dismissAndClose() {
        (context as NoticeBoardActivity).hideSearchTooltip()
        if (popup.isShowing) popup.dismiss()
    }

    private fun onTouchOutside(event: MotionEvent) {
        dismissAndClose()
    }

    fun show(anchor: View) {
        popup.height = WindowManager.LayoutParams.WRAP_CONTENT
        popup.width = WindowManager.LayoutParams.WRAP_CONTENT
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        popup.isFocusable = true
        popup.setBackgroundDrawable(BitmapDrawable())

        tooltipView.findViewById<TextView>(R.id.tooltip_text).text = text
        popup.contentView = tooltipView

        // Only this button stores the dismissed-clicked preference. Timeout and outside dismissal
        // close the tooltip without recording it.
        tooltipView.findViewById<AppCompatTextView>(R.id.tooltip_dismiss_button)
            .setOnClickListener {
                PreferenceStore.getInstance()
                    .put(context,
                        "pref_notice_search_update_dismiss_clicked",
                        true
                    )
                dismissAndClose()
            }

        // Routes any dismissal, including ones the popup starts itself, through dismissAndClose so
        // the activity is told too.
        popup.setOnDismissListener { onDismissed() }

        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)

        val anchorRect = Rect(
            anchorLoc[0],
            anchorLoc[1],
            anchorLoc[0] + anchor.width,
            anchorLoc[1] + anchor.height
        )

        tooltipView.measure(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        tooltipView.measuredWidth
        // x is the anchor's horizontal center, so the popup's left edge starts there. For an
        // anchor at 100 with width 200, x is 200.
        val x = anchorRect.centerX()

        // For an anchor with top 300 and height 90, the bottom is 390 and y = 390 - 30 = 360, a
        // third of the way up from the anchor's bottom.
        val y = (anchorRect.bottom - anchorRect.height() / 3)

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)

        // 15 * 1000 * 10 = 150000 ms, or 150 seconds. If the tooltip closed earlier the message
        // still arrives, and the isShowing check then skips the popup dismissal.
        handler.sendEmptyMessageDelayed(
            MSG_DISMISS,
            15 * 1000 * 10L
        )
    }

    private fun onDismissed() {
        dismissAndClose()
    }
}
