package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentItemBinding

/**
 * Holds an attachment row binding. AttachmentAdapter uses it.
 */
class AttachmentViewHolder(val binding: AttachmentItemBinding) : RecyclerView.ViewHolder(binding.root)
