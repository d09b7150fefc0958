/*
 * Inflates item_received_parcel and resolves its photo, status label and the received, from, by
 * and on texts into public fields. An adapter can then fill one parcel row without looking the
 * views up again. The private constructor does all six lookups, so inflate is the only way to get
 * an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for one parcel of a delivery (item_received_parcel): its photo and who received it.
 */
public final class ReceivedItemBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ImageView itemImage;
    public final TextView statusLabel;
    public final TextView receivedLabel;
    public final TextView receivedFromText;
    public final TextView receivedByText;
    public final TextView receivedOnText;

    private ReceivedItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        itemImage = rootView.findViewById(R.id.received_item_image);
        statusLabel = rootView.findViewById(R.id.received_status_label);
        receivedLabel = rootView.findViewById(R.id.received_label);
        receivedFromText = rootView.findViewById(R.id.received_from_text);
        receivedByText = rootView.findViewById(R.id.received_by_text);
        receivedOnText = rootView.findViewById(R.id.received_on_text);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ReceivedItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the parent's LayoutParams
        // type apply to the root while leaving the attachment to the caller. A RecyclerView
        // adapter must pass false, because the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_received_parcel, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return new ReceivedItemBinding((LinearLayout) root);
    }
}
