/*
 * Binds the subscription booking list row layout to Java fields: the constructor takes each view a
 * subclass has located and keeps it in a final field, and the static inflate methods build an
 * instance from the layout resource. The model is held in a protected field that a concrete
 * subclass fills through the abstract setter and that the getter reads back. The included payment
 * row is exposed through one field and two getters that return that same object, so callers using
 * either name share one binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel;

/*
 * Binding for a subscription item; the bound variable is a MySubscriptionModel.
 */
public abstract class AmenitySubscriptionItemBinding extends ViewDataBinding {
  /**
   * Filled in by an implementation of setSubscriptionModel and null until then;
   * getSubscriptionModel returns it as it stands.
   */
  protected MySubscriptionModel subscriptionModel;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView textView4;

  /**
   * Nested binding for the included layout; getIncludedBinding and getBottomBar both hand back
   * this same instance rather than separate copies.
   */
  @NonNull
  public final SubscriptionItemIncludeBinding includedLayout;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final View divider;

  protected AmenitySubscriptionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView1, TextView textView2, CardView cardView,
      TextView textView3, ImageView imageView1, ImageView imageView2, ImageView imageView3,
      ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7,
      ImageView imageView8, TextView textView4, SubscriptionItemIncludeBinding includedLayout,
      TextView textView5, TextView textView6, TextView textView7, TextView textView8,
      TextView textView9, TextView textView10, TextView textView11, TextView textView12,
      TextView textView13, View divider) {
    // Java requires this call first; it passes the binding component, root view and the count of
    // observed local fields to the data binding base.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.cardView = cardView;
    this.textView3 = textView3;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.textView4 = textView4;
    this.includedLayout = includedLayout;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.divider = divider;
  }

  /**
   * Passes DataBindingUtil's default component to the four-argument overload, so any component
   * registered there applies to this row.
   */
  @NonNull
  public static AmenitySubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenitySubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_my_subscription_booking; with attachToRoot true the row is added to root, and
    // with false root only supplies layout parameters.
    return ViewDataBinding.inflateInternal(
      inflater, R.layout.item_my_subscription_booking, root, attachToRoot, component
    );
  }

  /**
   * Implementations store the model and schedule a rebind; a null model is accepted.
   */
  public abstract void setSubscriptionModel(@Nullable MySubscriptionModel model);

  @Nullable
  public MySubscriptionModel getSubscriptionModel() {
    return subscriptionModel;
  }

  /**
   * The included payment row, under the name the list rows use.
   */
  @NonNull
  public SubscriptionItemIncludeBinding getIncludedBinding() {
    return includedLayout;
  }

  /**
   * The included payment row, under the name the booking-done screen uses.
   */
  @NonNull
  public SubscriptionItemIncludeBinding getBottomBar() {
    return includedLayout;
  }
}
