/*
 * Wraps a value that take returns once; every later call returns null.
 */
package app.util

class SingleUseValue<T : Any>(private val value: T) {
    private var taken = false

    fun take(): T? {
        return if (taken) null else {
            taken = true
            value
        }
    }
}
