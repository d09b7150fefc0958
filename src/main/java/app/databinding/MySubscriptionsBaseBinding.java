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

/**
 * Base for a data-bound list screen. The two nested bindings are wrappers for included layouts,
 * not plain Views.
 */
public abstract class MySubscriptionsBaseBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final RecyclerView subscriptionList;

  @NonNull
  public final TextPairBinding emptyBinding;

  @NonNull
  public final TripleTextBinding loadingBinding;

  protected MySubscriptionsVewModel viewModel;

  protected MySubscriptionsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerLayout, RecyclerView subscriptionList, TextPairBinding emptyBinding,
      TripleTextBinding loadingBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerLayout = shimmerLayout;
    this.subscriptionList = subscriptionList;
    this.emptyBinding = emptyBinding;
    this.loadingBinding = loadingBinding;
  }

  /**
   * Accepts null. The concrete subclass decides what the layout shows without a view model.
   */
  public abstract void setViewModel(@Nullable MySubscriptionsVewModel viewModel);

  @NonNull
  public static MySubscriptionsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MySubscriptionsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and never attaches. The caller adds the returned root
    // wherever it belongs.
    return inflateInternal(inflater, R.layout.my_subscriptions_base, null, false, component);
  }
}
