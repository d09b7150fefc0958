/*
 * Abstract data binding base holding a title view and a subtitle view, plus a nullable message
 * string that subclasses bind into them through setMessage.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * This stays null until a subclass's setMessage stores a value.
   */
  @Nullable
  protected String message;

  public abstract void setMessage(@Nullable String message);
}
