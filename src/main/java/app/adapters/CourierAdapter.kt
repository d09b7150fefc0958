/*
 * Shows a list of courier deliveries, one card per CourierData, with the company logo, who
 * collected it and at which gate, a receipt or approval line, a collection-status panel and a grid
 * of parcel photos. RecyclerView calls onCreateViewHolder to inflate ItemCourierBinding and
 * onBindViewHolder to hand the entry at that position, plus the shared click listener, to
 * CourierViewHolder.bind. bind fills the text fields and picks the status panel. It then hands the
 * photo grid to bindParcelImages, which loads each photo through loadImage. The list is replaced
 * with setItems or extended with addItems, and both redraw every row.
 */
package app.adapters

import android.graphics.Typeface
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCourierBinding
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ItemClickListener
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.CourierData
import com.app.nobrokerhood.models.Item
import com.bumptech.glide.Glide

/**
 * Adapter for the courier list
 */
class CourierAdapter(
    private var items: ArrayList<CourierData>,
    private var itemClickListener: ItemClickListener<Any>?
) : RecyclerView.Adapter<CourierAdapter.CourierViewHolder>() {

    /**
     * Status codes compared against CourierData.status by substring and against each parcel's
     * status by equality, so the order of the substring checks in bind matters.
     */
    companion object {
        val collectedStatus = "COLLECTED_BY_RESIDENT"
        /**
         * Reads COLLECT rather than COLLECTED, so it does not contain collectedStatus and never
         * satisfies the first status check in bind.
         */
        val notCollectedStatus = "NOT_COLLECT_BY_RESIDENT"
        /**
         * Contains collectedStatus as a substring, which is why bind excludes it explicitly before
         * treating a status as fully collected.
         */
        val partiallyCollectedStatus = "PARTIALLY_COLLECTED_BY_RESIDENT"
        private val boldSpan = StyleSpan(Typeface.BOLD)
    }

    /**
     * Keeps the inflated binding so bind and bindParcelImages reach every view of the card
     * directly.
     */
    class CourierViewHolder(val binding: ItemCourierBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Loads imageUrl into imageView with Glide, showing the parcel placeholder while loading;
         * because the request targets the view, a recycled row's earlier request for that view is
         * replaced by this one.
         */
        fun loadImage(imageUrl: String, imageView: ImageView) {
            val option = com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.no_parcel_image_placeholder)
            Glide.with(imageView.context)
                .applyDefaultRequestOptions(option)
                .load(imageUrl)
                .into(imageView)
        }

        /**
         * Fills every view of the card from data. The whole body runs inside a try, so any
         * exception, such as one from the !! on data.items when it is null, is logged and the
         * steps after it are skipped for this row.
         */
        fun bind(data: CourierData, itemClickListener: ItemClickListener<Any>?) {
            try {

                val parcelDate =
                    DoorUtilities.getInstance().formatDateTime(data.collectedOn)
                val parcelItems = data.items
                val status = data.status.orEmpty()
                DoorUtilities.getInstance().showCompanyLogoWithFlag(
                    binding.ivCompanyLogo,
                    data.companyName, true
                )
                // Wrapped in parentheses, e.g. a serviceType of Delivery becomes (Delivery); it
                // stays empty when data.serviceType is null or empty.
                var serviceType = ""
                if (!TextUtils.isEmpty(data.serviceType)) {
                    serviceType =
                        "(" + data.serviceType + ")"
                }
                binding.tvCompanyName.text = data.companyName
                binding.tvCollectedBy.text = "Collected By : " + data.collectedBy + " " + serviceType
                binding.tvCollectedOn.text = parcelDate
                binding.tvGate.text = "Gate : " + data.collectedAt
                // Counts all parcels of the delivery, whatever each parcel's own status.
                binding.tvParcelCount.text = "" + data.items!!.size
                binding.tvParcelLabel.text = if (data.items!!.size == 1) "Parcel" else "Parcels"
                binding.extraView.visibility = View.GONE
                // From here serviceType is kept only when security approved the delivery, so the
                // approval line below drops it otherwise; the collected-by line above has already
                // used the unconditional value.
                serviceType = if (data.approvedBySecurity) serviceType else ""
                var receivedBy: String? = ""
                // Receivers come only from parcels whose status equals collectedStatus exactly,
                // and distinctBy keeps the first parcel per receiver name. Example: collected
                // parcels received by A, A and B reduce to [A, B], and the else branch prints A &
                // 1 other; three distinct receivers print A & 2 others.
                var items = parcelItems?.filter { parcel -> parcel.status == collectedStatus }
                items = items?.distinctBy { parcel -> parcel.receivedBy }
                // With no collected parcels receivedBy stays empty, which routes to the approval
                // line below.
                when (items!!.size) {
                    0 -> {}
                    1 -> {
                        receivedBy = items.lastOrNull()!!.receivedBy
                    }

                    else -> receivedBy = items[0]
                        .receivedBy + " & " + (items.size - 1) + " " + if (items.size - 1 == 1) "other" else "others"
                }
                // A non-blank receiver wins; otherwise the card names who approved the delivery,
                // prefixed Pre-Approved when data.preApproved is set.
                if (!receivedBy!!.isBlank()) {
                    binding.tvReceivedBy.text = "Received By : $receivedBy"
                } else {
                    binding.tvReceivedBy.text =
                        if (data.preApproved) "Pre-Approved By : " + data.approvedBy + " " + serviceType
                        else "Approved By : " + data.approvedBy + " " + serviceType
                }
                // These views are set on every bind, so a recycled holder does not keep the arrow,
                // secondary view or icon state of a previous card.
                binding.ivArrow.setImageResource(R.drawable.ic_chevron_right)
                binding.secondaryView.visibility = View.GONE
                binding.ivCourierIcon.root.visibility = View.VISIBLE
                // The view_parcels format is filled with the parcel count and the matching word,
                // e.g. 3 and Parcels.
                binding.tvViewParcels.text = String.format(
                    itemView.context.getString(R.string.view_parcels),
                    data.items!!.size,
                    if (data.items!!.size == 1) "Parcel" else "Parcels"
                )
                // Chooses one of the three status panels. Because the checks use contains,
                // PARTIALLY_COLLECTED_BY_RESIDENT also matches COLLECTED_BY_RESIDENT, so the first
                // test excludes it and it falls to the third branch. An empty status, or one
                // matching none of the codes, leaves the panels as they were.
                if (!TextUtils.isEmpty(status)) {
                    if ((status.contains(
                            collectedStatus
                        ) && !status.contains(partiallyCollectedStatus))
                    ) {
                        binding.layoutPartiallyCollected.root.visibility = View.GONE
                        binding.layoutNotCollected.root.visibility = View.GONE
                        binding.layoutCollected.root.visibility = View.VISIBLE
                    } else if ((status.contains(
                            notCollectedStatus
                        ))
                    ) {
                        binding.layoutPartiallyCollected.root.visibility = View.GONE
                        binding.layoutNotCollected.root.visibility = View.VISIBLE
                        binding.layoutCollected.root.visibility = View.GONE
                        // Shown as OTP - followed by data.otp, e.g. OTP - 1234.
                        binding.layoutNotCollected.tvOtp.text =
                            "OTP - " + data.otp
                        binding.layoutNotCollected.tvStatus.text =
                            binding.layoutNotCollected.tvStatus.context.getString(
                                R.string.parcel_uncollected
                            )
                    } else if ((status.contains(partiallyCollectedStatus))) {
                        // The partially collected panel carries its own OTP view inside otpView,
                        // separate from the not-collected panel's.
                        binding.layoutPartiallyCollected.otpView.tvOtp.text =
                            "OTP - " + data.otp
                        binding.layoutNotCollected.tvStatus.text =
                            binding.layoutNotCollected.tvStatus.context.getString(R.string.parcel_uncollected)
                        binding.layoutCollected.root.visibility = View.GONE
                        binding.layoutNotCollected.root.visibility = View.GONE
                        binding.layoutPartiallyCollected.root.visibility = View.VISIBLE
                    }
                }
                // Surrounds the photo grid with a white drawable bordered in the courier icon
                // border colour, built by DoorUtilities for this view's context.
                binding.ivCourierIcon.root.setBackgroundDrawable(
                    DoorUtilities.getInstance().createBorderedDrawable(
                        binding.ivCourierIcon.root.context,
                        R.color.white,
                        R.color.courier_icon_border
                    )
                )
                // The cast needs a non-null list; a null parcel list throws here and the
                // surrounding catch logs it.
                bindParcelImages(parcelItems as List<Item>, itemView)
                // The position is read when the row is tapped, not when it was bound, so it
                // follows moves since binding; it can be RecyclerView.NO_POSITION while the row is
                // being removed.
                itemView.setOnClickListener {
                    itemClickListener?.onItemClick(
                        data,
                        itemView,
                        this@CourierViewHolder.adapterPosition
                    )
                }
            } catch (ex: Exception) {
                AppLogger.e(ex)
            }
        }

        /**
         * Lays out the photo grid by parcel count. The top row holds photos one and two, and the
         * bottom row holds photo three and the fourth slot, which also carries the overflow
         * counter. Each branch sets the rows and slots explicitly so a recycled grid does not keep
         * slots from a previous card.
         */
        private fun bindParcelImages(parcelItems: List<Item>, itemView: View) {
            when (parcelItems.size) {
                1 -> {
                    binding.ivCourierIcon.layoutTopRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutBottomRow.visibility = View.GONE
                    binding.ivCourierIcon.ivItemOne.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemTwo.visibility = View.GONE
                    binding.ivCourierIcon.ivItemThree.visibility = View.GONE
                    binding.ivCourierIcon.layoutItemFour.visibility = View.GONE
                    loadImage(
                        "${parcelItems[0].imageUrl}",
                        binding.ivCourierIcon.ivItemOne
                    )
                }
                2 -> {
                    binding.ivCourierIcon.layoutTopRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutBottomRow.visibility = View.GONE
                    binding.ivCourierIcon.ivItemOne.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemTwo.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemThree.visibility = View.GONE
                    binding.ivCourierIcon.layoutItemFour.visibility = View.GONE
                    loadImage(
                        "${parcelItems[0].imageUrl}",
                        binding.ivCourierIcon.ivItemOne
                    )
                    loadImage(
                        "${parcelItems[1].imageUrl}",
                        binding.ivCourierIcon.ivItemTwo
                    )
                }
                3 -> {
                    binding.ivCourierIcon.layoutTopRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutBottomRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemOne.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemTwo.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemThree.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutItemFour.visibility = View.GONE
                    loadImage(
                        "${parcelItems[0].imageUrl}",
                        binding.ivCourierIcon.ivItemOne
                    )
                    loadImage(
                        "${parcelItems[1].imageUrl}",
                        binding.ivCourierIcon.ivItemTwo
                    )
                    loadImage(
                        "${parcelItems[2].imageUrl}",
                        binding.ivCourierIcon.ivItemThree
                    )
                }

                4 -> {
                    binding.ivCourierIcon.layoutTopRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutBottomRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemOne.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemTwo.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemThree.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutItemFour.visibility = View.VISIBLE
                    // Exactly four parcels need no counter, so the overflow text is hidden.
                    binding.ivCourierIcon.tvMoreCount.visibility = View.GONE
                    loadImage(
                        "${parcelItems[0].imageUrl}",
                        binding.ivCourierIcon.ivItemOne
                    )
                    loadImage(
                        "${parcelItems[1].imageUrl}",
                        binding.ivCourierIcon.ivItemTwo
                    )
                    loadImage(
                        "${parcelItems[2].imageUrl}",
                        binding.ivCourierIcon.ivItemThree
                    )
                    loadImage(
                        "${parcelItems[3].imageUrl}",
                        binding.ivCourierIcon.ivItemFour
                    )
                }

                else -> {
                    // The remaining counts show the first four photos and a +N counter for the
                    // rest, e.g. 7 parcels show +3.
                    binding.ivCourierIcon.layoutTopRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutBottomRow.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemOne.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemTwo.visibility = View.VISIBLE
                    binding.ivCourierIcon.ivItemThree.visibility = View.VISIBLE
                    binding.ivCourierIcon.layoutItemFour.visibility = View.VISIBLE
                    binding.ivCourierIcon.tvMoreCount.visibility = View.VISIBLE
                    binding.ivCourierIcon.tvMoreCount.text =
                        "+" + (parcelItems.size - 4)
                    loadImage(
                        "${parcelItems[0].imageUrl}",
                        binding.ivCourierIcon.ivItemOne
                    )
                    loadImage(
                        "${parcelItems[1].imageUrl}",
                        binding.ivCourierIcon.ivItemTwo
                    )
                    loadImage(
                        "${parcelItems[2].imageUrl}",
                        binding.ivCourierIcon.ivItemThree
                    )
                    loadImage(
                        "${parcelItems[3].imageUrl}",
                        binding.ivCourierIcon.ivItemFour
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends to the current list, which may be the list given to the constructor or to setItems,
     * and redraws all rows.
     */
    fun addItems(items: ArrayList<CourierData>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CourierViewHolder, position: Int) {
        holder.bind(items[position], itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourierViewHolder {
        val binding = ItemCourierBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CourierViewHolder(binding)
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes the caller makes to it
     * appear after the next notify.
     */
    fun setItems(items: ArrayList<CourierData>) {
        this.items = items
        notifyDataSetChanged()
    }
}
