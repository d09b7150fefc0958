/*
 * Inflates item_ticket_image_card or wraps an existing root, resolving its single image into a
 * public field. The inflate path ends in bind(), so both entry points build the binding the same
 * way.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for the image card of the home tickets carousel (item_ticket_image_card).
 */
public final class TicketImageCardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ticketImage;

    private TicketImageCardBinding(LinearLayout rootView, ImageView ticketImage) {
        this.rootView = rootView;
        this.ticketImage = ticketImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TicketImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the parent's layout parameters but leaves attachment to the flag, which a
        // RecyclerView adapter keeps false.
        View root = inflater.inflate(R.layout.item_ticket_image_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TicketImageCardBinding bind(View rootView) {
        // The cast requires the root to be a LinearLayout, and the image is looked up by id under
        // it.
        return new TicketImageCardBinding((LinearLayout) rootView, rootView.findViewById(R.id.ticketImage));
    }
}
