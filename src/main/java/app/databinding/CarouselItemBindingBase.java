/*
 * Declares the views and bindable inputs of a carousel card for a generated data-binding subclass.
 * The subclass passes the eight views in, and since the model, click handler and detail fields are
 * protected, only a subclass can assign them. This base just exposes them through getters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

import listeners.CarouselClickHandler;

/**
 * Data-binding base of epoxy_holder_carousel3, a carousel card: its headers, title, description,
 * brand image, button, divider and footer, and the card model they show.
 */
public abstract class CarouselItemBindingBase extends ViewDataBinding {
    /**
     * Typed as a plain View, so callers get no image-specific methods from it.
     */
    @NonNull
    public final View iconView;
    @NonNull
    public final TextView footerLabel;
    @NonNull
    public final TextView buttonView;
    @NonNull
    public final ImageView brandImage;
    @NonNull
    public final TextView descriptionLabel;
    @NonNull
    public final TextView titleLabel;
    /**
     * The two header texts are AppCompatTextView, while the other labels are plain TextView.
     */
    @NonNull
    public final AppCompatTextView leftHeaderText;
    @NonNull
    public final AppCompatTextView headerView;

    /**
     * All three bindable properties start null, and the getters below return them unchanged.
     */
    @Bindable
    protected CarouselItemDomainModel mModel;
    @Bindable
    protected CarouselClickHandler mListener;
    @Bindable
    protected CarouselItemDetail mDetail;

    /**
     * The eight views arrive in the order they are declared and are stored as given.
     */
    protected CarouselItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View iconView,
            TextView footerLabel, TextView buttonView, ImageView brandImage, TextView descriptionLabel,
            TextView titleLabel, AppCompatTextView leftHeaderText, AppCompatTextView headerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.footerLabel = footerLabel;
        this.buttonView = buttonView;
        this.brandImage = brandImage;
        this.descriptionLabel = descriptionLabel;
        this.titleLabel = titleLabel;
        this.leftHeaderText = leftHeaderText;
        this.headerView = headerView;
    }

    @Nullable
    public CarouselItemDomainModel getModel() {
        return mModel;
    }

    @Nullable
    public CarouselClickHandler getListener() {
        return mListener;
    }

    @Nullable
    public CarouselItemDetail getDetail() {
        return mDetail;
    }
}
