package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.adapters.MyFacilityBookingAdapter;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * Base for a data-bound row whose variables are title, booking and viewModel. Concrete subclasses
 * supply the setters and the binding logic.
 */
public abstract class BaseFacilityBookingBinding extends ViewDataBinding {
  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  @NonNull
  public final TextView quaternaryText;

  @NonNull
  public final View dividerView;

  /**
   * These hold the current variable values. They are written through the abstract setters below,
   * each of which accepts null.
   */
  protected String title;

  protected FacilityBookingWrapper booking;

  protected MyFacilityBookingAdapter.BookingActionListener viewModel;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding, which sizes its tracking of
   * observable fields from it.
   */
  protected BaseFacilityBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView primaryText, TextView secondaryText, TextView tertiaryText,
      TextView quaternaryText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
    this.dividerView = dividerView;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setBooking(@Nullable FacilityBookingWrapper booking);

  public abstract void setViewModel(
      @Nullable MyFacilityBookingAdapter.BookingActionListener viewModel);
}
