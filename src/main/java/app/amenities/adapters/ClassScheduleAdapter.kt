/*
 * Shows a flat mixed list through one TextView layout: TimeSlot entries appear as "start - end" in
 * normal type, and anything else appears by its toString in bold.
 */
package app.amenities.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.TimeSlot

/**
 * The weekly schedule of a class: each day (a String) as a header followed by its sessions
 * (TimeSlots).
 */
class ClassScheduleAdapter : RecyclerView.Adapter<ClassScheduleAdapter.Holder>() {

    private val items = ArrayList<Any?>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Replaces the whole list and redraws every row, so callers pass the full schedule each time.
     */
    fun setItems(newItems: List<Any?>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_class_schedule, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The typeface is set in both branches because holders are recycled, and a bold header
        // view reused for a slot would otherwise stay bold. A null entry becomes an empty bold
        // row.
        if (item is TimeSlot) {
            holder.text.text = item.startTimeStr + " - " + item.endTimeStr
            holder.text.setTypeface(null, Typeface.NORMAL)
        } else {
            holder.text.text = item?.toString() ?: ""
            holder.text.setTypeface(null, Typeface.BOLD)
        }
    }
}
