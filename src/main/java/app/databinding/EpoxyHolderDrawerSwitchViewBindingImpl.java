/*
 * Binds a drawer row: the title goes to a TextView, and a click on the root ConstraintLayout is
 * routed through a ClickListener callback into onClick, which hands the view and the current model
 * to the DrawerActionListener. Each setter stores its value, sets a dirty bit, notifies and
 * requests a rebind. executeBindings then takes and clears the bits under the lock and touches
 * only the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.models.DrawerModel;

/**
 * Data binding for a drawer row. It shows the title and forwards taps on the row to the listener
 * together with the current model.
 */
public class EpoxyHolderDrawerSwitchViewBindingImpl extends FooterItemBinding implements callback.ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 model, 0x2 title, 0x4 listener, 0x8 invalidate-all. Starting at -1 makes the
     * binding count as pending until the first pass clears it.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mClickListener;

    public EpoxyHolderDrawerSwitchViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects two views, the root at slot 0 and the title at slot 1, with no
        // includes or id lookups because both static tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidate-all bit. It is the only bit that attaches the click listener,
            // so the listener is set once, on the first pass.
            mDirtyFlags = 0x8L;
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
        // Ids 31, 53 and 35 select model, title and click listener. An unknown id returns false
        // and changes nothing, and a value of the wrong type fails its cast with a
        // ClassCastException.
        if (31 == variableId) {
            setModel((DrawerModel) variable);
        } else if (53 == variableId) {
            setTitle((String) variable);
        } else if (35 == variableId) {
            setClickListener((listeners.DrawerActionListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Both fields are read into locals once, so the null check and the call see the same
        // listener. A null model is passed on as is.
        DrawerModel model = this.model;
        listeners.DrawerActionListener listener = this.listener;

        if (listener != null) {
            listener.onDrawerItemClick(callbackArg_0, model);
        }
    }

    /**
     * The model sets bit 0x1, but no view binds to it. Only onClick reads it.
     */
    public void setModel(DrawerModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setClickListener(listeners.DrawerActionListener listener) {
        this.listener = listener;
        synchronized (this) {
            // executeBindings never tests bit 0x4, because the listener is read only when a click
            // arrives; this setter therefore triggers a pass that rebinds no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags under the lock means a setter that runs mid-pass sets fresh bits
            // for another pass. Example: after setTitle alone the flags are 0x2, so only the text
            // branch runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final String cTitle = title;

        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(mClickListener);
        }
        // 0xa is title (0x2) plus invalidate-all (0x8).
        if ((dirtyFlags & 0xaL) != 0) {

                TextViewBindingAdapter.setText(this.titleView, cTitle);
        }
    }

    private EpoxyHolderDrawerSwitchViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        // Slot 0 is the root layout, which is why the click listener goes on the root rather than
        // on the title view.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Must be created before invalidateAll. The first pass installs this field on the root
        // layout, and a null here would leave the row without a click handler.
        mClickListener = new callback.ClickListener(this, 1);
        invalidateAll();
    }

}
