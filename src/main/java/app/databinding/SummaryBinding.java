/*
 * Wraps the included summary block without any child lookup or cast. bind() stores the given root
 * so the main screen can reach it through getRoot().
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the summary block that the main screen includes as "roj"; the screen reads
 * none of its children, so only the root is held.
 */
public final class SummaryBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private SummaryBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryBinding bind(@NonNull View rootView) {
        // Any non-null View is accepted, because nothing inside it is looked up.
        return new SummaryBinding(rootView);
    }
}
