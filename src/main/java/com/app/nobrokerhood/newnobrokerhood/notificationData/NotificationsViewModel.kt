/*
 * Backs a notification settings screen: getData loads grouped setting rows from the repository
 * into settings, and every later click arrives through onItemClick, which toggles a stored
 * preference, calls the server, changes the ringtone level or asks the screen to open a custom
 * screen. Row models are changed in place inside the lists already held by settings, so the screen
 * learns of each change only through refreshItemEvent (one nested row) or volumeItemIndex (a whole
 * group whose rows were added, removed or reset). Ringtone rows at positions 2 and 3 of group 0
 * are added or dropped as the ringtone switch flips. updateRingtoneName relies on selectedIndex
 * and selectedSubIndex saved by the last OPEN_CUSTOM click. Work runs in viewModelScope on
 * background dispatchers, so results reach observers through postValue.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notification.data.NotificationsDataRepository
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.DataSource
import app.util2.SourceType
import ringtone.RingtoneManager
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceStore
import java.util.Locale

/**
 * The repository supplies the initial list in getData and performs the server-side toggles in
 * callApiToUpdate.
 */
class NotificationsViewModel(
    private val notificationsDataRepository: NotificationsDataRepository
) : ViewModel() {

    /**
     * One entry per settings group; each group's notificationSettingDTOList is a mutable list
     * whose rows are edited and resized in place, so no new list is posted after the load.
     */
    private val _settings = MutableLiveData<List<NotificationSettingsItems?>?>()
    val settings: LiveData<List<NotificationSettingsItems?>?> = _settings

    /**
     * Carries (group index, row position) of a row whose click should open a custom screen; it is
     * set only for OPEN_CUSTOM rows.
     */
    private val _openCustomScreen = MutableLiveData<Pair<Int, Int>>()
    val openCustomScreenEvent: LiveData<Pair<Int, Int>> = _openCustomScreen

    /**
     * Carries (group index, row position) of one row whose fields changed, so the screen can
     * rebind just that row.
     */
    private val _refreshItemEvent = MutableLiveData<Pair<Int, Int>>()
    val refreshItemEvent: LiveData<Pair<Int, Int>> = _refreshItemEvent

    /**
     * Carries a group index when that group's rows changed in number or several rows changed at
     * once, so the whole group must be redrawn.
     */
    private val _volumeItemIndex = MutableLiveData<Int>()
    val volumeItemIndex: LiveData<Int> = _volumeItemIndex

    /**
     * Starts true and turns false only when getData receives a non-null list; skipped or failed
     * loads leave it true.
     */
    private val _loading = MutableLiveData(true)
    val loading: LiveData<Boolean> = _loading

    /**
     * Remembered by the last OPEN_CUSTOM click and read by updateRingtoneName; before any such
     * click they point at group 0, position 2, which is where addRingtoneItems puts the ringtone
     * picker row.
     */
    private var selectedIndex = 0
    private var selectedSubIndex = 2


    /**
     * postValue hands the pair to the main thread; if two posts happen before it runs, observers
     * see only the last one.
     */
    private fun openCustomScreen(index: Int, i: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            _openCustomScreen.postValue(Pair(index, i))
        }
    }

    /**
     * Resets a LOCAL group to ringtone defaults: it clears the saved ringtone URI, turns ringtone
     * and vibration back on and sets the level to medium, then rewrites each row from those
     * preferences. Groups of any other type, out-of-range indexes and null entries are ignored.
     */
    private fun refreshItem(index: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            val list = _settings.value ?: return@launch
            if (index in list.indices && list[index] != null) {
                val items = list[index]
                if (items!!.getType() == SourceType.LOCAL) {
                    PreferenceStore.getInstance().remove(
                        DoorAppController.getInstance(),
                        "ringtone_uri"
                    )
                    PreferenceStore.getInstance().putBoolean(
                        DoorAppController.getInstance(),
                        "vibration_enabled", true
                    )
                    PreferenceStore.getInstance().putBoolean(
                        DoorAppController.getInstance(),
                        "ringtone_enabled", true
                    )
                    RingtoneManager.getInstance().setLevel("medium")
                    val settingItems = list[index] ?: return@launch

                    val dtoList = settingItems.notificationSettingDTOList ?: return@launch
                    for (model in dtoList) {
                        // A null model compares as not equal here, falls to the else branch and is
                        // skipped by the continue below.
                        if (model?.updateKey.equals("ringtone_uri")) {
                            model?.subtitle = "default"
                        } else {
                            // Cleared first so that, if reading the preference throws, the row is
                            // left switched off rather than keeping its old state.
                            model?.enabled=false
                            if (model == null) continue
                            try {
                                // Preference keys that were never written read as true.
                                model.enabled = PreferenceStore.getInstance().getBoolean(
                                    DoorAppController.getInstance(),
                                    model.updateKey,
                                    true
                                )
                            } catch (e: Exception) {
                                AppLogger.e(e)
                            }
                        }
                    }
                    // Adds the volume row back only when the list has fewer than four rows, so
                    // repeated refreshes do not stack duplicates; for example, a list trimmed to 2
                    // rows grows to 3.
                    if (dtoList.size < 4) {

                        dtoList.add(
                            NotificationSettingModel(
                                title = "Ringtone Volume",
                                subtitle = RingtoneManager.getInstance().volumeLabel,
                                enabled = true,
                                updateKey = "",
                                viewType = 1,
                                onClickAction = DataSource.CHANGE_LEVEL,
                                toggleIcon = null,
                                icon = R.drawable.ic_close_popup,
                                iconVisible = true
                            )
                        )
                    }
                    // Whole-group redraw, since several rows and possibly the row count changed.
                    _volumeItemIndex.postValue(index);

                }

            }
        }
    }
    /**
     * Undoes addRingtoneItems on group 0 whatever group was clicked. Removing position 3 before
     * position 2 keeps the indexes valid, so both a 4-row list and a 3-row list end with 2 rows.
     */
    private fun removeExtraRingtoneItems() {
        val settingsList = _settings.value ?: return
        val items = settingsList.getOrNull(0)
        val list = items?.notificationSettingDTOList ?: return

        if (list.size > 3) {
            list.removeAt(3)
        }
        if (list.size > 2) {
            list.removeAt(2)
        }
    }
    /**
     * Shows the toast from the IO dispatcher; callers wait for it because this suspends.
     */
    private suspend fun showRedToast(msg: String) {
        withContext(Dispatchers.IO) {
            DoorUtilities.getInstance().showToast(
                msg,
                DoorAppController.getInstance()
            )
        }
    }
    /**
     * Writes in its own coroutine, so the caller carries on before the preference is stored.
     */
    private fun updateInSharedPref(key: String?, value: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            PreferenceStore.getInstance().putBoolean(
                DoorAppController.getInstance(),
                key, value
            )
        }
    }

     /**
      * Handles a click on row position of group index; the level argument is used only by
      * CHANGE_LEVEL rows. The range and null checks make a stale click on a row that has since
      * been removed do nothing.
      */
     private fun updateSetting(index: Int, position: Int, level: String) {
        viewModelScope.launch(Dispatchers.Default) {

            val settingsList = _settings.value ?: return@launch
            if (settingsList.size <= index) return@launch

            val items = settingsList[index] ?: return@launch

            val dtoList = items.notificationSettingDTOList ?: return@launch

            val model = dtoList.getOrNull(position) ?: return@launch

            // The state before the click; a null enabled counts as off, so the first toggle turns
            // it on.
            val enabled = model.enabled ?: false

            when (model.getOnClickAction()) {

                DataSource.CALL_API -> {
                    // Only the intended state is passed; the row itself is updated by
                    // callApiToUpdate after the server confirms.
                    val newState = model.enabled?.not() ?: false
                    callApiToUpdate(model.updateKey, newState, index, position)
                }

                DataSource.OPEN_CUSTOM -> {
                    selectedIndex = index
                    selectedSubIndex = position
                    openCustomScreen(index, position)
                }

                DataSource.SHARED_PREF -> {

                    // block vibration if ringtone off
                    if (model.updateKey == "vibration_enabled") {
                        // With the ringtone switched off, the vibration row cannot be toggled; the
                        // click is dropped with no refresh or analytics.
                        val ringtoneOn = PreferenceStore.getInstance()
                            .getBoolean(DoorAppController.getInstance(), "ringtone_enabled", true)
                        if (!ringtoneOn) return@launch
                    }

                    model.enabled = enabled.not()

                    updateInSharedPref(model.updateKey, model.enabled!!)

                    // ringtone dependent UI updates
                    if (model.updateKey == "ringtone_enabled") {
                        // enabled holds the old state: turning the ringtone on adds the picker and
                        // volume rows, and turning it off removes them.
                        if (!enabled) addRingtoneItems() else removeExtraRingtoneItems()
                    }

                    // vibration dependent logic
                    if (model.updateKey == "ringtone_enabled" && !model.enabled!!) {
                        enableVibration(index)
                        updateInSharedPref("vibration_enabled", true)
                        _volumeItemIndex.postValue(index)
                    } else {
                        _refreshItemEvent.postValue(Pair(index, position))
                    }

                    sendAnalytics()
                }

                // Stores the level lowercased for RingtoneManager but shows level unchanged as the
                // row subtitle; for example, "Medium" is stored as "medium" but displayed as
                // "Medium".
                DataSource.CHANGE_LEVEL -> {
                    RingtoneManager.getInstance()
                        .setLevel(level.lowercase(Locale.getDefault()))

                    model.subtitle = level
                    _refreshItemEvent.postValue(Pair(index, position))

                    sendAnalytics()
                }

                else -> Unit
            }
        }
    }

    /**
     * Marks every vibration row in the given group as on; its caller passes an index already
     * checked in updateSetting.
     */
    private fun enableVibration(index: Int) {
        val settingsList = _settings.value ?: return
        val settingItems = settingsList[index]
        val dtoList = settingItems?.notificationSettingDTOList ?: return

        for (model in dtoList) {
            if (model != null && "vibration_enabled" == model.updateKey) {
                model.enabled = true
            }
        }
    }
    /**
     * Builds group 0 back up to its ringtone rows. The picker row goes in only while there are
     * fewer than 3 rows and the SELECT_CUSTOM_RINGTONE feature is on. The volume row goes in only
     * while there are fewer than 4 rows and the ringtone name is "default". From 2 rows this gives
     * the picker at 2 and volume at 3; with the feature off it gives only the volume row at 2.
     */
    private fun addRingtoneItems() {
        val settingsList = _settings.value ?: return
        val items = settingsList.getOrNull(0) ?: return
        val dtoList = items.notificationSettingDTOList ?: return

        if (dtoList.size < 3 &&
            DoorUtilities.isFeatureEnabled("SELECT_CUSTOM_RINGTONE", false)
        ) {
            dtoList.add(
                NotificationSettingModel(
                    title = "Ringtone Setting",
                    subtitle = DoorUtilities.getRingtoneName(),
                    enabled = true,
                    updateKey = "ringtone_uri",
                    viewType = 0,
                    onClickAction = DataSource.OPEN_CUSTOM,
                    icon = R.drawable.ic_message,
                    toggleIcon = R.drawable.fg_on_ripple,
                    iconVisible = true
                )
            )
        }

        if (dtoList.size < 4 &&
            DoorUtilities.getRingtoneName() == "default"
        ) {
            // The level is reset before volumeLabel is read for the new row's subtitle.
            RingtoneManager.getInstance().setLevel("medium")

            dtoList.add(
                NotificationSettingModel(
                    title = "Ringtone Volume",
                    subtitle = RingtoneManager.getInstance().volumeLabel,
                    enabled = true,
                    updateKey = "",
                    viewType = 1,
                    onClickAction = DataSource.CHANGE_LEVEL,
                    toggleIcon = null,
                    icon = R.drawable.ic_close_popup,
                    iconVisible = true
                )
            )
        }
    }

    /**
     * Sends one toggle to the server and mirrors it in the row only on a successful HTTP response
     * whose body has sts 1. A missing person id, society id or updateKey returns silently. A
     * thrown exception, an unsuccessful response or sts 0 shows a toast, while any other sts
     * changes nothing.
     */
    private suspend fun callApiToUpdate(
        updateKey: String?,
        newValue: Boolean,
        index: Int,
        position: Int
    ) {

        val personId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()) ?: return
        val societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()) ?: return

        if (updateKey == null) return

        val result = try {
            notificationsDataRepository.updateNotificationSetting(
                updateKey,
                newValue,
                personId,
                societyId
            )
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }

        if (result != null && result.isSuccessful) {

            val response = result.body()
            if (response?.sts == 1) {

                // UPDATE LIST ITEM
                val list = _settings.value ?: return

                // The list may have changed while the request was in flight, so the indexes are
                // checked again before writing.
                if (index !in list.indices) return
                val items = list[index] ?: return

                val dtoList = items.notificationSettingDTOList ?: return

                if (position !in dtoList.indices) return

                val item = dtoList[position]
                item?.enabled = newValue

                // notify single item update
                _refreshItemEvent.postValue(Pair(index, position))

            } else if (response?.sts == 0) {
                showRedToast("Something went wrong")
            }

        } else {
            showRedToast("Something went wrong")
        }
    }

    /**
     * Snapshot of the current ringtone settings sent with each analytics event; preferences that
     * were never written are reported as true.
     */
    private fun buildNotificationParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val ctx = DoorAppController.getInstance()

        params["ringtone_enabled"] =
            PreferenceStore.getInstance().getBoolean(ctx,"ringtone_enabled",true).toString()
        params["vibration_enabled"] =
            PreferenceStore.getInstance().getBoolean(ctx, "vibration_enabled", true).toString()
        params["ringtone_name"] = DoorUtilities.getRingtoneName()
        params["ringtone_level"] = RingtoneManager.getInstance().ringtone
        return params
    }

    /**
     * Events other than OnItemClick and OnRefreshClick are ignored.
     */
    fun onItemClick(onClickData: NotificationSettingEvent) {
       if (onClickData is NotificationSettingEvent.OnItemClick) {
            updateSetting(
                onClickData.parentPosition,
                onClickData.position,
                onClickData.level
            )
        } else if (onClickData is NotificationSettingEvent.OnRefreshClick) {
            refreshItem(onClickData.position)
        }
    }

    /**
     * Logs a CHANGE event with the current settings snapshot; it is called after preference, level
     * and ringtone-name changes but not after server toggles.
     */
    fun sendAnalytics() {
        DoorUtilities.getInstance().sendEvent(
            "NOTIFICATION_SETTINGS", "",
            "CHANGE",
            "NOTIFICATION_SETTINGS", "",
            buildNotificationParams()
        )
    }

    /**
     * Writes devicePath into the subtitle of the row saved by the last OPEN_CUSTOM click. When
     * that group holds 4 rows it drops the volume row at position 3, then redraws the whole group;
     * if the saved indexes no longer fit the list, nothing happens.
     */
    fun updateRingtoneName(devicePath: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val settingsList = _settings.value ?: return@launch
            if (selectedIndex in settingsList.indices) {
                val items = settingsList[selectedIndex]
                val dtoList = items?.notificationSettingDTOList
                if (dtoList != null && selectedSubIndex in dtoList.indices) {
                    val model = dtoList[selectedSubIndex]
                    model?.subtitle = devicePath
                    if (dtoList.size == 4) {
                        dtoList.removeAt(3)
                    }
                    sendAnalytics()
                    _volumeItemIndex.postValue(selectedIndex)
                    return@launch
                }
            }
        }
    }

    /**
     * Loads the groups for the current user and society. A missing id returns with no toast, and a
     * null list shows a toast; in both cases loading stays true.
     */
    fun getData() {
        viewModelScope.launch(Dispatchers.Default) {

            val userId =
                DoorUtilities.getInstance().getUserId(DoorAppController.getInstance()) ?: return@launch

            val societyId =
                DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()) ?: return@launch

            val list = notificationsDataRepository.getNotificationData(userId, societyId)

            if (list == null) {
                showRedToast("Something went wrong")
            } else {
                _loading.postValue(false)
                // The repository's list is cast to the row type without checking its elements.
                @Suppress("UNCHECKED_CAST")
                _settings.postValue(list as List<NotificationSettingsItems?>?)
            }
        }
    }

    // The names NotificationSettingsActivity calls.
    fun fetchNotificationSettings() = getData()

    fun getNotificationSettings(): LiveData<List<NotificationSettingsItems?>?> = settings

    fun onSettingChanged(item: NotificationSettingEvent) = onItemClick(item)

    fun getNestedItemUpdate(): LiveData<Pair<Int, Int>> = refreshItemEvent

    fun getRingtonePickerEvent(): LiveData<Pair<Int, Int>> = openCustomScreenEvent

    fun getItemUpdate(): LiveData<Int> = volumeItemIndex
}
