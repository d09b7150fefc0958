/*
 * Declares a binding for a home grid item layout. Eight views are stored as final fields in the
 * constructor. Two bindable variables, a grid item model and a carousel click handler, are held
 * for a subclass to set and apply.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class HomeGridItemBinding4 extends ViewDataBinding {

    /**
     * The four Barrier fields are ConstraintLayout helpers that place themselves at an edge of the
     * views they reference; they are exposed here like any other view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier topBarrier;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier bottomBarrier;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier startBarrier;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier endBarrier;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animation;
    @NonNull
    public final android.widget.TextView primaryText;
    @NonNull
    public final android.widget.TextView secondaryText;
    /**
     * Both bindable variables stay null until a subclass assigns them.
     */
    @Bindable
    protected com.app.nobrokerhood.models.HomeGridItem item;
    @Bindable
    protected listeners.CarouselClickHandler listener;
    protected HomeGridItemBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier topBarrier
        , androidx.constraintlayout.widget.Barrier bottomBarrier
        , androidx.constraintlayout.widget.Barrier startBarrier
        , androidx.constraintlayout.widget.Barrier endBarrier
        , android.widget.ImageView icon
        , com.airbnb.lottie.LottieAnimationView animation
        , android.widget.TextView primaryText
        , android.widget.TextView secondaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.startBarrier = startBarrier;
        this.endBarrier = endBarrier;
        this.icon = icon;
        this.animation = animation;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

}
