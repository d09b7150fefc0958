/*
 * Binds a small card layout whose root CardView holds an info row with an icon and a label. bind
 * checks the three children in order inside a labeled block and reports the first missing one by
 * resource name; inflate only adds the optional attach step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

/**
 * View binding for the card item layout; the root CardView is also shown as card.
 */
public final class CreateGroupCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, under a second public name.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Called only from bind, once every child has been found.
   */
  private CreateGroupCardBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull LinearLayout infoLayout, @NonNull AppCompatImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.card = card;
    this.infoLayout = infoLayout;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateGroupCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added when attachToParent is set; parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.create_group_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateGroupCardBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path can name the lookup that failed.
    int id;
    missingId: {
      // A root that is not a CardView fails here with a ClassCastException before any child lookup
      // runs.
      CardView card = (CardView) rootView;

      id = R.id.infoLayout;
      // Searches the card's descendants only; the id is taken from the variable just set, so the
      // lookup and the reported name cannot differ.
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      // Example: a layout with infoLayout but no icon leaves the block here with id = R.id.icon,
      // and label is never looked up.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // card and rootView are the same view.
      return new CreateGroupCardBinding(card, card, infoLayout, icon, label);
    }
    // Reports the name of the first required child that was missing; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    // In that example the message ends in a resource name of the form package:id/icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
