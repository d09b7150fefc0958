/*
 * Wraps one process-wide single-thread executor, so a slow job delays every job queued behind it.
 */
package carouselutils

import java.util.concurrent.Executors

/**
 * Runs small jobs of the home carousel off the main thread, one after another.
 */
object TaskRunner {
    private val executor = Executors.newSingleThreadExecutor()

    fun run(task: () -> Unit) {
        executor.execute(task)
    }
}
