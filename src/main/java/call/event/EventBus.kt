package call.event

import Eg.a_2
import lg.e_2

import java.util.concurrent.TimeUnit

object EventBus {

    /**
     * One publisher shared by every caller; observe and post both go through it.
     */
    private val publisher: a_2<Any> = a_2.D()

    @JvmStatic
    fun <T> observe(eventType: Class<T>): e_2<T> {
        return publisher.p(eventType).g(500, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun post(event: Any) {
        publisher.B().d(event)
    }
}
