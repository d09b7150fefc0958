/*
 * Bottom sheet that lets the user pay either the full total passed in or a partial amount they
 * type, then hands the choice to an AmountListener. The caller must register the listener with
 * setAmountListener before the sheet's view is created, or onViewCreated closes the sheet.
 * initViews wires two radio buttons and their row layouts to setOtherAmountVisible, which keeps
 * the buttons and the amount field in step, and applyAdvanceVisibility may hide the partial option
 * altogether. On continue, validateInput fills selectedAmount and partialAmount, and only a valid
 * result reaches the listener before the sheet dismisses.
 */
package com.app.nobrokerhood.maintenance.ui

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import helpers.RadioGroupHelper
import app.util2.AmountFormatter
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import prefs.PreferenceStore
import java.util.regex.Pattern

/**
 * totalAmount is the figure shown as the full amount and paid when the full option stays selected.
 */
class AmountDialog(context: Context, private var totalAmount: Float) : BottomSheetDialogFragment() {
    /**
     * The fragment framework needs a no-argument constructor to re-create the sheet; that path
     * starts with a total of 0 and no listener.
     */
    constructor() : this(DoorAppController.getInstance(), 0f)
    /**
     * Holds, as text, the amount from the last validateInput call; the continue handler parses it
     * back to a Float.
     */
    private var selectedAmount: String = "0.00"
    /**
     * The typed amount when the partial option was chosen, and null when the full amount was
     * chosen.
     */
    private var partialAmount: String? = null
    private lateinit var listener: AmountListener
    /**
     * Replaced in initViews by the stored partial payment limit; only its digit count is used, to
     * size the input filter.
     */
    private var amountLimit = 6
    /**
     * Called from both radio listeners and both row clicks. Setting isChecked here fires the radio
     * listeners again, but CompoundButton only notifies on a real change, so the repeated call
     * sets the same states and the chain stops.
     */
    fun setOtherAmountVisible(show: Boolean, view: View) {
        val otherAmountEditText = view.findViewById<EditText>(R.id.other_amount_edit_text)
        val payfullAmountButton = view.findViewById<RadioButton>(R.id.payfullAmountRB)
        val otherAmountButton = view.findViewById<RadioButton>(R.id.otherAmountRB)
        if (show) {
            otherAmountEditText.visibility = View.VISIBLE
            payfullAmountButton.isChecked = false
            otherAmountButton.isChecked = true
        } else {
            // Sending the done action first lets the platform's default handling close the soft
            // keyboard before the field disappears.
            otherAmountEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
            otherAmountEditText.visibility = View.GONE
            payfullAmountButton.isChecked = true
            otherAmountButton.isChecked = false
        }
    }

    /**
     * Returns false after showing a toast for the first rule broken: blank text, a value below 1
     * (text that is not a number counts as 0), or a value above the limit. With the default limit
     * 999999, "0.5" fails the minimum check, "1000000" fails the limit check, and "250.5" passes.
     */
    private fun validateInput(view: View): Boolean {
        val otherAmountButton = view.findViewById<RadioButton>(R.id.otherAmountRB)
        val radio_other_amount_edit_text = view.findViewById<EditText>(R.id.other_amount_edit_text)
        val payfullAmountButton = view.findViewById<RadioButton>(R.id.payfullAmountRB)

        // Falls back to 999999 when no limit is stored.
        val limit = PreferenceStore.getInstance().getInt(activity, "partial_payment_limit", 999999)

        var isValid = true
        if (otherAmountButton.isChecked) {
            selectedAmount = radio_other_amount_edit_text.text.toString()
            if (selectedAmount.toString().isBlank()) {
                DoorUtilities.getInstance().showToast(getString(R.string.payment_blank_error), activity)
                isValid = false
            } else if ((selectedAmount.toString().toFloatOrNull() ?: 0f) < 1) {
                DoorUtilities.getInstance().showToast(getString(R.string.payment_error), activity)
                isValid = false
            } else if (selectedAmount.toString().toFloat() > limit.toInt()) {
                DoorUtilities.getInstance().showToast("Please enter amount less than $limit", activity)
                isValid = false
            }
            // Stored whether or not the checks passed; the continue handler only uses it when
            // validateInput returned true.
            partialAmount = selectedAmount
        } else if (payfullAmountButton.isChecked) {
            // The full total as text, e.g. 1250.5f becomes "1250.5", so the continue handler can
            // parse it the same way as typed input.
            selectedAmount = java.lang.Float.toString(totalAmount)
            partialAmount = null
        }
        return isValid
    }

    private fun initViews(view: View) {
        applyAdvanceVisibility(view)
        val payFullAmountRadioGroup = RadioGroupHelper()
        val radioPayfull = view.findViewById<RadioButton>(R.id.payfullAmountRB)
        val radioOther = view.findViewById<RadioButton>(R.id.otherAmountRB)
        val otherEdit = view.findViewById<EditText>(R.id.other_amount_edit_text)
        val fullAmountLayout = view.findViewById<ConstraintLayout>(R.id.cl_amount_full)
        val otherAmountLayout = view.findViewById<ConstraintLayout>(R.id.cl_amount_other)
        val continueButton = view.findViewById<Button>(R.id.payAmountBT)
        val payfull_amount_text = view.findViewById<TextView>(R.id.tv_total_amount)
        val cancel_button = view.findViewById<ImageView>(R.id.cancel_button)
        payFullAmountRadioGroup.addButtons(radioPayfull, radioOther)
        // Checked before the listeners are attached, so setOtherAmountVisible is not called during
        // setup.
        radioPayfull.isChecked = true
        DoorUtilities.alignEditTextDrawable(otherEdit, context, false)
        /*
         * Radio Button function starts
         */
        radioOther.setOnCheckedChangeListener { _, isChecked: Boolean ->
            setOtherAmountVisible(
                isChecked,
                view
            )
        }
        radioPayfull.setOnCheckedChangeListener { _, isChecked: Boolean ->
            setOtherAmountVisible(
                !isChecked,
                view
            )
        }
        // Tapping anywhere on a row selects that option, not only tapping its radio button.
        fullAmountLayout.setOnClickListener { setOtherAmountVisible(false, view) }
        otherAmountLayout.setOnClickListener { setOtherAmountVisible(true, view) }
        /*
         * Radio Button function ends
         */continueButton.setOnClickListener {
        // Without a listener nothing happens; with one, only a passing validateInput leads to the
        // callback and dismissal. For a partial entry of "250.5" the listener receives 250.5f and
        // "250.5"; for the full amount it receives the total and null.
        if (::listener.isInitialized && validateInput(view)) {
            listener.onAmountSelected(java.lang.Float.parseFloat(selectedAmount.toString()), partialAmount?.toString())
            dismiss()
        }
    }
        payfull_amount_text.text = getString(R.string.amount_rs, "" + AmountFormatter.format(totalAmount, true))
        cancel_button.setOnClickListener { dismiss() }
        // Read with the same key and default as validateInput, so the filter and the validation
        // work from one limit.
        amountLimit = PreferenceStore.getInstance().getInt(
            activity,
            "partial_payment_limit",
            999999
        )
        // The integer part of the filter is sized by the limit's digit count, e.g. 999999 gives 6,
        // and the decimal part by 2.
        otherEdit.filters = arrayOf(DecimalInputFilter(amountLimit.toString().length, 2))
    }

    /**
     * Hides the partial option and its divider when the global advance flag is on and more than
     * one bill is stored, leaving only the full amount; otherwise the layout's own visibility
     * stands.
     */
    private fun applyAdvanceVisibility(view: View) {
        val dividerView = view.findViewById<View>(R.id.view_divider)
        val otherAmountLayout = view.findViewById<ConstraintLayout>(R.id.cl_amount_other)
        val is_global_advance_enabled =
            PreferenceStore.getInstance().getBoolean(context, "is_global_advance_enabled", false)
        val numberOfBills: Int =
            PreferenceStore.getInstance().getInt(DoorAppController.getInstance(), "number_of_bills", 0)
        if (is_global_advance_enabled && numberOfBills > 1) {
            dividerView.visibility = View.GONE
            otherAmountLayout.visibility = View.GONE
        }
    }

    /**
     * Must be called before the view is created, because onViewCreated checks for the listener.
     */
    fun setAmountListener(onClickListener: AmountListener) {
        listener = onClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.amount_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the fragment manager restored has neither its listener nor its amount, so it closes.
        if (!::listener.isInitialized) return dismiss()
        initViews(view)
    }

    class DecimalInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) :
        InputFilter {
        /**
         * Matched against dest, the current text before the edit. With 6 and 2 it accepts up to
         * five digits followed optionally by a dot and at most one digit, or an empty string, or a
         * lone dot.
         */
        private var pattern: Pattern =
            Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?")

        // Rejects a lone "." and any input while the current text does not match the pattern.
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val matcher = pattern.matcher(dest)
            // Typing a dot into an empty field is refused.
            if (("" + dest + source) == ".") {
                return ""
            }
            return if (matcher.matches()) {
                null
            } else ""
        }
    }

    /**
     * Receives the chosen amount as a Float and, for a partial payment only, the typed text.
     */
    interface AmountListener {
        fun onAmountSelected(amount: Float, sAmount: String?)
    }
}
