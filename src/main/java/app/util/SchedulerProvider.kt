/*
 * Abstracts where RxJava work is observed and performed behind mainThread and io.
 */
package app.util

import io.reactivex.Scheduler

interface SchedulerProvider {

  fun mainThread(): Scheduler

  fun io(): Scheduler

}
