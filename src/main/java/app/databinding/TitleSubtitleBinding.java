/*
 * Holds typed references to a title, a subtitle and a divider view under a ConstraintLayout root,
 * created by bind from an inflated view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class TitleSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View subtitleDivider;

  @NonNull
  public final TextView title;

  private TitleSubtitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull View subtitleDivider) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
    this.subtitleDivider = subtitleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the subtitle, title and divider ids in that order and builds the binding only when all
   * three are found. At the first missing view the labeled block is left with id still holding
   * that view's id. The root is cast to ConstraintLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  public static TitleSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_subtitle_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_subtitle_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle_divider;
      View subtitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDivider == null) {
        break missingId;
      }

      return new TitleSubtitleBinding((ConstraintLayout) rootView, subtitle, title,
          subtitleDivider);
    }
    // The message names the missing view by its resource name, and the method throws instead of
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
