/*
 * Binds a notifications view model to a list screen with a toolbar, shimmer placeholder, state
 * views and a recycler. setViewModel stores the model and requests a rebind. executeBindings then
 * subscribes to the model's loading LiveData and hides the recycler while it holds true. A change
 * in that LiveData calls onFieldChange for local field 0, which marks bit 0x1 so the next pass
 * rereads the value. Dirty bits are 0x1 for loading changed, 0x2 for model set and 0x4 for full
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public class NotificationsBinding extends ShimmerListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps views without binding expressions to fixed slots in the eight-slot array: the toolbar
     * at 3 and the shimmer at 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.included_toolbar, 3);
        sViewsWithIds.put(R.id.loading_shimmer_layout, 7);
    }

    private final ConstraintLayout rootLayout;

    private final LinearLayout contentLayout;

    /**
     * Binding for a state view, or null when its mapped slot is empty; loading, empty and error
     * each have their own.
     */
    private final StateViewBinding includeLoading;

    private final StateViewBinding includeEmpty;

    private final StateViewBinding includeError;

    /**
     * All bits are set at construction; invalidateAll in the constructor resets this to 0x4.
     */
    private long mDirtyFlags = -1;

    public NotificationsBinding(DataBindingComponent baseComponent, View view) {
        this(baseComponent, view, mapBindings(baseComponent, view, 8, sIncludes, sViewsWithIds));
    }


    /**
     * Only fieldId 0 marks the loading bit; any other id returns false without marking anything.
     */
    private boolean onChangeViewModelLoading(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId != 0)
            return false;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the loading LiveData registered in executeBindings, and the
                // cast relies on that registration.
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 60 is the only variable accepted; any other id returns false.
        if (60 == variableId) {
            setViewModel((NotificationsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable NotificationsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsLoadingViewGONEViewVISIBLE = 0;
        NotificationsViewModel viewModel = this.viewModel;
        Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelIsLoadingViewModelIsLoading = false;
        LiveData<Boolean> viewModelIsLoading = null;
        // Despite its name, viewModelNull is true when a model is present, and only when one of
        // bits 0x1, 0x2 or 0x4 is dirty.
        boolean viewModelNull = (dirtyFlags & 0x7L) != 0 ? viewModel != null : false;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModelNull) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        }
        // Bit 0x40 marks the branch with a model present: the loading LiveData is fetched and
        // registered as local field 0, so later changes reach onFieldChange.
        if ((dirtyFlags & 0x40L) != 0) {
            if (viewModel != null) {
                viewModelIsLoading = viewModel.getLoading();
            }
            updateLiveDataRegistration(0, viewModelIsLoading);
            viewModelIsLoadingGetValue = viewModelIsLoading != null ? viewModelIsLoading.getValue() : null;
            // safeUnbox turns a null value into false, so a LiveData with no value leaves the list
            // visible.
            viewModelIsLoadingViewModelIsLoading = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, loading is forced to false. Example: a model present with loading
            // true gives GONE, while no model gives VISIBLE.
            if (!viewModelNull) {
                viewModelIsLoadingViewModelIsLoading = false;
            }
            if (viewModelIsLoadingViewModelIsLoading) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
            // the list is hidden while loading
            viewModelIsLoadingViewGONEViewVISIBLE = viewModelIsLoadingViewModelIsLoading ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.recyclerView.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
        }
    }

    private NotificationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow mapBindings: 0 root, 1 content layout, 2 recycler, 3 toolbar, 4 to 6 state
        // views, 7 shimmer. The 1 is the number of observed fields, matching the single LiveData
        // slot.
        super(bindingComponent, root, 1, bindings[3] != null ? AnimatedHeaderBinding.bind((View) bindings[3]) : null, (RecyclerView) bindings[2], (ShimmerFrameLayout) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.includeLoading = (bindings[4] != null) ? StateViewBinding.bind((View) bindings[4]) : null;
        this.includeEmpty = (bindings[5] != null) ? StateViewBinding.bind((View) bindings[5]) : null;
        this.includeError = (bindings[6] != null) ? StateViewBinding.bind((View) bindings[6]) : null;
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Runs the first binding pass with the invalidation bit, which falls inside the 0x7 mask.
        invalidateAll();
    }

}
