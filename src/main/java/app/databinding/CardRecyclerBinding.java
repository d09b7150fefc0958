/*
 * View binding for a card whose root is an InterceptTouchCardView holding one RecyclerView; bind
 * finds the child by id and wraps both views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.utils.InterceptTouchCardView;

public final class CardRecyclerBinding implements ViewBinding {
  @NonNull
  private final InterceptTouchCardView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private CardRecyclerBinding(@NonNull InterceptTouchCardView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  /**
   * Fails fast with a NullPointerException naming the missing id resource when the RecyclerView is
   * absent; a root that is not an InterceptTouchCardView fails the cast.
   */
  @NonNull
  public static CardRecyclerBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.recycler_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CardRecyclerBinding((InterceptTouchCardView) rootView, recyclerView);
  }

  @Override
  @NonNull
  public InterceptTouchCardView getRoot() {
    return rootView;
  }
}
