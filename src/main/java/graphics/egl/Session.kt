/*
 * Declares the begin and end calls that bracket a unit of work.
 */
package graphics.egl

interface Session {
    fun begin()
    fun end()
}
