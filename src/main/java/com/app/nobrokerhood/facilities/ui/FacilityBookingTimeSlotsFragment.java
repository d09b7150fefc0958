/*
 * Drives one booking screen for a shared amenity. The user picks a date (today, tomorrow, a custom
 * day, or a range for multi-day amenities), then a unit, a time slot and any additional users. The
 * result is either a facility booking through the presenter or, when a subscription was passed in,
 * a subscription request through SuggestedUsersViewModel. Each date choice calls
 * presenter.loadUnits, onUnitsLoaded renders unit chips or matches the preset unit, and selectUnit
 * hands that unit's slots to setTimeSlots, after which a session filter and a slot click reach
 * onTimeSlotSelected. The date strings, selectedUnit, selectedUsers, unitPrice,
 * bookedNonFamilyCount and totalAmount are shared fields that these steps keep rewriting.
 * Presenter callbacks and ViewModel observers then route the result to approval, success, My
 * Bookings or the payments screen.
 */
package com.app.nobrokerhood.facilities.ui;

import listeners.DateSetListener;
import listeners.SelectedUserListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ResidentDirectorySearchActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.DatePickerFragment;
import com.app.nobrokerhood.fragments.SelectFamilyMemberBottomSheet;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.FacilityListingResponse;
import com.app.nobrokerhood.models.FacilityOpsSchedule;
import com.app.nobrokerhood.models.FacilityUnit;
import com.app.nobrokerhood.models.MaxSize;
import com.app.nobrokerhood.models.Person;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.TimeSlot;
import com.app.nobrokerhood.models.UnitDetail;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeRequestModel;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscriptionModel;
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.SuggestedUsersViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.Gson;

import app.amenities.adapters.SelectedUserAdapter;
import app.amenities.adapters.TimeSlotAdapter;
import analytics.Analytics;
import analytics.AnalyticsTracker;
import contract.BookAgainPresenter;
import contract.BookAgainView;
import datasources.BookingDataSource;
import com.bumptech.glide.request.RequestOptions;
import prefs.PreferenceStore;
import presenter.BookAgainPresenterImpl;
import app.support.Resource;
import app.util2.ActivityContextProvider;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;
import app.util2.FacilityNameFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each interface has its own job here. BookAgainView receives presenter results, and
 * SelectedUserListener receives users picked from suggestion chips or the family bottom sheet.
 * View.OnClickListener serves the four session buttons, and OnUserDeleteListener handles removals
 * from the selected-users list.
 */
public class FacilityBookingTimeSlotsFragment extends BaseFragment
    implements BookAgainView, SelectedUserListener, View.OnClickListener,
    SelectedUserAdapter.OnUserDeleteListener {
  // RecyclerViews
  private RecyclerView suggestionsRecycler;
  /**
   * Shows the time slots of the chosen unit; its span count (2 or 3) is fixed in
   * setupTimeSlotsRecycler from narrowScreen.
   */
  private RecyclerView timeSlotsRecycler;
  // Adapters
  private SelectedUserAdapter selectedUsersAdapter;
  /**
   * Holds the slot the user tapped; for single-day amenities getSelectedSlot supplies the start
   * and end times at booking and subscription time, and a null selection aborts both.
   */
  private TimeSlotAdapter timeSlotsAdapter;
  // Views
  private TextView dateRangeText;

  private RelativeLayout dateRangeBackground;
  private TextView dateRangeSummary;
  private TextView dayCountText;
  private TextView timeSlotsTitle;
  private ConstraintLayout timeSlotsContainer;
  private ConstraintLayout dateSummaryLayout;
  private TextView unitNameText;
  private TextView unitNameLabel;

  /**
   * Set to true once the user returns from the payments screen without a subscription, so the next
   * onBookingResult treats the reloaded booking as final instead of redirecting to payment again.
   */
  private boolean paymentRedirected = false;

  private TextView subscriptionNameText;
  private ShimmerFrameLayout shimmerLayout;
  private TextView viewDetailsLink;
  private ImageView amenityImage;
  private ChipGroup userChipGroup;

  /**
   * Rebuilt on every successful suggestion load with the current user as its first entry; passed
   * to the family bottom sheet when the "FAMILY_MEMBER" chip is tapped.
   */
  ArrayList<SuggestedUser> familyMembers = new ArrayList<>();
  /**
   * Suggestions whose isFamilyMember is false; rendered as chips or handed to the resident
   * directory screen.
   */
  ArrayList<SuggestedUser> nonFamilySuggestions = new ArrayList<>();
  /**
   * User staged by selectedUser, addSelfAsUser or the manual add label, then committed to
   * selectedUsers by addPendingUser.
   */
  private SuggestedUser pendingUser;

  private ChipGroup unitChipGroup;

  private TextView bookButton, unavailableText, limitText, limitLabel;
  private TextView totalPriceText, approvalNoteText;
  private TextView capacityText, capacityLabel, remainingCapacityText;
  // Layout Containers
  private RelativeLayout dateRangeLayout;
  private RelativeLayout singleDayLayout, multiDayLayout;
  private RelativeLayout dateOptionsLayout;
  private NestedScrollView scrollView;
  private LinearLayout additionalUsersLayout;
  private BookAgainPresenter presenter;
  private WaitDialogFragment progressDialog = new WaitDialogFragment();
  private Facility facility;
  private FacilityBookingWrapper bookingWrapper;
  private Analytics analytics = new AnalyticsTracker("Amenities");
  private FacilityListingResponse.Data facilityDetails;
  private FacilityOpsSchedule opsSchedule;
  /**
   * Chooses the "pay now" wording and, in onBookingResult, whether a booking goes through the
   * payments screen.
   */
  private boolean instantPayment;
  private TextView facilityNameText, timingText, subscriptionNoteText;

  /**
   * Stays null until a unit chip is selected or a unit matches selectedUnitId; onUnitsLoaded
   * resets it on every load, and booking code returns early while it is null.
   */
  FacilityUnit selectedUnit;
  /**
   * When true, the slot list of a unit holds one entry for the whole date range, and booking times
   * come from the startTime and endTime fields instead of the adapter's selected slot.
   */
  private boolean multiDayAmenity;

  private TextView gstText;

  private TextView addUserLabel;
  private RelativeLayout morningOption, afternoonOption, eveningOption, allDayOption;
  private TextView morningLabel, morningSubLabel, afternoonLabel, afternoonSubLabel, eveningLabel,
      eveningSubLabel;
  private TextView allDayLabel, allDaySubLabel;
  // Views - Date Selection
  private TextView todayButton, tomorrowButton, customDateButton, priceLabel;
  private TextView detailsButton;
  private TextView showMoreButton;
  private View loadingView, noSlotsView, emptyStateView, suggestionsLabel;
  private CardView additionalUsersCard;
  private RelativeLayout addUserLayout;
  private ImageView unavailableIcon;
  private AppCompatCheckBox tncCheckBox;
  private TextView tncText;
  private RelativeLayout tncLayout;
  /**
   * One-shot flag so that focusing the add-user input tracks and scrolls only once;
   * onTimeSlotSelected sets it again for each slot pick.
   */
  private boolean shouldShowAddUserHint = true;

  /**
   * True when the "ENABLE_AMENITY_SLOT_FILTER" preference is false. The slot grid then uses two
   * columns, the session filter container stays hidden, and the full slot list is shown directly.
   */
  private boolean narrowScreen = false;

  // Data - Booking Details
  private long startDateMillis = 0;
  /**
   * Both millisecond bounds are set only by the range picker and are fed back into it as the
   * preselection on the next open.
   */
  private long endDateMillis = 0;
  /**
   * Dates are kept as dd/MM/yyyy strings because that is the form passed to the presenter; both
   * stay empty until a date is chosen, and single-day choices set them equal.
   */
  private String startDate = "";
  private String endDate = "";
  /**
   * selectedSession is the session button currently active. lastSession keeps the session in force
   * when a slot was last picked, so re-filtering that same session asks the adapter to preselect
   * the slot again.
   */
  private String selectedSession = "";
  private String lastSession = "";

  // Data - Facility/Unit Configuration
  private boolean singleBookingAmenity;
  /**
   * Advance-booking window and maximum range length in days, copied from the facility in
   * bindFacilityDetails and checked in onDateRangePicked and showDateRangePicker.
   */
  private int futureBookingLimit;
  private int consecutiveDaysLimit;

  // Data - Pricing
  private float unitPrice = 0;
  /**
   * Pre-GST amount for the current selection. It is unitPrice times the non-family count, plus one
   * unitPrice when any family member is selected, and resetPriceState sets it back to zero.
   */
  private float totalAmount = 0;
  /**
   * GST rate as an integer percentage string taken from the facility when units load; an empty
   * value hides the GST line.
   */
  private String applicableGst = "";
  /**
   * Set for multi-day amenities. startTime and endTime come from the range's single slot, and
   * durationDays is the whole number of days between the range ends as a string.
   */
  String startTime;
  String durationDays;
  String endTime;
  /**
   * enableBookButton only acts while this is true.
   */
  private boolean canEnableBookButton = true;

  // Data - Subscription
  private SubscriptionModel subscription;
  /**
   * Latest subscription object observed from the ViewModel; after returning from the payments
   * screen its id is used to refresh it.
   */
  private MySubscriptionModel mySubscription;

  // Data - Unit Configuration
  private String selectedUnitId;
  /**
   * Id and name of the unit passed in as an argument; in the subscription flow onUnitsLoaded
   * selects the unit with this id instead of showing chips.
   */
  private String selectedUnitName;
  // Data - User Selection
  private int maxBookings;
  private boolean allowOnlyFamilyMembers;
  private boolean additionalUsersAllowed;
  private EditText addUserInput;
  /**
   * Number of selected users whose isFamilyMember is false; recounted from scratch after every
   * change to selectedUsers.
   */
  private int bookedNonFamilyCount = 0;
  ArrayList<SuggestedUser> selectedUsers = new ArrayList<>();
  /**
   * Upper bound on selectedUsers size, taken from the maximum number of additional users or,
   * without additional users, from the facility's maximum capacity.
   */
  private int maxUsersPerSlot = 0;
  /**
   * Request code for the resident directory screen, matched in onActivityResult.
   */
  private int suggestionRequestCode = 100;

  // Data - Booking Request
  ArrayList<SuggestedUser> registeredUsers = new ArrayList<>();
  /**
   * Scratch lists rebuilt on each submit: users with a non-empty person id are registered, the
   * rest are sent as name-only guests.
   */
  ArrayList<SuggestedUser> guestUsers = new ArrayList<>();

  // Data - Slot Selection
  List<TimeSlot> timeSlots = new ArrayList<>();
  /**
   * Source of suggested users, subscription results, progress and messages; scoped to this
   * fragment in onViewCreated.
   */
  private SuggestedUsersViewModel suggestedUsersViewModel;
  /**
   * Unit chip ids equal the unit's index in the loaded list, so the stored id lets selectUnit find
   * and restyle the other chips by index.
   */
  private Chip selectedChip;
  AtomicInteger selectedChipId = new AtomicInteger();

  /**
   * Packs the constructor data under the exact keys onCreate reads back, so this is the way to
   * create the fragment with its inputs.
   */
  public static FacilityBookingTimeSlotsFragment newInstance(
      Facility facility,
      FacilityListingResponse.Data facilityDetails,
      FacilityOpsSchedule opsSchedule,
      SubscriptionModel subscriptionModel,
      UnitDetail selectedUnit) {
    Bundle args = new Bundle();
    args.putParcelable("facility", facility);
    args.putParcelable("facilityDetails", facilityDetails);
    args.putParcelable("opsSchedule", opsSchedule);
    args.putParcelable("EXTRA_SUBSCRIPTION", subscriptionModel);
    args.putParcelable("EXTRA_SELECTEDUNIT", selectedUnit);
    FacilityBookingTimeSlotsFragment fragment = new FacilityBookingTimeSlotsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Bound to the view lifecycle owner, so results arriving after the view is destroyed are not
   * delivered.
   */
  private void observeSuggestedUsers() {
    suggestedUsersViewModel
        .getSuggestedUsersResult()
        .observe(
            getViewLifecycleOwner(),
            new Observer<Resource<List<SuggestedUser>>>() {
              @Override
              public void onChanged(Resource<List<SuggestedUser>> listResource) {
                onSuggestedUsersResult(listResource);
              }
            });
  }

  /**
   * The clicked view is not needed; the index range is passed on so selectUnit can restyle only
   * the chips that are currently shown.
   */
  private void onUnitChipClick(Chip chip, int startIndex, int endIndex, View view) {
    selectUnit(chip, startIndex, endIndex);
  }

  private void scrollFormIntoView() {
    scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
  }

  private void focusAddUserInput() {
    addUserInput.requestFocus();
  }

  /**
   * On first focus after a slot pick, the scroll to the bottom and the refocus are posted 200 ms
   * later rather than run at once, and the flag stops this from repeating until the next slot
   * pick.
   */
  private void onAddUserFocusChanged(View view, boolean hasFocus) {
    if (hasFocus && shouldShowAddUserHint) {
      analytics.track("AddUser_TypeName");
      scrollView.postDelayed(this::scrollFormIntoView, 200);
      addUserInput.postDelayed(this::focusAddUserInput, 200);
      shouldShowAddUserHint = false;
    }
  }

  /**
   * On success, both suggestion lists are cleared and rebuilt, but only when data is present. On
   * error they are cleared and the card is hidden, and any other status is ignored.
   */
  private void onSuggestedUsersResult(Resource<List<SuggestedUser>> listResource) {
    switch (listResource.getStatus()) {
      case SUCCESS:
        clearSuggestions();
        List<SuggestedUser> users = listResource.getData();
        if (users != null) {
          Apartment apartment = DoorUtilities.getInstance().getSelectedApartment();
          // The current user is inserted as a family member using their first name, person id and
          // the selected apartment id, or null when no apartment is selected.
          familyMembers.add(
              new SuggestedUser(
                  true,
                  currentUserFirstName(),
                  DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId(),
                  apartment != null ? apartment.getId() : null));
          for (int i = 0; i < users.size(); i++) {
            SuggestedUser user = users.get(i);
            if (user.isFamilyMember()) {
              familyMembers.add(user);
            } else {
              nonFamilySuggestions.add(user);
            }
          }
          // Chips are re-rendered only after both lists are complete, since renderSuggestionChips
          // reads nonFamilySuggestions to decide the chips and card height.
          renderSuggestionChips();
        }
        break;
      case ERROR:
        clearSuggestions();
        additionalUsersCard.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  private void scrollSuggestionsIntoView() {
    scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
  }

  /**
   * Opens facility details only when the host is FacilitiesActivity and details were passed in;
   * with any other host nothing happens.
   */
  private void onViewDetailsClick(View view) {
    FragmentActivity activity = getActivity();
    if (activity instanceof FacilitiesActivity) {
      analytics.track("ViewDetails");
      if (facilityDetails != null) {
        ((FacilitiesActivity) activity).showFacilityDetails(facilityDetails, false, null);
      }
    }
  }

  /**
   * Called when a slot is tapped. Multi-day amenities reuse the times stored by setTimeSlots,
   * while single-day amenities take them from the slot and return early on null. The method then
   * requests capacity, shows the user section, reprices the adapter and recomputes the total.
   */
  private void onTimeSlotSelected(TimeSlot timeSlot) {
    String startTimeStr;
    String endTimeStr;

    if (multiDayAmenity) {
      startTimeStr = startTime;
      endTimeStr = endTime;
    } else {
      if (timeSlot == null) return;
      startTimeStr = timeSlot.getStartTimeStr();
      endTimeStr = timeSlot.getEndTimeStr();
    }
    String startDate = this.startDate;
    String endDate = this.endDate;
    String unitId = selectedUnit.getUnitDetails().getId();

    // Remaining capacity for this slot comes back asynchronously through onMaxSizeLoaded.
    presenter.loadSlotCapacity(facility.getId(), unitId, startDate, endDate, startTimeStr, endTimeStr);
    // Remembering the session and the selected slot lets filterTimeSlotsBySession restore the
    // selection when the user returns to the same session.
    lastSession = selectedSession;
    timeSlotsAdapter.setPreselectedSlot(timeSlotsAdapter.getSelectedSlot());
    analytics.track("PickTimeSlot");
    shouldShowAddUserHint = true;
    scrollView.post(this::scrollTimeSlotsIntoView);
    // A subscription hides the manual add row, and family-only facilities hide it too but show the
    // card with the family chip. The book button is enabled only if users are already selected,
    // while facilities without additional users enable it immediately.
    if (additionalUsersAllowed) {
      additionalUsersLayout.setVisibility(View.VISIBLE);
      if (subscription != null) {
        addUserLayout.setVisibility(View.GONE);
      }
      if (allowOnlyFamilyMembers) {
        addUserLayout.setVisibility(View.GONE);
        additionalUsersCard.setVisibility(View.VISIBLE);
        renderSuggestionChips();
      }
      if (selectedUsers.size() != 0) {
        enableBookButton();
      }
    } else {
      additionalUsersLayout.setVisibility(View.GONE);
      enableBookButton();
    }
    // A missing price is treated as "0"; any other value must parse as a float.
    String rawPrice = timeSlot.getPrice();
    unitPrice = Float.parseFloat(rawPrice != null ? rawPrice : "0");
    selectedUsersAdapter.setChargeAmount(unitPrice);
    // The adapter is cleared and refilled so every listed user shows the new per-user charge.
    selectedUsersAdapter.clearUsers();

    selectedUsersAdapter.addUsers(selectedUsers);
    if (subscription == null) {
      if (instantPayment == false) {
        if (additionalUsersAllowed) {
          bookButton.setText(getString(R.string.request_n_bookings, selectedUsers.size()));
          updateAdditionalUsersLabel();
        } else {
          approvalNoteText.setVisibility(View.GONE);
          bookButton.setText(getString(R.string.request_n_bookings, 1));
        }
      } else {
        bookButton.setText(R.string.pay_now);
      }
    } else {
      bookButton.setText(R.string.book_now);
    }
    // Only one unitPrice is added however many family members are selected. For example, two
    // guests plus the user at 150 give 2*150+150 = 450, and two guests alone give 300.
    if (hasFamilyMember(selectedUsers)) {
      totalAmount = bookedNonFamilyCount * unitPrice + unitPrice;
    } else {
      totalAmount = bookedNonFamilyCount * unitPrice;
    }

    updatePriceDisplay();
  }

  private void scrollTimeSlotsIntoView() {
    scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
  }

  /**
   * Receives the picker's start and end millis and stores them as dd/MM/yyyy strings. It clears
   * any previous price and button state, then validates the range. A valid range loads units,
   * while an invalid one resets the range text and shows a toast.
   */
  private void onDateRangePicked(View view, Pair<Long, Long> selection) {
    startDateMillis = selection.first;
    endDateMillis = selection.second;

    Date currentDate = new Date();
    Date startDate = new Date(startDateMillis);
    Date endDate = new Date(endDateMillis);

    // This formatter uses the default locale and time zone, unlike the ENGLISH formatters used for
    // single-day choices.
    DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    String startDateString = sdf.format(startDate);
    String endDateString = sdf.format(endDate);

    this.startDate = startDateString;
    this.endDate = endDateString;
    analytics.track("Multiday");
    // These resets run before validation, so a rejected range leaves no stale price, user section
    // or enabled button behind.
    dateOptionsLayout.setVisibility(View.GONE);
    additionalUsersLayout.setVisibility(View.GONE);
    disableBookButton();
    resetPriceState();
    showTimeSlotsContainer();
    hideNoSlotsView();
    // TimeUnit.convert truncates to whole days. A range from one day to the next gives 1, and
    // picking the same day for both ends gives 0.
    durationDays =
        String.valueOf(
            TimeUnit.DAYS.convert(
                (endDate.getTime() - startDate.getTime()), TimeUnit.MILLISECONDS));
    unavailableText.setVisibility(View.GONE);
    unavailableIcon.setVisibility(View.GONE);
    // Days until the start, truncated and plus one, must be below futureBookingLimit. For example,
    // a start 2.5 days away gives 2+1 = 3, which passes when the limit is 7.
    if (Integer.parseInt(
            String.valueOf(
                TimeUnit.DAYS.convert(
                        (startDate.getTime() - currentDate.getTime()), TimeUnit.MILLISECONDS)
                    + 1))
        < futureBookingLimit) {
      // The range length must not exceed consecutiveDaysLimit; with a limit of 3, a 3-day range
      // passes and a 4-day range is rejected.
      if (Integer.parseInt(durationDays) <= consecutiveDaysLimit) {
        dateRangeLayout.setVisibility(View.VISIBLE);
        dayCountText.setVisibility(View.VISIBLE);
        dateRangeBackground.setBackground(
            ContextCompat.getDrawable(view.getContext(), R.drawable.date_picker_background));
        // Singular "Day" only for exactly one day; 0 and 2 or more use "Days".
        if (Integer.parseInt(durationDays) == 1) {
          dayCountText.setText(durationDays.concat(" Day"));
        } else {
          dayCountText.setText(durationDays.concat(" Days"));
        }
        DateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
        String startDateString1 = sdf1.format(startDate);
        String endDateString1 = sdf1.format(endDate);

        dateRangeText.setText(startDateString1.concat(" - ").concat(endDateString1));
        dateRangeText.setTextColor(getResources().getColor(R.color.blue_70));

        // Units are loaded only for a range that passed both checks; the result arrives in
        // onUnitsLoaded.
        presenter.loadUnits(facility.getId(), this.startDate, this.endDate);
      } else {
        dateRangeText.setText(R.string.select_date_range);
        dateRangeText.setTextColor(getResources().getColor(R.color.gray_20));
        dateRangeLayout.setVisibility(View.GONE);
        dayCountText.setVisibility(View.GONE);
        dateRangeBackground.setBackground(
            ContextCompat.getDrawable(view.getContext(), R.drawable.date_picker_backgound_attention));
        showMessage("Booking allowed for " + consecutiveDaysLimit + " consecutive days only.");
      }
    } else {
      dateRangeText.setText(R.string.select_date_range);
      dateRangeText.setTextColor(getResources().getColor(R.color.gray_20));
      dateRangeLayout.setVisibility(View.GONE);
      dayCountText.setVisibility(View.GONE);
      dateRangeBackground.setBackground(
          ContextCompat.getDrawable(view.getContext(), R.drawable.date_picker_backgound_attention));
      showMessage("Only " + futureBookingLimit + " days advance booking allowed.");
    }
  }

  private void showDateRangePicker(View view) {
    // Create Material DatePicker with date range
    MaterialDatePicker.Builder<Pair<Long, Long>> builder =
        MaterialDatePicker.Builder.dateRangePicker();
    // The picker opens on the previous range only when both date strings are non-empty.
    builder.setTheme(R.style.MaterialCalendarTheme);

    // Pre-select previously selected dates if they exist
    if (!startDate.equals("") && !endDate.equals("")) {
      builder.setSelection(new Pair<>(startDateMillis, endDateMillis));
    }

    // Latest selectable date: futureBookingLimit + consecutiveDaysLimit - 1 days from today
    Date currentDate = new Date();
    // The last selectable day is today plus futureBookingLimit + consecutiveDaysLimit - 1. With 7
    // and 3 that is today + 9, so a range starting within the window can still run its full
    // length.
    Calendar currentDateCalendar = Calendar.getInstance();
    currentDateCalendar.setTime(currentDate);
    currentDateCalendar.add(
        Calendar.DAY_OF_MONTH, futureBookingLimit + consecutiveDaysLimit - 1);
    long maxDate = currentDateCalendar.getTimeInMillis();

    // Create calendar constraints to limit selectable date range
    CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();

    // The two validators are combined with allOf, so a day must be today or later and before
    // maxDate to be selectable.
    DateValidatorPointForward pointForwardValidator =
        DateValidatorPointForward.now(); // Prevent past dates
    DateValidatorPointBackward maxDateValidator =
        DateValidatorPointBackward.before(maxDate); // Prevent dates beyond our limit

    List<CalendarConstraints.DateValidator> validators = new ArrayList<>();
    validators.add(pointForwardValidator);
    validators.add(maxDateValidator);

    constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators));

    builder.setCalendarConstraints(constraintsBuilder.build());

    final MaterialDatePicker<Pair<Long, Long>> materialDatePicker = builder.build();

    // The listener is registered after show; the confirmation click can only come later, so
    // onDateRangePicked still receives it.
    materialDatePicker.show(requireFragmentManager(), materialDatePicker.toString());

    // Handle the date selection
    materialDatePicker.addOnPositiveButtonClickListener(
        selection -> onDateRangePicked(view, selection));
  }

  /**
   * Selects today as a one-day booking. It clears previous choices, price and button state,
   * highlights the button, and loads units for the same start and end date.
   */
  private void onTodayClick(View view) {
    showMoreButton.setVisibility(View.GONE);
    analytics.track("Today");
    dateRangeLayout.setVisibility(View.VISIBLE);
    dateOptionsLayout.setVisibility(View.GONE);
    additionalUsersLayout.setVisibility(View.GONE);
    // Clear other selections
    clearAllDateSelections();
    disableBookButton();
    resetPriceState();

    // Select today button
    todayButton.setTextColor(getResources().getColor(R.color.blue_70));
    // The highlight is applied after clearAllDateSelections, which greys out all three date
    // buttons.
    todayButton.setBackground(getResources().getDrawable(R.drawable.bg_box_rounded_blue_border));
    Date today = Calendar.getInstance().getTime();
    String todayFormatted = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(today);
    startDate = todayFormatted;
    endDate = todayFormatted;

    // Update layout
    showTimeSlotsContainer();
    hideNoSlotsView();
    // Load units for today
    presenter.loadUnits(facility.getId(), startDate, endDate);
  }

  /**
   * Same as the today handler but one day ahead. Adding to DAY_OF_YEAR rolls over month and year
   * ends correctly.
   */
  private void onTomorrowClick(View view) {
    showMoreButton.setVisibility(View.GONE);

    analytics.track("Tomorrow");
    dateRangeLayout.setVisibility(View.VISIBLE);

    dateOptionsLayout.setVisibility(View.GONE);
    additionalUsersLayout.setVisibility(View.GONE);
    // Clear other selections
    clearAllDateSelections();
    disableBookButton();
    resetPriceState();

    // Select tomorrow button
    tomorrowButton.setTextColor(getResources().getColor(R.color.blue_70));
    tomorrowButton.setBackground(getResources().getDrawable(R.drawable.bg_box_rounded_blue_border));
    // Calculate tomorrow date
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_YEAR, 1);
    Date tomorrow = calendar.getTime();
    String tomorrowFormatted = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(tomorrow);
    startDate = tomorrowFormatted;
    endDate = tomorrowFormatted;

    // Update layout
    showTimeSlotsContainer();
    hideNoSlotsView();

    // Load units for tomorrow
    presenter.loadUnits(facility.getId(), startDate, endDate);
  }

  /**
   * Returns all four session buttons to the unselected look; onClick(View) calls this before
   * onSessionClick highlights one.
   */
  private void resetSessionColors() {
    allDayOption.setBackgroundTintList(
        ColorStateList.valueOf(getResources().getColor(R.color.white)));
    allDayLabel.setTextColor(getResources().getColor(R.color.gray_20));
    allDaySubLabel.setTextColor(getResources().getColor(R.color.gray_60));
    morningOption.setBackgroundTintList(
        ColorStateList.valueOf(getResources().getColor(R.color.white)));
    morningLabel.setTextColor(getResources().getColor(R.color.gray_20));
    morningSubLabel.setTextColor(getResources().getColor(R.color.gray_60));
    afternoonOption.setBackgroundTintList(
        ColorStateList.valueOf(getResources().getColor(R.color.white)));
    afternoonLabel.setTextColor(getResources().getColor(R.color.gray_20));
    afternoonSubLabel.setTextColor(getResources().getColor(R.color.gray_60));
    eveningOption.setBackgroundTintList(
        ColorStateList.valueOf(getResources().getColor(R.color.white)));
    eveningLabel.setTextColor(getResources().getColor(R.color.gray_20));
    eveningSubLabel.setTextColor(getResources().getColor(R.color.gray_60));
  }

  // Click listeners - Date Selection
  private void onCustomDateClick(View view) {
    // The analytics event is chosen before clearAllDateSelections resets the label to "Custom".
    // The label reads "Custom" before the first pick and the chosen date afterwards, so the order
    // separates a first pick from a change.
    showMoreButton.setVisibility(View.GONE);

    if (customDateButton.getText().equals("Custom")) {
      analytics.track("CustomDate");
    } else {
      analytics.track("ChangeDate");
    }
    dateRangeLayout.setVisibility(View.GONE);
    dateOptionsLayout.setVisibility(View.GONE);
    additionalUsersLayout.setVisibility(View.GONE);
    clearAllDateSelections();
    disableBookButton();
    resetPriceState();
    hideNoSlotsView();
    customDateButton.setTextColor(getResources().getColor(R.color.blue_70));
    customDateButton.setBackground(getResources().getDrawable(R.drawable.bg_box_rounded_blue_border));
    // The picker reports back through DatePickerListener, which sets both dates and loads units.
    DatePickerFragment datePickerFragment = new DatePickerFragment();
    datePickerFragment.setDatePickerInterface(new DatePickerListener());
    datePickerFragment.show(requireActivity().getSupportFragmentManager(), "DatePickerFragment");
  }

  /**
   * Resets the three date buttons to the unselected look and restores the custom button label.
   */
  private void clearAllDateSelections() {
    todayButton.setTextColor(getResources().getColor(R.color.gray_20));
    todayButton.setBackground(getResources().getDrawable(R.drawable.date_picker_backgound_attention));
    tomorrowButton.setTextColor(getResources().getColor(R.color.gray_20));
    tomorrowButton.setBackground(getResources().getDrawable(R.drawable.date_picker_backgound_attention));
    customDateButton.setTextColor(getResources().getColor(R.color.gray_20));
    customDateButton.setBackground(getResources().getDrawable(R.drawable.date_picker_backgound_attention));
    customDateButton.setText("Custom");
  }

  /**
   * "FAMILY_MEMBER" is a sentinel name: selectedUser sees it and opens the family bottom sheet
   * instead of adding a user.
   */
  private void onFamilyMemberChipClick(View view) {
    analytics.track("AddUser_MyFamily");
    selectedUser(new SuggestedUser(true, "FAMILY_MEMBER", "", ""));
  }

  /**
   * The chip's tag holds the SuggestedUser set in renderSuggestionChips.
   */
  private void onSuggestionChipClick(Chip chip, View view) {
    analytics.track("AddUser_AddSuggestion");
    selectedUser((SuggestedUser) chip.getTag());
  }

  /**
   * Reads the arguments written by newInstance. A missing facility shows a toast and pops the back
   * stack, but the remaining arguments are still read. The presenter is created here, attached in
   * onViewCreated and detached in onDestroyView.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      facility = args.getParcelable("facility");
      if (facility == null) {
        DoorUtilities.getInstance()
            .showToast(getResources().getString(R.string.error_generic_message), getActivity());
        getFragmentManager().popBackStack();
      }
      facilityDetails = args.getParcelable("facilityDetails");
      opsSchedule = args.getParcelable("opsSchedule");
      subscription = args.getParcelable("EXTRA_SUBSCRIPTION");
      // Only the id and name of the passed unit are kept; the full unit is looked up later from
      // the loaded list.
      UnitDetail selectedUnitParcel = args.getParcelable("EXTRA_SELECTEDUNIT");
      if (selectedUnitParcel != null) {
        selectedUnitId = selectedUnitParcel.getId();
        selectedUnitName = selectedUnitParcel.getUnitName();
      }
    }
    presenter = new BookAgainPresenterImpl(new BookingDataSource(), new ActivityContextProvider(getActivity()));
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_facility_book_again, container, false);
  }

  @Override
  public void onDestroyView() {
    // Detaching in onDestroyView pairs with attachView in onViewCreated, so the presenter's view
    // reference follows the view lifecycle.
    super.onDestroyView();

    presenter.detachView();
  }

  private void loadSuggestedUsers() {
    suggestedUsersViewModel.getSuggestedUsers(facility.getId());
  }

  /**
   * The preference defaults to true, so narrowScreen is false unless the flag is explicitly stored
   * as false.
   */
  private void setupLoadFilterFlagPlaceholder() {
    narrowScreen =
        !PreferenceStore.getInstance()
            .getBoolean(DoorAppController.getInstance(), "ENABLE_AMENITY_SLOT_FILTER", true);
  }

  /**
   * Order matters here. The flag is read before the slot grid is built, and views are bound before
   * anything touches them. Both adapters exist before bindFacilityDetails, which for single-day
   * amenities adds the current user through addPendingUser.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter.attachView(this);
    suggestedUsersViewModel =
        new ViewModelProvider(FacilityBookingTimeSlotsFragment.this)
            .get(SuggestedUsersViewModel.class);

    // A non-null subscription with an inner subscription sends the user to the payments screen
    // with that bill id.
    suggestedUsersViewModel
        .getSubscription()
        .observe(
            getViewLifecycleOwner(),
            subscriptionModel -> {
              mySubscription = subscriptionModel;
              if (subscriptionModel != null && subscriptionModel.getSubscription() != null) {
                gotoMaintenanceActivity(subscriptionModel.getSubscription().getBillId());
              }
            });

    // The ViewModel's progress flag toggles the shared wait dialog.
    suggestedUsersViewModel
        .getProgress()
        .observe(
            getViewLifecycleOwner(),
            progress -> {
              if (progress) {
                showProgress();
              } else {
                hideProgress();
              }
            });
    suggestedUsersViewModel
        .getMessage()
        .observe(
            getViewLifecycleOwner(),
            message -> {
              showDialogue(message);
            });

    // A created subscription is passed to the host activity when the fragment is still attached.
    suggestedUsersViewModel
        .getSubscribeResult()
        .observe(
            getViewLifecycleOwner(),
            new Observer<MySubscriptionModel>() {
              @Override
              public void onChanged(MySubscriptionModel request) {
                if (request != null && getActivity() != null) {
                  ((FacilitiesActivity) getActivity()).onSubscriptionCreated(request);
                }
              }
            });

    setupLoadFilterFlagPlaceholder();
    initView(view);
    resetBookButtonListeners();
    disableBookButton();
    observeSuggestedUsers();
    setupTimeSlotsRecycler(view);
    setupSuggestionsRecycler(view);
    bindDateListeners();
    bindFacilityDetails();
    updateBookButtonState();
    updateSingleMultiDayLayout();
  }

  /**
   * Binds every view, sets up the terms row and the add-user input, and installs the book, close
   * and details handlers. The subscription-only labels are shown or hidden last.
   */
  private void initView(View view) {
    shimmerLayout = view.findViewById(R.id.shimmerLayout);
    detailsButton = view.findViewById(R.id.textDetails);
    loadingView = view.findViewById(R.id.loadingView);
    suggestionsLabel = view.findViewById(R.id.suggestionsLabel);
    facilityNameText = view.findViewById(R.id.facilityName);
    bookButton = view.findViewById(R.id.bookButton);
    emptyStateView = view.findViewById(R.id.noSlotsLayout);
    noSlotsView = view.findViewById(R.id.noSlotsAvailableLayout);
    addUserInput = view.findViewById(R.id.userInput);
    addUserLayout = view.findViewById(R.id.suggestionInput);
    addUserLabel = view.findViewById(R.id.addUser);
    morningOption = view.findViewById(R.id.morningButton);
    afternoonOption = view.findViewById(R.id.afternoonButton);
    eveningOption = view.findViewById(R.id.eveningButton);
    allDayOption = view.findViewById(R.id.allDayButton);
    morningLabel = view.findViewById(R.id.morning);
    morningSubLabel = view.findViewById(R.id.morningTime);
    afternoonLabel = view.findViewById(R.id.afternoon);
    afternoonSubLabel = view.findViewById(R.id.afternoonTime);
    eveningLabel = view.findViewById(R.id.evening);
    eveningSubLabel = view.findViewById(R.id.eveningTime);
    allDayLabel = view.findViewById(R.id.allDay);
    allDaySubLabel = view.findViewById(R.id.allDayTime);
    todayButton = view.findViewById(R.id.today);
    tomorrowButton = view.findViewById(R.id.tomorrow);
    customDateButton = view.findViewById(R.id.custom);
    scrollView = view.findViewById(R.id.scrollView);
    dateRangeLayout = view.findViewById(R.id.dateRange);
    dateOptionsLayout = view.findViewById(R.id.dateOptionsLayout);
    timingText = view.findViewById(R.id.timingText);
    capacityText = view.findViewById(R.id.capacity);
    amenityImage = view.findViewById(R.id.amenityImage);
    totalPriceText = view.findViewById(R.id.totalPrice);
    additionalUsersLayout = view.findViewById(R.id.user_layout);
    timeSlotsTitle = view.findViewById(R.id.selectTime);
    timeSlotsContainer = view.findViewById(R.id.chipsLayout);
    userChipGroup = view.findViewById(R.id.userSuggestions);
    unitChipGroup = view.findViewById(R.id.unit_group);
    gstText = view.findViewById(R.id.gstText);
    viewDetailsLink = view.findViewById(R.id.details);
    additionalUsersCard = view.findViewById(R.id.additionalUsersCard);
    priceLabel = view.findViewById(R.id.priceText);
    showMoreButton = view.findViewById(R.id.showMore);
    unavailableText = view.findViewById(R.id.bookText);
    unavailableIcon = view.findViewById(R.id.unavailableIcon);
    dateRangeText = view.findViewById(R.id.dateRangeText);
    singleDayLayout = view.findViewById(R.id.singleDaySelection);
    multiDayLayout = view.findViewById(R.id.multiDaySelection);
    dayCountText = view.findViewById(R.id.dayCountText);
    dateRangeBackground = view.findViewById(R.id.dateRangeBackground);
    capacityLabel = view.findViewById(R.id.capacityLabel);
    remainingCapacityText = view.findViewById(R.id.remainingCapacityText);
    tncText = view.findViewById(R.id.tncText);
    tncLayout = view.findViewById(R.id.tncLayout);
    tncCheckBox = view.findViewById(R.id.tnxCheckbox);
    limitText = view.findViewById(R.id.bookingLimitType);
    limitLabel = view.findViewById(R.id.bookingLimitTypeLabel);
    approvalNoteText = view.findViewById(R.id.approvalNoteText);
    subscriptionNameText = view.findViewById(R.id.subscriptionNameText);
    dateSummaryLayout = view.findViewById(R.id.date_summary_layout);
    dateRangeSummary = view.findViewById(R.id.dateRangeSummary);
    unitNameLabel = view.findViewById(R.id.unitNameLabel);
    unitNameText = view.findViewById(R.id.unitNameText);
    subscriptionNoteText = view.findViewById(R.id.subscriptionNoteText);

    // A subscription always shows the terms row with subscription text. Otherwise the link text
    // comes from the "amenities_tnc" preference, defaulting to a string resource.
    if (subscription != null) {
      tncLayout.setVisibility(View.VISIBLE);
      tncText.setText(getResources().getString(R.string.montly_subscription_text));
      subscriptionNoteText.setText(R.string.monthly_subscribe_note_text);
    } else {
      String tncLinkText =
          PreferenceStore.getInstance()
              .getString(getActivity(), "amenities_tnc", getString(R.string.default_tnc_link_text));

      // The row is hidden only when the text is empty and the feature flag (default true) is on;
      // in every other case the text is rendered as HTML.
      if (TextUtils.isEmpty(tncLinkText)
          && DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.ENABLE_TNC_AMENITIES.name(), true)) {
        tncLayout.setVisibility(View.GONE);
      } else {
        tncLayout.setVisibility(View.VISIBLE);
        tncText.setText(Html.fromHtml(tncLinkText));
      }
    }
    tncText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            FragmentActivity activity = getActivity();
            if (activity instanceof FacilitiesActivity) {
              // In the subscription case details open only when the subscription has non-empty
              // terms; otherwise facility details open when available.
              if (subscription != null) {
                if (subscription.getTnc() != null && !subscription.getTnc().isEmpty()) {
                  ((FacilitiesActivity) activity)
                      .showFacilityDetails(facilityDetails, false, subscription.getTnc());
                }
              } else {
                analytics.track("ViewDetails");
                if (facilityDetails != null) {
                  ((FacilitiesActivity) activity).showFacilityDetails(facilityDetails, false, null);
                }
              }
            }
          }
        });
    tncCheckBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Checking the box enables booking only when a facility, a unit and at least one
            // selected user exist; any other check state or unchecking disables the button.
            if (b && facility != null && selectedUnit != null) {
              if (selectedUsers != null && !selectedUsers.isEmpty()) {
                enableBookButton();
                return;
              }
            }
            disableBookButton();
          }
        });
    setupAddUserInput();
    bookButton.setOnClickListener(
        new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            // The subscription path sends only users with a non-empty person id, but the amount
            // counts every selected user. For example, a price of 500 with three selected users,
            // one of them a guest, gives 1500 with two users in the list.
            if (subscription != null) {
              String apartmentId = DoorUtilities.getInstance().getSelectedApartment().getId();
              String personId = DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId();
              String endTimeStr;
              String startTimeStr;

              if (multiDayAmenity) {
                startTimeStr = startTime;
                endTimeStr = endTime;
              } else {
                // Without a selected slot nothing is submitted.
                TimeSlot slot = timeSlotsAdapter.getSelectedSlot();
                if (slot == null) return;
                startTimeStr = slot.getStartTimeStr();
                endTimeStr = slot.getEndTimeStr();
              }
              String bookingStartDate = startDate;
              String societyId = facility.getSocietyId();
              registeredUsers.clear();
              for (int i = 0; i < selectedUsers.size(); i++) {
                SuggestedUser selectedUser = selectedUsers.get(i);
                if (selectedUser.getPersonId() != null && !selectedUser.getPersonId().equals("")) {
                  registeredUsers.add(selectedUser);
                }
              }
              SubscribeRequestModel request =
                  new SubscribeRequestModel(
                      registeredUsers,
                      subscription.getId(),
                      subscription.getPrice() * selectedUsers.size(),
                      apartmentId,
                      facility.getId(),
                      startTimeStr,
                      personId,
                      societyId,
                      bookingStartDate,
                      endTimeStr,
                      selectedUnit.getUnitDetails().getId(),
                      selectedUnit.getUnitDetails().getUnitNumber());

              suggestedUsersViewModel.subscribe(request);
            } else {
              // Without a subscription the booking goes to the presenter, and its result arrives
              // in onBookingResult.
              submitBookingRequest();
              analytics.track("FinalBookButton");
            }
          }
        });
    view.findViewById(R.id.closeFrag)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                getActivity().onBackPressed();
              }
            });
    detailsButton.setOnClickListener(
        new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            // Details are fetched fresh through the presenter rather than taken from
            // facilityDetails.
            presenter.loadFacilityDetails(facility.getId());
          }
        });

    if (subscription != null) {
      subscriptionNameText.setVisibility(View.VISIBLE);
      subscriptionNameText.setText(subscription.getName());
    } else {
      subscriptionNameText.setVisibility(View.GONE);
    }
    if (subscription != null) {
      capacityText.setVisibility(View.GONE);
      capacityLabel.setVisibility(View.GONE);
    }

    // The unit name row appears only in the subscription flow when a unit was passed in.
    if (subscription != null && selectedUnitName != null) {
      unitNameText.setVisibility(View.VISIBLE);
      unitNameLabel.setVisibility(View.VISIBLE);
      unitNameText.setText(selectedUnitName);
    } else {
      unitNameText.setVisibility(View.GONE);
      unitNameLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the payments screen for a bill with request code 1000, which onActivityResult uses to
   * refresh the subscription or reload the booking. A null bill id does nothing.
   */
  private void gotoMaintenanceActivity(String billID) {
    if (billID != null) {
      Intent intent = new Intent(getActivity(), MaintenanceActivity.class);
      intent.putExtra("invoice_id", billID);
      intent.putExtra("is_instant_payment", instantPayment);
      intent.putExtra("title", "Payments");
      intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
      intent.putExtra("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId());
      startActivityForResult(intent, 1000);
    }
  }

  /**
   * Adds chips for units[startIndex..endIndex). Each chip's id is its list index and its tag is
   * the unit, which selectUnit relies on.
   */
  private void addUnitChips(List<FacilityUnit> units, int startIndex, int endIndex) {
    for (int i = startIndex; i < endIndex; i++) {
      Chip chip = new Chip(unitChipGroup.getContext());
      chip.setText(units.get(i).getUnitDetails().getUnitName());
      chip.setId(i);
      chip.setTag(units.get(i));
      // A chip is drawn as selected when a unit is already chosen and its id matches the selected
      // chip's id, which keeps the selection when "show more" rebuilds the group.
      if (selectedUnit != null && selectedChip.getId() == chip.getId()) {
        setSelectedChipProperties(chip);
      } else {
        setUnselectedChipProperties(chip);
      }
      unitChipGroup.addView(chip);
      chip.setOnClickListener(view -> onUnitChipClick(chip, startIndex, endIndex, view));

      // With exactly one unit, its chip is clicked programmatically so the slots load without user
      // action.
      autoSelectSingleUnit(units, chip);
    }
  }

  /**
   * Stages the current user as a family member and commits them. bindFacilityDetails calls this
   * for single-day amenities, so the user starts out in the selected list.
   */
  private void addSelfAsUser() {
    Apartment selectedApartment = DoorUtilities.getInstance().getSelectedApartment();
    pendingUser =
        new SuggestedUser(
            true,
            currentUserFirstName(),
            DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId(),
            selectedApartment != null ? selectedApartment.getId() : null);
    addPendingUser();
  }

  private void autoSelectSingleUnit(List<FacilityUnit> units, Chip chip) {
    if (units.size() == 1) {
      chip.performClick();
    }
  }

  /**
   * Returns silently without a facility or unit. It splits selected users into registered and
   * guest lists and serializes them into one JSON array. It then takes times from the range fields
   * or the selected slot and sends everything to the presenter.
   */
  private void submitBookingRequest() {

    if (facility == null) {
      return;
    }
    if (selectedUnit == null) {
      return;
    }

    guestUsers.clear();
    registeredUsers.clear();

    for (int i = 0; i < selectedUsers.size(); i++) {
      SuggestedUser selectedUser = selectedUsers.get(i);
      // A null or empty person id makes the user a guest, re-created with only the name so no ids
      // are sent for them.
      if (selectedUser.getPersonId() != null) {
        if (selectedUser.getPersonId().equals("")) {
          guestUsers.add(new SuggestedUser(false, selectedUser.getName(), "", ""));
        } else {
          registeredUsers.add(selectedUser);
        }
      } else {
        guestUsers.add(new SuggestedUser(false, selectedUser.getName(), "", ""));
      }
    }
    // The merge below drops the closing bracket of the registered array and the opening bracket of
    // the guest array. For example, [{a}] and [{b}] become [{a},{b}]; with no guests the
    // registered JSON is used alone, and with no users the string is empty.
    Gson gson = new Gson();
    String registeredUsersString = gson.toJson(registeredUsers);
    String guestUsersString = gson.toJson(guestUsers);
    // Merges both JSON arrays into one when both lists are non-empty
    String totalUsersString =
        selectedUsers.size() != 0
            ? (guestUsers.size() != 0
                ? (registeredUsers.size() == 0
                    ? guestUsersString
                    : registeredUsersString.substring(0, registeredUsersString.length() - 1)
                        + ","
                        + guestUsersString.substring(1))
                : registeredUsersString)
            : "";
    String apartmentId = DoorUtilities.getInstance().getSelectedApartment().getId();
    String personId = DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId();
    String facilityId = facility.getId();
    String startTimeStr;
    String endTimeStr;

    if (multiDayAmenity) {
      startTimeStr = startTime;
      endTimeStr = endTime;
    } else {
      TimeSlot slot = timeSlotsAdapter.getSelectedSlot();
      if (slot == null) return;
      startTimeStr = slot.getStartTimeStr();
      endTimeStr = slot.getEndTimeStr();
    }

    String startDate = this.startDate;
    String endDate = this.endDate;
    String societyId = facility.getSocietyId();
    // The unit number is converted with String.valueOf, so a null value is sent as the text
    // "null".
    String unitNumber = String.valueOf(selectedUnit.getUnitDetails().getUnitNumber());
    String unitId = selectedUnit.getUnitDetails().getId();
    // The price sent is the pre-GST totalAmount as a float string, for example "450.0"; GST is
    // only added on screen in updatePriceDisplay.
    String totalPrice = String.valueOf(totalAmount);

    presenter.bookFacility(
        facilityId,
        personId,
        "FACILITY",
        startTimeStr,
        endTimeStr,
        startDate,
        endDate,
        societyId,
        apartmentId,
        unitNumber,
        unitId,
        totalPrice,
        totalUsersString);
  }

  /**
   * Each session button highlights itself, disables booking and clears the price until a slot is
   * picked, records the session, and filters the slot list. Ids outside the four buttons do
   * nothing.
   */
  private void onSessionClick(View view) {
    switch (view.getId()) {
      case R.id.morningButton:
        morningOption.setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(R.color.blue_70)));
        morningLabel.setTextColor(getResources().getColor(R.color.blue_70));
        morningSubLabel.setTextColor(getResources().getColor(R.color.blue_70));
        showTimeSlotsRecycler();
        disableBookButton();
        resetPriceState();
        selectedSession = "MORNING";
        filterTimeSlotsBySession("MORNING");

        break;

      case R.id.afternoonButton:
        afternoonOption.setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(R.color.blue_70)));
        afternoonLabel.setTextColor(getResources().getColor(R.color.blue_70));
        afternoonSubLabel.setTextColor(getResources().getColor(R.color.blue_70));
        showTimeSlotsRecycler();
        disableBookButton();
        resetPriceState();
        selectedSession = "AFTERNOON";
        filterTimeSlotsBySession("AFTERNOON");

        break;

      case R.id.eveningButton:
        eveningOption.setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(R.color.blue_70)));
        eveningLabel.setTextColor(getResources().getColor(R.color.blue_70));
        eveningSubLabel.setTextColor(getResources().getColor(R.color.blue_70));
        showTimeSlotsRecycler();
        disableBookButton();
        resetPriceState();
        selectedSession = "EVENING";
        filterTimeSlotsBySession("EVENING");

        break;

      case R.id.allDayButton:
        allDayOption.setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(R.color.blue_70)));
        allDayLabel.setTextColor(getResources().getColor(R.color.blue_70));
        allDaySubLabel.setTextColor(getResources().getColor(R.color.blue_70));
        showTimeSlotsRecycler();
        disableBookButton();
        resetPriceState();
        selectedSession = "ALL";
        filterTimeSlotsBySession("ALL");

        break;

      default:
        break;
    }
  }

  /**
   * Installs the focus handler and a text watcher. Once the input holds more than one character,
   * the add label turns active and gets a click handler that adds a name-only user.
   */
  private void setupAddUserInput() {
    addUserInput.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean hasFocus) {
            onAddUserFocusChanged(view, hasFocus);
          }
        });
    TextWatcher watcher =
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() > 1) {
              addUserLabel.setTextColor(Color.parseColor("#0CB88F"));
              addUserLabel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#DFF6F0")));
              addUserLabel.setOnClickListener(
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Adding is refused when the list already holds maxUsersPerSlot users. A
                      // manual user has empty ids and isFamilyMember false, so it counts toward
                      // the price and is sent as a guest.
                      if (selectedUsers.size() != maxUsersPerSlot) {
                        analytics.track("AddUser_AddUser");

                        SuggestedUser manualSuggestedUser =
                            new SuggestedUser(
                                false, addUserInput.getText().toString(), "", "");
                        pendingUser = manualSuggestedUser;
                        addPendingUser();
                        addUserInput.getText().clear();
                      } else {
                        addUserInput.getText().clear();
                        DoorUtilities.getInstance()
                            .showToast(getString(R.string.cant_add_users), view.getContext());
                      }
                    }
                  });
            } else {
              addUserLabel.setTextColor(Color.parseColor("#8291a5"));
              addUserLabel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#edf0f5")));
            }
          }

          @Override
          public void afterTextChanged(Editable editable) {}
        };
    addUserInput.addTextChangedListener(watcher);
  }

  /**
   * Stores the unit's slots. An empty list shows the empty state, and single-day amenities show
   * the session picker with booking disabled. For multi-day amenities the first slot stands for
   * the whole range and sets price, times, button and total.
   */
  private void setTimeSlots(List<TimeSlot> timeSlots, Facility facility) {
    this.facility = facility;
    this.timeSlots = timeSlots;
    if (this.timeSlots.isEmpty()) {
      showEmptyTimeSlotsState();
      hideDateOptionsLayout();
    } else {
      showTimeSlotsContainer();
      if (!multiDayAmenity) {
        showDailySlotsState();
      } else {
        hideDateOptionsLayout();
        disableBookButton();
        resetPriceState();
        additionalUsersLayout.setVisibility(View.GONE);
        // For an available range the total is days times price; for example 3 days at 200 gives
        // 600. Otherwise the slot's own unavailability text, or a default string, is shown.
        if (timeSlots.get(0).isAvailability()) {
          unavailableText.setVisibility(View.GONE);
          unavailableIcon.setVisibility(View.GONE);
          String multiDayPrice = timeSlots.get(0).getPrice();
          unitPrice = Float.parseFloat(multiDayPrice != null ? multiDayPrice : "0");
          startTime = timeSlots.get(0).getStartTimeStr();
          endTime = timeSlots.get(0).getEndTimeStr();
          enableBookButton();
          if (instantPayment == false) {
            approvalNoteText.setVisibility(View.GONE);
            bookButton.setText(getString(R.string.request_n_bookings, 1));
          } else {
            bookButton.setText(R.string.pay_now);
          }
          totalAmount = Integer.parseInt(durationDays) * unitPrice;
          updatePriceDisplay();
        } else {
          unavailableText.setVisibility(View.VISIBLE);
          unavailableIcon.setVisibility(View.VISIBLE);
          String unavailableMessage =
              timeSlots.get(0).getUnavailabilityText() != null
                  ? timeSlots.get(0).getUnavailabilityText()
                  : getString(R.string.unavailable);
          unavailableText.setText(unavailableMessage);
        }
      }
    }
    // Single-day amenities always end with booking disabled, so switching units never keeps an
    // enabled button from the previous slot.
    if (!multiDayAmenity) {
      disableBookButton();
    }
  }

  /**
   * Buckets slots by the first two characters of the start time read as an hour: 0–11 is morning,
   * 12–17 afternoon, 18 and up evening. For example "14:30" lands in the afternoon. The start time
   * must begin with a two-digit hour for parseInt.
   */
  private void filterTimeSlotsBySession(String session) {
    List<TimeSlot> morningSlots = new ArrayList<>();
    List<TimeSlot> afternoonSlots = new ArrayList<>();
    List<TimeSlot> eveningSlots = new ArrayList<>();

    List<TimeSlot> allSlots = timeSlots;
    for (int i = 0; i < timeSlots.size(); i++) {
      TimeSlot timeSlot = timeSlots.get(i);
      int startHour = Integer.parseInt(timeSlot.getStartTimeStr().substring(0, 2));
      if (startHour >= 0 && startHour <= 11) {
        morningSlots.add(timeSlot);
      } else if (startHour >= 12 && startHour <= 17) {
        afternoonSlots.add(timeSlot);
      } else if (startHour >= 18) {
        eveningSlots.add(timeSlot);
      }
    }

    // Each case shows the no-slots view for an empty bucket and hides the user section until a
    // slot is picked. It flags a preselect when returning to lastSession, before handing the
    // bucket to the adapter.
    switch (session) {
      case "MORNING":
        if (morningSlots.size() == 0) {
          noSlotsView.setVisibility(View.VISIBLE);
        } else {
          noSlotsView.setVisibility(View.GONE);
        }
        additionalUsersLayout.setVisibility(View.GONE);
        if (lastSession.equals("MORNING")) {
          timeSlotsAdapter.setPendingPreselect(true);
        }
        timeSlotsAdapter.setTimeSlots(morningSlots);

        break;
      case "AFTERNOON":
        if (afternoonSlots.size() == 0) {
          noSlotsView.setVisibility(View.VISIBLE);
        } else {
          noSlotsView.setVisibility(View.GONE);
        }
        additionalUsersLayout.setVisibility(View.GONE);
        if (lastSession.equals("AFTERNOON")) {
          timeSlotsAdapter.setPendingPreselect(true);
        }
        timeSlotsAdapter.setTimeSlots(afternoonSlots);

        break;
      case "EVENING":
        if (eveningSlots.size() == 0) {
          noSlotsView.setVisibility(View.VISIBLE);
        } else {
          noSlotsView.setVisibility(View.GONE);
        }
        additionalUsersLayout.setVisibility(View.GONE);
        if (lastSession.equals("EVENING")) {
          timeSlotsAdapter.setPendingPreselect(true);
        }
        timeSlotsAdapter.setTimeSlots(eveningSlots);

        break;
      // "ALL" uses the unfiltered list instead of a bucket.
      case "ALL":
        if (allSlots.size() == 0) {
          noSlotsView.setVisibility(View.VISIBLE);
        } else {
          noSlotsView.setVisibility(View.GONE);
        }
        additionalUsersLayout.setVisibility(View.GONE);
        if (lastSession.equals("ALL")) {
          timeSlotsAdapter.setPendingPreselect(true);
        }

        timeSlotsAdapter.setTimeSlots(allSlots);
        break;
      default:
        timeSlotsAdapter.setTimeSlots(timeSlots);

        break;
    }
  }

  /**
   * Selected style: blue fill, stroke and text with the same stroke width and radius as unselected
   * chips.
   */
  private void setSelectedChipProperties(Chip chip) {
    chip.setChipBackgroundColor(
        ColorStateList.valueOf(getResources().getColor(R.color.blue_10)));
    chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.blue_70)));
    chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blue_70)));
    chip.setChipStrokeWidth(3f);
    chip.setChipCornerRadius(25f);
  }

  /**
   * Shows at most the "amenities_unit_count" preference (default 4) chips. With more units, "show
   * more" rebuilds the group with all of them, so 6 units and a limit of 4 first show chips 0–3,
   * then 0–5. An empty list adds no chips.
   */
  private void renderUnitChips(List<FacilityUnit> units) {
    int visibleUnitsLimit =
        PreferenceStore.getInstance()
            .getInt(
                DoorAppController.getInstance().getApplicationContext(),
                "amenities_unit_count",
                4);
    unitChipGroup.removeAllViews();
    if (units.size() > 0 && units.size() <= visibleUnitsLimit) {
      addUnitChips(units, 0, units.size());
      showMoreButton.setVisibility(View.GONE);
    } else if (units.size() > visibleUnitsLimit) {
      showMoreButton.setVisibility(View.VISIBLE);
      addUnitChips(units, 0, visibleUnitsLimit);
      showMoreButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              unitChipGroup.removeAllViews();
              addUnitChips(units, 0, units.size());
              showMoreButton.setVisibility(View.GONE);
            }
          });
    }
  }

  /**
   * Single-day units and multi-day units whose first slot is available get the normal style.
   * Unavailable multi-day units are yellow but still clickable for ranges over one day, and grey
   * and disabled otherwise.
   */
  private void setUnselectedChipProperties(Chip chip) {
    if (!multiDayAmenity
        || (((FacilityUnit) chip.getTag()).getTimeSlots() != null
            && !((FacilityUnit) chip.getTag()).getTimeSlots().isEmpty()
            && ((FacilityUnit) chip.getTag()).getTimeSlots().get(0) != null
            && ((FacilityUnit) chip.getTag()).getTimeSlots().get(0).isAvailability())) {
      chip.setChipBackgroundColor(
          ColorStateList.valueOf(getResources().getColor(R.color.white_100)));
      chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_50)));
      chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_20)));
    } else if (Integer.parseInt(durationDays) > 1) {
      chip.setChipBackgroundColor(
          ColorStateList.valueOf(getResources().getColor(R.color.yellow_10)));
      chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.yellow_20)));
      chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_20)));
    } else {
      chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_2)));
      chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_3)));
      chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_4)));
      chip.setEnabled(false);
      chip.setClickable(false);
    }
    chip.setChipStrokeWidth(3f);
    chip.setChipCornerRadius(25f);
  }

  /**
   * Marks the chip as selected and restyles the other visible chips, found by their index ids, as
   * unselected. It then makes the chip's unit current and loads its slots.
   */
  private void selectUnit(Chip chip, int startIndex, int endIndex) {
    selectedChip = chip;
    selectedChipId.set(chip.getId());
    setSelectedChipProperties(selectedChip);
    analytics.track("PickLocation");
    for (int i = startIndex; i < endIndex; i++) {
      if (selectedChipId.get() != i) {
        Chip unselected = (Chip) unitChipGroup.findViewById(i);
        setUnselectedChipProperties(unselected);
      }
    }
    FacilityUnit unit = (FacilityUnit) selectedChip.getTag();
    selectedUnit = unit;
    setTimeSlots(unit.getTimeSlots(), facility);
  }

  /**
   * The approval note shows only when the facility requires invitee approval, has a nonzero time
   * period, and at least one non-family user is selected. The period is split with /60 and %60, so
   * 150 reads "2m 30s".
   */
  private void updateAdditionalUsersLabel() {
    boolean hasGuestUsers = false;
    if (selectedUsers != null) {
      for (SuggestedUser u : selectedUsers) {
        if (u.isFamilyMember() == false) hasGuestUsers = true;
      }
    }
    if (facility != null
        && facility.getFacilityAdditionalConfig() != null
        && facility.getFacilityAdditionalConfig().getInviteeApprovalRequired()
        && facility.getFacilityAdditionalConfig().getTimePeriod() != 0
        && hasGuestUsers) {
      approvalNoteText.setVisibility(View.VISIBLE);
      int minutes = facility.getFacilityAdditionalConfig().getTimePeriod() / 60;
      int seconds = facility.getFacilityAdditionalConfig().getTimePeriod() % 60;
      approvalNoteText.setText(getString(R.string.approval_note_text, minutes + "m " + seconds + "s"));
    } else {
      approvalNoteText.setVisibility(View.GONE);
    }
  }

  /**
   * Copies facility settings into fields and fills the name, timing, limit, capacity and image. It
   * adds the current user for single-day amenities, and suggested users are loaded only when
   * additional users are allowed.
   */
  private void bindFacilityDetails() {
    multiDayAmenity = facility.isMultiDayAmenity();
    instantPayment = facility.isInstantPayment();
    futureBookingLimit = facility.getFutureBookingLimit();
    consecutiveDaysLimit = facility.getConsecutiveDaysBookingLimit();
    facilityNameText.setText(FacilityNameFormatter.format(facility.getName()));
    // Timing comes from the first operation schedule in the details, then from opsSchedule, else
    // "N/A"; multi-day amenities append "(Next day)" to the closing time.
    if (facilityDetails != null) {
      if (!multiDayAmenity) {
        timingText.setText(
            facilityDetails.getOperationSchedules().get(0).getOpenTimeString()
                + " - "
                + facilityDetails.getOperationSchedules().get(0).getCloseTimeString());

      } else {
        timingText.setText(
            facilityDetails.getOperationSchedules().get(0).getOpenTimeString()
                + " - "
                + facilityDetails.getOperationSchedules().get(0).getCloseTimeString()
                + " (Next day)");
      }
    } else if (opsSchedule != null) {
      if (!multiDayAmenity) {
        timingText.setText(opsSchedule.getOpenTimeString() + " - " + opsSchedule.getCloseTimeString());
      } else {
        timingText.setText(
            opsSchedule.getOpenTimeString()
                + " - "
                + opsSchedule.getCloseTimeString()
                + " (Next day)");
      }
    } else {
      timingText.setText("N/A");
    }
    if (!multiDayAmenity) {
      addSelfAsUser();
    }

    // The booking-limit row needs a non-empty limit type and is hidden for subscriptions.
    if (facility.getFutureBookingLimitType() != null
        && !facility.getFutureBookingLimitType().isEmpty()
        && subscription == null) {
      limitLabel.setVisibility(View.VISIBLE);
      limitText.setVisibility(View.VISIBLE);
      limitText.setText(
          facility.getFutureBookingLimit() + " " + facility.getFutureBookingLimitType());
    } else {
      limitLabel.setVisibility(View.GONE);
      limitText.setVisibility(View.GONE);
    }

    additionalUsersAllowed = facility.getAdditionalUsersAllowed();
    allowOnlyFamilyMembers = facility.isAllowOnlyFamilyMembers();
    DoorUtilities.getInstance()
        .logEventWithContext(
            getActivity(), "allowOnlyFamilyMembers_" + allowOnlyFamilyMembers, null);
    singleBookingAmenity = facility.isSingleBookingAmenity();
    // maxUsersPerSlot is fixed here. The capacity text set here is replaced by the block below.
    if (additionalUsersAllowed) {
      maxUsersPerSlot = facility.getMaxNumberOfAdditionalUsers();
      capacityText.setText(
          String.valueOf(facility.getMaxNumberOfAdditionalUsers() + 1).concat(" person per slot"));
      DoorUtilities.getInstance().logEventWithContext(getActivity(), "showAddUserLayout_true", null);
      loadSuggestedUsers();
    } else {
      maxUsersPerSlot = facility.getMaxCapacity();
      capacityText.setText(String.valueOf(facility.getMaxCapacity()).concat(" person per slot"));
      DoorUtilities.getInstance().logEventWithContext(getActivity(), "showAddUserLayout_false", null);
    }
    // Final capacity text: with neither additional users nor single booking it is the multi-day
    // capacity or "1 person per slot". Otherwise it is max additional users + 1, or the maximum
    // capacity.
    if (!additionalUsersAllowed && !facility.isSingleBookingAmenity()) {
      if (facility.isMultiDayAmenity()) {
        capacityText.setText(facility.getMultiDayAmenityCapacity() + " person per slot");
      } else {
        capacityText.setText("1 person per slot");
      }
    } else {
      if (additionalUsersAllowed) {
        capacityText.setText(
            String.valueOf(facility.getMaxNumberOfAdditionalUsers() + 1).concat(" person per slot"));

      } else {
        capacityText.setText(String.valueOf(facility.getMaxCapacity()).concat(" person per slot"));
      }
    }
    viewDetailsLink.setOnClickListener(view -> onViewDetailsClick(view));
    // The default image is used both while loading and when the photo fails to load.
    Glide.with(this)
        .load(facility.getPhoto())
        .apply(
            ((RequestOptions)
                    new RequestOptions().placeholder(R.drawable.decor_details_default_image))
                .error(R.drawable.decor_details_default_image))
        .into(amenityImage);
  }

  /**
   * Shows either the single-day date buttons or the range picker row, based on multiDayAmenity.
   */
  private void updateSingleMultiDayLayout() {
    if (multiDayAmenity) {
      singleDayLayout.setVisibility(View.GONE);
      multiDayLayout.setVisibility(View.VISIBLE);
    } else {
      singleDayLayout.setVisibility(View.VISIBLE);
      multiDayLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Initial button label before any user is added: subscription, approval-request for one booking,
   * or pay now.
   */
  private void updateBookButtonState() {
    if (subscription == null) {

      if (instantPayment == false) {
        approvalNoteText.setVisibility(View.GONE);
        bookButton.setText(getString(R.string.request_n_bookings, 1));
      } else {
        bookButton.setText(R.string.pay_now);
      }
    } else {
      bookButton.setText(R.string.book_now);
    }
  }

  /**
   * Both toggles check bookButton for null so they can run before initView has bound it.
   */
  private void enableBookButton() {
    if (canEnableBookButton && bookButton != null) {
      bookButton.setEnabled(true);
      bookButton.setBackgroundTintList(
          ColorStateList.valueOf(
              DoorAppController.getInstance().getResources().getColor(R.color.enabled_button_color)));
    }
  }

  private void disableBookButton() {
    if (bookButton != null) {
      bookButton.setEnabled(false);
      bookButton.setBackgroundTintList(
          ColorStateList.valueOf(
              DoorAppController.getInstance().getResources().getColor(R.color.disabled_button_color)));
    }
  }

  /**
   * True as soon as any selected user is a family member; the total formulas use this to decide
   * whether to add one unitPrice.
   */
  private boolean hasFamilyMember(ArrayList<SuggestedUser> users) {
    boolean isFamilyMember = false;
    for (SuggestedUser user : users) {
      if (user.isFamilyMember()) {
        isFamilyMember = true;
        break;
      }
    }
    return isFamilyMember;
  }

  /**
   * With a subscription the total is the subscription price times the user count, counting at
   * least one. Otherwise a nonzero totalAmount is shown truncated to an int, and a zero total
   * hides all price views.
   */
  private void updatePriceDisplay() {
    if (subscription != null) {
      totalPriceText.setVisibility(View.VISIBLE);
      priceLabel.setVisibility(View.VISIBLE);
      totalPriceText.setText(
          getString(R.string.currency)
              + subscription.getTotalPrice().doubleValue()
                  * (selectedUsers.size() == 0 ? 1 : selectedUsers.size()));
    } else if (totalAmount != 0) {
      totalPriceText.setVisibility(View.VISIBLE);
      priceLabel.setVisibility(View.VISIBLE);
      totalPriceText.setText("\u20b9" + (int) totalAmount);

      // GST is split into two equal halves and each half is rounded. For example 450 at "18" gives
      // half 9, round(40.5) = 41, and 450+82 = 532. The rate must be an integer string, and a zero
      // rate leaves the label empty.
      if (applicableGst != null && !applicableGst.isEmpty()) {
        gstText.setVisibility(View.VISIBLE);
        float halfTax = Float.parseFloat(applicableGst) / 2;
        float cgst = Math.round(totalAmount * (halfTax * 0.01));

        int totalPrice = (int) (totalAmount + cgst * 2);
        totalPriceText.setText("\u20b9" + totalPrice);
        if (Integer.parseInt(applicableGst) != 0) {
          gstText.setText("(incl. " + applicableGst + "% GST)");
        } else {
          gstText.setText("");
        }
      } else {
        gstText.setVisibility(View.GONE);
      }
    } else {
      totalPriceText.setVisibility(View.GONE);
      gstText.setVisibility(View.GONE);
      priceLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Commits pendingUser unless its name is empty or contains already finds it. The list and
   * adapter are refreshed, the non-family count recomputed, and the button is enabled only if a
   * slot is selected. Labels, total and price then follow.
   */
  private void addPendingUser() {
    if (pendingUser.getName().equals("")) return;
    if (selectedUsers.contains(pendingUser)) {
      DoorUtilities.getInstance().showToast(getString(R.string.selected_already), getContext());
    } else {
      selectedUsers.add(pendingUser);
      selectedUsersAdapter.setChargeAmount(unitPrice);
      selectedUsersAdapter.clearUsers();
      bookedNonFamilyCount = 0;
      selectedUsersAdapter.addUsers(selectedUsers);
      if (selectedUsers.size() != 0 && timeSlotsAdapter.getSelectedSlot() != null) {
        enableBookButton();
      }
      for (int i = 0; i < selectedUsers.size(); i++) {
        if (!selectedUsers.get(i).isFamilyMember()) {
          bookedNonFamilyCount++;
        }
      }
      if (subscription == null) {

        if (instantPayment == false) {
          if (additionalUsersAllowed) {
            updateAdditionalUsersLabel();
            bookButton.setText(getString(R.string.request_n_bookings, selectedUsers.size()));
          } else {
            approvalNoteText.setVisibility(View.GONE);
            bookButton.setText(getString(R.string.request_n_bookings, 1));
          }
        } else {
          bookButton.setText(R.string.pay_now);
        }
      } else {
        bookButton.setText(R.string.book_now);
      }
      if (hasFamilyMember(selectedUsers)) {
        totalAmount = bookedNonFamilyCount * unitPrice + unitPrice;
      } else {
        totalAmount = bookedNonFamilyCount * unitPrice;
      }

      updatePriceDisplay();

      scrollView.post(
          new Runnable() {
            @Override
            public void run() {
              scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
          });
    }
  }

  /**
   * Always starts with the family chip. With the resident-directory feature (default off) and no
   * subscription, manual entry is hidden and a "My Society" chip opens the directory. Otherwise,
   * when neither family-only nor a subscription applies, one chip is added per suggestion and the
   * card is resized.
   */
  private void renderSuggestionChips() {
    userChipGroup.removeAllViews();

    Chip family = new Chip(userChipGroup.getContext());
    family.setText(R.string.my_familem);
    family.setChipIcon(getResources().getDrawable(R.drawable.family_ic_50));
    family.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

    family.isClickable();
    family.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.white_100)));
    family.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_50)));
    family.setChipStrokeWidth(2f);
    family.setChipCornerRadius(25f);
    userChipGroup.addView(family);

    family.setOnClickListener(view -> onFamilyMemberChipClick(view));

    if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.ENABLE_RESIDENT_DIRECTORY_IN_BOOKING.name(), false)
        && subscription == null) {

      addUserInput.setVisibility(View.GONE);
      addUserLabel.setVisibility(View.GONE);

      Chip directory = new Chip(userChipGroup.getContext());
      directory.setText("My Society");
      directory.setChipIcon(getResources().getDrawable(R.drawable.family_ic_50));
      directory.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

      directory.isClickable();
      directory.setChipBackgroundColor(
          ColorStateList.valueOf(getResources().getColor(R.color.white_100)));
      directory.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_50)));
      directory.setChipStrokeWidth(2f);
      directory.setChipCornerRadius(25f);
      directory.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent societyIntent =
                  new Intent(getActivity(), ResidentDirectorySearchActivity.class);
              // The directory receives the suggestions and the current selection; the users it
              // returns arrive in onActivityResult under suggestionRequestCode.
              societyIntent.putParcelableArrayListExtra(
                  "nonFamilySuggestionsList", nonFamilySuggestions);
              societyIntent.putParcelableArrayListExtra("selectedUsers", selectedUsers);
              startActivityForResult(societyIntent, suggestionRequestCode);
              requireActivity()
                  .overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
          });
      userChipGroup.addView(directory);
    } else if (!allowOnlyFamilyMembers && subscription == null) {
      addUserInput.setVisibility(View.VISIBLE);
      addUserLabel.setVisibility(View.VISIBLE);
      for (int i = 0; i < nonFamilySuggestions.size(); i++) {
        Chip chip = new Chip(userChipGroup.getContext());
        String suggestedName = nonFamilySuggestions.get(i).getName();
        // Names longer than 11 characters are cut to their first 11 on the chip; the full user
        // stays in the tag.
        if (suggestedName.length() > 11) {
          chip.setText(suggestedName.substring(0, 11));
        } else {
          chip.setText(suggestedName);
        }
        chip.setTag(nonFamilySuggestions.get(i));

        chip.isClickable();
        chip.setChipBackgroundColor(
            ColorStateList.valueOf(getResources().getColor(R.color.white_100)));
        chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_50)));
        chip.setChipStrokeWidth(2f);
        chip.setChipCornerRadius(25f);
        userChipGroup.addView(chip);

        chip.setOnClickListener(view -> onSuggestionChipClick(chip, view));
      }
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) additionalUsersCard.getLayoutParams();
      // The card height grows in steps of 1.5 chip heights: 0–2 suggestions get one step, 3–5 get
      // two and more get three. With a 32 px minimum chip height that is 48, 96 or 144 px.
      int size = nonFamilySuggestions.size();
      if (size == 0 || size == 1 || size == 2) {
        layoutParams.height = (int) (family.getChipMinHeight() + family.getChipMinHeight() * 0.5);
      } else if (size == 3 || size == 4 || size == 5) {
        layoutParams.height =
            2 * (int) (family.getChipMinHeight() + family.getChipMinHeight() * 0.5);
      } else {
        layoutParams.height = 3 * (int) (family.getChipMinHeight() + family.getChipMinHeight() * 0.5);
      }
    }
  }

  /**
   * Returns the first word of the trimmed name, so "First Last" gives "First". A missing person or
   * name gives "", which addPendingUser then ignores.
   */
  private String currentUserFirstName() {
    Person person = DoorUtilities.getInstance().getCurrentPerson(DoorAppController.getInstance());
    if (person == null) return "";
    String name = person.getName();
    if (name == null) return "";
    name = name.trim();
    return name.contains(" ") ? name.substring(0, name.indexOf(" ")) : name;
  }

  @Override
  public void hideUnitChips() {
    unitChipGroup.setVisibility(View.GONE);
  }

  /**
   * The grid has 2 columns when narrowScreen is set and 3 otherwise; taps go to
   * onTimeSlotSelected.
   */
  private void setupTimeSlotsRecycler(View view) {
    timeSlotsAdapter = new TimeSlotAdapter();
    timeSlotsRecycler = view.findViewById(R.id.timeSlotList);
    if (narrowScreen) {
      timeSlotsRecycler.setLayoutManager(
          new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    } else {
      timeSlotsRecycler.setLayoutManager(
          new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }
    timeSlotsRecycler.setAdapter(timeSlotsAdapter);
    timeSlotsRecycler.setHasFixedSize(true);
    timeSlotsAdapter.setOnItemClickListener(slot -> onTimeSlotSelected(slot));
  }

  private void setupSuggestionsRecycler(View view) {
    // This adapter lists the selected users, not suggestions; passing this makes removals call
    // onClick(int).
    selectedUsersAdapter = new SelectedUserAdapter(new ArrayList<>(), this, false);
    suggestionsRecycler = view.findViewById(R.id.availableSuggestionList);
    suggestionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    suggestionsRecycler.setAdapter(selectedUsersAdapter);
    suggestionsRecycler.setHasFixedSize(true);
  }

  /**
   * Date range clicks open the range picker; the three buttons pick today, tomorrow or a custom
   * day.
   */
  private void bindDateListeners() {
    dateRangeText.setOnClickListener(view -> showDateRangePicker(view));
    todayButton.setOnClickListener(view -> onTodayClick(view));
    tomorrowButton.setOnClickListener(view -> onTomorrowClick(view));
    customDateButton.setOnClickListener(view -> onCustomDateClick(view));
  }

  public void hideTimeSlotsRecycler() {
    timeSlotsRecycler.setVisibility(View.GONE);
  }

  /**
   * Used when a unit has no slots: the empty-state view replaces the title and session container.
   */
  public void showEmptyTimeSlotsState() {
    emptyStateView.setVisibility(View.VISIBLE);
    timeSlotsTitle.setVisibility(View.GONE);
    timeSlotsContainer.setVisibility(View.GONE);
  }

  /**
   * Resets to the session picker with booking and price cleared. With narrowScreen the full list
   * is shown directly; otherwise the recycler stays hidden until a session is picked.
   */
  public void showDailySlotsState() {
    dateOptionsLayout.setVisibility(View.VISIBLE);
    resetSessionColors();
    disableBookButton();
    resetPriceState();

    if (narrowScreen) {
      timeSlotsContainer.setVisibility(View.GONE);
      timeSlotsAdapter.setTimeSlots(timeSlots);

    } else {
      hideTimeSlotsRecycler();
    }
    additionalUsersLayout.setVisibility(View.GONE);
  }

  /**
   * Only acts without a subscription, since subscription prices come from the subscription itself.
   * The adapter is refilled with a zero charge so listed users show no price.
   */
  private void resetPriceState() {
    if (subscription == null) {
      totalAmount = 0;
      totalPriceText.setVisibility(View.GONE);
      gstText.setVisibility(View.GONE);
      priceLabel.setVisibility(View.GONE);
      selectedUsersAdapter.setChargeAmount(0);
      selectedUsersAdapter.clearUsers();
      selectedUsersAdapter.addUsers(selectedUsers);
    }
  }

  private void hideNoSlotsView() {
    noSlotsView.setVisibility(View.GONE);
  }

  public void showTimeSlotsRecycler() {
    timeSlotsRecycler.setVisibility(View.VISIBLE);
  }

  /**
   * The session container is shown only when narrowScreen is false, matching showDailySlotsState.
   */
  public void showTimeSlotsContainer() {
    emptyStateView.setVisibility(View.GONE);
    timeSlotsTitle.setVisibility(View.VISIBLE);
    if (!narrowScreen) {
      timeSlotsContainer.setVisibility(View.VISIBLE);
    }
  }

  public void hideDateOptionsLayout() {
    dateOptionsLayout.setVisibility(View.GONE);
  }

  /**
   * Routes the four session buttons to onClick(View), which resets colours before handling the
   * click.
   */
  public void resetBookButtonListeners() {
    allDayOption.setOnClickListener(this);
    morningOption.setOnClickListener(this);
    afternoonOption.setOnClickListener(this);
    eveningOption.setOnClickListener(this);
  }

  // BookAgainView Interface Implementation
  @Override
  public void hideLoadingView() {
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void showLoadingView() {
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setShimmerVisible(boolean visible) {
    // The shimmer animation is started and stopped along with the layout's visibility.
    if (visible) {
      shimmerLayout.setVisibility(View.VISIBLE);
      shimmerLayout.startShimmer();
    } else {
      shimmerLayout.stopShimmer();
      shimmerLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void hideDateRange() {
    if (dateRangeLayout != null) {
      dateRangeLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showGenericError() {
    DoorUtilities.getInstance()
        .showToast(getString(R.string.error_generic_message), getActivity());
  }

  @Override
  public void showMessage(String message) {
    DoorUtilities.getInstance().showToast(message, getActivity());
  }

  /**
   * Clears the unit selection. In the subscription flow with a passed unit, it shows the
   * subscription date span, hides the range row and loads the matching unit's slots, leaving
   * selectedUnit null when none matches. Otherwise it renders unit chips and stores the facility's
   * GST rate.
   */
  @Override
  public void onUnitsLoaded(List<FacilityUnit> units, String response, Facility facility) {
    selectedUnit = null;
    if (subscription != null && selectedUnitId != null) {
      showMultiDayRange(response);
      hideDateRange();

      for (FacilityUnit unit : units) {
        if (unit != null
            && unit.getUnitDetails() != null
            && unit.getUnitDetails().getId() != null
            && unit.getUnitDetails().getId().equals(selectedUnitId)) {
          selectedUnit = unit;
          setTimeSlots(unit.getTimeSlots(), facility);
          break;
        }
      }
    } else {
      renderUnitChips(units);
      applicableGst = facility.getApplicableGst();
    }
  }

  /**
   * Only a FacilitiesActivity host is handled. Approval is opened when the facility requires it
   * and the wrapper asks for it, and a non-instant booking shows success. Instant payments go to
   * the payments screen on the first result and are finalised after the return.
   */
  @Override
  public void onBookingResult(FacilityBookingWrapper wrapper) {
    FragmentActivity activity = getActivity();
    if (activity instanceof FacilitiesActivity) {
      bookingWrapper = wrapper;

      if (wrapper.getFacility() != null
          && wrapper.getFacility().getFacilityAdditionalConfig() != null
          && wrapper.getFacility().getFacilityAdditionalConfig().getInviteeApprovalRequired()
          && wrapper.getShouldInvokeApproval()) {
        ((FacilitiesActivity) activity).openApprovalFlow(wrapper, true);

      } else {
        if (instantPayment == false) {
          ((FacilitiesActivity) activity).showBookingSuccess(wrapper);

        } else {
          // Before the return from the payments screen, a booking with a non-successful status
          // goes to payment. For example, a pending booking first opens payments, and the reload
          // after returning sends it to My Bookings.
          if (paymentRedirected
              || wrapper.getBooking() == null
              || wrapper.getBooking().getPaymentStatus() == null
              || wrapper
                  .getBooking()
                  .getPaymentStatus()
                  .equals(FacilityBookingDoneFragment.PaymentState.PAYMENT_SUCCESSFULL.name())) {
            // This branch is also reached when the booking or status is null, so the status is
            // checked before it is compared.
            String paymentStatus =
                wrapper.getBooking() != null ? wrapper.getBooking().getPaymentStatus() : null;
            if (paymentStatus != null
                && (paymentStatus.equalsIgnoreCase(
                    FacilityBookingDoneFragment.PaymentState.PAYMENT_PENDING.name())
                || paymentStatus.equalsIgnoreCase(
                    FacilityBookingDoneFragment.PaymentState.PAYMENT_PARTIAL_PENDING.name()))) {
              ((FacilitiesActivity) activity)
                  .openMyBookings(false, false, MyBookingsFragment.FacilityTab.FACILITY);
              analytics.track("InstantPaymentPending");

            } else {
              ((FacilitiesActivity) activity).showBookingSuccess(wrapper);
              analytics.track("InstantPaymentSuccess");
            }
          } else {
            // The wrapper is kept in bookingWrapper so the booking can be reloaded by id when the
            // payments screen returns.
            gotoMaintenanceActivity(wrapper.getBooking().getBillId());
            analytics.track("PayNowRedirectPaymentsScreen");
          }
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A return from the payments screen refreshes the subscription when one is in use. Otherwise
    // it marks the redirect and reloads the booking, whose result comes back through
    // onBookingResult.
    if (requestCode == 1000) {
      if (subscription != null && mySubscription != null && suggestedUsersViewModel != null) {
        if (mySubscription.getSubscription() != null) {
          suggestedUsersViewModel.getSubscriptionById(mySubscription.getSubscription().getId());
        }
      } else {
        paymentRedirected = true;
        presenter.loadBooking(bookingWrapper.getBooking().getId());
      }
    }
    // Users returned by the directory are appended, then the non-family count, total, list,
    // approval note, button label and scroll are refreshed as for a manual add.
    if (requestCode == suggestionRequestCode) {
      if (data != null && data.getParcelableArrayListExtra("suggestionsList") != null) {
        ArrayList<SuggestedUser> selectedSuggestions = data.getParcelableArrayListExtra("suggestionsList");

        if (selectedSuggestions != null) {

          selectedUsers.addAll(selectedSuggestions);

          bookedNonFamilyCount = 0;
          for (SuggestedUser user : selectedUsers) {
            if (!user.isFamilyMember()) {
              bookedNonFamilyCount++;
            }
          }
          // Like the other total calculations, the single unit price is added only when a family
          // member is in the list.
          if (hasFamilyMember(selectedUsers)) {
            totalAmount = bookedNonFamilyCount * unitPrice + unitPrice;
          } else {
            totalAmount = bookedNonFamilyCount * unitPrice;
          }

          updatePriceDisplay();

          selectedUsersAdapter.clearUsers();
          selectedUsersAdapter.addUsers(selectedUsers);
          updateAdditionalUsersLabel();

          if (subscription == null) {
            bookButton.setText(getString(R.string.request_n_bookings, selectedUsers.size()));

          } else {
            bookButton.setText(getString(R.string.book_now));
          }

          scrollView.postDelayed(this::scrollSuggestionsIntoView, 200);
        }
      }
    }
  }

  @Override
  public void onMaxSizeLoaded(MaxSize maxSize) {
    if (maxSize != null && facility != null) {
      // Remaining capacity is the allowed bookings minus those already in the slot. For example 10
      // allowed with 7 booked shows "3 person", and a negative result hides the line.
      int bookedCount = maxSize.getCountOfBookingsInSlot();
      int remaining = facility.getNoOfBookingAllowed() - bookedCount;
      if (remaining < 0) {
        remainingCapacityText.setVisibility(View.GONE);
      } else {
        remainingCapacityText.setVisibility(View.VISIBLE);
        remainingCapacityText.setText("(Capacity remaining: " + remaining + " person)");
      }
    } else {
      remainingCapacityText.setVisibility(View.GONE);
    }
  }

  /**
   * The shared dialog's show call throws IllegalStateException once the fragment's state is saved;
   * that case is logged instead of crashing.
   */
  @Override
  public void showProgress() {
    Bundle args = new Bundle();
    args.putString("TITLE", "Please wait...");
    try {
      progressDialog.setArguments(args);
      progressDialog.show(getFragmentManager(), WaitDialogFragment.class.getSimpleName());
    } catch (IllegalStateException e) {
      AppLogger.e(e);
    }
  }

  @Override
  public void hideProgress() {
    // Dismissing with state loss allowed lets this run after the state is saved.
    progressDialog.dismissAllowingStateLoss();
  }

  @Override
  public String getFragmentName() {
    return "FacilityBookingTimeSlotsFragment";
  }

  /**
   * Unit chips are hidden in the subscription flow because the unit was passed in.
   */
  @Override
  public void toggleUnitChips() {
    if (subscription != null) {
      unitChipGroup.setVisibility(View.GONE);
    } else {
      unitChipGroup.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows the subscription span as the start date through start + days - 1, so a 30-day
   * subscription ends 29 days after the start. A parse failure is only logged.
   */
  private void showMultiDayRange(String dateString) {
    dateSummaryLayout.setVisibility(View.VISIBLE);
    try {
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      Date date = dateFormat.parse(dateString);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.add(Calendar.DAY_OF_MONTH, subscription.getDays() - 1);
      String before = dateFormat.format(calendar.getTime());
      dateRangeSummary.setText(dateString + " - " + before);
    } catch (Exception e) {
      AppLogger.e(e);
    }
  }

  @Override
  public void showDialogue(String message) {
    new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(
            "Ok",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {}
            })
        .show();
  }

  /**
   * Stores the user as pending. The "FAMILY_MEMBER" sentinel opens the bottom sheet with the
   * family list and current selection. Any other user is added unless the list already holds
   * maxUsersPerSlot entries.
   */
  @Override
  public void selectedUser(SuggestedUser selectedUser) {

    pendingUser = selectedUser;
    if (selectedUser.getName().equals("FAMILY_MEMBER")) {
      SelectFamilyMemberBottomSheet modal = new SelectFamilyMemberBottomSheet(this, null);
      Bundle args = new Bundle();
      args.putParcelableArrayList("familyList", familyMembers);
      args.putParcelableArrayList("selectedUsers", selectedUsers);
      modal.setArguments(args);
      modal.show(requireFragmentManager(), modal.getTag());

    } else {

      // Adding is refused once the list size equals maxUsersPerSlot.
      if (selectedUsers == null || selectedUsers.size() == maxUsersPerSlot) {
        new AlertDialog.Builder(getActivity())
            .setMessage("You have already exceed maximum booking limit")
            .setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {}
                })
            .show();
      } else {

        addPendingUser();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Colours are reset first so that only the clicked session remains highlighted.
    resetSessionColors();
    onSessionClick(v);
  }

  /**
   * Removes the user at that adapter position, refreshes the list and recounts non-family users.
   * With users left, the total and button label are recomputed; with none, the button is disabled.
   * The price line is refreshed either way.
   */
  @Override
  public void onClick(int position) {
    selectedUsers.remove(position);
    bookedNonFamilyCount = 0;
    selectedUsersAdapter.clearUsers();
    selectedUsersAdapter.addUsers(selectedUsers);
    for (int i = 0; i < selectedUsers.size(); i++) {
      if (!selectedUsers.get(i).isFamilyMember()) {
        bookedNonFamilyCount++;
      }
    }
    if (selectedUsers.size() != 0) {
      if (hasFamilyMember(selectedUsers)) {
        totalAmount = bookedNonFamilyCount * unitPrice + unitPrice;
      } else {
        totalAmount = bookedNonFamilyCount * unitPrice;
      }
      if (subscription == null) {

        if (instantPayment == false) {
          if (additionalUsersAllowed) {
            bookButton.setText(getString(R.string.request_n_bookings, selectedUsers.size()));
            updateAdditionalUsersLabel();
          } else {
            approvalNoteText.setVisibility(View.GONE);
            bookButton.setText(getString(R.string.request_n_bookings, 1));
          }
        } else {
          bookButton.setText(R.string.pay_now);
        }
      } else {
        bookButton.setText(R.string.book_now);
      }
    } else {
      disableBookButton();
    }
    updatePriceDisplay();
  }

  /**
   * Empties both suggestion lists before they are refilled from a new result.
   */
  private void clearSuggestions() {
    familyMembers.clear();
    nonFamilySuggestions.clear();
  }

  /**
   * Handles a custom day: both dates are set to it, units are loaded, and the custom button shows
   * the short month name and day. The month is passed straight to Calendar.set, which counts
   * months from zero.
   */
  class DatePickerListener implements DateSetListener {

    @Override
    public void setDate(int date, int month, int year) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, month, date);
      String selectedDateStr =
          new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime());
      startDate = selectedDateStr;
      endDate = startDate;
      showTimeSlotsContainer();
      presenter.loadUnits(facility.getId(), startDate, endDate);
      String monthStr = new SimpleDateFormat("MMM").format(calendar.getTime());
      String dayStr = new SimpleDateFormat("d").format(calendar.getTime());
      customDateButton.setText(monthStr + " " + dayStr);
      dateRangeLayout.setVisibility(View.VISIBLE);
    }
  }
}
