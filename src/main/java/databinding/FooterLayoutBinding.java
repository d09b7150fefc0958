/*
 * Wraps the root of footer_layout, which has no child views to look up. inflate always inflates
 * detached, adds the view to parent itself when asked and then goes through bind, so both entry
 * points cast the same root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of footer_layout, the blank row at the foot of the more-items list.
 */
public final class FooterLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FooterLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflate returning the new view rather than the parent; addView then
        // attaches it, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.footer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterLayoutBinding bind(@NonNull View rootView) {
        return new FooterLayoutBinding((LinearLayout) rootView);
    }
}
