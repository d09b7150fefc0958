/*
 * Listens, between register and unregister, for changes under the external images collection and
 * its descendant URIs, then looks up the file path of each changed row. A path counts as a
 * screenshot when it contains "screenshot" in any letter case. Change notices run on the main
 * thread through the Handler given to ContentObserver.
 */
package screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches the phone's images for a new screenshot while registered, and hands its file to the
 * listener.
 */
class ScreenShotObserver(
    private val contentResolver: ContentResolver,
    private val listener: Listener
) : ContentObserver(Handler(Looper.getMainLooper())) {

    fun interface Listener {
        fun onScreenShotTaken(path: ScreenShot)
    }

    /** A screenshot file, by its path on the device. */
    class ScreenShot(private val path: String) {
        fun getPath(): String = path
    }

    /**
     * The path last reported, kept so that another change notice for the same file is not reported
     * twice.
     */
    private var lastPath: String? = null

    fun register() {
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this)
    }

    fun unregister() {
        contentResolver.unregisterContentObserver(this)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // A null uri, or a row with no path, ends the call silently.
        val path = uri?.let { latestPath(it) } ?: return
        if (path != lastPath && path.contains("screenshot", ignoreCase = true)) {
            lastPath = path
            listener.onScreenShotTaken(ScreenShot(path))
        }
    }

    @Suppress("DEPRECATION")
    private fun latestPath(uri: Uri): String? {
        // Reads the DATA column of the changed row and takes only the first row. `use` closes the
        // cursor on every path.
        contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return null
    }
}
