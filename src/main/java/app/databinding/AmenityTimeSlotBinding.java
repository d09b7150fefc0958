/*
 * Wraps one amenity time-slot row, a circle image and the slot text, around its root LinearLayout.
 * inflate creates the row and delegates to bind, which needs nothing beyond a root of the right
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of amenity_time_slot: one time slot with the dot that marks its state.
 */
public final class AmenityTimeSlotBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivTimeSlotCircle;
    @NonNull
    public final TextView tvAvailableTimeSlot;

    private AmenityTimeSlotBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Both children are resolved once from the root and held in final fields.
        this.ivTimeSlotCircle = rootView.findViewById(R.id.iv_time_slot_circle);
        this.tvAvailableTimeSlot = rootView.findViewById(R.id.tv_available_time_slot);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AmenityTimeSlotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches by itself; attaching happens only afterwards, through addView.
        View root = inflater.inflate(R.layout.amenity_time_slot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmenityTimeSlotBinding bind(@NonNull View rootView) {
        // Throws ClassCastException when the root is not a LinearLayout, for example a view from a
        // different layout.
        return new AmenityTimeSlotBinding((LinearLayout) rootView);
    }
}
