/*
 * Kotlin singleton; its one function always returns the same fixed event name.
 */
package analytics

/**
 * Event names logged from more than one screen.
 */
object AnalyticsEvents {

    fun residentCallEvent(): String = "resident_call"
}
