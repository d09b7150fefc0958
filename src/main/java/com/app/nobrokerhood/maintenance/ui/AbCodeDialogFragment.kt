/*
 * Shows a dialog that works in one of two modes. In input mode it takes the latest AB code, plus a
 * DG AB code when the source is dual, checks their length and passes both strings to a submit
 * callback. In bill mode it shows the old codes and runs a bill-generation callback. newInstance
 * stores its values in the arguments Bundle, and onCreate copies them back into fields.
 * onViewCreated binds the views and then calls configureViews, which sets visibility from those
 * fields. The two callbacks live only in fields, not in the Bundle, so a click does nothing until
 * the matching setter has been called.
 */
package com.app.nobrokerhood.maintenance.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.nobrokerhood.R
import app.util2.AppUtils
import app.util2.DoorUtilities

class AbCodeDialogFragment : DialogFragment() {
    companion object {
        /**
         * Each key written here must match the key read in onCreate. A mismatch falls back to the
         * default there, such as 20 for the length.
         */
        fun newInstance(
            oldAbCodeSkipped: Boolean,
            dualSource: Boolean,
            abCodeLength:Int,
            oldAbCode: String?,
            oldDgAbCode: String?,
            newAbCode: String?,
            newDgAbCode: String?,
            generateBill:Boolean,
            latestAbCodeMsg:String
        ): AbCodeDialogFragment {
            val bundle = Bundle()
            val abCodeDialog = AbCodeDialogFragment()

            bundle.putBoolean("old_ab_code_skip", oldAbCodeSkipped)
            bundle.putBoolean("dual_source", dualSource)
            bundle.putInt("ab_code_length", abCodeLength)
            bundle.putString("old_ab_code", oldAbCode)
            bundle.putString("old_dg_ab_code", oldDgAbCode)
            bundle.putString("new_ab_code", newAbCode)
            bundle.putString("new_dg_ab_code", newDgAbCode)
            bundle.putBoolean("generate_bill", generateBill)
            bundle.putString("latest_ab_code_msg", latestAbCodeMsg)

            abCodeDialog.arguments = bundle
            return abCodeDialog
        }
    }

    /**
     * These fields are filled from arguments in onCreate. If arguments is null they keep these
     * defaults, so the dialog opens in input mode with one source and a 20-character limit.
     */
    private var oldAbCodeSkipped: Boolean = false
    private var oldAbCode: String? = null
    private var oldDgAbCode: String? = null

    private var newAbCode: String? = null
    private var newDgAbCode: String? = null

    private var generateBill  = false
    private var dualSource = false

    private lateinit var abCodeMessageTextView: TextView
    private lateinit var dialogTitleTextView: TextView

    private lateinit var oldAbCodeContainer: View
    private lateinit var oldAbCodeTextView: TextView

    private lateinit var oldDgAbCodeContainer: View
    private lateinit var oldDgAbCodeTextView: TextView

    /**
     * generateBillAction runs only in bill mode and onSubmit only in input mode. Either may be
     * null, and then the click is silently ignored.
     */
    private var generateBillAction: (() -> Unit)? = null
    private var onSubmit: ((String, String) -> Unit)? = null

    private lateinit var newAbCodeLabelTextView: TextView
    private lateinit var newAbCodeEditText: EditText
    private lateinit var newAbCodeTextView: TextView

    private lateinit var newDgAbCodeContainer: View
    private lateinit var newDgAbCodeLabelTextView: TextView
    private lateinit var newDgAbCodeEditTextView: EditText
    private lateinit var newDgAbCodeTextView: TextView


    private lateinit var generateBillButton: Button
    private var latestAbCodeMsg: String = ""

    /**
     * This matches the getInt fallback in onCreate, so a missing length behaves the same either
     * way.
     */
    private var abCodeLength: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            dualSource = this.getBoolean("dual_source", false)
            oldAbCodeSkipped = this.getBoolean("old_ab_code_skip", false)
            abCodeLength = this.getInt("ab_code_length", 20)

            oldAbCode = this.getString("old_ab_code")
            oldDgAbCode = this.getString("old_dg_ab_code")
            newAbCode = this.getString("new_ab_code")
            newDgAbCode = this.getString("new_dg_ab_code")
            generateBill  = this.getBoolean("generate_bill", false)
            // A null message becomes empty, and configureViews treats empty as "hide the message
            // view".
            latestAbCodeMsg  = this.getString("latest_ab_code_msg").orEmpty()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_generate_ab_code, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogTitleTextView = view.findViewById(R.id.enter_latest_ab_code_dialog_title)

        oldAbCodeContainer = view.findViewById(R.id.ll_old_ab_code_container)
        oldAbCodeTextView = view.findViewById(R.id.old_ab_code_text_view)

        oldDgAbCodeContainer = view.findViewById(R.id.ll_old_dg_ab_code_container)
        oldDgAbCodeTextView = view.findViewById(R.id.old_dg_ab_code_text_view)


        // new ab code
        newAbCodeLabelTextView = view.findViewById(R.id.new_ab_code_label)
        newAbCodeEditText = view.findViewById(R.id.new_ab_code_edit_text)
        newAbCodeTextView = view.findViewById(R.id.new_ab_code_text_view)


        // new dg ab code
        newDgAbCodeContainer = view.findViewById(R.id.ll_new_db_ab_code_container)
        newDgAbCodeLabelTextView = view.findViewById(R.id.new_dg_ab_code_label)
        newDgAbCodeEditTextView = view.findViewById(R.id.new_dg_ab_code_edit_text)
        newDgAbCodeTextView = view.findViewById(R.id.new_dg_ab_code_text_view)

        abCodeMessageTextView = view.findViewById(R.id.ab_code_message_text_view)

        generateBillButton = view.findViewById(R.id.generate_bill_button)
        generateBillButton.setOnClickListener { handleGenerateClick(it) }
        view.findViewById<View>(R.id.cancel_button).setOnClickListener { handleCancelClick(it) }

        configureViews()
    }

    private fun configureViews(){

        // LengthFilter stops typing at abCodeLength characters. Because submit also needs exactly
        // that length, any shorter entry is the only length error left. With a length of 20,
        // "12345" is refused and 25 characters can't be typed.
        newAbCodeEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(abCodeLength))
        newDgAbCodeEditTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(abCodeLength))

        if(oldAbCodeSkipped){
            oldAbCodeContainer.visibility = View.GONE
            oldDgAbCodeContainer.visibility = View.GONE
        }

        if(dualSource){
            oldDgAbCodeContainer.visibility = View.VISIBLE
            newDgAbCodeContainer.visibility = View.VISIBLE
        }else{
            oldDgAbCodeContainer.visibility = View.GONE
            newDgAbCodeContainer.visibility = View.GONE
        }

        oldAbCodeTextView.text = oldAbCode
        oldDgAbCodeTextView.text = oldDgAbCode

        // A code that is already supplied is shown as read-only text instead of the edit field.
        // Only one of the two views is left visible.
        if(!newAbCode.isNullOrEmpty()){
            newAbCodeEditText.visibility = View.GONE
            newAbCodeTextView.text = newAbCode
        }else{
            newAbCodeTextView.visibility = View.GONE
        }

        if(!newDgAbCode.isNullOrEmpty()){
            newDgAbCodeEditTextView.visibility = View.GONE
            newDgAbCodeTextView.text = newDgAbCode
        }else{
            newDgAbCodeTextView.visibility = View.GONE
        }

        // Both edit fields are filled even when they are hidden. Submit reads the fields, not
        // newAbCode and newDgAbCode, so supplied codes still pass validation. A null value leaves
        // its field empty.
        newAbCodeEditText.setText(newAbCode)
        newDgAbCodeEditTextView.setText(newDgAbCode)

        // In bill mode the edit fields, title and message are hidden. Each old container stays
        // visible only if its code is non-empty and earlier steps did not hide it.
        if (generateBill) {
            generateBillButton.text = getString(R.string.generate_bill)
            generateBillButton.isEnabled = true
            generateBillButton.isClickable = true

            abCodeMessageTextView.visibility = View.GONE
            newAbCodeEditText.visibility = View.GONE
            newDgAbCodeEditTextView.visibility = View.GONE
            dialogTitleTextView.visibility = View.GONE

            if(TextUtils.isEmpty(oldAbCode)){
                oldAbCodeContainer.visibility = View.GONE
            }
            if(TextUtils.isEmpty(oldDgAbCode)){
                oldDgAbCodeContainer.visibility = View.GONE
            }

        }else{
            // In input mode the message shows only when latestAbCodeMsg has text.
            if (TextUtils.isEmpty(latestAbCodeMsg)) {
                abCodeMessageTextView.visibility = View.GONE
            }else{
                abCodeMessageTextView.text = latestAbCodeMsg
            }

            // Input mode hides both old containers whatever the skip and dual-source steps above
            // set. The new-code containers and their edit or text views are left as those steps
            // made them.
            oldAbCodeContainer.visibility = View.GONE
            oldDgAbCodeContainer.visibility = View.GONE
            newAbCodeLabelTextView.visibility = View.GONE
            newDgAbCodeLabelTextView.visibility = View.GONE
            dialogTitleTextView.visibility = View.VISIBLE

            generateBillButton.isEnabled = true
            generateBillButton.isClickable = true
            generateBillButton.text = getString(R.string.generate_ab_code)

        }
    }

    /**
     * The checks run in order and stop at the first failure, showing a toast. For the main code
     * the order is empty, then wrong length. The DG code is checked only when dualSource is set.
     * If every check passes, both field texts go to onSubmit; the dialog is not dismissed here.
     */
    private fun handleGenerateClick(view: View){
        if (generateBill){
            //Generate bill
            generateBillAction?.invoke()
        }else{
            val latestAbCode = newAbCodeEditText.text.toString()
            val latestDgAbCode = newDgAbCodeEditTextView.text.toString()

            if(latestAbCode.isEmpty()) {
                showMessage("Please enter latest AB Code")
                return
            }

            // For abCodeLength 20, an input of "12345" fails here with "Please enter 20-digit
            // latest AB Code".
            if(latestAbCode.length != abCodeLength) {
                showMessage("Please enter ${abCodeLength}-digit latest AB Code")
                return
            }

            // When the source is not dual, the DG field is not checked. Its text, either an empty
            // string or the supplied newDgAbCode, is still passed to onSubmit.
            if(dualSource) {
                if(latestDgAbCode.isEmpty()) {
                    showMessage("Please enter latest DG AB Code")
                    return
                }

                if(latestDgAbCode.length != abCodeLength) {
                    showMessage("Please enter ${abCodeLength}-digit latest DG AB Code")
                    return
                }
            }

            //Generate AB Code
            onSubmit?.invoke(
                    newAbCodeEditText.text.toString(),
                    newDgAbCodeEditTextView.text.toString()
            )
        }
    }

    /**
     * Cancel only closes the dialog and calls no callback.
     */
    private fun handleCancelClick(view: View){
        dismiss()
    }

    private fun showMessage(s: String) {
        // Every validation message is shown as a toast, with the fragment's activity as the
        // context.
        DoorUtilities.getInstance().showToast(s,activity)
    }

    /**
     * This must be called before the user taps the button in bill mode. Passing null clears the
     * action.
     */
    fun setGenerateBillAction(action: (() -> Unit)?){
        this.generateBillAction = action
    }

    /**
     * The listener gets the AB code first and the DG AB code second. It is called only after
     * validation passes and only in input mode.
     */
    fun setOnSubmitListener(listener: ((String, String) -> Unit)?) {
        this.onSubmit = listener
    }
}
