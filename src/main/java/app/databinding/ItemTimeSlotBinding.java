/*
 * Declares the data-binding base for one time-slot row of item_class_time_slot. It holds the row's
 * time and detail TextViews and the bound TimeSlot. setSlot is left to the subclass, getSlot reads
 * the field back, and inflate returns the binding through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.TimeSlot;

/**
 * Data-binding base of item_class_time_slot: one bookable time slot, its time range and its price
 * or the reason it cannot be booked.
 */
public abstract class ItemTimeSlotBinding extends ViewDataBinding {
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView detailText;

    @Bindable
    protected TimeSlot slot;

    protected ItemTimeSlotBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView timeText, TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeText = timeText;
        this.detailText = detailText;
    }

    public abstract void setSlot(@Nullable TimeSlot slot);

    @Nullable
    public TimeSlot getSlot() {
        return slot;
    }

    @NonNull
    public static ItemTimeSlotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default DataBindingComponent and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemTimeSlotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot keeps its usual LayoutInflater meaning for root.
        return ViewDataBinding.<ItemTimeSlotBinding>inflateInternal(inflater, R.layout.item_class_time_slot, root,
                attachToRoot, component);
    }
}
