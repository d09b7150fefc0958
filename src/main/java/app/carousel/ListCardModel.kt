/*
 * The model stores the values given through its chained setters and copies them onto a code-built
 * CarouselCardView in bind. Callers set id, viewModel, wrapper, position and listener before
 * handing the model to an Epoxy controller. The callbacks given to onBind and
 * onVisibilityStateChanged are relayed with this model and the view. Every setter returns the same
 * instance, so the calls chain.
 */
package app.carousel

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.app.nobrokerhood.viewmodels.HomeViewModel

/**
 * Epoxy model of the list card (CarouselCardView) of the home carousel: the card is built in code
 * and given the carousel entry, its position, the home view model and the click listener.
 */
class ListCardModel : EpoxyModel<CarouselCardView>() {
    private var viewModel: HomeViewModel? = null
    private var wrapper: CarouselItemDomainModelWrapper? = null
    /**
     * Stays 0 when position is never called, and that value is what bind and the bound callback
     * receive.
     */
    private var position: Int = 0
    private var listener: CarouselCardView.CarouselListener? = null
    private var boundListener: OnModelBoundListener<ListCardModel, CarouselCardView>? = null
    private var visibilityListener: OnModelVisibilityStateChangedListener<ListCardModel, CarouselCardView>? = null

    override fun id(vararg ids: Number?): ListCardModel {
        super.id(*ids)
        return this
    }

    fun viewModel(viewModel: HomeViewModel): ListCardModel {
        this.viewModel = viewModel
        return this
    }

    fun wrapper(wrapper: CarouselItemDomainModelWrapper): ListCardModel {
        this.wrapper = wrapper
        return this
    }

    fun position(position: Int): ListCardModel {
        this.position = position
        return this
    }

    fun listener(listener: CarouselCardView.CarouselListener): ListCardModel {
        this.listener = listener
        return this
    }

    fun onBind(listener: OnModelBoundListener<ListCardModel, CarouselCardView>): ListCardModel {
        boundListener = listener
        return this
    }

    fun onVisibilityStateChanged(
        listener: OnModelVisibilityStateChangedListener<ListCardModel, CarouselCardView>
    ): ListCardModel {
        visibilityListener = listener
        return this
    }

    /**
     * No inflation: the card is constructed directly and wraps its content in both directions.
     */
    override fun buildView(parent: ViewGroup): View {
        val view = CarouselCardView(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    /**
     * Epoxy calls this only for layout-based models. Because buildView supplies the view here,
     * reaching it is an error.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /** 0: Epoxy gives each model class without a layout a view type of its own. */
    override fun getViewType(): Int = 0

    /**
     * Null fields are skipped rather than cleared, so a recycled view is only updated with the
     * values this model has.
     */
    override fun bind(view: CarouselCardView) {
        super.bind(view)
        view.setPosition(position)
        listener?.let { view.setListener(it) }
        wrapper?.let { view.setItem(it) }
        viewModel?.let { view.setViewModel(it) }
        // Runs after the view is filled, so the callback sees the fully bound card together with
        // its position.
        boundListener?.onModelBound(this, view, position)
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: CarouselCardView) {
        // The registered listener is told before Epoxy's own handling runs.
        visibilityListener?.onVisibilityStateChanged(this, view, visibilityState)
        super.onVisibilityStateChanged(visibilityState, view)
    }
}
