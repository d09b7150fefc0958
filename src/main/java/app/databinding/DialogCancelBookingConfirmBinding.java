/*
 * Declares a booking card's fifteen views and its one bindable input, a FacilityBookingWrapper,
 * for a generated data-binding subclass. The subclass hands every view to the constructor and
 * implements setBooking, and callers read the booking back with getBooking. Both inflate overloads
 * create the layout detached; the simple one supplies the default binding component to the
 * deprecated one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

/**
 * Data-binding base for a facility booking card: fifteen views and the bindable booking, which the
 * generated implementation turns into view state.
 */
public abstract class DialogCancelBookingConfirmBinding extends ViewDataBinding {

    /**
     * All fifteen views are final and set once by the constructor, in parameter order.
     */
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    @NonNull
    public final androidx.cardview.widget.CardView card;
    /**
     * Four positional icons (top, bottom, start and end) come before the status and action icons,
     * all plain ImageView.
     */
    @NonNull
    public final android.widget.ImageView topIcon;
    @NonNull
    public final android.widget.ImageView bottomIcon;
    @NonNull
    public final android.widget.ImageView startIcon;
    @NonNull
    public final android.widget.ImageView endIcon;
    @NonNull
    public final android.widget.ImageView statusIcon;
    @NonNull
    public final android.widget.ImageView actionIcon;
    /**
     * Six text views for date, time, name, price, status and detail follow the title.
     */
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView detailText;
    /**
     * Assigned only through setBooking in the implementation, so that a rebind is scheduled.
     */
    @Bindable
    protected com.app.nobrokerhood.models.FacilityBookingWrapper booking;
    /**
     * _bindingComponent, _root and _localFieldCount go unchanged to ViewDataBinding; the remaining
     * arguments map one to one onto the fields.
     */
    protected DialogCancelBookingConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , androidx.appcompat.widget.AppCompatButton actionButton
        , androidx.cardview.widget.CardView card
        , android.widget.ImageView topIcon
        , android.widget.ImageView bottomIcon
        , android.widget.ImageView startIcon
        , android.widget.ImageView endIcon
        , android.widget.ImageView statusIcon
        , android.widget.ImageView actionIcon
        , android.widget.TextView dateText
        , android.widget.TextView timeText
        , android.widget.TextView nameText
        , android.widget.TextView priceText
        , android.widget.TextView statusText
        , android.widget.TextView detailText
    ) {
        // The superclass receives the root view, which getRoot returns later.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.card = card;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.statusIcon = statusIcon;
        this.actionIcon = actionIcon;
        this.dateText = dateText;
        this.timeText = timeText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.detailText = detailText;
    }
    /**
     * A null booking is allowed.
     */
    public abstract void setBooking(@Nullable com.app.nobrokerhood.models.FacilityBookingWrapper Booking);

    /**
     * Returns the last booking stored by the subclass, or null before any has been stored.
     */
    @Nullable
    public com.app.nobrokerhood.models.FacilityBookingWrapper getBooking() {
        return booking;
    }

    @NonNull
    public static DialogCancelBookingConfirmBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the app-wide default binding component; the overload below takes it directly and is
        // deprecated.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts what inflateInternal returns to this abstract type; the object is the generated
     * subclass for the layout.
     */
    @NonNull
    @Deprecated
    public static DialogCancelBookingConfirmBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent and not attached; the caller adds the root to a container
        // itself.
        return (DialogCancelBookingConfirmBinding)inflateInternal(inflater, R.layout.dialog_cancel_booking_confirm, null, false, bindingComponent);
    }
}
