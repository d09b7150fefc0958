/*
 * Fills one facility-booking card from a FacilityBookingWrapper plus date text, status text, an
 * enabled flag, a count and an action listener, and passes the wrapper and listener on to the
 * included payment-pending layout held in statusView. Each setter stores its value, sets the one
 * shared dirty bit and requests a rebind, so the next executeBindings pass rewrites every view
 * from the current fields. That pass hands date, slot, image, visibility and action wiring to
 * FacilityBookingBindings, then runs the included binding in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner all forward to statusView, so the pair behaves as one
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.adapters.FacilityBookingBindings;
import app.adapters.MyFacilityBookingAdapter;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding of item_my_facility_booking: one facility booking in the user's list, with its facility,
 * date, slot and status, and the payment row of the booking.
 */
public class ItemMyFacilityBookingBinding extends FacilityBookingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 32 slots; the root (index 0) includes layout_payment_pending in slot 17. That
        // slot is the only included binding passed to the superclass, and it is used below as
        // statusView.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0, new String[] {"layout_payment_pending"}, new int[] {17}, new int[] {com.app.nobrokerhood.R.layout.layout_payment_pending});
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts as all ones; the constructor's invalidateAll reduces it to 0x1, the only bit this
     * class sets or reads.
     */
    private long mDirtyFlags = -1L;

    public ItemMyFacilityBookingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ItemMyFacilityBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the slot order that mapBindings filled; a wrong index
        // fails with ClassCastException during construction.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[1]
                , (Barrier) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (CardView) bindings[5]
                , (AppCompatTextView) bindings[6]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (ConstraintLayout) bindings[12]
                , (TextView) bindings[13]
                , (ImageView) bindings[14]
                , (AppCompatImageView) bindings[15]
                , (ImageView) bindings[16]
                , (BaseFacilityBookingBinding) bindings[17]
                , (CircularProgressIndicator) bindings[18]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[28]
                , (TextView) bindings[29]
                , (TextView) bindings[30]
                , (View) bindings[31]);
        // Slot 0 is the root. Its tag and those of the bound views are cleared so that a later
        // bind does not map them again.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionView.setTag(null);
        this.barrier.setTag(null);
        this.dateView.setTag(null);
        this.timeView.setTag(null);
        this.cardView.setTag(null);
        this.detailView.setTag(null);
        this.arrowView.setTag(null);
        this.infoView.setTag(null);
        this.badgeView.setTag(null);
        this.checkView.setTag(null);
        this.dotView.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.thumbView.setTag(null);
        this.closeView.setTag(null);
        this.iconView.setTag(null);
        this.progressView.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.slotView.setTag(null);
        this.statusLabelView.setTag(null);
        this.amountLabelView.setTag(null);
        this.amountView.setTag(null);
        this.venueView.setTag(null);
        this.guestCountView.setTag(null);
        this.bookedOnView.setTag(null);
        this.bookingIdView.setTag(null);
        this.noteView.setTag(null);
        this.footerView.setTag(null);
        this.dividerView.setTag(null);
        // Registers statusView as a child binding of this one.
        setContainedBinding(this.statusView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x1 instead of OR-ing is enough because 0x1 is the only bit this class
            // uses.
            mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so its views are also fully rebound.
        statusView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statusView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 20, 29 and 26 are the ones the matching setters pass to notifyPropertyChanged. Date
     * text, status text and count have no id here and need their direct setters. Unknown ids
     * return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (20 == variableId) {
            setFacilityBooking((FacilityBookingWrapper) variable);
            return true;
        }
        if (29 == variableId) {
            setStatusInfo((MyFacilityBookingAdapter.BookingActionListener) variable);
            return true;
        }
        if (26 == variableId) {
            setEnabled((Boolean) variable);
            return true;
        }
        return false;
    }

    /**
     * Every setter sets the same bit 0x1, so changing any one value rewrites the whole card on the
     * next pass.
     */
    @Override
    public void setFacilityBooking(@Nullable FacilityBookingWrapper facilityBooking) {
        this.mFacilityBooking = facilityBooking;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Unlike the wrapper, listener and enabled setters, this one sends no property-change
     * notification.
     */
    @Override
    public void setDateText(@Nullable String dateText) {
        this.mDateText = dateText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setStatusText(@Nullable String statusText) {
        this.mStatusText = statusText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setStatusInfo(@Nullable MyFacilityBookingAdapter.BookingActionListener statusInfo) {
        this.mStatusInfo = statusInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Returns early when nothing has been set since the last pass.
        if (dirtyFlags == 0) {
            return;
        }
        // The wrapper is read once into a final local, so the click lambdas below capture the
        // value bound in this pass.
        final FacilityBookingWrapper booking = mFacilityBooking;
        Facility facility = booking != null ? booking.getFacility() : null;
        // A null wrapper or a null facility sets the title to null, which clears it.
        this.titleView.setText(facility != null ? facility.getName() : null);
        FacilityBookingBindings.loadImage(this.thumbView, facility != null ? facility.getPhoto() : null, null);
        FacilityBookingBindings.setBookingDate(this.dateView, booking);
        FacilityBookingBindings.setBookingSlot(this.timeView, booking);
        this.subtitleView.setText(mDateText);
        this.statusLabelView.setText(mStatusText);
        this.descriptionView.setText(booking != null && booking.getBooking() != null
                ? booking.getBooking().getBookingMembersLabel() : null);
        // Only an explicit FALSE disables the root: null and TRUE both give enabled true.
        this.mboundView0.setEnabled(!Boolean.FALSE.equals(mEnabled));
        // The card's actions: an invitee accepts or rejects, the booker cancels, a past or ended booking is booked again.
        FacilityBookingBindings.bindMarkAttendanceVisibility(this.actionView, booking);
        // The reject view copies the accept view's visibility, so both appear or vanish together.
        this.noteView.setVisibility(this.actionView.getVisibility());
        // Each action call gets the listener, the wrapper, a label, a status value and mCount;
        // accept and reject differ only in label and status.
        FacilityBookingBindings.bindActionClickListener(this.actionView, mStatusInfo, booking, "Accept", "ACCEPTED", mCount);
        FacilityBookingBindings.bindActionClickListener(this.noteView, mStatusInfo, booking, "Reject", "REJECTED", mCount);
        FacilityBookingBindings.bindBookingStatusVisibility(this.footerView, false, booking);
        FacilityBookingBindings.bindAmenityButtonVisibility(this.bookingIdView, false, booking);
        final MyFacilityBookingAdapter.BookingActionListener listener = mStatusInfo;
        // Without a listener, the footer and booking-id click listeners are not set in this pass.
        if (listener != null) {
            this.footerView.setOnClickListener(v -> listener.onPaymentRequested(booking));
            this.bookingIdView.setOnClickListener(v -> listener.onCancelRequested(booking));
        }
        // The included binding gets the same wrapper and listener, and executeBindingsOn runs its
        // pending bindings now, inside this pass.
        this.statusView.setFacilityBookingWrapper(booking);
        this.statusView.setListener(mStatusInfo);
        executeBindingsOn(statusView);
    }

    /**
     * Count has no variable id and sends no property notification. It reaches the views only
     * through the accept and reject calls on the next pass.
     */
    @Override
    public void setCount(int count) {
        this.mCount = count;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
}
