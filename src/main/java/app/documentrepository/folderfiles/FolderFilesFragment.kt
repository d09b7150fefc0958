/*
 * Shows the files of one document-repository folder in a two-column grid. onCreateView reads the
 * folder from the host activity's intent, then onViewCreated starts one fetch through the view
 * model and observes its documents LiveData, switching the loading bar, the empty message and the
 * adapter's contents. The adapter calls back into onDocumentAction and onImagePreview, which open
 * a document bottom sheet or an image dialog on the child fragment manager.
 */
package app.documentrepository.folderfiles

import android.Manifest
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.app.nobrokerhood.R
import app.databinding.FolderFilesBinding
import app.documents.DocumentListAdapter
import app.document.DocumentBottomSheet
import app.support.ResourceStatus
import app.util2.DoorUtilities
import com.app.nobrokerhood.activities.ImageDialogFragment
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentDetailViewModel

class FolderFilesFragment : BaseFragment(), DocumentListAdapter.OnMenuClickListener {
    private lateinit var binding: FolderFilesBinding
    private var document: DocumentList? = null
    private val screenName = "view-folder-files-resident"
    /**
     * Both paging values are vals, so only the first page of up to 30 items is ever requested.
     */
    private val pageNumber = 1
    private val pageSize = 30
    private var adapter: DocumentListAdapter =
        DocumentListAdapter(activity, ArrayList(), this)

    /**
     * The same request code is used for both the media-permission and the storage-permission
     * requests.
     */
    private val permissionRequestCode = 7834
    val viewModel by viewModels<DocumentDetailViewModel>()

    companion object {
        fun newInstance(): FolderFilesFragment {
            return FolderFilesFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // initViews later dereferences doc_repo_id with !!, so the intent must carry
        // "document_data" with a non-null id, or view setup throws.
        document = activity?.intent?.getParcelableExtra("document_data")

        binding = FolderFilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch is started before the observer is registered; LiveData hands its latest value
        // to a new observer, so the result is still received.
        initViews()
        initListeners()
        observeDocuments()
    }

    private fun initViews() {
        // Asks for page 1 with size 30 of the folder identified by doc_repo_id, converted to Int,
        // scoped to the current society.
        viewModel.getDocumentListNew(
            DoorUtilities.getInstance().getSocietyId(context),
            "",
            screenName,
            document?.doc_repo_id!!.toInt(),
            pageNumber,
            pageSize
        )
        // The raw resource id is passed as the color value
        binding.toolbar.backIcon.setColorFilter(
            2131099701,
            PorterDuff.Mode.MULTIPLY
        )
        binding.toolbar.titleText.text = document?.doc_title
        binding.resultsList.layoutManager =
            GridLayoutManager(activity, 2)
        binding.resultsList.itemAnimator = DefaultItemAnimator()
        binding.resultsList.adapter = adapter
    }

    private fun initListeners() {
        binding.toolbar.backIcon.setOnClickListener {activity?.finish() }
    }

    private fun observeDocuments() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and the binding
        // is not touched afterwards.
        viewModel.documents.observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    binding.loadingBar.visibility = View.GONE
                    // A non-null empty list shows the empty text and leaves the adapter as it was;
                    // a null list or any non-empty list goes to setDocuments. For example, 0 items
                    // shows the message and 5 items fills five cells.
                    if (it.data != null && it.data!!.isEmpty()) {
                        binding.emptyText.visibility = View.VISIBLE
                    } else {
                        adapter.setDocuments(it.data)
                    }
                }

                // An error only hides the spinner; no message is shown.
                ResourceStatus.ERROR -> {
                    binding.loadingBar.visibility = View.GONE
                }

                ResourceStatus.LOADING -> {
                    binding.loadingBar.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    override fun onDocumentAction(documentList: DocumentList?) {
        // On API 33 and above only READ_MEDIA_IMAGES is checked, but images and video are
        // requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (DoorUtilities.hasPermission(
                    DoorAppController.getAppContext(),
                    "android.permission.READ_MEDIA_IMAGES"
                )
            ) {
                // The sheet opens only when the permission is already held; the else branch only
                // asks for it, so that tap opens nothing.
                val bottomsheet = DocumentBottomSheet.newInstance(documentList)
                bottomsheet.show(childFragmentManager, "DocumentRepositoryBottomSheet")
            } else {
                DoorUtilities.requestPermissions(
                    activity, arrayOf(
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO"
                    ), permissionRequestCode
                )
            }
        } else {
            // Below API 33 the check and request use WRITE_EXTERNAL_STORAGE instead.
            if (DoorUtilities.hasPermission(
                    DoorAppController.getAppContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val bottomsheet = DocumentBottomSheet.newInstance(documentList)
                bottomsheet.show(childFragmentManager, "DocumentRepositoryBottomSheet")
            } else {
                DoorUtilities.requestSinglePermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    permissionRequestCode
                )
            }
        }

    }

    override fun onImagePreview(image: String?) {
        // The image string goes under "bundleTitleKey" and the placeholder as a drawable resource
        // id; the dialog is shown with an empty tag.
        val bottomSheetFragment = ImageDialogFragment()
        val bundle = Bundle()
        bundle.putString("bundleTitleKey", image)
        bundle.putInt("bundle_placeholder", R.drawable.ic_placeholder)
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.show(childFragmentManager, "")
    }
}
