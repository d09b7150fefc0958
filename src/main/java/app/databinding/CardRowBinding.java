/*
 * Wraps an already-inflated row so its divider, container, title and subtitle views are reached
 * through final fields instead of repeated lookups. The static bind method looks up each child by
 * ID in a fixed order and builds the binding only when all four are found; otherwise it throws,
 * naming the first ID it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

/**
 * Immutable view binding for title + subtitle row.
 */
public final class CardRowBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final View divider;

    public final RelativeLayout container;

    public final TextView titleText;

    public final TextView subtitleText;

    private CardRowBinding(ConstraintLayout rootView, View divider, RelativeLayout container,
            TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.divider = divider;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CardRowBinding bind(View rootView) {
        int id;
        // The labelled block sends every failed lookup to one shared error path, and id is set
        // before each search, so after a break it holds the ID of the view that was missing.
        missingId: {
            id = R.id.row_divider;
            View divider = ViewBindings.findChildViewById(rootView, R.id.row_divider);
            if (divider == null) {
                break missingId;
            }

            id = R.id.row_container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, R.id.row_container);
            if (container == null) {
                break missingId;
            }

            id = R.id.row_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.row_title);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.row_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.row_subtitle);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a ConstraintLayout; any other root
            // type fails here with a ClassCastException.
            return new CardRowBinding((ConstraintLayout) rootView, divider, container, titleText,
                    subtitleText);
        }
        // getResourceName turns the numeric ID into its full resource name for the message, so no
        // partial binding is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
