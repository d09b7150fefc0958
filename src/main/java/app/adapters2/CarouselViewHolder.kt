/*
 * Holds the carousel item binding so the adapter can set the item and click handler on it.
 */
package app.adapters2

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CarouselItemBinding

class CarouselViewHolder(val binding: CarouselItemBinding) :
    RecyclerView.ViewHolder(binding.root)
