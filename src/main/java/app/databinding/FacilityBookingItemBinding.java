/*
 * Declares the binding base for a class-booking row. The constructor keeps the four views it is
 * handed and finds the action-button row by id, then exposes that row under two field names. The
 * booking, flag and cancellable values are @Bindable variables whose setters are abstract, so a
 * subclass stores them. setWrapper only forwards to setBookingWrapper. The listener and
 * class-details setters write their fields directly and request no rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * Data-binding base of item_class_subscription: a class booking's photo, name, date and slot, and
 * its bill and cancel buttons.
 */
public abstract class FacilityBookingItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView slotText;
    @NonNull
    public final ClassBookingActionsBinding amenityBooking;
    /**
     * The same button row under the name the booking-done screen uses.
     */
    @NonNull
    public final ClassBookingActionsBinding actions;

    @Bindable
    protected FacilityBookingWrapper bookingWrapper;
    @Bindable
    protected boolean flag;
    @Bindable
    protected boolean isCancellable;

    protected FacilityBookingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image, TextView titleText, TextView dateText, TextView slotText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.dateText = dateText;
        this.slotText = slotText;
        // The button row has no binding expression; it is found by id.
        this.amenityBooking = ClassBookingActionsBinding.bind(_root.findViewById(R.id.amenity_booking));
        // Both names refer to one ClassBookingActionsBinding object, so a view change made through
        // either name is seen through the other.
        this.actions = this.amenityBooking;
    }

    public abstract void setBookingWrapper(@Nullable FacilityBookingWrapper bookingWrapper);

    public abstract void setFlag(boolean flag);

    public abstract void setIsCancellable(boolean isCancellable);

    /**
     * The same variable as setBookingWrapper, under the name the list rows use.
     */
    public void setWrapper(@Nullable FacilityBookingWrapper wrapper) {
        // Delegates to the abstract setter, so both names store the single bookingWrapper value by
        // the same route.
        setBookingWrapper(wrapper);
    }

    @Nullable
    public FacilityBookingWrapper getBookingWrapper() {
        return bookingWrapper;
    }

    /** The row's click handler (a layout variable). */
    public void setListener(@Nullable app.amenities.adapters.FacilityBookingAdapter.FacilityBookingActionListener listener) {
        // This is a plain field write. Unlike the @Bindable variables above, it does not call into
        // the subclass.
        this.listener = listener;
    }

    /** The class the row shows, when the booking is a class subscription (a layout variable). */
    public void setClassDetails(@Nullable com.app.nobrokerhood.models.ClassDetails classDetails) {
        // Like setListener, this stores the value as given, null included, and triggers nothing.
        this.classDetails = classDetails;
    }

    @Nullable
    protected app.amenities.adapters.FacilityBookingAdapter.FacilityBookingActionListener listener;

    @Nullable
    protected com.app.nobrokerhood.models.ClassDetails classDetails;
}
