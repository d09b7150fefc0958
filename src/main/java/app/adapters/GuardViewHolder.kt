/*
 * Caches the photo, name and action-icon views of a guard row, found once per holder so binding
 * skips repeated lookups.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R

class GuardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val photoView = itemView.findViewById<ImageView>(R.id.imgGuard)
    val nameView = itemView.findViewById<TextView>(R.id.txtGuardName)
    val actionIconView = itemView.findViewById<ImageView>(R.id.actionIcon)
}
