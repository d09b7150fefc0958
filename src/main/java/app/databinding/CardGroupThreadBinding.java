/*
 * Binds a card layout whose root CardView holds a divider, title, subtitle, icon, two body texts,
 * an info row, a progress bar, a Lottie animation, a content area and a footer. bind fails fast: a
 * labeled block runs the lookups in order and leaves early at the first null, and the code after
 * it turns the remembered id into a NullPointerException that names that view. inflate only adds
 * the optional attach step before delegating to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

/**
 * Immutable view binding for a card item with texts, progress and animation.
 */
public final class CardGroupThreadBinding implements ViewBinding {

    /**
     * The root and card are the same CardView, and getRoot returns this one.
     */
    private final CardView rootView;

    /**
     * Its lookup comes before the root is cast, so it runs whatever the root's type.
     */
    public final View divider;

    public final CardView card;

    public final TextView titleText;

    public final TextView subtitleText;

    public final AppCompatImageView iconImage;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final LinearLayout infoLayout;

    public final ProgressBar progressBar;

    public final LottieAnimationView animationView;

    public final RelativeLayout contentLayout;

    public final TextView footerText;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null.
     */
    private CardGroupThreadBinding(CardView rootView, View divider, CardView card, TextView titleText,
            TextView subtitleText, AppCompatImageView iconImage, TextView primaryText,
            TextView secondaryText, LinearLayout infoLayout, ProgressBar progressBar,
            LottieAnimationView animationView, RelativeLayout contentLayout,
            TextView footerText) {
        this.rootView = rootView;
        this.divider = divider;
        this.card = card;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.infoLayout = infoLayout;
        this.progressBar = progressBar;
        this.animationView = animationView;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static CardGroupThreadBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // The parent only supplies layout params here; attaching, when asked for, is the addView
        // below and needs a non-null parent.
        View root = inflater.inflate(R.layout.card_group_thread, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eleven children are checked in the order listed, and the first one missing is reported by
     * its resource name.
     */
    public static CardGroupThreadBinding bind(View rootView) {
        // Declared outside the block so the code after it can read the id of the failed lookup.
        int id;
        missingId: {
            id = R.id.card_divider;
            // findChildViewById searches the root's descendants, not the root itself.
            View divider = ViewBindings.findChildViewById(rootView, R.id.card_divider);
            if (divider == null) {
                break missingId;
            }

            // card is the root view itself, not a child, so it needs no lookup and can never be
            // missing. A non-CardView root throws ClassCastException here.
            CardView card = (CardView) rootView;
            // Example: if titleText and footerText are both absent, the block is left here with id
            // = R.id.titleText, and footerText is never searched for.
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.iconImage;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, R.id.primaryText);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, R.id.secondaryText);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.infoLayout);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            // The result is assigned to a LottieAnimationView, so the layout must use that class
            // for this id or the assignment throws ClassCastException.
            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animationView);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footerText);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast again for the rootView slot, and the same object also fills card.
            return new CardGroupThreadBinding((CardView) rootView, divider, card, titleText, subtitleText,
                    iconImage, primaryText, secondaryText, infoLayout, progressBar,
                    animationView, contentLayout, footerText);
        }
        // Reached only through a labeled break. id then holds the last id assigned, which is the
        // one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the full resource name, of the form package:id/entry, for example
        // ending in id/footerText when only that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
