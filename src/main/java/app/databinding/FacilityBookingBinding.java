/*
 * Holds typed references to every view of the facility booking list item layout, together with six
 * bindable values: the booking wrapper, date and status strings, a booking action listener, an
 * enabled flag and a count. A subclass implements the abstract setters, which store a value in the
 * matching protected field and push it into the views. The getters here only read those fields
 * back. Instances come from the static inflate methods, which inflate item_my_facility_booking and
 * attach this binding to the new views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.adapters.MyFacilityBookingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class FacilityBookingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView actionView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView detailView;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final ImageView infoView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final ImageView dotView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final ImageView iconView;

  /**
   * Unlike the other members, this is the binding object of a nested layout rather than a view, so
   * its own views are reached through its fields.
   */
  @NonNull
  public final BaseFacilityBookingBinding statusView;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView slotView;

  @NonNull
  public final TextView statusLabelView;

  @NonNull
  public final TextView amountLabelView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView venueView;

  @NonNull
  public final TextView guestCountView;

  @NonNull
  public final TextView bookedOnView;

  @NonNull
  public final TextView bookingIdView;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView footerView;

  /**
   * A plain View, with no text or image type.
   */
  @NonNull
  public final View dividerView;

  /**
   * The booking's description text, the detail view that the chevron expands and collapses.
   */
  @NonNull
  public final AppCompatTextView descriptionView;

  /**
   * Each bindable field stays null until its setter runs, so the getters below return null before
   * the first bind; mCount is a primitive and reads 0 instead.
   */
  @Bindable
  protected FacilityBookingWrapper mFacilityBooking;

  @Bindable
  protected String mDateText;

  @Bindable
  protected String mStatusText;

  @Bindable
  protected MyFacilityBookingAdapter.BookingActionListener mStatusInfo;

  @Bindable
  protected Boolean mEnabled;

  @Bindable
  protected int mCount;

  /**
   * Receives the views in the order the layout mapping supplies them and stores each in the field
   * of the same name; no argument is checked for null here.
   */
  protected FacilityBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView actionView, Barrier barrier, TextView dateView, TextView timeView,
      CardView cardView, AppCompatTextView detailView, ImageView arrowView, ImageView infoView,
      ImageView badgeView, ImageView checkView, ImageView dotView, ConstraintLayout rootLayout,
      TextView subtitleView, ImageView thumbView, AppCompatImageView closeView, ImageView iconView,
      BaseFacilityBookingBinding statusView, CircularProgressIndicator progressView,
      TextView titleView, TextView priceView, TextView slotView, TextView statusLabelView,
      TextView amountLabelView, TextView amountView, TextView venueView, TextView guestCountView,
      TextView bookedOnView, TextView bookingIdView, TextView noteView, TextView footerView,
      View dividerView) {
    // The base class keeps the binding component, the root view and the number of locally observed
    // fields; Java requires this call before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.barrier = barrier;
    this.dateView = dateView;
    this.timeView = timeView;
    this.cardView = cardView;
    this.detailView = detailView;
    this.arrowView = arrowView;
    this.infoView = infoView;
    this.badgeView = badgeView;
    this.checkView = checkView;
    this.dotView = dotView;
    this.rootLayout = rootLayout;
    this.subtitleView = subtitleView;
    this.thumbView = thumbView;
    this.closeView = closeView;
    this.iconView = iconView;
    this.statusView = statusView;
    this.progressView = progressView;
    this.titleView = titleView;
    this.priceView = priceView;
    this.slotView = slotView;
    this.statusLabelView = statusLabelView;
    this.amountLabelView = amountLabelView;
    this.amountView = amountView;
    this.venueView = venueView;
    this.guestCountView = guestCountView;
    this.bookedOnView = bookedOnView;
    this.bookingIdView = bookingIdView;
    this.noteView = noteView;
    this.footerView = footerView;
    this.dividerView = dividerView;
    // descriptionView has no constructor argument of its own: it holds the same object as
    // detailView, so text or visibility set through either field lands on the one view.
    this.descriptionView = detailView;
  }

  /**
   * The concrete subclass decides how each value reaches the views; count is the only one that
   * cannot be null.
   */
  public abstract void setDateText(@Nullable String dateText);

  public abstract void setFacilityBooking(@Nullable FacilityBookingWrapper facilityBooking);

  public abstract void setEnabled(@Nullable Boolean enabled);

  public abstract void setCount(int count);

  public abstract void setStatusInfo(@Nullable MyFacilityBookingAdapter.BookingActionListener statusInfo);

  public abstract void setStatusText(@Nullable String statusText);

  @Nullable
  public FacilityBookingWrapper getFacilityBooking() {
    return mFacilityBooking;
  }

  @Nullable
  public String getDateText() {
    return mDateText;
  }

  @Nullable
  public String getStatusText() {
    return mStatusText;
  }

  @Nullable
  public MyFacilityBookingAdapter.BookingActionListener getStatusInfo() {
    return mStatusInfo;
  }

  @Nullable
  public Boolean getEnabled() {
    return mEnabled;
  }

  public int getCount() {
    return mCount;
  }

  /**
   * Uses the process-wide default binding component; with attachToRoot true the new views are
   * added to root, and with false root only supplies layout parameters.
   */
  @NonNull
  public static FacilityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FacilityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and returns the binding attached to it,
    // typed by the explicit type argument; the component may be null.
    return ViewDataBinding.<FacilityBookingBinding>inflateInternal(inflater, R.layout.item_my_facility_booking, root, attachToRoot, component);
  }
}
