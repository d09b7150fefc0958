/*
 * Gives typed access to seven child views of the list_item layout under a RelativeLayout root.
 * inflate builds the layout and then calls bind. bind looks up each view by id in a fixed order
 * and either returns a binding holding all seven or throws an exception naming the first missing
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView footer;

  /**
   * label comes before icon here but after it in the field list, and six parameters are TextView.
   * bind's argument order must therefore match this signature exactly, or text views land in the
   * wrong fields.
   */
  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @NonNull TextView caption, @NonNull TextView detail, @NonNull TextView label,
      @NonNull ImageView icon, @NonNull TextView value, @NonNull TextView footer) {
    this.rootView = rootView;
    this.badge = badge;
    this.caption = caption;
    this.detail = detail;
    this.icon = icon;
    this.label = label;
    this.value = value;
    this.footer = footer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. The view is added
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Any null lookup breaks out with id still set to that view's id, skipping the remaining
      // lookups.
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ListItemBinding((RelativeLayout) rootView, badge, caption, detail, label, icon,
          value, footer);
    }
    // The resource name of the first missing id becomes the NullPointerException message, so bind
    // never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
