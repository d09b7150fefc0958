/*
 * Binds the subscriptions screen to a MySubscriptionsVewModel, where three LiveData flags from the
 * view model drive the visibility of the shimmer, the included empty view and the included error
 * view. Setters and LiveData callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later swaps the flags to zero under the lock and updates only the views whose
 * bits are set. Bit 0x1 follows the loading LiveData, 0x2 the empty one, 0x10 the error one, 0x20
 * a new view model and 0x40 a full invalidate, so each view's mask is its own bit plus 0x20 and
 * 0x40.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public class MySubscriptionsBinding extends MySubscriptionsBaseBinding {
    /**
     * Describes the two layouts included inside view 0, the root. mapBindings places them at array
     * slots 6 and 7, and 9 is the total slot count.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Lists views that are found by ID rather than by binding tag; the subscription list lands in
     * slot 8.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts at -1 so every bit is dirty until the constructor's invalidateAll narrows it to 0x40.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    private final CardItemBinding2 firstCard;
    private final CardItemBinding2 secondCard;
    private final CardItemBinding2 thirdCard;
    private final LinearLayout contentLayout;

    static {
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0, new String[] { "layout_facility_empty_view", "layout_facility_error_view" }, new int[] { 6, 7 }, new int[] { R.layout.layout_facility_empty_view, R.layout.layout_facility_error_view });
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.subscription_list, 8);
    }

    public MySubscriptionsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        // mapBindings walks the inflated tree once and returns the views by slot: 0 is the root, 1
        // the shimmer, 2 the content layout, 3 to 5 the cards, 6 and 7 the included bindings and 8
        // the list.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, MySubscriptionsBinding.includes, MySubscriptionsBinding.viewsWithIds));
    }

    private MySubscriptionsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Five local fields are reserved. Slots 0, 1 and 4 hold the view model's LiveData and
        // slots 2 and 3 are handled as the included bindings, matching the cases in onFieldChange.
        super(bindingComponent, view, 5, (ShimmerFrameLayout)array[1], (RecyclerView)array[8], (TextPairBinding)array[6], (TripleTextBinding)array[7]);
        this.rootLayout = (ConstraintLayout)array[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout)array[2];
        this.contentLayout.setTag(null);
        CardItemBinding2 first;
        // A card slot can be null. In that case the field stays null and bind is not called.
        if (array[3] != null) {
            first = CardItemBinding2.bind((View)array[3]);
        }
        else {
            first = null;
        }
        this.firstCard = first;
        CardItemBinding2 second;
        if (array[4] != null) {
            second = CardItemBinding2.bind((View)array[4]);
        }
        else {
            second = null;
        }
        this.secondCard = second;
        CardItemBinding2 third;
        if (array[5] != null) {
            third = CardItemBinding2.bind((View)array[5]);
        }
        else {
            third = null;
        }
        this.thirdCard = third;
        // Clears the tags mapBindings relied on, then links both included bindings to this one as
        // their container.
        this.shimmerLayout.setTag(null);
        this.setContainedBinding(this.emptyLayout);
        this.setContainedBinding(this.errorLayout);
        this.setRootTag(view);
        // Sets only 0x40, so the first executeBindings treats every view as dirty and binds the
        // fixed empty-view message.
        this.invalidateAll();
    }

    /**
     * Reached for local field 3. A fieldId of 0 means the whole object changed, and that sets bit
     * 0x8. No mask in executeBindings includes 0x8, so the bit only keeps hasPendingBindings true
     * until the next pass, which also runs the included bindings.
     */
    private boolean onChangeEmptyState(final TextPairBinding textPairBinding, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
            return true;
        }
    }

    /**
     * Reached for local field 2 and follows the same pattern, setting 0x4. Like 0x8, this bit is
     * only seen by hasPendingBindings.
     */
    private boolean onChangeErrorState(final TripleTextBinding tripleTextBinding, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
            return true;
        }
    }

    /**
     * Reached for local field 1, where executeBindings registers getShowEmpty. A new empty value
     * sets 0x2, which reruns the empty-view visibility under mask 0x62.
     */
    private boolean onChangeIsLoading(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }

    /**
     * Reached for local field 4, the getShowError registration. Bit 0x10 reruns the error-view
     * visibility under mask 0x70.
     */
    private boolean onChangeIsEmpty(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
            return true;
        }
    }

    /**
     * Reached for local field 0, the getShowLoading registration. Bit 0x1 reruns the shimmer
     * visibility under mask 0x61.
     */
    private boolean onChangeIsError(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (this.errorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        this.emptyLayout.invalidateAll();
        this.errorLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            return false;
                        }
                        return this.onChangeIsEmpty((LiveData<Boolean>)object, fieldId);
                    }
                    else {
                        return this.onChangeEmptyState((TextPairBinding)object, fieldId);
                    }
                }
                else {
                    return this.onChangeErrorState((TripleTextBinding)object, fieldId);
                }
            }
            else {
                return this.onChangeIsLoading((LiveData<Boolean>)object, fieldId);
            }
        }
        else {
            return this.onChangeIsError((LiveData<Boolean>)object, fieldId);
        }
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.emptyLayout.setLifecycleOwner(lifecycleOwner);
        this.errorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean handled;
        if (60 == variableId) {
            this.setViewModel((MySubscriptionsVewModel)variable);
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setViewModel(MySubscriptionsVewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Reads and zeroes the flags in one locked step. A change arriving during this pass
        // therefore sets fresh bits and is bound on the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final MySubscriptionsVewModel t = this.viewModel;
        int emptyVisibility = 0;
        boolean hasViewModel;
        // Any of the five trigger bits leads here. The extra bits 0x1000, 0x10000 and 0x40000 say
        // which LiveData to read, and they are set only when a view model exists. For example,
        // setViewModel alone gives flags 0x20, which passes all three masks, so a non-null model
        // has all three LiveData fetched and registered.
        if ((flags & 0x73L) != 0L) {
            hasViewModel = t != null;
            if ((flags & 0x70L) != 0L) {
                if (hasViewModel) {
                    flags |= 0x1000L;
                }
                else {
                    flags |= 0x800L;
                }
            }
            if ((flags & 0x61L) != 0L) {
                if (hasViewModel) {
                    flags |= 0x10000L;
                }
                else {
                    flags |= 0x8000L;
                }
            }
            if ((flags & 0x62L) != 0L) {
                if (hasViewModel) {
                    flags |= 0x40000L;
                }
                else {
                    flags |= 0x20000L;
                }
            }
        }
        else {
            hasViewModel = false;
        }
        boolean showLoading;
        if ((flags & 0x10000L) != 0L) {
            LiveData<Boolean> liveData;
            if (t != null) {
                liveData = t.getShowLoading();
            }
            else {
                liveData = null;
            }
            // Registering in slot 0 replaces whatever slot 0 observed before, so later values of
            // getShowLoading call onFieldChange with localFieldId 0. safeUnbox turns a null value
            // into false.
            this.updateLiveDataRegistration(0, liveData);
            showLoading = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        else {
            showLoading = false;
        }
        boolean showEmpty;
        if ((flags & 0x40000L) != 0L) {
            LiveData<Boolean> liveData;
            if (t != null) {
                liveData = t.getShowEmpty();
            }
            else {
                liveData = null;
            }
            // Slot 1 observes getShowEmpty in the same way.
            this.updateLiveDataRegistration(1, liveData);
            showEmpty = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        else {
            showEmpty = false;
        }
        boolean showError;
        if ((flags & 0x1000L) != 0L) {
            LiveData<Boolean> liveData;
            if (t != null) {
                liveData = t.getShowError();
            }
            else {
                liveData = null;
            }
            // Slot 4 observes getShowError in the same way.
            this.updateLiveDataRegistration(4, liveData);
            showError = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        else {
            showError = false;
        }
        final long errorFlags = flags & 0x70L;
        int errorVisibility;
        // With no view model the error view is hidden. Otherwise it is VISIBLE (0) only when the
        // LiveData holds true, and GONE (8) for false or null.
        if (errorFlags != 0L) {
            if (!hasViewModel) {
                showError = false;
            }
            if (errorFlags != 0L) {
                flags |= showError ? 16384L : 8192L;
            }
            if (!showError) {
                errorVisibility = 8;
            }
            else {
                errorVisibility = 0;
            }
        }
        else {
            errorVisibility = 0;
        }
        final long loadingFlags = flags & 0x61L;
        int loadingVisibility;
        if (loadingFlags != 0L) {
            if (!hasViewModel) {
                showLoading = false;
            }
            if (loadingFlags != 0L) {
                flags |= showLoading ? 256L : 128L;
            }
            if (!showLoading) {
                loadingVisibility = 8;
            }
            else {
                loadingVisibility = 0;
            }
        }
        else {
            loadingVisibility = 0;
        }
        final long emptyFlags = flags & 0x62L;
        // Unlike the other two branches, this one keeps emptyVisibility at its default 0 when
        // showEmpty is true. Only a false or missing value hides the empty view.
        if (emptyFlags != 0L) {
            if (!hasViewModel) {
                showEmpty = false;
            }
            if (emptyFlags != 0L) {
                flags |= showEmpty ? 1024L : 512L;
            }
            if (!showEmpty) {
                emptyVisibility = 8;
            }
        }
        // Each view is touched only when its own mask matched, so a change to one LiveData leaves
        // the other two views as they were.
        if ((flags & 0x61L) != 0L) {
            this.shimmerLayout.setVisibility(loadingVisibility);
        }
        // bit 0x40 is only set by invalidateAll, so the message is bound once
        if ((flags & 0x40L) != 0L) {
            this.emptyLayout.setMessage("Subscription");
        }
        if ((flags & 0x62L) != 0L) {
            this.emptyLayout.getRoot().setVisibility(emptyVisibility);
        }
        if ((flags & 0x70L) != 0L) {
            this.errorLayout.getRoot().setVisibility(errorVisibility);
        }
        // Runs the included bindings' pending work last, after this pass has set the message and
        // root visibilities on them.
        ViewDataBinding.executeBindingsOn(this.emptyLayout);
        ViewDataBinding.executeBindingsOn(this.errorLayout);
    }
}
