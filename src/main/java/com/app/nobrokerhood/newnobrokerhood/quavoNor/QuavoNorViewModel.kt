/*
 * Drives a class-booking screen: it loads class details from saved state, lets the user pick an
 * instructor, a date range and a time slot, keeps the list of people to book, and submits or
 * cancels a subscription through QuavoNorRepository. Every result reaches the UI through private
 * MutableLiveData fields, which the get... methods expose as read-only LiveData. The calls have an
 * order: setClassDetailsOnUi fills the class details, then setSelectedId and a date method let
 * getTimeSlots fetch slots and the GST rate, and then setSelectedTimeSlot fixes the slot whose
 * price and times subscribe sends. bookingUsers, selectedSlotIndex and gstPercent are plain fields
 * shared by coroutines started on Dispatchers.IO.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quavonor.QuavoNorRepository
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.CalEnum
import com.app.nobrokerhood.models.ClassDetails
import com.app.nobrokerhood.models.FacilityBookingWrapper
import com.app.nobrokerhood.models.TimeSlot
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.ClassAdditionalConfig
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.Instructor
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassRequestModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import suggestedusers.SuggestedUsersRepository
import app.util2.AppLogger
import app.util2.DoorUtilities

/**
 * savedStateHandle must carry the ClassDetails under "ARG_CLASS_DETAILS"; suggestedUsersRepository
 * is used only by getSuggestedUsers.
 */
class QuavoNorViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: QuavoNorRepository,
    private val suggestedUsersRepository: SuggestedUsersRepository
) : ViewModel() {
    /**
     * Set from saved state by setClassDetailsOnUi; most methods read classData from it and do
     * nothing while it is empty.
     */
    private val _classDetails = MutableLiveData<ClassDetails>()
    private val classDetails: LiveData<ClassDetails> = _classDetails

    private val _instructors = MutableLiveData<List<Instructor>>()
    private val instructors: LiveData<List<Instructor>> = _instructors

    /**
     * Replaced on each successful getTimeSlots; setSelectedTimeSlot changes the items' checked
     * flags in place rather than posting a new list.
     */
    private val _timeSlots = MutableLiveData<List<TimeSlot>>()
    private val timeSlots: LiveData<List<TimeSlot>> = _timeSlots

    // previous and newly selected slot positions
    private val _priceRange = MutableLiveData<Pair<Int, Int>>()
    private val priceRange: LiveData<Pair<Int, Int>> = _priceRange

    private val _additionalConfig = MutableLiveData<ClassAdditionalConfig>()
    private val additionalConfig: LiveData<ClassAdditionalConfig> = _additionalConfig

    /**
     * First is familyUsers and second is the current bookingUsers, posted together by
     * setUpFamilySuggestionList.
     */
    private val _suggestedUsersPair =
        MutableLiveData<Pair<List<SuggestedUser>, List<SuggestedUser>>>()
    private val suggestedUsersPair: LiveData<Pair<List<SuggestedUser>, List<SuggestedUser>>> =
        _suggestedUsersPair

    private val _suggestedUsers = MutableLiveData<List<SuggestedUser>>()
    private val suggestedUsers: LiveData<List<SuggestedUser>> = _suggestedUsers

    private val _message = MutableLiveData<String>()
    private val message: LiveData<String> = _message

    private val _selectedUsers = MutableLiveData<List<SuggestedUser>>()
    private val selectedUsers: LiveData<List<SuggestedUser>> = _selectedUsers

    /**
     * First is the total price as text and second the GST percent as text, e.g. "708.0" to "18.0".
     */
    private val _price = MutableLiveData<Pair<String, String>>()
    private val price: LiveData<Pair<String, String>> = _price

    private val _loading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = _loading

    private val _subscribeResponse = MutableLiveData<SubscribeClassResponse>()
    private val subscribeResponse: LiveData<SubscribeClassResponse> = _subscribeResponse

    private val _booking = MutableLiveData<FacilityBookingWrapper>()
    private val booking: LiveData<FacilityBookingWrapper> = _booking

    /**
     * Holds "dd/MM/yyyy - dd/MM/yyyy" text, or an empty string when setDateRange rejects the
     * range.
     */
    private val _dateRange = MutableLiveData<String>()
    private val dateRange: LiveData<String> = _dateRange

    /**
     * Posted true only after a cancellation returns sts 1.
     */
    private val _bookingEnabled = MutableLiveData<Boolean>()
    private val bookingEnabled: LiveData<Boolean> = _bookingEnabled

    /**
     * Holds a percentage, not a fraction. It stays 0 until a time-slot response carries the
     * facility's applicableGst, so prices computed before that include no GST.
     */
    private var gstPercent: Float = 0f
    /**
     * Set from the subscribe response; getBookingById does nothing while it is null.
     */
    private var bookingId: String? = null
    /**
     * Sent as instructorId in the subscription and required by getTimeSlots, which skips its
     * request while this is null.
     */
    private var selectedId: String? = null
    /**
     * Filled by getSuggestedUsers; each call appends the current user and the family members again
     * without clearing the list first.
     */
    private var familyUsers: MutableList<SuggestedUser> = mutableListOf()

    /**
     * Holds dates as dd/MM/yyyy strings; while either one is empty, getTimeSlots skips its
     * request.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    /**
     * -1 means no slot is chosen; the price and time lookups then return "0" and empty strings.
     */
    private var selectedSlotIndex: Int = -1
    /**
     * Starts with the current user marked as a family member, so the family-member check in
     * validateBookingUsers passes until that entry is removed.
     */
    private var bookingUsers = mutableListOf(
        SuggestedUser(
            isFamilyMember = true,
            name = userFirstName(),
            personId = DoorUtilities.getInstance()
                .getPersonId(DoorAppController.getInstance()),
            apartmentId = DoorUtilities.getInstance().selectedApartment?.id ?: ""
        )
    )

    /**
     * Runs only when the class config has maxBookingPerSlot; if it is null, nothing is sent and no
     * message is shown.
     */
    fun subscribe() {
        viewModelScope.launch(Dispatchers.IO) {
            classDetails.value?.classData?.classAdditionalConfig?.maxBookingPerSlot?.let { maxUsers ->
                if (!validateBookingUsers(maxUsers.toInt())) return@let
                showLoader(true)
                val slotTimes = findSelectedSlotTimes()
                // The amount is the slot price times the number of people, without GST, e.g. "200"
                // for 3 people gives 600.0. Empty slot times are sent when no valid slot is
                // selected.
                val subscribeRequest = SubscribeClassRequestModel(
                    additionalUserList = bookingUsers,
                    amount = getSelectedPrice().toFloat()*bookingUsers.size,
                    apartmentId = DoorUtilities.getInstance().selectedApartment?.id ?: "",
                    classId = classDetails.value?.classData?.id ?: "",
                    fromTime = slotTimes.first,
                    endDate = endDate,
                    instructorId = selectedId ?: "",
                    personId = DoorUtilities.getInstance()
                        .getPersonId(DoorAppController.getInstance()),
                    societyId = DoorUtilities.getInstance()
                        .getSocietyId(DoorAppController.getInstance()),
                    startDate = startDate,
                    toTime = slotTimes.second,
                )
                val result = try {
                    repository.subscribeClass(subscribeRequest)
                } catch (e: Exception) {
                    showRedToast("Something went wrong")
                    AppLogger.e(e)
                    null
                }
                showLoader(false)
                if (result != null && result.isSuccessful) {
                    val subscriptionResponse =
                        result.body()
                    subscriptionResponse?.let {
                        // sts 1 means success; any other value passes the server message to the
                        // message LiveData.
                        if (it.sts == 1) {
                            it.data?.let { data ->
                                bookingId = data.booking?.id
                                val facilityBooking = data.booking
                                if (facilityBooking != null) {
                                    // A booking already marked as paid is fetched in full through
                                    // getBookingById, which relies on the bookingId set just above
                                    // and posts to the booking LiveData; otherwise the response
                                    // data goes to subscribeResponse.
                                    if (facilityBooking.paymentStatus != null && facilityBooking.paymentStatus == "PAYMENT_SUCCESSFULL") {
                                        getBookingById()
                                    } else {
                                        _subscribeResponse.postValue(data)
                                    }
                                } else {
                                    _subscribeResponse.postValue(data)
                                }
                            }
                        } else {
                            showMsgDialog(it.msg)
                        }
                    }
                    // Covers a successful HTTP response that has no body.
                    subscriptionResponse ?: showRedToast("Something went wrong")
                } else {
                    showRedToast("Something went wrong")
                }
            }
        }
    }

    /**
     * Example: price "200", 3 people and gstPercent 18 give a base of 600.0, GST of 108.0 and the
     * pair "708.0" to "18.0"; because 0.01 is a Double, the total is a Double.
     */
    private fun updatePrice() {
        viewModelScope.launch(Dispatchers.IO) {
            val basePrice = getSelectedPrice().toFloat() * bookingUsers.size
            val gstAmount = basePrice * gstPercent * 0.01
            val totalPrice = basePrice + gstAmount
            _price.postValue(totalPrice.toString() to gstPercent.toString())
        }
    }

    /**
     * Example: maxUsers 2 with 3 people shows the limit dialog and returns false. The family check
     * then needs at least one entry with isFamilyMember set.
     */
    private fun validateBookingUsers(maxUsers: Int): Boolean {
        if (maxUsers < bookingUsers.size) {
            showMsgDialog("Only $maxUsers maximum members are allowed")
            return false
        }
        var hasFamilyMember = false
        for (user in bookingUsers) {
            if (user.isFamilyMember) {
                hasFamilyMember = true
                break
            }
        }
        if (!hasFamilyMember) {
            showMsgDialog("At least one family member should be added in the booking")
            return false
        }
        return true
    }

    /**
     * Returns the text before the first space after trimming, e.g. "  First Last " gives "First";
     * a missing stored name gives "". Trimming with `it <= ' '` also strips control characters.
     */
    private fun userFirstName(): String {
        var name =
            DoorUtilities.getInstance().getCurrentPerson(DoorAppController.getInstance())?.name
                ?: return ""
        name = name.trim { it <= ' ' }
        if (name.contains(" ")) {
            name = name.substring(0, name.indexOf(' '))
        }
        return name
    }

    /**
     * Returns empty strings when no slot is selected, when the index is past the list, or when
     * either time text is null; timeSlots must already hold a list once a slot is selected, or the
     * !! throws.
     */
    private fun findSelectedSlotTimes(): Pair<String, String> {
        var startTime = ""
        var endTime = ""
        if (-1 == selectedSlotIndex) {
            return startTime to endTime
        }
        timeSlots.value!!.let {
            if (it.size > selectedSlotIndex) {
                it[selectedSlotIndex].startTimeStr?.let { start ->
                    it[selectedSlotIndex].endTimeStr?.let { end ->
                        startTime = start
                        endTime = end
                    }
                }
            } else {
                return startTime to endTime
            }
        }
        return startTime to endTime
    }

    fun getClassEndDate(): Long? {
        return classDetails.value?.classData?.endDate
    }

    /**
     * Returns futureBookingLimit, or 0 when the config or the limit is missing.
     */
    private fun getMaxAdvanceDays(): Int {
        return _classDetails.value?.classData?.classAdditionalConfig?.futureBookingLimit
            ?: 0
    }

    /**
     * Checks each added user against every existing one: equal non-null personIds match, and
     * otherwise the names are compared. For example, personIds "p1" and "p2" with the same name
     * still count as a duplicate, because the name comparison runs whenever the ids differ. Price
     * and selectedUsers update only when someone was added or forceUpdateUI is set.
     */
    fun addSuggestedUsers(addedUsers: List<SuggestedUser>?, forceUpdateUI: Boolean) {
        if (addedUsers == null) return
        var added = false
        for (addedUser in addedUsers) {
            var alreadyExists = false
            for (bookingUser in bookingUsers) {
                alreadyExists = if (bookingUser.personId != null && addedUser.personId != null && bookingUser.personId == addedUser.personId) {
                    true
                } else {
                    bookingUser.name == addedUser.name
                }
                if (alreadyExists) break
            }
            if (!alreadyExists) {
                bookingUsers.add(addedUser)
                added = true
            }
        }

        if (added || forceUpdateUI) {
            updatePrice()
            _selectedUsers.postValue(bookingUsers)
        }
    }

    /**
     * Adds the current user again, which does nothing while that user is still in bookingUsers,
     * but forceUpdateUI still refreshes the price and the list.
     */
    fun addCurrentUserToAdditionalList() {
        viewModelScope.launch(Dispatchers.IO) {
            addSuggestedUsers(
                listOf(
                    SuggestedUser(
                        isFamilyMember = true,
                        name = userFirstName(),
                        personId = DoorUtilities.getInstance()
                            .getPersonId(DoorAppController.getInstance()),
                        apartmentId = DoorUtilities.getInstance().selectedApartment?.id ?: ""
                    )
                ),
                forceUpdateUI = true
            )
        }
    }

    /**
     * A null id shows and then hides the loader without making a request. sts 1 enables booking
     * again; other statuses show the server message only if it is not blank; a thrown exception
     * and an HTTP failure both end in the toast.
     */
    fun cancelQuavoNor(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoader(true)
            if (id == null) return@launch showLoader(false)
            val result = try {
                repository.cancelSubscription(id)
            } catch (e: Exception) {
                AppLogger.e(e)
                null
            }
            showLoader(false)
            if (result != null && result.isSuccessful) {
                if (result.body()?.sts == 1) {
                    _bookingEnabled.postValue(true)
                } else {
                    result.body()?.msg?.takeIf { it.isNotBlank() }?.let {
                        showMsgDialog(it)
                    }
                }
            } else {
                showRedToast("Something went wrong")
            }
        }
    }

    fun isPaymentRequired(): Boolean {
        return classDetails.value?.classData?.isPaymentRequired ?: false
    }

    /**
     * Leaves only the current user. The price is not recomputed here, so the price LiveData keeps
     * its last value until updatePrice or a slot selection runs.
     */
    fun resetToCurrentUser() {
        bookingUsers.clear()
        bookingUsers.add(
            SuggestedUser(
                isFamilyMember = true,
                name = userFirstName(),
                personId = DoorUtilities.getInstance()
                    .getPersonId(DoorAppController.getInstance()),
                apartmentId = DoorUtilities.getInstance().selectedApartment?.id ?: ""
            )
        )
        _selectedUsers.postValue(bookingUsers)
    }

    /**
     * Needs the bookingId set by subscribe; responses without data are ignored without a message.
     */
    fun getBookingById() {
        viewModelScope.launch(Dispatchers.IO) {
            val id = bookingId ?: return@launch
            showLoader(true)
            val result = try {
                repository.getBookingById(id)
            } catch (e: Exception) {
                showRedToast("Something went wrong")
                AppLogger.e(e)
                null
            }
            showLoader(false)
            if (result != null && result.isSuccessful) {
                result.body()?.data?.let {
                    _booking.postValue(it)
                }
            }
        }
    }

    fun getBookingLiveData(): LiveData<FacilityBookingWrapper> {
        return booking
    }

    fun getBookingEnabled(): LiveData<Boolean> {
        return bookingEnabled
    }

    fun getClassDetails(): ClassDetails? {
        return _classDetails.value
    }

    fun getClassDetailsLive(): LiveData<ClassDetails> {
        return classDetails
    }

    fun getSuggestedUsersPair(): LiveData<Pair<List<SuggestedUser>, List<SuggestedUser>>> {
        return suggestedUsersPair
    }

    fun getInstructors(): LiveData<List<Instructor>> {
        return instructors
    }

    fun getPriceRange(): LiveData<Pair<Int, Int>> {
        return priceRange
    }

    fun getDateRange(): LiveData<String> {
        return dateRange
    }

    fun getAdditionalConfig(): LiveData<ClassAdditionalConfig> {
        return additionalConfig
    }

    fun getPrice(): LiveData<Pair<String, String>> {
        return price
    }

    fun getSuggestedUsersLive(): LiveData<List<SuggestedUser>> {
        return suggestedUsers
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getSubscribeResponse(): LiveData<SubscribeClassResponse> {
        return subscribeResponse
    }

    /**
     * Fetches only when the class allows additional users and has a facility id. The result goes
     * only into familyUsers, so setUpFamilySuggestionList must be called afterwards to post it.
     */
    fun getSuggestedUsers() {
        val classData = classDetails.value?.classData ?: return
        val config = classData.classAdditionalConfig ?: return
        val additionalUser = config.additionUser
        if (additionalUser == null || !additionalUser.isAdditionalUserAllowed) return

        val facilityId: String = classDetails.value?.classData?.facility?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val users = suggestedUsersRepository.getSuggestedUsers(facilityId)
                val selectedApt = DoorUtilities.getInstance().selectedApartment
                val currentUser = DoorUtilities.getInstance()
                    .getStoredUser(DoorAppController.getInstance())
                // The current user is added first, with a personId taken from the stored user
                // rather than from getPersonId.
                familyUsers.add(
                    SuggestedUser(
                        true,
                        userFirstName(),
                        personId = currentUser.person.id,
                        apartmentId = selectedApt?.id
                    )
                )
                for (user in users) {
                    if (user.isFamilyMember) familyUsers.add(user)
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }

    fun getTimeSlotsLive(): LiveData<List<TimeSlot>> {
        return timeSlots
    }

    /**
     * Returns the selected slot's price as text, or "0" when nothing is selected, when the index
     * is past the list, or when the slot has no price; callers convert it with toFloat.
     */
    fun getSelectedPrice(): String {
        var selectedPrice = "0"
        if (-1 == selectedSlotIndex) return selectedPrice
        timeSlots.value!!.let {
            if (it.size > selectedSlotIndex) {
                it[selectedSlotIndex].price?.let { price ->
                    selectedPrice = price
                }
            } else {
                return selectedPrice
            }
        }
        return selectedPrice

    }

    fun getSelectedUsers(): LiveData<List<SuggestedUser>> {
        return selectedUsers
    }

    /**
     * Positions at or beyond the list size are ignored; a removal refreshes the price and the
     * selected users.
     */
    fun removeAdditionalUser(pos: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            if (bookingUsers.size > pos) {
                bookingUsers.removeAt(pos)
                updatePrice()
                _selectedUsers.postValue(bookingUsers)
            }
        }
    }

    /**
     * Nothing is posted when saved state has no ClassDetails. The class details are posted even
     * when the instructor list is empty, in which case a toast is also shown.
     */
    fun setClassDetailsOnUi() {
        viewModelScope.launch(Dispatchers.IO) {
            val classDetails = savedStateHandle.get<ClassDetails>("ARG_CLASS_DETAILS")
            classDetails?.let {
                _classDetails.postValue(classDetails)
                if (!it.instructors.isNullOrEmpty()) {
                    _instructors.postValue(classDetails.instructors)
                } else {
                    showRedToast("No Instructors Found")
                }
            }
        }
    }

    /**
     * The day count is truncated toward zero and then increased by one: a start 2.5 days ahead
     * gives 2, then 3, and is accepted only when futureBookingLimit is above 3. With a limit of 0,
     * any start from today onward is rejected. Accepted dates are stored as dd/MM/yyyy and trigger
     * getTimeSlots.
     */
    fun setDateRange(start: Long, end: Long) {
        val todayDate = Date()
        val startDate = Date(start)
        val endDate = Date(end)
        val diff = startDate.time - todayDate.time
        val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        val day = (days + 1).toString().toInt()
        if (day < getMaxAdvanceDays()) {
            val sm = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val startDateToDisplay = sm.format(startDate)
            val endDateToDisplay = sm.format(endDate)
            _dateRange.postValue("$startDateToDisplay - $endDateToDisplay")
            setStartDate(startDateToDisplay)
            setEndDate(endDateToDisplay)
            getTimeSlots()
        } else {
            _dateRange.postValue("")
            showMsgDialog("Only ${getMaxAdvanceDays()} days advance booking allowed.")
        }
    }

    /**
     * Sets a one-day range: tomorrow for CalEnum.TOMORROW and today for any other value. Unlike
     * setDateRange, it skips the advance-day check and does not post dateRange.
     */
    fun selectDateRange(day: CalEnum) {
        val cal = Calendar.getInstance()
        val sm = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        if (day == CalEnum.TOMORROW) {
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        val formattedTodayDate = sm.format(cal.time)
        setStartDate(formattedTodayDate)
        setEndDate(formattedTodayDate)
        getTimeSlots()
    }

    private fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    private fun setEndDate(endDate: String) {
        this.endDate = endDate
    }

    fun setSelectedId(id: String) {
        this.selectedId = id
    }

    /**
     * timeSlots must be loaded, or the !! throws. A position at or past the list size leaves the
     * selection unchanged but still posts additionalConfig. The pair posted to priceRange is the
     * old index to the new one, because selectedSlotIndex is updated last.
     */
    fun setSelectedTimeSlot(pos: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            timeSlots.value!!.let { slots ->
                if (slots.size > pos) {
                    if (-1 != selectedSlotIndex) timeSlots.value?.get(selectedSlotIndex)?.checked =
                        false
                    timeSlots.value?.get(pos)?.checked = true
                    _priceRange.postValue(selectedSlotIndex to pos)
                    timeSlots.value?.get(pos)?.price?.let {
                        val price = it.toFloat()
                        // Example: price "500" with gstPercent 18 gives 500 + 90, posted as
                        // "590.0"; this covers one person, while updatePrice multiplies by the
                        // number of people.
                        val totalprice = price.toDouble() + (price * gstPercent * 0.01)
                        _price.postValue(totalprice.toString() to gstPercent.toString())
                    } ?: run {
                        // A slot without a price posts zero price and zero GST.
                        _price.postValue("0.0" to "0.0")
                    }
                    selectedSlotIndex = pos
                }
                _additionalConfig.postValue(_classDetails.value?.classData?.classAdditionalConfig)
            }
        }
    }

    /**
     * Posts bookingUsers to suggestedUsers only when the resident-directory feature flag is on;
     * the flag defaults to off.
     */
    fun setUpDirectorySuggestionList() {
        viewModelScope.launch(Dispatchers.IO) {
            if (DoorUtilities.isFeatureEnabled("ENABLE_RESIDENT_DIRECTORY_IN_BOOKING", false)) {
                _suggestedUsers.postValue(bookingUsers)
            }
        }
    }

    /**
     * Posts nothing until getSuggestedUsers has filled familyUsers.
     */
    fun setUpFamilySuggestionList() {
        viewModelScope.launch(Dispatchers.IO) {
            if (familyUsers.isNotEmpty()) _suggestedUsersPair.postValue(familyUsers to bookingUsers)
        }
    }

    /**
     * Runs on Main, so the value is set directly there, and setting it only when it changes avoids
     * emitting the same state twice. Calls from IO coroutines return before the value changes.
     */
    fun showLoader(show: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            if (_loading.value != show) {
                _loading.value = show
            }
        }
    }

    /**
     * Null messages are dropped.
     */
    private fun showMsgDialog(msg: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            msg?.let {
                _message.postValue(it)
            }
        }
    }

    private fun showRedToast(msg: String) {
        viewModelScope.launch(Dispatchers.Main) {
            DoorUtilities.getInstance().showToast(msg, DoorAppController.getInstance())
        }
    }

    /**
     * Requires a class id, both dates and selectedId; a null selectedId ends the coroutine before
     * any request is made. gstPercent is updated before the slots are posted, so later price
     * calculations use the new rate. sts 1 posts the slots, sts 0 shows the server message, and
     * other statuses and HTTP failures are ignored.
     */
    private fun getTimeSlots() {
        viewModelScope.launch(Dispatchers.IO) {
            val classId = classDetails.value?.classData?.id
            if (classId == null || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                return@launch
            }

            val result = try {
                repository.getTimeSlots(
                    classId,
                    startDate,
                    endDate,
                    selectedId ?: return@launch
                )
            } catch (e: Exception) {
                showRedToast("Something went wrong")
                AppLogger.e(e)
                null
            }

            if (result != null && result.isSuccessful) {
                val response = result.body()

                if (response?.sts == 1) {
                    response.data?.`class`?.classData?.facility?.applicableGst?.let {
                        gstPercent = it.toFloat()
                    }
                    response.data?.timeSlots?.let { slots ->
                        _timeSlots.postValue(slots)
                    }
                }

                if (response?.sts == 0) {
                    response.msg?.let { showMsgDialog(it) }
                }
            }
        }
    }

}
