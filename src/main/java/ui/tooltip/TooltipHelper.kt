/*
 * Shows a configurable popup tooltip for NewComplaintsActivity. Callers set the text, the
 * dismiss-button visibility and auto-dismiss through the setters, then call show(anchor), which
 * reads those fields at that moment. Any touch on the popup and any dismissal call
 * markCreatedByMeTooltipSeen on the activity, so the tooltip counts as seen however it closes. The
 * context must be a NewComplaintsActivity.
 */
package ui.tooltip

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.NewComplaintsActivity

class TooltipHelper(
        private val context: Context) {

    companion object {
        private const val MSG_DISMISS = 100
    }

    private val popup = PopupWindow(context)
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val tooltipView = inflater.inflate(R.layout.custom_tooltip, null)

    /**
     * The defaults are empty text, no dismiss button and auto-dismiss on. They apply only if the
     * setters run before show.
     */
    private var text: String = ""
    private var showDismissButton = false
    private var autoDismiss = true
    /**
     * Dismisses only a popup that is showing. That dismissal then goes through the dismiss
     * listener into dismiss().
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_DISMISS && popup != null && popup.isShowing) {
                popup.dismiss()
            }
        }
    }

    init {
        // Runs for each touch event the popup window receives and returns false, so the touch is
        // not consumed.
        popup.setTouchInterceptor { view, motionEvent ->
            (context as NewComplaintsActivity).markCreatedByMeTooltipSeen()
            false
        }
        // Every dismissal, whether from the timer, the system or a tap, ends in dismiss(), so the
        // tooltip is marked as seen.
        popup.setOnDismissListener { dismiss() }
    }

    fun dismiss() {
        (context as NewComplaintsActivity).markCreatedByMeTooltipSeen()
        // The isShowing check ends the loop in which popup.dismiss fires the listener and the
        // listener calls this method again.
        if (popup?.isShowing == true) popup.dismiss()
    }

    fun setShowDismissButton(show: Boolean) {
        showDismissButton = show
    }

    fun setAutoDismiss(autoDismiss: Boolean) {
        this.autoDismiss = autoDismiss
    }

    fun setText(text: String) {
        this.text = text
    }

    fun show(anchor: View) {
        // ---- popup window setup ----
        popup.height = WindowManager.LayoutParams.WRAP_CONTENT
        popup.width = WindowManager.LayoutParams.WRAP_CONTENT
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        popup.isFocusable = true
        popup.setBackgroundDrawable(BitmapDrawable())
        tooltipView.findViewById<TextView>(R.id.tooltip_background_text).text = text
        tooltipView.findViewById<View>(R.id.tooltip_dismiss_view).visibility = if (showDismissButton) View.VISIBLE else View.GONE
        popup.contentView = tooltipView
        // The click listener is attached only when the dismiss button is visible, and then a tap
        // on the tooltip's root closes it.
        if (showDismissButton) {
            tooltipView.rootView.setOnClickListener { dismiss() }
        }
        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)
        val anchorRect = Rect(anchorLoc[0], anchorLoc[1], anchorLoc[0] + anchor.width, anchorLoc[1] + anchor.height)
        tooltipView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val popupHeight = tooltipView.measuredHeight
        val popupWidth = tooltipView.measuredWidth
        // Centers the popup on the anchor. For an anchor center of 200 and a popup width of 120, x
        // = 140.
        val x = anchorRect.centerX() - popupWidth / 2
        // y is the anchor's vertical middle. For a bottom of 390 and a height of 90, y = 345.
        val y = anchorRect.bottom - anchorRect.height()/2
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y )
        // The delay is 150000 ms, or 150 seconds. It is scheduled only when autoDismiss is true at
        // the time of the call.
        if (autoDismiss) handler.sendEmptyMessageDelayed(MSG_DISMISS, 15 * 1000 * 10.toLong())
    }
}
