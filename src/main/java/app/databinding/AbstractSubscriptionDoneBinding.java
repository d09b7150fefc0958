/*
 * Abstract data-binding base for the subscription booking done screen, holding the ten views
 * located in that layout (one of them a nested footer binding) and a view model slot. The static
 * inflate methods build a concrete binding from the layout resource. The view model reaches the
 * views only through the subclass's setViewModel. Callers inflate first, then set the view model,
 * then read views or the model back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel;

public abstract class AbstractSubscriptionDoneBinding extends ViewDataBinding {

    public final AppCompatImageView headerImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout contentLayout;
    public final CardView cardView;
    public final Guideline guideline;
    public final ImageView imageView;
    /**
     * The footer is held as its own binding, so its views are reached through that binding's
     * fields rather than directly.
     */
    public final AmenitySubscriptionItemBinding footer;
    public final TextView messageText;
    public final TextView actionText;
    protected SubscriptionBookingDoneViewModel viewModel;

    protected AbstractSubscriptionDoneBinding(Object bindingComponent, View view, int localFieldCount,
            AppCompatImageView headerImage, AppCompatTextView titleText, AppCompatTextView subtitleText,
            ConstraintLayout contentLayout, CardView cardView, Guideline guideline,
            ImageView imageView, AmenitySubscriptionItemBinding footer,
            TextView messageText, TextView actionText) {
        super(bindingComponent, view, localFieldCount);
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.guideline = guideline;
        this.imageView = imageView;
        this.footer = footer;
        this.messageText = messageText;
        this.actionText = actionText;
    }

    @Deprecated
    public static AbstractSubscriptionDoneBinding inflateWithComponent(
            LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
        // container itself; the generic result is typed by inference to this class.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.fragment_subscription_booking_done, null, false, bindingComponent);
    }

    public static AbstractSubscriptionDoneBinding inflate(LayoutInflater inflater) {
        // Uses the default DataBindingComponent registered with DataBindingUtil.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(SubscriptionBookingDoneViewModel viewModel);

    /**
     * Returns the protected field, which this class never assigns itself, so it stays null until a
     * subclass stores a value.
     */
    public SubscriptionBookingDoneViewModel getViewModel() {
        return viewModel;
    }
}
