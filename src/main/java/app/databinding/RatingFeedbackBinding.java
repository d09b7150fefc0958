/*
 * Binds the rating-feedback layout to typed fields. inflate inflates the layout and passes its
 * root to bind. bind looks up each required child by ID and throws a NullPointerException naming
 * the first one missing. One child is the root of an included layout, so bind wraps it in a nested
 * SearchBarBinding exposed as headerBinding. The root is cast to ConstraintLayout only when the
 * holder is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class RatingFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final AppCompatImageView avatarImage;

  /**
   * This field holds a nested binding rather than a View; the included views are reached through
   * it.
   */
  @NonNull
  public final SearchBarBinding headerBinding;

  @NonNull
  public final AppCompatTextView submitLabel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final AppCompatTextView counterText;

  @NonNull
  public final View dividerView;

  /**
   * The constructor is private, so instances come only through bind. It trusts every argument,
   * since bind has already checked each for null.
   */
  private RatingFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull RatingBar ratingBar,
      @NonNull EditText feedbackInput, @NonNull AppCompatImageView avatarImage,
      @NonNull SearchBarBinding headerBinding, @NonNull AppCompatTextView submitLabel,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull AppCompatTextView counterText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.feedbackInput = feedbackInput;
    this.avatarImage = avatarImage;
    this.headerBinding = headerBinding;
    this.submitLabel = submitLabel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.counterText = counterText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and no attach, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout root. When attaching, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.facility_rate_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingFeedbackBinding bind(@NonNull View rootView) {
    // Looks up every required child in order; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks here with id holding the ID just tried, and only the return at the
    // end of the block skips the throw.
    missingId: {
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.feedbackInput;
      EditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.headerBinding;
      // The child is fetched as a plain View because it is the root of an included layout, not a
      // single widget.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The wrapping happens right after the null check and before the remaining lookups.
      // SearchBarBinding.bind works only on the included subtree, and how it handles a missing
      // view is up to that class rather than this method's break.
      SearchBarBinding binding_headerBinding = SearchBarBinding.bind(headerBinding);

      id = R.id.submitLabel;
      AppCompatTextView submitLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitLabel == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.counterText;
      AppCompatTextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup has succeeded, so a root of another
      // type fails with a ClassCastException here rather than with the missing-ID message.
      return new RatingFeedbackBinding((ConstraintLayout) rootView, ratingBar, feedbackInput,
          avatarImage, binding_headerBinding, submitLabel, titleText, subtitleText, counterText,
          dividerView);
    }
    // This line is reached only through a break. For example, if every child before counterText is
    // found but counterText is not, id here is R.id.counterText and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
