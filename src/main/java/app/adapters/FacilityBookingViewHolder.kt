/*
 * Binds one class-booking row. It turns the ClassBookingWrapper into a FacilityBookingWrapper with
 * transform, then passes the wrapper, listener, cancel flag and class details to the data-binding
 * layout. It also sets click handlers on the nested amenity booking's bill and cancel buttons,
 * which report back through FacilityBookingActionListener.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.amenities.adapters.FacilityBookingAdapter.FacilityBookingActionListener
import app.databinding.FacilityBookingItemBinding
import com.app.nobrokerhood.models.ClassBookingWrapper
import com.app.nobrokerhood.models.FacilityBookingWrapper

class FacilityBookingViewHolder(private val binding: FacilityBookingItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Clears the row when the transform yields null, so a recycled holder drops the previous row's
     * views and click handlers.
     */
    fun bind(item: ClassBookingWrapper?, position: Int?, listner: FacilityBookingActionListener?) {
        val wrapper = FacilityBookingWrapper.transform(item)
        if (wrapper == null) {
            binding.setWrapper(null)
            binding.setListener(null)
            binding.setIsCancellable(false)
            binding.setClassDetails(null)
            binding.amenityBooking.viewBillButton.setOnClickListener(null)
            binding.amenityBooking.cancelButton.setOnClickListener(null)
            return
        }
        wrapper?.let {
            binding.setWrapper(wrapper)
            binding.setListener(listner)
            // A null item counts as not cancellable.
            binding.setIsCancellable(item?.isCancellable ?: false)
            binding.setClassDetails(item?.classDetails)

            val amenityBookingBinding = binding.amenityBooking

            amenityBookingBinding.viewBillButton.setOnClickListener {
                // billId may be null and is passed through unchanged.
                listner?.onViewBill(wrapper.booking?.billId)
            }
            amenityBookingBinding.cancelButton.setOnClickListener {
                // The booking is sent for cancellation only when the item is cancellable and has a
                // booking. Every other case calls onUnsubscribe with the class details, which may
                // be null.
                if (item != null && item.isCancellable && wrapper.booking != null) {
                    listner?.onCancelBooking(wrapper)
                } else {
                    listner?.onUnsubscribe(item?.classDetails)
                }
            }
        }
    }
}
