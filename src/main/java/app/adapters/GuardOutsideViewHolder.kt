/*
 * Holds the photo, name and status badge views of one guard_outside_row, looked up once when the
 * row is created so binding doesn't search the layout again.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R

class GuardOutsideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val photoView: ImageView = itemView.findViewById(R.id.guard_photo)
    val nameView: TextView = itemView.findViewById(R.id.guard_name)
    val badgeView: ImageView = itemView.findViewById(R.id.status_badge)
}
