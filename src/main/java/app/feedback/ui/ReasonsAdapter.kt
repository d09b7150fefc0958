/*
 * Shows feedback reasons as checkbox rows plus one free-text row, and collects what the user
 * picked. Checkbox changes and row clicks write straight into the FeedbackReason objects. Typed
 * text is kept in otherText, and getSelectedReasons appends it as an extra checked reason.
 */
package app.feedback.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemReasonCheckboxBinding
import app.databinding.ItemReasonEditTextBinding
import app.feedback.model.FeedbackReason

/**
 * Every item is cast to FeedbackReason when selections are read or rows are clicked, so the list
 * must hold only that type.
 */
class ReasonsAdapter(
    private val items: ArrayList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType {
        CHECKBOX,
        EDITTEXT
    }

    /**
     * Holds the text from the free-text row. onBindViewHolder puts it back into the field when the
     * row is rebound.
     */
    var otherText = ""

    inner class CheckboxViewHolder(val binding: ItemReasonCheckboxBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class EditTextViewHolder(val binding: ItemReasonEditTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    /**
     * The free-text layout is chosen only on an exact, case-sensitive title match. Every other
     * item gets a checkbox.
     */
    override fun getItemViewType(i: Int): Int =
        if ((items[i] is FeedbackReason) && ((items[i] as FeedbackReason).getTitle().equals("EditText")))
            ViewType.EDITTEXT.ordinal
        else
            ViewType.CHECKBOX.ordinal

    /**
     * Returns the checked items in list order. If otherText has non-whitespace content, a new
     * checked reason built from it is added at the end. For example, two ticked boxes plus the
     * text "late" give three reasons.
     */
    fun getSelectedReasons(): ArrayList<FeedbackReason> {
        val selectedReason = items.map { it as FeedbackReason }.filter {
            it.isChecked()
        }.toCollection(ArrayList())
        if(otherText.trim().isNotEmpty()){
            selectedReason.add(FeedbackReason(otherText,true))
        }
        return selectedReason
    }

    fun hasSelection(): Boolean = getSelectedReasons().isNotEmpty()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = items[i]
        if (getItemViewType(i) == ViewType.CHECKBOX.ordinal) {
            (item as? FeedbackReason)?.let { reason ->
                (holder as? CheckboxViewHolder)?.let { checkboxHolder ->
                    checkboxHolder.binding.reasonCheckBox.text = reason.getTitle()
                    // The listener is cleared first so that setting isChecked from the model does
                    // not fire the previous listener.
                    checkboxHolder.binding.reasonCheckBox.setOnCheckedChangeListener(null)
                    checkboxHolder.binding.reasonCheckBox.isChecked = reason.isChecked()
                    checkboxHolder.binding.reasonCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
                        onCheckChanged(holder, compoundButton, isChecked)
                    }
                    checkboxHolder.binding.root.setOnClickListener {
                        onRowClicked(holder, it)
                    }
                }
            }
        } else {
            (holder as? EditTextViewHolder)?.binding?.reasonEditText?.setText(otherText)
        }
    }

    /**
     * The item is found by the holder's current layout position, not the position it was bound at.
     */
    private fun onCheckChanged(
        holder: RecyclerView.ViewHolder,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        (items[holder.getLayoutPosition()] as FeedbackReason).setChecked(isChecked)
    }

    private fun onRowClicked(holder: RecyclerView.ViewHolder, view: View) {
        val reason = (items[holder.getLayoutPosition()] as FeedbackReason)
        reason.setChecked(!reason.isChecked())
        // Rebinding applies the new state to the checkbox. Its listener is detached during the
        // rebind, so the model is not written twice.
        notifyItemChanged(holder.getLayoutPosition())
    }


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == ViewType.CHECKBOX.ordinal) {
            val checkboxBinding = ItemReasonCheckboxBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
            )
            CheckboxViewHolder(checkboxBinding)
        } else {
            val editTextBinding =
                ItemReasonEditTextBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
                )
            // The watcher is attached once per created holder, not on each bind, so recycled views
            // do not collect extra watchers.
            editTextBinding.reasonEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    otherText = editable.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
            EditTextViewHolder(editTextBinding)
        }
    }

    /**
     * Refills the constructor's list in place. Because the list is cleared first, collection must
     * not be that same list, or the adapter ends up empty.
     */
    fun replaceItems(collection: ArrayList<Any>) {
        items.clear()
        items.addAll(collection)
        notifyDataSetChanged()
    }
}
