/*
 * Drives the booking screen for one class by reacting to LiveData from QuavoNorViewModel and
 * sending user choices back to it. Tapping an instructor chip sets the selected id and turns on
 * the date options. A date choice makes the view model emit time slots, which are shown in a
 * two-column grid. Picking a slot brings price data that re-enables the book button, and the
 * subscribe response either opens MaintenanceActivity for payment or fetches the booking for
 * FacilitiesActivity. Extra users come from three places: typed names, the family bottom sheet and
 * resident-directory results. All three go through addSuggestedUsers and return through
 * getSelectedUsers to the list adapter. Three top-level binding adapters format class config lines
 * for the layout.
 */
package com.app.nobrokerhood.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.TimeSlotAdapter
import app.amenities.adapters.SelectedUserAdapter
import app.databinding.QuavoNorBinding
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.ResidentDirectorySearchActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment
import com.app.nobrokerhood.models.ClassDetails
import com.app.nobrokerhood.models.TimeSlot
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.ClassAdditionalConfig
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.Instructor
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.Date
import java.text.SimpleDateFormat
import java.util.Locale

class QuavoNorFragment : Hilt_QuavoNorFragment() {
    companion object {
        /**
         * Puts the class under the key "ARG_CLASS_DETAILS". Nothing in this class reads that key
         * back, so it must stay in step with whatever reads the arguments.
         */
        fun newInstance(classDetails: ClassDetails): QuavoNorFragment {
            return QuavoNorFragment().apply {
                arguments = Bundle().apply { putParcelable("ARG_CLASS_DETAILS", classDetails) }
            }
        }

    }

    /**
     * Stays null until the first selected-users emission. setUpAdditionalUsersUi also uses its
     * non-null state to tell that a user list was already built.
     */
    private var additionalUsersAdapter: SelectedUserAdapter? = null
    private lateinit var binding: QuavoNorBinding
    /**
     * The instructor chip shown as selected. It is reverted to the unselected style before another
     * chip takes its place.
     */
    private var selectedChip: Chip? = null
    /**
     * A new adapter replaces this one on every non-empty slot list. Callers use ?. so price-range
     * refreshes and clearing do nothing before the first list arrives.
     */
    private var timeSlotAdapter: TimeSlotAdapter? = null
    private val viewModel: QuavoNorViewModel by viewModels()
    /**
     * Request code for the resident directory search, told apart from 1000 (payment) in
     * onActivityResult.
     */
    private val RESIDENT_DIRECTORY: Int = 100
    /**
     * One dialog instance is reused for every loading cycle; hideProgress also dismisses any copy
     * the fragment manager restored.
     */
    private val progressDialogFragment = WaitDialogFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is not attached here because onCreateView returns it. The lifecycle
        // owner lets LiveData expressions in the layout update.
        binding = QuavoNorBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is tied to viewLifecycleOwner. Observers stop with the view and are
        // registered again if the view is recreated.
        initObservers()
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressed() }
        // Opens class details only when the view model holds them. openClassDetails also requires
        // a FacilitiesActivity host.
        binding.totalText.setOnClickListener { viewModel.getClassDetails()?.let { openClassDetails(it) } }
        // Adds the typed text as one SuggestedUser whose first argument is true and whose last two
        // are empty strings. Null or blank input is ignored.
        binding.infoText7.setOnClickListener {
            if (binding.searchInput.text == null || binding.searchInput.text.isBlank()) {
                return@setOnClickListener
            }
            binding.searchInput.text.toString().apply {
                viewModel.addSuggestedUsers(
                    listOf(
                        SuggestedUser(
                            true, this, "", ""
                        )
                    ), false
                )
            }
            // Clears and unfocuses the field so a second tap cannot add the same text again.
            binding.searchInput.text.clear()
            binding.searchInput.clearFocus()
        }
        binding.viewModel = viewModel
        viewModel.setClassDetailsOnUi()

    }

    /**
     * Sends the current suggestions under "selectedUsers". The chosen users come back in
     * onActivityResult under RESIDENT_DIRECTORY.
     */
    private fun launchResidentDirectorySearch(suggestions: List<SuggestedUser>?) {
        val intent = Intent(activity, ResidentDirectorySearchActivity::class.java)
        intent.putParcelableArrayListExtra("selectedUsers", suggestions as ArrayList<SuggestedUser>)
        startActivityForResult(intent, RESIDENT_DIRECTORY)
        // Called after startActivityForResult so the fade animations apply to this transition.
        requireActivity().overridePendingTransition(R.anim.screen_fade_in, R.anim.screen_fade_out)
    }

    private fun initObservers() {
        // Every class-details emission requests suggested users again. The toolbar title changes
        // only when a name is present, so a null name keeps the old title.
        viewModel.getClassDetailsLive().observe(viewLifecycleOwner) {
            viewModel.getSuggestedUsers()
            it?.classData?.name?.let { name ->
                binding.toolbar.titleText.text = name
            }
        }
        viewModel.getMessage().observe(viewLifecycleOwner) {
            showDialogue(it)
        }
        viewModel.getInstructors().observe(viewLifecycleOwner) {
            // Null or empty lists are skipped, which keeps existing chips; setupUnitChips would
            // otherwise wipe the group.
            if (it.isNullOrEmpty()) return@observe
            setupUnitChips(it)
        }

        viewModel.getTimeSlotsLive().observe(viewLifecycleOwner) {
            // The shimmer stops on every result, empty or not. An empty list shows the summary
            // layout and leaves the slot list as it was.
            binding.shimmerLayout.visibility = View.GONE
            binding.shimmerLayout.stopShimmer()
            if (it.isNullOrEmpty()) {
                binding.summaryBinding.root.visibility = View.VISIBLE
                return@observe
            }
            binding.summaryBinding.root.visibility = View.GONE
            binding.statusText.visibility = View.VISIBLE
            binding.historyList.visibility = View.VISIBLE
            // The callback sends the tapped slot index to setSelectedTimeSlot. Slots are laid out
            // two per row.
            timeSlotAdapter = TimeSlotAdapter(it as MutableList<TimeSlot>) { index ->
                viewModel.setSelectedTimeSlot(index)
            }.apply {
                binding.historyList.layoutManager = GridLayoutManager(requireContext(), 2)
                binding.historyList.adapter = this
            }
        }
        viewModel.getPriceRange().observe(viewLifecycleOwner) {
            // Each side of the pair is an adapter index to redraw, and -1 skips it. For example,
            // (2, -1) redraws only item 2, and (2, 5) redraws both.
            if (it.first != -1) {
                timeSlotAdapter?.notifyItemChanged(it.first)
            }
            if (it.second != -1) {
                timeSlotAdapter?.notifyItemChanged(it.second)
            }
        }

        viewModel.getAdditionalConfig().observe(viewLifecycleOwner) {
            setUpAdditionalUsersUi(it)
        }

        viewModel.getSuggestedUsersPair().observe(viewLifecycleOwner) {
            // Shows the family chip and rewires its click. The listener then captures this
            // emission's lists: first the family list, second the selected users.
            binding.monthlyChip.visibility = View.VISIBLE
            setUpFamilyBottomSheet(it.first as MutableList<SuggestedUser>, it.second as MutableList<SuggestedUser>)
        }
        viewModel.getSelectedUsers().observe(viewLifecycleOwner) {
            // The adapter is created once, on the first emission, and given the fee read at that
            // moment. Later emissions replace its user list and refresh the fee from
            // selectedPrice.
            if (additionalUsersAdapter == null) {
                additionalUsersAdapter = SelectedUserAdapter(
                    ArrayList(),
                    object : SelectedUserAdapter.OnUserDeleteListener {
                        override fun onClick(position: Int) = viewModel.removeAdditionalUser(position)
                    },
                    true
                ).apply {
                    binding.plansList.visibility = View.VISIBLE
                    binding.plansList.adapter = this
                    val additionalUserFee = viewModel.getSelectedPrice()
                    setChargeAmount(additionalUserFee.toFloat())
                    addUsers(it as ArrayList<SuggestedUser>)
                }
            } else {
                additionalUsersAdapter?.run {
                    clearUsers()
                    setChargeAmount(viewModel.getSelectedPrice().toFloat())
                    addUsers(it as ArrayList<SuggestedUser>)
                }
            }
        }
        // The click listener is replaced on each emission, so the directory search always opens
        // with the latest list.
        viewModel.getSuggestedUsersLive().observe(viewLifecycleOwner) { list ->
            binding.cardView.visibility = View.VISIBLE
            binding.mySocietyChip.visibility = View.VISIBLE
            binding.mySocietyChip.setOnClickListener {
                launchResidentDirectorySearch(list)
            }
        }
        // Any price emission re-enables the book button, undoing disableBookButton.
        viewModel.getPrice().observe(viewLifecycleOwner) {
            binding.nameText.isClickable = true
            binding.nameText.isEnabled = true
            binding.nameText.background = resources.getDrawable(R.drawable.filter_green_bg)
            // Only the exact string "0.0" hides the total and tax lines. For example, ("500.0",
            // "18") shows the total plus "18% tax included". A tax of "" or "0.0" shows the
            // zero-tax string instead.
            if (it.first != "0.0") {
                binding.infoText6.visibility = View.VISIBLE
                binding.infoText1.visibility = View.VISIBLE
                binding.infoText6.setText(getString(R.string.total_payable_x, it.first))
                if (it.second.isBlank() || it.second == "0.0") binding.infoText1.setText(getString(
                    R.string.price_include_gst_zero_tax)) else binding.infoText1.setText(
                    it.second.toString() + "% tax included"
                )
            } else {
                binding.infoText6.visibility = View.GONE
                binding.infoText1.visibility = View.GONE
            }
        }
        viewModel.getSubscribeResponse().observe(viewLifecycleOwner) {
            // Nothing happens if the booking or its bill id is null. When payment is required, the
            // payment screen's return (code 1000) leads to getBookingById, the same call as the
            // no-payment branch.
            it.booking?.billId?.apply {
                if (viewModel.isPaymentRequired()) {
                    gotoMaintenanceActivity(this)
                } else {
                    viewModel.getBookingById()
                }

            }
        }

        viewModel.getBookingLiveData().observe(viewLifecycleOwner) {
            // Only a FacilitiesActivity host turns off the loader and shows the booking. In any
            // other host the loader stays as it was.
            if (activity is FacilitiesActivity) {
                viewModel.showLoader(false)
                (activity as FacilitiesActivity).showBookingDetails(it)
            }
        }
        viewModel.getLoading().observe(viewLifecycleOwner) {
            if (it) showProgress() else hideProgress()
        }
        viewModel.getDateRange().observe(viewLifecycleOwner) {
            setCustomDateUi(it)
        }

    }

    /**
     * The lists are captured at call time and passed to the sheet as "familyList" and
     * "selectedUsers". Chosen members go to addSuggestedUsers with false, like the other two
     * sources.
     */
    private fun setUpFamilyBottomSheet(
        familyList: MutableList<SuggestedUser>,
        selectedUsers: MutableList<SuggestedUser>,
    ) {
        binding.monthlyChip.setOnClickListener {
            val bottomSheetObject = SelectFamilyMemberBottomSheet(null) {
                viewModel.addSuggestedUsers(it, false)
            }.apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("familyList", familyList as ArrayList<SuggestedUser?>)
                    putParcelableArrayList("selectedUsers", selectedUsers as ArrayList<SuggestedUser?>)
                }
            }
            bottomSheetObject.show(requireFragmentManager(), bottomSheetObject.tag)
        }
    }

    /**
     * A non-blank range marks the custom-date option as selected and starts the shimmer while
     * slots load. Null or blank only resets its label and colour.
     */
    private fun setCustomDateUi(date: String?) {

        if (date != null && !date.isBlank()) {
            binding.descriptionText.background =
                ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.bg_date_range_selected)
            binding.descriptionText.setTextColor(resources.getColor(R.color.green_color))
            binding.descriptionText.text = date
            binding.statusText.visibility = View.VISIBLE
            binding.shimmerLayout.visibility = View.VISIBLE
            binding.shimmerLayout.startShimmer()
        } else {
            binding.descriptionText.setText(R.string.pick_date)
            binding.descriptionText.setTextColor(resources.getColor(R.color.primaryTextColorLight))

        }


    }

    /**
     * Hides the extra-users UI when the config, its additionUser or the permission is missing.
     */
    private fun setUpAdditionalUsersUi(additionalConfig: ClassAdditionalConfig?) {
        if (additionalConfig == null || additionalConfig.additionUser == null || !additionalConfig.additionUser.isAdditionalUserAllowed) {
            hideAdditionalUsersUi()
            return
        }
        binding.emailText.visibility = View.VISIBLE
        // The typed-entry row appears only when extra users are not limited to family members.
        binding.addUserEtGroup.visibility =
            if (!additionalConfig.additionUser.onlyFamilyMemberAllowed) View.VISIBLE else View.GONE
        binding.mySocietyChip.visibility =
            if (DoorUtilities.getBooleanFlag("ENABLE_RESIDENT_DIRECTORY_IN_BOOKING", false)) View.VISIBLE else View.GONE

        // If a list was built before, the view model is reset to the current user before
        // suggestions are rebuilt. addCurrentUserToAdditionalList then runs last.
        if (additionalUsersAdapter != null) {
            viewModel.resetToCurrentUser()
        }
        viewModel.setUpFamilySuggestionList()
        viewModel.setUpDirectorySuggestionList()
        viewModel.addCurrentUserToAdditionalList()
    }

    /**
     * Only hides views. Users held by the view model stay untouched.
     */
    private fun hideAdditionalUsersUi() {
        binding.addUserEtGroup.visibility = View.GONE
        binding.emailText.visibility = View.GONE
        binding.cardView.visibility = View.GONE
        binding.plansList.visibility = View.GONE

    }

    /**
     * Runs on every instructor tap. setOnClickListener replaces the listeners each time, so they
     * do not stack.
     */
    private fun setUpCalendar() {
        binding.emptyGroup.visibility = View.VISIBLE
        binding.todayChip.setOnClickListener {
            changePickDateUi(it as TextView)
            viewModel.selectDateRange(CalEnum.TODAY)

        }
        binding.tomorrowChip.setOnClickListener {
            changePickDateUi(it as TextView)
            viewModel.selectDateRange(CalEnum.TOMORROW)
        }
        binding.descriptionText.setOnClickListener {
            // Without a class end date the custom picker never opens.
            if (viewModel.getClassEndDate() != null) {

                // Selections are cleared and the button disabled before the picker shows.
                // Cancelling the picker therefore leaves no date chosen.
                clearAllDateSelections()
                disableBookButton()
                val builder =
                    MaterialDatePicker.Builder.dateRangePicker()
                builder.setTheme(R.style.DateRangePickerTheme)

                val today = Calendar.getInstance()
                today.time = Date()

                // Set the end date constraint to the current fetched endDate
                val endData = viewModel.getClassEndDate()!!
                val constraintsBuilder = CalendarConstraints.Builder()
                val dateValidatorEnd = DateValidatorPointForward.now()
                val dateValidatorStart: CalendarConstraints.DateValidator =
                    DateValidatorPointBackward.before(endData)
                val listValidators = ArrayList<CalendarConstraints.DateValidator>()
                listValidators.add(dateValidatorEnd)
                listValidators.add(dateValidatorStart)

                // allOf means a day must pass both checks: not before today and not after the
                // class end. For example, with a class ending in ten days, only days from today up
                // to that end can be picked.
                val validators: CalendarConstraints.DateValidator =
                    CompositeDateValidator.allOf(listValidators)

                constraintsBuilder.setValidator(validators)

                builder.setCalendarConstraints(constraintsBuilder.build())
                val picker: MaterialDatePicker<androidx.core.util.Pair<Long, Long>> =
                    builder.build()

                picker.show(requireFragmentManager(), picker.toString())

                // it.first and it.second are the chosen start and end in milliseconds. The button
                // is disabled again until new price data arrives.
                picker.addOnPositiveButtonClickListener {
                    disableBookButton()
                    viewModel.setDateRange(it.first, it.second)
                }


            }

        }

    }

    /**
     * Blanks the total and tax text and greys the button. The next getPrice emission restores
     * both.
     */
    private fun disableBookButton() {
        binding.nameText.isEnabled = false
        binding.nameText.background = resources.getDrawable(R.drawable.plan_dialog_layout_bg)
        binding.infoText6.text = ""
        binding.infoText1.text = ""
    }

    /**
     * Resets all three date options, then highlights the tapped one. The shimmer started here
     * stops when time slots arrive.
     */
    private fun changePickDateUi(view: TextView) {
        clearAllDateSelections()
        disableBookButton()
        view.setTextColor(resources.getColor(R.color.green_color))
        view.background = resources.getDrawable(R.drawable.green_outline_bg)
        binding.statusText.visibility = View.VISIBLE
        binding.shimmerLayout.visibility = View.VISIBLE
        binding.shimmerLayout.startShimmer()
    }

    /**
     * Besides restyling, this empties the current slot adapter and hides the slot list, the empty
     * summary and the extra-users UI. A new date therefore starts from nothing until the config is
     * emitted again.
     */
    private fun clearAllDateSelections() {
        binding.todayChip.setTextColor(resources.getColor(R.color.primaryTextColorLight))
        binding.todayChip.background = resources.getDrawable(R.drawable.drawable_faclity_tab_bg)
        binding.tomorrowChip.setTextColor(resources.getColor(R.color.primaryTextColorLight))
        binding.tomorrowChip.background = resources.getDrawable(R.drawable.drawable_faclity_tab_bg)
        binding.descriptionText.setTextColor(resources.getColor(R.color.primaryTextColorLight))
        binding.descriptionText.background =
            resources.getDrawable(R.drawable.drawable_faclity_tab_bg)
        binding.descriptionText.setText(getString(R.string.pick_date))
        timeSlotAdapter?.clearSlots()
        binding.historyList.visibility = View.GONE
        binding.summaryBinding.root.visibility = View.GONE
        hideAdditionalUsersUi()

    }

    /**
     * Rebuilds the group from scratch. Instructors missing a name or id get no chip.
     */
    private fun setupUnitChips(units: List<Instructor?>) {
        binding.chipGroup.removeAllViews()
        binding.shimmerLayout.visibility = View.GONE
        binding.shimmerLayout.stopShimmer()
        binding.chipGroup.visibility = View.VISIBLE
        for (i in units.indices) {
            if (units.get(i)?.name != null && units.get(i)?.id != null) {
                val chip = Chip(binding.chipGroup.context)
                val unitText = units[i]!!.name!!
                chip.text = unitText
                // Chip ids are list indexes, so skipped entries leave gaps. For example, [A,
                // no-name, C] yields ids 0 and 2.
                chip.id = i // Set an ID to identify it later

                // The tag carries the instructor id, while the click handler reads the id from the
                // captured list.
                chip.tag = units[i]!!.id
                setUnselectedChipProperties(chip)
                binding.chipGroup.addView(chip)

                // Order matters: the view model gets the id before the calendar options are wired
                // and the chip is restyled.
                chip.setOnClickListener {
                    val id = units[i]?.id
                    viewModel.setSelectedId(id!!)
                    setUpCalendar()
                    updateSelectedChipAndBg(chip)
                }
            }
        }
    }

    private fun updateSelectedChipAndBg(chip: Chip) {
        selectedChip?.let { setUnselectedChipProperties(it) }
        selectedChip = chip
        setSelectedChipProperties(chip)
    }

    /**
     * Selected and unselected styles share stroke width and corner radius, so chips keep their
     * size when toggled.
     */
    private fun setSelectedChipProperties(chip: Chip) {
        chip.chipBackgroundColor =
            ColorStateList.valueOf(resources.getColor(R.color.green_background))
        chip.chipStrokeColor = ColorStateList.valueOf(resources.getColor(R.color.green_color))
        chip.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.green_color)))
        chip.chipStrokeWidth = 3f
        chip.chipCornerRadius = 25f
    }

    private fun setUnselectedChipProperties(chip: Chip) {
        chip.chipBackgroundColor = ColorStateList.valueOf(resources.getColor(R.color.white))
        chip.chipStrokeColor = ColorStateList.valueOf(resources.getColor(R.color.opacity))
        chip.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.primaryTextColorLight)))
        chip.chipStrokeWidth = 3f
        chip.chipCornerRadius = 25f
    }

    /**
     * A null bill id does nothing. Request code 1000 is matched in onActivityResult to refetch the
     * booking.
     */
    private fun gotoMaintenanceActivity(billId: String?) {
        if (billId != null) {
            val intent = Intent(activity, MaintenanceActivity::class.java)
            intent.putExtra("invoice_id", billId)
            intent.putExtra("is_instant_payment", true)
            intent.putExtra("title", "Payments")
            intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(activity))
            intent.putExtra(
                "apartmentId",
                DoorUtilities.getInstance().getSelectedApartment().getId()
            )
            startActivityForResult(intent, 1000)

        }
    }


    /**
     * Every message emission opens a new dialog, and its button only closes it.
     */
    private fun showDialogue(message: String?) {
        val builder1 = AlertDialog.Builder(requireActivity())
        builder1
            .setMessage(message)
            .setPositiveButton("Ok") { dialogInterface, i -> }
            .show()
    }

    private fun openClassDetails(classDetails: ClassDetails) {
        if (activity is FacilitiesActivity) {
            (activity as FacilitiesActivity).showClassDetails(classDetails, true)
        }
    }

    /**
     * Calling show on the dialog while it is already added, or after state is saved, throws
     * IllegalStateException. That exception is logged here and not rethrown.
     */
    private fun showProgress() {
        val args = Bundle()
        args.putString("TITLE", "Please wait...")
        try {
            progressDialogFragment.setArguments(args)

            progressDialogFragment.show(
                parentFragmentManager,
                WaitDialogFragment::class.java.simpleName
            )
        } catch (e: IllegalStateException) {
            AppLogger.e(e)
        }
    }

    /**
     * Dismisses every tagged WaitDialogFragment in the parent manager as well as the held
     * instance. dismissAllowingStateLoss also works after state is saved.
     */
    private fun hideProgress() {
        parentFragmentManager.fragments.filterIsInstance<WaitDialogFragment>()
            .filter { it.tag == WaitDialogFragment::class.java.simpleName }
            .forEach { it.dismissAllowingStateLoss() }
        progressDialogFragment.dismissAllowingStateLoss()
    }

    override fun getFragmentName(): String {
        return "QuavoNorFragment"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The booking is refetched whatever resultCode the payment screen returns.
        if (requestCode == 1000) {
            viewModel.getBookingById()
        } else if (requestCode == RESIDENT_DIRECTORY && data != null) {
            // Results with no intent or no "suggestionsList" are ignored. Otherwise the users are
            // added with false, like the other sources.
            if (data.getParcelableArrayListExtra<Parcelable>("suggestionsList") == null) {
                return
            }
            val suggestionsList =
                data.getParcelableArrayListExtra<SuggestedUser>("suggestionsList")
            viewModel.addSuggestedUsers(suggestionsList, false)
        }
    }

}

/** Binding adapter of the class screen's price line: the most bookings a slot takes, hidden when unset. */
@BindingAdapter("perSlotLimit")
fun setPerSlotLimit(view: TextView, classDetails: ClassDetails?) {
    // For example, a limit of 4 shows "Max 4 per slot".
    val limit = classDetails?.classData?.classAdditionalConfig?.maxBookingPerSlot
    view.visibility = if (limit == null) View.GONE else View.VISIBLE
    view.text = if (limit == null) "" else "Max $limit per slot"
}

/** Binding adapter of the action line: how far ahead slots open, hidden when unset. */
@BindingAdapter("slotOpensText")
fun setSlotOpensText(view: TextView, classDetails: ClassDetails?) {
    val config = classDetails?.classData?.classAdditionalConfig
    val limit = config?.futureBookingLimit
    view.visibility = if (limit == null) View.GONE else View.VISIBLE
    // For example, a limit of 7 with type "DAYS" gives "Slots open 7 days ahead".
    view.text = if (limit == null) "" else "Slots open $limit ${config?.futureBookingLimitType.orEmpty().lowercase()} ahead"
}

/** Binding adapter of the timings line: the class days and its date range. */
@BindingAdapter("classTimings")
fun setClassTimings(view: TextView, classDetails: ClassDetails?) {
    // Without classData the view keeps its current text.
    val classData = classDetails?.classData ?: return
    val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    // Start and end are read as epoch milliseconds and formatted in the default locale. trim drops
    // the leading space when daysList is null.
    view.text = "${classData.daysList.orEmpty()} ${format.format(Date(classData.startDate))} - ${format.format(Date(classData.endDate))}".trim()
}
