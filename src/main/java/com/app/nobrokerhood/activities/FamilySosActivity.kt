/*
 * Loads one alert by id with a GET through ApiRequest and fills the details line from its name,
 * apartment and raise time. The screen stays subscribed to EventBus from onCreate to onDestroy. A
 * cancellation posted as a Response while it is open therefore updates the same line on the main
 * thread.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.util2.ApiRequest
import app.util2.ApiUrls
import ClickListeners.ApiCallback
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DateFormat
import java.util.Date

/**
 * Opened by the "sos/requested" push: the emergency alert a family member raised (extra "sosId"), read from the
 * backend. The "sos/cancelled" push of the same alert (a Response with sts 2022 and the id as msg) marks it
 * cancelled.
 */
class FamilySosActivity : BaseActivity() {

    private var sosId: String? = null

    override fun getActivityName(): String = "FamilySosActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_sos)
        sosId = intent.getStringExtra("sosId")
        findViewById<Button>(R.id.familySosClose).setOnClickListener { finish() }
        // Registered before the load starts, so a cancellation that arrives while the request is
        // running is still seen.
        EventBus.getDefault().register(this)
        // Without an id, nothing is loaded.
        if (sosId != null) loadAlert(sosId!!)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun loadAlert(id: String) {
        ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/sos/" + id, null, Request.Method.GET,
            object : ApiCallback<SosAlertResponse> {
                override fun onSuccess(response: SosAlertResponse?) {
                    // A null response or missing data leaves the screen as it is, and errors are
                    // ignored the same way.
                    val alert = response?.data ?: return
                    // raisedOn is read as epoch milliseconds and shown as a short time in the
                    // device's locale; an unset value of 0 shows the epoch.
                    findViewById<TextView>(R.id.familySosDetails).text =
                        getString(R.string.chat2_family_sos_details, alert.name, alert.apartmentName,
                            DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(alert.raisedOn)))
                }

                override fun onError(error: VolleyError?) {}
            }, SosAlertResponse::class.java).execute()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertCancelled(response: Response) {
        // Both checks must pass: the status code marks a cancellation, and msg must equal this
        // screen's alert id, so cancellations of other alerts are ignored.
        if (response.sts == 2022 && response.msg == sosId) {
            findViewById<TextView>(R.id.familySosDetails).text = getString(R.string.chat2_family_sos_cancelled)
        }
    }

    /** The backend's copy of an alert. */
    class SosAlertResponse : Response() {
        var data: Alert? = null

        class Alert {
            var name: String? = null
            var apartmentName: String? = null
            var raisedOn: Long = 0
        }
    }
}
