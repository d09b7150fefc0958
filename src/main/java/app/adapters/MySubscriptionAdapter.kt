/*
 * Shows subscriptions as data-bound rows and turns a tap on a row's bill button into a call of the
 * optional callback with that row's bill id. onCreateViewHolder inflates the generated binding,
 * and onBindViewHolder picks the model by position and passes it to the inner holder. The holder
 * stores the model in the binding and sets the button's listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AmenitySubscriptionItemBinding
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel

/**
 * A null list shows no rows, and a null bill callback makes the bill button do nothing.
 */
class MySubscriptionAdapter(
    private val subscriptions: List<MySubscriptionModel>?,
    private val onBillClick: ((String) -> Unit)?
) : RecyclerView.Adapter<MySubscriptionAdapter.SubscriptionViewHolder>() {

    override fun getItemCount(): Int = subscriptions?.size ?: 0

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        val subscription = subscriptions?.get(position)
        // A null entry leaves the recycled row showing the previous binding.
        subscription?.let {
            holder.bind(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        // attachToRoot is false so that RecyclerView, not the inflater, attaches the row to the
        // parent.
        val binding = AmenitySubscriptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SubscriptionViewHolder(binding)
    }

    /**
     * Inner so the holder can reach the adapter's onBillClick.
     */
    inner class SubscriptionViewHolder(private val binding: AmenitySubscriptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(mySubscriptionModel: MySubscriptionModel, position: Int) {

          // Assigning the model lets the layout's binding expressions fill the row's views. The
          // bill button lives in an included layout, so it is reached through includedBinding.
          binding.subscriptionModel= mySubscriptionModel
            binding.includedBinding.billButton.setOnClickListener {
                // Taps on subscriptions without a bill id are ignored.
                mySubscriptionModel.subscription?.billId?.let { billId ->
                    onBillClick?.invoke(billId)
                }
            }

        }

    }
}
