/*
 * Binds a three-text header row that has no variables. The views are located once by id and handed
 * to the base class, and each rebind only clears the dirty flag. Bit 1 is the single pending bit,
 * set by invalidateAll from the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

/**
 * Subscription header row with three text views and no bound variables.
 */
public class SubscriptionHeaderBinding extends TripleTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscription_header_text2, 1);
        sViewsWithIds.put(R.id.icon_two_text_subtitle_text, 2);
        // Slots 1 to 3 come from these ids. Slot 0, cast to LinearLayout, is kept as rootLayout,
        // which gives the 4-element array.
        sViewsWithIds.put(R.id.subscription_header_text3, 3);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public SubscriptionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { if (dirtyFlags == 0) return false; }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override
    public boolean setVariable(int variableId, Object variable) { return true; }
    @Override
    protected void executeBindings() { synchronized (this) { dirtyFlags = 0; } }

    private SubscriptionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of order: text1 is the subtitle view from slot 2, text2 the second
        // header text from slot 1, and text3 slot 3.
        super(bindingComponent, root, 0,
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
