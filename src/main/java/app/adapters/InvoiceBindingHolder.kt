/*
 * Holds an inflated rebate row binding for RebateAdapter.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRebateBinding

class InvoiceBindingHolder(val binding: ItemRebateBinding) :
    RecyclerView.ViewHolder(binding.root)
