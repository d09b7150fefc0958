/*
 * Every default method has an empty body, so a screen overrides only the states it can show and
 * any other call is silently dropped. The six abstract methods must be implemented by every
 * booking screen.
 */
package contract;

import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.FacilityUnit;
import com.app.nobrokerhood.models.MaxSize;

import java.util.List;

/**
 * A screen that books a facility slot (the time-slot screen, the booking screen, the book-again
 * sheet). The presenter calls the abstract methods; the default ones are there for the screens
 * that show more states, and the presenter leaves them alone.
 */
public interface BookAgainView {
    void showProgress();

    void hideProgress();

    /** The units of the facility with their time slots for the dates asked (startDate is dd/MM/yyyy). */
    void onUnitsLoaded(List<FacilityUnit> units, String startDate, Facility facility);

    /** How full the chosen slot is; null when that could not be read. */
    void onMaxSizeLoaded(MaxSize maxSize);

    /** A booking was made, or read again after its payment. */
    void onBookingResult(FacilityBookingWrapper bookingWrapper);

    /** A message of the server that the user must acknowledge. */
    void showDialogue(String message);

    /**
     * A no-op here; a screen that does not override it gives no feedback on a generic error.
     */
    default void showGenericError() {
    }

    default void showMessage(String message) {
    }

    default void setShimmerVisible(boolean visible) {
    }

    default void hideUnitChips() {
    }

    default void toggleUnitChips() {
    }

    default void hideLoadingView() {
    }

    default void showLoadingView() {
    }

    default void hideDateRange() {
    }

    /**
     * A single-flag form of the loading state, kept beside the separate show and hide methods.
     */
    default void onLoadingChanged(boolean loading) {
    }

    default void showError() {
    }

    /**
     * Overloads showError(); a screen wanting both must override each, since neither calls the
     * other.
     */
    default void showError(String error) {
    }

    default void onNoSlots() {
    }

    default void onFailure() {
    }

    default void onRetry() {
    }

    default void onCancel() {
    }

    default void onComplete() {
    }

    default void onLoadStarted() {
    }

    default void onCancelSuccess() {
    }

    default void onStatusChanged(boolean success) {
    }

    default void onRefresh() {
    }

    default void onNoResults() {
    }

    default void onNoData() {
    }
}
