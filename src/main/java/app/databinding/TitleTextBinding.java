/*
 * Abstract binding for a layout with one title text view: the inflate methods build an instance
 * from the drawer version layout resource, and the title string lives in a protected field that
 * subclasses fill through setTitle and that getTitle returns, null until set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

public abstract class TitleTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  protected String titleValue;

  protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  @NonNull
  public static TitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component to the deprecated overload, which performs the
    // inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(
      inflater, R.layout.epoxy_holder_version_drawer_layout, parent, attachToParent, component
    );
  }

  /**
   * Implementations store the title for getTitle to return; null is accepted.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return titleValue;
  }
}
