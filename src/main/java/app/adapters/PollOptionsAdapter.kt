/*
 * Edits poll options as text rows, writes typed text back into the shared options list, and
 * removes a row when its end delete icon is tapped. Each bind attaches a new watcher tied to the
 * row's position and stores it on the item so the next bind can detach it. Removal changes the
 * list, redraws everything and then tells the listener the removed position.
 */
package app.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.EditTextBinding
import com.app.nobrokerhood.models.PollOptionsItem

class PollOptionsAdapter(
    private val context: Context,
    val options: ArrayList<PollOptionsItem>,
    private val onActionListener: OnOptionRemovedListener
) : RecyclerView.Adapter<PollOptionsAdapter.PollOptionViewHolder>() {
    private val tag: String = "AdapterOption"
    fun getOptionItems(): ArrayList<PollOptionsItem> {
        return this.options
    }

    /**
     * Copies every text change into optionType of the option at the position the row was bound
     * with.
     */
    inner class OptionTextWatcher(private val position: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            options[position]!!.optionType = s.toString()
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: PollOptionViewHolder, position: Int) {
        // Holders are never reused, so each row keeps its own EditText and watcher.
        holder.setIsRecyclable(false)
        val item = options[position]!!
        holder.binding.searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_icon, 0)
        // Detaching the previous watcher keeps the setText below from writing into a stale
        // position.
        if (item.editTextChangeListener != null)
            holder.binding.searchInput.removeTextChangedListener(item.editTextChangeListener)
        holder.binding.searchInput.setText(options[position]!!.optionType)
        val watcher = OptionTextWatcher(position)
        item.editTextChangeListener = watcher
        holder.binding.searchInput.addTextChangedListener(watcher)

        if (!item.isDelete) {
            holder.binding.searchInput.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
        }

        if (!item.isEditable)
            holder.binding.root.alpha = 0.5f

        holder.binding.searchInput.isEnabled = item.isEditable
        // This second setText runs with the new watcher attached, so it writes the same text back
        // into the item.
        holder.binding.searchInput.setText(item.optionType)

        // count holds the row's position as text; the third row gets "2".
        item.count = position.toString()

        // A tap released on the end drawable removes the option
        holder.binding.searchInput.setOnTouchListener { view: View?, event: MotionEvent ->
            var consumed = false
            if (event.action == MotionEvent.ACTION_UP) {
                // Non-deletable items have no end drawable, so taps never remove them.
                if (holder.binding.searchInput.compoundDrawables[2] != null) {
                    // A tap counts as hitting the icon when x falls within the icon's width of the
                    // right edge: with a 600 px field and a 48 px icon, any x of 552 or more
                    // removes the option.
                    if (event.x >= (holder.binding.searchInput.width - holder.binding.searchInput.compoundDrawables[2].bounds.width())) {
                        options.removeAt(position)
                        notifyDataSetChanged()
                        onActionListener.onOptionRemoved(position, true)
                        consumed = true
                    }
                }
            }
            consumed
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollOptionViewHolder {
        val binding = EditTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return PollOptionViewHolder(binding)
    }

    inner class PollOptionViewHolder(val binding: EditTextBinding) : RecyclerView.ViewHolder(
        binding.root
    )
    interface OnOptionRemovedListener {
        fun onOptionRemoved(position: Int, isClick: Boolean)
    }
}
