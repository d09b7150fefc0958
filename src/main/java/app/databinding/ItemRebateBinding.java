/*
 * Wraps one rebate option row and exposes its radio button and message text. inflate inflates
 * item_rebate unattached, adds it to the parent if asked, and passes the row to bind, which looks
 * up both views by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of item_rebate: one rebate choice with its radio button and message.
 */
public final class ItemRebateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RadioButton radioButton;
    @NonNull
    public final TextView tvMessage;

    private ItemRebateBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.radioButton = rootView.findViewById(R.id.radio_button);
        this.tvMessage = rootView.findViewById(R.id.tv_message);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRebateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes the returned view the row rather than the parent. A true
        // attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_rebate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRebateBinding bind(@NonNull View rootView) {
        // rootView must be a LinearLayout, or the cast throws ClassCastException.
        return new ItemRebateBinding((LinearLayout) rootView);
    }
}
