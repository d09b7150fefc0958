/*
 * Wraps an already inflated view whose root is a ConstraintLayout and exposes two ImageViews and
 * two TextViews as fields. It offers bind but no inflate, so the caller inflates the layout and
 * passes its root in. bind checks each child ID in turn and throws on the first one that is
 * absent. Otherwise it returns an instance whose fields never change.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class ConstraintItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final TextView itemValue;
    @NonNull
    public final ImageView txtItemIconLeft;

    /**
     * Private so that only bind creates instances, and every argument it passes is a view that was
     * actually found.
     */
    private ConstraintItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemIcon,
                                  @NonNull TextView itemTitle, @NonNull TextView itemValue,
                                  @NonNull ImageView txtItemIconLeft) {
        this.rootView = rootView;
        this.itemIcon = itemIcon;
        this.itemTitle = itemTitle;
        this.itemValue = itemValue;
        this.txtItemIconLeft = txtItemIconLeft;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintItemBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the error path after the labelled block can
        // name the view that failed.
        int id;
        missingId: {
            // Order is icon, title, value, then left icon. With both the title and the left icon
            // absent, the exception reports constraint_item_title.
            id = R.id.constraint_item_icon;
            ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.constraint_item_title;
            TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            id = R.id.constraint_item_value;
            TextView itemValue = ViewBindings.findChildViewById(rootView, id);
            if (itemValue == null) {
                break missingId;
            }

            id = R.id.txt_item_icon_left;
            ImageView txtItemIconLeft = ViewBindings.findChildViewById(rootView, id);
            if (txtItemIconLeft == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; a different root class
            // throws ClassCastException here.
            return new ConstraintItemBinding((ConstraintLayout) rootView, itemIcon, itemTitle,
                    itemValue, txtItemIconLeft);
        }
        // Only a break reaches this line. getResourceName turns the failing ID into a
        // package:id/name string, such as one ending in id/constraint_item_value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
