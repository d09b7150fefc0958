/*
 * Lists facility bookings mixed with section headers. Each booking becomes a card with formatted
 * invoice amounts, a collapsible description and, when the booking carries a timer, a countdown.
 * replaceItems fills the list on the main thread, getItemViewType tells headers from bookings, and
 * the create and bind methods build and fill the matching holder. Each booking holder observes its
 * wrapper's timer text through the supplied LifecycleOwner and removes that observer before it is
 * bound again. When the text reaches 00:00, the holder may mark the booking TIMED_OUT and then
 * redraws the row. Card taps are reported to the optional BookingActionListener set through
 * setListener.
 */
package app.adapters

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.FacilityBookingBinding
import app.databinding.ItemMyBookingsHeaderBinding
import app.util2.AmountFormatter
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.DebouncedClickListener
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.facilities.ui.FacilityBookingDoneFragment
import com.app.nobrokerhood.models.FacilityBookingView
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.models.MyBookingsHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFacilityBookingAdapter(private val lifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private var items: MutableList<FacilityBookingView> = ArrayList()
    private var listener: BookingActionListener? = null
    private val bookingViewType = 564
    private val headerViewType = 837

    fun setListener(listener: BookingActionListener?) {
        this.listener = listener
    }

    /**
     * The two view type values are only compared with each other. An item that is neither a
     * wrapper nor a header gets the booking type, and bind then returns early without filling its
     * card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is FacilityBookingWrapper) {
            bookingViewType
        } else if (items[position] is MyBookingsHeader) {
            headerViewType
        } else {
            bookingViewType
        }
    }

    class HeaderViewHolder internal constructor(private val binding: ItemMyBookingsHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTitle(txt: String) {
            binding.titleView.text = txt
        }
    }

    inner class BookingViewHolder(val binding: FacilityBookingBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        private var timerData: LiveData<String>? = null
        private var timerObserver: Observer<String>? = null

        /**
         * The previous timer observer is removed before anything else. Even when the item turns
         * out not to be a wrapper and bind returns early, the holder no longer listens to an older
         * booking's timer.
         */
        fun bind(list: List<FacilityBookingView>?, position: Int, listener: BookingActionListener?) {
            timerObserver?.let { timerData?.removeObserver(it) }
            timerObserver = null
            timerData = null
            val info = list?.get(position) as? FacilityBookingWrapper ?: return
            var dateText: String? = ""
            // If there is no invoice, or its amount is zero, the text stays empty. The same rule
            // applies to totalAmount in the next check.
            if (info.booking?.invoice != null && info.booking?.invoice?.amount != 0f) {
                dateText = info.booking?.invoice?.let { AmountFormatter.format(it.amount, true) }
            }
            var statusText: String? = ""
            if (info.booking?.invoice != null && info.booking?.invoice?.totalAmount != 0f) {
                statusText = AmountFormatter.format(info.booking!!.invoice!!.totalAmount, true)
            }
            binding.facilityBooking = info
            binding.dateText = dateText
            binding.statusText = statusText
            binding.statusInfo = listener
            binding.enabled = false
            binding.lifecycleOwner = lifecycleOwner
            binding.count = position
            // Hide close icon/truncate description if only one line short text
            binding.descriptionView.post(Runnable { applyLineLimit(this, info) })

            // The expanded flag lives in a one-element array captured by the click listener. Every
            // bind therefore starts collapsed, and the state is not kept across rebinding or
            // recycling.
            val etAboutExpanded = booleanArrayOf(false)
            binding.closeView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // Collapsing restores two lines with an ending ellipsis and plays the
                    // clockwise rotation. Expanding removes the line limit and plays the
                    // anticlockwise one. fillAfter is set on each animation to hold the rotated
                    // pose.
                    if (etAboutExpanded[0]) {
                        binding.descriptionView.ellipsize = TextUtils.TruncateAt.END
                        binding.descriptionView.setHorizontallyScrolling(false)
                        binding.descriptionView.maxLines = 2
                        val anim: Animation = AnimationUtils.loadAnimation(
                            binding.root.context, R.anim.anim_rotate_180_clockwise
                        )
                        binding.closeView.startAnimation(anim)
                        anim.fillAfter = true
                        etAboutExpanded[0] = false
                    } else {
                        binding.descriptionView.maxLines = Int.MAX_VALUE
                        binding.descriptionView.ellipsize = null
                        val anim: Animation = AnimationUtils.loadAnimation(
                            binding.root.context, R.anim.anim_rotate_180_anticlockwise
                        )
                        binding.closeView.startAnimation(anim)
                        anim.fillAfter = true
                        etAboutExpanded[0] = true
                    }
                }
            })
            val fba = info.facility?.facilityAdditionalConfig
            // The countdown is set up only when the timer, additional state, facility, its config
            // and the booking are all present. Otherwise the card gets no countdown and no
            // observer.
            if (info.myTimer != null && info.additionalState != null && info.facility != null && fba != null && info.booking != null) {
                // The timer is stopped and restarted from createdOn on every bind. This means a
                // rebind always restarts it from the real remaining time rather than continuing an
                // older count.
                info.myTimer!!.stopTimer()
                val timePeriod = info.facility?.facilityAdditionalConfig!!.timePeriod
                // Seconds left until the approval window closes
                val timeLeft = timePeriod - ((System.currentTimeMillis() - info.booking!!.createdOn.toLong()) / 1000).toInt()
                // When the window has already passed, the timer starts at 0 instead of a negative
                // count.
                if (timeLeft > 0) {
                    info.myTimer!!.start(timeLeft, true)
                } else {
                    info.myTimer!!.start(0, true)
                }
                val liveData = info.myTimer!!.text
                // The observer added here is removed when this holder is bound again, so one
                // holder keeps at most one observer.
                val observer = Observer<String> { s ->
                        if (s.toString() == "00:00") {
                            if (info.booking != null && info.booking!!.party != null) {
                                val pId = info.booking!!.party!!.id
                                // A booking whose party is someone other than the current person
                                // becomes TIMED_OUT. The current person's own booking keeps its
                                // state, but its timer is still cleared below.
                                if (pId != null && pId != DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getAppContext())) {
                                    info.additionalState = "TIMED_OUT"
                                }
                            }
                            if (info.myTimer != null) {
                                info.myTimer!!.stopTimer()
                                // With myTimer set to null, the countdown block is skipped on the
                                // next bind. The rebind triggered just below therefore does not
                                // start the timer again.
                                info.myTimer = null
                            }
                            notifyItemChanged(position)
                        }
                    }
                timerData = liveData
                timerObserver = observer
                liveData.observe(
                    lifecycleOwner,
                    observer
                )
            }
            binding.root.setOnClickListener(View.OnClickListener { v -> onCardClick(info, listener, v) })
        }

        /**
         * This runs through post, after layout, so lineCount reflects the measured text. With zero
         * or one line, or a payment-pending booking, the full text shows and the toggle is hidden.
         * Anything longer is clipped to two lines with the toggle shown.
         */
        private fun applyLineLimit(holder: BookingViewHolder, info: FacilityBookingWrapper) {
            val lineCount = holder.binding.descriptionView.lineCount
            if (lineCount == 0 || lineCount == 1) {
                holder.binding.descriptionView.maxLines = Int.MAX_VALUE
                holder.binding.closeView.visibility = View.GONE
            } else {
                // paymentStatus is compared with the PAYMENT_PENDING name ignoring case.
                if (!TextUtils.isEmpty(info.booking?.paymentStatus) && info.booking?.paymentStatus.equals(
                        FacilityBookingDoneFragment.PaymentState.PAYMENT_PENDING.name, true
                    )
                ) {
                    holder.binding.descriptionView.maxLines = Int.MAX_VALUE
                    holder.binding.closeView.visibility = View.GONE
                } else {
                    holder.binding.descriptionView.ellipsize = TextUtils.TruncateAt.END
                    holder.binding.descriptionView.setHorizontallyScrolling(false)
                    holder.binding.descriptionView.maxLines = 2
                    holder.binding.closeView.visibility = View.VISIBLE
                }
            }
        }

        /**
         * A tap only acts when approval is involved. If the current person made the booking,
         * onInviteAccepted fires only for a booking that is not in the past. For anyone else it
         * fires only while the state is "PENDING". Each path also sends its own event name, and
         * every other tap does nothing.
         */
        private fun onCardClick(info: FacilityBookingWrapper, listener: BookingActionListener?, v: View) {
            // A booking whose party or party id is null is treated as someone else's.
            val isBookingByMe =
                info.booking?.party != null && info.booking?.party?.id != null && info.booking?.party?.id == DoorUtilities.getInstance()
                    .getCurrentPersonId(DoorAppController.getAppContext())
            if (isBookingByMe && info.shouldInvokeApproval) {
                if (!info.isPastBooking) {
                    listener?.onInviteAccepted(info)
                    listener?.onEvent("inviter_mybking_card_tap")
                }
            } else if (info.shouldInvokeApproval && info.additionalState != null && info.additionalState == "PENDING") {
                listener?.onInviteAccepted(info)
                listener?.onEvent("invitee_mybking_card_tap")
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Passing null empties the list. The new items are copied into the adapter's own list, and the
     * change lands after this call returns, once the main thread runs the launched coroutine.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(newItems: List<FacilityBookingView>?) {
        // A fresh scope is created on every call; its work runs on the main thread, so calls
        // made close together run one after another.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // The list is changed on the main thread and notifyDataSetChanged follows at once,
            // so no layout pass sees the list between the two.
            items.clear()
            newItems?.let { items.addAll(it) }
            withContext(Dispatchers.Main) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The type is recomputed from the item, so the cast matches the holder onCreateViewHolder
     * built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == bookingViewType) {
            (holder as BookingViewHolder).bind(items, position, listener)
        } else if (type == headerViewType) {
            (holder as HeaderViewHolder).bindTitle((items[position] as MyBookingsHeader).title)
        }
    }

    /**
     * Every view type other than the booking one gets a header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == bookingViewType) {
            val view = FacilityBookingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            BookingViewHolder(
                view
            )
        } else {
            val view = ItemMyBookingsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(view)
        }
    }

    /**
     * In this file, the adapter itself calls only onInviteAccepted and onEvent. The listener is
     * also passed to the booking layout through binding.statusInfo.
     */
    interface BookingActionListener {
        fun onCancelRequested(booking: FacilityBookingWrapper?)

        fun onDetailsRequested(booking: FacilityBookingWrapper?)

        fun onPaymentRequested(booking: FacilityBookingWrapper?)

        fun onApprovalRequested(booking: FacilityBookingWrapper, status: String, message: String, position: Int)

        fun onInviteAccepted(booking: FacilityBookingWrapper?)

        fun onEvent(event: String?)
    }
}
