/*
 * Cancels one facility booking for the attached view, showing a wait dialog during the request and
 * a toast with the outcome. Both callbacks check the view again, so a view detached mid-request
 * receives no calls.
 */
package presenter;

import com.app.nobrokerhood.models.CancelFacilityBookingResponse;

import app.util2.ActivityContextProvider;
import contract.BookingView;
import contract.CancelBookingPresenter;
import datasources.BookingDataSource;

public class CancelPresenterImpl implements CancelBookingPresenter {
    private final BookingDataSource dataSource;
    private final ActivityContextProvider contextProvider;
    private BookingView view;

    public CancelPresenterImpl(BookingDataSource dataSource, ActivityContextProvider contextProvider) {
        this.dataSource = dataSource;
        this.contextProvider = contextProvider;
    }

    @Override
    public void attachView(BookingView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void cancelBooking(String bookingId) {
        if (view == null) return;
        view.setWaitDialogVisible(true);
        dataSource.cancelBooking(bookingId, new BookingDataSource.Callback<CancelFacilityBookingResponse>() {
            @Override
            public void onSuccess(CancelFacilityBookingResponse value) {
                if (view == null) return;
                view.setWaitDialogVisible(false);
                // Success needs a reply with sts equal to 1. The server's msg is preferred for the
                // toast, with a fixed text when it is absent. Then the bookings are refreshed
                // before onShowMyBookings is called.
                if (value != null && value.getSts() == 1) {
                    view.showToast(value.getMsg() != null ? value.getMsg() : "Booking cancelled");
                    view.refreshBookings();
                    view.onShowMyBookings();
                } else {
                    // A null reply or any other sts is treated as a failure, and the server
                    // message is still shown when present.
                    view.showToast(value != null && value.getMsg() != null ? value.getMsg() : "Could not cancel the booking");
                }
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.setWaitDialogVisible(false);
                view.showToast("Could not cancel the booking");
            }
        });
    }
}
