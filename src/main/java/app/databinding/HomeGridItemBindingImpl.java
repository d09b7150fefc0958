/*
 * Binds a home-grid tile. The label shows the item's title, or an empty string when no item is
 * set, and it takes a drawable from the item. A click on the root view is forwarded to the current
 * listener together with the current item. Setters record changes as bits in mDirtyFlags and
 * request a rebind, and executeBindings then updates only the affected views. The click callback
 * is created once and reads the item and listener at click time, so later setItem or setListener
 * calls take effect without attaching it again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickListener;
import listeners.CarouselClickHandler;

import com.app.nobrokerhood.models.HomeGridItem;

public class HomeGridItemBindingImpl extends HomeGridItemBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public HomeGridItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HomeGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.label.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Does nothing when no listener is set; a null item is still passed to onItemClick as it
     * stands.
     */
    @Override
    public final void handleClick(int sourceId , View callbackArg_0) {
        // item
        HomeGridItem item = mitem;
        // listener
        CarouselClickHandler listener = mlistener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onItemClick(callbackArg_0, item);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit layout: item 0x1, listener 0x2 and full invalidation 0x4; 0x8 and 0x10 are set
            // only inside executeBindings.
            mDirtyFlags = 0x4L;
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
        // Unknown ids return false so the caller knows the variable was not taken, and a value of
        // the wrong type fails with ClassCastException.
        if (31 == variableId) {
            setItem((HomeGridItem) variable);
        }
        else if (37 == variableId) {
            setListener((CarouselClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable HomeGridItem Item) {
        this.mitem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setListener(@Nullable CarouselClickHandler Listener) {
        this.mlistener = Listener;
        synchronized(this) {
            // No branch of executeBindings tests 0x2, because handleClick reads mlistener directly
            // when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // item
        HomeGridItem item = mitem;
        // item != null
        boolean itemJavaLangObjectNull = false;
        String itemTitle = null;
        String labelText = null;

        // 0x5 means the item changed or everything was invalidated; the null check is recorded as
        // 0x10 (non-null) or 0x8 (null), so the next step knows whether to read the title.
        if ((dirtyFlags & 0x5L) != 0) {

                itemJavaLangObjectNull = (item) != (null);
                if((dirtyFlags & 0x5L) != 0) {
                    if(itemJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }

        // Example: setItem(null) makes dirtyFlags 0x1, which becomes 0x9; the title read is
        // skipped and the label is set to the empty string.
        if ((dirtyFlags & 0x5L) != 0) {
                // item != null ? item.title : ""
                labelText = ((itemJavaLangObjectNull) ? (itemTitle) : (""));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is attached only on full invalidation, starting with the one the
            // constructor triggers, and the same callback object is reused each time.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.label, labelText);
            // Runs after the text is set, and it also receives null when no item is bound.
            HomeGridItem.IconBindingAdapter.bindRightDrawable(this.label, item);
        }
    }
}
