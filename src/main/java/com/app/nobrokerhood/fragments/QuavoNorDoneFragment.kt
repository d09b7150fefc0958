/*
 * Shows the confirmation screen for a class subscription booking that arrives as a
 * FacilityBookingWrapper argument, and hands that booking to QuavoNorDoneViewModel. onViewCreated
 * loads the argument into both the fragment and the view model, then observes view model LiveData
 * to open payment, show messages, toggle a wait dialog and reload the subscription after a cancel.
 * The pay and cancel buttons both route through the view model. A payment opens
 * MaintenanceActivity for a result with request code 1000, and its return triggers another
 * subscription reload.
 */
package com.app.nobrokerhood.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.QuavoNorDoneBinding
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.facilities.ui.CancelBookingDialog
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.facilities.ui.MyBookingsFragment
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment
import com.app.nobrokerhood.models.Class
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

@AndroidEntryPoint
class QuavoNorDoneFragment : BaseFragment() {

    /**
     * Scoped to this fragment by the viewModels delegate, so the screen's state lives as long as
     * the fragment does.
     */
    private val viewModel: QuavoNorDoneViewModel by viewModels<QuavoNorDoneViewModel>()
    /**
     * Set only in getIntentData and stays null when the argument is missing, which leaves the
     * cancel button with nothing to act on.
     */
    private var wrapper: FacilityBookingWrapper? = null
    /**
     * One dialog instance is reused by showProgress; hideProgress also dismisses any copy the
     * fragment manager restored.
     */
    private val progressDialogFragment = WaitDialogFragment()

    companion object {
        private const val EXTRA_BOOKINGWRAPPER = "EXTRA_BOOKINGWRAPPER"
        // A null wrapper is still put in the bundle; getIntentData then finds nothing and leaves
        // both the fragment and the view model unset.
        fun newInstance(bookingsComment: FacilityBookingWrapper?) =
            QuavoNorDoneFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_BOOKINGWRAPPER, bookingsComment)
                }
            }
    }

    private lateinit var binding: QuavoNorDoneBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QuavoNorDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observers and click listeners below, so the view model already holds the
        // subscription when any of them fire.
        getIntentData()
        // Needed so the layout's LiveData-bound expressions refresh as the view model's values
        // change.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Navigates only when the flag is true and the view model has a bill id; a false value or
        // a missing id is ignored.
        viewModel.maintenanceNavigationLiveData.observe(viewLifecycleOwner){ shouldGo ->
            val billId = viewModel.getBillId()
            if(shouldGo && billId != null) {
                gotoMaintenanceActivity(billId)
            }
        }

        viewModel.dialogMessageLiveData.observe(viewLifecycleOwner){
            showDialogue(it)
        }

        viewModel.loaderVisibleLiveData.observe(viewLifecycleOwner){
            if(it){
                showProgress()
            }else{
                hideProgress()
            }
        }

        // A successful cancel reloads the subscription so the screen shows its new state; false is
        // ignored.
        viewModel.cancelSuccessLiveData.observe(viewLifecycleOwner){
            if(it){
                viewModel.getSubscriptionById()
            }
        }

        binding.description.setOnClickListener{
            displayMyBookings(true)
        }

        binding.image.setOnClickListener{
            parentFragmentManager.popBackStack()
        }

        binding.itemQuavoNor.actions.payButton.setOnClickListener {
            viewModel.gotoMaintenanceActivity()
        }

        // The values are read from wrapper at click time, and only the class and booking id decide
        // whether a dialog appears.
        binding.itemQuavoNor.actions.cancelButton.setOnClickListener {
            val classItem = wrapper?.classs
            val bookingId = wrapper?.booking?.id
            val subscriptionStartDate = wrapper?.booking?.date
            val subscriptionEndDate = wrapper?.booking?.endDate
            displayCancelBookingDialog(classItem, bookingId, subscriptionStartDate, subscriptionEndDate)
        }

    }

    private fun displayCancelBookingDialog(
        classItem: Class?,
        bookingId: String?,
        subscriptionStartDate: Long?,
        subscriptionEndDate: Long?
    ) {
        // Without both the class and the booking id the click does nothing; missing dates are
        // passed to the dialog as null.
        if (classItem != null && bookingId != null) {
            // Format.format takes the Long epoch-millis value as a Number, and the English locale
            // keeps month abbreviations in English whatever the device language.
            val sdf: Format = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            val assignedStartDate = subscriptionStartDate?.let { sdf.format(it) }
            val assignedEndDate = subscriptionEndDate?.let { sdf.format(it) }
            val dialog =
                CancelBookingDialog(
                    requireActivity(), classItem, true, false,
                    assignedStartDate, assignedEndDate
                )
            dialog.setButtonText("Cancel")
            // Confirming sends only the booking id to the view model, while the empty cancel
            // listener leaves the booking untouched.
            dialog.setOnConfirmListener {
                viewModel.cancelQuavoNor(bookingId)
            }
            dialog.setOnCancelListener {

            }
            dialog.show()
        }
    }

    private fun displayMyBookings(fromSuccessPage: Boolean) {
        val activity = activity
        // Only a FacilitiesActivity host can open My Bookings on the class tab; in any other host
        // the click does nothing.
        if (activity is FacilitiesActivity) {
            activity.openMyBookings(fromSuccessPage, true, MyBookingsFragment.FacilityTab.CLASS)
        }
    }

    private fun getIntentData(){
        // If the arguments or the key are missing, neither wrapper nor the view model gets a
        // booking.
        arguments?.getParcelable<FacilityBookingWrapper>(EXTRA_BOOKINGWRAPPER)?.let { data ->
            wrapper = data
            viewModel.setSubscriptionModel(data)
        }
    }
    private fun gotoMaintenanceActivity(invoiceId: String?) {
        if (invoiceId != null) {
            val intent = Intent(activity, MaintenanceActivity::class.java)
            intent.putExtra("invoice_id", invoiceId)
            intent.putExtra("title", "Payments")
            intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(activity))
            intent.putExtra("apartmentId", DoorUtilities.getInstance().getSelectedApartment().id)
            // request code checked in onActivityResult to reload the subscription
            startActivityForResult(intent, 1000)
            // Called right after the payment screen launches; onActivityResult later reloads the
            // subscription through getSubscriptionById.
            viewModel.clearViewModelData()
            DoorUtilities.getInstance().logEventName("BookingCardPay")
        }
    }

    private fun showDialogue(message: String){
        val castedActivity = requireActivity()
        val builder = AlertDialog.Builder(castedActivity)
        // The button handler is empty because the AlertDialog closes itself when the button is
        // tapped.
        builder.setMessage(message).setPositiveButton(
                "Ok"
        ) { dialog, which ->

        }.show()

    }

    private fun showProgress(){
        val bundle = Bundle()
        bundle.putString("TITLE", "Please wait...")
        // show can throw IllegalStateException, for example after the manager has saved its state
        // or when this same instance is already added; the error is logged and no dialog appears.
        try {
            progressDialogFragment.arguments = bundle
            progressDialogFragment.show(
                parentFragmentManager,
                WaitDialogFragment::class.java.simpleName
            )
        } catch (ex: IllegalStateException) {
            AppLogger.e(ex)
        }
    }

    private fun hideProgress(){
        // The lookup by tag catches wait dialogs that the fragment manager recreated, which are
        // different instances from progressDialogFragment.
        parentFragmentManager.fragments.filterIsInstance<WaitDialogFragment>()
            .filter { it.tag == WaitDialogFragment::class.java.simpleName }
            .forEach { it.dismissAllowingStateLoss() }
        // Dismissing while allowing state loss does not throw if the state has already been saved.
        progressDialogFragment.dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result code reloads the subscription, including a payment that was cancelled.
        if (requestCode == 1000) {
            viewModel.getSubscriptionById()
        }
    }

    /**
     * Name that BaseFragment uses to identify this screen.
     */
    override fun getFragmentName() = "QuavoNorDoneFragment"
}
