/*
 * Holds the views of a list row layout, including a nested status-row binding for its header. bind
 * resolves the header, primary text, secondary text and divider in that order, and returns a
 * holder only when all of them exist. getRoot exposes the row's root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class ListRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Binding for the header, built by StatusRowBinding.bind from the header view.
     */
    @NonNull
    public final StatusRowBinding header;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final View divider;

    private ListRowBinding(@NonNull ConstraintLayout rootView, @NonNull StatusRowBinding header, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull View divider) {
        this.rootView = rootView;
        this.header = header;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListRowBinding bind(@NonNull View rootView) {
        int id = R.id.header;
        View _header = ViewBindings.findChildViewById(rootView, id);
        if (_header != null) {
            // The header's own children are resolved here; if that bind fails, its exception
            // propagates instead of this method's message.
            StatusRowBinding header = StatusRowBinding.bind(_header);
            id = R.id.primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText != null) {
                id = R.id.secondary_text;
                TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
                if (secondaryText != null) {
                    // The divider is looked up under row_divider, so the layout's divider must
                    // carry that id.
                    id = R.id.row_divider;
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        return new ListRowBinding((ConstraintLayout) rootView, header, primaryText, secondaryText, divider);
                    }
                }
            }
        }
        // id still holds the last id tried, so the message names the first missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
