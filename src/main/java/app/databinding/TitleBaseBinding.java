/*
 * Declares a single title text view, plus a click handler and a carousel model as protected
 * fields, and leaves the binding of all of them to a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.CarouselItemDomainModel;

import listeners.CarouselClickHandler;

public abstract class TitleBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  protected CarouselClickHandler listener;

  protected CarouselItemDomainModel model;

  /**
   * Stores only the title view; the listener and model fields stay null until a subclass sets
   * them.
   */
  protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }
}
