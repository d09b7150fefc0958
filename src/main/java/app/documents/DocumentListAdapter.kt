/*
 * Shows documents and folders in a RecyclerView, one DocumentList per row. Binding fills in the
 * texts, picks an icon from the file location's suffix and the doc_type, and wires up clicks.
 * Tapping a folder opens DocumentDetailActivity, while tapping a file goes through openDocument,
 * which sends images to onImagePreview and everything else to DocumentHelper.openFile. The list is
 * replaced as a whole through setDocuments.
 */
package app.documents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity.DocumentDetailActivity
import app.document.DocumentHelper

class DocumentListAdapter(
    private var activity: Activity?,
    private var documents: List<DocumentList>?,
    private val menuClickListener: OnMenuClickListener,

    ) :
    RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder>() {
    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder from one position at another; all of these types still inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int = position
    private val requestCode = 7834

    class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tvFileName)
        val countText: TextView = itemView.findViewById(R.id.tvNumberFilesFolder)
        val sizeText: TextView = itemView.findViewById(R.id.fileSize)
        val revokeButton: TextView = itemView.findViewById(R.id.tvRevokeAccess)
        val icon: ImageView = itemView.findViewById(R.id.imgFolderOrFile)
        val card: CardView = itemView.findViewById(R.id.cardMain)
        val menuButton: ImageView = itemView.findViewById(R.id.optionMenu)
    }

    /**
     * Implemented by the host: onDocumentAction receives the row's document from the menu button,
     * and onImagePreview receives the signed URL of an image file.
     */
    interface OnMenuClickListener {
        fun onDocumentAction(document: DocumentList?)
        fun onImagePreview(url: String?)
    }

    override fun getItemCount(): Int {
        return documents?.size ?: 0
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document: DocumentList? = documents?.get(position)

        holder.title.text = document?.doc_title
        val files = document?.files_count
        val folders = document?.folder_count
        holder.countText.text = "$files Files and $folders Folders"
        val date = document?.created_datetime
        holder.sizeText.text = DocumentHelper.formatDate(date.toString())

        // The icon comes from a case-sensitive suffix check on cloud_file_location: "a/b.xlsx"
        // gets ic_pdf, "a/b.jpeg" gets ic_jpg and "a/b.webm" gets ic_video, while a suffix in none
        // of the lists, such as ".zip", sets no background here.
        var fileName = document?.cloud_file_location
        if (!fileName.isNullOrEmpty()) {
            if (fileName.endsWith(".pdf") ||
                fileName.endsWith(".doc") || fileName.endsWith(".ppt") ||
                fileName.endsWith(".ppts") ||
                fileName.endsWith(".xls") ||
                fileName.endsWith(".xlsx") ||
                fileName.endsWith(".csv") ||
                fileName.endsWith(".txt") ||
                fileName.endsWith(".docx")
            ) {
                holder.icon.setBackgroundResource(R.drawable.ic_pdf)
            } else if (fileName.endsWith(".png")
                || fileName.endsWith(".jpg")
                || fileName.endsWith(".jpeg")
            ) {
                holder.icon.setBackgroundResource(R.drawable.ic_jpg)
            } else if (fileName.endsWith(".mp4")) {
                holder.icon.setBackgroundResource(R.drawable.ic_video)
            } else if (fileName.endsWith(".webm")) {
                holder.icon.setBackgroundResource(R.drawable.ic_video)
            }
        } else {
            // With no file location, only doc_type "folder" gets the folder icon; anything else
            // gets ic_help.
            if (document?.doc_type == "folder")
                holder.icon.setBackgroundResource(R.drawable.ic_folder)
            else holder.icon.setBackgroundResource(R.drawable.ic_help)
        }
        // Folders show the file and folder counts and hide the menu button, and all other entries
        // do the reverse, so only non-folder rows can reach onMenuClick.
        if (document?.doc_type == "folder") {
            holder.countText.visibility = View.VISIBLE
            holder.countText.text = "$files Files and $folders Folders"
            holder.menuButton.visibility = View.GONE
        } else {
            holder.menuButton.visibility = View.VISIBLE
            holder.countText.visibility = View.GONE
        }

        // Listeners are set again on every bind and capture this row's document.
        holder.card.setOnClickListener {
            onItemClick(document, it)
        }
        holder.menuButton.setOnClickListener {

            onMenuClick(document, it)
        }

    }

    /**
     * Folders open DocumentDetailActivity with the document under the "document_data" key, started
     * from the clicked view's context. Every other entry, a null document included, goes to
     * openDocument.
     */
    private fun onItemClick(document: DocumentList?, view: View) {

        if (document?.doc_type == "folder") {

            val bundle = Bundle().apply {
                putParcelable("document_data", document)

            }
            val intent = Intent(view.context, DocumentDetailActivity::class.java)
            intent.putExtras(bundle)
            view.context.startActivity(intent)


        } else {
            // If it's not a folder, open the document
            openDocument(document, view.context)
        }

    }

    private fun onMenuClick(document: DocumentList?, view: View) {
        menuClickListener.onDocumentAction(document)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return DocumentViewHolder(
            layoutInflater.inflate(
                R.layout.layout_document_item,
                parent,
                false
            )
        )
    }

    // Function to set the data from outside the class
    fun setDocuments(newDocuments: List<DocumentList>?) {
        // Keeps the given list reference instead of copying it and redraws every row; passing null
        // leaves the list empty.
        this.documents = newDocuments
        notifyDataSetChanged()
    }

    /**
     * The extension is the trimmed text after the last dot of cloud_file_location, so
     * "docs/q1.report.pdf" gives "pdf". With no dot, lastIndexOf returns -1 and the whole location
     * is used.
     */
    private fun openDocument(document: DocumentList?, context: Context) {
        var name = document?.doc_title
        var ex: String? = null
        if (document != null) {
            if (document.cloud_file_location != null) {
                // Extension is whatever follows the last dot of the stored file location
                ex = document.cloud_file_location?.substring(
                    (document.cloud_file_location?.lastIndexOf('.')
                        ?: 0) + 1
                )?.trim()
            }
        }
        // Spaces are removed from the title to build the file name, so "Annual Report" with "pdf"
        // gives "AnnualReport.pdf".
        val compactName = name?.replace(" ", "")
        val fileName = "$compactName.$ex"

        var url = document?.signed_url
        var fileName1 = document?.cloud_file_location

        // Nothing happens when the location is null. Files ending in .jpg, .png, .jpeg or .bmp go
        // to onImagePreview with the signed URL, and every other file goes to
        // DocumentHelper.openFile with the URL, the original title and the built file name.
        if (fileName1 != null) {
            if (!fileName1.endsWith(".jpg") && !fileName1.endsWith(".png") && !fileName1.endsWith(".jpeg") && !fileName1.endsWith(
                    ".bmp"
                )
            ) {

                DocumentHelper.openFile(context,url,name,fileName)

            } else {
                menuClickListener.onImagePreview(url)
            }
        }

    }
}
