/*
 * Abstract base binding that holds an image view, three text views and three bound variables for a
 * carousel card. A subclass maps the views, passes them up through this constructor and fills the
 * variables through its own setters.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

import listeners.CarouselClickHandler;

/**
 * Carousel card binding: an image and three text views.
 */
public abstract class EpoxyHolderCarouselImageBinding extends ViewDataBinding {

    /**
     * Set by subclasses through their variable setters; this base class only holds the values.
     */
    protected CarouselItemDetail carouselItem;
    /**
     * The domain model and the click handler sit beside carouselItem; nothing in this class reads
     * any of them.
     */
    protected CarouselItemDomainModel carouselDomainItem;
    protected CarouselClickHandler presenter;

    /**
     * The views are public and final, so callers reach them directly and they never change after
     * construction.
     */
    public final AppCompatImageView imageView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView headingText;
    public final AppCompatTextView detailText;

    protected EpoxyHolderCarouselImageBinding(Object bindingComponent, View root, int localFieldCount,
                                   AppCompatImageView imageView, AppCompatTextView titleText,
                                   AppCompatTextView headingText, AppCompatTextView detailText) {
        // The four views are assigned after the base constructor, so the base class must not touch
        // them while constructing.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.headingText = headingText;
        this.detailText = detailText;
    }
}
