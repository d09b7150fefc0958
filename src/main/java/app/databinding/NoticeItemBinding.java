/*
 * View binding for notice_item, which wraps a LinearLayout root and exposes its check_box child.
 * inflate creates the view and hands it to bind, which casts the root; the constructor then looks
 * up the child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of notice_item: one block or flat that a notice can be sent to.
 */
public final class NoticeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CheckBox checkBox;

    private NoticeItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The lookup runs once, when the binding is built, so later changes to the hierarchy do
        // not update this field.
        this.checkBox = rootView.findViewById(R.id.check_box);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached, and attachment is left to the explicit addView below.
        View root = inflater.inflate(R.layout.notice_item, parent, false);
        // A null parent with attachToParent set to true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticeItemBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws ClassCastException. There is no null
        // check here, unlike some other bindings.
        return new NoticeItemBinding((LinearLayout) rootView);
    }
}
