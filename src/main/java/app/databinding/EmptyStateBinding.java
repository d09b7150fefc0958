/*
 * View binding for a card layout whose root is a ConstraintLayout. It finds eleven child views by
 * id and exposes them as final fields. inflate builds the layout and passes its root to bind,
 * which looks the views up one after another and builds the binding only when all of them are
 * present. If any view is missing, bind throws a NullPointerException naming the first missing id
 * in lookup order, so a layout mismatch shows up when the binding is created rather than when a
 * field is used.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, typed as ConstraintLayout so callers need no cast.
     */
    private final ConstraintLayout rootView;

    public final AppCompatTextView titleText;
    /**
     * A constraint Group shows or hides its member views together.
     */
    public final Group contentGroup;
    public final Guideline topGuideline;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final Guideline bottomGuideline;
    public final EpoxyRecyclerView recyclerView;
    public final LottieAnimationView animationView;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;

    private EmptyStateBinding(ConstraintLayout rootView, AppCompatTextView titleText, Group contentGroup,
            Guideline topGuideline, Guideline startGuideline, Guideline endGuideline,
            Guideline bottomGuideline, EpoxyRecyclerView recyclerView,
            LottieAnimationView animationView, TextView primaryText, TextView secondaryText,
            TextView tertiaryText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentGroup = contentGroup;
        this.topGuideline = topGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.bottomGuideline = bottomGuideline;
        this.recyclerView = recyclerView;
        this.animationView = animationView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here; inflating with false and adding the
        // view by hand lets attachToParent decide, and when it is true the parent must not be
        // null.
        View root = inflater.inflate(R.layout.layout_carousel_card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the inflated root keeps the lookups within this layout's own views.
        return bind(root);
    }

    public static EmptyStateBinding bind(View rootView) {
        // id always holds the view currently being looked for, so when a lookup returns null the
        // error message names that view.
        int id = R.id.empty_state_title_text;
        // findChildViewById searches rootView's descendants and returns null when no view has the
        // id.
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.empty_state_title_text);
        if (titleText != null) {
            id = R.id.group;
            Group contentGroup = ViewBindings.findChildViewById(rootView, R.id.group);
            if (contentGroup != null) {
                id = R.id.top;
                Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.top);
                if (topGuideline != null) {
                    id = R.id.start;
                    Guideline startGuideline = ViewBindings.findChildViewById(rootView, R.id.start);
                    if (startGuideline != null) {
                        id = R.id.end;
                        Guideline endGuideline = ViewBindings.findChildViewById(rootView, R.id.end);
                        if (endGuideline != null) {
                            id = R.id.bottom;
                            Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, R.id.bottom);
                            if (bottomGuideline != null) {
                                id = R.id.recyclerView;
                                EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                                if (recyclerView != null) {
                                    id = R.id.animationView;
                                    LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animationView);
                                    if (animationView != null) {
                                        id = R.id.primaryText;
                                        TextView primaryText = ViewBindings.findChildViewById(rootView, R.id.primaryText);
                                        if (primaryText != null) {
                                            id = R.id.secondaryText;
                                            TextView secondaryText = ViewBindings.findChildViewById(rootView, R.id.secondaryText);
                                            if (secondaryText != null) {
                                                id = R.id.tertiaryText;
                                                TextView tertiaryText = ViewBindings.findChildViewById(rootView, R.id.tertiaryText);
                                                if (tertiaryText != null) {
                                                    // The cast requires the layout's root to be a
                                                    // ConstraintLayout; any other root type throws
                                                    // ClassCastException.
                                                    return new EmptyStateBinding((ConstraintLayout) rootView, titleText,
                                                            contentGroup, topGuideline, startGuideline, endGuideline,
                                                            bottomGuideline, recyclerView, animationView, primaryText,
                                                            secondaryText, tertiaryText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric id into its
        // package:type/name form, giving a message such as one ending in id/group.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
