/*
 * Lists subscription options and reports a tap on an unselected option by its position through
 * onItemSelected. The single selectedValue given at construction is bound as the GST percent on
 * every row. setSubscriptions replaces the whole list and redraws it.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SubscriptionItemBaseBinding
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscriptionModel

class SubscriptionAdapter(
    private var subscriptions: List<SubscriptionModel>?,
    private var selectedValue: Float?,
    private val onItemSelected: ((Int) -> Unit)?
): RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder>() {

    inner class SubscriptionViewHolder(private val binding: SubscriptionItemBaseBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(
            subscriptions: List<SubscriptionModel>,
            position: Int
        ) {
            subscriptions[position]?.apply {
                binding.subscription = this
                binding.gstPercent = selectedValue

                // Tapping the row that is already selected does nothing, and the position sent is
                // the one captured at bind time.
                binding.root.setOnClickListener {
                    if (!selected){
                        onItemSelected?.invoke(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubscriptionViewHolder {
        val binding = SubscriptionItemBaseBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SubscriptionViewHolder(binding)
    }

    override fun getItemCount() = subscriptions?.size ?: 0

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        // With a null list nothing is bound, and getItemCount also reports zero in that case.
        subscriptions?.let {
            holder.bind(it, position)
        }
    }

    fun setSubscriptions(subscriptions: List<SubscriptionModel>) {
        this.subscriptions = subscriptions
        notifyDataSetChanged()
    }
}
