/*
 * Shows PinlessAmenityModel items as full_beacon_list_item rows and sends a row tap to
 * BeaconListItemLister.onItemClickAllowMe. Binding chooses the icon and the name's compound
 * drawables by whether the item has a passcode. The adapter reads the passed list directly, so any
 * change to it needs the usual RecyclerView notify calls.
 */
package com.syvilix

import com.app.nobrokerhood.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class BeaconScanListAdapter(
    val list: ArrayList<PinlessAmenityModel>,
    val listener: BeaconListItemLister,
) : RecyclerView.Adapter<BeaconScanListAdapter.BeaconScanListViewHolder>() {
    class BeaconScanListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val beacon_name: TextView = itemView.findViewById(R.id.beacon_name)
        val iv_amenity_icon: ImageView = itemView.findViewById(R.id.iv_amenity_icon)
        val scanner_list_item_view: LinearLayout = itemView.findViewById(R.id.scanner_list_item_view)
    }


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Visibility is reset to VISIBLE first because holders are recycled; only a one-space name
     * hides the row again.
     */
    override fun onBindViewHolder(holder: BeaconScanListViewHolder, position: Int) {
        holder.beacon_name.text = list[position].amenityName
        holder.scanner_list_item_view.visibility = View.VISIBLE

        // Null and empty passcodes are handled alike, so the model's default of "" takes this
        // branch.
        if ((list[position].passcode).isNullOrEmpty()) {


            // A name of exactly one space hides the row. Every other name keeps the VISIBLE set
            // at the start of binding, so a recycled holder shows again for a normal item.
            if (list[position].amenityName == " ") {
                holder.scanner_list_item_view.visibility = View.GONE
            }

            // Only items without classes clear the name's compound drawables here; items with
            // classes leave them as they are.
            if (!list[position].hasClasses) {
                holder.beacon_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            // Glide shows the key drawable while amenityIcon loads and the default amenity icon if
            // the load fails.
            Glide.with(holder.iv_amenity_icon.context)
                .load(list[position].amenityIcon)
                .placeholder(R.drawable.ic_amenity_key)
                .error(R.drawable.ic_default_amenity_icon)
                .into(holder.iv_amenity_icon)

        } else {

            if (list[position].amenityName == " ") {
                holder.scanner_list_item_view.visibility = View.GONE
            }
            // With a passcode, the key drawable is shown in every case and amenityIcon is ignored.
            Glide.with(holder.iv_amenity_icon.context)
                .load(R.drawable.ic_amenity_key)
                .placeholder(R.drawable.ic_amenity_key)
                .error(R.drawable.ic_amenity_key)
                .into(holder.iv_amenity_icon)

            holder.beacon_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The item is looked up with the position captured at bind time.
        holder.itemView.setOnClickListener {
            listener.onItemClickAllowMe(list[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeaconScanListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.full_beacon_list_item, parent, false)
        return BeaconScanListViewHolder(view)
    }

}
