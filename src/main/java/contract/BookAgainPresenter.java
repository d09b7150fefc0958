/*
 * A screen attaches its BookAgainView, calls the loaders and bookFacility, and detaches when it
 * goes away.
 */
package contract;

/**
 * Loads the units and slots of a facility, books a slot and reads a booking back.
 * Dates are dd/MM/yyyy; times are the slot strings the server sent.
 */
public interface BookAgainPresenter {
    void attachView(BookAgainView view);

    void detachView();

    void loadUnits(String facilityId, String startDate, String endDate);

    void loadSlotCapacity(String facilityId, String unitId, String startDate, String endDate, String fromTime, String toTime);

    /** Opens the details page of the facility. */
    void loadFacilityDetails(String facilityId);

    /**
     * All thirteen arguments are Strings, amount included. Times come before dates here, the
     * reverse of loadSlotCapacity, so swapped arguments compile without any warning.
     */
    void bookFacility(String facilityId, String personId, String bookingType, String fromTime, String toTime,
                      String startDate, String endDate, String societyId, String apartmentId, String unitNumber,
                      String unitId, String amount, String additionalUsers);

    void loadBooking(String bookingId);

    void refreshBooking(String bookingId);
}
