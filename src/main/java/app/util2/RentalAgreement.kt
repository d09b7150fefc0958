package app.util2

/**
 * Dates and IDs are plain strings, and no format is checked here.
 */
class RentalAgreement(
    /**
     * Gets the apartment ID associated with the rental agreement.
     *
     * @return The apartment ID.
     */
    val apartmentId: String,
    val endDate: String,
    val startDate: String,
    val personId: String
)
