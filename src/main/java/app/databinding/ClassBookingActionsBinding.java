/*
 * Wraps the two action buttons below a class booking around their LinearLayout root; there is no
 * inflate, so callers bind a root they already hold.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of class_booking_actions, the bill and cancel buttons under a class booking.
 */
public final class ClassBookingActionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button viewBillButton;
    @NonNull
    public final Button cancelButton;
    /**
     * The bill button under the name the booking-done screen uses.
     */
    @NonNull
    public final Button payButton;

    private ClassBookingActionsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.viewBillButton = rootView.findViewById(R.id.view_bill_button);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
        // Both fields refer to one Button object, so a click listener set through payButton
        // replaces one set through viewBillButton.
        this.payButton = this.viewBillButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClassBookingActionsBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException.
        return new ClassBookingActionsBinding((LinearLayout) rootView);
    }
}
