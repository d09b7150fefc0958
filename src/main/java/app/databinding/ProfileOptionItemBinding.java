/*
 * View binding for profile_option_item that wraps a LinearLayout root and exposes its icon, title
 * and count views. inflate creates the view detached, attaches it only when asked, and hands it to
 * bind. bind casts the root, and the constructor looks up the three children once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of profile_option_item: one profile option with its icon, title and count badge.
 */
public final class ProfileOptionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView count;

    private ProfileOptionItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The three lookups by id run once, when the binding is built. The fields keep these
        // references for the life of the binding.
        this.icon = rootView.findViewById(R.id.icon);
        this.title = rootView.findViewById(R.id.title);
        this.count = rootView.findViewById(R.id.count);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; parent is used only for layout params.
        View root = inflater.inflate(R.layout.profile_option_item, parent, false);
        // Attaching requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileOptionItemBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException. A null root
        // reaches the constructor and fails at the first findViewById.
        return new ProfileOptionItemBinding((LinearLayout) rootView);
    }
}
