package util

import app.util2.ApiUrls

/**
 * Addresses of the booking endpoints that take the booking id in their path.
 */
object Constants {
    /** A booking by its id; %s is the id. */
    @JvmField
    val GET_BOOKING_BY_ID: String = ApiUrls.BASE_URL + "api/v1/booking/secured/booking/%s"
}
