/*
 * Shows resolved activities as icon-and-label rows and reports taps to one optional callback.
 * Callers fill the public apps list directly and set the callback through setClickListener. Each
 * bind loads the icon and label through the package manager of the row's context.
 */
package app.adapters

import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R

class AppsAdapter : RecyclerView.Adapter<AppViewHolder>() {
    val apps: ArrayList<ResolveInfo?> = ArrayList()
    private var clickListener: Function1<ResolveInfo?, Unit>? = null

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        val pm = holder.itemView.context.packageManager
        // A null entry in apps throws here.
        holder.icon.setImageDrawable(app!!.loadIcon(pm))
        holder.label.text = app.loadLabel(pm)
        // Reads the holder's layout position at tap time rather than the bound position, so the
        // callback gets the entry shown there now.
        holder.itemView.setOnClickListener { clickListener?.invoke(apps[holder.getLayoutPosition()]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false)
        return AppViewHolder(itemView)
    }

    fun setClickListener(clickListener: Function1<ResolveInfo?, Unit>?) {
        this.clickListener = clickListener
    }
}
