/*
 * Holder that keeps the inflated call-log row binding for CallLogAdapter.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CallLogBinding

class CallLogViewHolder(val binding: CallLogBinding) : RecyclerView.ViewHolder(binding.root)
