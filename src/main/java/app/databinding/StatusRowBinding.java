/*
 * Holds the date text, time text and divider of a status row, which bind finds under a
 * ConstraintLayout root. bind stops at the first id not found and throws naming it; otherwise the
 * private constructor just stores the three views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class StatusRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTime;

  /**
   * Bound from R.id.subtitle_divider, so the field name does not match its id.
   */
  @NonNull
  public final View view;

  private StatusRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textDate,
      @NonNull TextView textTime, @NonNull View view) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textTime = textTime;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.subtitle_divider;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new StatusRowBinding((ConstraintLayout) rootView, textDate, textTime, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
