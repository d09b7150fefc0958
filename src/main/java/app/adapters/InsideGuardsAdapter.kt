/*
 * Shows a mixed list where Area objects become header rows with a title and Guard objects become
 * rows with photo, name and a call icon. setItems replaces the whole list; getItemViewType picks
 * the row type from each object's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder after checking its class. The two calling flags are read once
 * when the adapter is built, so a later config change only shows in a new adapter. Taps on the
 * call icon reach onGuardClick with the guard at the row's current position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area
import com.app.nobrokerhood.models.Guard
import com.bumptech.glide.Glide
import app.util.orDefault
import app.util2.DoorUtilities as AppUtils

/**
 * Multi-row adapter – Area header + Guard items
 */
class InsideGuardsAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /* ---------- Public API ---------- */
    var onGuardClick: ((Guard?) -> Unit)? = null
    /**
     * Row type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_AREA = 0
        private const val TYPE_GUARD = 1
    }
    /* ---------- Data ---------- */
    private val items = mutableListOf<Any>()
    /**
     * Both flags are evaluated during construction; the call icon can show only when both are
     * true.
     */
    private val isCallFeatureOn = AppUtils.isP2PCallingEnabled()
    private val callEnabled: Boolean = isResidentToGuardCallEnabled()

    /**
     * A missing VoIP configuration counts as disabled.
     */
    private fun isResidentToGuardCallEnabled(): Boolean {
        return AppUtils.getVoipConfiguration()?.isEnableResidentToGuardCall ?: false
    }

    /**
     * Replace the heterogeneous list and refresh UI.
     * @param newItems List containing Area & Guard model objects.
     */
    fun setItems(newItems: List<Any>) {
        // Entries go into the adapter's own list, so later changes to the caller's list do not
        // reach the rows until setItems runs again.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Anything that is neither Guard nor Area gets a guard row; binding then casts it to a null
     * Guard, leaves name and photo as they were and hides the call icon.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is Guard -> TYPE_GUARD
            is Area -> TYPE_AREA
            else -> TYPE_GUARD
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_AREA -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_inside_area, parent, false)
                AreaViewHolder(view)
            }

            TYPE_GUARD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_smart_guard, parent, false)
                GuardViewHolder(view)
            }

            else -> {
                // getItemViewType only returns the two known types, so this branch just mirrors
                // the guard row.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_smart_guard, parent, false)
             GuardViewHolder(view)

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AreaViewHolder -> {
                val area = items[position] as? Area
                area?.let {
                    holder.titleView.text = it.name
                }
            }

            is GuardViewHolder -> {
                val guard = items[position] as? Guard
                // A blank name, such as one made of spaces, is shown as "--" as well.
                guard?.let { g ->
                    holder.nameView.text = orDefault(g.person.name, "--").let { if (it.isBlank()) "--" else it }
                    // Both branches load into the same circle-cropped view with the shared
                    // placeholder, so a recycled row never keeps the previous guard's photo;
                    // bindDoorClick gets the URL and true only when a photo exists.
                    if (!g.person.photo.isNullOrEmpty()) {
                        Glide.with(holder.itemView.context)
                            .applyDefaultRequestOptions(AppUtils.getInstance().placeholderImage)
                            .load(g.person.photo).apply(RequestOptions.circleCropTransform()).into(holder.photoView)
                        AppUtils.getInstance().bindDoorClick(g.person.photo, activity, holder.photoView, true)
                    } else {
                        Glide.with(holder.itemView.context).applyDefaultRequestOptions(AppUtils.getInstance().placeholderImage)
                            .load(R.drawable.ic_profile_on_profile)
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.photoView)
                        AppUtils.getInstance().bindDoorClick(null, activity, holder.photoView, false)
                    }
                }

                // Example: both flags on and loggedIn true shows the icon, while a logged-out
                // guard or either flag off hides it. Every path sets visibility, so recycled rows
                // never keep an old state.
                if (isCallFeatureOn && callEnabled) {
                    if (guard?.loggedIn == true) {
                        holder.actionIconView.visibility = View.VISIBLE
                    } else {
                        holder.actionIconView.visibility = View.GONE
                    }
                } else {
                    holder.actionIconView.visibility = View.GONE
                }
                // The guard is looked up at click time through layoutPosition, so a moved row
                // reports its current item; a non-guard entry gives null.
                holder.actionIconView.setOnClickListener {
                    onGuardClick?.let { it(items[holder.layoutPosition] as? Guard) }
                }
            }
        }
    }
}
