/*
 * Inflates title_item or wraps an existing root and resolves its one text view. inflate ends in
 * bind(), so both paths cast the root to LinearLayout and do the lookup in the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of title_item: one selectable title.
 */
public final class TitleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    private TitleItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.textView = rootView.findViewById(R.id.text_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A null parent is allowed here, but then the root's XML layout parameters are not
        // applied.
        View root = inflater.inflate(R.layout.title_item, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true, even though it is annotated
            // Nullable.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleItemBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException.
        return new TitleItemBinding((LinearLayout) rootView);
    }
}
