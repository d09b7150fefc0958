/*
 * Inflates item_ticket_banner_card or wraps an existing root. Both paths meet in bind(), which
 * looks up the card layout, the title and two subtitle texts, the button and the image, and passes
 * them to the constructor. That lets a carousel adapter build a card from a fresh inflation or
 * from a view it already holds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for the banner card of the home tickets carousel (item_ticket_banner_card).
 */
public final class TicketBannerCardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout cardLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView subtitle1Text;
    public final Button dicoverButton;
    public final ImageView bannerImage;

    /**
     * Takes every view as an argument, so bind() does all the lookups and the constructor only
     * stores them.
     */
    private TicketBannerCardBinding(LinearLayout rootView, LinearLayout cardLayout, TextView titleText, TextView subtitleText,
                                    TextView subtitle1Text, Button dicoverButton, ImageView bannerImage) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.subtitle1Text = subtitle1Text;
        this.dicoverButton = dicoverButton;
        this.bannerImage = bannerImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TicketBannerCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false gives the root the parent's layout
        // parameters. The attachment is left to the flag below.
        View root = inflater.inflate(R.layout.item_ticket_banner_card, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static TicketBannerCardBinding bind(View rootView) {
        // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
        // findViewById returns null for an id that is not under rootView.
        return new TicketBannerCardBinding((LinearLayout) rootView, rootView.findViewById(R.id.cardLayout),
                rootView.findViewById(R.id.titleText), rootView.findViewById(R.id.subtitleText),
                rootView.findViewById(R.id.subtitle1Text), rootView.findViewById(R.id.dicoverButton),
                rootView.findViewById(R.id.bannerImage));
    }
}
