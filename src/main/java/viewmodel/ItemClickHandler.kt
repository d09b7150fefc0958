/*
 * Holds the profile picker's list and the picked user id, and exposes two LiveData flags: a row
 * click records the user id and then sets proceed to true, and the back button sets finish to
 * true.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The profile picker's state: the profiles, the user id of the one picked, and the events that
 * tell the screen to go on (a profile was picked) or to close (back).
 */
class ItemClickHandler : ViewModel() {
    private var profiles: List<ProfilesViewModel> = emptyList()
    private var userId: String = ""
    /**
     * Both flags start false; setProceed is the only way to put proceed back to false, and nothing
     * here resets finish.
     */
    private val proceedEvent = MutableLiveData(false)
    private val finishEvent = MutableLiveData(false)

    fun getProfiles(): List<ProfilesViewModel> = profiles

    fun setProfiles(list: List<ProfilesViewModel>?) {
        // A null list is stored as empty, so getProfiles never returns null.
        profiles = list ?: emptyList()
    }

    fun getUserId(): String = userId

    fun setUserId(id: String) {
        userId = id
    }

    fun getProceedEvent(): LiveData<Boolean> = proceedEvent

    fun setProceed(proceed: Boolean) {
        proceedEvent.value = proceed
    }

    fun getFinishEvent(): LiveData<Boolean> = finishEvent

    /** The back button. */
    fun onItemClick() {
        finishEvent.value = true
    }

    /** A profile row: its account is the one to sign in to. */
    fun onItemClick(position: Int) {
        // position must be a valid index into the list set last; a profile without a userId is
        // recorded as an empty string before proceed fires.
        userId = profiles[position].userId ?: ""
        proceedEvent.value = true
    }
}
