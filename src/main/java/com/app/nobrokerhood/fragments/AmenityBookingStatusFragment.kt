/*
 * Shows the live status of one amenity booking passed in as an argument, leaving data work to a
 * view model and reacting to its LiveData. onViewCreated hands the booking to the view model,
 * binds the layout, starts the view model's timer, requests a fresh booking update and only then
 * registers observers and click handlers. The observers drive a modal progress dialog, a
 * cancel-confirmation bottom sheet, a share chooser and leaving the screen on a status message or
 * when time runs out. The timer is stopped when the fragment is destroyed.
 */
package com.app.nobrokerhood.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import analytics.Analytics
import analytics.AnalyticsTracker
import app.databinding.CompositeBinding
import app.databinding.DialogCancelBookingConfirmBinding
import app.databinding.ProgressDialogBinding
import app.util2.DoorUtilities
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AmenityBookingStatusFragment : Hilt_AmenityBookingStatusFragment() {

    /**
     * Inflated once on first access and reused; onCreateView returns its root as the fragment
     * view.
     */
    private val binding: CompositeBinding by lazy { CompositeBinding.inflate(LayoutInflater.from(activity))
    }

    private val trackingEvents: Analytics by lazy { AnalyticsTracker("Amenities") }

    private val amenityApprovalViewModel by viewModels<AmenityApprovalViewModel>()

    private val progressDialogBinding: ProgressDialogBinding by lazy {
       ProgressDialogBinding.inflate(LayoutInflater.from(requireActivity())) }

    /**
     * Its content view and message are set in onViewCreated, before any observer can call
     * showProgress.
     */
    private val progressDialog: AlertDialog by lazy { AlertDialog.Builder(requireActivity()).create() }

    /**
     * The status icon and title both dismiss as a denial; only the action button asks the view
     * model to cancel, and the outcome comes back through the observers.
     */
    private fun displayCancelBookingDialog(wrapper: FacilityBookingWrapper) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setCancelable(true)
        val dialogBinding: DialogCancelBookingConfirmBinding = DialogCancelBookingConfirmBinding.inflate(LayoutInflater.from(activity))
        dialogBinding.booking = wrapper
        dialog.setContentView(dialogBinding.root)
        dialogBinding.statusIcon.setOnClickListener {
            dialog.dismiss()
            trackingEvents.trackEvent("BookingCancelDeny")
        }
        dialogBinding.titleText.setOnClickListener {
            dialog.dismiss()
            trackingEvents.trackEvent("BookingCancelDeny")
        }
        dialogBinding.actionButton.setOnClickListener {
            dialog.dismiss()
            amenityApprovalViewModel.cancelBooking()
            trackingEvents.trackEvent("BookingCancelConfirm")
        }
        dialog.show()
    }

    private fun initObserversAndOnClick() {
        // The timer text is read as hours and minutes separated by a colon, e.g. "0:30" gives 30
        // minutes.
        amenityApprovalViewModel.timer.text.observe(viewLifecycleOwner) {
            // With no remaining time known, no reload is triggered from the timer.
            if (amenityApprovalViewModel.remainingTime != null)
                if(!it.isNullOrEmpty()) {
                    val (hours, minutes) = it.split(":")
                    val totalMinutes = hours.toInt() * 60 + minutes.toInt()
                    // Reload the booking at half of the duration or five short of it
                    if (totalMinutes == amenityApprovalViewModel.remainingTime!!.div(2)
                        || totalMinutes == amenityApprovalViewModel.remainingTime!!.minus(5)
                    ) {
                        amenityApprovalViewModel.getRealTimeBookingUpdate()
                    }
                }
        }

        // A non-null message is shown as a toast and then the screen is closed.
        amenityApprovalViewModel.bookingStatusData.observe(viewLifecycleOwner) {
            it?.let {
                DoorUtilities.getInstance().showDedupedToast(it, activity)
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        amenityApprovalViewModel.loadingData.observe(viewLifecycleOwner) {
            // A null value neither shows nor hides the dialog.
            if (it == true)
                showProgress()
            else if (it == false)
                hideProgress()
        }

        amenityApprovalViewModel.bookingWrapperData.observe(viewLifecycleOwner) {
            // Each non-null booking emitted opens a new cancel-confirmation sheet.
            it?.run { displayCancelBookingDialog(this) }
        }

        binding.refreshButton.setOnClickListener {
            amenityApprovalViewModel.sendEvent("inviter_bking_detail_reload")
            amenityApprovalViewModel.getRealTimeBookingUpdate()
        }

        binding.toolbar.backButton.setOnClickListener {
            pop()
        }
        // Each emitted message opens a chooser offering it as plain text.
        amenityApprovalViewModel.shareMessageData.observe(viewLifecycleOwner) { str ->
            run {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, str)
                startActivity(Intent.createChooser(sharingIntent, "choose one"))
            }
        }

        // Any emission closes the screen, whatever its value.
        amenityApprovalViewModel.timeUpData.observe(viewLifecycleOwner) {
            pop()
        }

    }

    private fun pop() {
        // The progress dialog is hidden first so it is not left showing after the screen is
        // popped.
        hideProgress()
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun getFragmentName(): String {
        return "AmenityBookingStatusFragment"
    }

    fun hideProgress() {
        // The showing check makes repeated calls harmless; showProgress guards the same way.
        if (progressDialog.isShowing)
            progressDialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer started by initTimer is stopped here, at fragment destruction.
        amenityApprovalViewModel.timer.stopTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a non-null booking is forwarded; otherwise the view model keeps whatever booking it
        // already holds.
        if (arguments?.getParcelable<FacilityBookingWrapper>("ARG_FACILITY") != null) {
            amenityApprovalViewModel.updateBookingWrapper(arguments?.getParcelable("ARG_FACILITY"))
        }
        progressDialog.setView(progressDialogBinding.root)
        progressDialogBinding.messageText.text = "Please wait"
        binding.viewModel = amenityApprovalViewModel
        // Lets bound LiveData values in the layout update the views.
        binding.lifecycleOwner = this
        amenityApprovalViewModel.initTimer()
        binding.toolbar.toolbarTitle.text = "Booking Details"
        amenityApprovalViewModel.getRealTimeBookingUpdate()
        initObserversAndOnClick()
    }

    fun showProgress() {
        if (!progressDialog.isShowing)
            progressDialog.show()

    }

    companion object {
        /**
         * Stores the booking under the key that onViewCreated reads back.
         */
        fun newInstance(facilityBookingWrapper: FacilityBookingWrapper): AmenityBookingStatusFragment {
            val fragment = AmenityBookingStatusFragment()
            val args = Bundle()
            args.putParcelable("ARG_FACILITY", facilityBookingWrapper)
            fragment.arguments = args
            return fragment
        }
    }

}
