/*
 * Downloads a file into the app's external Downloads folder through the system DownloadManager, or
 * opens an existing copy in a viewer app. startDownload stores the file name, type and a prepared
 * request in fields, then hands off to downloadOrOpen, which reads those fields and so only works
 * after startDownload has filled them. When the file is absent or a re-download was asked for, the
 * request is enqueued, and a broadcast receiver waits for completion to open the result through a
 * FileProvider URI. openFile opens a given URI directly and uses none of this state.
 */
package app.util2

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.app.DoorAppController
import java.io.File

class FileDownloader {
    /**
     * Built by startDownload and enqueued later by downloadOrOpen; it stays null until
     * startDownload gets that far.
     */
    private var request: DownloadManager.Request? = null
    private var fileName: String? = null
    private var fileType: String? = null
    private var completeReceiver: BroadcastReceiver? = null
    /**
     * Controls notification visibility, the toasts, and whether an existing or finished file is
     * opened automatically.
     */
    private var notifyUser: Boolean = true
    /**
     * Once a HELPDESK_DOWNLOAD_AGAIN source sets it, it stays true for this instance, so every
     * later call downloads instead of opening an existing file.
     */
    private var downloadAgain: Boolean = false
    private val requestCode = 2205
    fun startDownload(
        context: Context?,
        weburl: String?,
        fileName: String,
        fileType: String,
        source: String
    ) {
        // A null URL returns before any field is touched.
        if (weburl == null)
            return
        try {
            val uri = Uri.parse(weburl)
            // For example, fileName bill, fileType pdf and source report give bill.pdf. With
            // source attachment the name bill is kept as given, so the extension is expected
            // inside fileName.
            this.fileName = if (source == "attachment") fileName else "$fileName.$fileType"
            if (source == "HELPDESK_DOWNLOAD_AGAIN")
                downloadAgain = true
            this.fileType = fileType
            request = DownloadManager.Request(uri)
            // The title is built from the parameters, not the field, so it always reads name.type
            // whatever the source.
            request!!.setTitle(fileName + "." + fileType)
            request!!.allowScanningByMediaScanner()
            request!!.setNotificationVisibility(if (notifyUser) DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED else DownloadManager.Request.VISIBILITY_HIDDEN)
            // The target path uses the field, so the saved name matches the file downloadOrOpen
            // later looks for.
            request!!.setDestinationInExternalFilesDir(
                context,
                Environment.DIRECTORY_DOWNLOADS,
                this.fileName
            )
            DoorUtilities.requestPermission(
                context as BaseActivity?, "permission_write",
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (context != null) {
                downloadOrOpen(context)
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    private fun downloadOrOpen(context: Context) {
        try {
            // While storage permission is still needed, this call only requests it and returns,
            // with nothing downloaded or opened.
            if (DoorUtilities.getInstance().needsStoragePermission(context)) {
                DoorUtilities.getInstance().requestMediaPermission(context as BaseActivity, requestCode)
            } else {
                // The extension is everything from the first dot, so bill.pdf gives .pdf. A name
                // with no dot makes indexOf return -1 and substring throw, which the outer catch
                // logs.
                val extension =
                    fileName!!.substring(fileName.orEmpty().indexOf("."))
                val file = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    fileName
                )
                // An existing file is reopened rather than fetched again unless downloadAgain is
                // set.
                if (file.exists() && !downloadAgain) {
                    if (notifyUser) {
                        val map = MimeTypeMap.getSingleton()
                        val ext = extension.replace(".", "") //file extension from url
                        val mimeType = map.getMimeTypeFromExtension(ext)
                        // The authority is the package name plus .provider and has to match a
                        // FileProvider declared for the app, or getUriForFile throws. The read
                        // grant flag lets the viewer open the content URI.
                        val opennUri = FileProvider.getUriForFile(
                            context,
                            DoorAppController.getInstance().packageName + ".provider",
                            file
                        )
                        val integratedIntent = Intent(Intent.ACTION_VIEW)
                        integratedIntent.setDataAndType(opennUri, mimeType)
                        integratedIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // With no activity to resolve the intent, a toast asks the user to install
                        // a document viewer instead of calling startActivity, which would throw.
                        if (integratedIntent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(integratedIntent)
                        } else {
                            DoorUtilities.getInstance()
                                .showToast(context.getString(R.string.install_document_viewer), context)
                        }
                    }
                } else {
                    // Enqueues the request built in startDownload; the returned id is captured by
                    // the receiver below.
                    val downloadManager =
                        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                    val downloadId = downloadManager!!.enqueue(request)
                    if (notifyUser) {
                        DoorUtilities.getInstance()
                            .showDedupedToast(context.getString(R.string.download_started), context)
                    }
                    // A new receiver is created and registered for each download. It checks the
                    // status by the captured downloadId, while the MIME type is read with the id
                    // carried by the broadcast.
                    completeReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            try {
                                if (notifyUser && DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                                    val id = intent.getLongExtra(
                                        DownloadManager.EXTRA_DOWNLOAD_ID,
                                        0
                                    )
                                    val query = DownloadManager.Query()
                                    query.setFilterById(downloadId)
                                    val c = downloadManager.query(query)
                                    // An empty cursor, or any status other than successful, leaves
                                    // the file unopened with no message.
                                    if (c.moveToFirst()) {
                                        val columnIndex =
                                            c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(
                                                columnIndex
                                            )
                                        ) {
                                            val mimeType =
                                                downloadManager.getMimeTypeForDownloadedFile(id)
                                            val uriString =
                                                c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                                            val fileNameUri = uriString.replace("file://", "")
                                            val opennUri = FileProvider.getUriForFile(
                                                context,
                                                DoorAppController.getInstance().packageName + ".provider",
                                                File(fileNameUri)
                                            )
                                            val integratedIntent =
                                                Intent(Intent.ACTION_VIEW)
                                            integratedIntent.setDataAndType(opennUri, mimeType)
                                            integratedIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            if (integratedIntent.resolveActivity(context.packageManager) != null) {
                                                context.startActivity(integratedIntent)
                                            } else {
                                                DoorUtilities.getInstance()
                                                    .showToast(context.getString(R.string.install_document_viewer), context)
                                            }
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                AppLogger.e(e)
                            }
                        }
                    }
                    DoorUtilities.registerDownloadCompleteReceiver(context, completeReceiver as BroadcastReceiver)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }



    /**
     * Opens the given URI in a viewer app without using any download state. The MIME type comes
     * from fileName after its first dot, e.g. scan.jpg gives jpg. A missing viewer shows a toast,
     * and exceptions, including a fileName without a dot, are logged under file_exception.
     */
    fun openFile(context: Context, fileName: String, uri: Uri) {
        try {
            val extension = fileName.substring(fileName.indexOf("."))
            var file = File(uri.toString())
            val map = MimeTypeMap.getSingleton()
            val ext = extension.replace(".", "")
            val mimeType = map.getMimeTypeFromExtension(ext)
            val integratedIntent = Intent(Intent.ACTION_VIEW)
            integratedIntent.setDataAndType(uri, mimeType)
            integratedIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (integratedIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(integratedIntent)
            } else {
                DoorUtilities.getInstance()
                    .showToast("No application found to open file", context)
            }
        } catch (ex: Exception) {
            AppLogger.error("file_exception", ex.localizedMessage)
        }
    }
}
