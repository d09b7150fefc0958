/*
 * Binds the carousel card layout: the constructor keeps each view a subclass found in a final
 * field, and the inflate methods create an instance from the layout with no parent. Two variables,
 * the item model and its click handler, live in protected fields that concrete subclasses fill
 * through the abstract setters and that the getters return unchanged, null until set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

import listeners.CarouselClickHandler;

public abstract class CarouselItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final TextView caption;

  @NonNull
  public final AppCompatTextView action1;

  @NonNull
  public final AppCompatTextView action2;

  @NonNull
  public final TextView footer;

  protected CarouselItemDomainModel carouselItem;

  protected CarouselClickHandler clickHandler;

  /**
   * Views, the layout barrier among them, are stored exactly as passed, with no null checks.
   */
  protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, LinearLayout container, AppCompatImageView icon, TextView title,
      TextView subtitle, AppCompatTextView badge, TextView caption, AppCompatTextView action1,
      AppCompatTextView action2, TextView footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.badge = badge;
    this.caption = caption;
    this.action1 = action1;
    this.action2 = action2;
    this.footer = footer;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component, so whatever component was registered there is
    // applied to this card.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved until a container adds the view.
    return ViewDataBinding.inflateInternal(
      inflater, R.layout.epoxy_carousel_item, null, false, component
    );
  }

  public abstract void setCarouselItem(@Nullable CarouselItemDomainModel carouselItem);

  /**
   * Implementations store the handler; null is accepted, and getClickHandler then returns null.
   */
  public abstract void setClickHandler(@Nullable CarouselClickHandler clickHandler);

  @Nullable
  public CarouselItemDomainModel getCarouselItem() {
    return carouselItem;
  }

  @Nullable
  public CarouselClickHandler getClickHandler() {
    return clickHandler;
  }
}
