/*
 * Looks up the form's views once from the inflated root and exposes them as final fields. The top
 * bar's three views are grouped in the nested Toolbar. The constructor is private, so inflate is
 * the only way to build one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for the training feedback form (activity_training_feedback).
 */
public final class ActivityTrainingFeedbackBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ImageView profileImageView;
    public final TextView userNameTextView;
    public final RatingBar ratingBar;
    public final EditText feedbackEditText;
    public final Button submitButton;
    public final Button skipButton;

    /**
     * The bar at the top of the form.
     */
    public static final class Toolbar {
        public final TextView backButton;
        public final TextView titleTextView;
        public final TextView endActionView;

        /**
         * Searches only under the view passed in, so ids resolve inside the toolbar view; a null
         * view throws here.
         */
        Toolbar(View root) {
            backButton = root.findViewById(R.id.feedback_back_button);
            titleTextView = root.findViewById(R.id.feedback_title_text);
            endActionView = root.findViewById(R.id.feedback_end_action);
        }
    }

    private ActivityTrainingFeedbackBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The layout must contain R.id.toolbar; otherwise findViewById returns null and Toolbar's
        // constructor throws NullPointerException.
        toolbar = new Toolbar(rootView.findViewById(R.id.toolbar));
        // The remaining lookups don't throw: a missing id just leaves that field null.
        profileImageView = rootView.findViewById(R.id.feedback_profile_image);
        userNameTextView = rootView.findViewById(R.id.feedback_user_name);
        ratingBar = rootView.findViewById(R.id.feedback_rating_bar);
        feedbackEditText = rootView.findViewById(R.id.feedback_edit_text);
        submitButton = rootView.findViewById(R.id.feedback_submit_button);
        skipButton = rootView.findViewById(R.id.feedback_skip_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTrainingFeedbackBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout params are dropped. The cast throws
        // ClassCastException unless the layout's root is a LinearLayout.
        return new ActivityTrainingFeedbackBinding((LinearLayout) inflater.inflate(R.layout.activity_training_feedback, null, false));
    }
}
