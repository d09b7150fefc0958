/*
 * Shows a screen from which the user sends an approval reminder for the apartment and person ids
 * passed in the fragment arguments. onCreateView reads those ids and inflates the binding, and
 * onViewCreated then wires the button and the observers, so both steps rely on the binding already
 * existing. A button click posts an ApprovalReminderRequestModel through the view model. The view
 * model's result pair is turned into a green or red toast, and its loading flag switches the
 * button between normal and progress states.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.approval_pending.ApprovalPendingViewModel
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderRequestModel
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentApprovalPendingBinding
import app.util2.DoorUtilities

@AndroidEntryPoint
class ApprovalPendingFragment :
    CoreBaseFragment() {
    /**
     * Assigned in onCreateView; touching it before then throws because it is lateinit.
     */
    private lateinit var binding: FragmentApprovalPendingBinding
    override fun getFragmentName(): String {
        return "ApprovalPending"
    }

    /**
     * Scoped to this fragment and created lazily on first access, which happens in initListeners
     * or initObservers.
     */
    private val viewModel: ApprovalPendingViewModel by viewModels()
    /**
     * Both ids stay null when the matching argument is absent, and the click handler then shows an
     * error toast instead of posting.
     */
    private var personId: String? = null
    private var apartmentId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read on every view creation, so a recreated view picks up the same arguments again.
        apartmentId = arguments?.getString("apartmentId")
        personId = arguments?.getString("personId")
        binding = FragmentApprovalPendingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the inverse of hidden, so showing the fragment turns the state on and hiding it
        // turns it off.
        showToolbar(!hidden)
    }

    private fun showToolbar(visible: Boolean) {
        // Only a HomeActivity host is affected; under any other activity the call does nothing.
        if (activity is HomeActivity) {
            (activity as HomeActivity).toggleFabState(visible)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initObservers()
    }


    private fun initListeners() {
        binding.button.apply {
            setOnClickListener {
                // Both ids must be present; toString is used because the checked var properties
                // cannot be smart-cast to String.
                if (apartmentId != null && personId != null) {
                    viewModel.postReminderRequest(
                        ApprovalReminderRequestModel(
                            apartmentId = apartmentId.toString(),
                            personId = personId.toString(),
                        )
                    )
                } else {
                    Toast.makeText(this@ApprovalPendingFragment.context, "Something went wrong", Toast.LENGTH_LONG).show()
                }


            }
        }

    }

    private fun initObservers() {
        viewModel.result.observe(viewLifecycleOwner) {
            // Compared with true and false explicitly, so a null first value shows no toast at
            // all.
            if (it.first == true) {
                showGreenToast(it.second.toString())
            } else if (it.first == false) {
                showRedToast(it.second.toString())
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        }

    }

    /**
     * The button's text is made transparent rather than the button hidden, so the spinner appears
     * in its place while the layout stays fixed.
     */
    private fun showProgress() {
        binding.button.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.transparent
            )
        )
        binding.progress.visibility = View.VISIBLE
    }

    /**
     * Reverses showProgress by restoring black text and forcing the button visible before the
     * spinner is removed.
     */
    private fun hideProgress() {
        binding.button.apply {
            visibility = View.VISIBLE
            setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.black
                )
            )
        }
        binding.progress.visibility = View.GONE
    }

    /**
     * Uses the application context, so the toast does not depend on this fragment still being
     * attached; success goes through showDedupedToast while failures use showToast.
     */
    fun showGreenToast(msg: String) {
        DoorUtilities.getInstance().showDedupedToast(
            msg,
            DoorAppController.getAppContext()
        )

    }

    fun showRedToast(msg: String) {
        DoorUtilities.getInstance().showToast(
            msg,
            DoorAppController.getAppContext()
        )
    }


}
