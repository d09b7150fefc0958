/*
 * Wraps an inflated empty-state layout whose root is a LinearLayout, giving typed access to its
 * title, subtitle and message text views. bind looks each view up by id under the root and builds
 * the binding only when all three are found; otherwise it throws, naming the first id that was
 * missing. retry is a second name for the message view, not a separate view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class EmptyStateTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * The message line, which the bill dashboard uses as its retry link.
     */
    public final TextView retry;
    @NonNull
    public final TextView emptyTitle;

    @NonNull
    public final TextView emptySubtitle;

    @NonNull
    public final TextView emptyMessage;

    private EmptyStateTextBinding(@NonNull LinearLayout root,
                                  @NonNull TextView emptyTitle,
                                  @NonNull TextView emptySubtitle,
                                  @NonNull TextView emptyMessage) {
        this.root = root;
        this.emptyTitle = emptyTitle;
        this.emptySubtitle = emptySubtitle;
        this.emptyMessage = emptyMessage;
        // retry and emptyMessage hold the same TextView, so text or a listener set through either
        // shows on the other.
        this.retry = emptyMessage;
    }

    @NonNull
    public static EmptyStateTextBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, when one fails, it still holds that view's id
        // for the error; for example, if title and subtitle are found but the message isn't, the
        // exception names empty_message.
        int id = R.id.empty_title;
        TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
        if (emptyTitle != null) {
            id = R.id.empty_subtitle;
            TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (emptySubtitle != null) {
                id = R.id.empty_message;
                TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
                if (emptyMessage != null) {
                    // The cast throws ClassCastException if the root view is not a LinearLayout.
                    return new EmptyStateTextBinding((LinearLayout) rootView,
                            emptyTitle,
                            emptySubtitle,
                            emptyMessage);
                }
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
