/*
 * Sends one emergency alert for the selected flat and shows the result on the same screen.
 * raiseAlert gathers the society, flat and user name from DoorUtilities and posts them. The button
 * is disabled while the request runs and stays disabled once the server accepts, so it cannot be
 * pressed again after an accepted alert.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import ClickListeners.ApiCallback
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Response

/**
 * The SOS tile of the home screen: one button raises an emergency alert for the user's flat to the guards of
 * the society through the backend (SOS_RAISE_URL); the backend's answer is shown below it.
 */
class SosStep1Activity : BaseActivity() {

    override fun getActivityName(): String = "SosStep1Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sos_alert)
        // An optional title extra replaces the layout's title.
        intent.getStringExtra("title")?.let { findViewById<TextView>(R.id.sosTitle).text = it }
        findViewById<Button>(R.id.sosRaiseButton).setOnClickListener { raiseAlert() }
    }

    private fun raiseAlert() {
        val apartment = DoorUtilities.getInstance().selectedApartment
        val params = HashMap<String, String>()
        params["societyId"] = DoorUtilities.getInstance().getSocietyId(this)
        // With no selected flat, its id and name are sent as empty text.
        params["apartmentId"] = apartment?.id ?: ""
        params["apartmentName"] = apartment?.name ?: ""
        params["name"] = DoorUtilities.getInstance().getUserName(this)
        // The button is disabled before the request so that repeated taps do not send duplicates
        // while it runs.
        findViewById<Button>(R.id.sosRaiseButton).isEnabled = false
        ApiRequest(SOS_RAISE_URL, params, Request.Method.POST, object : ApiCallback<Response> {
            override fun onSuccess(response: Response?) {
                val raised = response?.sts == 1
                findViewById<Button>(R.id.sosRaiseButton).isEnabled = !raised
                // An accepted alert shows the server message as it is. A rejected one shows the
                // server message, or the generic failure text when that message is null.
                findViewById<TextView>(R.id.sosStatus).text =
                    if (raised) response?.msg else response?.msg ?: getString(R.string.chat2_sos_failed)
            }

            override fun onError(error: VolleyError?) {
                findViewById<Button>(R.id.sosRaiseButton).isEnabled = true
                findViewById<TextView>(R.id.sosStatus).text = getString(R.string.chat2_sos_failed)
            }
        }, Response::class.java).execute()
    }

    companion object {
        /**
         * Built once from BASE_URL the first time the companion is used.
         */
        val SOS_RAISE_URL = ApiUrls.BASE_URL + "api/v1/secured/sos/raise"
    }
}
