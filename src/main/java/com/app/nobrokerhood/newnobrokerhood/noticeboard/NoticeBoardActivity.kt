/*
 * Shows a paged list of notices with unread, saved and category filters, a delayed title search,
 * and a full-screen image view whose picture can be downloaded. Every load goes through
 * fetchNotices to the view model, which reads the shared state: the filter flags, searchString,
 * categories and the requested page. Results come back through the noticeBoardList observer, which
 * replaces or appends adapter rows based on currentPage and sets the loading and lastPage flags
 * that the scroll listener reads. The saved-count text is changed in place by onActivityResult and
 * by the save-response observer, with saveRequested recording whether the last toggle was a save
 * or an unsave.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.NoticeBoardAdapter
import app.databinding.ActivityNoticeBoardBinding
import app.support.PaginationScrollListener as PaginationListener
import app.support.ResourceStatus
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.ProgressDialogFragment
import com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel
import prefs.PreferenceStore
import ui.tooltip.NoticeBoardTooltip
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class NoticeBoardActivity : NoticeBoardActivityBase() {
    // Progress dialog
    private val progressDialog = ProgressDialogFragment()

    // ViewModel
    private val viewModel: NoticeBoardViewModel by viewModels()
    private lateinit var tooltip: NoticeBoardTooltip

    // Adapters
    private val noticeAdapter = NoticeBoardAdapter(this, ArrayList())

    // Root layout ViewBinding
    private lateinit var binding: ActivityNoticeBoardBinding

    // Pagination State
    private var loading = false
    private var lastPage = false
    /**
     * One-based page index. The scroll listener increments it, filter and search actions reset it
     * to 1, and an error rolls it back by one. The list observer reads it to decide between
     * appending rows and replacing them.
     */
    private var currentPage = 1
    /**
     * Threshold for detecting the end of the list. A reply with fewer than 7 rows sets lastPage,
     * while the request itself asks for 8. For example, a reply of 8 rows keeps paging on, and a
     * reply of 6 rows stops it.
     */
    private val pageSize = 7
    private val firstPage = 1
    private val defaultPageSize = 10

    // Views
    private lateinit var backImageView: ImageView
    /**
     * fullScreenImageView and fullScreenRelLayout are assigned in setupViews. onBackPressed reads
     * the layout's visibility, so setupViews must run before any back press is handled.
     */
    lateinit var fullScreenImageView: ImageView
    lateinit var fullScreenRelLayout: ConstraintLayout
    /**
     * Read by the download button handler, so it must be assigned before that button is tapped.
     * Reading an unassigned lateinit property throws.
     */
    lateinit var imageClickedUrl: String

    // Notice Counts
    private var unreadCount = 0
    /**
     * Set from the totals in each non-empty page. The saved badge is afterwards adjusted through
     * its text, not through this field.
     */
    private var savedCount = 0

    // Flags
    private var saveRequested = false
    /**
     * Stops a second category sheet from opening while one is already shown.
     * resetCategorySheetFlag clears it.
     */
    private var categorySheetOpen = false
    /**
     * Both filter flags are passed unchanged to every getAllNotices call. Toggling either one
     * reloads the list from page 1.
     */
    private var unreadFilter = false
    private var savedFilter = false

    // Data
    private var categories: ArrayList<String>? = null
    /**
     * True while the search bar is open. onBackPressed and the back icon close the search instead
     * of leaving the screen while it is set.
     */
    private var searchOpen = false
    /**
     * Null when search is closed, an empty string after the text is cleared, and otherwise the
     * trimmed typed text.
     */
    private var searchString: String? = null
    /**
     * Replaced on each text change. onTextChanged cancels the previous timer, so only the latest
     * pending search runs.
     */
    private var searchTimer: Timer? = null

    // region CompanionObject

    companion object {
        private val TAG by lazy { javaClass.simpleName }
        /**
         * Used both when requesting storage permission and when matching the result in
         * onRequestPermissionsResult.
         */
        private val REQUEST_CODE by lazy { 7834 }
    }

    // endregion

    override fun getActivityName(): String {
        return "NoticeBoardActivity"
    }

    // region Activity Lifecycle

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        // The binding must be inflated before anything below touches a view.
        binding = ActivityNoticeBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created here because maybeShowSearchTooltip, called a few lines later, shows it.
        tooltip = NoticeBoardTooltip(this, "You can now search the\nnotice by title here.")

        // Failures while attaching the dialog's title argument are only logged, so screen setup
        // carries on.
        try {
            val bundle = Bundle()
            bundle.putString("TITLE", "Please wait...")
            progressDialog.arguments = bundle
        } catch (e: IllegalStateException) {
            AppLogger.error(e)
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // The first page is requested before the observers are attached. Its result reaches the
        // screen through the LiveData value that initObservers later observes.
        fetchNotices(firstPage)

        // setupViews makes the search icon visible, and maybeShowSearchTooltip may then hide it in
        // favour of the animation. Swapping these two calls would undo the tooltip's view swap.
        setupViews()
        maybeShowSearchTooltip()
        initObservers()
        bindClickListeners()
        setupSearchWatcher()

        DoorUtilities.getInstance().sendEvent(
            "DIGITAL_NOTICE_BOARD_LIST_VIEW",
            "",
            "VIEW",
            "notice_board_list_view",
            "",
            hashMapOf()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the reply from a screen started with request code 5. The "isSaved" extra moves
        // the saved badge by one, for example "3" becomes "2" on "unsaved". A missing extra
        // matches neither branch and changes nothing.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            val isSaved = data?.getStringExtra("isSaved")
            if (isSaved.equals("unsaved")) {
                noticeAdapter.setNoticeSaved(false)
                // Relies on the badge holding a plain integer, as written by the list observer.
                binding.savedCountTextView.text = "${binding.savedCountTextView.text.toString().toInt() - 1}"
            } else if (isSaved.equals("Saved")) {
                noticeAdapter.setNoticeSaved(true)
                binding.savedCountTextView.text = "${binding.savedCountTextView.text.toString().toInt() + 1}"
            }
        }
    }

    /**
     * Back presses unwind in order: first the full-screen image, then the open search, and only
     * then the activity itself.
     */
    override fun onBackPressed() {
        if (fullScreenRelLayout.visibility == View.VISIBLE) {
            fullScreenRelLayout.visibility = View.GONE
        } else if (searchOpen) {
            closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    // endregion

    // region Request Permission Result

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // The permission is checked again rather than trusting grantResults. On success the
            // download button is clicked programmatically, so the download starts without another
            // tap.
            if (DoorUtilities.hasPermission(DoorAppController.getInstance(), DoorUtilities.storagePermission())) {
                binding.downloadImageView.performClick()
            } else {
                DoorUtilities.getInstance().showToast(getString(R.string.allow_notice_storage_permission_error), DoorAppController.getInstance())
            }
        }
    }

    // endregion

    // region API Calls

    private fun fetchNotices(page: Int) {

        val societyId = DoorUtilities.getInstance().getSocietyId(this)
        val apartmentId = DoorUtilities.getInstance().getSelectedApartment().id
        AppLogger.debug(TAG, "search string: $searchString")
        val hashMap = HashMap<String, String>()
        hashMap["societyId"] = societyId
        hashMap["page"] = page.toString()
        hashMap["size"] = "5"
        hashMap["apartmentId"] = apartmentId
        // Sends page size 8 and the current filter state. categories is passed as its string form,
        // so a list of "a" and "b" becomes "[a, b]", and a null list becomes "null".
        viewModel.getAllNotices(
            societyId, page, 8, apartmentId,
            searchString, unreadFilter, savedFilter, categories.toString()
        )
    }


    // endregion

    // region Initialization

    private fun setupViews() {
        // A default title is set first, and a "title" intent extra replaces it when present.
        binding.topLayout.titleTextView.text = getString(R.string.now)
        binding.topLayout.titleTextView.textSize = 20F

        if (intent != null && intent.hasExtra("title")) {
            val title = intent.getStringExtra("title")
            binding.topLayout.titleTextView.text = title
        }
        binding.topLayout.searchImageView.visibility = View.VISIBLE
        binding.topLayout.lottieAnimationView.visibility = View.GONE

        binding.emptyLayout.iconImageView.setImageResource(R.drawable.ic_list_is_empty_notice)
        binding.emptyLayout.primaryTextView.setText(R.string.message_empty_notices)
        binding.emptyLayout.secondaryTextView.visibility=View.GONE


        backImageView = binding.topLayout.backImageView
        fullScreenImageView = binding.fullScreenImageView
        fullScreenRelLayout = binding.fullScreenRelativeLayout

        val noticeBoardListView = binding.noticeBoardRecyclerView
        val linearLayoutManager = LinearLayoutManager(noticeBoardListView.context)
        noticeBoardListView.layoutManager = linearLayoutManager
        noticeBoardListView.itemAnimator = DefaultItemAnimator()
        noticeBoardListView.adapter = noticeAdapter

        // loadMoreItems sets loading and moves to the next page. loading stays true until the list
        // observer receives SUCCESS or ERROR, and lastPage is true once a short page has arrived.
        // These are the values the listener reads back through isLoading and isLastPage.
        noticeBoardListView.addOnScrollListener(object : PaginationListener(noticeBoardListView.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                loading = true
                currentPage += 1
                fetchCurrentPage()
            }

            override fun isLastPage(): Boolean {
                return lastPage
            }

            override fun isLoading(): Boolean {
                return loading
            }
        })


        // Resets the page to 1 so that the reload after categories are applied replaces the list.
        // A null category list is passed to the sheet as an empty one.
        binding.categoryLayout.setOnClickListener {
            if (!categorySheetOpen) {
                currentPage = 1
                DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                    "",
                    "CLICK",
                    "notice_board_list_pg_category",
                    "",
                    hashMapOf())
                DoorUtilities.getInstance().logEventName("noticeboard_category_openmenu")
                NoticeBoardFragment.newInstance(categories ?: ArrayList()).show(supportFragmentManager, "NoticeCategoryBottomSheet")
                categorySheetOpen = true

            }
        }

        // Flips the unread filter, restyles the chip and its badge, and reloads from page 1 in
        // both directions.
        binding.unreadLayout.setOnClickListener {

            currentPage = 1

            if (!unreadFilter) {
                DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                    "",
                    "CLICK",
                    "notice_board_list_pg_unread",
                    "",
                    hashMapOf())
                DoorUtilities.getInstance().logEventName("noticeboard_unread_select")

                binding.unreadLayout.setBackgroundResource(R.drawable.ct_1dp_black_action_rounded_ct)
                binding.unreadCountTextView.setBackgroundResource(R.drawable.ct_green_action_rounded_ct)
                unreadFilter = true
                fetchNotices(firstPage)
            } else {

                DoorUtilities.getInstance().logEventName("noticeboard_unread_unselect")

                binding.unreadLayout.setBackgroundResource(R.drawable.ct_1dp_gray_action_rounded_ct)
                binding.unreadCountTextView.setBackgroundResource(R.drawable.ct_gray_action_rounded_ct)
                unreadFilter = false
                fetchNotices(firstPage)
            }

        }

        // Works like the unread toggle, and also swaps the bookmark icon between its filled and
        // outlined forms.
        binding.savedLayout.setOnClickListener {

            currentPage = 1
            if (!savedFilter) {
                DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                    "",
                    "CLICK",
                    "notice_board_list_pg_saved",
                    "",
                    hashMapOf())
                DoorUtilities.getInstance().logEventName("noticeboard_saved_select")

                binding.savedLayout.setBackgroundResource(R.drawable.ct_1dp_black_action_rounded_ct)
                binding.savedTextView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_baseline_bookmark_24), null, null, null)
                binding.savedCountTextView.setBackgroundResource(R.drawable.ct_green_action_rounded_ct)
                savedFilter = true
                fetchNotices(firstPage)
            } else {
                DoorUtilities.getInstance().logEventName("noticeboard_saved_unselect")

                binding.savedLayout.setBackgroundResource(R.drawable.ct_1dp_gray_action_rounded_ct)
                binding.savedTextView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_baseline_bookmark_border_grey_24), null, null, null)
                binding.savedCountTextView.setBackgroundResource(R.drawable.ct_gray_action_rounded_ct)
                savedFilter = false
                fetchNotices(firstPage)
            }

        }


        // Requests the category list. Selections come back through the selectedIds observer.
        viewModel.getAllNoticeCategories()

    }

    // endregion

    private fun closeSearch() {
        DoorUtilities.getInstance().logEventName("noticeboard_search_close")

        // Clearing the text fires the watcher, which schedules a page-1 reload after 600 ms.
        // Because searchString is nulled right after, that reload runs with no search term. The
        // text is only cleared when non-empty, which avoids firing the watcher and its reload when
        // there is nothing to clear.
        if (binding.topLayout.searchEditText.text.length > 0) {
            binding.topLayout.searchEditText.setText("")
        }
        searchString = null
        loading = false
        lastPage = false
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // This call toggles the keyboard rather than hiding it. It relies on the keyboard being
        // open from the search icon handler.
        imm.toggleSoftInputFromWindow(binding.topLayout.searchEditText.applicationWindowToken, InputMethodManager.SHOW_IMPLICIT, 0)
        binding.topLayout.searchLayout.visibility = View.GONE
        binding.topLayout.searchImageView.visibility = View.VISIBLE
        searchOpen = false
    }

    private fun bindClickListeners() {
        binding.downloadImageView.setOnClickListener {
            if (DoorUtilities.hasPermission(DoorAppController.getInstance(), DoorUtilities.storagePermission())) {
                // Takes the text after the last slash as the file name, so ".../files/notice.jpg"
                // gives "notice.jpg". A URL with no slash is used whole, since -1 + 1 is 0.
                val fileName = imageClickedUrl.substring(imageClickedUrl.lastIndexOf('/') + 1)
                val request = DownloadManager.Request(Uri.parse(imageClickedUrl))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                manager.enqueue(request)
                // The success toast appears as soon as the download is queued, before the file has
                // actually finished downloading.
                DoorUtilities.getInstance().showDedupedToast(resources.getString(R.string.downloaded_success_message), DoorAppController.getInstance())
            } else {
                // The outcome arrives in onRequestPermissionsResult, which retries this handler
                // when access is granted.
                DoorUtilities.requestPermission(this, DoorUtilities.storagePermission(), REQUEST_CODE)
            }
        }

        binding.topLayout.backImageView.setOnClickListener {
            if (!searchOpen) finish() else closeSearch()
        }

        binding.topLayout.searchImageView.setOnClickListener {
            DoorUtilities.getInstance().logEventAsync("noticeboard", "noticeboard_search_opened", hashMapOf())
            searchOpen = true
            binding.topLayout.searchLayout.visibility = View.VISIBLE
            binding.topLayout.searchImageView.visibility = View.GONE
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Forces the keyboard open for the search field. closeSearch later toggles it off
            // again.
            imm.toggleSoftInputFromWindow(binding.topLayout.searchEditText.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            binding.topLayout.searchEditText.requestFocus()
        }

        // Hides the bar and clears the text; a non-empty clear triggers the watcher's delayed
        // reload. It also resets the paging flags so scrolling can resume.
        binding.topLayout.closeSearchImageView.setOnClickListener {
            binding.topLayout.searchLayout.visibility = View.GONE
            binding.topLayout.searchImageView.visibility = View.VISIBLE
            if (binding.topLayout.searchEditText.text.length > 0) {
                binding.topLayout.searchEditText.setText("")
            }
            searchString = null
            loading = false
            lastPage = false
        }
    }

    /**
     * Debounces typing. Each keystroke cancels the pending timer in onTextChanged, then
     * afterTextChanged starts a new 600 ms one. Typing "rent" quickly therefore runs one search
     * for "rent", and "  gym " is searched as "gym".
     */
    private fun setupSearchWatcher() {
        binding.topLayout.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                DoorUtilities.getInstance().logEventName("noticeboard_search_starttype")

                searchTimer = Timer()
                searchString = if (binding.topLayout.searchEditText.text.toString().isNotEmpty()) {
                    binding.topLayout.searchEditText.text.toString().trim()
                } else ""
                // Debounce: query only after typing pauses
                searchTimer?.schedule(object : TimerTask() {
                    // This runs on the Timer's background thread, so the work is posted to the main
                    // thread, where currentPage is written and fetchNotices is called.
                    override fun run() = runOnUiThread {
                        // Page 1 is forced so that the observer replaces the list rather than
                        // appending search results to the old rows.
                        currentPage = firstPage

                        val map: HashMap<String, String> = HashMap()
                        // The empty-string prefix turns a null searchString into the text "null"
                        // for the event.
                        map["searchString"] = "" + searchString
                        DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                            "",
                            "CLICK",
                            "notice_board_list_pg_search", "", map)
                        fetchNotices(firstPage)

                    }
                }, 600)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                DoorUtilities.getInstance().logEventName("noticeboard_search_opened")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchTimer?.cancel()
            }
        })
    }

    /**
     * Shows the search tooltip at most twice, unless the user has dismissed it. The stored count
     * goes up once per display.
     */
    private fun maybeShowSearchTooltip() {
        val tooltipDismissed = PreferenceStore.getInstance().getBoolean(this, "pref_notice_search_update_dismiss_clicked", false)
        val tooltipCount = PreferenceStore.getInstance().getInt(this, "pref_notice_search_update_count", 0)
        if (!tooltipDismissed) {
            if (tooltipCount < 2) {
                binding.topLayout.searchImageView.visibility = View.GONE
                binding.topLayout.lottieAnimationView.visibility = View.VISIBLE
                // Posting waits until the view has been laid out, so the tooltip has a positioned
                // animation view to anchor to.
                binding.topLayout.searchImageView.post {
                    PreferenceStore.getInstance().putInt(this, "pref_notice_search_update_count", tooltipCount + 1)
                    tooltip.show(binding.topLayout.lottieAnimationView)
                }
            }
        }
    }

    /**
     * Reverses the icon swap made by maybeShowSearchTooltip.
     */
    fun hideSearchTooltip() {
        binding.topLayout.lottieAnimationView.visibility = View.GONE
        binding.topLayout.searchImageView.visibility = View.VISIBLE
    }

    private fun fetchCurrentPage() {
        fetchNotices(currentPage)
    }

    // region Progress Dialog Methods

    private fun showProgress() {

        // Showing a dialog fragment that is already added would throw, so repeated LOADING states
        // are ignored.
        if (progressDialog != null && progressDialog.isAdded) {
            return
        }
        progressDialog.show(supportFragmentManager, TAG)
    }

    /**
     * Dismisses only a visible dialog. Any exception from dismissing, such as after the state has
     * been saved, is logged and not rethrown.
     */
    private fun hideProgress() {
        try {
            if (progressDialog.isVisible) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    // endregion

    // region Observers

    private fun initObservers() {

        viewModel.noticeBoardList.observe(this) { res ->

            when (res.status) {
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    loading = false
                    lastPage = false
                    AppLogger.debug(TAG, "Search String Result: ${res.data.toString()}")
                    // A null reply or one shorter than pageSize ends paging. For example, with
                    // pageSize 7, a reply of 5 rows sets lastPage.
                    if (res.data == null || res.data.NoticeBoardList.size < pageSize) {
                        AppLogger.debug(TAG, "Is Last Page")
                        lastPage = true
                    }

                    val noticeBoardList = res.data
                    // For a non-empty page, the badge counts are refreshed from the reply's
                    // totals, then the rows are appended when currentPage is above 1 and replace
                    // the list otherwise.
                    if (noticeBoardList != null && noticeBoardList.NoticeBoardList.isNullOrEmpty().not()) {
                        DoorUtilities.getInstance().logEventName("noticeboard_search_result")
                        binding.emptyLayout.root.visibility = View.GONE
                        binding.noticeBoardRecyclerView.visibility = View.VISIBLE
                        binding.filterLayout.visibility = View.VISIBLE
                        unreadCount = noticeBoardList.totalUnreadNoticesCount
                        savedCount = noticeBoardList.totalSavedCount
                        unreadCount = unreadCount

                        binding.unreadCountTextView.text = unreadCount.toString()
                        binding.savedCountTextView.text = savedCount.toString()
                        binding.categoryLayout.visibility = View.VISIBLE
                        if (currentPage > 1) {
                            noticeAdapter.appendNotices(noticeBoardList.NoticeBoardList)
                        } else {
                            noticeAdapter.updateNotices(noticeBoardList.NoticeBoardList)
                        }
                    } else {
                        // With an active search, the empty state switches to its no-result text
                        // and icon. The list is hidden only on page 1, so an empty later page
                        // leaves the rows already shown.
                        if (!searchString.isNullOrEmpty() && searchString?.isNotEmpty() == true) {
                            DoorUtilities.getInstance().logEventName("noticeboard_search_noresult")
                            binding.emptyLayout.primaryTextView.setText(this.getString(R.string.no_result_found))
                            binding.emptyLayout.secondaryTextView.visibility=View.GONE
                            binding.emptyLayout.iconImageView.setImageResource(R.drawable.ct_no_notices_found)
                        }
                        if (currentPage == 1) {
                            binding.noticeBoardRecyclerView.visibility = View.GONE
                            binding.emptyLayout.root.visibility = View.VISIBLE
                        }
                    }
                }
                // On failure the page is rolled back so the next scroll retries the same page. On
                // page 1 the empty state is shown instead.
                ResourceStatus.ERROR -> {
                    loading = false
                    lastPage = false
                    DoorUtilities.getInstance().showToast(resources.getString(R.string.generic_error_message), this)
                    hideProgress()
                    if (currentPage > 1) {
                        currentPage -= 1
                    } else {
                        binding.noticeBoardRecyclerView.visibility = View.GONE
                        binding.emptyLayout.root.visibility = View.VISIBLE
                    }

                }
                ResourceStatus.LOADING -> showProgress()
            }
        }

        // The reply to saveNoticeById. Any status dismisses the progress dialog, and only SUCCESS
        // moves the badge, for example from "4" to "5" after a save.
        viewModel.response.observe(this) { response ->
            hideProgress()
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    if (saveRequested) {
                        binding.savedCountTextView.text = "${binding.savedCountTextView.text.toString().toInt() + 1}"
                    } else {
                        binding.savedCountTextView.text = "${binding.savedCountTextView.text.toString().toInt() - 1}"
                    }
                }
                else -> {
                }
            }
        }

        // Keeps the chosen categories for the next fetchNotices call.
        viewModel.selectedIds.observe(this) {
            categories = it
        }

        // A true loading value drops the chosen categories, so the next fetch sends "null".
        viewModel.loading.observe(this) {
            if (it) {
                categories = null
            }
        }

        // Reloads from page 1 whenever the view model emits here, whatever the value. currentPage
        // was already reset when the category sheet was opened.
        viewModel.refreshing.observe(this) {
            DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                "",
                "CLICK",
                "notice_board_list_pg_apply_category",
                "", hashMapOf())

            fetchNotices(firstPage)
        }

    }

    /**
     * Lets the category chip open the sheet again.
     */
    fun resetCategorySheetFlag() {
        categorySheetOpen = false
    }


    /**
     * Styles the category chip as selected or unselected.
     */
    fun updateCategoryButton(selected:Boolean){
        if(selected){
            binding.categoryLayout.setBackgroundResource(R.drawable.ct_1dp_black_action_rounded_ct)
        }else{
            binding.categoryLayout.setBackgroundResource(R.drawable.ct_1dp_gray_action_rounded_ct)
        }
    }

    /**
     * Lowers the unread count in the badge by one with no lower bound.
     */
    fun decrementUnreadCount(){
        unreadCount -= 1
        binding.unreadCountTextView.text = unreadCount.toString()
    }

    /**
     * saveRequested must be set before the request goes out, because the response observer reads
     * it to decide whether the saved badge goes up or down. The progress dialog shown here is
     * dismissed by that observer.
     */
    fun toggleNoticeSave(noticeId : String, save: Boolean){
        showProgress()
        saveRequested = save
        if (save){
            DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                noticeId,
                "CLICK",
                "notice_board_list_page_save", "", hashMapOf())
        }else{
            DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",
                noticeId,
                "CLICK",
                "notice_board_list_page_unsave", "", hashMapOf())
        }
        viewModel.saveNoticeById(noticeId, save)
    }
    // endregion
}
