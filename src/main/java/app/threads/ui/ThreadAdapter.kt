/*
 * Shows a ListAdapter-backed row of group thread cards, with a create-group card at the first slot
 * and a view-all card at the last. Taps are forwarded to one ThreadActionListener registered
 * through setListener. Each clickable view disables itself on tap and posts a ViewThrottle after a
 * delay, so repeat taps are ignored until then. Joining marks the item with
 * isRefreshDefaultGroupItem, hides the join and skip controls and shows a loader.
 * ThreadDiffCallback then never treats that item as unchanged, so it is rebound on the next
 * submitted list.
 */
package app.threads.ui

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import android.content.Context
import android.graphics.ColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardGroupThreadBinding
import app.databinding.CreateGroupCardBinding
import databinding.ViewAllCardBinding
import app.support.SnackbarUtil
import app.support.ViewThrottle
import app.util2.DoorUtilities
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.ThreadDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ThreadAdapter :
    ListAdapter<ThreadDetails, RecyclerView.ViewHolder>(ThreadDiffCallback()) {

    private var listener: ThreadActionListener? = null

    fun setListener(listener: ThreadActionListener?) {
        this.listener = listener
    }


    /**
     * The two special cards take their slots from currentList itself, so the first and last
     * entries are never drawn as thread cards.
     */
    override fun getItemCount(): Int = currentList.size

    /**
     * Example: with 5 entries, position 0 is the create card, 4 is view-all and 1 to 3 are
     * threads; with 1 entry, the first branch wins and only the create card shows.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> R.layout.item_card
        position == itemCount - 1 -> R.layout.view_all_card
        else -> R.layout.card_item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val item = currentList[position] ?: return
        // The special cards ignore item; only thread cards read its data.
        bindClicks(holder, item, DoorAppController.getInstance())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.item_card  ->
                CreateGroupViewHolder(CreateGroupCardBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false))
            R.layout.view_all_card ->
                ViewAllViewHolder(ViewAllCardBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false))
            else ->
                ThreadViewHolder(CardGroupThreadBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false))
        }

    /**
     * Each bind makes a new ViewThrottle and replaces the view's click listener, so a recycled
     * holder never keeps the handler from its previous item.
     */
    private fun bindClicks(holder: RecyclerView.ViewHolder, item: ThreadDetails, context: Context) {
        when (holder) {
            is ThreadViewHolder -> bindThreadItem(holder, item, context)
            is ViewAllViewHolder -> holder.binding.card.let { card ->
                // The view stays disabled until the throttle re-enables it, ignoring repeated taps
                val throttle = ViewThrottle(card)
                card.setOnClickListener {
                    if (card.isEnabled) {
                        card.isEnabled = false
                        card.postDelayed(throttle, 500)
                        listener?.onViewAllCardClick()
                    }
                }
            }

            is CreateGroupViewHolder -> holder.binding.card.let { card ->
                val throttle = ViewThrottle(card)
                // Same 500 ms guard as the view-all card, but it reports onCreateGroupCardClick.
                card.setOnClickListener {
                    if (card.isEnabled) {
                        card.isEnabled = false
                        card.postDelayed(throttle, 500)
                        listener?.onCreateGroupCardClick()
                    }
                }
            }
        }
    }
    /**
     * Tints every layer of the animation with one color; runCatching discards any failure, such as
     * an unresolvable color resource, and leaves the old colors in place.
     */
    private fun applyAnimationColor(
        animationView: LottieAnimationView?,
        @ColorRes colorRes: Int
    ) {
        animationView ?: return

        runCatching {
            val context = DoorAppController.getInstance()
            val color = ContextCompat.getColor(context, colorRes)
            val filter = SimpleColorFilter(color)
            // The globstar key path matches every layer at any depth of the Lottie composition.
            val keyPath = KeyPath("**")
            val valueCallback = LottieValueCallback<ColorFilter>(filter)
            animationView.addValueCallback(
                keyPath,
                LottieProperty.COLOR_FILTER,
                valueCallback
            )
        }
    }
    private fun bindThreadItem(holder: ThreadViewHolder, item: ThreadDetails, context: Context) {
        val b = holder.binding
        // Hides and cancels any loader that a recycled holder was still playing after an earlier
        // join, and also reapplies the default red tint.
        setAnimationVisible(b.animationView, false)
        val group = item.details
        // Without group details, the text and image are cleared, while the button bindings keep
        // whatever a recycled holder last showed.
        if (group == null) {
            b.primaryText.text = ""
            b.subtitleText.text = ""
            // Clearing first cancels a pending Glide load, so a late image from the previous item
            // cannot replace the placeholder.
            Glide.with(context).clear(b.iconImage)
            b.iconImage.setImageResource(R.drawable.group_placeholder)
            b.iconImage.setOnClickListener(null)
        }
        group?.let {
            b.primaryText.text = it.name.orEmpty()
            b.subtitleText.text = it.groupDescription.orEmpty()

            b.iconImage.let { iv ->
                val link = it.pictureURL.takeIf { p -> !p.isNullOrBlank() }
                // A null or blank URL loads ic_broken_image instead; group_placeholder shows while
                // loading and on failure, and every result is circle-cropped.
                Glide.with(context)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .transform(CircleCrop())
                            .error(R.drawable.group_placeholder)
                            .placeholder(R.drawable.group_placeholder)
                    )
                    .load(link ?: R.drawable.ic_broken_image)
                    .into(iv)

                // Icon taps are throttled for 1000 ms. The tap disables the icon even when the URL
                // is blank, but the listener is called only with a non-blank URL.
                ViewThrottle(iv).also { throttle ->
                    iv.setOnClickListener { _ ->
                        if (iv.isEnabled) {
                            iv.isEnabled = false
                            iv.postDelayed(throttle, 1000)
                            it.pictureURL.takeIf { u -> !u.isNullOrBlank() }
                                ?.let { u ->
                                    listener?.onProfileClick(
                                        u
                                    )
                                }
                        }
                    }

                }

            }
            // These reset the join and skip controls, because a join on a recycled holder leaves
            // the join text hidden and the skip text disabled.
            b.secondaryText.visibility = View.VISIBLE
            b.secondaryText.background = ContextCompat.getDrawable(context, R.drawable.button_green_bg)
            b.titleText.isEnabled = true
            b.secondaryText.let { secondaryText ->
                val throttle = ViewThrottle(secondaryText)
                secondaryText.setOnClickListener {
                    if (secondaryText.isEnabled) {
                        secondaryText.isEnabled = false
                        // At 100 ms, the join guard is shorter than the others.
                        secondaryText.postDelayed(throttle, 100)

                        // When offline, a snackbar is shown and the tap ends; the button stays
                        // disabled until the throttle runs.
                        if (!DoorUtilities.getInstance().isWifiOrMobileConnected(DoorAppController.getInstance())) {
                            SnackbarUtil.show(DoorAppController.getInstance(), "Please check network connection", false)
                            return@setOnClickListener
                        }
                        // The position is read at tap time, not when the holder was bound, so it
                        // follows the item after list changes. It is NO_POSITION once the item is
                        // removed, and the tap is then dropped.
                        val pos = holder.absoluteAdapterPosition
                        if (pos != RecyclerView.NO_POSITION && pos < currentList.size) {
                            listener?.onJoined(currentList[pos])
                            // The flag makes ThreadDiffCallback treat this item as changed on the
                            // next submitList, so a fresh bind restores the controls.
                            currentList.getOrNull(pos)?.isRefreshDefaultGroupItem = true
                            secondaryText.visibility = View.GONE
                            secondaryText.background = null
                            b.titleText.isEnabled = false
                            setAnimationVisible(b.animationView, true)
                        }
                    }
                }
            }

            b.titleText.visibility = View.VISIBLE
            b.titleText.let { titleText ->
                val throttle = ViewThrottle(titleText)
                titleText.setOnClickListener {
                    if (titleText.isEnabled) {
                        titleText.isEnabled = false
                        titleText.postDelayed(throttle, 500)
                        if (!DoorUtilities.getInstance().isWifiOrMobileConnected(DoorAppController.getInstance())) {
                            SnackbarUtil.show(DoorAppController.getInstance(), "Please check network connection", false)
                            return@setOnClickListener
                        }
                        val pos = holder.absoluteAdapterPosition
                        if (pos != RecyclerView.NO_POSITION && pos < currentList.size) {
                            // Skip has the same offline and position checks as join, but it
                            // changes no view state.
                            listener?.onSkip(currentList[pos])
                        }
                    }
                }
            }
        }
        // Counts users whose deleted field is null, and a null entry also counts because
        // it?.deleted yields null. A null list gives 0. Example: three users, one with deleted
        // set, gives "2 Members".
        val memberCount = item.usersList?.count { it?.deleted == null } ?: 0
        b.footerText.text = when (memberCount) {
            0    -> "Be the first member to join!"
            1    -> "$memberCount Member"
            else -> "$memberCount Members"
        }
    }

    /**
     * The returned list includes the entries sitting under the create and view-all cards.
     */
    fun getItems(): List<ThreadDetails> = currentList

    inner class ThreadViewHolder(val binding: CardGroupThreadBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class CreateGroupViewHolder(val binding: CreateGroupCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ViewAllViewHolder(val binding: ViewAllCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * onSkip and onJoined receive the entry at the holder's position at tap time. onProfileClick
     * is declared nullable, but the adapter only passes a non-blank URL.
     */
    interface ThreadActionListener {
        fun onSkip(item: ThreadDetails)
        fun onJoined(item: ThreadDetails)
        fun onProfileClick(url: String?)
        fun onViewAllCardClick()
        fun onCreateGroupCardClick()
    }

    /**
     * The color is applied on every call, both when showing and when hiding. Showing loads
     * loader_treehole and starts it; hiding makes the view GONE and cancels playback.
     */
    internal fun setAnimationVisible(
        animationView: LottieAnimationView?,
        visible: Boolean,
        @ColorRes colorRes: Int = R.color.red
    ) {
        animationView ?: return
        applyAnimationColor(animationView, colorRes)
        if (visible) {
            animationView.setAnimation(R.raw.loader_treehole)
            animationView.playAnimation()
            animationView.visibility = View.VISIBLE
        } else {
            animationView.visibility = View.GONE
            animationView.cancelAnimation()
        }
    }


}
