/*
 * Binds a row's title text and checkbox from its inflated layout, exposing each under two field
 * names. inflate builds the row detached, optionally adds it to the parent, then passes it to
 * bind, which finds both children by ID or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.app.nobrokerhood.R;

public final class CheckboxItemBinding implements ViewBinding {

    private final ConstraintLayout mRootView;

    /**
     * The row's views under the names the suggested-user list uses.
     */
    public final TextView name;
    public final CheckBox nameCheckbox;
    public final CheckBox checkBox;

    public final TextView titleText;

    private CheckboxItemBinding(ConstraintLayout rootView, TextView titleText, CheckBox checkBox) {
        mRootView = rootView;
        this.titleText = titleText;
        this.checkBox = checkBox;
        // name and nameCheckbox alias the same view objects as titleText and checkBox.
        this.name = titleText;
        this.nameCheckbox = checkBox;
    }

    public static CheckboxItemBinding bind(View view) {
        // missingId follows the current lookup, so a found title without a checkbox reports the
        // checkbox ID.
        int missingId = R.id.titleText;
        TextView textView = ViewBindings.findChildViewById(view, R.id.titleText);
        if (textView != null) {
            missingId = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(view, R.id.checkBox);
            if (checkBox != null) {
                // The root must be a ConstraintLayout or the cast throws.
                return new CheckboxItemBinding((ConstraintLayout) view, textView, checkBox);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static CheckboxItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating unattached returns the row itself for bind; viewGroup must be non-null when
        // attachToParent is true.
        View view = layoutInflater.inflate(R.layout.adapter_suggested_user, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return mRootView;
    }
}
