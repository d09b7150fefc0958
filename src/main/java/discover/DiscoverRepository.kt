/*
 * Fetches the discover cards for the society id that DoorUtilities holds and posts the outcome to
 * one shared LiveData. fetchCards builds the URL, runs the request and, on either outcome, goes
 * through publish. Observers get the tickets with DataSource.NETWORK, or an empty list with
 * NETWORK_FAILURE.
 */
package discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.events.DataSource
import app.events.DiscoverDataEvent
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.DoorUtilities
import ClickListeners.ApiCallback
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.Ticket
import com.app.nobrokerhood.newnobrokerhood.home_native_discover_carousel.models.DiscoverResponse

/**
 * The discover cards of the selected society, from the server; the latest set is kept in a
 * LiveData that the home screen watches.
 */
object DiscoverRepository {
    private val ticketsLiveData = MutableLiveData<DiscoverDataEvent>()

    @JvmStatic
    fun getTicketsLiveData(): LiveData<DiscoverDataEvent> = ticketsLiveData

    fun publish(event: DiscoverDataEvent) {
        // postValue may be called off the main thread; when several posts land before the main
        // thread runs, observers get only the last.
        ticketsLiveData.postValue(event)
    }

    @JvmStatic
    fun fetchCards() {
        val societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
        val url = ApiUrls.BASE_URL + "api/v1/secured/discover/cards?societyId=" + societyId
        ApiRequest(url, null, Request.Method.GET, object : ApiCallback<DiscoverResponse> {
            override fun onSuccess(response: DiscoverResponse) {
                // A reply without discoverData or tickets still publishes, with an empty list.
                val tickets = ArrayList<Ticket>(response.discoverData?.tickets ?: emptyList())
                publish(DiscoverDataEvent(tickets, DataSource.NETWORK))
            }

            override fun onError(error: VolleyError) {
                AppLogger.e(error)
                publish(DiscoverDataEvent(ArrayList(), DataSource.NETWORK_FAILURE))
            }
        }, DiscoverResponse::class.java).execute()
    }
}
