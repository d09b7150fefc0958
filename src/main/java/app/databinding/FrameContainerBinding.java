/*
 * Binds a layout made of a root constraint layout and one frame for hosting content, inflated from
 * the drawer web view resource. The frame is published under two final field names that point at
 * one object, so code using container or webViewFrameLayout adds and removes children in the same
 * frame.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

public abstract class FrameContainerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout container;

  /**
   * The frame that holds the web view, under the name the drawer and menu rows use.
   */
  @NonNull
  public final FrameLayout webViewFrameLayout;

  protected FrameContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout root, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.container = container;
    // Aliases container instead of looking the view up again, so both fields always refer to one
    // frame.
    this.webViewFrameLayout = container;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component to the four-argument overload, which does the
    // inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the new view is added to parent; otherwise parent only supplies
    // layout parameters.
    return ViewDataBinding.inflateInternal(
      inflater, R.layout.drawer_web_view, parent, attachToParent, component
    );
  }
}
