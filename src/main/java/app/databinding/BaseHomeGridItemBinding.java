/*
 * Defines the abstract data-binding base for a home grid cell. It keeps final references to three
 * layout barriers, an icon card with its image, and a card holding a Lottie animation view. It
 * also declares protected item and click-handler variables. The constructor passes the component,
 * root and field count up to ViewDataBinding, then stores each view. No setters are declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.models.HomeGridItem;

import listeners.CarouselClickHandler;

public abstract class BaseHomeGridItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final Barrier middleBarrier;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final CardView iconCard;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CardView lottieCard;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Nothing shown here assigns item or handler, so both start as null until a subclass sets them.
   */
  protected HomeGridItem item;

  protected CarouselClickHandler handler;

  protected BaseHomeGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier middleBarrier, Barrier bottomBarrier, CardView iconCard,
      ImageView iconImage, CardView lottieCard, LottieAnimationView lottieView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.middleBarrier = middleBarrier;
    this.bottomBarrier = bottomBarrier;
    this.iconCard = iconCard;
    this.iconImage = iconImage;
    this.lottieCard = lottieCard;
    this.lottieView = lottieView;
  }
}
