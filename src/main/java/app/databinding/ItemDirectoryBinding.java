/*
 * Binds one directory tile. inflate builds item_directory, and bind casts the root to FrameLayout.
 * The constructor then finds the card, icon and title by id beneath that root and keeps them for
 * the caller to fill.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of item_directory: one directory tile with its icon and title.
 */
public final class ItemDirectoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;

    private ItemDirectoryBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches beneath the tile's root, so these ids must exist inside
        // item_directory.
        this.cardView = rootView.findViewById(R.id.card_view);
        this.iconView = rootView.findViewById(R.id.icon_view);
        this.titleView = rootView.findViewById(R.id.title_view);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDirectoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The tile is inflated unattached so that its own root is returned; a non-null parent
        // still supplies the layout params.
        View root = inflater.inflate(R.layout.item_directory, parent, false);
        if (attachToParent) {
            // This runs only when attachToParent is true, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDirectoryBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ItemDirectoryBinding((FrameLayout) rootView);
    }
}
