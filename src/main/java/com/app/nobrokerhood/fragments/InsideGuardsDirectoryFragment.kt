/*
 * Shows the inside guards of the current society as a list and lets the user start a voice call to
 * one of them. onViewCreated sets up the adapter and the state views, observes the view model's UI
 * state and toast events, then fetches guards by society id. render shows or hides the loading,
 * empty, content and error views and fills the adapter. A tapped guard goes through makeP2PCall,
 * which checks for an active call and the microphone permission. If the permission is missing, the
 * guard is kept in a field and the call is retried from onRequestPermissionsResult under request
 * code 1254.
 */
package com.app.nobrokerhood.fragments

import app.adapters.InsideGuardsAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import constants.ChatEventType
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.models.Guard
import com.taltefen.utils.CometUtils
import com.facebook.shimmer.ShimmerFrameLayout
import app.util2.DoorUtilities
import viewmodels.InsideGuardsUiState
import guards.directory.InsideGuardsViewModel

class InsideGuardsDirectoryFragment : Fragment() {
    private val viewModel: InsideGuardsViewModel by viewModels()
    private lateinit var shimmerView: ShimmerFrameLayout
    private lateinit var errorView: View
    private lateinit var emptyView: View
    private lateinit var contentView: View

    private var insideGuardsListAdapter: InsideGuardsAdapter? = null
    /**
     * Guard waiting for a call until the microphone permission result arrives; it is set only when
     * the permission is requested and cleared after the retried call.
     */
    private var guard: Guard? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.inside_guards_listview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run after onCreateView, so view is non-null here. setupViews must come before any
        // render, because render reads lateinit views that would throw if unset.
        setupGuardsRecyclerView()
        setupViews()

        // Null states are skipped, so the views keep their last shown state.
        viewModel.uiState.observe(this) { state ->
            state?.let { render(it) }
        }
        // A toast is shown only when take() yields a non-null message.
        viewModel.toastMessage.observe(this) { event ->
            event.take()?.let { message ->
                DoorUtilities.getInstance().showToast(message, activity)
            }
        }
        getGuardsList()
    }

    private fun getGuardsList() {
        viewModel.fetchGuards(DoorUtilities.getInstance().getSocietyId(activity))
    }

    /**
     * Each flag is applied on its own, so several views can be visible at once. For example,
     * isLoading and isContent both true show the shimmer together with the list.
     */
    private fun render(state: InsideGuardsUiState) {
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

        // A null guard list leaves the adapter's current items in place.
        state.guards?.let { insideGuardsListAdapter?.setItems(it) }
    }

    private fun setupGuardsRecyclerView() {
        // The adapter is built only under a SuperActivity host. Otherwise it stays null, so
        // setItems in render and guard taps do nothing.
        if (activity != null && activity is SuperActivity) {
            insideGuardsListAdapter = InsideGuardsAdapter(activity as SuperActivity)
            view?.let {
                it.findViewById<RecyclerView>(R.id.guardsRecyclerView).apply {
                    layoutManager = LinearLayoutManager(it.context)
                    adapter = insideGuardsListAdapter
                }
            }
            // Each tap logs an initiate-call event, with the guard's id as receiver and type
            // "guard", before the call checks run.
            insideGuardsListAdapter?.onGuardClick = { guard ->
                if (guard != null) {
                    val eventParams = DoorUtilities.getInstance().getCallSessionParams()
                    eventParams["ReceiverUid"] = guard.person.id
                    eventParams["ReceiverType"] = "guard"
                    DoorUtilities.getInstance().logEventWithExtras(ChatEventType.initiateCall(), eventParams)
                    makeP2PCall(guard)
                }
            }
        }
    }

    private fun setupViews() {
        view?.let {
            shimmerView = it.findViewById(R.id.shimmerFrameLayout)
            errorView = it.findViewById(R.id.error_view)
            emptyView = it.findViewById(R.id.empty_view)
            contentView = it.findViewById(R.id.guardsRecyclerView)

            it.findViewById<TextView>(R.id.tv_retry).setOnClickListener {
                getGuardsList()
            }
        }
    }

    /**
     * An analytics event is logged on every attempt. The call path runs only when the person id is
     * non-empty, so a guard without an id gets the log and nothing else.
     */
    private fun makeP2PCall(guard: Guard) {
        DoorUtilities.getInstance()
            .logEventAsync("GuardDirectory", "InGateCall", HashMap<String, String>())
        val guardPhoto = guard.person.photo ?: ""
        val guardId = guard.person.id ?: ""
        if (!TextUtils.isEmpty(guard.person.id)) {
            val userId = DoorUtilities.getInstance().getCurrentPersonId(activity)
            val eventParams = DoorUtilities.getInstance().callSessionParams
            // With another call in progress, the user sees a toast, a cantMakeCall event is logged
            // with its reason, and no call is placed.
            if (CometUtils.isCallActive(activity!!)) {
                DoorUtilities.getInstance()
                    .showToast(activity!!.getString(R.string.cant_make_call_msg), activity)
                eventParams["reason"] = "caller is already on another call"
                DoorUtilities.getInstance()
                    .logEventWithExtras(ChatEventType.cantMakeCall(), eventParams)
                return
            }
            // Below API 23 there is no runtime permission request; a denied toast is shown in
            // place of the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val guardName = guard.person.name ?: ""
                if (isPermissionRequired()) {
                    // Remember the guard so the call can be placed once the permission is granted
                    this.guard = guard
                    // This request code must match the one checked in onRequestPermissionsResult,
                    // or the stored guard is never called.
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1254)
                } else {
                    CometUtils.getInstance().callFromCometChat(
                        guardName,
                        userId,
                        guardId,
                        guard.person.areaName ?: "",
                        guardPhoto,
                        "GUARD"
                    )
                }
            } else {
                DoorUtilities.getInstance()
                    .showToast(getString(R.string.call_permission_has_been_denied), activity)
            }
        }
    }

    /**
     * Returns true while RECORD_AUDIO is not granted.
     */
    private fun isPermissionRequired(): Boolean {
        val recordAudioCheckPermission: Int =
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.RECORD_AUDIO
            )
        return recordAudioCheckPermission != PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once granted, the stored guard is called again. This time makeP2PCall skips the
        // permission branch, and the field is cleared so a later result cannot redial.
        if (requestCode == 1254 && !isPermissionRequired()) {
            guard?.let {
                makeP2PCall(it)
                guard = null
            }
        } else if (requestCode == 1254
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            val showRequestPermissionRationaleCheck = shouldShowRequestPermissionRationale(
                Manifest.permission.RECORD_AUDIO
            )
            // A false rationale after a denial means Android will no longer show the system
            // prompt. The dialog is opened with the "denied" and voice-permission keys; otherwise
            // a toast explains that the microphone is needed.
            if (!showRequestPermissionRationaleCheck) {
                val permissionDialogFragment = PermissionDialogFragment()
                val args = Bundle()
                args.putString("bundle_key", "denied")
                args.putString("bundleTitleKey", "permission_voice")
                permissionDialogFragment.arguments = args
                permissionDialogFragment.show(childFragmentManager,
                    PermissionDialogFragment::class.java.name
                )
            } else {
                DoorUtilities.getInstance()
                    .showToast("Microphone permission required to make call.", context)
            }
        }
    }
}
