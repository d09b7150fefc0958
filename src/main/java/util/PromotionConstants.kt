/*
 * Holds the ScopeLevel enum, ordered from a single apartment up to a whole country.
 */
package util

object PromotionConstants {
    /** The levels a promotion can be aimed at. */
    enum class ScopeLevel {
        APARTMENT,
        SOCIETY,
        CITY,
        COUNTRY
    }
}
