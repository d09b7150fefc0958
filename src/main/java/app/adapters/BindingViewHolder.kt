/*
 * Wraps an ItemRadioBinding so adapters reach the row's views through the binding.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRadioBinding

class BindingViewHolder(val binding: ItemRadioBinding) : RecyclerView.ViewHolder(binding.root)
