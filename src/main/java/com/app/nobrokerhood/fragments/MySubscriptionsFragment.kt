/*
 * Shows the user's subscriptions in a list bound to MySubscriptionsVewModel and lets each item
 * open MaintenanceActivity to pay its invoice. onViewCreated wires the data binding, registers the
 * observer and then asks the view model to fetch. Each emitted list replaces the RecyclerView
 * adapter, and the toolbar refresh button or a return from the payment screen (request code 1000)
 * triggers another fetch.
 */
package com.app.nobrokerhood.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.adapters.MySubscriptionAdapter
import app.databinding.MySubscriptionsBaseBinding
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MySubscriptionsFragment : Hilt_MySubscriptionsFragment() {

    /**
     * Inflated lazily from the activity's inflater and kept for the fragment's lifetime, so
     * onCreateView hands back this same root rather than using the supplied inflater and
     * container.
     */
    private val binding by lazy {
        MySubscriptionsBaseBinding.inflate(LayoutInflater.from(activity))
    }
    private val viewModel by viewModels<MySubscriptionsVewModel>()

    override fun getFragmentName(): String {
        return "MySubscriptionsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout observes view-model LiveData, so the binding needs a lifecycle owner to
        // update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        initObservers()
        // Fetch comes after initObservers so the first result already has an observer.
        viewModel.fetchSubscriptions()
    }

    /**
     * Does nothing when invoiceId is null; otherwise passes the invoice, society and selected
     * apartment to the payment screen and logs the event.
     */
    fun gotoMaintenanceActivity(invoiceId: String?) {
        if (invoiceId != null) {
            val intent = Intent(activity, MaintenanceActivity::class.java)
            intent.putExtra("invoice_id", invoiceId)
            intent.putExtra("title", "Payments")
            intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(activity))
            intent.putExtra(
                "apartmentId", DoorUtilities.getInstance()
                    .getSelectedApartment().id
            )
            // Request code 1000 is the value onActivityResult checks to know it should reload the
            // list.
            startActivityForResult(
                intent,
                1000
            )
            DoorUtilities.getInstance()
                .logEventName("BookingCardPay")
        }
    }

    private fun initObservers() {
        // Each new list builds a fresh adapter whose item callback routes the invoice id to
        // gotoMaintenanceActivity, and makes the list visible again after onActivityResult hid it.
        viewModel.getSubscriptions().observe(viewLifecycleOwner) {
            binding.recyclerView.visibility = View.VISIBLE
            val adapter = MySubscriptionAdapter(it) { id->
                gotoMaintenanceActivity(id)
            }
            binding.recyclerView.adapter =adapter
        }
        binding.toolbar.refreshButton.setOnClickListener {
            viewModel.fetchSubscriptions()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the payment screen: hide the stale list and reload it
        if(requestCode == 1000){
            binding.recyclerView.visibility = View.GONE
            viewModel.fetchSubscriptions()
        }
    }
}
