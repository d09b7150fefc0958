/*
 * Runs the wrapped block synchronously on the calling thread.
 */
package app.forum

class RunOnMainCoroutine(private val block: () -> Unit) {

    fun run() {
        block()
    }
}
