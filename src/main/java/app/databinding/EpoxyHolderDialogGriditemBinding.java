/*
 * Binds a dialog grid tile: it shows a HomeGridItem's icon, title and subtitle and sends taps on
 * the root layout to a CarouselClickHandler. Both setters store their value in a superclass field
 * and set the same dirty bit, so any change leads to a full rebind. executeBindings reads and
 * clears that bit under the lock, then writes every view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.app.nobrokerhood.models.HomeGridItem;
import listeners.CarouselClickHandler;

/**
 * Binding of epoxy_holder_dialog_griditem: the tile's icon, title and subtitle; a tap on the tile goes to the listener.
 */
public class EpoxyHolderDialogGriditemBinding extends HomeGridItemBinding2 {
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The single bit 0x1 stands for every change; the two variables have no separate bits.
     */
    private long mDirtyFlags = -1L;

    public EpoxyHolderDialogGriditemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: the root layout at 0, then the icon, title and subtitle at 1 to
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private EpoxyHolderDialogGriditemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iv.setTag(null);
        this.label.setTag(null);
        this.subLabel.setTag(null);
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
        // 31 is the item id and 37 the listener id, the same values passed to
        // notifyPropertyChanged below; any other id returns false.
        if (31 == variableId) {
            setItem((HomeGridItem) variable);
            return true;
        }
        if (37 == variableId) {
            setListener((CarouselClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable HomeGridItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public HomeGridItem getItem() {
        return mItem;
    }

    /**
     * Setting bit 0x1 here too means a listener change also reloads the image and both texts.
     */
    public void setListener(@Nullable CarouselClickHandler listener) {
        this.mListener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public CarouselClickHandler getListener() {
        return mListener;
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
        // Nothing is dirty, so the views keep what they already show.
        if (dirtyFlags == 0) {
            return;
        }
        final HomeGridItem item = mItem;
        final CarouselClickHandler listener = mListener;
        // A null item sends null to the image loader and to both text views.
        HomeGridItem.IconBindingAdapter.loadImage(this.iv, item != null ? item.getIconUrl() : null, false);
        this.label.setText(item != null ? item.getTitle() : null);
        this.subLabel.setText(item != null ? item.getSubTitle() : null);
        // The lambda captures item and listener from this pass, so a tap reports the item of the
        // last rebind, not one set later and not yet bound. With no listener, the root's click
        // handler is cleared.
        this.mboundView0.setOnClickListener(listener == null ? null : v -> listener.onItemClick(v, item));
    }
}
