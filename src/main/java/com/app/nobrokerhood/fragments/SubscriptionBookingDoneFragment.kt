/*
 * Shows the confirmation screen after an amenity subscription booking, passing the
 * MySubscriptionModel from its arguments to SubscriptionBookingDoneViewModel, which the
 * data-binding layout reads directly. The pay button calls the view model's
 * gotoMaintenanceActivity. When billId then emits a non-null id, the fragment opens
 * MaintenanceActivity with request code 1000. Any result for that request makes the view model
 * reload the subscription through getSubscriptionById. The action text opens the subscription tab
 * of the bookings in FacilitiesActivity, and the image pops the back stack.
 */
package com.app.nobrokerhood.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.AbstractSubscriptionDoneBinding
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.facilities.ui.MyBookingsFragment
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SubscriptionBookingDoneFragment : Hilt_SubscriptionBookingDoneFragment() {
    /**
     * Created once per fragment instance with the activity's inflater, so every onCreateView call
     * returns the same root view rather than inflating into the given container.
     */
    private val binding by lazy {
        AbstractSubscriptionDoneBinding.inflate(
            LayoutInflater.from(
                requireActivity()
            )
        )
    }

    private val viewModel: SubscriptionBookingDoneViewModel by viewModels()

    companion object {
        private const val EXTRA_SUBSCRIPTION = "EXTRA_SUBSCRIPTION"
        // The model travels as a Parcelable in the arguments bundle, so it is restored with the
        // fragment if the fragment is recreated.
        fun newInstance(model: MySubscriptionModel) = SubscriptionBookingDoneFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_SUBSCRIPTION, model)
            }
        }
    }

    override fun getFragmentName(): String = "SubscriptionBookingDoneFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the binding receives the view model, so the model is already set when the
        // layout first reads it.
        getIntentData()
        binding.apply {
            lifecycleOwner = this@SubscriptionBookingDoneFragment
            this.viewModel = this@SubscriptionBookingDoneFragment.viewModel
        }
        // Tied to the view lifecycle so the observer is dropped with the view; null ids are
        // ignored in gotoMaintenanceActivity.
        viewModel.billId.observe(
            viewLifecycleOwner,
        ) { gotoMaintenanceActivity(it) }

        binding.actionText.setOnClickListener { displayMyBookings(true) }
        binding.imageView.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.footer.bottomBar.payButton.setOnClickListener { viewModel.gotoMaintenanceActivity() }
    }

    /**
     * The safe cast makes this a no-op when the fragment is hosted by any activity other than
     * FacilitiesActivity.
     */
    private fun displayMyBookings(showBackNav: Boolean) {
        (activity as? FacilitiesActivity)?.openBookings(
            showBackNav, true, MyBookingsFragment.FacilityTab.SUBSCRIPTION
        )
    }

    private fun getIntentData() {
        arguments?.let { intent ->
            (intent.getParcelable<MySubscriptionModel>(EXTRA_SUBSCRIPTION))?.let {
                viewModel.setSubscriptionModel(it)
            }
        }
    }

    private fun gotoMaintenanceActivity(invoiceId: String?) {
        invoiceId?.let {
            val intent = Intent(activity, MaintenanceActivity::class.java)
            intent.putExtra("invoice_id", it)
            intent.putExtra("title", "Payments")
            intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(activity))
            intent.putExtra("apartmentId", DoorUtilities.getInstance().selectedApartment.id)
            // Request code 1000 is the value onActivityResult checks to trigger the refresh.
            startActivityForResult(intent, 1000)
            DoorUtilities.getInstance().logEventName("BookingCardPay")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so both a completed and a cancelled payment screen cause
        // a reload.
        if (requestCode == 1000) {
            viewModel.getSubscriptionById()
        }
    }

}
