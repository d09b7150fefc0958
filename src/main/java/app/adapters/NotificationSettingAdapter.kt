/*
 * Lists the settings of one notification group in two row styles: view type 0 is an on/off toggle
 * row, and any other type is a low/medium/high level row. Each NotificationSettingModel chooses
 * its style through getViewType. Both styles report clicks through the one onLevelSelected
 * callback with the row's position. Level rows send "low", "medium" or "high", and toggle rows
 * send an empty string. The position is the one captured when the row was bound.
 */
package app.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconTextBinding
import app.databinding.ToggleItemBinding
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingModel

class NotificationSettingAdapter(
    private val settings: List<NotificationSettingModel>?,
    private val onLevelSelected: ((position: Int, level: String) -> Unit)?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // A null list or a null item falls back to type 0, the toggle row.
        return settings?.get(position)?.getViewType() ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every type other than 0 gets the level layout. onBindViewHolder only binds types 0 and
        // 1, so a level layout created for any other type is left unbound.
        return if (viewType == 0){
            val binding = ToggleItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ToggleViewHolder(binding)
        } else {
            val binding = IconTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            LevelViewHolder(binding)
        }

    }

    override fun getItemCount(): Int {
        return settings?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is looked up again here instead of being read from the holder, and each cast
        // relies on it matching the type the holder was created for.
        if (getItemViewType(position) == 0){
            (holder as ToggleViewHolder).bind(settings?.get(position), position, onLevelSelected)
        }
        if (getItemViewType(position) == 1){
            (holder as LevelViewHolder).bind(settings?.get(position), position, onLevelSelected)
        }
    }

    class LevelViewHolder(private val binding: IconTextBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: NotificationSettingModel?,
            position: Int,
            onLevelSelected: ((position: Int, level: String) -> Unit)?
        ) {
            item?.apply {
                val context = binding.root.context

                // The title goes to text2 and the subtitle to text1, and the subtitle also names
                // the selected level.
                binding.text2 = title
                binding.text1 = subtitle

                binding.icon = icon?.let {
                    ContextCompat.getDrawable(context, it)
                }

                binding.enabled = iconVisible

                val unselectedTextColor =
                    ContextCompat.getColor(context, R.color.level_text_unselected)

                val selectedTextColor =
                    ContextCompat.getColor(context, R.color.accent_blue)

                // The subtitle is matched against low, medium and high ignoring case. For example,
                // "High" selects the high option: its icon switches to the selected drawable and
                // its label turns accent blue, while the other two get plain icons and the
                // unselected colour. A subtitle that matches none of them applies no level styles
                // in this bind.
                when {

                    "low".equals(
                        subtitle,
                        true
                    ) -> {

                        setLevelStyles(
                            lowIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_low_selected),
                            mediumIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_medium),
                            highIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_high),
                            lowTextColor = selectedTextColor,
                            mediumTextColor = unselectedTextColor,
                            highTextColor = unselectedTextColor
                        )
                    }

                    "medium".equals(
                        subtitle,
                        true
                    ) -> {

                        setLevelStyles(
                            lowIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_low),
                            mediumIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_medium_selected),
                            highIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_high),
                            lowTextColor = unselectedTextColor,
                            mediumTextColor = selectedTextColor,
                            highTextColor = unselectedTextColor
                        )
                    }

                    "high".equals(
                        subtitle,
                        true
                    ) -> {

                        setLevelStyles(
                            lowIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_low),
                            mediumIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_medium),
                            highIcon = ContextCompat.getDrawable(context, R.drawable.ic_level_high_selected),
                            lowTextColor = unselectedTextColor,
                            mediumTextColor = unselectedTextColor,
                            highTextColor = selectedTextColor
                        )
                    }
                }

                // icon3 reports low, icon4 reports medium and icon1 reports high, in the same
                // order setLevelStyles uses.
                binding.icon3.setOnClickListener {
                    onLevelSelected?.invoke(
                        position,
                        "low"
                    )
                }

                binding.icon4.setOnClickListener {
                    onLevelSelected?.invoke(
                        position,
                        "medium"
                    )
                }

                binding.icon1.setOnClickListener {
                    onLevelSelected?.invoke(
                        position,
                        "high"
                    )
                }

            }
        }

        // Applies the icons and label colours of the low, medium and high options
        private fun setLevelStyles(
            lowIcon: Drawable?,
            mediumIcon: Drawable?,
            highIcon: Drawable?,
            lowTextColor: Int,
            mediumTextColor: Int,
            highTextColor: Int) {

            binding.icon3.setImageDrawable(lowIcon)
            binding.icon4.setImageDrawable(mediumIcon)
            binding.icon1.setImageDrawable(highIcon)

            // Labels are numbered differently from the icons: label2 is low, label3 is medium and
            // label1 is high.
            binding.label2.setTextColor(lowTextColor)
            binding.label3.setTextColor(mediumTextColor)
            binding.label1.setTextColor(highTextColor)

        }
    }



    /**
     * Binds one toggle row, where the whole row is the click target.
     */
    class ToggleViewHolder(private val binding: ToggleItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: NotificationSettingModel?,
            position: Int,
            onLevelSelected: ((pos: Int, level: String) -> Unit)?
        ) {
            item?.apply {
                val context = binding.root.context

                binding.title =  title
                // A null or empty subtitle hides the subtitle line entirely instead of leaving a
                // blank gap.
                binding.subtitleText.visibility = if (!subtitle.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.subtitle = subtitle

                // A toggleIcon supplied by the model wins. Otherwise enabled decides, with null
                // treated like false, so a model with enabled null and no toggleIcon shows
                // ic_toggle_off.
                binding.toggleIcon =  if (toggleIcon != null) {
                    ContextCompat.getDrawable(context, toggleIcon!!)
                } else {
                    if (enabled == true) {
                        ContextCompat.getDrawable(context, R.drawable.ic_toggle_on)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.ic_toggle_off)
                    }
                }
                binding.icon = icon?.let {
                    ContextCompat.getDrawable(context, it)
                }
                binding.iconVisible = iconVisible

                binding.root.setOnClickListener {
                    // The level argument is empty here, unlike the level rows, which always send
                    // one of three names.
                    onLevelSelected?.invoke(position, "")
                }
            }
        }
    }
}
