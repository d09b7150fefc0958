/*
 * Data binding for a layout whose only child of interest is an Epoxy recycler; it has no variables
 * or expressions. mapBindings fills a two-slot array (root at 0, recycler at 1) that the private
 * constructor hands to the base class. executeBindings only clears the dirty bits, so a rebind
 * changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.app.nobrokerhood.R;

public class RecyclerContentBinding extends EpoxyRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_recycler_view, 1);
    }

    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public RecyclerContentBinding(DataBindingComponent baseComponent, View view) {
        this(baseComponent, view, mapBindings(baseComponent, view, 2, sIncludes, sViewsWithIds));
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
            // The bit is set only so that hasPendingBindings reports true until the next pass
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, yet every id is reported as set and the value is discarded.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private RecyclerContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EpoxyRecyclerView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
