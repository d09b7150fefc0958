/*
 * Shows the society's guard directory: the society id goes to the view model, and the guard state
 * it publishes is rendered as shimmer, empty, error or list panels. The list views are wired in
 * onViewCreated before either observer is registered. The state observer sets each panel's
 * visibility and passes any guard list to the adapter. The message observer shows each taken
 * message as a toast. The retry button re-runs the same load, and its results come back through
 * the same observer.
 */
package com.app.nobrokerhood.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GuardOutsideAdapter
import app.util2.DoorUtilities
import viewmodels.OutsideGuardsState
import guards.directory.InsideGuardsViewModel
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SuperActivity
import com.facebook.shimmer.ShimmerFrameLayout

class OutsideGuardDirectoryFragment : Fragment() {

    /**
     * viewModels() ties the view model to this fragment, so loaded state survives a configuration
     * change while the fragment lives.
     */
    private val viewModel by viewModels<InsideGuardsViewModel>()

    /**
     * These lateinit views are assigned in setupViews, and render reads them, so setupViews must
     * run before any state is observed.
     */
    private lateinit var shimmerView: ShimmerFrameLayout
    private lateinit var contentView: View
    private lateinit var errorView: View
    private lateinit var emptyView: View

    /**
     * Stays null when the host activity is not a SuperActivity; render then skips list updates
     * through the safe call.
     */
    private var guardsListAdapter: GuardOutsideAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guard_directory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGuardsRecyclerView()
        setupViews()

        viewModel.guardsState.observe(this) { state ->
            state?.let { render(it) }
        }

        // Only a non-null result of take() is shown, so an event that yields null produces no
        // toast.
        viewModel.guardsMessage.observe(this) { event ->
            event.take()?.let {
                DoorUtilities.getInstance().showToast(it, activity)
            }
        }

        // Starts the first load, and the retry button calls the same method later.
        getGuardsList()
    }

    private fun getGuardsList() {
        val societyId = DoorUtilities.getInstance().getSocietyId(activity)
        viewModel.loadGuards(societyId)
    }

    /**
     * Each of the four flags drives its own panel independently, so a state with both isLoading
     * and isContent true shows the shimmer and the list together.
     */
    private fun render(state: OutsideGuardsState) {
        if (state.isLoading) {
            shimmerView.visibility = View.VISIBLE
            shimmerView.startShimmer()
        } else {
            shimmerView.visibility = View.GONE
            shimmerView.stopShimmer()
        }

        if (state.isEmpty) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }

        if (state.isContent) {
            contentView.visibility = View.VISIBLE
        } else {
            contentView.visibility = View.GONE
        }

        if (state.isError) {
            errorView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.GONE
        }

        // A null list leaves the adapter's previous rows untouched, so a loading or error state
        // does not clear what is already shown.
        if (state.guards != null) {
            guardsListAdapter?.updateGuards(state.guards)
        }
    }

    private fun setupGuardsRecyclerView() {
        val activity = activity
        if (activity != null) {
            // The adapter constructor needs a SuperActivity; any other host leaves the list
            // without an adapter or layout manager.
            if (activity is SuperActivity) {
                guardsListAdapter = GuardOutsideAdapter(activity)
                // The padding is read once here and captured by the decoration below.
                val padding = resources.getDimensionPixelOffset(R.dimen.padding)
                view?.let {
                    val recyclerView = it.findViewById<RecyclerView>(R.id.guardsRecyclerView)
                    recyclerView.layoutManager = LinearLayoutManager(it.context)
                    recyclerView.adapter = guardsListAdapter
                    // Only the first row gets a top offset: position 0 gets top = padding, and
                    // position 3 gets 0 on every side.
                    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                            val itemPosition = parent.layoutManager!!.getPosition(view)

                            // Set value top only to first item
                            outRect.top = if (itemPosition == 0) padding else 0
                            // No spaces on left and right
                            outRect.left = 0
                            outRect.right = 0
                            // No space on bottom
                            outRect.bottom = 0
                        }
                    })
                }
            }
        }
    }

    private fun setupViews() {
        view?.let {
            shimmerView = it.findViewById(R.id.shimmerFrameLayout)
            errorView = it.findViewById(R.id.error_view)
            emptyView = it.findViewById(R.id.empty_view)
            // The content panel is the RecyclerView itself, so hiding content hides the list.
            contentView = it.findViewById(R.id.guardsRecyclerView)
            it.findViewById<TextView>(R.id.btn_retry_guards_retrieval_progress_listener).setOnClickListener {
                getGuardsList()
            }
        }
    }
}
