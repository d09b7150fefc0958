/*
 * Serves static web assets from a disk cache and downloads them with OkHttp on first request. The
 * URL's file extension, ignoring any query, picks the MIME type. Only GET requests for the listed
 * types are handled; anything else, or any failure, returns null so that the WebView loads the
 * resource itself.
 */
package webcache

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.app.nobrokerhood.app.DoorAppController
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileInputStream

/**
 * Keeps the static assets (scripts, styles, fonts, pictures) of the web pages on disk, so a page
 * opened again loads them from the cache; WebAssetWorker clears it.
 */
object ResourceInterceptor {

    private val client by lazy { OkHttpClient() }
    private val assetTypes = mapOf(
        "js" to "application/javascript",
        "css" to "text/css",
        "png" to "image/png",
        "jpg" to "image/jpeg",
        "svg" to "image/svg+xml",
        "woff2" to "font/woff2"
    )

    private fun cacheDir(): File = File(DoorAppController.getInstance().cacheDir, "web_assets")

    /** The cached asset for a GET request of a static file, fetched first when missing; else null. */
    fun intercept(request: WebResourceRequest, pageUrl: String?): WebResourceResponse? {
        val url = request.url.toString()
        // A URL ending in "/app.JS?v=3" gives "app.JS", then "js" after lowercasing, which maps to
        // application/javascript; a URL with no dot gives "", which maps to nothing.
        val mime = assetTypes[url.substringBefore('?').substringAfterLast('.', "").lowercase()]
        if (request.method != "GET" || mime == null) return null
        return try {
            // The file is named by the hex form of the full URL's hashCode, query included, so
            // each distinct query string gets its own file.
            val file = File(cacheDir(), Integer.toHexString(url.hashCode()))
            if (!file.exists()) {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) return null
                    // clearCache may have deleted the directory, so it is created again before
                    // each write.
                    cacheDir().mkdirs()
                    file.writeBytes(response.body?.bytes() ?: return null)
                }
            }
            WebResourceResponse(mime, "UTF-8", FileInputStream(file))
        } catch (e: Exception) {
            null
        }
    }

    fun clearCache() {
        cacheDir().deleteRecursively()
    }
}
