/*
 * Data binding for a grid tile card. It pushes a ChildGridItem's icon URL and title into the image
 * and text views held by BaseItemBinding. Setters record what changed in mDirtyFlags under the
 * object's lock and request a rebind. executeBindings later snapshots and clears those flags. It
 * writes the views only when the item bit or the invalidate-all bit is set. The listener is stored
 * but never triggers a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.models.ChildGridItem;
import com.app.nobrokerhood.models.HomeTileNames;

import app.databinding.ItemListener;

public class EpoxyHolderCardItemBinding extends BaseItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit value 1 marks a new item and bit value 4 a full invalidation; 0 means nothing is
     * pending.
     */
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    public EpoxyHolderCardItemBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View root) {
        // 3 is the size of the array mapBindings returns. Index 0 is the root, 1 the icon image
        // and 2 the title text, as the private constructor reads them.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private EpoxyHolderCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        // -1 sets every bit, but invalidateAll below replaces it with 4, so a fresh binding has
        // exactly one pending full rebind.
        this.mDirtyFlags = -1L;
        // Clears the tags the bound views carried in the layout, so the tags are free once
        // mapBindings has located the views.
        this.iconImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock the setters and executeBindings use, so a concurrent update
            // is never half seen.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no observable field change ever marks this binding dirty; only setItem
        // and invalidateAll do.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 31 selects the item and 37 the listener. Any other ID returns false so the caller knows
        // the variable was not handled here.
        if (31 == variableId) {
            setItem((ChildGridItem) variable);
            return true;
        }
        if (37 != variableId) {
            return false;
        }
        setListener((ItemListener) variable);
        return true;
    }

    public void setItem(@Nullable ChildGridItem childItem) {
        this.childItem = childItem;
        synchronized (this) {
            // OR keeps other pending bits. For example, flags of 4 after construction become 5; in
            // executeBindings, 5 & 5 is non-zero, so the views refresh.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setListener(@Nullable ItemListener listener) {
        // Sets no dirty bit and requests no rebind, so changing the listener alone never refreshes
        // the views.
        this.listener = listener;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        String text;
        String title;
        synchronized (this) {
            // Snapshot and reset happen under the lock. A setter that runs while binding is in
            // progress then sets fresh bits and schedules another pass, and its change is not
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChildGridItem item = this.childItem;
        long j = dirtyFlags & 5;
        // A null item with the item or invalidate bit set still updates the views: both strings
        // stay null and are written below, clearing the image and text.
        if (j == 0 || item == null) {
            text = null;
            title = null;
        } else {
            // "title" holds the icon URL, "text" the tile title
            text = item.getTitle();
            title = item.getIconUrl();
        }
        if ((dirtyFlags & 5) != 0) {
            HomeTileNames.loadImage(this.iconImage, title);
            TextViewBindingAdapter.setText(this.titleText, text);
        }
    }
}
