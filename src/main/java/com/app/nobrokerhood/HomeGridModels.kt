/*
 * Epoxy data-binding models for the home screen's grid tiles, section headings and carousel cards.
 * Each concrete class only fixes a layout; its abstract parent holds the fields set through
 * chained setters and lists them in variables(). The shared base writes that map into the binding
 * and also uses it for equality and hashing. Bound and visibility listeners are kept per model and
 * are called after binding and on each visibility change.
 */
package com.app.nobrokerhood

import androidx.databinding.ViewDataBinding
import app.carousel.HomeGridMenuFragmentV2
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.HomeGridItem
import com.app.nobrokerhood.models.HomeScreenGridItemV2
import com.app.nobrokerhood.models.OptionalButton
import listeners.CarouselClickHandler

/**
 * Base of the home grid's data-binding models. Each model binds its values, keyed by variable id,
 * into the binding of its layout; two models are equal when their ids, layouts and values are, so
 * a changed value rebinds the view. Setters return the model's own type, so chains keep it.
 */
abstract class HomeBindingModel<M : HomeBindingModel<M>>(private val layoutRes: Int) :
    DataBindingEpoxyModel(), GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
    /**
     * Set through onBind and called from handlePostBind with this model, the holder and the
     * position.
     */
    private var boundListener: OnModelBoundListener<M, DataBindingHolder>? = null
    /**
     * Set through the onVisibilityStateChanged setter and called from the override of the same
     * name.
     */
    private var visibilityListener: OnModelVisibilityStateChangedListener<M, DataBindingHolder>? = null

    /** The data-binding variable ids of the layout with their values. */
    protected abstract fun variables(): Map<Int, Any?>

    /**
     * Unchecked cast. It is sound only while each subclass passes itself as M, as every class here
     * does.
     */
    protected fun self(): M = this as M

    /**
     * The layout comes from the constructor, so each concrete subclass stands for exactly one
     * layout.
     */
    override fun getDefaultLayout(): Int = layoutRes

    /**
     * Every entry of variables() is written on each bind, null values included, so a null replaces
     * whatever a recycled view held before.
     */
    override fun setDataBindingVariables(binding: ViewDataBinding) {
        variables().forEach { (id, value) -> binding.setVariable(id, value) }
    }

    /**
     * Overridden only to narrow the return type to M, so that a chain can start with id().
     */
    override fun id(vararg ids: Number?): M {
        super.id(*ids)
        return self()
    }

    /**
     * Same narrowing, so that span size can be set mid-chain without losing the subclass type.
     */
    override fun spanSizeOverride(spanSizeCallback: EpoxyModel.SpanSizeOverrideCallback?): M {
        super.spanSizeOverride(spanSizeCallback)
        return self()
    }

    fun onBind(listener: OnModelBoundListener<M, DataBindingHolder>): M {
        boundListener = listener
        return self()
    }

    fun onVisibilityStateChanged(listener: OnModelVisibilityStateChangedListener<M, DataBindingHolder>): M {
        visibilityListener = listener
        return self()
    }

    override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: DataBindingHolder, position: Int) {
    }

    /**
     * Runs after the bind, so the listener sees the holder with every variable already set.
     */
    override fun handlePostBind(objectToBind: DataBindingHolder, position: Int) {
        boundListener?.onModelBound(self(), objectToBind, position)
    }

    /**
     * The listener is called before the base class handles the state change.
     */
    override fun onVisibilityStateChanged(visibilityState: Int, holder: DataBindingHolder) {
        visibilityListener?.onVisibilityStateChanged(self(), holder, visibilityState)
        super.onVisibilityStateChanged(visibilityState, holder)
    }

    /**
     * The bound and visibility listeners are not compared, so replacing only one of them does not
     * count as a change.
     */
    override fun equals(other: Any?): Boolean =
        other is HomeBindingModel<*> && super.equals(other) && variables() == other.variables()

    /**
     * Mixes the base hash with the variables map, so models that are equal hash alike, in line
     * with equals.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + variables().hashCode()
}

/** A grid tile: the item and the listener its click goes to. */
abstract class GridTileModel<M : GridTileModel<M>>(layoutRes: Int) : HomeBindingModel<M>(layoutRes) {
    private var item: HomeGridItem? = null
    private var listener: CarouselClickHandler? = null

    /**
     * The keys are written as plain numbers; each must equal the id of the matching variable in
     * every layout this class is used with.
     */
    override fun variables(): Map<Int, Any?> = mapOf(31 to item, 37 to listener)

    /**
     * Takes a non-null item, but the field stays null until this is called, and the null is then
     * bound.
     */
    fun item(item: HomeGridItem): M {
        this.item = item
        return self()
    }

    fun listener(listener: CarouselClickHandler): M {
        this.listener = listener
        return self()
    }
}

/**
 * The four tile classes differ only in layout; all of them share GridTileModel's fields and
 * variable ids.
 */
class SmallGridItemModel : GridTileModel<SmallGridItemModel>(R.layout.epoxy_holder_griditem)

class LargeGridItemModel : GridTileModel<LargeGridItemModel>(R.layout.epoxy_holder_griditem_new)

class SmallDoubleWidthGridItemModel :
    GridTileModel<SmallDoubleWidthGridItemModel>(R.layout.epoxy_holder_double_width_grid_item)

class LargeDoubleWidthGridItemModel :
    GridTileModel<LargeDoubleWidthGridItemModel>(R.layout.epoxy_holder_double_width_grid_item_new)

/** A grid section's heading and its optional button. */
abstract class GridHeadingModel<M : GridHeadingModel<M>>(layoutRes: Int) : HomeBindingModel<M>(layoutRes) {
    private var model: HomeScreenGridItemV2? = null
    private var btnModel: OptionalButton? = null
    private var listener: HomeGridMenuFragmentV2.GridEventListener? = null

    override fun variables(): Map<Int, Any?> = mapOf(31 to model, 13 to btnModel)

    fun model(model: HomeScreenGridItemV2): M {
        this.model = model
        return self()
    }

    /**
     * btnModel may be null. The null is still bound, so a heading without a button clears the one
     * a recycled view showed.
     */
    fun btnModel(btnModel: OptionalButton?): M {
        this.btnModel = btnModel
        return self()
    }

    fun listener(listener: HomeGridMenuFragmentV2.GridEventListener): M {
        this.listener = listener
        return self()
    }
}

class GridHeadingLargeModel : GridHeadingModel<GridHeadingLargeModel>(R.layout.epoxy_holder_title)

class GridHeadingSmallModel : GridHeadingModel<GridHeadingSmallModel>(R.layout.epoxy_holder_title_small)

/** A carousel card: the card's item and the listener its clicks go to. */
abstract class CarouselCardModel<M : CarouselCardModel<M>>(layoutRes: Int) : HomeBindingModel<M>(layoutRes) {
    /**
     * protected so that subclasses such as PinlessCardModel can read it.
     */
    protected var item: CarouselItemDomainModel? = null
    private var listener: CarouselClickHandler? = null

    override fun variables(): Map<Int, Any?> = mapOf(31 to item, 37 to listener)

    /**
     * Accepts null, and the null is bound like any other value.
     */
    fun item(item: CarouselItemDomainModel?): M {
        this.item = item
        return self()
    }

    fun listener(listener: CarouselClickHandler): M {
        this.listener = listener
        return self()
    }
}

/**
 * Adds a direct reader of the card's item on top of the shared card fields.
 */
class PinlessCardModel : CarouselCardModel<PinlessCardModel>(R.layout.epoxy_holder_pinless_carousel) {
    /**
     * item(...) must have set a non-null item first, or !! throws NullPointerException.
     */
    fun itemData(): CarouselItemDomainModel = item!!
}

class BookingCardModel : CarouselCardModel<BookingCardModel>(R.layout.epoxy_holder_carousel) {
    private var items: List<CarouselItemDomainModel?>? = null

    /**
     * Adds the items list under id 60 to the card's two entries, so a changed list also changes
     * equality and rebinds the view.
     */
    override fun variables(): Map<Int, Any?> = super.variables() + (60 to items)

    /**
     * Returns BookingCardModel directly; the class is final, so that is the same type as M.
     */
    fun items(items: List<CarouselItemDomainModel?>): BookingCardModel {
        this.items = items
        return this
    }
}

/**
 * The remaining card classes differ only in layout and share CarouselCardModel's two variables.
 */
class PaymentCardModel : CarouselCardModel<PaymentCardModel>(R.layout.epoxy_holder_carousel2)

class InvitationCardModel : CarouselCardModel<InvitationCardModel>(R.layout.epoxy_holder_carousel3)

class BannerCardModel : CarouselCardModel<BannerCardModel>(R.layout.epoxy_holder_carousel_blank_image)

class ImageCardModel : CarouselCardModel<ImageCardModel>(R.layout.epoxy_holder_carousel_image)

class GenericCarouselCardModel : CarouselCardModel<GenericCarouselCardModel>(R.layout.epoxy_carousel_item)
