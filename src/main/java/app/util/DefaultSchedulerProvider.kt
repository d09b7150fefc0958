package app.util

import lg.h_2

/**
 * Supplies the main-thread and IO schedulers used by callers of SchedulerProvider.
 */
class DefaultSchedulerProvider : SchedulerProvider {

  override fun mainThread2(): h_2 {
    return ng.a_2.a()
  }

  override fun io2(): h_2 {
    return Dg.a_2.b()
  }

}
