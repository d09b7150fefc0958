/*
 * Wraps an already inflated state block without any child lookup or cast. bind() accepts any View
 * and only stores it, and the including screen works through getRoot().
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of a loading, empty or error state block that a list screen includes; the screen
 * only shows or hides it, so only the root is held.
 */
public final class StateViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private StateViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StateViewBinding bind(@NonNull View rootView) {
        // Unlike the other bind methods, this one does no cast and no lookup, so it cannot fail
        // for a non-null view.
        return new StateViewBinding(rootView);
    }
}
