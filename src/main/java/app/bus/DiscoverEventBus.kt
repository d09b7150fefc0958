/*
 * Process-wide singleton that hands each posted DiscoverDataEvent straight to
 * DiscoverRepository.publish, with no state or queue of its own.
 */
package app.bus

import app.events.DiscoverDataEvent
import discover.DiscoverRepository

/**
 * Hands discover cards to whoever watches [DiscoverRepository.getTicketsLiveData].
 */
class DiscoverEventBus private constructor() {

    fun post(event: DiscoverDataEvent) {
        DiscoverRepository.publish(event)
    }

    companion object {
        private val instance = DiscoverEventBus()

        @JvmStatic
        fun getInstance(): DiscoverEventBus = instance
    }
}
