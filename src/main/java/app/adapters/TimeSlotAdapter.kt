/*
 * Lists time slots, binding each into ItemTimeSlotBinding and reporting a tap by position through
 * onSlotClick. The slot list may be null, which counts as zero rows. setSlots replaces it and
 * clearSlots empties it, and both redraw all rows.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTimeSlotBinding
import com.app.nobrokerhood.models.TimeSlot

class TimeSlotAdapter(
    private var slots: MutableList<TimeSlot>?,
    private val onSlotClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<TimeSlotAdapter.SlotViewHolder>() {

    fun setSlots(newSlots: MutableList<TimeSlot>?) {
        slots = newSlots
        notifyDataSetChanged()
    }

    fun clearSlots() {
        slots = ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = slots?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val binding =
            ItemTimeSlotBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return SlotViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        holder.bind(slots?.get(position), position)
    }

    inner class SlotViewHolder(private val binding: ItemTimeSlotBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The row is enabled only for an available slot, and a tap on a disabled row does not call
         * its click listener. onSlotClick receives the position from bind time.
         */
        fun bind(slot: TimeSlot?, position: Int) {
            binding.setSlot(slot)
            binding.root
                .isEnabled = slot != null && slot.isAvailability()

            binding.root.setOnClickListener {
                onSlotClick?.invoke(
                    position
                )
            }
        }
    }
}
