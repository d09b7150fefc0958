/*
 * Gives typed access to the notice board layout: a progress bar, a RecyclerView, two separators,
 * three text views and an empty-state view under a ConstraintLayout root. inflate creates the
 * layout and hands its root to bind. bind finds each required child by ID, then either builds the
 * binding or throws with the name of the first child it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class ProgressListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View emptyStateView;
    public final AppCompatTextView counterText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View separatorBottom;
    public final View separatorTop;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    /**
     * Takes the views in a different order from the field declarations, and bind passes them in
     * this constructor's order.
     */
    private ProgressListBinding(final ConstraintLayout rootView, final ProgressBar progressBar, final RecyclerView recyclerView, final View separatorTop, final View separatorBottom, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final AppCompatTextView counterText, final View emptyStateView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.counterText = counterText;
        this.emptyStateView = emptyStateView;
    }

    /**
     * Lookups run in a fixed order, from the progress bar to the empty-state view, and stop at the
     * first miss. The exception therefore reports the earliest missing view even when later ones
     * are also absent. The root is cast to ConstraintLayout only after every child is found, so a
     * root of another type then throws ClassCastException.
     */
    public static ProgressListBinding bind(final View view) {
        final ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.notice_board_progress_bar);
        int id;
        // Each check assigns the next ID to id before the lookup, so when a view is missing, id
        // holds that view's ID and the exception names it. The "!= 0" tests are always true.
        if (progressBar != null && (id = R.id.notice_board_recycler_view) != 0) {
            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.notice_board_recycler_view);
            if (recyclerView != null && (id = R.id.separator_top) != 0) {
                final View topView = ViewBindings.findChildViewById(view, R.id.separator_top);
                if (topView != null && (id = R.id.separator_bottom) != 0) {
                    final View bottomView = ViewBindings.findChildViewById(view, R.id.separator_bottom);
                    if (bottomView != null && (id = R.id.notice_board_title_text) != 0) {
                        final AppCompatTextView titleText = ViewBindings.findChildViewById(view, R.id.notice_board_title_text);
                        if (titleText != null && (id = R.id.notice_board_subtitle_text) != 0) {
                            final AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, R.id.notice_board_subtitle_text);
                            if (subtitleText != null && (id = R.id.counter_text) != 0) {
                                final AppCompatTextView counterText = ViewBindings.findChildViewById(view, R.id.counter_text);
                                if (counterText != null && (id = R.id.empty_state_view) != 0) {
                                    final View emptyView = ViewBindings.findChildViewById(view, R.id.empty_state_view);
                                    // The binding is built only when all eight children are
                                    // present.
                                    if (emptyView != null) {
                                        return new ProgressListBinding((ConstraintLayout)view, progressBar, recyclerView, topView, bottomView, titleText, subtitleText, counterText, emptyView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // Only reached when the first lookup fails; all later failures fall through with id
            // already set.
            id = R.id.notice_board_progress_bar;
        }
        // getResourceName turns the stored ID into its full resource name for the message. An ID
        // unknown to the resources would make this call throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ProgressListBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates without attaching so bind runs on the detached root; when attachToParent is true
        // the root is added to viewGroup by hand.
        final View root = layoutInflater.inflate(R.layout.fragment_notice_board, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must not be null.
            viewGroup.addView(root);
        }
        // bind either returns the binding or throws. Attaching happens first, so a failed lookup
        // leaves the root already added to viewGroup.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root view that bind received.
        return this.rootView;
    }
}
