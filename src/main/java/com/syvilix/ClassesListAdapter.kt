/*
 * Lists PinlessClassListItem entries as found_classes_item rows, each with a name, a status line
 * and an enter button. Only the button's tap reaches
 * BeaconListItemLister.onItemClassClickListener. The last row gets its own status wording: subText
 * when allowed and "Not allowed" otherwise, while earlier rows speak of subscriptions.
 */
package com.syvilix

import com.app.nobrokerhood.R
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ClassesListAdapter(
    val listPinless: ArrayList<PinlessClassListItem>,
    val listener: BeaconListItemLister,
    private val subText: String,
) : RecyclerView.Adapter<ClassesListAdapter.ClassesListViewHolder>() {

    /**
     * Read once per adapter, so every row shares the same button text.
     */
    val pinlessFirebaseDynamicModel = UtilityMethods.getPinlessFirebaseDynamics()
    class ClassesListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvClassName: TextView = itemView.findViewById(R.id.className)
        val tvEnterNow: TextView = itemView.findViewById(R.id.enterNow)
        val tvTimings: TextView = itemView.findViewById(R.id.tvTiming)
        val tvGreenBall: TextView = itemView.findViewById(R.id.greenball)
    }


    override fun getItemCount(): Int {
        return listPinless.size
    }

    override fun onBindViewHolder(holder: ClassesListViewHolder, position: Int) {
        val item = listPinless[position]
        holder.tvClassName.text = item.jsonMemberClass?.name

        // Denied rows tint the dot and the button grey. With three denied items, positions 0 and 1
        // read "Not subscribed to …" and position 2 reads "Not allowed to …".
        if (!item.isAllowed) {
            holder.tvGreenBall.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            holder.tvEnterNow.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            if (position != listPinless.size - 1) {
                holder.tvTimings.text = "Not subscribed to ${item.jsonMemberClass?.name}"
            } else {
                holder.tvTimings.text = "Not allowed to ${item.jsonMemberClass?.name}"
            }
        } else {
            // Allowed rows other than the last show a fixed active message; the last one shows the
            // subText passed in.
            if (position != listPinless.size - 1) {
                holder.tvTimings.text = "Your subscription is active"
            } else {
                holder.tvTimings.text = subText
            }
        }
        holder.tvEnterNow.text = pinlessFirebaseDynamicModel.btnText

        holder.tvEnterNow.setOnClickListener {
            listener.onItemClassClickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassesListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.found_classes_item, parent, false)
        return ClassesListViewHolder(view)
    }
}
