/*
 * Defines the abstract data-binding base for the subscriptions screen. It holds a shimmer layout,
 * the list, nested bindings for the empty and error states, and a toolbar binding. It also keeps a
 * view-model variable, which subclasses set through setViewModel and getViewModel returns. Both
 * static inflate methods reach inflateInternal with no parent and no attach, using the default
 * binding component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class MySubscriptionsBaseBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final RecyclerView subscriptionList;

  @NonNull
  public final TextPairBinding emptyLayout;

  @NonNull
  public final TripleTextBinding errorLayout;

  /**
   * The subscription list under the name the screen uses.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  protected MySubscriptionsVewModel viewModel;

  protected MySubscriptionsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerLayout, RecyclerView subscriptionList, TextPairBinding emptyLayout,
      TripleTextBinding errorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerLayout = shimmerLayout;
    this.subscriptionList = subscriptionList;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    // recyclerView and subscriptionList hold the same object, so anything set through one shows on
    // the same list.
    this.recyclerView = subscriptionList;
    // The toolbar carries no binding expression; it is found by id.
    this.toolbar = ToolbarLayoutBinding.bind(_root.findViewById(R.id.toolbar));
  }

  /**
   * The subclass stores the model in viewModel. Until that happens, getViewModel returns null.
   */
  public abstract void setViewModel(@Nullable MySubscriptionsVewModel viewModel);

  @Nullable
  public MySubscriptionsVewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MySubscriptionsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload supplies DataBindingUtil's default component and otherwise behaves exactly
    // like the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MySubscriptionsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add the returned root to a view hierarchy
    // itself.
    return inflateInternal(inflater, R.layout.my_subscriptions_base, null, false, component);
  }
}
