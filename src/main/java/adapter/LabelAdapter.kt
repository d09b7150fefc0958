/*
 * Builds each label as a plain TextView in code, with no layout file, and keeps the chosen index
 * inside the adapter so a rebind recolours every row.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData

/** A strip of tab labels; a tap on one tells the listener which index was chosen, and marks it as the selected one. */
class LabelAdapter(
    private val context: Context,
    private val labels: List<TitleData>,
    private val listener: TabSelectedListener
) : RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {

    /**
     * Starts at 0, so the first label shows as selected before any tap.
     */
    private var selected = 0

    class LabelViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val label = TextView(context)
        /**
         * 12 dp in pixels: at density 2.0 this is 24, giving 24 px side padding and 12 px top and
         * bottom.
         */
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding / 2, padding, padding / 2)
        return LabelViewHolder(label)
    }

    override fun onBindViewHolder(viewHolder: LabelViewHolder, position: Int) {
        viewHolder.label.text = labels[position].value
        viewHolder.label.isSelected = position == selected
        viewHolder.label.setTextColor(if (position == selected) 0xFF1565C0.toInt() else 0xFF616161.toInt())
        viewHolder.label.setOnClickListener {
            // Read at tap time, not from the bound position, so a stale bind cannot select the
            // wrong label; NO_POSITION means the row is no longer in the data.
            val index = viewHolder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            selected = index
            // Rebinds every row so the previously selected label loses its blue colour.
            notifyDataSetChanged()
            listener.onTabSelected(index)
        }
    }

    override fun getItemCount(): Int = labels.size
}
