/*
 * Holds its own list of ResolveInfo entries, which callers fill through items(); each bind asks
 * the PackageManager for the app's icon and label.
 */
package adapters

import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R

/**
 * The UPI apps installed on the phone, each with its icon and name; a tap hands the app to the
 * listener.
 */
class UpiAppsAdapter : RecyclerView.Adapter<UpiAppsAdapter.UpiAppViewHolder>() {

    private val apps = ArrayList<ResolveInfo>()
    private var onItemClick: ((ResolveInfo) -> Unit)? = null

    class UpiAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.upi_app_icon)
        val name: TextView = view.findViewById(R.id.upi_app_name)
    }

    /**
     * Returns the live list, not a copy, so callers add apps here and then notify the adapter
     * themselves.
     */
    fun items(): MutableList<ResolveInfo> = apps

    fun setOnItemClickListener(listener: (ResolveInfo) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpiAppViewHolder {
        return UpiAppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_upi_app, parent, false))
    }

    override fun onBindViewHolder(holder: UpiAppViewHolder, position: Int) {
        val app = apps[position]
        val packageManager = holder.itemView.context.packageManager
        // Icon and label are loaded again on every bind, not cached.
        holder.icon.setImageDrawable(app.loadIcon(packageManager))
        holder.name.text = app.loadLabel(packageManager)
        // The listener field is read at tap time, so one set after binding still gets the tap; the
        // app passed is the one bound to this row.
        holder.itemView.setOnClickListener { onItemClick?.invoke(app) }
    }

    override fun getItemCount(): Int = apps.size
}
