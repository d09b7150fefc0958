/*
 * Only the two abstract methods must be implemented; refreshBookings and onShowMyBookings do
 * nothing unless overridden.
 */
package contract;

/**
 * A screen from which a booking can be cancelled.
 */
public interface BookingView {
    void setWaitDialogVisible(boolean visible);

    void showToast(String message);

    /** The list of bookings is to be read again. */
    default void refreshBookings() {
    }

    /** The user is to be taken to the list of bookings. */
    default void onShowMyBookings() {
    }
}
