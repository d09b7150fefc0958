/*
 * Shows a dialog with an error title and description taken from its arguments, and closes when the
 * close button is tapped. The layout is inflated in onCreateView and filled in onViewCreated, so
 * the text and the click handling are set only once the views exist.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.nobrokerhood.R

class MeterErrorDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_meter_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvErrorTitle  = view.findViewById<TextView>(R.id.tv_meterlist_error)
        val tvErrorDescription = view.findViewById<TextView>(R.id.status_description)
        val btnDone = view.findViewById<Button>(R.id.error_close)

        // Both strings come from the argument bundle under the keys meterApiErrorTitle and
        // meterApiErrorDescription. With no bundle or no such key the value is null, which leaves
        // that view empty.
        tvErrorTitle.text = arguments?.getString("meterApiErrorTitle")
        tvErrorDescription.text = arguments?.getString("meterApiErrorDescription")

        // Enable scrolling for long text
        tvErrorDescription.movementMethod = ScrollingMovementMethod()

        btnDone.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object
}
