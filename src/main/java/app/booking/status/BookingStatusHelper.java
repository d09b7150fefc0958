/*
 * Maps booking status strings onto display values: a color int, a short label and a longer
 * message. It also gives an open or closed color and text for availability. The three status
 * methods switch on overlapping sets of constants, so a status listed in one method can fall to
 * the default in another. All methods are static and hold no state.
 */
package app.booking.status;

import com.app.nobrokerhood.app.DoorAppController;

import app.util2.AppUtils;
import app.util2.DoorUtilities;

public class BookingStatusHelper {
    /**
     * Any status not listed falls to default and gets the same value as the confirmed group. A
     * null status throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static int statusColor(String status) {
        switch (status) {
            case "CONFIRMED":
            case "SUCCESSFULL":
            case "PAYMENT_SUCCESSFULL":
            case "APPROVED":
            case "ACCEPTED":
            case "COMPLETED":
            default:
                return -14112955; // green

            case "CANCELLED":
            case "DENIED":
            case "REJECTED":
            case "TIMED_OUT":
                return -2088928; // red

            case "PENDING_APPROVAL":
            case "PAYMENT_PENDING":
                return -3767784; // orange
        }
    }

    /**
     * Unknown statuses return an empty string instead of throwing. PAYMENT_SUCCESSFULL shares the
     * "Confirmed" label with SUCCESSFULL and APPROVED.
     */
    public static String statusLabel(String status) {
        switch (status) {
            case "SUCCESSFULL":
            case "APPROVED":
                return "Confirmed";

            case "DENIED":
                return "Denied";

            case "PAYMENT_PENDING":
            case "PAYMENT_PARTIAL_PENDING":
                return "Payment Pending";

            case "CANCELLED":
                return "Cancelled";

            case "REJECTED":
                return "Rejected";

            case "ACCEPTED":
                return "Accepted";

            case "PENDING_APPROVAL":
                return "Pending Approval";

            case "PAYMENT_SUCCESSFULL":
                return "Confirmed";

            case "TIMED_OUT":
                return "Timed Out";

            case "COMPLETED":
                return "Completed";

            default:
                return "";
        }
    }

    public static String statusMessage(String bookingStatus, String denialReason) {
        switch (bookingStatus) {
            case "SUCCESSFULL":
            case "APPROVED":
                return "Booking is confirmed";

            case "DENIED":
                return "Request Denied";

            case "PAYMENT_PENDING":
            case "PAYMENT_PARTIAL_PENDING":
                return "Pay now to confirm your booking";

            case "CANCELLED":
                return "Booking is cancelled";

            case "REJECTED":
                // For REJECTED the caller's denialReason is returned as given, so the message is
                // null if the caller passes null.
                return denialReason;

            case "ACCEPTED":
                return "Request Accepted";

            case "PENDING_APPROVAL":
                // Commercial societies get a localized string resource through the app controller
                // singleton; other societies get fixed English text.
                if (DoorUtilities.isCommercialSociety()) {
                    return DoorAppController.getInstance().getString(com.nbhd.app.R.string.entry_pass_pending_reviewer_approval_text);
                } else {
                    return "Awaiting society approval";
                }

            case "PAYMENT_SUCCESSFULL":
                return "Booking is confirmed";

            case "TIMED_OUT":
                return "Request Timed Out";

            case "COMPLETED":
                return "Booking completed";

            default:
                return "";
        }
    }

    public static int availabilityColor(boolean isFullyOpened) {
        // Reuses the values that statusColor returns for the confirmed and cancelled groups.
        return isFullyOpened ? -14112955 : -2088928;
    }

    public static String availabilityText(boolean isFullyOpened) {
        return isFullyOpened ? "Open" : "Closed";
    }
}
