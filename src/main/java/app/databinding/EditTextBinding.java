/*
 * Wraps the edit text layout, whose only required child is the search input, for direct access by
 * callers. inflate builds the layout and passes its root to bind, which resolves the input or
 * throws naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class EditTextBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText searchInput;

    private EditTextBinding(@NonNull ConstraintLayout rootView, @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTextBinding bind(@NonNull View rootView) {
        int id = R.id.search_input;
        EditText searchInput = ViewBindings.findChildViewById(rootView, id);
        // A null lookup means the layout lacks the search input, and the thrown message carries
        // that view's resource name.
        if (searchInput == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new EditTextBinding((ConstraintLayout) rootView, searchInput);
    }

    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params and attachment is done by hand, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
