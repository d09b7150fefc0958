/*
 * Holds the icon, title, count and item layout views of one admin option row. inflate builds the
 * row and hands it to bind, which wraps any already inflated root through the private constructor,
 * where each view is looked up once and kept.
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
 * View binding of admin_option_item: one admin option with its icon, title and count badge.
 */
public final class AdminOptionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final LinearLayout itemLayout;

    /**
     * Lookups run only here, so later reads of the public fields cost no search of the view tree.
     */
    private AdminOptionItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.iconImage = rootView.findViewById(R.id.icon_image);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.countText = rootView.findViewById(R.id.count_text);
        this.itemLayout = rootView.findViewById(R.id.item_layout);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdminOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can make layout params for the root; the row
        // is added below when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.admin_option_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdminOptionItemBinding bind(@NonNull View rootView) {
        return new AdminOptionItemBinding((LinearLayout) rootView);
    }
}
