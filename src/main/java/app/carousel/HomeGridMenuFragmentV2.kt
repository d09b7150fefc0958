package app.carousel

import android.os.Handler
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bus.DiscoverEventBus
import app.carousel2.SafeExecutor
import app.events.DataSource
import app.events.DiscoverDataEvent
import storage.DeviceIdentity
import prefs.PreferenceStore
import app.tickets.TicketAdapter
import app.util2.AppUtils
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.HomeGridItem
import com.app.nobrokerhood.newnobrokerhood.Ticket
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

// Counts down once per run; stops and clears the checkout timer when the counter drops below zero.
fun HomeGridMenuFragmentV2.createCheckoutTimerTask(
    seconds: Int,
    handler: Handler,
    progressBar: ProgressBar,
    progressTimeToCheckout: TextView
): TimerTask {
    var counter = seconds
    return object : TimerTask() {
        override fun run() {
            // The counter is decremented before the check, so with seconds = 3 the label shows 2,
            // 1, 0 and the fourth run clears the timer.
            if (--counter <= -1) {
                checkoutTimer!!.cancel()
                checkoutTimerTask!!.cancel()
                checkoutTimer = null
                checkoutTimerTask = null
                return
            }
            // Views are updated on the handler's thread because TimerTask runs on the timer's own
            // thread.
            handler.post {
                progressBar.progress = checkoutProgress++
                progressTimeToCheckout.text = counter.toString()
            }
        }
    }
}

fun HomeGridMenuFragmentV2.cacheDiscoverData(tickets: ArrayList<Ticket>) {
    GlobalScope.launch {
        // Set from several concurrent downloads, so an atomic flag is used instead of a plain
        // boolean.
        val failedToFetchFlag = AtomicBoolean(false)

        val fetchTasks = tickets.map { ticket ->
            async {
                // A failing download is caught here so one bad ticket does not cancel the other
                // fetches.
                SafeExecutor.runCatchingException {
                    val base64 = getBase64Image(ticket.url, ticket.isDisableImageScaling, ticket.mode)
                    if (base64 == null) {
                        failedToFetchFlag.set(true)
                    } else {
                        ticket.base64 = base64
                    }
                }
            }
        }

        fetchTasks.awaitAll()

        // Fall back to the cached images when any download failed and the cache matches the current tickets.
        if (failedToFetchFlag.get()) {
            val discoverData = PreferenceStore.getInstance().getString(DoorAppController.appContext, "discover_data", "")
            val cachedTickets = try {
                Gson().fromJson<ArrayList<Ticket>>(discoverData, object : TypeToken<ArrayList<Ticket>>() {}.type)
            } catch (e: Throwable) {
                null
            }

            // The cache is used only when it parses, has as many tickets as the current list and
            // every cached ticket holds an image.
            if (cachedTickets != null && cachedTickets.size == tickets.size && cachedTickets.all { it.base64 != null }) {
                // Both lists are sorted by id so entries pair up by index; this reorders the
                // caller's list before it is saved and posted.
                if (tickets.size > 1) tickets.sortBy { t -> t.id }
                if (cachedTickets.size > 1) cachedTickets.sortBy { t -> t.id }

                for (i in 0 until tickets.size) {
                    // A cached image is copied only when the url at the same sorted position
                    // matches and is non-null, so a changed ticket keeps its fresh or missing
                    // image.
                    if (tickets[i].url == cachedTickets[i].url && cachedTickets[i].url != null) {
                        tickets[i].base64 = cachedTickets[i].base64
                    }
                }
            }
        }

        tickets.forEach {
            it.societyId = AppUtils.getInstance().getSocietyId(DoorAppController.appContext)
        }

        // Saving posts the event on the main thread.
        withContext(Dispatchers.Main) {
            saveDiscoverData(tickets)
        }
    }
}

fun HomeGridMenuFragmentV2.saveDiscoverData(tickets: ArrayList<Ticket>) {
    SafeExecutor.runCatchingException {
        DiscoverEventBus.getInstance().post(DiscoverDataEvent(tickets, DataSource.CACHE))
        PreferenceStore.getInstance().putString(
            DoorAppController.appContext,
            "discover_data",
            if (tickets.isEmpty()) "" else Gson().toJson(tickets)
        )
    }
}

fun HomeGridMenuFragmentV2.logGridItemClick(item: HomeGridItem) {
    lifecycleScope.launch(Dispatchers.IO) {
        AppUtils.getInstance().trackEvent(
            if (!item.entityType.isNullOrEmpty()) item.entityType else "APP",
            "" + DeviceIdentity.getInstance().deviceId,
            "CLICK",
            item.eventName,
            "",
            HashMap()
        )
    }
}

fun HomeGridMenuFragmentV2.sendNativeDiscoverGa(adapter: TicketAdapter, position: Int, count: Int, isClick: Boolean) {
    SafeExecutor.runCatchingException {
        // Position is wrapped by count, so a position of 7 with count 5 reports ticket index 2 and
        // label suffix 3.
        val ticket = adapter.tickets[position % count]
        var label = ""
        var action = ""
        val id = ticket.id
        if (isClick) {
            action = "CLICK"
            label = "dnbhc" + (position % count + 1) + "_" + ticket.ea
        } else {
            action = "VIEW"
            label = "dnbhv" + (position % count + 1) + "_" + ticket.ea
        }
        lifecycleScope.launch(Dispatchers.IO) {
            AppUtils.getInstance().logEvent(label)
            AppUtils.getInstance().trackEvent("CARD" + ticket.mode, id, action, label, "", HashMap())
        }
    }
}
