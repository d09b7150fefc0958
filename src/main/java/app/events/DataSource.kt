package app.events

/**
 * Where the discover cards shown on home came from.
 */
enum class DataSource {
    CACHE,
    NETWORK,
    NETWORK_FAILURE
}
