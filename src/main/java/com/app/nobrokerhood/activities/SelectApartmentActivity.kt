package com.app.nobrokerhood.activities

import app.adapters.NoticeSelectionAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiRepository
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.PostNoticeApartment
import com.app.nobrokerhood.models.PostNoticeApartmentResponse
import com.app.nobrokerhood.models.PostNoticeBlocks
import com.app.nobrokerhood.models.PostNoticeBlocksResponse
import app.util2.AppUtils
import app.util2.DoorUtilities

class SelectApartmentActivity : PromotionBaseActivity(), NoticeSelectionAdapter.SelectionChangeListener, ApiRepository.ResultCallback {
    private lateinit var apiUtil: ApiRepository
    private var endReached = false
    private var loading = false
    lateinit var gridlayoutManager: GridLayoutManager
    private lateinit var adapterAdminRecipientSelected: NoticeSelectionAdapter

    private var blocks: MutableList<PostNoticeBlocks> = ArrayList()
    private var apartments: MutableList<PostNoticeApartment> = ArrayList()

    private var type = ""
    private var pageSize: Int = 20
    private var searchQuery = ""
    private var page = 1

    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0

    private val preloadSize = 10

    /*
     need to fetch the number of items after which we need to load the data
     */
    private var prefetchDistance = 5

    /*
    Variable to save a set of selected id
     */
    private var selectedRecipients: MutableMap<String, Boolean> = mutableMapOf()

    val toolbarTitle: TextView by lazy {
        findViewById(R.id.toolbarTitle)
    }

    val searchView: AppCompatAutoCompleteTextView by lazy {
        findViewById(R.id.searchView)
    }

    val clearIcon: ImageView by lazy {
        findViewById(R.id.clearIcon)
    }

    val backIcon: ImageView by lazy {
        findViewById(R.id.backIcon)
    }

    val doneButton: Button by lazy {
        findViewById(R.id.doneButton)
    }

    val progressBar: ProgressBar by lazy {
        findViewById(R.id.progressBar)
    }

    val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }

    val titleText: TextView by lazy {
        findViewById(R.id.title)
    }

    override fun getLayoutResourceId() = R.layout.activity_select_apartment

    override fun getActivityName() = "SelectApartmentActivity"

    /**
     * Fetches and applies the intent extras to update the UI accordingly.
     *
     *
     * This method checks for specific extras in the intent and applies them to the UI components:
     * - "TITLE": Updates the title text view with the value from the intent.
     * - "TOOLBAR_TITLE": Updates the toolbar title text view with the value from the intent.
     * - "TYPE": Sets the type of search functionality (either "BLOCKS" or "APARTMENT"),
     * and updates the hint of the [searchView] accordingly.
     *
     */
    private fun applyIntentExtras() {
        if (intent != null) {
            if (intent.hasExtra("TITLE")) {
                titleText.text = intent.getStringExtra("TITLE")
            }
            if (intent.hasExtra("TOOLBAR_TITLE")) {
                toolbarTitle.text = intent.getStringExtra("TOOLBAR_TITLE")
            }
            if (intent.hasExtra("TYPE")) {
                // Appending an empty string turns a null extra into the text "null", so type never
                // holds null and matches neither "BLOCKS" nor "APARTMENT".
                type = intent.getStringExtra("TYPE") + ""
            }

            // Any other type leaves the default hint, and no fetch is made for it in onCreate,
            // fetchPage or the search handler.
            if (type == "BLOCKS") {
                searchView.hint = "Search by block name"
            } else if (type == "APARTMENT") {
                searchView.hint = "Search by flat name"
            }
        }
    }


    /**
     * Fetches the current [page] of data based on the current [type], without a search query.
     *
     * The progress bar is shown when a page after the first one is loaded.
     *
     * Depending on the value of [type]:
     * - If [type] is "BLOCKS", it fetches the page of blocks.
     * - If [type] is "APARTMENT", it fetches the page of apartments.
     */
    private fun fetchPage() {
        // The first page loads without the progress bar; only appended pages show it, and
        // onCallBack hides it again.
        if (page > 1) {
            progressBar.visibility = View.VISIBLE
        }
        if (type == "BLOCKS") {
            // Page size is sent as 20, matching pageSize, which onCallBack uses to decide whether
            // the end was reached.
            apiUtil.fetchNoticeBlocks(
                this@SelectApartmentActivity,
                20,
                page,
                "",
                supportFragmentManager
            )
        } else if (type == "APARTMENT") {
            apiUtil.fetchNoticeApartments(
                this@SelectApartmentActivity,
                20,
                page,
                "",
                supportFragmentManager
            )
        }
    }

    /**
     * Adds a search watcher to the [searchView] to monitor text changes.
     *
     *
     * This method sets up a text watcher that reacts to changes in the search input field.
     * On every change the [page] is reset to 1 and a search is scheduled with [performSearch]:
     * with the typed text as [searchQuery] when it is longer than 2 characters,
     * otherwise with an empty query.
     */
    private fun addSearchWatcher() {
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            /**
             * Handles text changes within the search input field.
             *
             *
             * This method is triggered after the text within the [searchView] has been changed.
             * It performs the following actions based on the length of the search query:
             * - If the query length is greater than 2, it sets the [page] back to 1,
             * updates the [searchQuery] with the new input, and performs the search with
             * the updated query.
             * - If the query length is 2 or fewer, it resets the [page] to 1, clears the [searchQuery],
             * and performs the search with an empty query.
             */
            override fun afterTextChanged(editable: Editable) {
                // Queries of one or two characters fall back to the unfiltered list instead of
                // searching; page is reset in both branches so the reply replaces the grid.
                if (editable.length > 2) {
                    page = 1
                    searchQuery = editable.toString()
                    performSearch(searchQuery)
                } else {
                    page = 1
                    searchQuery = ""
                    performSearch(searchQuery)
                }
            }
        })
    }

    /**
     * Adds a scroll listener to the [recyclerView] to handle pagination.
     *
     *
     * On every scroll the listener stores the positions reported by [gridlayoutManager]
     * in [lastVisiblePosition] and [firstVisiblePosition].
     *
     * The scroll listener:
     * - Checks if the end of the list is not reached ([endReached]) and if data is not currently
     * being loaded ([loading]).
     * - If [lastVisiblePosition] is at most [firstVisiblePosition] plus [prefetchDistance],
     * it sets [loading], increments the [page] counter and fetches the next page of data.
     *
     *
     */
    private fun addScrollListener() {
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisiblePosition = gridlayoutManager.itemCount
                firstVisiblePosition = gridlayoutManager.findLastVisibleItemPosition()


                if (!endReached && !loading) {
                    // Fetches when the stored last position is within prefetchDistance (5) of the
                    // stored first one; with first 12 and last 16 the next page is requested.
                    if (lastVisiblePosition <= (firstVisiblePosition + prefetchDistance)) {
                        // Set before the request so further scroll events do not fire duplicate
                        // fetches for the same page; onCallBack clears it.
                        loading = true
                        page++
                        fetchPage()
                    }
                }
            }
        })
    }

    //SearchHandler
    private val searchHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // A new search may have more pages than the previous one, so paging is re-enabled
            // before the request is sent.
            endReached = false
            if (type == "BLOCKS") {
                apiUtil!!.fetchNoticeBlocks(
                    this@SelectApartmentActivity,
                    20,
                    page,
                    searchQuery,
                    supportFragmentManager
                )
            } else if (type == "APARTMENT") {
                apiUtil!!.fetchNoticeApartments(
                    this@SelectApartmentActivity,
                    20,
                    page,
                    searchQuery,
                    supportFragmentManager
                )
            }
        }
    }

    // Debounces the search: only the last query within 350 ms is sent.
    protected fun performSearch(query: CharSequence) {
        // Dropping the pending message before queueing a new one means rapid typing sends only one
        // request, 350 ms after the last change; the query object carried by the message is not
        // read, the handler uses searchQuery.
        searchHandler.removeMessages(100)
        searchHandler.sendMessageDelayed(searchHandler.obtainMessage(100, query), 350)
    }

    override fun onCallBack(result: Any?, tag: String?) {
        // Cleared first so that the scroll listener may request the next page again once any
        // response arrives, whatever its tag or content.
        loading = false
        progressBar!!.visibility = View.GONE
        if (tag == "BLOCKS") {
            if (result != null && result is PostNoticeBlocksResponse) {
                val response = result

                // A null data list, or one shorter than pageSize (20), marks the last page; for
                // example 13 items on page 3 stops further scroll fetches until a new search
                // resets endReached.
                endReached =
                    response.data == null || (response.data != null && response.data!!.size < pageSize)

                if (::adapterAdminRecipientSelected.isInitialized && response != null && response.data != null) {
                    // Page 1 replaces the list, so a new search or the initial load never mixes
                    // with old rows; later pages are appended.
                    if (page > 1) {
                        adapterAdminRecipientSelected.addBlocks(response.data!!)
                    } else if (page == 1) {
                        adapterAdminRecipientSelected.replaceBlocks(response.data!!)
                    }
                }
            }
        } else if (tag == "APARTMENT") {
            if (result != null && result is PostNoticeApartmentResponse) {
                val response: PostNoticeApartmentResponse = result

                if (response != null) {
                    endReached =
                        response.data == null || (response.data != null && response.data!!.size < pageSize)

                    if (::adapterAdminRecipientSelected.isInitialized && response != null && response.data != null) {
                        if (page > 1) {
                            adapterAdminRecipientSelected.addApartments(response.data!!)
                        } else if (page == 1) {
                            adapterAdminRecipientSelected.replaceApartments(response.data!!)
                        }
                    }
                }
            }
        }

        // Runs for every callback, including null or unexpected results, so the grid redraws with
        // whatever the adapter now holds.
        adapterAdminRecipientSelected.notifyDataSetChanged()
    }

    /**
     * Reads the intent extras, requests the first page for the current type and
     * sets up the grid layout, the adapter and the scroll listener.
     *
     * @param savedInstanceState Bundle containing the activity's previously saved state (if any).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyIntentExtras()
        // apiUtil is created only for the two known types; for any other type it stays
        // uninitialised, and a later access to the lateinit property throws.
        if (type == "BLOCKS") {
            // The tag passed here is what onCallBack receives, which picks the branch that parses
            // the result.
            apiUtil = ApiRepository(this@SelectApartmentActivity, this, "BLOCKS")
            apiUtil!!.fetchNoticeBlocks(
                this@SelectApartmentActivity,
                20,
                1,
                "",
                supportFragmentManager
            )
        } else if (type == "APARTMENT") {
            apiUtil = ApiRepository(this@SelectApartmentActivity, this, "APARTMENT")
            apiUtil!!.fetchNoticeApartments(
                this@SelectApartmentActivity,
                20,
                1,
                "",
                supportFragmentManager
            )
        }

        // Created after the first request is started; responses are delivered through onCallBack,
        // which only fills the adapter once it is initialised.
        adapterAdminRecipientSelected = NoticeSelectionAdapter(
            this,
            blocks,
            apartments,
            type,
            this@SelectApartmentActivity
        )

        // Two columns; the scroll listener reads positions from this manager, so it must be set
        // before addScrollListener.
        gridlayoutManager = GridLayoutManager(this@SelectApartmentActivity, 2)
        recyclerView?.let {
            it.layoutManager = gridlayoutManager
            it.adapter = adapterAdminRecipientSelected
        }

        addScrollListener()
    }

    override fun onPause() {
        // Hides the keyboard opened by the search reveal so it does not stay up over the next
        // screen.
        DoorUtilities.hideKeyboard(this@SelectApartmentActivity)
        super.onPause()
    }

    /**
     * Called when the activity is about to become visible. Sets up UI components and listeners.
     *
     * This method initializes various UI components and sets up necessary listeners:
     * - [clearIcon]: Shows the search view and hides the toolbar title and itself.
     * - [addSearchWatcher]: Adds a text watcher to handle search functionality.
     * - [backIcon]: Handles back navigation when the back icon is clicked.
     * - [doneButton]: Initializes the done button state and handles click events.
     */
    override fun onStart() {
        super.onStart()
        clearIcon!!.setOnClickListener {
            toolbarTitle!!.visibility = View.GONE
            searchView!!.visibility = View.VISIBLE
            clearIcon!!.visibility = View.GONE

            DoorUtilities.getInstance().revealView(
                this@SelectApartmentActivity,
                searchView!!.id,
                1,
                true,
                true
            )
            searchView!!.requestFocus()
            DoorUtilities.getInstance().toggleKeyboard(this@SelectApartmentActivity)
        }
        // onStart runs on every return to the screen, so another text watcher is added each time.
        addSearchWatcher()
        backIcon!!.setOnClickListener { view: View? -> onBackPressed() }

        // The button starts disabled and is only enabled by onSelectionChanged once at least one
        // item is selected.
        doneButton!!.isClickable = false
        doneButton!!.isEnabled = false
        doneButton!!.setOnClickListener {
            if (selectedRecipients.isNotEmpty()) {
                // The cast requires the adapter to hand over a HashMap; another map type throws
                // ClassCastException here.
                AppState.flagMap = selectedRecipients as HashMap<String, Boolean>

                // Log event for block or apartment selection
                if (AppState.lastQuery.equals("BLOCKS", ignoreCase = true)) {
                    DoorUtilities.getInstance().logEventName("NOTICE_RECIPIENT_TYPE_SELECTED_BLOCK_$" + AppState.flagMap)
                } else {
                    DoorUtilities.getInstance().logEventName("NOTICE_RECIPIENT_TYPE_SELECTED_APARTMENT_$" + AppState.flagMap)
                }
            }
            // RESULT_OK is returned even with no selection; the chosen ids travel through
            // AppState.flagMap, not the intent.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Handles changes in user selection and updates the UI based on the selected recipients.
     *
     * This method is called when there is a change in the selection made by the user. It performs
     * the following actions:
     * - Stores the updated selection map in [selectedRecipients].
     * - If there are selected recipients (i.e., [selectedIds] is not empty):
     *   - Changes the background of [doneButton] to indicate that it is enabled.
     *   - Sets [doneButton] to be clickable.
     *   - Enables [doneButton].
     * - If there are no selected recipients:
     *   - Changes the background of [doneButton] to indicate that it is disabled.
     *   - Sets [doneButton] to be non-clickable.
     *   - Disables [doneButton].
     */
    override fun onSelectionChanged(selectedIds: Map<String, Boolean>) {
        // Keeps the adapter's map itself; the cast throws if the adapter passes a read-only map.
        selectedRecipients = selectedIds as MutableMap<String, Boolean>

        // Button background, clickability and enabled state always change together, so the
        // disabled look never goes with a clickable button.
        if (selectedIds.isNotEmpty()) {
            doneButton!!.background = getDrawable(R.drawable.app_theme)
            doneButton!!.isClickable = true
            doneButton!!.isEnabled = true
        } else {
            doneButton!!.background =
                getDrawable(R.drawable.rectangle_round_corder_gray)
            doneButton!!.isClickable = false
            doneButton!!.isEnabled = false
        }
    }
}
