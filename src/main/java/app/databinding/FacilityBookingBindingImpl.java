/*
 * Binds a screen that wraps an included booking-item layout and forwards four variables into that
 * nested binding: subtitle, title, actions and facility booking. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the
 * flags, pushes only the changed values into mboundView21, and runs the nested binding's pending
 * work in the same pass. invalidateAll sets a separate bit that makes every value be pushed and
 * also enables the nested view. Flag reads and writes are synchronized on this, so a bit set by a
 * setter racing with executeBindings is kept for the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.MyFacilityBookingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

public class FacilityBookingBindingImpl extends FragmentFacilityBookingDoneBinding {

    /**
     * Slot 1, the container ConstraintLayout, includes the item_my_facility_booking layout, whose
     * binding lands in slot 2 of the bindings array; the 11 slots match the count passed to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[] {"item_my_facility_booking"}, new int[] {2}, new int[] {R.layout.item_my_facility_booking});
        // Maps view ids to their slots in the bindings array, which is how the constructor's
        // indexes 3 to 10 line up with the casts below; slots 0 to 2 are not keyed by id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.booking_done_card, 3);
        sViewsWithIds.put(R.id.booking_done_image_view, 4);
        sViewsWithIds.put(R.id.range_text, 5);
        sViewsWithIds.put(R.id.booking_done_icon, 6);
        sViewsWithIds.put(R.id.booking_done_subtitle_text, 7);
        sViewsWithIds.put(R.id.info_text, 8);
        sViewsWithIds.put(R.id.booking_done_guideline, 9);
        sViewsWithIds.put(R.id.description_text, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final FacilityBookingBinding mboundView21;
    /**
     * Starts with every bit set so a fresh binding reports pending work; the constructor narrows
     * it to 0x10 at once through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FacilityBookingBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FacilityBookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[7]
            , (ConstraintLayout) bindings[1]
            , (CardView) bindings[3]
            , (Guideline) bindings[9]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            );
        this.container.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView21 = (FacilityBookingBinding) bindings[2];
        // Registers the include as a contained binding of this one, so it is tied to this binding
        // rather than left standalone.
        setContainedBinding(this.mboundView21);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment overwrites the flags instead of ORing into them; 0x10 alone is
            // enough because every branch in executeBindings tests a mask that includes 0x10.
            mDirtyFlags = 0x10L;
        }
        // The nested binding is invalidated as well, so its own views are rebound and not just the
        // values forwarded to it.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work in the nested binding also counts, so this returns true if either level
            // still has changes to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if(mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false instead of throwing, so a caller can tell whether this binding
        // took the variable; a value of the wrong type for a known id fails with
        // ClassCastException.
        if (55 == variableId) {
            setSubtitle((String) variable);
        }
        else if (5 == variableId) {
            setTitle((String) variable);
        }
        else if (29 == variableId) {
            setActions((MyFacilityBookingAdapter.BookingActionListener) variable);
        }
        else if (20 == variableId) {
            setFacilityBooking((FacilityBookingWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            // Bit layout: subtitle 0x1, title 0x2, actions 0x4, facilityBooking 0x8 and full
            // invalidation 0x10.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable MyFacilityBookingAdapter.BookingActionListener Actions) {
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setFacilityBooking(@Nullable FacilityBookingWrapper FacilityBooking) {
        this.mFacilityBooking = FacilityBooking;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so no observable field is registered and there is nothing to
     * react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under one lock, so any bit a setter sets after
            // this point stays in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // subtitle
        String subtitle = mSubtitle;
        // title
        String title = mTitle;
        // actions
        MyFacilityBookingAdapter.BookingActionListener actions = mActions;
        // facilityBooking
        FacilityBookingWrapper facilityBooking = mFacilityBooking;

        // Example: after only setTitle, dirtyFlags is 0x2, so only the 0x12 test passes and just
        // setDateText runs; after invalidateAll it is 0x10 and all five branches run.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView21.setFacilityBooking(facilityBooking);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // title feeds the nested dateText and subtitle feeds statusText, so the variable names
            // do not match the targets one to one.
            this.mboundView21.setDateText(title);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView21.setStatusText(subtitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView21.setStatusInfo(actions);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on full invalidation, and no setter in this class sets it back.
            this.mboundView21.setEnabled(Boolean.TRUE);
        }
        // Applies the values just forwarded in this same pass, instead of waiting for the nested
        // binding's own scheduled rebind.
        executeBindingsOn(mboundView21);
    }
}
