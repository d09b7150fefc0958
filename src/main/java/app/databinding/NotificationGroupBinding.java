/*
 * Abstract data-binding base for a notification settings group: an included heading binding and a
 * nested RecyclerView. Subclasses implement setItem to store the group and push it to the heading.
 * The static inflate methods build the concrete subclass from notification_settings_parent_item
 * through the data-binding machinery.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsItems;

/**
 * Data-binding base of notification_settings_parent_item: a group of notification settings, its
 * heading and the list of its settings.
 */
public abstract class NotificationGroupBinding extends ViewDataBinding {
    @NonNull
    public final NotificationHeadingItemBinding header;
    @NonNull
    public final RecyclerView nestedRecycler;

    /**
     * Marked bindable so that setting it can notify property observers. It is written only by
     * subclass setItem implementations.
     */
    @Bindable
    protected NotificationSettingsItems item;

    /**
     * The subclass constructor supplies the heading and the list after it has mapped the layout's
     * bindings.
     */
    protected NotificationGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NotificationHeadingItemBinding header, RecyclerView nestedRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.nestedRecycler = nestedRecycler;
    }

    /**
     * Implementations are expected to store the item, mark themselves dirty and request a rebind.
     */
    public abstract void setItem(@Nullable NotificationSettingsItems item);

    @Nullable
    public NotificationSettingsItems getItem() {
        return item;
    }

    @NonNull
    public static NotificationGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the globally configured default component, so both overloads build the
        // same kind of binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NotificationGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding. Which concrete class comes
        // back depends on the data-binding mapper, not on this method.
        return ViewDataBinding.<NotificationGroupBinding>inflateInternal(inflater,
                R.layout.notification_settings_parent_item, root, attachToRoot, component);
    }
}
