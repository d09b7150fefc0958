package com.app.nobrokerhood.viewmodels

import android.content.Intent

private class RequestBluetoothContinuation(
    private val intent: Intent?,
    private val model: HomeViewModel
)
{
    fun run() {
        // A null intent posts null instead of a request pair.
        model.fabLive.l(if (intent == null) null else Pair(intent, model.getBluetoothRequestCode()))
    }
}
