/*
 * Data binding for one profile-picker row. setVariable stores the item, the position or the
 * listener and marks the binding dirty. executeBindings then writes the item's title and subtitle
 * into the labels and puts a click listener on the container. Nothing observable is watched, so a
 * change inside the item shows only after one of the variables is set again or invalidateAll is
 * called.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.BR;

import viewmodel.ItemClickHandler;
import viewmodel.ProfilesViewModel;

/**
 * Binds one row of the profile picker: the profile's title and subtitle; a click on the row picks
 * it through the listener.
 */
public class MultiprofileLayoutChildBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView profileImage;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final android.widget.TextView subTitleLabel;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;

    @Nullable
    private ProfilesViewModel item;
    /**
     * The row index that is passed to the listener on click; it is stored as a primitive, so it
     * starts at 0.
     */
    private int position;
    @Nullable
    private ItemClickHandler listener;
    /**
     * All bits are set, so hasPendingBindings reports true before the first bind.
     */
    private long dirtyFlags = -1;

    public MultiprofileLayoutChildBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are filled by mapBindings from the layout's tagged views and read back by
        // index in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private MultiprofileLayoutChildBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container, 1 the image, 2 the title and 3 the subtitle; each tag is
        // cleared once its view has been captured.
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.profileImage = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.profileImage.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[2];
        this.titleLabel.setTag(null);
        this.subTitleLabel = (android.widget.TextView) bindings[3];
        this.subTitleLabel.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the labels and the click listener are set without an
        // explicit call.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, and executeBindings always rebinds every view,
            // so one bit is enough.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            item = (ProfilesViewModel) variable;
        } else if (BR.position == variableId) {
            // The value is unboxed, so passing null for the position throws NullPointerException.
            position = (Integer) variable;
        } else if (BR.listener == variableId) {
            listener = (ItemClickHandler) variable;
        } else {
            // An unknown id leaves the state untouched and skips the rebind.
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the views are written, so a setVariable that runs during
            // the bind schedules one more pass.
            dirtyFlags = 0;
        }
        // A null item blanks both labels.
        titleLabel.setText(item != null ? item.getTitle() : null);
        subTitleLabel.setText(item != null ? item.getSubTitle() : null);
        // The listener and the position are copied into locals so the click reports the row as it
        // was at bind time. For example, a row bound at position 2 calls onItemClick(2) until it
        // is rebound.
        final ItemClickHandler handler = listener;
        final int row = position;
        // With no listener, any earlier click listener is removed.
        container.setOnClickListener(handler == null ? null : v -> handler.onItemClick(row));
    }
}
