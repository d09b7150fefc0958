/*
 * Holds the seven views of one call-log row: profile image, name, person type, location, call type
 * icon, time and duration. Callers either inflate the row, optionally adding it to a parent, or
 * bind an existing root; both paths end in the private constructor, which finds every view once.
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
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of call_log: one call with the person, their role and place, the call type, time and
 * duration.
 */
public final class CallLogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView personType;
    @NonNull
    public final TextView location;
    @NonNull
    public final ImageView callTypeIcon;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView duration;

    private CallLogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Fields are filled in declaration order, each by a single findViewById on the root.
        this.profileImage = rootView.findViewById(R.id.profile_image);
        this.name = rootView.findViewById(R.id.name);
        this.personType = rootView.findViewById(R.id.person_type);
        this.location = rootView.findViewById(R.id.location);
        this.callTypeIcon = rootView.findViewById(R.id.call_type_icon);
        this.time = rootView.findViewById(R.id.time);
        this.duration = rootView.findViewById(R.id.duration);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CallLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that attaching is a separate addView step; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.call_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallLogBinding bind(@NonNull View rootView) {
        // Casts without a check; a root of any other type throws ClassCastException.
        return new CallLogBinding((LinearLayout) rootView);
    }
}
