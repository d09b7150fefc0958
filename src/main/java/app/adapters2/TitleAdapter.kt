/*
 * Shows a row of selectable title pills and tracks one selected position shared by all view
 * holders. Each bind styles the text from its TitleData, then applies selected or unselected pill
 * styling. Clicking a different pill moves the selection and rebinds every row so the old pill
 * loses its selected look. The new position is then reported through OnItemClickListener.
 */
package app.adapters2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitleItemBinding
import app.support.applyTint
import app.support.setTextStyle
import app.util2.AppUtils
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import ui.theme.setTextSizeSp

class TitleAdapter(
    private val context: Context,
    private val itemList: List<TitleData>,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

    /**
     * Starts at 0, so the first pill is drawn selected before any click; only the click listener
     * changes it.
     */
    private var selectedPosition = 0 // Track selected item position

    inner class TitleViewHolder(private val binding: TitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String) {
            // This raw string is replaced at once by applyTitleData, which sets the text again
            // from the same TitleData.
            binding.textView.text = item

            // Relies on bindingAdapterPosition matching the position being bound, as it does
            // inside onBindViewHolder.
            val titleData = itemList[bindingAdapterPosition]

            // Apply TitleData properties to the view
            applyTitleData(binding.textView, titleData)

            // Apply selection styles
            applyItemStyle(binding.textView, bindingAdapterPosition)

            binding.textView.setOnClickListener {
                // Clicking the pill that is already selected does nothing, so the listener never
                // fires twice for the same pill.
                if (bindingAdapterPosition != selectedPosition) {
                    selectedPosition = bindingAdapterPosition
                    applyItemStyle(binding.textView, selectedPosition) // Apply changes immediately
                    // The previously selected pill sits in another holder, so a full rebind is
                    // what restyles it as unselected.
                    notifyDataSetChanged()
                    itemClickListener.onItemSelected(selectedPosition)
                }
            }
        }



    }

    /**
     * Apply TitleData properties (text, color, size, font)
     */
    private fun applyTitleData(view: TextView, titleData: TitleData?) {
        // A null TitleData hides the view and skips all text, size, color and font styling.
        if (titleData == null) {
            view.visibility = View.GONE
            return
        }

        // Set text (support HTML formatting)
        view.text = if (titleData.isHtml) {
            AppUtils.toHtmlSpannable(titleData.value)
        } else {
            titleData.value
        }

        // An empty size string, or one AppUtils.isValidFormat rejects, falls back to 12sp; for
        // example "" gives 12f, while an accepted "16" gives 16f.
        val fontSize = titleData.fontSize?.takeIf { it.isNotEmpty() && AppUtils.isValidFormat(it) }
        val fontSizeFloat = fontSize?.toFloat() ?: 12f

        view.setTextSizeSp(fontSizeFloat)

        if (AppUtils.isHexColor(titleData.textColor)) {
            view.setTextColor(Color.parseColor("#000000"))

        }

        // Apply font style
        titleData.fontType.takeIf { it != -1 }?.let {
            // Reached only when fontType is not -1; at -1 the view keeps whatever style it already
            // had.
            view.setTextStyle(it)
        }
    }

    /**
     * Apply UI styles based on selection state, overriding any previous styles
     */
    private fun applyItemStyle(view: TextView, position: Int) {
        // Compared with the shared selectedPosition, so this one method styles both selected and
        // unselected pills.
        val isSelected = position == selectedPosition

        // Default styles
        val backgroundDrawableUnselected =
            ContextCompat.getDrawable(context, R.drawable.pill_unselected)

        val defaultTextColor = ContextCompat.getColor(context, R.color.white) // Fallback color
        val textColorUnselected = ContextCompat.getColor(context, R.color.black_60)

        // Apply selected background color
        val backgroundDrawableSelected =
            ContextCompat.getDrawable(context, R.drawable.bg_selected_title)
        // The selected drawable is tinted only when backgroundColor passes isHexColor; otherwise
        // the drawable keeps its own color.
        if (AppUtils.isHexColor(itemList[position].backgroundColor)) {

            backgroundDrawableSelected?.let {

                it.applyTint(Color.parseColor(itemList[position].backgroundColor))
            }
        }


        // Selected pills use the item's textColor when it is valid hex, else the white resource;
        // unselected pills always use black_60.
        val textColor = if (AppUtils.isHexColor(itemList[position].textColor)) {
            Color.parseColor(itemList[position].textColor)
        } else {
            defaultTextColor
        }
        view.setBackground(if (isSelected) backgroundDrawableSelected else backgroundDrawableUnselected)
        view.setTextColor(if (isSelected) textColor else textColorUnselected)
    }


    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.bind(itemList[position].value.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        // Inflated against the parent but not attached, so the root's layout params apply and
        // RecyclerView adds the view itself.
        val binding = TitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TitleViewHolder(binding)
    }
}
