/*
 * View binding for a search bar layout. bind finds the clear icon, icon, query input and hint text
 * by id within the root, and if any is missing it throws a NullPointerException naming that id.
 * The root serves both as the returned root view and as searchContainer.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView icon;

  /**
   * This is the same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatAutoCompleteTextView queryInput;

  private SearchBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clearIcon,
      @NonNull RelativeLayout searchContainer, @NonNull ImageView icon,
      @NonNull AppCompatAutoCompleteTextView queryInput, @NonNull TextView hintView) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.icon = icon;
    this.searchContainer = searchContainer;
    this.hintView = hintView;
    this.queryInput = queryInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, R.id.clear_icon);
      if (clearIcon == null) {
        break missingId;
      }

      // This is not a lookup: the root is reused as the container. If the root isn't a
      // RelativeLayout, the cast throws ClassCastException rather than the missing-view error. It
      // runs after the clear icon check, so a missing clear icon is reported first.
      RelativeLayout searchContainer = (RelativeLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.query_input;
      AppCompatAutoCompleteTextView queryInput = ViewBindings.findChildViewById(rootView, R.id.query_input);
      if (queryInput == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintView = ViewBindings.findChildViewById(rootView, R.id.hint_text);
      if (hintView == null) {
        break missingId;
      }

      // searchContainer is passed twice, once as the root and once as the container field.
      return new SearchBarBinding(searchContainer, clearIcon, searchContainer, icon, queryInput, hintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
