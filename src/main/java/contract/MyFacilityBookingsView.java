/*
 * Each state has a show and hide pair, so the caller switches between progress, list, empty and
 * error by hiding one and showing another.
 */
package contract;

import com.app.nobrokerhood.models.FacilityBookingView;

import java.util.List;

/**
 * The list of the user's bookings.
 */
public interface MyFacilityBookingsView {
    void showProgress();

    void hideProgress();

    void showList();

    void hideList();

    void showBookings(List<FacilityBookingView> list);

    void showEmptyState();

    void hideEmptyState();

    void showErrorState();

    void hideErrorState();

    void showGenericError();

    void showMessage(String message);
}
