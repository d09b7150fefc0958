/*
 * Data-binding implementation for a toolbar action made of an image view and a text view inside a
 * ConstraintLayout root. Each setter stores its value, marks its own dirty bit, notifies listeners
 * and requests a rebind; executeBindings then snapshots the bits and updates only the views whose
 * inputs changed. The subtitle drives both the text and the image's visibility, the tint colour
 * recolours both views, and the start icon becomes the root's background.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.app.nobrokerhood.fragments.AmenityBookingStatusFragmentKt;

public class ToolbarActionBinding extends ButtonWithImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 end icon, 0x2 text colour, 0x8 subtitle, 0x10 start icon, 0x20 full invalidation;
     * 0x40 and 0x80 are set only in executeBindings to record whether the subtitle equals "Close".
     * Starting at -1 makes the first pass update every view.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public ToolbarActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * The super constructor registers zero observable fields, so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setEndIcon((Drawable) variable);
        } else if (15 == variableId) {
            setTintColor((int) variable);
        } else if (10 == variableId) {
            setIconSize((int) variable);
        } else if (14 == variableId) {
            setSubtitle((String) variable);
        } else if (11 == variableId) {
            setStartIcon((Drawable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStartIcon(Drawable startIcon) {
        this.startIcon = startIcon;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setEndIcon(Drawable endIcon) {
        this.endIcon = endIcon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * The value is stored in textColor and later colours both the image tint and the text.
     */
    @Override
    public void setTintColor(int textColor) {
        this.textColor = textColor;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setIconSize(int size) {
        this.tintColor = size;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Drawable cEndIcon = endIcon;
        final int cTextColor = textColor;
        final String cSubtitle = subtitle;
        final Drawable cStartIcon = startIcon;
        boolean cSivCloseRootEqualsSubtitle = false;
        int cSivCloseInt8Int0 = 0;

        // 0x28 is the subtitle bit plus full invalidation; the null check treats a null subtitle
        // as not equal to "Close".
        if ((dirtyFlags & 0x28L) != 0) {


                cSivCloseRootEqualsSubtitle = (cSubtitle) != null ? (cSubtitle)
                        .equals("Close") : (false);

        }
        if ((dirtyFlags & 0x28L) != 0) {

            if ((dirtyFlags & 0x28L) != 0) {
                if (cSivCloseRootEqualsSubtitle) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The icon is hidden while the subtitle reads "Close".
            cSivCloseInt8Int0 = ((cSivCloseRootEqualsSubtitle) ? (8) : (0));
        }

        // 0x21 is end icon or invalidation; e.g. after only setSubtitle the flags are 0x8, so this
        // block is skipped and the image keeps its drawable.
        if ((dirtyFlags & 0x21L) != 0) {

                ImageViewBindingAdapter.setImageDrawable(this.avatarView, cEndIcon);
        }
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so a "Close" subtitle removes the image
        // from layout while the text still shows it.
        if ((dirtyFlags & 0x28L) != 0) {

                this.avatarView.setVisibility(cSivCloseInt8Int0);
            TextViewBindingAdapter.setText(this.nameView, cSubtitle);
        }
        if ((dirtyFlags & 0x22L) != 0) {

                // The same colour goes to the image as a tint and to the text directly.
                AmenityBookingStatusFragmentKt.setImageTint(this.avatarView, cTextColor);
                this.nameView.setTextColor(cTextColor);
        }
        if ((dirtyFlags & 0x30L) != 0) {


                // The start icon is used as the root layout's background, not placed in the image
                // view.
                ViewBindingAdapter.setBackground(this.rootLayout, cStartIcon);
        }
    }

    private ToolbarActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x20, which every mask in executeBindings includes, so the first pass
        // applies all values.
        invalidateAll();
    }

}
