/*
 * Holds direct references to the views of the card item layout so callers avoid repeated view
 * lookups. inflate builds the layout and hands its root to bind, which finds the icon, icon
 * container, badge, title, subtitle and divider children and builds the immutable holder. getRoot
 * returns that root for attaching or reuse. Every listed child is required, so bind either returns
 * a complete holder or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class CardItemBinding3 implements ViewBinding {
    /**
     * Root of the bound layout; bind casts the passed view to ConstraintLayout, so a root of any
     * other class fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final AppCompatImageView badge;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final View divider;

    private CardItemBinding3(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatImageView icon,
                             @NonNull FrameLayout iconContainer,
                             @NonNull AppCompatImageView badge,
                             @NonNull TextView title,
                             @NonNull TextView subtitle,
                             @NonNull View divider) {
        this.rootView = rootView;
        this.icon = icon;
        this.iconContainer = iconContainer;
        this.badge = badge;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding3 bind(@NonNull View rootView) {
        // id always holds the id tried last, so when a lookup returns null the exception below
        // names exactly that view. Children are checked in declaration order and the first missing
        // one ends the search.
        int id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.iconContainer;
            FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer != null) {
                id = R.id.badge;
                AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
                if (badge != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = R.id.subtitle;
                        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            id = R.id.divider;
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                return new CardItemBinding3((ConstraintLayout) rootView, icon,
                                        iconContainer, badge, title, subtitle, divider);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns the numeric id into its name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardItemBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardItemBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it, while false keeps it from
        // attaching. Attaching is done by hand below so that bind always receives the layout root
        // itself; attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
