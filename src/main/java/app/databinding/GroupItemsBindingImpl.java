/*
 * Fills the drawer sub item views from a GroupItemsModel. The constructor maps the layout's four
 * views into slots, and invalidateAll then schedules a first pass. setModel stores the model,
 * marks it dirty and requests another pass. executeBindings snapshots and clears the dirty bits,
 * derives the hint visibility and background from the model, and writes text, visibility,
 * background and icon only when a relevant bit is set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.epoxy.drawer.GroupItemsModel;
import com.app.nobrokerhood.models.DrawerModelKt;

public class GroupItemsBindingImpl extends GroupItemsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public GroupItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                 @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GroupItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                  @NonNull android.view.View root,
                                  @NonNull Object[] bindings) {
        // Slot order comes from the layout mapping: slot 3 is titleView, slot 1 is iconView and
        // slot 2 is hintView; slot 0, the root, is kept in this class.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full invalidation; setModel uses 0x1, and executeBindings tests
                // both through the mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only id 31 is accepted; any other id returns false, so the caller knows this binding
        // holds no such variable.
        if (31 == variableId) {
            setModel((com.app.nobrokerhood.epoxy.drawer.GroupItemsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.app.nobrokerhood.epoxy.drawer.GroupItemsModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change inside the model never triggers a rebind
        // by itself; only setModel or invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during binding
            // sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupItemsModel model = mModel;
        // a missing model or an empty hint hides the hint text and selects the heading background
        boolean hintHidden = true;
        Drawable hintBackground = null;
        int hintVisibility = 0;
        java.lang.String modelTitle = null;
        java.lang.String modelHint = null;
        java.lang.String modelIconUrl = null;
        boolean modelMissing = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelTitle = model.getTitle();
                modelHint = model.getHint();
                modelIconUrl = model.getIconUrl();
            }
            modelMissing = model == null;
            if (modelMissing) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
        }
        // The emptiness test runs only when the model is present, because bit 0x40 is set only in
        // that branch.
        boolean modelHintEmpty = (dirtyFlags & 0x40L) != 0 ? TextUtils.isEmpty(modelHint) : false;
        if ((dirtyFlags & 0x3L) != 0) {
            if (!modelMissing) {
                // A null model keeps hintHidden true, which gives visibility 8 (GONE) and
                // bg_hint_hidden; a hint of "" also hides the view; a hint of "Pay" gives
                // visibility 0 and bg_hint_visible.
                hintHidden = modelHintEmpty;
            }
            dirtyFlags |= hintHidden ? 40L : 20L;
            if (hintHidden) {
                hintVisibility = 8;
            }
            hintBackground = AppCompatResources.getDrawable(titleView.getContext(), hintHidden ? R.drawable.bg_hint_hidden : R.drawable.bg_hint_visible);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // titleView receives the model's hint together with the computed visibility and
            // background, while hintView receives the model's title; a null model writes null text
            // to both.
            TextViewBindingAdapter.setText(this.titleView, modelHint);
            this.titleView.setVisibility(hintVisibility);
            ViewBindingAdapter.setBackground(this.titleView, hintBackground);
            // The icon URL is null when the model is missing; loading is left to
            // DrawerModelKt.loadIconImage.
            DrawerModelKt.loadIconImage(this.iconView, modelIconUrl);
            TextViewBindingAdapter.setText(this.hintView, modelTitle);
        }
    }
}
