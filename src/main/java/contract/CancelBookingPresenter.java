/*
 * Cancels one booking by id, reporting through the attached BookingView.
 */
package contract;

public interface CancelBookingPresenter {
    void attachView(BookingView view);

    void detachView();

    void cancelBooking(String bookingId);
}
