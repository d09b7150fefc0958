/*
 * Gives booking-specific names to views the parent dialog binding already holds, so card code can
 * address the photo, date, slot, area, facility name, status and members label directly. Each new
 * field is the same view object as one of the parent's generic views, and the booking is exposed
 * through getBooking.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * The booking card of dialog_cancel_booking_confirm as its generated implementation names the
 * views it binds: the same fifteen views as DialogCancelBookingConfirmBinding, of which seven carry the
 * booking's photo, date, slot, place, name, status and members.
 */
public abstract class FacilityBookingCardBinding extends DialogCancelBookingConfirmBinding {
    @NonNull
    public final ImageView facilityImage;
    @NonNull
    public final TextView bookingDateView;
    @NonNull
    public final TextView bookingSlotView;
    @NonNull
    public final TextView areaUnitView;
    @NonNull
    public final TextView facilityNameView;
    @NonNull
    public final TextView bookingStatusView;
    @NonNull
    public final TextView membersLabelView;

    /**
     * Returned by getBooking; nothing in this class assigns it, so it stays null until a subclass
     * does.
     */
    @Nullable
    protected FacilityBookingWrapper mBooking;

    protected FacilityBookingCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, AppCompatButton actionButton, CardView card, ImageView topIcon,
            ImageView bottomIcon, ImageView startIcon, ImageView endIcon, ImageView statusIcon,
            ImageView actionIcon, TextView dateText, TextView timeText, TextView nameText,
            TextView priceText, TextView statusText, TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount, titleText, actionButton, card, topIcon, bottomIcon,
                startIcon, endIcon, statusIcon, actionIcon, dateText, timeText, nameText, priceText, statusText,
                detailText);
        // Each alias refers to the same view as its parent field, so a change through either name
        // affects one view: startIcon is the image, priceText the facility name and detailText the
        // members label.
        this.facilityImage = startIcon;
        this.bookingDateView = dateText;
        this.bookingSlotView = timeText;
        this.areaUnitView = nameText;
        this.facilityNameView = priceText;
        this.bookingStatusView = statusText;
        this.membersLabelView = detailText;
    }

    @Nullable
    @Override
    public FacilityBookingWrapper getBooking() {
        return mBooking;
    }
}
