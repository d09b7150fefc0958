/*
 * Gives typed access to the sixteen child views of the card_item layout under a ConstraintLayout
 * root. A caller either inflates the layout through an inflate method or passes an existing root
 * to bind. Both paths end in bind, which looks up each view by id and fails on the first one that
 * is absent. Only when every lookup succeeds does it build the binding through the private
 * constructor. The fields are final, so a binding always refers to the views found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.nobrokerhood.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CardItemBinding4 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * Parameter order differs from field order, and most parameters share the TextView type, so the
   * call in bind must match this list position by position. A swap would still compile and bind
   * the wrong view to a field.
   */
  private CardItemBinding4(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull TextView captionView,
      @NonNull ImageView centerIcon, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull CardView cardView, @NonNull ImageView badgeIcon, @NonNull TextView detailView,
      @NonNull TextView footerView, @NonNull TextView labelView, @NonNull TextView noteView,
      @NonNull TextView statusView, @NonNull TextView subtitleView, @NonNull TextView timeView, 
      @NonNull TextView titleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.centerIcon = centerIcon;
    this.captionView = captionView;
    this.detailView = detailView;
    this.footerView = footerView;
    this.labelView = labelView;
    this.leftIcon = leftIcon;
    this.noteView = noteView;
    this.rightIcon = rightIcon;
    this.badgeIcon = badgeIcon;
    this.statusView = statusView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. Attaching is done separately below, so the returned root is always
    // the inflated layout itself.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding4 bind(@NonNull View rootView) {
    // id holds the id being looked up. On any break it still names the view that was missing,
    // which the error path below turns into a resource name.
    int id;
    missingId: {
      id = R.id.actionButton;
      // Lookups run in this fixed order and stop at the first null, so the exception reports only
      // the earliest missing view even when several are absent.
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.captionView;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.centerIcon;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The badgeIcon field is filled from the view whose id is R.id.imageView, not from an id
      // named after the field.
      id = R.id.imageView;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.detailView;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.footerView;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.noteView;
      TextView noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.valueView;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new CardItemBinding4((ConstraintLayout) rootView, actionButton, captionView,
          centerIcon, leftIcon, rightIcon, cardView, badgeIcon, detailView, footerView, labelView,
          noteView, statusView, subtitleView, timeView, titleView, valueView);
    }
    // getResourceName turns the numeric id into a package:type/name string, so a missing caption
    // view yields a message ending in id/captionView. bind reports failure only through this
    // exception and never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
