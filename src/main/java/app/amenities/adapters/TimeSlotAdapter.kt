/*
 * Shows amenity time slots and lets the user pick one available slot. The pick is kept in two
 * places: selectedPosition for drawing, and the isChecked flag on the TimeSlot objects, which
 * getSelectedSlot reads. A tap or a one-time preselect sets suppressSelection and
 * selectedPosition. The redraw that follows makes the matching row clear every isChecked flag,
 * mark its own slot and report it through OnTimeSlotClickListener. Callers must call
 * setOnItemClickListener before any slot can become selected, because the listener is a lateinit
 * property.
 */
package app.amenities.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.AmenityTimeSlotBinding
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.TimeSlot
import prefs.PreferenceStore

class TimeSlotAdapter() : RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder>() {

    private val timeSlots = ArrayList<TimeSlot>()
    private lateinit var onItemClickListener: OnTimeSlotClickListener
    private var selectedPosition = 0
    /**
     * While this is false no row is drawn as selected, not even slot 0. A tap or a matched
     * preselect turns it on, and setTimeSlots turns it off again.
     */
    private var suppressSelection: Boolean = false
    /**
     * This slot is selected on its first bind, matched by TimeSlot equality. It only takes effect
     * while pendingPreselect is true, so callers set both.
     */
    private var preselectedSlot: TimeSlot? = null
    private var pendingPreselect: Boolean = false

    class TimeSlotViewHolder(private val binding: AmenityTimeSlotBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.tvAvailableTimeSlot
        val circleView: ImageView = binding.ivTimeSlotCircle
    }

    override fun getItemCount(): Int {
        return timeSlots.size
    }

    override fun onBindViewHolder(holder: TimeSlotViewHolder, position: Int) {
        val slot = timeSlots[position]
        val startTime: String
        val endTime: String
        val slotText: String
        val availability = slot.isAvailability


        // With the flag true, which is its default when unset, each time is cut at its first
        // space, so "10:00 AM" and "11:00 AM" show as "10:00 - 11:00". With the flag false, the
        // full strings are joined.
        if (!PreferenceStore.getInstance().getBoolean(
                DoorAppController.getInstance()
                    .applicationContext, "ENABLE_AMENITY_SLOT_FILTER", true
            )
        ) {
            startTime = slot.startTime
            endTime = slot.endTime
            slotText = "$startTime - $endTime" // Default case
        } else {
            startTime = slot.startTime
                .substring(0, slot.startTime.indexOf(' '))
            endTime = slot.endTime
                .substring(0, slot.endTime.indexOf(' '))
            slotText = "$startTime - $endTime" // Case when FLAG is true
        }


        holder.textView.text = slotText

        // Apply one-time preselect for the current rendered slot
        if (pendingPreselect && preselectedSlot != null && slot == preselectedSlot) {
            // This acts like a tap on this row, so the selection branch below marks and reports
            // it. Clearing both fields means later binds never repeat it.
            suppressSelection = true
            selectedPosition = holder.bindingAdapterPosition
            pendingPreselect = false
            preselectedSlot = null
        }

        holder.itemView.setOnClickListener {
            // The tap only records the position and redraws the whole list; the marking and the
            // listener call happen in the bind of the chosen row.
            suppressSelection = true
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
        }
        if (availability) {
            holder.itemView.isEnabled = true
            if (suppressSelection) {
                // This branch runs on every bind of the selected row, so the listener is called
                // again whenever that row is rebound, for example after scrolling back to it.
                if (selectedPosition == position) {
                    // Clear previous selection then select current
                    for (s in timeSlots) s.isChecked = false
                    timeSlots[holder.adapterPosition].isChecked = true
                    onItemClickListener.onTimeSlotClick(slot)

                    holder.itemView.context.let {
                        holder.itemView.background = ContextCompat.getDrawable(
                            it,
                            R.drawable.selected_time_slot_background
                        )
                    }

                    holder.circleView.setImageDrawable(
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.drawable.time_slot_selected
                        )
                    )

                    holder.textView.setTextColor(
                        ColorStateList.valueOf(holder.itemView.resources.getColor(R.color.white))
                    )
                } else {
                    holder.itemView.context.let {
                        holder.itemView.background = ContextCompat.getDrawable(
                            it,
                            R.drawable.default_time_slot_background
                        )
                    }
                    holder.circleView.setImageDrawable(
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.drawable.time_slot_not_selected
                        )
                    )

                    holder.textView.setTextColor(
                        ColorStateList.valueOf(holder.itemView.resources.getColor(R.color.text_color_2))
                    )
                }
            } else {
                // Default visual
                holder.itemView.context.let {
                    holder.itemView.background = ContextCompat.getDrawable(
                        it,
                        R.drawable.default_time_slot_background
                    )
                }
                holder.circleView.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.time_slot_not_selected
                    )
                )

                holder.textView.setTextColor(
                    ColorStateList.valueOf(holder.itemView.resources.getColor(R.color.text_color_2))
                )
            }

        } else {
            // Unavailable slots do not react to taps because the view is disabled, and only the
            // text color changes, to the tertiary color.
            holder.itemView.isEnabled = false
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    holder.textView.context,
                    R.color.text_color_tersiary
                )
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotViewHolder {
        val binding = AmenityTimeSlotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimeSlotViewHolder(binding)
    }

    fun setTimeSlots(timeSlots: List<TimeSlot>) {
        this.timeSlots.clear()
        // The caller's TimeSlot objects themselves are stored, so isChecked changes made on
        // selection show up on those objects too.
        this.timeSlots.addAll(timeSlots)
        // No click has occurred for the new slots yet
        this.suppressSelection = false
        notifyDataSetChanged()
    }

    /**
     * Returns the first slot whose isChecked is true, or null when none is.
     */
    fun getSelectedSlot(): TimeSlot? {
        for (slot in timeSlots) {
            if (slot.isChecked) return slot
        }
        return null
    }

    fun setPreselectedSlot(timeSlot: TimeSlot) {
        preselectedSlot = timeSlot
    }

    fun setPendingPreselect(pending: Boolean) {
        pendingPreselect = pending
    }

    fun setOnItemClickListener(onItemClickListener: OnTimeSlotClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnTimeSlotClickListener {
        fun onTimeSlotClick(timeSlot: TimeSlot)
    }
}
