/*
 * Shows the notice categories in a bottom sheet that cannot be dragged and reports the user's
 * picks to a view model shared with the activity. The caller passes the current selection through
 * newInstance. setupRecyclerView builds a CategoryAdapter, gives it that list as preselected, and
 * styles the reset counter to match. initObservers fills the adapter once the view model's
 * noticeTypes reaches SUCCESS. Each selection change from the adapter goes to the view model and
 * to the host activity's category button. Several callbacks cast the context to
 * NoticeBoardActivity, so the sheet must be hosted by one.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgressListBinding
import app.support.ResourceStatus
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NoticeBoardFragment : BottomSheetDialogFragment() {

    private lateinit var binding: ProgressListBinding

    private var recyclerView: RecyclerView? = null

    private var adapter: CategoryAdapter? = null

    /**
     * Before the first selection change, this is the list read from the arguments. After it, this
     * is the adapter's live selectedNames list.
     */
    private var selectedCategories: ArrayList<String>? = null

    /**
     * Scoped to the activity, so the selection and refresh flag set here remain readable by the
     * host after the sheet closes.
     */
    private val viewModel: NoticeBoardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        // Only the back key's ACTION_UP returns true. Every other key event, including the back
        // key's ACTION_DOWN, returns false.
        dialog.setOnKeyListener { di, keyCode, event ->
            onBackKey(di, keyCode, event)
        }

        // Runs once the dialog is shown, by which time the sheet's container view can be looked
        // up.
        dialog.setOnShowListener { di ->
            expandBottomSheet(dialog, di)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and first assigned here, so every use in onViewCreated and its
        // helpers must come after this call.
        binding = ProgressListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observer tries to push notice types into it.
        setupRecyclerView()
        initObservers()
        initListeners()
    }

    private fun setupRecyclerView() {
        binding.progressBar.visibility = View.VISIBLE
        // view is non-null only after onCreateView has returned.
        recyclerView = view?.findViewById(R.id.progressList)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity)
        }
        recyclerView?.setHasFixedSize(true)

        // Starts with an empty list. Rows arrive later through setNoticeTypes, called from the
        // observer.
        adapter = CategoryAdapter(requireActivity(), listOf(), object :
            CategoryAdapter.OnSelectionChangedListener {
            override fun onSelectionChanged(cleared: Boolean, list: ArrayList<String>) {
                // Keeps the adapter's live list and forwards it to the view model. Example:
                // ticking one row gives size 1, so the activity button is enabled and the counter
                // turns bold in brand colour. Unticking that row gives size 0 and reverts both.
                this@NoticeBoardFragment.selectedCategories = list
                viewModel.setSelectedIds(this@NoticeBoardFragment.selectedCategories)
                if (selectedCategories?.size ?: 0 > 0) {
                    (context as NoticeBoardActivity).updateCategoryButton(true)
                    binding.counterText.setTextColor(resources.getColor(R.color.brand100))
                    binding.counterText.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    binding.counterText.setTextColor(resources.getColor(R.color.iron500))
                    binding.counterText.setTypeface(Typeface.DEFAULT)
                    (context as NoticeBoardActivity).updateCategoryButton(false)
                }
            }
        })
        recyclerView?.adapter = adapter

        // Reads back the list stored by newInstance. When it is absent, nothing is preselected and
        // counterText keeps its layout styling.
        arguments?.let {
            selectedCategories = it.getStringArrayList(SELECTED_CATEGORY)
            selectedCategories?.let { list ->
                adapter?.addPreselected(list)
                if (list.size > 0) {
                    binding.counterText.setTextColor(resources.getColor(R.color.brand100))
                    binding.counterText.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    binding.counterText.setTextColor(resources.getColor(R.color.iron500))
                    binding.counterText.setTypeface(Typeface.DEFAULT)
                }
            }
        }
    }


    /**
     * Tells the host activity to clear its flag for the category sheet. The cast throws if the
     * host is a different activity type.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (context as NoticeBoardActivity).resetCategorySheetFlag()
    }

    // Consumes the release of the back key so the sheet is not dismissed by it
    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent) =
        keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP

    private fun expandBottomSheet(dialog: BottomSheetDialog, di: DialogInterface) {

        // Looks up Material's sheet container. If it is not found, the sheet keeps its default
        // dragging.
        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // With dragging disabled, the user cannot swipe the sheet down to dismiss it.
            behavior.setDraggable(false)
        }
    }

    /**
     * The title works as the close control and the counter as the reset control.
     */
    private fun initListeners() {
        binding.titleText.setOnClickListener {
            onCloseClicked(it)
        }
        binding.counterText.setOnClickListener {
            onResetClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        // Set before dismissing, so the shared view model already holds the flag when the sheet
        // goes away.
        viewModel.setRefreshing(true)
        this.dismiss()
    }

    private fun onResetClicked(view: View) {
        // Only sets the adapter's flag and redraws the rows. The view model and the activity
        // button update when the rebound rows call the listener with an empty list.
        adapter?.clearSelection()
    }

    private fun initObservers() {
        // The fragment itself is the lifecycle owner, so updates are delivered for as long as the
        // fragment is started.
        viewModel.noticeTypes.observe(this) {
            when(it.status) {
                ResourceStatus.SUCCESS -> {
                    it.data?.let { list ->
                        adapter?.setNoticeTypes(list)
                    }
                    // Called after the adapter has the list. On SUCCESS the progress bar is hidden
                    // and the list, title and counter are shown.
                    viewModel.setLoading()
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                    binding.titleText.visibility = View.VISIBLE
                    binding.counterText.visibility = View.VISIBLE
                }
                // On ERROR only a toast appears, and the progress bar stays visible as
                // setupRecyclerView left it.
                ResourceStatus.ERROR -> DoorUtilities.getInstance().showToast(getString(com.app.common.R.string.NO_DATA_AVAILABLE), context)
                ResourceStatus.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    companion object {

        private const val SELECTED_CATEGORY = "SELECTED_CATEGORY"

        /**
         * The list is stored as a Serializable under SELECTED_CATEGORY and read back with
         * getStringArrayList in setupRecyclerView.
         */
        fun newInstance(selectedNames: ArrayList<String>): NoticeBoardFragment {
            val args = Bundle().apply {
                putSerializable(SELECTED_CATEGORY, selectedNames)
            }
            return NoticeBoardFragment().apply {
                arguments = args
            }
        }
    }
}
