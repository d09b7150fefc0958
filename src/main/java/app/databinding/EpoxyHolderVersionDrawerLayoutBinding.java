/*
 * Binds one string, the drawer's version line, into the inherited title view. setTitle stores the
 * value in the parent's titleValue field and marks the only dirty bit, and the next pass writes it
 * to the text view. Id 53 is the only variable setVariable accepts.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of epoxy_holder_version_drawer_layout: the app version line at the foot of the drawer.
 */
public class EpoxyHolderVersionDrawerLayoutBinding extends TitleTextBinding {
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public EpoxyHolderVersionDrawerLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout and 1 the title text passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private EpoxyHolderVersionDrawerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (53 == variableId) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        // Overrides the parent's setter, so both setVariable and direct calls store the value and
        // schedule a rebind.
        this.titleValue = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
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
            // The flags are copied and cleared under the lock, and a pass with no bits set returns
            // at once.
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // A null title is written as null, which clears any earlier text.
        this.titleView.setText(titleValue);
    }
}
