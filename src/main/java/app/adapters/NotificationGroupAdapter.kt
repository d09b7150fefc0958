/*
 * Shows notification settings as groups, and each group row holds its own nested list driven by a
 * NotificationSettingAdapter. Clicks from the nested rows and from the group header are turned
 * into NotificationSettingEvent values and passed to the single onItemClick callback. Each bind
 * stores its nested adapter in nestedAdapters at the group's position, so notifyNestedItemChanged
 * can later refresh one setting inside one group.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NotificationGroupBinding
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingEvent
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsItems

class NotificationGroupAdapter(
    private val groups: List<NotificationSettingsItems>?,
    private val onItemClick: (NotificationSettingEvent) -> Unit
) : RecyclerView.Adapter<NotificationGroupAdapter.GroupViewHolder>() {

    /**
     * Indexed by group position; entries stay null for groups not yet bound.
     */
    private var nestedAdapters = mutableListOf<NotificationSettingAdapter?>()

    override fun getItemCount() = groups?.size ?: 0

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(groups?.get(position), position, onItemClick, nestedAdapters)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = NotificationGroupBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return GroupViewHolder(binding)
    }

    fun notifyNestedItemChanged(groupPosition: Int, itemPosition: Int) {
        // Groups not yet bound have no adapter, so calls for them are ignored.
        if (nestedAdapters.size > groupPosition) {
            nestedAdapters[groupPosition]?.notifyItemChanged(itemPosition)
        }
    }

    class GroupViewHolder(private val binding: NotificationGroupBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            items: NotificationSettingsItems?,
            position: Int,
            onItemClick: (NotificationSettingEvent) -> Unit,
            adapters: MutableList<NotificationSettingAdapter?>
        ) {
            // A null group binds nothing and registers no nested adapter.
            items?.apply {
                binding.item = this
                val notificationSettingsAdapter = NotificationSettingAdapter(notificationSettingDTOList){
                    nestedPosition, level ->
                    onItemClick(
                        NotificationSettingEvent.OnItemClick(
                            parentPosition = position,
                            position = nestedPosition,
                            level = level
                        )
                    )
                }
                binding.nestedRecycler.adapter = notificationSettingsAdapter

                binding.header.settingsView.setOnClickListener {
                    // The header reads bindingAdapterPosition when it is clicked, while nested
                    // clicks report the position captured at bind time. Both header views send the
                    // same OnRefreshClick event.
                    onItemClick(NotificationSettingEvent.OnRefreshClick(bindingAdapterPosition))
                }
                binding.header.actionView.setOnClickListener {
                    onItemClick(NotificationSettingEvent.OnRefreshClick(bindingAdapterPosition))
                }

                // Groups bound out of order leave empty entries for the groups before them, so
                // each adapter sits at its own group's position.
                if (position < adapters.size) {
                    adapters[position] = notificationSettingsAdapter
                } else {
                    // For example, with an empty list and group 2 bound first, two nulls are added
                    // and the adapter lands at index 2.
                    while (adapters.size < position) adapters.add(null)
                    adapters.add(notificationSettingsAdapter)
                }
            }
        }
    }
}
