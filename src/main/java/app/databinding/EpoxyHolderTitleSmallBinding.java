/*
 * Declares the three views of a small title row, a barrier, a title text and a button text,
 * together with the state its subclass binds into them. The subclass's setters fill the three
 * protected fields and its bind pass reads them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.HomeScreenGridItemV2;
import com.app.nobrokerhood.models.OptionalButton;

import app.interfaces.ButtonClickListener;

/**
 * Holds a grid item, an optional button and a click handler. All three may be null until their
 * setters run.
 */
public abstract class EpoxyHolderTitleSmallBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView buttonView;

  /**
   * Supplies the title text and its visibility.
   */
  protected HomeScreenGridItemV2 gridItem;

  /**
   * Supplies the button's text, colours, icon, icon position and visibility, and the action sent
   * on a click.
   */
  protected OptionalButton optionalButton;

  /**
   * Read when the button is tapped, not during binding.
   */
  protected ButtonClickListener clickHandler;

  protected EpoxyHolderTitleSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, TextView titleText, TextView buttonView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.titleText = titleText;
    this.buttonView = buttonView;
  }
}
