/*
 * Binds a drawer group header. The DrawerModel's group supplies the title and whether the group is
 * expanded, which picks the chevron drawable, and a View.OnClickListener goes on the root layout.
 * The setters store the value, set bit 1 for the model or bit 2 for the listener, and request a
 * rebind. executeBindings reads and clears the bits under the lock and updates only the views
 * whose mask matches.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.epoxy.drawer.GroupModel;
import com.app.nobrokerhood.models.DrawerModel;

/**
 * Binds a drawer group header: the title and an up or down chevron follow the model's group, and
 * the click listener goes on the root layout.
 */
public class EpoxyHolderDrawerCollapseItemBindingImpl extends DrawerItemBinding {

    /**
     * No included layouts and no id lookups are used when the three views are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 4.
     */
    private long dirtyFlags = -1;

    public EpoxyHolderDrawerCollapseItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root layout, 1 the icon and 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set by a setter on another thread is
        // seen here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the "rebind everything" bit; it satisfies both the 0x5 (model) and 0x6
            // (listener) masks in executeBindings.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 31 and 36 are the variable ids this layout accepts; any other id returns false so the
        // caller can try elsewhere.
        if (31 == variableId) {
            setModel((DrawerModel) variable);
        } else if (36 == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(DrawerModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 1 marks the model dirty, so only the title and icon are rebound.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();

    }

    public void setListener(View.OnClickListener Listener) {
        this.clickListener = Listener;
        synchronized (this) {
            // Bit 2 marks the listener dirty, so only the root click listener is rebound.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }


    /**
     * Zero observable fields are passed, so onFieldChange has nothing to watch.
     */
    private EpoxyHolderDrawerCollapseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces a first full bind; the views are not filled until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock so a setter racing with this method
            // re-marks its bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DrawerModel model = this.model;
        Drawable iconDrawable = null;
        Boolean isVisible = null;
        // The listener is read on every pass but applied only when bit 2 or bit 4 is set.
        android.view.View.OnClickListener theClickListener = clickListener;
        String titleText = null;
        boolean isExpanded = false;
        GroupModel group = null;

        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                // The group is read only from a non-null model; otherwise the title and the
                // expanded flag stay null.
                group = model.getGroup();
            }

            if (group != null) {
                titleText = group.getTitle();
                isVisible = group.getGroupIsExpanded();

            }

            // A null model, a null group or a null expanded flag all unbox to false, which shows
            // the down chevron with a null title.
            isExpanded = androidx.databinding.ViewDataBinding.safeUnbox(isVisible);
            if ((dirtyFlags & 0x5L) != 0L) {
                if (isExpanded) {
                    // Bits 0x10 and 0x8 record which branch was taken; nothing in this class reads
                    // them again.
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }
        }


        // Example: a group whose getGroupIsExpanded is true gets ic_upchevron, while false or null
        // gets ic_downchevron. The drawable is loaded from the icon's context on every model
        // change.
        if ((dirtyFlags & 0x5L) != 0L) {
            if (isExpanded) {
                iconDrawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.ic_upchevron);

            } else {
                iconDrawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.ic_downchevron);
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // The icon and the title are set together, so a null group passes a null title along
            // with the down chevron.
            ImageViewBindingAdapter.setImageDrawable(icon, iconDrawable);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        // Mask 0x6 covers a listener change (2) and a full rebind (4); a null listener clears the
        // root's click handler.
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(theClickListener);


        }
    }
}
