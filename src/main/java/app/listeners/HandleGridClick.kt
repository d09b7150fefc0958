package app.listeners

/**
 * The screen that opens the grid dialog; the same callbacks the home grid uses.
 */
typealias HandleGridClick = listeners.ActivityCallbacks
