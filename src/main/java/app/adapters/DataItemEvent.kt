/*
 * An enum whose single constant carries its own name as its string value.
 */
package app.adapters

/**
 * What happened to a parcel at the gate.
 */
enum class DataItemEvent(val value: String) {
    RECEIVED("RECEIVED")
}
