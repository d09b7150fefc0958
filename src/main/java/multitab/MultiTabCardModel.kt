package multitab

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.app.nobrokerhood.newnobrokerhood.epoxy_views.MultiTabEpoxyCard
import com.app.nobrokerhood.viewmodels.HomeViewModel

/**
 * Epoxy model of the multi-tab card of the home carousel; the card spans the whole row.
 */
class MultiTabCardModel : EpoxyModel<MultiTabEpoxyCard>() {
    private var viewModel: HomeViewModel? = null
    private var wrapper: CarouselItemDomainModelWrapper? = null
    private var visibilityListener: OnModelVisibilityStateChangedListener<MultiTabCardModel, MultiTabEpoxyCard>? = null

    override fun id(vararg ids: Number?): MultiTabCardModel {
        super.id(*ids)
        return this
    }

    fun viewModel(viewModel: HomeViewModel): MultiTabCardModel {
        this.viewModel = viewModel
        return this
    }

    fun wrapper(wrapper: CarouselItemDomainModelWrapper): MultiTabCardModel {
        this.wrapper = wrapper
        return this
    }

    fun onVisibilityStateChanged(
        listener: OnModelVisibilityStateChangedListener<MultiTabCardModel, MultiTabEpoxyCard>
    ): MultiTabCardModel {
        visibilityListener = listener
        return this
    }

    override fun buildView(parent: ViewGroup): View {
        val view = MultiTabEpoxyCard(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun bind(view: MultiTabEpoxyCard) {
        super.bind(view)
        viewModel?.let { view.setViewModel(it) }
        view.setModel(wrapper)
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: MultiTabEpoxyCard) {
        visibilityListener?.onVisibilityStateChanged(this, view, visibilityState)
        super.onVisibilityStateChanged(visibilityState, view)
    }
}
