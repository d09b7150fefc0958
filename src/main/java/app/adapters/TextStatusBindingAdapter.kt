/*
 * Styles a status TextView for data binding: each known status string gets its own text,
 * background drawable and text color, all resolved from the application context. "TIMED_OUT" and
 * "REJECTED" share the rejected background and secondary text color and differ only in text. An
 * empty status hides the view, while any other value leaves the view unchanged, visibility
 * included. setStatus is the null-tolerant entry point that forwards non-null values here.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController

object TextStatusBindingAdapter {
    @JvmStatic
    fun applyStatusStyle(view: TextView, status: String) {
        // Matching is exact and case-sensitive, so "pending" in lowercase falls through and
        // changes nothing.
        when (status) {
            "PENDING" -> {
                view.text = "Pending"
                view.visibility = View.VISIBLE
                view.background =
                    ContextCompat.getDrawable(DoorAppController.getAppContext(), R.drawable.ic_padding_pending)
                view.setTextColor(ContextCompat.getColor(DoorAppController.getAppContext(), R.color.orange))
            }

            "ACCEPTED" -> {
                view.text = "Accepted"
                view.visibility = View.VISIBLE
                view.background =
                    ContextCompat.getDrawable(DoorAppController.getAppContext(), R.drawable.ic_padding_accepted)
                view.setTextColor(ContextCompat.getColor(DoorAppController.getAppContext(), R.color.green))
            }

            "TIMED_OUT" -> {
                view.text = "No Response"
                view.visibility = View.VISIBLE
                view.background =
                    ContextCompat.getDrawable(DoorAppController.getAppContext(), R.drawable.ic_padding_rejected)
                view.setTextColor(ContextCompat.getColor(DoorAppController.getAppContext(), R.color.body_text_2))
            }

            "REJECTED" -> {
                view.text = "Rejected"
                view.visibility = View.VISIBLE
                view.background =
                    ContextCompat.getDrawable(DoorAppController.getAppContext(), R.drawable.ic_padding_rejected)
                view.setTextColor(ContextCompat.getColor(DoorAppController.getAppContext(), R.color.body_text_2))
            }

            "" -> view.visibility = View.GONE


        }
    }

    /**
     * The name the generated bindings call; a missing status leaves the view as it is.
     */
    @JvmStatic
    fun setStatus(view: TextView, status: String?) {
        status?.let { applyStatusStyle(view, it) }
    }


}
