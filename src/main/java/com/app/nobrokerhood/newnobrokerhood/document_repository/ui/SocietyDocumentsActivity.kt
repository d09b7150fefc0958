/*
 * Shows a society's resident documents in a two-column grid, loaded page by page through
 * DocumentListViewModel and narrowed by a search box. Every request goes through fetchDocuments,
 * which sends the current search query, folder, filter type, page and page length. Results come
 * back through the observer set up in initObserver, which replaces the list for page 1 and appends
 * later pages. The scroll listener, the text watcher and the observer share currentPage, loading
 * and lastPage: the listener advances the page and sets loading, and the observer clears loading,
 * sets lastPage and moves the page back after an error.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentListViewModel
import app.databinding.SearchLayoutBinding
import app.documents.SocietyDocumentAdapter
import app.support.PaginationScrollListener as PaginationListener
import app.support.ResourceStatus
import app.util2.AppUtils
import app.util2.DoorUtilities
import java.util.Timer
import java.util.TimerTask

class SocietyDocumentsActivity : SocietyDocumentsActivityBase() {

    private val adapter = SocietyDocumentAdapter(this, arrayListOf())
    private val viewModel: DocumentListViewModel by viewModels()
    private val documentFolder = "view-folder-files-resident"
    /**
     * Page length sent with each request.
     */
    private val pageLimit = 10

    private val firstPage = 1
    private var currentPage = firstPage
    /**
     * Threshold for detecting the end: a successful response with fewer than 9 documents marks
     * lastPage, so 5 results stop pagination while 9 or 10 do not.
     */
    private val pageSize = 9

    private lateinit var binding: SearchLayoutBinding
    private var loading = false
    private var lastPage = false
    private var filterType = 0
    private var searchQuery: String? = null
    /**
     * Held so that onTextChanged can cancel a pending search fetch.
     */
    private var searchTimer: Timer? = null
    private val societyId = DoorUtilities.getInstance().getSocietyId(this)

    override fun getActivityName(): String = "SocietyDocumentsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchLayoutBinding.inflate(layoutInflater)
        DoorUtilities.getInstance().logEventName("doc_rep_screen_open")
        setContentView(binding.root)
        initViews()
        bindListeners()
        initObserver()
    }

    private fun bindListeners() {
        binding.emptyStateBinding.icon.setOnClickListener { onBackClicked(it) }
        binding.searchIcon.setOnClickListener { onClearSearchClicked(it) }
        DoorUtilities.getInstance().logEventName("doc_rep_search_open")
        binding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }
        binding.searchEdit.addTextChangedListener(searchWatcher)
    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Each keystroke calls onTextChanged first, which cancels the previous timer, and then
        // this method starts a new one. So of several keystrokes less than 600 ms apart, only the
        // last one triggers a fetch.
        override fun afterTextChanged(s: Editable) {
            searchTimer = Timer()
            // Empty text clears the query, so the next fetch is unfiltered. Whitespace-only text
            // passes the isNotEmpty check and becomes an empty string, not null.
            searchQuery = if (binding.searchEdit.text.toString().isNotEmpty()) {
                binding.searchEdit.text.toString().trim()
            } else {
                DoorUtilities.getInstance().logEventName("doc_rep_search_close")
                null
            }
            // Reload from the first page once typing pauses
            searchTimer?.schedule(
                object : TimerTask() {
                    override fun run() = runOnUiThread {
                        // Posted from the timer's background thread to the main thread; the page
                        // is reset so results replace the list instead of being appended.
                        currentPage = firstPage
                        fetchDocuments(currentPage)
                    }
                },
                600
            )
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Blank or whitespace-only text shows clearIcon and hides searchIcon. Any other text
            // does the reverse.
            if (s.toString().trim { it <= ' ' }.isEmpty()) {
                binding.searchIcon.visibility = View.GONE
                binding.clearIcon.visibility = View.VISIBLE
            } else {
                binding.searchIcon.visibility = View.VISIBLE
                binding.clearIcon.visibility = View.GONE
            }
            searchTimer?.cancel()
        }

    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Emptying the text fires the search watcher, which then reloads the unfiltered first page.
     */
    private fun onClearSearchClicked(v: View) {
        DoorUtilities.hideKeyboard(this)
        binding.searchEdit.clearFocus()
        binding.searchEdit.setText("")
    }

    /**
     * Returns true only for the keyboard search action, consuming it. It starts no fetch itself,
     * because the text watcher already reloads the list as the text changes.
     */
    private fun onSearchAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
        actionId == EditorInfo.IME_ACTION_SEARCH


    private fun fetchCurrentPage() = fetchDocuments(currentPage)

    private fun initObserver() {
        viewModel.documents.observe(this) { documentListResponse ->
            when (documentListResponse.status) {
                ResourceStatus.SUCCESS -> {
                    loading = false
                    // Reset before the size check, so that a full page after an error or a new
                    // search re-enables pagination.
                    lastPage = false

                    val documents = documentListResponse.data
                    if (documents == null || documents.size < pageSize) {
                        lastPage = true
                    }

                    if (documents != null && documents.isNotEmpty()) {
                        binding.resultsList.visibility = View.VISIBLE
                        binding.emptyText.visibility = View.GONE
                        binding.contentLayout.visibility = View.VISIBLE
                        // Later pages append to the grid. Page 1, including a fresh search,
                        // replaces its contents.
                        if (currentPage > 1) {
                            adapter.addDocuments(documents.toList())
                        } else {
                            adapter.setDocuments(documents.toList())
                        }
                    } else {
                        if (!searchQuery.isNullOrEmpty()) {
                            binding.emptyText.visibility = View.GONE
                        }
                        // On a later page, an empty result leaves the loaded list visible and only
                        // ends pagination.
                        if (currentPage == 1) {
                            binding.resultsList.visibility = View.GONE
                            binding.emptyText.visibility = View.VISIBLE
                        }
                    }
                    binding.loadingBar.visibility = View.GONE
                }
                ResourceStatus.ERROR -> {
                    binding.loadingBar.visibility = View.GONE
                    loading = false
                    lastPage = false
                    if (currentPage == firstPage) {
                        binding.emptyText.visibility = View.VISIBLE
                        binding.resultsList.visibility = View.GONE
                    }
                    if (documentListResponse.data?.size == 0 && currentPage == 1) {
                        binding.resultsList.visibility = View.GONE
                        binding.emptyText.visibility = View.VISIBLE
                    }
                    // Moves the page back so the next scroll asks for the failed page again. For
                    // example, if page 3 fails, currentPage returns to 2 and the next
                    // loadMoreItems requests 3.
                    if (currentPage > firstPage) {
                        currentPage--
                    }
                }
                ResourceStatus.LOADING -> {
                    binding.loadingBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    private fun initViews() {
        // Only starts the request. Its result reaches the adapter through the observer, which
        // onCreate registers after this method returns.
        fetchDocuments(firstPage)

        binding.emptyStateBinding.icon.setColorFilter(
            R.color.action_bar_bg_color,
            PorterDuff.Mode.MULTIPLY
        )
        binding.emptyStateBinding.titleView.setText(R.string.documents_title)
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.resultsList.layoutManager = gridLayoutManager
        binding.resultsList.itemAnimator = DefaultItemAnimator()
        binding.resultsList.adapter = adapter
        // The listener casts its manager to GridLayoutManager, so the grid layout manager has to
        // be assigned first.
        binding.resultsList.addOnScrollListener(GridPaginationListener(binding.resultsList.layoutManager))
    }

    private fun fetchDocuments(page: Int) {
        viewModel.getDocumentList(
            societyId,
            searchQuery,
            documentFolder,
            filterType,
            page,
            pageLimit
        )
    }

    private inner class GridPaginationListener(manager: RecyclerView.LayoutManager?) :
        PaginationListener(manager as GridLayoutManager) {

        override fun isLastPage(): Boolean {
            return lastPage
        }

        override fun isLoading(): Boolean {
            return loading
        }

        override fun loadMoreItems() {
            // Setting loading stops isLoading from allowing another request until the observer
            // handles this response and clears the flag.
            loading = true
            currentPage++
            fetchCurrentPage()
        }
    }
}
