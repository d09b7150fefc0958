/*
 * Shows one facility's subscription plans: it reads the facility from its arguments, asks the view
 * model for unit subscriptions, draws one chip per unit, lists the plans of the chosen unit, and
 * opens the subscription summary once a subscription succeeds. Control runs in a loop. A chip tap
 * calls onUnitSelected, a plan tap calls onSubscriptionSelected, and the subscribe button calls
 * subscribe. The view model answers each call through LiveData observers, and those observers
 * redraw the chips, the list, the total label and the button. The fragment and the view model
 * share the selected plan position, and the fragment itself keeps the selected chip.
 */
package com.app.nobrokerhood.fragments

import app.adapters.SubscriptionAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.app.nobrokerhood.R
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.models.Facility
import com.app.nobrokerhood.models.FacilityListingResponse
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.AmenitySubscriptionViewModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.FacilitySubscriptionData
import com.google.android.material.chip.Chip
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FacilityListingBinding

@AndroidEntryPoint
class AmenitySubscriptionFragment : Hilt_AmenitySubscriptionFragment() {

    companion object {
        private const val ARG_FACILITYDETAILS: String = "ARG_FACILITYDETAILS"

        /**
         * When facility is null no arguments are set, so getIntentData later does nothing: the
         * view model never gets a facility and the toolbar title stays empty.
         */
        fun newInstance(
            facility: FacilityListingResponse.Data?
        ): AmenitySubscriptionFragment {
            val amenitySubscriptionFragment = AmenitySubscriptionFragment()
            if (facility != null) {
                val arguments: Bundle = Bundle()
                arguments.putParcelable(ARG_FACILITYDETAILS, facility)
                amenitySubscriptionFragment.arguments = arguments
            }
            return amenitySubscriptionFragment
        }
    }

    private var selectedChip: Chip? = null

    /**
     * Inflated once with the activity's inflater and no parent; onCreateView returns this same
     * root.
     */
    private val binding: FacilityListingBinding by lazy {
        FacilityListingBinding.inflate(LayoutInflater.from(activity), null, false)
    }

    private var adapter: SubscriptionAdapter? = null
    private var facility: Facility? = null
    internal val viewModel: AmenitySubscriptionViewModel by viewModels()

    /**
     * Feeds the facility to the view model before onViewCreated calls fetchSubscriptionData, so
     * the fetch has a facility to work with.
     */
    private fun getIntentData() {
        if (arguments != null) {
            val data = arguments?.getParcelable<FacilityListingResponse.Data>(ARG_FACILITYDETAILS)
            if (data != null) {
                facility = data.facility
                binding.facilityData = data
                viewModel.updateFacility(data.facility)
                viewModel.updateFacilityData(data)
                binding.includedToolbar.titleText.text = data.facility.name
                binding.handlers = this
            }
        }
    }

    /**
     * Registered before fetchSubscriptionData in onViewCreated, so no emission from the first
     * fetch is missed.
     */
    private fun initObservers() {
        viewModel.unitSubscriptions.observe(viewLifecycleOwner) { unitDetailsList ->
            setupUnitChips(unitDetailsList)
        }

        // Each new plan list resets the footer first: the total label goes back to its prompt and
        // the button is disabled, until selectedSubscription fires again.
        viewModel.subscriptionList.observe(viewLifecycleOwner) { subDetails ->
            binding.emptyLabel.visibility = View.VISIBLE
            binding.timeLabel.text = getString(R.string.please_select_slabs)
            binding.descriptionLabel.isEnabled = false
            binding.descriptionLabel.background = requireActivity().getDrawable(R.drawable.button_disabled)
            if (subDetails.isNullOrEmpty()) {
                binding.emptyLabel.visibility = View.GONE
                binding.facilityList.visibility = View.GONE
            } else {
                binding.facilityList.visibility = View.VISIBLE
                // The adapter is built once with the view model's shared selection position; later
                // lists are pushed into it through setSubscriptions.
                if (adapter == null) {
                    val facilityOpsSubscriptionList = subDetails ?: mutableListOf()
                    adapter = SubscriptionAdapter(
                        facilityOpsSubscriptionList,
                        viewModel.selectedSubscriptionPosition
                    ) { listener -> viewModel.onSubscriptionSelected(listener) }.apply { setHasStableIds(true) }
                    binding.facilityList.adapter = adapter
                } else {
                    adapter!!.setSubscriptions(subDetails ?: mutableListOf())
                }
            }
        }

        // Enables the subscribe button and shows the total. notifyDataSetChanged redraws every
        // row, so the selection mark follows the shared position.
        viewModel.selectedSubscription.observe(viewLifecycleOwner) { price ->
            binding.descriptionLabel.isEnabled = true
            binding.timeLabel.text = getString(R.string.total_spl) + price.totalPrice
            binding.descriptionLabel.background = requireActivity().getDrawable(R.drawable.vendor_feedback_shape)
            binding.descriptionLabel.isClickable = true
            adapter?.notifyDataSetChanged()
        }

        viewModel.subscriptionResult.observe(viewLifecycleOwner) { idWithProperties ->
            if (idWithProperties != null) {
                // Cleared first, so that observing the same value again does not reopen the
                // summary.
                viewModel.clearSubscriptionResult()

                // The chip id is the unit's list position. With no chip selected the id is null,
                // and navigation only happens if getUnitDetail returns something.
                val facilityOpsSubscriptionDetail = viewModel.getUnitDetail(selectedChip?.id)

                // The host must be a FacilitiesActivity, otherwise this cast throws.
                if (facilityOpsSubscriptionDetail != null) {
                    (activity as FacilitiesActivity).openSubscriptionSummary(
                        idWithProperties.facilityData.facility,
                        idWithProperties.facilityData,
                        null,
                        idWithProperties.subscriptionDetails,
                        facilityOpsSubscriptionDetail
                    )
                }
            }
        }

    }

    private fun setSelectedChipProperties(chip: Chip) {
        chip.apply {
            chipBackgroundColor =
                ColorStateList.valueOf(resources.getColor(R.color.color_4ebea8_05))
            chipStrokeColor =
                ColorStateList.valueOf(resources.getColor(R.color.main_color))
            setTextColor(ColorStateList.valueOf(resources.getColor(R.color.main_color)))
            chipStrokeWidth = 3f
            chipCornerRadius = 25f
        }
    }

    private fun setUnselectedChipProperties(chip: Chip) {
        chip.apply {
            chipBackgroundColor =
                ColorStateList.valueOf(resources.getColor(R.color.colorWhite))
            chipStrokeColor = ColorStateList.valueOf(resources.getColor(R.color.color_DFE4E7))
            setTextColor(ColorStateList.valueOf(resources.getColor(R.color.colorGray)))
            chipStrokeWidth = 3f
            chipCornerRadius = 25f
        }
    }

    private fun setupUnitChips(unitDetailsList: List<FacilitySubscriptionData?>) {
        // Removing the old chips first keeps a repeated emission from adding duplicates. The
        // shimmer shown in onViewCreated is hidden here, and the list stays hidden until a unit is
        // chosen.
        binding.chipGroup.removeAllViews()

        binding.shimmerLayout.visibility = View.GONE
        binding.chipGroup.visibility = View.VISIBLE
        binding.facilityList.visibility = View.GONE

        for (i in 0 until unitDetailsList.size) {
            // Entries without unit details get no chip, but the other chips still use their
            // original index. For example, [A, null, B] gives chips with ids 0 and 2, which
            // matches what onUnitSelected and getUnitDetail expect.
            if (unitDetailsList[i]?.unitDetails != null) {
                // The chip id is the list position, the tag holds the unit id
                val chip = Chip(binding.chipGroup.context).apply {
                    text = unitDetailsList[i]
                        ?.unitDetails!!.unitName
                    id = i
                    tag = unitDetailsList[i]!!
                        .unitDetails?.id
                    setUnselectedChipProperties(this)
                    binding.chipGroup.addView(this)
                }

                chip.setOnClickListener {
                    viewModel.onUnitSelected(i)
                    updateSelectedChipAndBg(chip)
                }
            }
        }
    }

    /**
     * Only one chip is highlighted at a time. Tapping the current chip again resets its style and
     * then applies the selected style once more.
     */
    private fun updateSelectedChipAndBg(selectedChip: Chip) {
        // Reset the previous chip to default properties if needed
        this.selectedChip?.let {
            setUnselectedChipProperties(it)
        }

        // Update the selected chip
        this.selectedChip = selectedChip
        // Set selected chip properties
        setSelectedChipProperties(selectedChip)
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
        getIntentData()
        initObservers()
        // The shimmer stays visible until setupUnitChips hides it when the first unit list
        // arrives.
        binding.shimmerLayout.visibility = View.VISIBLE
        viewModel.fetchSubscriptionData()
        binding.descriptionLabel.setOnClickListener {
            viewModel.subscribe()
        }
        binding.includedToolbar.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }
}
