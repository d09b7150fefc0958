/*
 * Holds one app row's icon and label views, looked up once by id from the inflated item layout.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById<View>(R.id.icon) as ImageView
    val label: TextView = itemView.findViewById<View>(R.id.label) as TextView
}
