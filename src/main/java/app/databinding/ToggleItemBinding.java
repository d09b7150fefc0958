/*
 * Abstract data-binding base for settings_item that holds the four views and the five bindable
 * values. A subclass implements the setters: each stores its value in a protected field and
 * schedules a rebind that copies the fields to the views. The getters return the last value set,
 * not what the views show. inflate goes through ViewDataBinding, which creates the binding class
 * registered for settings_item.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

/**
 * Data-binding base of settings_item: one notification setting with its icon, title, subtitle and
 * the on/off toggle image.
 */
public abstract class ToggleItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView toggleView;

    /**
     * The Bindable annotations give each property an id in the generated BR class. The subclass
     * uses those ids in setVariable and notifyPropertyChanged, which is where 53, 55 and 24 come
     * from.
     */
    @Bindable
    protected String title;
    @Bindable
    protected String subtitle;
    @Bindable
    protected Drawable toggleIcon;
    @Bindable
    protected Drawable icon;
    /**
     * A Boolean rather than a boolean, so null stands for unset; SettingsItemBinding treats null
     * as hidden.
     */
    @Bindable
    protected Boolean iconVisible;

    protected ToggleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView,
            TextView titleText, TextView subtitleText, ImageView toggleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toggleView = toggleView;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setToggleIcon(@Nullable Drawable toggleIcon);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setIconVisible(@Nullable Boolean iconVisible);

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public Drawable getToggleIcon() {
        return toggleIcon;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    @Nullable
    public Boolean getIconVisible() {
        return iconVisible;
    }

    @NonNull
    public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the component that was set as the default on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates settings_item through data binding and returns the binding
        // registered for it, cast to this type. attachToRoot needs a non-null root.
        return ViewDataBinding.<ToggleItemBinding>inflateInternal(inflater, R.layout.settings_item, root,
                attachToRoot, component);
    }
}
