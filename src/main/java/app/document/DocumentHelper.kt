/*
 * Uses Android's DownloadManager to save a document from a URL into the public Downloads folder,
 * and on the open and share paths hands the file to another app through a FileProvider content
 * URI. downloadFile only enqueues the download and leaves completion to the system notification.
 * downloadAndOpen and downloadAndShare first check storage permission. They then either reuse a
 * file of the same name already in Downloads, or enqueue a download and register a receiver that
 * builds the view or send intent once a completion broadcast finds that download successful. The
 * direct paths take the MIME type from the file extension, while the receivers take it from the
 * download record.
 */
package app.document

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.app.DoorAppController
import java.io.File
import com.app.nobrokerhood.R

object DocumentHelper {

    /**
     * Unlike downloadAndOpen, this checks neither permission nor an existing file and registers no
     * receiver; the completion notification is the only follow-up.
     */
    fun downloadFile(context: Context, url: String?, name: String?, fileName: String?) {

        DoorUtilities.getInstance().logEventName("doc_file_download")
        val toastMsg =
            context.resources.getString(R.string.downloadQueued)
        // The toast appears before enqueue, so it is shown even if the steps below throw.
        DoorUtilities.getInstance()
            .showDedupedToast(toastMsg, DoorAppController.getInstance())

        // A null URL, or a scheme other than HTTP(S), makes parsing or the Request constructor
        // throw, and nothing here catches it.
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setTitle(fileName)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is saved as Downloads/fileName, the same path that downloadAndOpen and
        // downloadAndShare check for an existing copy.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
    }


    /**
     * Holds the id that enqueue returned and the manager used to query it; downloadAndOpen creates
     * one receiver for each download.
     */
    private class DownloadViewReceiver(
        private val downloadId: Long,
        private val manager: DownloadManager
    ) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                // Runs for every completion broadcast it receives, but queries only its own
                // downloadId, so another download finishing just re-reads this download's status.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                    val id =
                        intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val cursor: Cursor = manager.query(query)
                    // If the status is not SUCCESSFUL, the method returns without unregistering,
                    // so the receiver keeps listening for later broadcasts.
                    if (cursor.moveToFirst()) {
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                                cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS)
                            )
                        ) {
                            // Unregisters before building the intent, so a later exception is
                            // logged without leaving the receiver registered.
                            context.unregisterReceiver(this)
                            // The MIME type is looked up by the id carried in the broadcast, which
                            // defaults to 0 when absent.
                            val mimeType = manager.getMimeTypeForDownloadedFile(id)
                            val fileUri =
                                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                    .replace(
                                        "file://",
                                        ""
                                    )
                            // The authority is the package name plus ".provider". getUriForFile
                            // throws IllegalArgumentException when the file lies outside the
                            // provider's configured paths, and the catch below logs that.
                            val uri = FileProvider.getUriForFile(
                                context,
                                DoorAppController.getInstance()
                                    .getPackageName() + ".provider",
                                File(fileUri)
                            )
                            val sharingIntent = Intent(Intent.ACTION_VIEW)
                            sharingIntent.setDataAndType(uri, mimeType)
                            // The read grant lets the chosen app read the content URI without
                            // storage permission of its own.
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // Launches only if some app can handle the intent; otherwise the user
                            // gets a toast.
                            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(
                                    Intent.createChooser(
                                        sharingIntent,
                                        "open via"
                                    )
                                )
                            } else {
                                DoorUtilities.getInstance()
                                    .showToast(context.getString(R.string.no_application_available_to_open), context)
                            }
                        }
                    }
                }
            }catch (e: Exception){
                AppLogger.e(e)
            }
        }
    }

    /**
     * The share counterpart of DownloadViewReceiver; it also carries fileName for the share text.
     */
    private class DownloadShareReceiver(
        private val downloadId: Long,
        private val manager: DownloadManager,
        private val fileName: String?
    ) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                    val id =
                        intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val cursor: Cursor = manager.query(query)
                    if (cursor.moveToFirst()) {
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                                cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS)
                            )
                        ) {
                            val mimeType = manager.getMimeTypeForDownloadedFile(id)
                            val fileUri =
                                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                    .replace(
                                        "file://",
                                        ""
                                    )
                            val uri = FileProvider.getUriForFile(
                                context,
                                DoorAppController.getInstance()
                                    .getPackageName() + ".provider",
                                File(fileUri)
                            )
                            val sharingIntent = Intent(Intent.ACTION_SEND)
                            sharingIntent.setDataAndType(uri, mimeType)
                            // Setting the type clears the data set on the line above, so the URI
                            // reaches the target app only through EXTRA_STREAM.
                            sharingIntent.type = mimeType
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, fileName)
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(
                                    Intent.createChooser(
                                        sharingIntent,
                                        "share via"
                                    )
                                )
                            } else {
                                DoorUtilities.getInstance()
                                    .showToast(context.getString(R.string.no_application_available_to_open), context)
                            }
                            // Unregisters only after the chooser or toast, so an exception earlier
                            // in this branch is logged and leaves the receiver registered.
                            context.unregisterReceiver(this)
                        }
                    }
                }
            }catch (e: Exception){
                AppLogger.e(e)
            }
        }
    }

    /**
     * When storage permission is needed, this requests it with request code 2205 and returns
     * without downloading; nothing here resumes the open after the grant. The BaseActivity cast
     * throws ClassCastException for any other context, and the catch logs it.
     */
    fun downloadAndOpen(context: Context, url: String?, name: String?, fileName: String?) {
        try {
            if (DoorUtilities.getInstance().needsStoragePermission(context)) {
                DoorUtilities.getInstance().requestMediaPermission(context as BaseActivity, 2205)
            } else {
                val uri = Uri.parse(url)
                // The request is built before the existing-file check and goes unused when the
                // file is already present.
                val request = DownloadManager.Request(uri)
                request.setTitle(fileName)
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                // Matches the destination set on the request, so a copy saved earlier under the
                // same name is found and reused even if the remote content has changed since.
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .absolutePath + "/" + fileName
                )
                if (file.exists()) {
                    // if already downloaded, opens the file and doesn't download again
                    openDownloadedFile(context, name, fileName)
                } else {
                    val manager = context
                        .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val downloadId = manager.enqueue(request)
                    val toastMsg =
                        context.getString(R.string.document_download_open_started)
                    DoorUtilities.getInstance()
                        .showDedupedToast(toastMsg, context)
                    val receiver: BroadcastReceiver = DownloadViewReceiver(downloadId, manager)
                    // The receiver is registered after enqueue and gets the id returned by it.
                    DoorUtilities.registerDownloadCompleteReceiver(context, receiver)
                }
            }
        }catch (e: Exception){
            AppLogger.e(e)
        }
    }

    /**
     * Follows the same steps as downloadAndOpen but ends in a send chooser; name is passed only to
     * shareDownloadedFile.
     */
    fun downloadAndShare(context: Context, url: String?, name: String?, fileName: String?) {
        try {
            if (DoorUtilities.getInstance().needsStoragePermission(context)) {
                DoorUtilities.getInstance().requestMediaPermission(context as BaseActivity, 2205)
            } else {
                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri)
                request.setTitle(fileName)
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .absolutePath + "/" + fileName
                )
                if (file.exists()) {
                    shareDownloadedFile(context, name, fileName)
                } else {
                    val manager = context
                        .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val downloadId = manager.enqueue(request)
                    val toastMsg =
                        context.getString(R.string.document_download_share_started)
                    DoorUtilities.getInstance()
                        .showDedupedToast(toastMsg, context)
                    val receiver: BroadcastReceiver = DownloadShareReceiver(downloadId, manager, fileName)
                    DoorUtilities.registerDownloadCompleteReceiver(context, receiver)
                }
            }
        }catch (e: Exception){
            AppLogger.e(e)
        }
    }

    private fun openDownloadedFile(context: Context, name: String?, fileName: String?) {
        val file =
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" + fileName
            )
        // Takes the extension from the first '.', so "RentAgreement.pdf" gives ".pdf", then "pdf",
        // then "application/pdf". With no '.', indexOf returns -1 and substring throws, which the
        // caller's try logs.
        val docExtension = fileName?.substring(fileName.indexOf("."))
        val mime = MimeTypeMap.getSingleton()
        // An unknown extension gives a null type, and the intent is then sent with no type.
        val type = mime.getMimeTypeFromExtension(docExtension?.replace(".", ""))
        val uri =
            FileProvider.getUriForFile(
                context,
                DoorAppController.getInstance()
                    .getPackageName() + ".provider",
                file
            )
        val sharingIntent = Intent(Intent.ACTION_VIEW)
        sharingIntent.setDataAndType(uri, type)
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (sharingIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(sharingIntent, "open via"))
        } else {
            DoorUtilities.getInstance()
                .showToast(context.getString(R.string.no_application_available_to_open), context)
        }
    }

    private fun shareDownloadedFile(
        context: Context,
        name: String?,
        fileName: String?
    ) {
        // Wraps its own work in a try, so failures are logged here whether it is called from
        // downloadAndShare or elsewhere.
        try {
            val file =
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" + fileName
                )

            val docExtension = fileName?.substring(fileName.indexOf("."))
            val mime = MimeTypeMap.getSingleton()
            val type = mime.getMimeTypeFromExtension(docExtension?.replace(".", ""))
            val uri =
                FileProvider.getUriForFile(
                    context,
                    DoorAppController.getInstance()
                        .getPackageName() + ".provider",
                    file
                )
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.setDataAndType(uri, type)
            // As in DownloadShareReceiver, setting the type clears the data, so the file travels
            // only as EXTRA_STREAM.
            sharingIntent.type = type
            sharingIntent.putExtra(Intent.EXTRA_TEXT, fileName)
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(sharingIntent, "share via"))
                sharingIntent.removeExtra(name)
            } else {
                DoorUtilities.getInstance()
                    .showToast(context.getString(R.string.no_application_available_to_open), context)
            }
        }catch (e: Exception){
            AppLogger.e(e)
        }
    }


    fun firstWord(input: String): String {
        // Splits on single spaces only, so "Rent Agreement" gives "Rent"; an empty string, or one
        // starting with a space, gives "".
        val words: List<String> = input.split(" ")
        return words[0]
    }

    /**
     * "2024-01-05 10:20:30" (or the ISO form with a 'T') gives "05 Jan 2024"; text in any other
     * form is returned as it is.
     */
    fun formatDate(date: String): String {
        // Tries the patterns in order. An input with 'T' fails the first pattern at the space
        // literal with ParseException, then matches the second.
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss")) {
            try {
                // parse reads from the start and ignores trailing text, so "2024-01-05
                // 10:20:30.123" still matches. The formatter is lenient by default, so month 13
                // rolls into January of the next year. Parsing and formatting both use the default
                // time zone, so the day does not shift.
                val parsed = java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).parse(date)
                if (parsed != null) {
                    return java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(parsed)
                }
            } catch (e: java.text.ParseException) {
                // tries the next form
            }
        }
        return date
    }

    /** Downloads the file (or reuses the copy already downloaded) and opens it. */
    fun openFile(context: Context, url: String?, name: String?, fileName: String?) {
        // Same behaviour as downloadAndOpen, including the permission request and reuse of an
        // existing file.
        downloadAndOpen(context, url, name, fileName)
    }

    /** Downloads the file into the Downloads folder. */
    fun download(context: Context, url: String?, name: String?, fileName: String?) {
        // Same behaviour as downloadFile: no permission check, and exceptions reach the caller.
        downloadFile(context, url, name, fileName)
    }
}
