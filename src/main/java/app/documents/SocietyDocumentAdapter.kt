/*
 * Shows society documents and folders in a RecyclerView, filling each row's title, date and
 * counts. The icon is chosen from the file suffix, or from the folder type when there is no file
 * location. Tapping a row opens a folder in DocumentDetailActivity or downloads or previews a
 * file, and the option icon opens a DocumentBottomSheet. Both actions first check a storage or
 * media permission and only request it when it is missing. setDocuments replaces the list and
 * addDocuments appends to it; both redraw every row.
 */
package app.documents

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity.DocumentDetailActivity
import app.document.DocumentBottomSheet
import app.document.DocumentHelper
import app.util2.AppUtils
import app.util2.DoorUtilities

/**
 * A null documents list shows no rows. activity is cast to SuperActivity whenever a permission has
 * to be requested.
 */
class SocietyDocumentAdapter(
    private val activity: Activity,
    private var documents: List<DocumentList>?
) : RecyclerView.Adapter<SocietyDocumentAdapter.DocumentViewHolder>() {

    private val requestCode = 7834 // Permission request code


    /**
     * Each position gets its own view type, so a holder is never recycled across positions and
     * onCreateViewHolder runs once per row.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }

    override fun getItemCount(): Int {
        return documents?.size ?: 0
    }

    /**
     * The held list is cast and changed in place, so it has to be a mutable list. With a null list
     * nothing is added, but the rows are still redrawn.
     */
    fun addDocuments(documents: List<DocumentList>) {
        (this.documents as MutableList<DocumentList>?)?.addAll(documents)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        // Every field read below uses safe calls, so a null item binds with an empty title, the
        // unknown icon and a visible option menu.
        val document = documents?.get(position)
        holder.title.text = document?.doc_title
        var timeline: String? = null
        // toString() on a null created_datetime passes the literal text "null" to formatDate
        // rather than null.
        timeline = DocumentHelper.formatDate(document?.created_datetime.toString())
        // sizeText shows the formatted creation date, not a size.
        holder.sizeText.text = timeline
        val url = document?.cloud_file_location

        if (!TextUtils.isEmpty(url)) {
            when {
                // Suffix checks are case-sensitive, so ".PDF" or ".JPG" fall through to the empty
                // else and the icon keeps whatever background the layout gave it.
                url?.endsWith(".pdf") == true || url?.endsWith(".doc") == true || url?.endsWith(".ppt") == true || url?.endsWith(
                    ".ppts"
                ) == true || url?.endsWith(
                    ".xls"
                ) == true || url?.endsWith(".csv") == true || url?.endsWith(".xlsx") == true || url?.endsWith(
                    ".txt"
                ) == true || url?.endsWith(".docx") == true -> {
                    holder.icon.setBackgroundResource(R.drawable.doc2)

                }

                // Only these three suffixes get the image icon. .bmp is not among them, though
                // downloadFile previews .bmp files as images.
                url?.endsWith(".png") == true || url?.endsWith(".jpg") == true || url?.endsWith(".jpeg") == true -> {
                    holder.icon.setBackgroundResource(R.drawable.img)
                }

                url?.endsWith(".mp4") == true -> {

                    holder.icon.setBackgroundResource(R.drawable.ic_video_thumbnail)
                }

                url?.endsWith(".webm") == true -> {
                    holder.icon.setBackgroundResource(R.drawable.ic_video_thumbnail)
                }

                else -> {}
            }
        } else {
            // With no file location the icon depends only on doc_type: folders get the folder
            // icon, anything else the unknown icon.
            if (document?.doc_type == "folder") {
                holder.icon.setBackgroundResource(R.drawable.ic_folder_icon)
            } else holder.icon.setBackgroundResource(R.drawable.ic_unknown_icon)
        }

        if (document?.doc_type == "folder") {
            holder.countText.visibility = View.VISIBLE
            val totalFiles = document?.files_count
            val totalFolder = document?.folder_count
            // A null count prints as "null" in this text.
            holder.countText.text = "$totalFiles Files and $totalFolder Folders"
            holder.optionMenu.visibility = View.GONE
        } else {
            holder.optionMenu.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the row height the same as a folder row.
            holder.countText.visibility = View.INVISIBLE

        }

        // Listeners capture this position's document, so they must be reset on every bind.
        holder.card.setOnClickListener {
            openDocument(document, it)

        }


        holder.optionMenu.setOnClickListener {
            showOptionsSheet(holder, document, it)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_document_layout, parent, false)
        return DocumentViewHolder(view)

    }

    /**
     * Keeps the given reference without copying it; null empties the list. notifyDataSetChanged
     * rebinds all rows.
     */
    fun setDocuments(documents: List<DocumentList>?) {
        this.documents = documents
        notifyDataSetChanged()

    }

    /**
     * Both branches gate folders and files behind a media or storage permission; without it
     * nothing opens and only the request is made, so the user has to tap again after granting.
     */
    private fun openDocument(document: DocumentList?, view: View) {

        // Android 13+ uses the granular media permissions instead of storage access
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (DoorUtilities.hasPermission(
                    DoorAppController.appContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            ) {

                // Folder handling is the same in both permission branches: the whole item is
                // passed as a Parcelable under document_data.
                if (document?.doc_type == "folder") {
                    DoorUtilities.getInstance().logEventName("doc_rep_nes_screen_open")
                    val bundle = Bundle()
                    bundle.putParcelable("document_data", document)
                    val intent = Intent(view.context, DocumentDetailActivity::class.java)
                    intent.putExtras(bundle)
                    view.context.startActivity(intent)


                } else {
                    // Non-folder items go to downloadFile, which previews images and downloads
                    // everything else.
                    downloadFile(document, view.context)

                }
            } else {


                // Requests images and video together although only READ_MEDIA_IMAGES is checked
                // above; the activity must be a SuperActivity or the cast throws.
                DoorUtilities.requestPermissionsFromFragment(
                    activity as SuperActivity,
                    arrayOf<String>(
                        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
                    ),
                    requestCode
                )

            }
        } else {

            // Below Android 13 the check is for WRITE_EXTERNAL_STORAGE, and only that permission
            // is requested when it is missing.
            if (DoorUtilities.hasPermission(
                    DoorAppController.appContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {

                if (document?.doc_type == "folder") {
                    DoorUtilities.getInstance().logEventName("doc_rep_nes_screen_open")
                    val bundle = Bundle()
                    bundle.putParcelable("document_data", document)
                    val intent = Intent(view.context, DocumentDetailActivity::class.java)
                    intent.putExtras(bundle)
                    view.context.startActivity(intent)


                } else {
                    downloadFile(document, view.context)

                }
            } else {

                DoorUtilities.requestPermission(
                    activity as SuperActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    requestCode
                )

            }


        }
    }

    /**
     * Opens the actions sheet for one document, tagged DocumentRepositoryBottomSheet. Without the
     * permission it only makes the request.
     */
    private fun showOptionsSheet(holder: DocumentViewHolder, document: DocumentList?, view: View) {


        // Like openDocument, checks media permissions on Android 13 and above and
        // WRITE_EXTERNAL_STORAGE below.
        if (DoorUtilities.hasPermission(
                DoorAppController.appContext(),
                DoorUtilities.storagePermission()
            )
        ) {
            // The row's context has to be a FragmentActivity to host the bottom sheet; any other
            // context throws ClassCastException.
            val context = holder.itemView.context as FragmentActivity
            val bottomSheetFragment: DocumentBottomSheet =
                DocumentBottomSheet.newInstance(document)
            bottomSheetFragment.show(
                context.supportFragmentManager,
                "DocumentRepositoryBottomSheet"
            )

        } else {

            DoorUtilities.requestPermission(
                activity as SuperActivity,
                DoorUtilities.storagePermission(),
                requestCode
            )

        }


    }


    /**
     * Chooses between download and in-app preview from the cloud_file_location suffix; the
     * signed_url is what gets fetched or shown.
     */
    private fun downloadFile(document: DocumentList?, context: Context) {

        // title keeps the raw doc_title, spaces included, while fileTitleWithExt below is the
        // compacted form used as the file name.
        val title = document?.doc_title


        var extension: String? = null

        // Takes everything after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // location becomes the extension.
        extension = document?.cloud_file_location?.let {
            it.substring(it.lastIndexOf('.') + 1).trim()
        }
        // Spaces are stripped from the title before the extension is appended, e.g. "Rent Deed"
        // with "a/b.pdf" gives "RentDeed.pdf"; a null title yields "null." plus the extension.
        val fileTitleWithExt = document?.doc_title?.replace(" ", "") + "." + extension

        val url = document?.signed_url
        val cloudFileLocation = document?.cloud_file_location
        // A document without a cloud location is silently ignored here.
        if (cloudFileLocation != null) {
            // Images are previewed in a dialog, everything else is downloaded
            if (!cloudFileLocation.endsWith(".jpg")
                && !cloudFileLocation.endsWith(".png")
                && !cloudFileLocation.endsWith(".jpeg")
                && !cloudFileLocation.endsWith(".bmp")
            ) {
                // Reached for any suffix other than .jpg, .png, .jpeg or .bmp. The match is
                // case-sensitive, so "scan.JPG" is downloaded rather than previewed.
                DocumentHelper.download(context, url, title, fileTitleWithExt)
            } else {
                // The signed URL is what gets shown, not the cloud location; the context must be a
                // SuperActivity.
                DoorUtilities.getInstance()
                    .showFragmentDialog(url, context as SuperActivity, R.drawable.ic_unknown_icon)
            }
        }


    }


    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every bind.
     */
    class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title: TextView = itemView.findViewById(R.id.tvFileName)
        val countText: TextView = itemView.findViewById(R.id.tvNumberFilesFolder)
        val sizeText: TextView = itemView.findViewById(R.id.fileSize)
        /**
         * Looked up for every row even though this adapter never sets it.
         */
        val revokeAccessText: TextView = itemView.findViewById(R.id.tvRevokeAccess)
        val icon: ImageView = itemView.findViewById(R.id.imgFolderOrFile)
        val optionMenu: ImageView = itemView.findViewById(R.id.optionMenu)
        val card: CardView = itemView.findViewById(R.id.cardMain)


    }
}
