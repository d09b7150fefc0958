/*
 * Pushes the FacilityBookingWrapper held by a view model's LiveData into an included item binding,
 * using a bitmask of what changed. setViewModel, invalidateAll and the change handlers each set a
 * bit, and setViewModel and invalidateAll also request a rebind. executeBindings takes and clears
 * the mask under the lock. When the view model is non-null, it registers that model's LiveData as
 * local field 1 and reads its current value. It hands the result to the included binding and then
 * runs that binding's own pass. The included binding shares this binding's lifecycle owner and
 * counts toward its pending state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel;

public class QuavoNorDoneBindingImpl extends QuavoNorDoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots: the root at 0, the view at 1 that holds the include, the included binding
        // at 2, and the id-mapped views at 3 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The view in slot 1 includes item_class_subscription once, and slot 2 receives its
        // binding object rather than a plain view.
        sIncludes.setIncludes(
                1
                , new String[]{"item_class_subscription"}
                , new int[]{2}
                , new int[]{R.layout.item_class_subscription});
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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 included binding changed, 0x2 LiveData value changed, 0x4 view model replaced, 0x8
     * full invalidation. The initial -1 marks all bits dirty until invalidateAll runs in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public QuavoNorDoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private QuavoNorDoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: onFieldChange treats 0 as the included binding and 1 as the view
        // model's LiveData.
        super(bindingComponent, root, 2
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (android.widget.ImageView) bindings[4]
                , (FacilityBookingItemBinding) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[10]
        );
        this.container.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes itemQuavoNor a child whose rebind requests go through this binding.
        setContainedBinding(itemQuavoNor);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child counts too, because its bindings run only inside this binding's
        // executeBindings.
        if (itemQuavoNor.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with 0x8 alone. Because 0x8 is inside 0xe, the next pass re-reads
            // the wrapper, and 0x8 alone resets the child's flag to false.
            mDirtyFlags = 0x8L;
        }
        itemQuavoNor.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Both handlers set a bit only for fieldId 0, which means the whole object
                // changed; any other fieldId returns false and marks nothing.
                return onChangeIncludedViewModel((FacilityBookingItemBinding) object, fieldId);
            case 1:
                return onChangeViewModelData((LiveData<FacilityBookingWrapper>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludedViewModel(FacilityBookingItemBinding ItemQuavoNor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: the LiveData gets a new wrapper, so this sets 0x2, and the next pass passes the 0xe
     * test and hands the new value to the child.
     */
    private boolean onChangeViewModelData(LiveData<FacilityBookingWrapper> viewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the child observes its LiveData under the same lifecycle.
        itemQuavoNor.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 60 is accepted, the same id setViewModel notifies; any other id returns false.
        if (60 == variableId) {
            setViewModel((QuavoNorDoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable QuavoNorDoneViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Bit 0x4 makes the next pass read the LiveData of the new view model.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set during this pass in mDirtyFlags
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuavoNorDoneViewModel viewModel = this.viewModel;
        FacilityBookingWrapper oldFacilityBookingWrapperViewModelDataF = null;
        LiveData<FacilityBookingWrapper> viewModelBookingWrapperLiveData = null;
        boolean viewModelIsNotNull = false;
        FacilityBookingWrapper oldFacilityBookingWrapperViewModelDataFViewModelIsNotNullF = null;

        // 0xe covers 0x2, 0x4 and 0x8, so a mask of only 0x1 skips this. Example: after
        // setViewModel the mask is 0x4, 0x4 & 0xe is nonzero, and a non-null view model adds 0x20
        // to the local copy.
        if ((dirtyFlags & 0xeL) != 0) {
            // read viewModel != null
            viewModelIsNotNull = (viewModel) != (null);
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModelIsNotNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if (viewModel != null) {
                // read viewModel.getBookingWrapperLiveData()
                viewModelBookingWrapperLiveData = viewModel.getBookingWrapperLiveData();
            }
            // Registering as local field 1 moves the observer from any earlier LiveData to this
            // one, so its value changes reach onChangeViewModelData.
            updateLiveDataRegistration(1, viewModelBookingWrapperLiveData);
            // A null LiveData leaves the wrapper null.
            if (viewModelBookingWrapperLiveData != null) {
                // read viewModel.getBookingWrapperLiveData().getValue()
                oldFacilityBookingWrapperViewModelDataF = viewModelBookingWrapperLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With a null view model the child receives null.
            if (viewModelIsNotNull) {
                oldFacilityBookingWrapperViewModelDataFViewModelIsNotNullF = oldFacilityBookingWrapperViewModelDataF;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only on full invalidation, which includes the constructor's first pass.
            this.itemQuavoNor.setFlag(false);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.itemQuavoNor.setBookingWrapper(oldFacilityBookingWrapperViewModelDataFViewModelIsNotNullF);
        }
        // Runs the child's pending bindings now, so its views update in the same pass.
        ViewDataBinding.executeBindingsOn(itemQuavoNor);
    }
}
