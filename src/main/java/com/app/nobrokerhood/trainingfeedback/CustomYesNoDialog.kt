/*
 * Shows a confirmation that the user cannot dismiss, asking whether to skip the feedback form. It
 * logs an analytics event for each button and reports the choice through a callback; show builds a
 * separate AlertDialog.Builder from the same context rather than using this builder.
 */
package com.app.nobrokerhood.trainingfeedback

import android.app.AlertDialog
import android.content.Context
import com.app.nobrokerhood.R
import app.util2.DoorUtilities

class CustomYesNoDialog(context: Context) : AlertDialog.Builder(context) {

    /**
     * Assigned inside show before any button exists, so the click handlers can always read it.
     */
    lateinit var onResponse: (response: ResponseType) -> Unit

    fun show(title: String, message: String, listener: (ResponseType) -> Unit) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        onResponse = listener
        builder.setPositiveButton("Yes, Skip") { _, _ ->
            DoorUtilities.getInstance().logEventName("ra_tf_form_skip_yes")
            onResponse.invoke(ResponseType.YES)
        }
        builder.setNegativeButton("Cancel") { _, _ ->
            DoorUtilities.getInstance().logEventName("ra_tf_form_skip_cancel")
            onResponse.invoke(ResponseType.NO)
        }
        val dialog = builder.create()
        // Back press and outside taps cannot close the dialog, so the listener only ever receives
        // YES or NO, never CANCEL.
        dialog.setCancelable(false)
        dialog.show()
        // Buttons exist only after show(), which is why the colors are applied afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(dialog.context.resources.getColor(R.color.brand_accent))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(dialog.context.resources.getColor(R.color.brand_secondary_text))
    }

    enum class ResponseType {
        YES,
        NO,
        CANCEL,
    }
}
