/*
 * Gives typed access to the icon, container and label views of a row layout. inflate builds the
 * view from R.layout.more_item_row and passes it to bind, which looks up each child by ID in order
 * and throws a NullPointerException naming the first one it cannot find; on success the root, cast
 * to ConstraintLayout, is wrapped with the three views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

/**
 * Immutable view binding for image + text content row.
 */
public final class ImageTextRowBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView icon;

    public final RelativeLayout container;

    public final TextView label;

    private ImageTextRowBinding(ConstraintLayout rootView, ImageView icon, RelativeLayout container, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ImageTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The view is always inflated detached and added by hand, so a non-null parent only
        // supplies layout params; parent must not be null when attachToParent is true, or addView
        // throws.
        View root = inflater.inflate(R.layout.more_item_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextRowBinding bind(View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the view that was not
        // found.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
            if (label == null) {
                break missingId;
            }

            // The cast only succeeds when the layout's root is a ConstraintLayout.
            return new ImageTextRowBinding((ConstraintLayout) rootView, icon, container, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
