/*
 * Concrete data binding for settings_item that keeps one dirty bit for all five properties. Each
 * setter stores its value in the protected field of ToggleItemBinding, sets the bit and calls
 * requestRebind. executeBindings then clears the bit under the lock and writes every view again.
 * The lock is held only around the flag, so setters may run off the main thread while the view
 * writes happen during the rebind pass.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of settings_item: the setting's title and subtitle, its icon when the icon is to be
 * shown, and the toggle image.
 */
public class SettingsItemBinding extends ToggleItemBinding {
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SettingsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a five-slot array. Slot 0 is the root LinearLayout,
        // and slots 1 to 4 are the icon, title, subtitle and toggle, in the order the super call
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private SettingsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.toggleView.setTag(null);
        setRootTag(root);
        // Schedules a first full pass so the views receive the initial null values on the next
        // rebind or on executePendingBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit covers every view, so any change, even to one property, rewrites all
            // five in executeBindings.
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
        // Only title (53), subtitle (55) and icon (24) can be set by id. toggleIcon and
        // iconVisible are reached only through their setters, and any other id returns false so
        // the caller knows it was not handled.
        if (53 == variableId) {
            setTitle((String) variable);
            return true;
        }
        if (55 == variableId) {
            setSubtitle((String) variable);
            return true;
        }
        if (24 == variableId) {
            setIcon((Drawable) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the bindable title that it changed, then requestRebind coalesces
        // repeated sets into one pass.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setToggleIcon(@Nullable Drawable toggleIcon) {
        this.toggleIcon = toggleIcon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Unlike title, subtitle and icon, this setter announces no property change.
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setIconVisible(@Nullable Boolean iconVisible) {
        this.iconVisible = iconVisible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and nothing reaches here
        // that would need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and reset under the lock. A setter that runs during the view
            // writes sets the bit again and schedules another pass, so its value is not lost.
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        this.titleText.setText(title);
        this.subtitleText.setText(subtitle);
        this.toggleView.setImageDrawable(toggleIcon);
        this.iconView.setImageDrawable(icon);
        // A null iconVisible counts as false: the icon is GONE unless the value is exactly
        // Boolean.TRUE.
        this.iconView.setVisibility(Boolean.TRUE.equals(iconVisible) ? View.VISIBLE : View.GONE);
    }
}
