/*
 * Base data binding for a grid tile that has an icon, a label and a sub-label. It holds those
 * three views, plus the item and click listener that a subclass binds to them. The constructor
 * passes the binding setup to ViewDataBinding and then only stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import listeners.CarouselClickHandler;

import com.app.nobrokerhood.models.HomeGridItem;

public abstract class HomeGridItemBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView subLabel;

  protected HomeGridItem mItem;

  protected CarouselClickHandler mListener;

  protected HomeGridItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv, TextView label, TextView subLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.label = label;
    this.subLabel = subLabel;
  }
}
