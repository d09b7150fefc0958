/*
 * Binds a shimmer placeholder card that has no bindable variables. The constructor maps five slots
 * from the layout: the card root, an inner LinearLayout, two included rows wrapped with
 * CardRowBinding.bind, and the shimmer container, which is found by id and handed to the
 * superclass. executeBindings only clears the dirty flags, since there are no values to write.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

public class ShimmerCardBindingImpl extends ShimmerCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The shimmer container is located by id and stored in slot 4, the slot passed to the
        // superclass constructor.
        sViewsWithIds.put(R.id.shimmer_container, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.LinearLayout containerView;
    /**
     * Nullable because each included row is bound only if its slot was filled when the layout was
     * mapped.
     */
    @Nullable
    private final CardRowBinding includedLayout1;
    @Nullable
    private final CardRowBinding includedLayout2;

    private long mDirtyFlags = -1L;

    public ShimmerCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                  @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShimmerCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                   @NonNull android.view.View root,
                                   @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[4]
        );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.containerView = (android.widget.LinearLayout) bindings[1];
        this.containerView.setTag(null);
        // A missing view leaves the field null instead of calling bind with null.
        this.includedLayout1 = bindings[2] != null ? CardRowBinding.bind((android.view.View) bindings[2]) : null;
        this.includedLayout2 = bindings[3] != null ? CardRowBinding.bind((android.view.View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit; setting it makes hasPendingBindings return true until
                // the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
