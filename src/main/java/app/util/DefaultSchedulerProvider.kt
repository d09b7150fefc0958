/*
 * Supplies the RxJava Android main-thread scheduler and the shared IO scheduler as the production
 * SchedulerProvider.
 */
package app.util

import io.reactivex.Scheduler

class DefaultSchedulerProvider : SchedulerProvider {

  override fun mainThread(): Scheduler {
    return io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
  }

  override fun io(): Scheduler {
    return io.reactivex.schedulers.Schedulers.io()
  }

}
