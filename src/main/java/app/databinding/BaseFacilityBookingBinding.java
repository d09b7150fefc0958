/*
 * Defines the abstract data-binding base for a facility-booking row. It keeps five final child
 * views, which the subclass constructor passes in, and three protected variables: a payment
 * message, a booking wrapper and a listener. Subclasses store those variables through the abstract
 * setters and read them when binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.adapters.MyFacilityBookingAdapter;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * Base for a data-bound row whose variables are paymentMessage, facilityBookingWrapper and listener. Concrete subclasses
 * supply the setters and the binding logic.
 */
public abstract class BaseFacilityBookingBinding extends ViewDataBinding {
  @NonNull
  public final TextView paymentMessageView;

  @NonNull
  public final TextView payNowView;

  @NonNull
  public final TextView creditsMessageView;

  @NonNull
  public final TextView quaternaryText;

  @NonNull
  public final View dividerView;

  protected String paymentMessage;

  protected FacilityBookingWrapper facilityBookingWrapper;

  protected MyFacilityBookingAdapter.BookingActionListener listener;

  protected BaseFacilityBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView paymentMessageView, TextView payNowView, TextView creditsMessageView,
      TextView quaternaryText, View dividerView) {
    // ViewDataBinding receives the component, root and local field count before the views are
    // stored. The view fields are final, so they stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentMessageView = paymentMessageView;
    this.payNowView = payNowView;
    this.creditsMessageView = creditsMessageView;
    this.quaternaryText = quaternaryText;
    this.dividerView = dividerView;
  }

  /**
   * Each setter is left to the subclass, which decides how a new value, including null, reaches
   * the views.
   */
  public abstract void setPaymentMessage(@Nullable String paymentMessage);

  public abstract void setFacilityBookingWrapper(@Nullable FacilityBookingWrapper facilityBookingWrapper);

  public abstract void setListener(
      @Nullable MyFacilityBookingAdapter.BookingActionListener listener);
}
