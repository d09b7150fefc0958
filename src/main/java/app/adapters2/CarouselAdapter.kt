/*
 * Binds a list of carousel domain models into RecyclerView rows and serves as the click handler
 * wired into every bound row's data binding. A click is first gated on a stored verification flag.
 * HomeCarouselHelper then resolves it into a target, an event and a value. Those decide which
 * feature is launched and which analytics event is sent. setData swaps the whole list and rebinds
 * every row.
 */
package app.adapters2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.carousel.HomeCarouselHelper
import listeners.CarouselClickHandler
import app.databinding.CarouselItemBinding
import prefs.PreferenceStore
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.HomeGridItem

class CarouselAdapter(private var list: List<CarouselItemDomainModel>) :
    RecyclerView.Adapter<CarouselViewHolder>(),
    CarouselClickHandler {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        try {
            // A position outside the list throws here; the catch logs it and leaves the holder
            // showing whatever it was bound to before.
            val carouselItem = list[position]
            holder.binding.carouselItem = carouselItem
            // The adapter itself is passed as the handler, so click expressions in the item layout
            // call back into onCarouselItemClick.
            holder.binding.clickHandler = this@CarouselAdapter
        } catch (e: Exception) {
            AppLogger.e(e)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated without a parent, so the layout_ attributes on the item's root are not resolved
        // against the RecyclerView.
        val binding =
            CarouselItemBinding.inflate(
                layoutInflater
            )
        return CarouselViewHolder(binding)
    }

    // Update the data and notify changes
    fun setData(data: List<CarouselItemDomainModel>) {
        list = data
        // No diff is computed between old and new lists, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCarouselItemClick(
        view: View,
        carouselItem: CarouselItemDomainModel,
        screenName: String?
    ) {
        // A missing flag reads as false, so unverified users get an error dialog and nothing is
        // launched or logged.
        if (!PreferenceStore.getInstance().getBoolean(view.context, "userVerifiedPref", false)) {
            DoorUtilities.getInstance().showErrorDialog(view.context)
            return
        }
        val triple = HomeCarouselHelper().getAndroidClickTarget(screenName, carouselItem)
        val clickTarget = triple.first
        val clickEvent = triple.second
        // If third is null, the click value is empty.
        val clickValue = triple.third?.toString().orEmpty()

        // A non-blank otherAction wins over everything below: it returns before any launch or
        // analytics, even when the action is not "Call" and so does nothing.
        carouselItem.additionalData?.otherAction?.let {
            if (it.isNotBlank()) {
                when (it) {
                    "Call" -> DoorUtilities.dialContact(carouselItem.additionalData.phone, view.context)
                }
                return
            }
        }



        // With both target and value the value is passed on; with only a target an empty value is
        // passed; with an empty target nothing is launched.
        if (!TextUtils.isEmpty(clickTarget) && !TextUtils.isEmpty(clickValue)) {
            view.context?.let { viewContext ->
                HomeCarouselHelper().launchFeature(viewContext, clickTarget, clickValue)
            }
        } else if (!TextUtils.isEmpty(clickTarget)) {
            view.context?.let { viewContext ->
                HomeCarouselHelper().launchFeature(viewContext, clickTarget, "")
            }
        } else if (!TextUtils.isEmpty(clickTarget)) {
            view.context?.let { viewContext ->
                HomeCarouselHelper().startActivityByName(clickTarget, viewContext)
            }
        }
        // Analytics run after the launch step and only for a non-empty event, whether or not a
        // target was found.
        if (clickEvent != null && clickEvent.isNotEmpty()) {
            DoorUtilities.getInstance().logEventName(clickEvent)
            DoorUtilities.getInstance().sendEvent(
                "GENERIC_CAROUSEL",
                "",
                screenName,
                clickEvent,
                "",
                HashMap()
            )
        }

    }

    override fun onItemLongClick(view: View, gridItem: HomeGridItem) {
        TODO("Not yet implemented")
    }
}
