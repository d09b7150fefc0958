/*
 * A singleton that callers reach without a Context: add fetches the Volley queue from the
 * application context itself.
 */
package com.app.nobrokerhood.app

import app.util2.VolleySingleton
import com.android.volley.Request
import org.apache.http.impl.client.DefaultHttpClient

/**
 * The shared HTTP clients: one Apache client whose cookie store carries the session cookies into
 * web views and downloads, and the Volley queue for plain requests.
 */
object ApiHttpClientHolder {

    @JvmField
    val httpClient = DefaultHttpClient()

    fun <T> add(request: Request<T>) {
        // Needs DoorAppController.onCreate to have run, since that sets the context used here.
        VolleySingleton.getInstance(DoorAppController.getAppContext()).addToRequestQueue(request)
    }
}
