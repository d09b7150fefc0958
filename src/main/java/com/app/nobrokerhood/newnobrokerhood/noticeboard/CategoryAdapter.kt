/*
 * Renders notice types as checkable rows and keeps, in selectedNames, the titles of the rows the
 * user has ticked. A row becomes ticked in one of two ways: a tap, which runs onItemClick and then
 * toggleItem, or a bind where its title matches an entry added through addPreselected. After a tap
 * or a reset, the adapter hands the whole selectedNames list to the OnSelectionChangedListener.
 * clearSelection sets a flag that makes each later bind untick its row and empty the list.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeType

class CategoryAdapter(
    private val context: Context,
    private var noticeTypes: List<NoticeType>?,
    private var itemClickListener: OnSelectionChangedListener
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Set only by clearSelection. While it is true, every bind unticks its row and reports an
     * empty selection.
     */
    private var allCleared = false

    fun interface OnSelectionChangedListener {
        /**
         * Every call from this adapter passes cleared as true. list is the adapter's own
         * selectedNames object, so later ticks change the same list the receiver holds.
         */
        fun onSelectionChanged(cleared: Boolean, list: ArrayList<String>)
    }

    /**
     * Rows are matched by their title text. toggleItem adds and removes entries here, and
     * onBindViewHolder adds preselected titles without duplicating them.
     */
    private val selectedNames = ArrayList<String>()
    /**
     * Titles to tick when their row is bound. Entries are only ever appended, so they still apply
     * after setNoticeTypes swaps the list.
     */
    private val preselected = ArrayList<String>()


    fun setNoticeTypes(noticeTypes: List<NoticeType>) {
        this.noticeTypes = noticeTypes
        notifyDataSetChanged()
    }

    fun clearSelection() {
        allCleared = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val noticeType = noticeTypes?.get(position)
        holder.titleView.text = noticeType?.noticeType
        // The lambda captures this holder, so a tap toggles whatever the holder's checkbox
        // currently shows.
        holder.rootLayout.setOnClickListener { onItemClick(holder, it) }
        // Example: with preselected = ["Events"], the row titled Events is drawn ticked and Events
        // enters selectedNames once, even if that row is bound again. Rows that do not match keep
        // whatever state their views already hold.
        if (preselected.size > 0) {
            preselected.forEach {
                if (it == noticeType?.noticeType) {
                    holder.checkBox.isChecked = true
                    holder.checkBox.setBackgroundResource(com.app.common.R.drawable.bg_checkbox_selected)
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.brand100))
                    holder.titleView.setTypeface(null, Typeface.BOLD)

                    holder.rootLayout.setBackgroundResource(R.color.brandAccent)
                    if (!selectedNames.contains(holder.titleView.text.toString())) {
                        selectedNames.add(holder.titleView.text.toString())
                    }
                }
            }
        }

        // This block runs after the preselected block, so a reset overrides a preselected match on
        // the same row. The listener is then called once per bound row, each time with an empty
        // list.
        if (allCleared) {
            holder.checkBox.isChecked = false
            holder.checkBox.setBackgroundResource(com.app.common.R.drawable.bg_checkbox_unselected)
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.iron500))
            holder.rootLayout.setBackgroundResource(R.color.white)
            holder.titleView.setTypeface(null, Typeface.NORMAL)
            selectedNames.clear()
            itemClickListener.onSelectionChanged(true, selectedNames)
        }
    }

    override fun getItemCount() = noticeTypes?.size ?: 0

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView therefore reuses a
     * holder only for the same position, and the row's ticked look stays with it.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): CategoryViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_category_render, parent, false)
        return CategoryViewHolder(view)
    }


    /**
     * The branch is chosen by the checkbox's current state, not by selectedNames. An unticked row
     * is ticked and its title appended; a ticked row is unticked and the first equal title
     * removed. The listener always receives the updated list afterwards.
     */
    private fun toggleItem(holder: CategoryViewHolder) {
        if (!holder.checkBox.isChecked) {
            holder.checkBox.isChecked = true
            holder.checkBox.setBackgroundResource(com.app.common.R.drawable.bg_checkbox_selected)
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.brand100))
            holder.titleView.setTypeface(null, Typeface.BOLD)

            holder.rootLayout.setBackgroundResource(R.color.brandAccent)
            selectedNames.add(holder.titleView.text.toString())
        } else if (holder.checkBox.isChecked) {
            holder.checkBox.isChecked = false
            holder.checkBox.setBackgroundResource(com.app.common.R.drawable.bg_checkbox_unselected)
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.iron500))
            holder.rootLayout.setBackgroundResource(R.color.white)
            holder.titleView.setTypeface(null, Typeface.NORMAL)
            selectedNames.remove(holder.titleView.text.toString())
        }
        itemClickListener.onSelectionChanged(true, selectedNames)
    }

    private fun onItemClick(holder: CategoryViewHolder, view: View) {
        // The event is logged for both ticking and unticking, before the toggle runs.
        DoorUtilities.getInstance().logEventName("noticeboard_category_select")
        toggleItem(holder)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.clMain)
        val checkBox: CheckBox = itemView.findViewById(R.id.imgChecked)
    }

    /**
     * New entries are added to the earlier ones rather than replacing them. The redraw lets rows
     * that are already bound pick up the new matches.
     */
    fun addPreselected(list: ArrayList<String>) {
        preselected.addAll(list)
        notifyDataSetChanged()
    }
}
