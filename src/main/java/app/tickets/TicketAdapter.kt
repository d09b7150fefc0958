/*
 * Shows tickets in a RecyclerView as image or banner cards, with more positions than tickets so
 * the list repeats. submitList passes lists to an AsyncListDiffer, which compares tickets by id
 * and by equality and exposes the current list through tickets. getItemViewType returns a layout
 * id, and onCreateViewHolder uses it to pick the binding and holder. onBindViewHolder maps each
 * position back to a ticket by modulo before filling the card. A click disables the tapped view
 * and queues a ReEnableRunnable to turn it back on, then reports the ticket to the listener from
 * setClickListener.
 */
package app.tickets

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.runCatchingException
import app.databinding.TicketBannerCardBinding
import app.databinding.TicketImageCardBinding
import app.support.setSize
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.Ticket
import com.bumptech.glide.RequestManager

class TicketAdapter(private val requestManager: RequestManager) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Click handlers read this, so tapping a card before setClickListener is called throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var onClickListener: OnTicketClickListener

	private val diffCallback = TicketDiffCallback()
	/**
	 * The differ works out changes between lists with diffCallback and sends the updates to this
	 * adapter.
	 */
	private val differ = AsyncListDiffer(this, diffCallback)

	val tickets: List<Ticket>
		get() {
			return differ.currentList
		}

	// The count can exceed the list size; positions wrap around with modulo.
	override fun getItemCount(): Int {
		if (tickets.isEmpty()) {
			return 0
		}

		// With more than three tickets the list is shown twice, for example 5 tickets give 10
		// positions.
		if (tickets.size > 3) {
			return tickets.size * 2
		}

		// Two or three tickets give twice the size plus three, so 3 gives 9 and 2 gives 7, while a
		// single ticket gives 1.
		return if (tickets.size == 3 || tickets.size == 2) {
			(tickets.size * 2) + 3
		} else tickets.size
	}

	// The view type is the layout id of the image card or the banner card.
	override fun getItemViewType(position: Int): Int {
		// For example, position 7 with 3 tickets reads index 1.
		val ticket = tickets[position % tickets.size]
		val id: Int
		// Any card type other than IMAGE gets the banner layout.
		if (ticket.cardType == "IMAGE") {
			id = R.layout.item_ticket_image_card
		} else if (ticket.cardType == "HALF") {
			id = R.layout.item_ticket_banner_card
		} else id = R.layout.item_ticket_banner_card

		return id
	}

	fun submitList(articles: List<Ticket>) {
		// When the new list is shorter, the differ is emptied first, so the new list is inserted
		// whole rather than diffed against the longer one.
		if (tickets != null && tickets.size > articles.size) {
			differ.submitList(null)
		}
		differ.submitList(articles)
	}

	fun setClickListener(clickListener: OnTicketClickListener) {
		onClickListener = clickListener
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val holder: RecyclerView.ViewHolder
		// Any view type other than the image layout id inflates a banner card.
		if (viewType == R.layout.item_ticket_image_card) {
			val binding = TicketImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			holder = ImageViewHolder(binding)
		} else {
			val binding = TicketBannerCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			holder = BannerViewHolder(binding)
		}
		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		bindTicket(holder, position, differ.currentList[position % tickets.size])
	}

	private fun bindTicket(holder: RecyclerView.ViewHolder, position: Int, ticket: Ticket?) {
		if (holder is ImageViewHolder) {
			if (ticket != null) {
				val itemView = holder.itemView
				// Clearing first cancels any Glide load still pending for this reused view, so it
				// cannot overwrite the cached bitmap later.
				if (ticket.cached_image != null) {
					requestManager.clear(holder.binding.ticketImage)
					runCatchingException {
						holder.binding.ticketImage.setImageBitmap(ticket.cached_image)
					}
				} else {
					// Glide loads the url with no placeholder, animation or transformation, and
					// disallowHardwareConfig keeps the bitmap in software.
					requestManager.load(ticket.url)
						.dontAnimate()
						.dontTransform()
						.placeholder(null as Drawable?)
						.disallowHardwareConfig()
						.into(holder.binding.ticketImage)
				}

				val reEnableRunnable =
					ReEnableRunnable(itemView)
				// Disable the view for 500 ms after a click to ignore repeated taps.
				itemView.setOnClickListener {
					if (itemView.isEnabled) {

						itemView.isEnabled = false

						itemView.postDelayed(reEnableRunnable, 500)

						// Uses the position captured at bind time and reads the ticket from the
						// current list when the click happens.
						val pos = position % tickets.size
						if (pos != RecyclerView.NO_POSITION) {
							onClickListener.onTicketClick(tickets[pos], pos)
						}
					}
				}

				// FULL_WIDTH_CARD mode passes 152 and 304 to setSize and crops the image, while
				// any other mode passes 152 and 160 and fits the whole image.
				if (ticket.mode.equals("FULL_WIDTH_CARD")) {
					itemView.setSize(152, 304)
					holder.binding.ticketImage.scaleType = ImageView.ScaleType.CENTER_CROP
				} else {
					itemView.setSize(152, 160)
					holder.binding.ticketImage.scaleType = ImageView.ScaleType.FIT_CENTER
				}
			}
		} else if (holder is BannerViewHolder) {
			if (ticket != null) {
				val itemView = holder.itemView
				holder.binding.titleText.text = ticket.title
				holder.binding.subtitleText.text = ticket.subtitle
				holder.binding.subtitle1Text.text = ticket.subtitle1
				holder.binding.dicoverButton.text = ticket.btnText
				// parseColor throws IllegalArgumentException for a colour string it cannot parse,
				// so both bannerTextColor and bgColor must hold valid colours.
				holder.binding.dicoverButton.setTextColor(Color.parseColor(ticket.bannerTextColor))
				holder.binding.cardLayout.setBackgroundColor(Color.parseColor(ticket.bgColor))

				if (ticket.cached_image != null) {
					runCatchingException {
						holder.binding.bannerImage.setImageBitmap(ticket.cached_image)
					}
				} else {
					requestManager.load(ticket.url)
						.dontAnimate()
						.dontTransform()
						.placeholder(null as Drawable?)
						.disallowHardwareConfig()
						.into(holder.binding.bannerImage)
				}

				val reEnableRunnable =
					ReEnableRunnable(itemView)
				itemView.setOnClickListener {
					if (itemView.isEnabled) {
						itemView.isEnabled = false

						itemView.postDelayed(reEnableRunnable, 500)

						val pos = position % tickets.size
						if (pos != RecyclerView.NO_POSITION) {
							onClickListener.onTicketClick(tickets[pos], pos)
						}
					}
				}

				val btnDiscover = holder.binding.dicoverButton
				val btnEnableRunnable =
					ReEnableRunnable(btnDiscover)
				// The button has its own lock and runnable, so it and the card each report the
				// same ticket independently.
				btnDiscover.setOnClickListener {
					if (btnDiscover.isEnabled) {
						btnDiscover.isEnabled = false
						btnDiscover.postDelayed(btnEnableRunnable, 500)
						val pos = position % tickets.size
						if (pos != RecyclerView.NO_POSITION) {
							onClickListener.onTicketClick(tickets[pos], pos)
						}
					}
				}
			}
		}
	}

	inner class ImageViewHolder(val binding: TicketImageCardBinding) : RecyclerView.ViewHolder(
		binding.root
	)

	inner class BannerViewHolder(val binding: TicketBannerCardBinding) : RecyclerView.ViewHolder(
		binding.root
	)

	/**
	 * Tickets with the same id count as the same item, and data-class equality decides whether
	 * that item has to be redrawn.
	 */
	class TicketDiffCallback : DiffUtil.ItemCallback<Ticket>() {
		override fun areItemsTheSame(oldItem: Ticket, newItem: Ticket): Boolean {
			return oldItem.id == newItem.id
		}

		override fun areContentsTheSame(oldItem: Ticket, newItem: Ticket): Boolean {
			return oldItem == newItem
		}

	}

	/**
	 * Declared as a fun interface, so callers can pass a lambda.
	 */
	fun interface OnTicketClickListener {
		fun onTicketClick(ticket: Ticket, position: Int)
	}
}
