package com.app.nobrokerhood.newnobrokerhood.default_chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.ThreadDetails
import com.google.firebase.database.DataSnapshot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.threads.ui.DefaultGroupRepository
import extensions.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import app.util2.DoorUtilities
import java.util.concurrent.atomic.AtomicBoolean

class DefaultGroupViewModel(private val repository: DefaultGroupRepository?) : ViewModel() {

    private val uiState = MutableLiveData<GroupEvent>()

    fun getLiveState(): LiveData<GroupEvent> {
        return uiState
    }

    fun addUserToGroup(threadDetails: ThreadDetails) {
        writeLocalGroupData("")
        viewModelScope.launch(Dispatchers.IO) {
            val groupJoinedData = repository?.joinGroup(threadDetails)
            val groupJoined = groupJoinedData?.first ?: false
            val groupName = groupJoinedData?.second ?: ""
            uiState.postValue(GroupEvent.AddUserToGroupEvent(groupJoined, groupName))
        }
    }

    fun syncGroups() = repository?.addDefaultGroupFeature()

    private val loading : AtomicBoolean = AtomicBoolean(false)

    fun isLoading(): Boolean {
        return loading.get()
    }

    fun setLoading(isLoading: Boolean) {
        loading.set(isLoading)
    }

    fun loadGroups() {
        getGroupsFromFirebase()
    }

    // True unless cached groups exist, both flags are set and the society has not changed
    private fun shouldFetchGroups(canFetchFromLocal: Boolean, isAddGroupCalled: Boolean): Boolean {
        return isAddGroupCalled.not() ||
                readLocalGroups().isEmpty() ||
                canFetchFromLocal.not() ||
                checkSocietyChanged()
    }

    companion object {
        const val MAX_GROUP_COUNT = 8

        private var cachedSocietyId: String =
            DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()) ?: ""
    }

    private fun readLocalGroups(): MutableList<ThreadDetails> {
        val json = PreferenceStore.getInstance()
            .getString(DoorAppController.getInstance(), "default_group_local_data", "")
            .takeUnless { json -> json.isNullOrBlank() }
            ?: return mutableListOf()

        try { return Gson().fromJson<MutableList<ThreadDetails>>(json, object : TypeToken<MutableList<ThreadDetails>>() {}.type) ?: mutableListOf() } catch (e:Throwable){}
        return mutableListOf()
    }

    private fun checkSocietyChanged(): Boolean {
        val cachedId = cachedSocietyId.takeUnless { it.isBlank() }
        if (cachedId != null) {
            val currentId = DoorUtilities.getInstance()
                .getSocietyId(DoorAppController.getInstance()) ?: ""
            val societyChanged = cachedId != currentId
            if (societyChanged) {
                cachedSocietyId =
                    DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
                return true
            }
        }
        return false
    }


    private fun writeLocalGroupData(data: String) {
        PreferenceStore.getInstance().putString(DoorAppController.getInstance(), "default_group_local_data", data)
    }

    fun getGroupsFromFirebase(canFetchFromLocalData: Boolean = false, isAddGroup: Boolean = false, callback :((@JvmSuppressWildcards List<ThreadDetails>)->Unit)? = null) {
        val isLocalAvailable = !shouldFetchGroups(canFetchFromLocalData, isAddGroup)
        if (isLocalAvailable && callback != null) {
            val groups = readLocalGroups()
            groups.removeAll {
                return@removeAll it == null
            }
            callback.invoke(groups)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val groupData = repository?.getGroupsDataFromFirebase(canFetchFromLocalData, isLocalAvailable)?.toMutableList()
            groupData?.removeAll { return@removeAll it == null }
            uiState.postValue(GroupEvent.GetGroupsEvent(groupData ?: ArrayList()))
            if (canFetchFromLocalData) {
                val json = if (groupData?.isNotEmpty() == true) groupData.toJson() ?: "" else ""
                writeLocalGroupData(json)
            }
        }
    }

    fun runOnDefaultCoroutines(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            block()
        }
    }

    fun skipTheGroupForUser(threadDetails: ThreadDetails) {
        viewModelScope.launch(Dispatchers.IO) {
            val isRemoved = repository?.markUserDeleted(threadDetails) ?: false
            uiState.postValue(GroupEvent.SkipGroupForUserEvent(isRemoved))
        }
    }

    fun updateDefaultGroupLocally(
        currentUnJoinedGroups: MutableList<ThreadDetails>,
        threadDetails : ThreadDetails
    ){
        viewModelScope.launch(Dispatchers.Default) {
            val groups = ArrayList(currentUnJoinedGroups)
            val groupToRemove = currentUnJoinedGroups.find { it?.firebaseKey == threadDetails.firebaseKey }
            if (groupToRemove != null) {
                groups.remove(groupToRemove)
                currentUnJoinedGroups.remove(groupToRemove)
            }
            if(currentUnJoinedGroups.size <= 2 ){
                groups.clear()
                currentUnJoinedGroups.clear()
            }

            groups.removeAll {
                return@removeAll it == null
            }
            val json = if (groups.isNotEmpty()) groups.toJson() ?: "" else ""
            writeLocalGroupData(json)
            uiState.postValue(GroupEvent.GetGroupsEvent(groups))
        }
    }

    fun updateUnJoinedGroupData(
        currentUnJoinedGroups: MutableList<ThreadDetails>,
        dataSnapshot: DataSnapshot,
        removedGroupFromUnJoinedGroups: ((Boolean) -> Unit)?
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val groupToRemove = currentUnJoinedGroups.find { it?.firebaseKey == dataSnapshot.getKey() }
                ?: return@launch

            if(currentUnJoinedGroups.size <= 2){
                currentUnJoinedGroups.clear()

            }
            updateDefaultGroupLocally(currentUnJoinedGroups,groupToRemove)
            removedGroupFromUnJoinedGroups?.invoke(true)
        }
    }
}
