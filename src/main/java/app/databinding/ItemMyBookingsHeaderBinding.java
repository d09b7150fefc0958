/*
 * Wraps the inflated booking-group header row and exposes its title TextView. inflate builds the
 * row without attaching it, adds it to the parent on request, then hands the row to bind. bind
 * casts it to LinearLayout and looks up the title by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of item_my_bookings_header: the title over a group of bookings.
 */
public final class ItemMyBookingsHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleView;

    private ItemMyBookingsHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.titleView = rootView.findViewById(R.id.title_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyBookingsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false returns the row itself rather than the parent, which bind needs. A
        // true attachToParent then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_my_bookings_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyBookingsHeaderBinding bind(@NonNull View rootView) {
        return new ItemMyBookingsHeaderBinding((LinearLayout) rootView);
    }
}
