/*
 * Data binding for a notification settings group heading. setItem stores the group, sets the
 * single dirty bit and requests a rebind. executeBindings then copies the title and subtitle and
 * shows actionView only when the group's refresh flag is true. A parent binding can include this
 * one; it pushes its item here and runs the bind itself.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsItems;

/**
 * Binding of notification_heading_item: a settings group's title and subtitle, its settings link
 * and the refresh action shown when the group can be refreshed.
 */
public class NotificationHeadingItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView settingsView;
    @NonNull
    public final TextView actionView;
    @Nullable
    protected NotificationSettingsItems item;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set, so the heading counts as pending until it has been bound once.
     */
    private long mDirtyFlags = -1L;

    public NotificationHeadingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root LinearLayout at index 0 followed by the four text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private NotificationHeadingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each captured view has its tag cleared once it has been read from the slot array.
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.settingsView = (TextView) bindings[3];
        this.settingsView.setTag(null);
        this.actionView = (TextView) bindings[4];
        this.actionView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit covers the one variable, and every bind rewrites all of the views.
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
        // Id 31 is the only id accepted. It goes through setItem so the dirty bit, the
        // notification and the rebind all happen.
        if (31 == variableId) {
            setItem((NotificationSettingsItems) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable NotificationSettingsItems item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Sends the same id 31 that setVariable accepts, so observers of this property see the new
        // item.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public NotificationSettingsItems getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared inside the lock, so a setItem that runs concurrently is
            // either handled in this pass or marks a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Returns early when nothing has changed since the last bind, for example when a parent
        // calls executeBindingsOn after this heading has already bound.
        if (dirtyFlags == 0) {
            return;
        }
        // The field is read once so that all three views reflect the same item.
        final NotificationSettingsItems item = this.item;
        this.titleText.setText(item != null ? item.getTitle() : null);
        this.subtitleText.setText(item != null ? item.getSubtitle() : null);
        // GONE takes the action out of the layout. A null item hides it as well.
        this.actionView.setVisibility(item != null && item.getRefreshVisibility() ? View.VISIBLE : View.GONE);
    }
}
