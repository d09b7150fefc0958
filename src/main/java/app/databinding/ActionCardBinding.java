/*
 * Wraps an inflated card layout and exposes its child views as final fields, so callers reach them
 * without repeated lookups. Both inflate paths inflate the layout and pass its root to bind. bind
 * casts the root to ConstraintLayout, finds each required child by ID and hands them all to the
 * private constructor. A missing child stops binding with an exception that names the absent
 * resource. The root is returned by getRoot and is also stored in contentLayout, so both refer to
 * one view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class ActionCardBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final CardView cardView;
    public final ConstraintLayout containerLayout;
    public final ImageButton closeButton;
    public final ImageView iconImage;
    public final ImageView avatarImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final AppCompatButton actionButton;
    public final ConstraintLayout contentLayout;
    public final LinearLayout footerLayout;
    public final TextView priceText;

    private ActionCardBinding(
            ConstraintLayout rootLayout,
            CardView cardView,
            ConstraintLayout containerLayout,
            ImageButton closeButton,
            ImageView iconImage,
            ImageView avatarImage,
            TextView titleText,
            TextView subtitleText,
            AppCompatButton actionButton,
            ConstraintLayout contentLayout,
            LinearLayout footerLayout,
            TextView priceText) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.containerLayout = containerLayout;
        this.closeButton = closeButton;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.priceText = priceText;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached; the caller has to add it to a parent itself.
     */
    public static @NonNull ActionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static @NonNull ActionCardBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached and then adds the root by hand when asked, so bind runs on
        // the same root either way; a non-null parent still supplies layout parameters for the
        // root even when attachToParent is false.
        View root = inflater.inflate(R.layout.welrero_bottom_sheet, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActionCardBinding bind(@NonNull View rootView) {
        // The layout's root must be a ConstraintLayout; this cast runs before any child lookup, so
        // a different root type fails before any missing-view message can appear.
        ConstraintLayout root = (ConstraintLayout) rootView;

        // Lookups run in this order, so when several views are absent the exception names the
        // first one reached, starting with the action button.
        AppCompatButton actionButton = requireView(rootView, R.id.action_card_action_button);
        CardView cardView = requireView(rootView, R.id.card_view);
        ConstraintLayout containerLayout = requireView(rootView, R.id.container_layout);
        ImageButton closeButton = requireView(rootView, R.id.action_card_close_button);
        ImageView iconImage = requireView(rootView, R.id.icon_image);
        ImageView avatarImage = requireView(rootView, R.id.action_card_avatar_image);

        LinearLayout footerLayout = requireView(rootView, R.id.action_card_footer_layout);

        TextView titleText = requireView(rootView, R.id.action_card_title_text);
        TextView subtitleText = requireView(rootView, R.id.action_card_subtitle_text);
        TextView priceText = requireView(rootView, R.id.price_text);

        // The root layout doubles as the content layout.
        return new ActionCardBinding(
                root,
                cardView,
                containerLayout,
                closeButton,
                iconImage,
                avatarImage,
                titleText,
                subtitleText,
                actionButton,
                root,
                footerLayout,
                priceText);
    }

    // Looks up a required child view, failing with its resource name when absent.
    private static @NonNull <T extends View> T requireView(@NonNull View root, int id) {
        // findChildViewById searches through the root's children and their subtrees, not the root
        // itself, so an ID set on the root never matches, and a root that is not a ViewGroup
        // yields null for every ID.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        //noinspection unchecked
        return (T) view;
    }
}
