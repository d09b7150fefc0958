/*
 * Base data binding for a screen with an included animated header, a RecyclerView and a shimmer
 * container, plus a view model for subclasses to bind. inflate creates the view from
 * activity_notification_settings through ViewDataBinding.inflateInternal, with no parent. The
 * one-argument form supplies DataBindingUtil's default component.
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
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerListBinding extends ViewDataBinding {
  @NonNull
  public final AnimatedHeaderBinding includedLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout root;

  /**
   * Read through getViewModel; nothing in this class assigns it, so it stays null until a subclass
   * does.
   */
  protected NotificationsViewModel viewModel;

  protected ShimmerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnimatedHeaderBinding includedLayout, RecyclerView recyclerView,
      ShimmerFrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayout = includedLayout;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Nullable
  public NotificationsViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The cast only holds if the binding created for this layout extends this class; otherwise it
    // fails here with ClassCastException.
    return (ShimmerListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_notification_settings, null, false,
        component);
  }
}
