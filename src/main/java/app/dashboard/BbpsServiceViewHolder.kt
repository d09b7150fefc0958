/*
 * Holds the icon, title and status views of one item_bbps_service row. They are found once when
 * the holder is built and filled by BbpsServiceAdapter on each bind.
 */
package app.dashboard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R

class BbpsServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(R.id.iconImageView)
    val titleText: TextView = itemView.findViewById(R.id.titleTextView)
    val statusText: TextView = itemView.findViewById(R.id.statusTextView)
}
