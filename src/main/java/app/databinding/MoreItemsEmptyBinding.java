/*
 * Wraps the inflated more_items_empty layout in an immutable ViewBinding whose only content is its
 * LinearLayout root. inflate builds the view and hands it to bind, which checks it and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * Immutable view binding for a layout with a LinearLayout root and no bound children.
 */
public final class MoreItemsEmptyBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Only bind calls this, after the null check and the cast.
     */
    private MoreItemsEmptyBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MoreItemsEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The view is never attached here; parent is passed only so the inflater can build layout
        // params from it.
        View root = inflater.inflate(R.layout.more_items_empty, parent, false);
        // When attachToParent is true, parent must not be null, because addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Going through bind means inflated and pre-existing views get the same check.
        return bind(root);
    }

    /**
     * This layout has no child views to look up. Validating the root is all the binding does.
     */
    public static MoreItemsEmptyBinding bind(View rootView) {
        // Rejects null up front, with a message naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new MoreItemsEmptyBinding((LinearLayout) rootView);
    }
}
