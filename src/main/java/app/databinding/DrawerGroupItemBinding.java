/*
 * Binds one collapsible drawer group. setModel stores a DrawerModel, marks the binding dirty and
 * schedules a pass. executeBindings then reads the model's group and sets the title, the icon
 * through the shared image adapter, the arrow's rotation and whether the nested list is shown. All
 * views are refreshed together from one dirty bit, and a pass with no dirty bits returns without
 * touching them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.app.nobrokerhood.epoxy.drawer.GroupModel;
import com.app.nobrokerhood.models.DrawerModel;
import com.app.nobrokerhood.models.HomeGridItem;

/**
 * Binding of drawer_group_item: the group's icon and title; the arrow turns and the item list
 * shows while the group is expanded.
 */
public class DrawerGroupItemBinding extends GroupItemBinding {
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DrawerGroupItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six tagged views: slot 0 is the root row kept here, and slots 1 to 5 go to the
        // GroupItemBinding base in the order of its parameters.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private DrawerGroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (AppCompatImageView) bindings[4]
                , (RecyclerView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.groupHeader.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.arrowView.setTag(null);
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
        // Only id 31 is accepted; a value that is not a DrawerModel throws ClassCastException in
        // the cast.
        if (31 == variableId) {
            setModel((DrawerModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable DrawerModel model) {
        this.model = model;
        // The model is stored before the flag is set, so the scheduled pass reads the new one.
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
        if (dirtyFlags == 0) {
            return;
        }
        GroupModel group = model != null ? model.getGroup() : null;
        // Boolean.TRUE.equals treats a null expanded state like false, so an unknown state shows
        // the group collapsed.
        boolean expanded = group != null && Boolean.TRUE.equals(group.isExpanded());
        this.titleView.setText(group != null ? group.getTitle() : null);
        HomeGridItem.IconBindingAdapter.loadImage(this.iconView, group != null ? group.getIconUrl() : null, false);
        // An expanded group points the arrow at 90 degrees and a collapsed one at 270. For
        // example, a group whose isExpanded is null rotates to 270 and hides its list.
        this.arrowView.setRotation(expanded ? 90f : 270f);
        this.recyclerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
