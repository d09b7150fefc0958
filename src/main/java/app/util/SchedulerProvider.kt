package app.util

import lg.h_2

/**
 * Lets callers get their threading schedulers from an injected provider.
 */
interface SchedulerProvider {

  fun mainThread2(): h_2

  fun io2(): h_2

}
