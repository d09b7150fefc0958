/*
 * Shows one class time slot. setSlot stores the slot, marks the binding dirty and requests a
 * rebind. executeBindings later writes the time range, the price or unavailability text, and the
 * selected state from that slot. Dirty flags under the binding's own lock link the two steps, so
 * several setSlot calls before a pass produce one write of the latest slot.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.app.nobrokerhood.models.TimeSlot;

/**
 * Binding of item_class_time_slot: the slot's time range, and its price or, when it cannot be
 * booked, the reason.
 */
public class ItemClassTimeSlotBinding extends ItemTimeSlotBinding {
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemClassTimeSlotBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots, with the root at 0 and the two text views at 1 and 2,
        // using no includes or id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemClassTimeSlotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only id 31 is accepted, and setSlot announces the same id, so the two values must stay
        // equal.
        if (31 == variableId) {
            setSlot((TimeSlot) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSlot(@Nullable TimeSlot slot) {
        this.slot = slot;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change before the rebind is requested; the actual view writes wait
        // for executeBindings.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then clearing under the lock means a setSlot that arrives during a pass
            // sets the flag again and causes another pass.
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // The slot is read once into a local, so every view is set from the same slot.
        final TimeSlot slot = this.slot;
        // For example, a start of "10:00" and an end of "11:00" give "10:00 - 11:00"; a null slot
        // clears the text.
        this.timeText.setText(slot != null ? slot.getStartTimeStr() + " - " + slot.getEndTimeStr() : null);
        // An available slot shows getPrice(), and any other shows getUnavailabilityText(). The
        // selected state below comes from isChecked and is false for a null slot.
        this.detailText.setText(slot == null ? null : slot.isAvailability() ? slot.getPrice() : slot.getUnavailabilityText());
        this.mboundView0.setSelected(slot != null && slot.isChecked());
    }
}
