/*
 * Shows a bottom sheet of actions for one document: view, share or download. A caller builds it
 * with newInstance, which stores the document in the fragment arguments. onViewCreated reads the
 * document back before wiring the click handlers, because the handlers capture its title, cloud
 * location and signed URL when they are set. Each handler passes these values to DocumentHelper,
 * which downloads the file and launches other apps, and then dismisses the sheet. The dialog
 * consumes back-key releases and turns off dragging once it is shown.
 */
package app.document

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.StrictMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.DocumentOptionsBinding
import com.app.nobrokerhood.R
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DocumentBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: DocumentOptionsBinding
    /**
     * Null until readArguments runs in onViewCreated, and it stays null when the sheet was built
     * without arguments or with a null document.
     */
    private var document: DocumentList? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the bottom-sheet theme here in onCreate so it is already in place when
        // onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.bottomSheetDialogTheme);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog =
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        // The key listener sees each key event before the dialog does; handleBackKey returning
        // true stops that event there.
        dialog.setOnKeyListener { di, i, event -> handleBackKey(di, i, event) }

        // Dragging is turned off when the dialog is shown, because the sheet container is only
        // part of the dialog's views once its content has been set.
        dialog.setOnShowListener { disableBottomSheetDrag(dialog, it) }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DocumentOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initListeners, which reads the document to build the values its handlers
        // use.
        readArguments()
        initListeners()
    }

    private fun readArguments() {
        val bundle = arguments
        bundle?.let {
            // Reads the Parcelable that newInstance stored under SELECTED_DOCUMENT; if the key is
            // absent, document stays null.
            document = bundle.getParcelable(SELECTED_DOCUMENT)
        }
    }

    private fun initListeners() {
        // These values are computed once, so every handler uses the document as it was read at
        // view creation.
        val docName = document?.doc_title
        // Keeps the text after the last '.' of the cloud location, so "docs/lease.pdf" gives
        // "pdf". With no '.', lastIndexOf returns -1 and the whole location is kept.
        val docExtension =
            document?.cloud_file_location?.substring(document?.cloud_file_location!!.lastIndexOf('.') + 1)?.trim()
        // Strips spaces from the title and appends the extension, so title "Rent Agreement" with
        // "docs/lease.pdf" gives "RentAgreement.pdf". The string template writes a null part as
        // "null".
        val filename = "${docName?.replace(" ", "")}.$docExtension"

        val docUrl = document?.signed_url
        binding.docView.setOnClickListener {
            openDocument(docUrl, docName, filename, it)
        }
        binding.shareLl.setOnClickListener {
            shareDocument(docUrl, filename, it)
        }

        binding.docDownload.setOnClickListener {
            downloadDocument(docUrl, docName, filename, it)
        }
    }

    private fun downloadDocument(
        docUrl: String?,
        name: String?,
        fileName: String,
        view: View?,
    ) {
        // requireContext throws if the fragment is detached. downloadFile has no try of its own,
        // so a failure there propagates out of this click handler and dismiss is not reached.
        DocumentHelper.downloadFile(requireContext(),docUrl,name,fileName)
        dismiss()
    }

    private fun openDocument(
        docUrl: String?,
        name: String?,
        fileName: String,
        view: View?,
    ) {
        // Installs a process-wide VM policy built with no detections enabled, replacing the
        // earlier one before the helper starts a view intent.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        DoorUtilities.getInstance().logEventName("doc_file_view")
        DocumentHelper.downloadAndOpen(requireContext(),docUrl,name,fileName)
        dismiss()
    }

    private fun shareDocument(
        docUrl: String?,
        name: String,
        view: View?,
    ) {
        DoorUtilities.getInstance().logEventName("doc_file_share")
        try {
            // Keeps the text after the last '/' of the cloud location, so "docs/abc/lease.pdf"
            // gives "lease.pdf". With no '/', the whole location is kept, and a null location
            // gives null.
            val filename = (document?.cloud_file_location?.let {
                document?.cloud_file_location!!.substring(
                    it.lastIndexOf('/') + 1
                )
            })?.trim()
    
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        
            // This last segment goes into the helper's name slot and the sheet's built filename
            // into its fileName slot. As a result, the saved file, the existing-file check and the
            // share text all use the built filename.
            DocumentHelper.downloadAndShare(requireContext(),docUrl,filename,name)
    
        }catch (e: Exception){
            // Logs the failure so that the sheet is still dismissed below.
            AppLogger.e(e)
        }
        dismiss()
    }

    companion object {
        private const val SELECTED_DOCUMENT = "SELECTED_DOCUMENT"
        /**
         * Putting the document in the arguments lets the framework restore it when it re-creates
         * the fragment; readArguments reads it back.
         */
        fun newInstance(document: DocumentList?): DocumentBottomSheet {
            val args = Bundle()
            args.putParcelable(SELECTED_DOCUMENT, document)
            val fragment = DocumentBottomSheet()
            fragment.arguments = args
            return fragment
        }


        private fun handleBackKey(
            di: DialogInterface,
            i: Int,
            event: KeyEvent,
        ): Boolean {
            // Returns true only for a back-key release, which consumes it. Key-down events and all
            // other keys return false and continue through normal dispatch.
            return i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }

        private fun disableBottomSheetDrag(
            dialog: BottomSheetDialog,
            it: DialogInterface,
        ) {
            // Looks up the sheet container by the Material library's id. If it is not found,
            // dragging is left unchanged.
            val bottomSheet: FrameLayout? =
                dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                // With dragging off, the sheet cannot be swiped away. It closes through dismiss
                // after an action, or through a touch outside it, since canceledOnTouchOutside is
                // set.
                bottomSheetBehavior.setDraggable(false)
            }
        }


    }
}
