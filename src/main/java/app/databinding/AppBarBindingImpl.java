/*
 * Implements the app bar binding by recording which inputs changed as bits in one long and
 * applying them to the views in a single pass. setHandler and setTitle store the new value, set a
 * bit and request a rebind. executeBindings takes the bits and clears them under the object lock,
 * then pushes only the affected values. Back button clicks reach _internalCallbackOnClick, which
 * forwards them to whatever handler is current at click time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.R;

public class AppBarBindingImpl extends AppBarBinding implements callback.ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no bound expression are given a slot in the bindings array: the app
        // bar goes to slot 3 and the recycler list to slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    private final android.view.View.OnClickListener clickListener;
    /**
     * Bit 0x1 marks the handler as changed, 0x2 the title and 0x4 a full rebind. Starting at -1
     * keeps every bit set until the constructor's invalidateAll replaces the value with 4.
     */
    private long dirtyFlags = -1;

    public AppBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects five views into an array that the private constructor unpacks by slot: 0 is the
        // root container, 1 the back button and 2 the title label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.backButton.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new callback.ClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops pending single-variable bits; 4 alone already
                // re-applies the title and the listener.
                dirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // These ids match the ones setHandler and setTitle pass to notifyPropertyChanged. Any
            // other id returns false, telling the caller that the variable is not part of this
            // layout.
            if (31 == variableId) {
                setHandler((viewmodel.ItemClickHandler) variable);
            }
            else if (53 == variableId) {
                setTitle((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        viewmodel.ItemClickHandler handler = this.handler;


        boolean handlerNotNull = false;
        // handler != null
        handlerNotNull = handler != null;
        // A click with no handler set does nothing.
        if (handlerNotNull) {



            handler.onItemClick();
        }
    }
    @Override
    public void setHandler(@Nullable viewmodel.ItemClickHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Only the flag is set. The listener reads the handler when clicked, so this bit alone
            // gives executeBindings no view work.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.text = Title;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.text;
        int titleVisibility = 0;
        // Bits 0x2 and 0x4 both mean the title must be re-applied. TextUtils.isEmpty treats null
        // and "" alike, so either one hides the label; for "Home" the visibility stays 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean isTitleEmpty = android.text.TextUtils.isEmpty(title);
            if ((dirtyFlags & 0x6L) != 0) {
                if (isTitleEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // an empty title hides the label
            if (isTitleEmpty) {
                titleVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.backButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, title);
            this.titleLabel.setVisibility(titleVisibility);
        }
    }
}
