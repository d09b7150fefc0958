/*
 * Binds the home menu dialog layout, which has two tagged views: the root ConstraintLayout and an
 * Epoxy list handed to the EpoxyRecyclerBinding base class. There are no layout variables, so
 * setVariable returns false for every id and executeBindings only resets the dirty flags. The list
 * is filled by whoever holds the binding. Construction clears the tags and ends with
 * invalidateAll, which marks the binding dirty and schedules a single pass.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * Binding of dialog_home_menu: the Epoxy list of the home menu dialog.
 */
public class DialogHomeMenuBinding extends EpoxyRecyclerBinding {
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DialogHomeMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogHomeMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EpoxyRecyclerView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // recyclerView is inherited, and it is read here only after super has received
        // bindings[1].
        this.recyclerView.setTag(null);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
