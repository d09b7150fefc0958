/*
 * A bare RecyclerView holder that only wraps the given row view.
 */
package app.dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
