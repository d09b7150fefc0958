/*
 * Declares the views and bindable variables of a home screen grid item: a heading text, a second
 * text view and a barrier, fed by a grid item model, an optional button and a click handler. A
 * subclass's setters write the protected fields; this class adds no getters or inflate methods.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.interfaces.ButtonClickListener;

import com.app.nobrokerhood.models.HomeScreenGridItemV2;
import com.app.nobrokerhood.models.OptionalButton;

public abstract class HomeScreenGridItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @Bindable
  protected OptionalButton mButton;

  @Bindable
  protected ButtonClickListener mClickHandler;

  @Bindable
  protected HomeScreenGridItemV2 mItem;

  protected HomeScreenGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
