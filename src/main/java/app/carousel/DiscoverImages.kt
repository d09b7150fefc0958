/*
 * Fetches the bytes at the address over the network, blocking the caller, and returns them as
 * one-line Base64 text.
 */
package app.carousel

import android.util.Base64
import java.net.URL

/**
 * Downloads a discover card's image and returns it as Base64 text for the offline cache; null
 * when there is no address.
 */
fun getBase64Image(url: String?, disableImageScaling: Boolean, mode: String?): String? {
    if (url.isNullOrEmpty()) return null
    return Base64.encodeToString(URL(url).readBytes(), Base64.NO_WRAP)
}
