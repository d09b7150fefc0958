/*
 * Shows bill-payment services as RecyclerView rows, each with a name, an optional tag label and an
 * icon picked from the service's category string. The caller assigns services and
 * onServiceClickListener. onBindViewHolder fills each BbpsServiceViewHolder and sets a click that
 * reports the service only when its url is set.
 */
package app.dashboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.BbpsService

class BbpsServiceAdapter : RecyclerView.Adapter<BbpsServiceViewHolder>() {

    /**
     * Called with the tapped service. While it is null, clicks do nothing.
     */
    var onServiceClickListener: ((BbpsService) -> Unit)? = null
    /**
     * Read on every bind and every click. Assigning a new list makes no notify call here.
     */
    var services: List<BbpsService> = ArrayList()

    /**
     * Maps a category string, matched exactly and case-sensitively, to an icon drawable. Any value
     * not listed returns null.
     */
    fun getCategoryDrawable(context: Context, enumCategory: String): Drawable? {
        return when (enumCategory) {
            "ELECTRICITY" -> {
                ContextCompat.getDrawable(context, R.drawable.vinsurance)
            }

            "PIPED_GAS" -> {
                ContextCompat.getDrawable(context, R.drawable.plumbing)
            }

            "WATER" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_water)
            }

            "BROADBAND" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_internet)
            }

            "DTH_BILL" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_dth)
            }

            "LANDLINE_BILL" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_telephone)
            }

            "CABLE_TV" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_cable_tv)
            }

            "FASTAG" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_fastag)
            }

            "INSURANCE" -> {
                ContextCompat.getDrawable(context, R.drawable.ic_insurance)
            }

            else -> {
                null
            }
        }
    }

    override fun getItemCount(): Int {
        return services.size
    }

    override fun onBindViewHolder(holder: BbpsServiceViewHolder, position: Int) {
        val service = services[position]
        holder.titleText.text = service.name

        // A row may be recycled from one whose label was VISIBLE, so both branches set visibility.
        // GONE also frees the label's space.
        if (service.tag.isNotEmpty()) {
            holder.statusText.visibility = View.VISIBLE
            holder.statusText.text = service.tag
        } else {
            holder.statusText.visibility = View.GONE
        }

        // When the category is unknown nothing is set, so the row keeps whatever icon its layout
        // or an earlier bind left.
        getCategoryDrawable(holder.itemView.context, service.enumCategory)?.let {
            holder.iconView.setImageDrawable(it)
        }

        // The position is read when the click happens, not captured here, so the service reported
        // is the one now at this row's layout position.
        holder.itemView.setOnClickListener { view ->
            onServiceClicked(holder, view)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BbpsServiceViewHolder {
        return BbpsServiceViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_bbps_service, parent, false))
    }

    private fun onServiceClicked(holder: BbpsServiceViewHolder, view: View) {
        // Services with a null or empty url never reach the listener.
        if (!services[holder.layoutPosition].url.isNullOrEmpty()) {
            this.onServiceClickListener?.invoke(services[holder.layoutPosition])
        }
    }

}
