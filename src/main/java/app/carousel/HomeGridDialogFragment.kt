/*
 * The dialog has two modes, chosen by its arguments. If a PromotionData parcel is present, only
 * the title is filled, and tapping it opens the promotion's redirect link and closes the dialog.
 * Otherwise the title comes from "title", and the grid is rebuilt from the activity-scoped
 * HomeViewModel's child grid items each time they change. Tile taps come back through
 * onGridItemClick, which checks the optional HandleGridClick gate, launches an activity by name or
 * opens a web link, then dismisses. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.DialogHomeGridBinding
import app.listeners.HandleGridClick
import com.app.nobrokerhood.DialogGridItemBindingModel
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.SuperDialogFragment
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.HomeGridItem
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.app.nobrokerhood.viewmodels.HomeViewModel
import listeners.CarouselClickHandler

/**
 * Dialog of grid tiles: the child tiles of a home tile (arguments "title"), or a promotion
 * (arguments "promotionalData") whose title opens its link.
 */
class HomeGridDialogFragment : SuperDialogFragment(), CarouselClickHandler {

    private var binding: DialogHomeGridBinding? = null
    /**
     * Optional gate. When it is set and canOpenTile returns false, tile taps are ignored and the
     * dialog stays open.
     */
    private var handleGridClick: HandleGridClick? = null

    fun setHandleGridClick(handleGridClick: HandleGridClick?) {
        this.handleGridClick = handleGridClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_home_grid, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val promotion = arguments?.getParcelable<PromotionData>("promotionalData")
        if (promotion != null) {
            binding?.titleText?.text = promotion.genericContent?.title?.value ?: ""
            binding?.titleText?.setOnClickListener {
                // A promotion without a redirect link still dismisses on tap; it just opens
                // nothing.
                promotion.rediDetails?.rurl?.let { url -> HomeCarouselHelper().openUrl(url, requireActivity()) }
                dismiss()
            }
            // Returning here skips the grid observer, so the promotion mode never shows tiles.
            return
        }
        binding?.titleText?.text = arguments?.getString("title") ?: ""
        // Scoped to the activity, so this dialog reads the same HomeViewModel instance as other
        // users of that activity.
        val homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and binding is
        // nulled.
        homeViewModel.getChildGridItems().observe(viewLifecycleOwner) { items ->
            binding?.recyclerView?.withModels {
                // The index is the Epoxy id, so ids follow positions. A null list yields an empty
                // grid.
                items?.forEachIndexed { index, item ->
                    add(DialogGridItemBindingModel().id("dialogGrid", index.toLong()).setModel(item).setOnItemClick(this@HomeGridDialogFragment))
                }
            }
        }
    }

    override fun onCarouselItemClick(view: View, carouselItem: CarouselItemDomainModel, screenName: String?) {
    }

    override fun onGridItemClick(view: View, gridItem: HomeGridItem) {
        // Compared with false so that a missing gate (null) lets the tap through.
        if (handleGridClick?.canOpenTile() == false) return
        val helper = HomeCarouselHelper()
        // An activity name wins over a web URL. If the tile has neither, the tap only dismisses
        // the dialog.
        if (!gridItem.activityToLaunch.isNullOrEmpty()) {
            helper.startActivityByName(gridItem.activityToLaunch, view.context)
        } else if (!gridItem.webUrl.isNullOrEmpty()) {
            // The non-empty check on webUrl just above is what the !! relies on.
            helper.openUrl(gridItem.webUrl!!, requireActivity())
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
