/*
 * Abstract data binding base that holds ten views of a detail card as public final fields, set
 * once by the constructor from a subclass that has located them. It declares no binding variables,
 * so it only gives typed access to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DetailCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final AppCompatTextView footerView;

  /**
   * Parameter order differs from field order, so subclasses must pass each view in this
   * constructor order, for example the footer as the last argument.
   */
  protected DetailCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView titleView, ConstraintLayout container, View divider, TextView subtitleView,
      TextView detailView, ImageView thumbnail, TextView labelView, TextView valueView,
      AppCompatTextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleView = titleView;
    this.container = container;
    this.divider = divider;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.thumbnail = thumbnail;
    this.labelView = labelView;
    this.valueView = valueView;
    this.footerView = footerView;
  }
}
