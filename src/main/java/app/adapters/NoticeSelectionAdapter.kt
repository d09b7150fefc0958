/*
 * Shows a checkbox row for each block or apartment, picked by the type string "BLOCKS" or
 * "APARTMENT", and records every toggle in selectedMap keyed by item id. The map starts as a copy
 * of AppState.flagMap, so earlier choices show again on bind. Each change sends the listener only
 * the ids currently checked. The lists can be appended to or replaced from outside.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NoticeItemBinding
import app.util2.AppLogger
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.PostNoticeApartment
import com.app.nobrokerhood.models.PostNoticeBlocks

class NoticeSelectionAdapter(private var context: Context, postNoticeBlocks: MutableList<PostNoticeBlocks>, postNoticeApartment: MutableList<PostNoticeApartment>, private var type: String, private var onCheckedChangeListener: SelectionChangeListener) : RecyclerView.Adapter<NoticeSelectionAdapter.NoticeViewHolder>() {

    private var blocks: MutableList<PostNoticeBlocks> = postNoticeBlocks
    private var apartments: MutableList<PostNoticeApartment> = postNoticeApartment

    private var selectedMap: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * putAll copies the entries, so later toggles change selectedMap but leave AppState.flagMap as
     * it was.
     */
    init {
        selectedMap.clear()
        selectedMap.putAll(AppState.flagMap)
    }

    /**
     * The count comes from blocks when that list has items and from apartments otherwise, whatever
     * type says. For example, 3 blocks and 5 apartments give 3 rows even in APARTMENT mode.
     */
    override fun getItemCount(): Int {
        var size = 0
        blocks?.let {
            if (it.isNotEmpty()) {
                size = it.size
            }
        }
        if (size == 0) {
            apartments?.let {
                if (it.isNotEmpty()) {
                    size = it.size
                }
            }
        }
        return size
    }

    inner class NoticeViewHolder : RecyclerView.ViewHolder {
        val binding: NoticeItemBinding

        constructor(binding: NoticeItemBinding) : super(binding.root) {
            this.binding = binding
        }
    }


    /**
     * None of these four methods notifies the adapter, so the rows on screen change only after the
     * caller asks for a refresh.
     */
    fun addApartments(list: List<PostNoticeApartment>) {
        apartments.addAll(list)
    }
    fun addBlocks(list: List<PostNoticeBlocks>) {
        blocks.addAll(list)
    }
    fun replaceApartments(list: List<PostNoticeApartment>) {
        this.apartments = list as MutableList<PostNoticeApartment>
    }
    fun replaceBlocks(list: List<PostNoticeBlocks>) {
        this.blocks = list as MutableList<PostNoticeBlocks>
    }

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {

        // A position past the end of the list that type selects can happen, because the count may
        // come from the other list. It throws here and is only logged, and the row keeps whatever
        // it showed before.
        try {
            if (type == "BLOCKS") {
                val data = blocks[position]
                holder.binding.checkBox.text = data?.blockName
                // The listener is attached before isChecked is set below, so a bind that flips the
                // box runs it, storing data.id in selectedMap and notifying. The callback receives
                // a filtered copy, so {a=true, b=false} is reported as {a=true}.
                holder.binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    selectedMap[data.id] = isChecked
                    onCheckedChangeListener?.onSelectionChanged(selectedMap.filter { it.value })
                }

                // A stored value sets or clears isSelected; an id missing from the map keeps the
                // item's own isSelected.
                if (selectedMap.isNotEmpty() && selectedMap.containsKey(data.id)) {
                    data.isSelected = true == selectedMap[data.id]
                }
                holder.binding.checkBox.isChecked = data.isSelected
            } else if (type == "APARTMENT") {
                val data = apartments[position]
                holder.binding.checkBox.text = data?.apartmentName
                holder.binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    selectedMap[data.id] = isChecked
                    onCheckedChangeListener?.onSelectionChanged(selectedMap.filter { it.value })
                }
                if (selectedMap.isNotEmpty() && selectedMap.containsKey(data.id)) {
                    data.isSelected = true == (selectedMap[data.id])
                }
                holder.binding.checkBox.isChecked = data.isSelected
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = NoticeItemBinding.inflate(inflater, parent, false)
        return NoticeViewHolder(binding)
    }

    interface SelectionChangeListener {
        fun onSelectionChanged(list: Map<String, Boolean>)
    }

}
