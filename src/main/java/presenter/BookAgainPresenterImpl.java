/*
 * Presenter of the book-again flow. It forwards each request to BookingDataSource and routes the
 * reply to the attached BookAgainView. Callbacks read the view field when the reply arrives, so a
 * view detached in between gets nothing, while a view attached meanwhile receives the earlier
 * request's reply. A reply counts as good only when sts is 1 and data is present; otherwise the
 * server's msg is shown if there is one, else a generic error. Facility details go to the
 * FacilitiesActivity obtained from ActivityContextProvider, not to the view.
 */
package presenter;

import android.app.Activity;

import com.app.nobrokerhood.facilities.ui.FacilitiesActivity;
import com.app.nobrokerhood.models.FacilityBookingResponse;
import com.app.nobrokerhood.models.FacilityListingResponse;
import com.app.nobrokerhood.models.FacilityTimeSlotsResponse;
import com.app.nobrokerhood.models.MaxSize;

import java.util.HashMap;
import java.util.Map;

import app.util2.ActivityContextProvider;
import contract.BookAgainPresenter;
import contract.BookAgainView;
import datasources.BookingDataSource;

public class BookAgainPresenterImpl implements BookAgainPresenter {
    private final BookingDataSource dataSource;
    private final ActivityContextProvider contextProvider;
    /**
     * Null until attachView and again after detachView; every reply checks it before use.
     */
    private BookAgainView view;

    public BookAgainPresenterImpl(BookingDataSource dataSource, ActivityContextProvider contextProvider) {
        this.dataSource = dataSource;
        this.contextProvider = contextProvider;
    }

    @Override
    public void attachView(BookAgainView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadUnits(String facilityId, String startDate, String endDate) {
        // No request is sent without a view, so the shimmer is never started with nothing to hide
        // it on.
        if (view == null) return;
        view.setShimmerVisible(true);
        dataSource.getFacilityTimeSlots(facilityId, startDate, endDate, new BookingDataSource.Callback<FacilityTimeSlotsResponse>() {
            @Override
            public void onSuccess(FacilityTimeSlotsResponse value) {
                if (view == null) return;
                view.setShimmerVisible(false);
                // For example, sts 1 with data shows the units for startDate; sts 0 with a msg
                // shows that text; a null body, or sts 0 without a msg, shows the generic error.
                if (value != null && value.getSts() == 1 && value.getData() != null) {
                    view.onUnitsLoaded(value.getData().getAvailabilityByUnit(), startDate, value.getData().getFacility());
                } else if (value != null && value.getMsg() != null) {
                    view.showMessage(value.getMsg());
                } else {
                    view.showGenericError();
                }
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.setShimmerVisible(false);
                view.showGenericError();
            }
        });
    }

    @Override
    public void loadSlotCapacity(String facilityId, String unitId, String startDate, String endDate, String fromTime, String toTime) {
        // Runs even with no view attached, in which case the reply is dropped. A failure arrives
        // as onMaxSizeLoaded(null), so the view must accept null.
        dataSource.getSlotCapacity(facilityId, unitId, startDate, endDate, fromTime, toTime, new BookingDataSource.Callback<MaxSize>() {
            @Override
            public void onSuccess(MaxSize value) {
                if (view != null) view.onMaxSizeLoaded(value);
            }

            @Override
            public void onFailure() {
                if (view != null) view.onMaxSizeLoaded(null);
            }
        });
    }

    @Override
    public void loadFacilityDetails(String facilityId) {
        dataSource.getFacilityDetails(facilityId, new BookingDataSource.Callback<FacilityListingResponse>() {
            @Override
            public void onSuccess(FacilityListingResponse value) {
                // The activity is fetched when the reply arrives and only the first listed
                // facility is shown. An empty list or an activity that is not a FacilitiesActivity
                // falls through to the generic error, shown only if a view is attached.
                Activity activity = contextProvider.getActivity();
                if (value != null && value.getSts() == 1 && value.getData() != null && !value.getData().isEmpty()
                        && activity instanceof FacilitiesActivity) {
                    ((FacilitiesActivity) activity).showFacilityDetails(value.getData().get(0), false, null);
                } else if (view != null) {
                    view.showGenericError();
                }
            }

            @Override
            public void onFailure() {
                if (view != null) view.showGenericError();
            }
        });
    }

    @Override
    public void bookFacility(String facilityId, String personId, String bookingType, String fromTime, String toTime,
                             String startDate, String endDate, String societyId, String apartmentId, String unitNumber,
                             String unitId, String amount, String additionalUsers) {
        if (view == null) return;
        // Every argument is sent under its own name, nulls included, because HashMap accepts null
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("facilityId", facilityId);
        params.put("personId", personId);
        params.put("bookingType", bookingType);
        params.put("fromTime", fromTime);
        params.put("toTime", toTime);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("societyId", societyId);
        params.put("apartmentId", apartmentId);
        params.put("unitNumber", unitNumber);
        params.put("unitId", unitId);
        params.put("amount", amount);
        params.put("additionalUsers", additionalUsers);
        // Progress is shown before the call, and bookingCallback hides it on both success and
        // failure unless the view was detached first.
        view.showProgress();
        dataSource.bookFacility(params, bookingCallback());
    }

    @Override
    public void loadBooking(String bookingId) {
        if (view == null) return;
        view.showProgress();
        dataSource.getBooking(bookingId, bookingCallback());
    }

    @Override
    public void refreshBooking(String bookingId) {
        // Repeats loadBooking exactly, including its progress and result handling.
        loadBooking(bookingId);
    }

    /**
     * A new callback is made for each request by both bookFacility and loadBooking. Here a msg is
     * shown through showDialogue, whereas loadUnits shows it through showMessage.
     */
    private BookingDataSource.Callback<FacilityBookingResponse> bookingCallback() {
        return new BookingDataSource.Callback<FacilityBookingResponse>() {
            @Override
            public void onSuccess(FacilityBookingResponse value) {
                if (view == null) return;
                view.hideProgress();
                if (value != null && value.getSts() == 1 && value.getData() != null) {
                    view.onBookingResult(value.getData());
                } else if (value != null && value.getMsg() != null) {
                    view.showDialogue(value.getMsg());
                } else {
                    view.showGenericError();
                }
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.hideProgress();
                view.showGenericError();
            }
        };
    }
}
