/*
 * Abstract data-binding base for the home grid tile. It stores the mapped views (three constraint
 * barriers, background card, icon image, icon card, Lottie animation and title) and two bindable
 * variables. A concrete subclass maps the views, writes the variables through its setters and
 * turns them into view updates in executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.models.HomeGridItem;

import listeners.CarouselClickHandler;

public abstract class HomeGridBaseBinding extends ViewDataBinding {

    @NonNull
    public final Barrier barrierStart;

    @NonNull
    public final Barrier barrierEnd;

    @NonNull
    public final Barrier barrierBottom;

    @NonNull
    public final CardView cardBackground;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CardView iconCard;

    @NonNull
    public final LottieAnimationView lottieIcon;

    /**
     * Click handler that the subclass calls with the clicked view and the current grid item. It
     * may be null, in which case clicks do nothing.
     */
    @Bindable
    protected CarouselClickHandler viewModel;

    @NonNull
    public final TextView titleView;

    /**
     * Item whose fields drive the icon, animation, colours and title; when it is null, every
     * derived value stays at its default.
     */
    @Bindable
    protected HomeGridItem homeGridItem;

    protected HomeGridBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull Barrier barrierStart, @NonNull Barrier barrierEnd, @NonNull Barrier barrierBottom, @NonNull CardView cardBackground, @NonNull ImageView iconView, @NonNull CardView iconCard, @NonNull LottieAnimationView lottieIcon, @NonNull TextView titleView) {
        super((Object) bindingComponent, root, localFieldCount);
        this.barrierStart = barrierStart;
        this.barrierEnd = barrierEnd;
        this.barrierBottom = barrierBottom;
        this.cardBackground = cardBackground;
        this.iconView = iconView;
        this.iconCard = iconCard;
        this.lottieIcon = lottieIcon;
        this.titleView = titleView;
    }

}
