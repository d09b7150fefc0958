/*
 * Shows a bottom sheet where the user picks one rejection reason, either one of five label views
 * or a free-text option that reveals an input field, and hands that reason to the callback when
 * Submit is tapped. Taps on the labels and on closeView all update one shared pair of fields:
 * selectedReasonView tracks the single selected view and reason tracks its text. After every
 * change to that pair, toggleSubmitButton recomputes whether Submit is enabled. Submit passes
 * reason to the listener and then dismisses the sheet.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.FormDialogBinding

class ForumRejectionBottomSheetDialog(
    private val listener: SubmitClickCallback
) : BottomSheetDialogFragment() {
    /**
     * The no-argument constructor supplies a do-nothing callback so the fragment manager can
     * re-create the sheet.
     */
    constructor() : this(SubmitClickCallback { })
    private lateinit var binding: FormDialogBinding

    /**
     * Holds the only view whose isSelected is true, or null when nothing is chosen;
     * toggleSubmitButton decides from it alone which rule applies.
     */
    private var selectedReasonView: View? = null
    /**
     * Assigned on every selection change and read on submit, which stays disabled until something
     * has been selected.
     */
    internal lateinit var reason: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FormDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the fragment manager restored has lost its listener, so it closes.
        if (savedInstanceState != null) return dismiss()
        val mBinding = binding

        // Every option starts unselected, so the first tap on any of them toggles it on.
        binding.hintView.isSelected = false
        binding.footerView.isSelected = false
        binding.leftLabel.isSelected = false
        binding.rightLabel.isSelected = false
        binding.messageView.isSelected = false
        binding.closeView.isSelected = false

        binding.closeView.setOnClickListener { it ->
            it.isSelected = !it.isSelected
            // Turning closeView on takes the reason from any text already in the field and
            // switches the previously selected view off.
            if (it.isSelected) {
                mBinding.inputField.visibility = View.VISIBLE
                mBinding.titleView.visibility = View.VISIBLE
                reason = mBinding.inputField.text.toString()
                if (selectedReasonView != null) {
                    // Flipping rather than setting false works because only the previously
                    // selected view is currently selected.
                    selectedReasonView!!.isSelected = !selectedReasonView!!.isSelected
                }
                selectedReasonView = it
                toggleSubmitButton()
            } else {
                // Hides the field and resets the counter, but the typed text stays in the field
                // and becomes the reason again if closeView is reselected.
                reason = ""
                mBinding.titleView.visibility = View.GONE
                mBinding.inputField.visibility = View.GONE
                mBinding.titleView.text = "0/200"
                selectedReasonView = null
                toggleSubmitButton()
            }
        }
        binding.hintView.setOnClickListener { toggleSelectedReason(mBinding, it) }
        binding.footerView.setOnClickListener { toggleSelectedReason(mBinding, it) }
        binding.leftLabel.setOnClickListener { toggleSelectedReason(mBinding, it) }
        binding.rightLabel.setOnClickListener { toggleSelectedReason(mBinding, it) }
        binding.messageView.setOnClickListener { toggleSelectedReason(mBinding, it) }

        binding.submitButton.setOnClickListener {
            listener.onSubmitClick(reason)
            dismiss()
        }

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // For example, 12 typed characters show "12/200"; the Submit check then rejects
                // empty text or more than 200 characters.
                mBinding.titleView.text = "${s?.length}/200"
                reason = s.toString()
                toggleSubmitButton()
            }

        })
    }

    /**
     * Toggles the tapped label. If it turns on, its text becomes the reason and the old selection
     * is switched off, with the input hidden if that was closeView. If it turns off, nothing
     * remains selected.
     */
    private fun toggleSelectedReason(
        binding: FormDialogBinding,
        selectedReasonView: View
    ) {
        selectedReasonView.isSelected = !selectedReasonView.isSelected
        if (selectedReasonView.isSelected) {
            // Each label wired to this method must be an AppCompatTextView, or this cast throws.
            reason = (selectedReasonView as AppCompatTextView).text.toString()
            this.selectedReasonView?.let {
                it.isSelected = !it.isSelected
                if (it == binding.closeView) {
                    binding.inputField.visibility = View.GONE
                    binding.titleView.visibility = View.GONE
                }


            }
            this.selectedReasonView = selectedReasonView
            toggleSubmitButton()
        } else {
            reason = ""
            this.selectedReasonView = null
            toggleSubmitButton()
        }
    }

    /**
     * A label selection always enables Submit. A closeView selection enables it only for 1 to 200
     * characters, and no selection disables it. Alpha 0.4 dims the button while disabled.
     */
    internal fun toggleSubmitButton() {
        if (selectedReasonView == null) {
            binding.submitButton.isEnabled = false
            binding.submitButton.alpha = 0.4f
        } else if (selectedReasonView == binding.closeView) {
            // Checks the field itself, which holds the typed text that reason is taken from while
            // closeView is selected.
            if (binding.inputField.text.isEmpty() || binding.inputField.text.length > 200) {
                binding.submitButton.isEnabled = false
                binding.submitButton.alpha = 0.4f
            } else {
                binding.submitButton.isEnabled = true
                binding.submitButton.alpha = 1f
            }
        } else {
            binding.submitButton.isEnabled = true
            binding.submitButton.alpha = 1f
        }
    }
}
