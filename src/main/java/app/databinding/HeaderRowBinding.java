/*
 * Binds a row layout whose LinearLayout root holds two texts, two icons, a value, a label and an
 * action text, and exposes each as a final field. inflate creates the layout and, when asked,
 * attaches it before handing the root to bind. bind looks up all seven children by ID and stops at
 * the first one that is absent. No field changes after construction, so one instance stays tied to
 * the views it found.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class HeaderRowBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    public final AppCompatTextView titleText;
    public final TextView subtitleText;
    public final AppCompatImageView startIcon;
    public final ImageView endIcon;
    public final TextView valueText;
    public final TextView labelText;
    public final AppCompatTextView actionText;

    private HeaderRowBinding(
            LinearLayout rootLayout,
            AppCompatTextView titleText,
            TextView subtitleText,
            AppCompatImageView startIcon,
            ImageView endIcon,
            TextView valueText,
            TextView labelText,
            AppCompatTextView actionText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.valueText = valueText;
        this.labelText = labelText;
        this.actionText = actionText;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Uses the parent only for layout parameters and never lets the inflater attach; the manual
     * addView below attaches only when attachToParent is true, and then parent must be non-null.
     */
    public static @NonNull HeaderRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vehicle_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every child is required: a missing ID ends binding with a NullPointerException naming that
     * resource, and a root that is not a LinearLayout fails the cast in the constructor call.
     */
    public static @NonNull HeaderRowBinding bind(@NonNull View rootView) {
        AppCompatTextView titleText = requireView(rootView, R.id.vehicle_log_title_text);
        TextView subtitleText = requireView(rootView, R.id.vehicle_log_subtitle_text);
        AppCompatImageView startIcon = requireView(rootView, R.id.start_icon);
        ImageView endIcon = requireView(rootView, R.id.end_icon);
        TextView valueText = requireView(rootView, R.id.value_text);
        TextView labelText = requireView(rootView, R.id.label_text);
        AppCompatTextView actionText = requireView(rootView, R.id.action_text);

        return new HeaderRowBinding(
                (LinearLayout) rootView,
                titleText,
                subtitleText,
                startIcon,
                endIcon,
                valueText,
                labelText,
                actionText);
    }

    // Looks up a required child view, failing with its resource name when absent.
    private static @NonNull <T extends View> T requireView(@NonNull View root, int id) {
        // Searches the root's children and their subtrees but not the root itself, so an ID
        // carried by the root view is not found and leads to the exception below.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        //noinspection unchecked
        return (T) view;
    }
}
