/*
 * Epoxy model that builds its CarouselView in code instead of inflating a layout. It stores fields
 * through chained setters and pushes them into the view in bind. The setters and id overrides
 * return this concrete type so a chain can continue after any of them. bind sets index, category,
 * default flag and type/url pairs, then the listener and profile, and calls bindProfile last so
 * the view renders with every value already set.
 */
package app.carousel

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.app.nobrokerhood.models.CarouselProfile

/**
 * Epoxy model of one profile tile of the carousel card: it builds a CarouselView and hands it the
 * profile, its place in the row and the selected category.
 */
class CarouselProfileEpoxyModel : EpoxyModel<CarouselView>() {
    private var position: Int = 0
    private var profile: CarouselProfile? = null
    private var typeAndExtraUrls: List<Pair<String, String>> = emptyList()
    private var selectedCategory: String = ""
    private var isDefault: Boolean = false
    private var listener: CarouselCardView.CarouselListener? = null

    /**
     * Overridden only to return the concrete type, so an id call can begin a setter chain.
     */
    override fun id(id: Long): CarouselProfileEpoxyModel {
        super.id(id)
        return this
    }

    override fun id(vararg ids: Number?): CarouselProfileEpoxyModel {
        super.id(*ids)
        return this
    }

    fun position(position: Int): CarouselProfileEpoxyModel {
        this.position = position
        return this
    }

    fun profile(profile: CarouselProfile): CarouselProfileEpoxyModel {
        this.profile = profile
        return this
    }

    fun typeAndExtraUrls(typeAndExtraUrls: List<Pair<String, String>>): CarouselProfileEpoxyModel {
        this.typeAndExtraUrls = typeAndExtraUrls
        return this
    }

    fun selectedCategory(selectedCategory: String): CarouselProfileEpoxyModel {
        this.selectedCategory = selectedCategory
        return this
    }

    fun isDefault(isDefault: Boolean): CarouselProfileEpoxyModel {
        this.isDefault = isDefault
        return this
    }

    fun listener(listener: CarouselCardView.CarouselListener): CarouselProfileEpoxyModel {
        this.listener = listener
        return this
    }

    override fun buildView(parent: ViewGroup): View {
        val view = CarouselView(parent.context)
        // Full width and wrapped height are set here because no layout resource supplies params.
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    /**
     * Throws because the view comes from buildView and there is no layout resource to return.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /** 0: Epoxy gives each model class without a layout a view type of its own. */
    override fun getViewType(): Int = 0

    override fun bind(view: CarouselView) {
        super.bind(view)
        view.setCurrentIndex(position)
        view.setFeature(selectedCategory)
        view.setStaticDescription(isDefault)
        // A mutable copy is handed over, so changes the view makes do not reach this model's list.
        view.setTypeAndUrls(typeAndExtraUrls.toMutableList())
        // A null listener or profile is skipped rather than passed, so the view keeps whatever it
        // already held.
        listener?.let { view.setListener(it) }
        profile?.let { view.setModel(it) }
        // Runs last so it sees every value set above.
        view.bindProfile()
    }
}
