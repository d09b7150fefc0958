/*
 * Concrete binding for a notification settings group whose layout includes
 * notification_heading_item and a RecyclerView. setItem marks this binding dirty, and
 * executeBindings forwards the item to the heading binding and runs that binding's pass right
 * away. Invalidation, pending checks and the lifecycle owner are all passed on to the heading, so
 * parent and heading always move together. Nothing here touches the nested list's contents.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsItems;

/**
 * Binding of notification_settings_parent_item: hands the group to its heading; the adapter fills
 * the nested list.
 */
public class NotificationSettingsParentItemBinding extends NotificationGroupBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three binding slots. The root at index 0 contains one include,
        // notification_heading_item, whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"notification_heading_item"}, new int[] {2}, new int[] {com.app.nobrokerhood.R.layout.notification_heading_item});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public NotificationSettingsParentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slot 0 with the root LinearLayout, slot 1 with the RecyclerView and
        // slot 2 with the included heading's binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private NotificationSettingsParentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds a binding object, not a View, because the heading layout was mapped as an
        // include.
        super(bindingComponent, root, 0
                , (NotificationHeadingItemBinding) bindings[2]
                , (RecyclerView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nestedRecycler.setTag(null);
        // Registers the heading as a child binding so it follows this binding's rebind scheduling.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The heading is invalidated too, so a full refresh also redraws its texts.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while its heading still has changes to apply, even when the
        // parent's own bit is clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed to the heading so that both bindings observe under the same
        // lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only id 31, the same id setItem notifies. Any other id returns false without
        // changing anything.
        if (31 == variableId) {
            setItem((NotificationSettingsItems) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable NotificationSettingsItems item) {
        this.item = item;
        // One dirty bit is enough, because each bind just forwards the current item.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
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
            mDirtyFlags = 0;
        }
        // Skips the pass when nothing has changed, so the heading is not handed the same item
        // again.
        if (dirtyFlags == 0) {
            return;
        }
        // setItem on the heading marks it dirty, and executeBindingsOn then binds it right away
        // instead of waiting for its own scheduled rebind.
        this.header.setItem(item);
        executeBindingsOn(header);
    }
}
