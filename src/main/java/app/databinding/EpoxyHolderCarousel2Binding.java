/*
 * Abstract base that carries the views of a carousel card layout and the three variables a binding
 * of that layout works with. It holds no binding logic: the constructor only stores the views it
 * is given. Concrete subclasses must supply setVariable, executeBindings and the rest of
 * ViewDataBinding's abstract methods, reading domainModel, clickListener and itemDetail as they
 * bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

import listeners.CarouselClickHandler;

/**
 * Base DataBinding class for carousel cards.
 */
public abstract class EpoxyHolderCarousel2Binding extends ViewDataBinding {
    // Views
    public final ImageView leftIcon;
    /**
     * Public view fields are set once in the constructor and never reassigned; subclasses fill
     * them from their mapped bindings array.
     */
    public final View footerTint;
    public final ImageView contentIcon;
    public final TextView contentButton;
    public final TextView descriptionText;
    public final TextView footerText;
    public final TextView dueDateText;
    public final AppCompatTextView leftHeaderText;
    public final AppCompatTextView rightHeaderText;
    public final TextView titleText;
    public final TextView offerText;
    public final AppCompatTextView footerButton;
    /**
     * Views typed as plain View, like this one and footerTint, accept any view type from the
     * subclass's bindings array.
     */
    public final View overlayView;

    // Properties
    protected CarouselItemDomainModel domainModel;
    /**
     * Data binding variables; concrete subclasses assign them in their setters and read them when
     * executing bindings.
     */
    protected CarouselClickHandler clickListener;
    /**
     * This field is null until a subclass assigns it, like the other two variables.
     */
    protected CarouselItemDetail itemDetail;

    /**
     * localFieldCount is handed to ViewDataBinding and counts observable fields the subclass
     * tracks; CarouselCardBinding passes zero.
     */
    protected EpoxyHolderCarousel2Binding(Object bindingComponent, View root, int localFieldCount,
                                  ImageView leftIcon, View footerTint, ImageView contentIcon,
                                  TextView contentButton, TextView descriptionText, TextView footerText,
                                  TextView dueDateText, AppCompatTextView leftHeaderText, AppCompatTextView rightHeaderText,
                                  TextView titleText, TextView offerText, AppCompatTextView footerButton,
                                  View overlayView) {
        super(bindingComponent, root, localFieldCount);

        // Each argument is stored as given, with no null check, in parameter order. A subclass
        // that passes views in the wrong order gets the wrong field, not an error, unless the
        // types differ at its cast.
        this.leftIcon = leftIcon;
        this.footerTint = footerTint;
        this.contentIcon = contentIcon;
        this.contentButton = contentButton;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
        this.dueDateText = dueDateText;
        this.leftHeaderText = leftHeaderText;
        this.rightHeaderText = rightHeaderText;
        this.titleText = titleText;
        this.offerText = offerText;
        this.footerButton = footerButton;
        this.overlayView = overlayView;
    }
}
