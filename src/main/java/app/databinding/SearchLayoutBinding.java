/*
 * Wraps the document-search layout's views in typed fields. inflate builds the view tree, and bind
 * resolves eight ids below the root in a fixed order, turning the emptyState container into a
 * nested AnimatedHeaderBinding. A missing id stops binding with a NullPointerException that names
 * it; otherwise the binding is returned with the root cast to ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

/**
 * Reusable search list layout: search edit, two icons, loading bar,
 * results recycler view, and an embedded empty state that reuses the shared
 * AnimatedHeaderBinding section.
 */
public final class SearchLayoutBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, not a child found by id.
     */
    private final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;
    public final AppCompatEditText searchEdit;
    public final AppCompatImageView clearIcon;
    public final AppCompatImageView searchIcon;
    public final ProgressBar loadingBar;
    public final RecyclerView resultsList;
    /**
     * Binding over the emptyState container, so that section's views are reached through this
     * object.
     */
    public final AnimatedHeaderBinding emptyStateBinding;
    public final AppCompatTextView emptyText;

    private SearchLayoutBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout,
                                AppCompatEditText searchEdit, AppCompatImageView clearIcon,
                                AppCompatImageView searchIcon, ProgressBar loadingBar,
                                RecyclerView resultsList, AnimatedHeaderBinding emptyStateBinding,
                                AppCompatTextView emptyText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.searchEdit = searchEdit;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.loadingBar = loadingBar;
        this.resultsList = resultsList;
        this.emptyStateBinding = emptyStateBinding;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static SearchLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    public static SearchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root itself. addView attaches
        // it afterwards when asked, and the parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_society_documents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks contentLayout, searchEdit, clearIcon, searchIcon, loadingBar, resultsList,
     * emptyState, then emptyText. If both searchIcon and emptyText are absent, the exception names
     * searchIcon.
     */
    public static SearchLayoutBinding bind(View view) {
        int id;
        id = R.id.contentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.searchEdit;
        AppCompatEditText searchEdit = ViewBindings.findChildViewById(view, id);
        if (searchEdit == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.clearIcon;
        AppCompatImageView clearIcon = ViewBindings.findChildViewById(view, id);
        if (clearIcon == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.searchIcon;
        AppCompatImageView searchIcon = ViewBindings.findChildViewById(view, id);
        if (searchIcon == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.loadingBar;
        ProgressBar loadingBar = ViewBindings.findChildViewById(view, id);
        if (loadingBar == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.resultsList;
        RecyclerView resultsList = ViewBindings.findChildViewById(view, id);
        if (resultsList == null) {
            throw new NullPointerException(missingId(view, id));
        }
        id = R.id.emptyState;
        View emptyView = ViewBindings.findChildViewById(view, id);
        if (emptyView == null) {
            throw new NullPointerException(missingId(view, id));
        }
        // The nested binding is built before emptyText is looked up, so any failure inside it is
        // raised ahead of the emptyText check.
        AnimatedHeaderBinding emptyStateBinding = AnimatedHeaderBinding.bind(emptyView);
        id = R.id.emptyText;
        AppCompatTextView emptyText = ViewBindings.findChildViewById(view, id);
        if (emptyText == null) {
            throw new NullPointerException(missingId(view, id));
        }

        // The root cast fails with ClassCastException when the given view is not a
        // ConstraintLayout.
        return new SearchLayoutBinding((ConstraintLayout) view, contentLayout, searchEdit, clearIcon,
                searchIcon, loadingBar, resultsList, emptyStateBinding, emptyText);
    }

    private static String missingId(View view, int id) {
        // Uses the resource name, so the message identifies the view by name rather than by
        // number.
        return "Missing required view with ID: " + view.getResources().getResourceName(id);
    }
}
