/*
 * Connects a card layout's views to typed fields. inflate builds the view tree from the banner
 * card layout. bind looks up the divider, icon, frame and title by id, stops at the first one that
 * is absent, and wraps the rest with the root. Callers reach the views through the public fields
 * and the root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

/**
 * View binding for a card item with a divider, an icon, a frame and a title text.
 */
public final class CardItemBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it is given to ConstraintLayout, so a root of any
     * other type fails with ClassCastException.
     */
    private final ConstraintLayout rootLayout;

    public final View dividerView;
    public final ImageView iconImage;
    public final FrameLayout contentFrame;
    public final TextView titleText;

    private CardItemBinding(ConstraintLayout rootLayout, View dividerView, ImageView iconImage,
                            FrameLayout contentFrame, TextView titleText) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static CardItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so the inflater returns the layout's own root
        // rather than the parent. The parent still supplies layout params, and addView attaches
        // the root afterwards when asked.
        View root = inflater.inflate(R.layout.activity_banner_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardItemBinding bind(View view) {
        int id;
        // Each lookup searches below the given view. The order is divider, icon, frame, title, so
        // if both the icon and the title are absent, the exception names the icon.
        id = R.id.view_divider;
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.image_general_item_view;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.layout_general_item_frame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
        if (contentFrame == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.text_general_item_view;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException(missingId(view, id));
        }

        return new CardItemBinding((ConstraintLayout) view, dividerView, iconImage, contentFrame, titleText);
    }

    private static String missingId(View view, int id) {
        // Resolves the id to its resource name, so the message names the missing view instead of a
        // bare number.
        return "Missing required view with ID: " + view.getResources().getResourceName(id);
    }
}
