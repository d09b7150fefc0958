/*
 * Wraps the included toolbar row, looking up the back button, the title and the refresh text in
 * the private constructor. bind() only casts the root, so screens set the title and the click
 * listeners through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of toolbar_layout, the back button, title and refresh row that screens include as
 * "toolbar".
 */
public final class ToolbarLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView refreshButton;

    private ToolbarLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches only under this row, so the ids must belong to toolbar_layout
        // itself.
        this.backButton = rootView.findViewById(R.id.back_button);
        this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        this.refreshButton = rootView.findViewById(R.id.refresh_button);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException.
        return new ToolbarLayoutBinding((LinearLayout) rootView);
    }
}
