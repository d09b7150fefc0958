/*
 * Process-wide publish/subscribe hub: post pushes any object into one shared subject, and observe
 * filters it by class.
 */
package call.event

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

object EventBus {

    private val publisher: PublishSubject<Any> = PublishSubject.create()

    @JvmStatic
    fun <T> observe(eventType: Class<T>): Observable<T> {
        // Passes an event, then drops same-type events for 500 ms, so two quick posts deliver only
        // the first.
        return publisher.ofType(eventType).throttleFirst(500, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun post(event: Any) {
        publisher.toSerialized().onNext(event)
    }
}
