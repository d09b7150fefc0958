/*
 * Drives the facility bookings screen for the view held between attachView and detachView, moving
 * it through progress, error, empty and list states. loadBookings first hides every state and
 * shows progress, then asks the data source for the bookings. Each callback ends with exactly one
 * outcome. Each callback checks the view again, because detachView may clear it while the request
 * is running, and in that case nothing is shown.
 */
package presenter;

import com.app.nobrokerhood.models.FacilityBookingView;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.MyBookingsHeader;

import java.util.ArrayList;
import java.util.List;

import app.util2.ActivityContextProvider;
import contract.BookingsPresenter;
import contract.MyFacilityBookingsView;
import datasources.BookingDataSource;

public class BookingsPresenterImpl implements BookingsPresenter {
    private final BookingDataSource dataSource;
    private final ActivityContextProvider contextProvider;
    private MyFacilityBookingsView view;

    public BookingsPresenterImpl(BookingDataSource dataSource, ActivityContextProvider contextProvider) {
        this.dataSource = dataSource;
        this.contextProvider = contextProvider;
    }

    @Override
    public void attachView(MyFacilityBookingsView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** Upcoming bookings come first, then past ones, each under its header. */
    @Override
    public void loadBookings(String personId, String type, String societyId) {
        // With no attached view, no request is made.
        if (view == null) return;
        view.hideList();
        view.hideEmptyState();
        view.hideErrorState();
        view.showProgress();
        dataSource.getBookings(personId, type, societyId, new BookingDataSource.Callback<List<FacilityBookingWrapper>>() {
            @Override
            public void onSuccess(List<FacilityBookingWrapper> value) {
                if (view == null) return;
                view.hideProgress();
                // A null list counts as an error and an empty list as the empty state, so the
                // error screen never appears for a society with no bookings.
                if (value == null) {
                    view.showErrorState();
                    return;
                }
                if (value.isEmpty()) {
                    view.showEmptyState();
                    return;
                }
                List<FacilityBookingView> items = new ArrayList<>();
                List<FacilityBookingView> past = new ArrayList<>();
                for (FacilityBookingWrapper wrapper : value) {
                    (wrapper.isPastBooking() ? past : items).add(wrapper);
                }
                // The header is inserted after the loop so it lands above every upcoming item. For
                // example, [A past, B, C] becomes [Upcoming, B, C, Past, A]. With no upcoming
                // bookings the list starts at the Past header.
                if (!items.isEmpty()) items.add(0, new MyBookingsHeader("Upcoming"));
                if (!past.isEmpty()) {
                    items.add(new MyBookingsHeader("Past"));
                    items.addAll(past);
                }
                view.showList();
                view.showBookings(items);
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.hideProgress();
                view.showErrorState();
                // A failed call shows both the error state and a generic error message, unlike a
                // null reply, which only shows the error state.
                view.showGenericError();
            }
        });
    }
}
