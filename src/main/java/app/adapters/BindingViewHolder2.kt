/*
 * Holds an attachment-item binding, whose root becomes the holder's item view.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentItemBinding

class BindingViewHolder2(val binding: AttachmentItemBinding) : RecyclerView.ViewHolder(
    binding.getRoot()
)
