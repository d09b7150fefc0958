/*
 * Declares the binding base for the booking-done card. The constructor keeps the nine views it is
 * handed. The four abstract setters are implemented by a subclass, which writes the protected
 * fields. The static inflate methods build fragment_facility_booking_done through inflateInternal,
 * and the one-argument form only supplies the default component, so both paths return the same
 * kind of binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.adapters.MyFacilityBookingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * Abstract data binding for a facility booking card; the generated subclass supplies the setters
 * and pushes values into an included layout.
 */
public abstract class FragmentFacilityBookingDoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView card;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView range;

  @NonNull
  public final TextView textText;

  /**
   * These fields are written by the subclass setters and read in its executeBindings.
   */
  protected String mTitle;

  /**
   * Holds the booking the card displays. Like the other three fields, it may be null, since each
   * setter accepts null.
   */
  protected FacilityBookingWrapper mFacilityBooking;

  /**
   * Typed to the BookingActionListener interface nested in MyFacilityBookingAdapter.
   */
  protected MyFacilityBookingAdapter.BookingActionListener mActions;

  protected String mSubtitle;

  protected FragmentFacilityBookingDoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView infoText, AppCompatTextView titleText,
      ConstraintLayout container, CardView card, Guideline guideline, ImageView iv,
      TextView range, TextView textText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.infoText = infoText;
    this.titleText = titleText;
    this.container = container;
    this.card = card;
    this.guideline = guideline;
    this.iv = iv;
    this.range = range;
    this.textText = textText;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setFacilityBooking(@Nullable FacilityBookingWrapper facilityBooking);

  public abstract void setActions(
      @Nullable MyFacilityBookingAdapter.BookingActionListener actions);

  public abstract void setSubtitle(@Nullable String subtitle);

  /**
   * Shorthand for the component overload below.
   */
  @NonNull
  public static FragmentFacilityBookingDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent, LayoutInflater builds no layout params from the root's layout_ attributes,
   * so the container the caller adds the root to decides its size.
   */
  @Deprecated
  @NonNull
  public static FragmentFacilityBookingDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and unattached, so the caller must add the root to a hierarchy
    // itself.
    return (FragmentFacilityBookingDoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_facility_booking_done, null,
        false, component);
  }
}
