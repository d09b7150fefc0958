/*
 * Pairs with MyFacilityBookingsView: attach it first, and detach when the screen goes away.
 */
package contract;

public interface BookingsPresenter {
    void attachView(MyFacilityBookingsView view);

    void detachView();

    /** Bookings of a type (FACILITY, CLASS) made by or with the person in the society. */
    void loadBookings(String personId, String type, String societyId);
}
