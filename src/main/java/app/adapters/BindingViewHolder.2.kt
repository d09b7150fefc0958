/*
 * Holds a radio-row binding, whose root becomes the holder's item view.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRadioBinding

class BindingViewHolder(val binding: ItemRadioBinding) : RecyclerView.ViewHolder(
    binding.getRoot()
)
