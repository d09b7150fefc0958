/*
 * Data-binding implementation for a subscription-booking-done screen that feeds the view model's
 * subscription LiveData into a footer binding. Setting the view model marks a dirty bit and
 * requests a rebind; executeBindings later snapshots and clears the bits, observes the LiveData
 * and passes its current value to the footer, so later LiveData changes return through
 * onFieldChange as new bits. Dirty bits are touched only under the object's monitor, and the
 * footer follows this binding's lifecycle owner, invalidation and pending state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel;

public class SubscriptionBookingBinding extends AbstractSubscriptionDoneBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These tables tell mapBindings how to fill the 11-slot bindings array: the include inside
        // slot 1 becomes a nested binding in slot 2, and each listed ID maps a view to the slot
        // the private constructor reads.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(
                1
                , new String[]{"item_my_subscription_booking"}
                , new int[]{2}
                , new int[]{R.layout.item_my_subscription_booking});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_btn, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.sub_description, 5);
        sViewsWithIds.put(R.id.iv_payment_icon, 6);
        sViewsWithIds.put(R.id.iv_payment_right, 7);
        sViewsWithIds.put(R.id.iv_payment_left, 8);
        sViewsWithIds.put(R.id.sub_header, 9);
        sViewsWithIds.put(R.id.sub_text, 10);
    }

    /**
     * Bit 0x1 marks the nested item binding changed, 0x2 the LiveData, 0x4 the view model, 0x8 a
     * full invalidation; 0x10 and 0x20 are set only inside executeBindings to record whether the
     * view model was null. Starting at -1 sets every bit so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public SubscriptionBookingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private boolean onHeaderChanged(AmenitySubscriptionItemBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDataChanged(LiveData<MySubscriptionModel> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Footer work counts as pending here because its bindings run from this binding's
        // executeBindings.
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces earlier bits with 0x8, which lies inside the 0xe mask, so the
            // next pass re-reads the view model and its LiveData.
            mDirtyFlags = 0x8L;
        }
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                return onHeaderChanged((AmenitySubscriptionItemBinding) object, fieldId);
            }
            case 1 : {
                return onDataChanged((LiveData<MySubscriptionModel>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable ID 60 is accepted; any other ID changes nothing and returns false so the
        // caller knows it was not set.
        if (60 == variableId) {
            setViewModel((SubscriptionBookingDoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SubscriptionBookingDoneViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one synchronized step means changes arriving while
        // bindings run set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final SubscriptionBookingDoneViewModel cViewModel = viewModel;
        boolean cViewModelNotNull = false;

        MySubscriptionModel cSubscriptionModelValue1 = null;

        // For example, after setViewModel alone the flags are 0x4; 0x4 & 0xe is non-zero, and with
        // a non-null view model 0x20 is added so the LiveData is read below.
        if ((dirtyFlags & 0xeL) != 0) {
            cViewModelNotNull = cViewModel != null;
            if ((dirtyFlags & 0xeL) != 0) {
                if (cViewModelNotNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        MySubscriptionModel SubscriptionModelInt1 = null;
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.lifecycle.LiveData<MySubscriptionModel> cSubscriptionModelGetValue0 = null;

            if (cViewModel != null) {
                cSubscriptionModelGetValue0 = cViewModel.getSubscriptionModel();
            }
            // Registering slot 1 even with a null LiveData drops the previous observer, so an old
            // view model's LiveData stops triggering rebinds.
            updateLiveDataRegistration(1, cSubscriptionModelGetValue0);


            if (cSubscriptionModelGetValue0 != null) {
                SubscriptionModelInt1 = cSubscriptionModelGetValue0.getValue();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {


                cSubscriptionModelValue1 = cViewModelNotNull ? SubscriptionModelInt1 : null;
        }
        if ((dirtyFlags & 0xeL) != 0) {

                footer.setSubscriptionModel(cSubscriptionModelValue1);
        }
        // Runs on every pass, even when no bit here was set, so the footer's own pending changes
        // are flushed too.
        ViewDataBinding.executeBindingsOn(footer);
    }

    private SubscriptionBookingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (AppCompatImageView) bindings[6]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (CardView) bindings[3]
                , (Guideline) bindings[9]
                , (ImageView) bindings[4]
                , (AmenitySubscriptionItemBinding) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[10]
        );
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(footer);
        setRootTag(root);
        invalidateAll();
    }

}
