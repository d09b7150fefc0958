/*
 * Lists the user's call logs page by page in a RecyclerView. onStart loads page 1 through
 * ApiRepository. The scroll listener asks for the next page once the last row is on screen,
 * guarded by isLoading and isLastPage. Every result comes back through onCallBack, which replaces
 * the rows for page 1 and appends them for later pages. A page with fewer than pageSize rows marks
 * the end, and a failed later page moves page back so that the next scroll requests it again.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiRepository
import app.adapters.CallLogAdapter
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.CallLogData
import com.app.nobrokerhood.models.CallLogResponse

class ActivityCallLogs : PromotionBaseActivity(), ApiRepository.ResultCallback {
    val titleTextView: TextView by lazy { findViewById(R.id.txt) }
    val backImageView: ImageView by lazy { findViewById(R.id.backIcon) }
    val bottomProgressBar: ProgressBar by lazy { findViewById(R.id.progressBarBottom) }
    val rvCallLogs: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private lateinit var adapterCallLogs: CallLogAdapter
    val rlPlaceholder: View by lazy { findViewById(R.id.txtViewPlaceholder) }
    /**
     * Set by the scroll listener before a request and cleared when onCallBack or onPageFailed
     * handles the result, so only one extra page is requested at a time.
     */
    private var isLoading = false
    /**
     * True once a page returns null data or fewer than pageSize rows, for example 12 of 20; no
     * further page is requested until a later result sets it false.
     */
    private var isLastPage = false
    private var itemCount = 0;
    private var callLogs: ArrayList<CallLogData>? = ArrayList()
    /**
     * 1-based number of the last page requested, advanced by the scroll listener and moved back by
     * onPageFailed.
     */
    private var page = 1
    private var pageSize = 20


    override fun getActivityName(): String {
        return "ActivityCallLogs"
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_call_logs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleTextView.text = getString(R.string.title_call_logs)
        backImageView.setOnClickListener { v: View ->
            onBackButtonClicked(
                v
            )
        }
        setupRecyclerView()


        DoorUtilities.getInstance().logEventAsync("PageOpen", "CALL_LOGS", HashMap<String, Any>())

    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity returns to the foreground, so it starts
        // again from page 1, which replaces the rows already shown.
        page = 1
        loadPage(page)
    }

    private fun loadPage(page: Int) {
        // The bottom spinner shows only for later pages; onCallBack and onPageFailed hide it
        // again.
        if (page > 1) {
            bottomProgressBar.visibility = View.VISIBLE
        }
        // A new repository is created for each request, with this activity as both the context and
        // the result callback.
        val apiRepository = ApiRepository(this, this, "Call Logs")
        apiRepository.fetchCallLogs(this.supportFragmentManager, page, pageSize)
    }

    private fun setupRecyclerView() {
        try {
            // callLogs is still the initial empty list here, so !! cannot fail; rows arrive later
            // through setCallLogs and addCallLogs.
            adapterCallLogs = CallLogAdapter(this, callLogs!!)

            rvCallLogs.visibility = View.VISIBLE
            rlPlaceholder.visibility = View.GONE
            rvCallLogs.itemAnimator = DefaultItemAnimator()
            val llm = LinearLayoutManager(this)
            rvCallLogs.layoutManager = llm
            rvCallLogs.adapter = adapterCallLogs
            rvCallLogs.addOnScrollListener(CallLogsScrollListener(llm, this))
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Calls loadMoreItems when the last row is on screen, no load is running and more pages
     * remain.
     */
    abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        abstract val isLastPage: Boolean
        abstract val isLoading: Boolean

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val itemCount = layoutManager.itemCount
            val childCount = layoutManager.childCount
            if (!this.isLoading && !this.isLastPage) { // this condition will ensure call for load more method only once
                // Example: a first visible position of 15 and 5 children with 20 items gives 20 >=
                // 20, so the next page loads; with fewer than 20 items in total, nothing more is
                // requested.
                if (firstVisibleItemPosition + childCount >= itemCount && childCount >= 0 && itemCount >= 20) {
                    loadMoreItems()
                }
            }
        }

        protected abstract fun loadMoreItems()

    }

    private class CallLogsScrollListener(layoutManager: LinearLayoutManager, private val activity: ActivityCallLogs
    ) : EndlessScrollListener(layoutManager) {

        override val isLastPage: Boolean
            get() = activity.isLastPage
        override val isLoading: Boolean
            get() = activity.isLoading

        /**
         * Advances page before the request; if the request fails, onPageFailed steps it back.
         */
        override fun loadMoreItems() {
            activity.isLoading = true
            activity.page = activity.page + 1
            activity.loadPage(activity.page)
        }
    }

    override fun onCallBack(result: Any?, Api: String?) {
        try {
            if (result != null) {
                if (result is CallLogResponse) {

                    // callLogs then holds only the rows of this page, and itemCount counts just
                    // those rows.
                    callLogs = result.data
                    isLastPage = result.data == null || result.data!!.size < pageSize
                    bottomProgressBar.visibility = View.GONE
                    isLoading = false
                    itemCount = callLogs?.size ?: 0
                    if (callLogs != null && callLogs!!.size > 0) {
                        // Page 1 replaces the adapter's rows and later pages append to them;
                        // notifyDataSetChanged redraws in either case.
                        if (page > 1) {
                            adapterCallLogs.addCallLogs(callLogs!!)
                        } else {
                            adapterCallLogs.setCallLogs(callLogs!!)
                        }
                        adapterCallLogs.notifyDataSetChanged()
                    } else {
                        // An empty later page only marks the end; an empty first page swaps the
                        // list for the placeholder.
                        if (page == 1) {
                            rvCallLogs.visibility = View.GONE
                            rlPlaceholder.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // Any result that is not a CallLogResponse ends the load. Only a first page
                    // hides the list.
                    onPageFailed()
                }
            } else {
                onPageFailed()
            }
        } catch (e: Exception) {
            bottomProgressBar.visibility = View.GONE
            AppLogger.e(e)
        }
    }

    private fun onPageFailed() {
        bottomProgressBar.visibility = View.GONE
        isLoading = false
        if (page > 1) {
            // Stepping back lets the next scroll request the same page again.
            page = page - 1
        } else {
            rvCallLogs.visibility = View.GONE
            rlPlaceholder.visibility = View.VISIBLE
        }
    }

    private fun onBackButtonClicked(view: View) {
        this@ActivityCallLogs.onBackPressed()
    }
}
