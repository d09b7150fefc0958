/*
 * Fills a class-booking card from a FacilityBookingWrapper: photo and name from its facility, date
 * and slot through FacilityBookingBindings, and the visibility of the cancel button. Every setter
 * marks the same dirty bit and requests a rebind, so each pass recomputes all four views and the
 * button. The cancel rule depends on whether setIsCancellable was ever called. Once it has been
 * called, the stored isCancellable decides; before that, the booking's status decides.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import app.adapters.FacilityBookingBindings;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * Binding of item_class_subscription: the class booking's photo, name, date and slot; the cancel
 * button shows only for a booking that can be cancelled.
 */
public class ItemQuavoNorBinding extends FacilityBookingItemBinding {
    @NonNull
    private final CardView mboundView0;
    private long mDirtyFlags = -1L;
    /**
     * False until setIsCancellable runs. Nothing here resets it, so after one call this binding
     * always follows isCancellable.
     */
    private boolean mCancellableSet;

    public ItemQuavoNorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the CardView root and the four views passed to the superclass; there are no
        // includes and no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ItemQuavoNorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.slotText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 20, the wrapper, is accepted; the flag and cancellable values need their direct
     * setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (20 == variableId) {
            setBookingWrapper((FacilityBookingWrapper) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBookingWrapper(@Nullable FacilityBookingWrapper bookingWrapper) {
        this.bookingWrapper = bookingWrapper;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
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
        if (dirtyFlags == 0) {
            return;
        }
        // A null wrapper or facility passes null inputs to the image and title. With no override
        // set, it also hides the cancel button, because live is false.
        final FacilityBookingWrapper wrapper = bookingWrapper;
        Facility facility = wrapper != null ? wrapper.getFacility() : null;
        FacilityBookingBindings.loadImage(this.image, facility != null ? facility.getPhoto() : null, null);
        this.titleText.setText(facility != null ? facility.getName() : null);
        FacilityBookingBindings.setBookingDate(this.dateText, wrapper);
        FacilityBookingBindings.setBookingSlot(this.slotText, wrapper);
        // Without a cancellable flag, a booking shows its cancel until it is cancelled (the booking-done screen sets no cancellable flag).
        boolean live = wrapper != null && wrapper.getBooking() != null && !"CANCELLED".equals(wrapper.getBooking().getBookingStatus());
        // Example: if setIsCancellable was never called, a booking with any status other than
        // CANCELLED, including a null status, shows the button, and CANCELLED hides it. After
        // setIsCancellable(false), the button is GONE whatever the status.
        this.amenityBooking.cancelButton.setVisibility((mCancellableSet ? isCancellable : live) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFlag(boolean flag) {
        this.flag = flag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Marks the override as set before requesting the rebind, so the next pass uses this value.
     */
    @Override
    public void setIsCancellable(boolean isCancellable) {
        this.isCancellable = isCancellable;
        this.mCancellableSet = true;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
}
