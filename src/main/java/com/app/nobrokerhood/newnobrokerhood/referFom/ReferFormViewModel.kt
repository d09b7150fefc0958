/*
 * Loads states from the repository on an IO coroutine, keeping their names and a name-to-id map,
 * then loads cities for a chosen state and publishes their names through LiveData, with a loading
 * flag around the request. getStates must finish before getCities, because getCities looks the id
 * up in the map that getStates fills. An unknown state name sends no request and leaves cityNames
 * unchanged. Repository exceptions are logged and swallowed.
 */
package com.app.nobrokerhood.newnobrokerhood.referFom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.ReferFromRepo
import app.util2.AppLogger
import com.app.nobrokerhood.newnobrokerhood.referFom.model.StateCity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReferFormViewModel(private val repository: ReferFromRepo) : ViewModel() {
    private var mutableCityNames = MutableLiveData<List<String>>()
    val cityNames: LiveData<List<String>> = mutableCityNames

    private var mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Stays null until getStates succeeds; it is not LiveData, so callers must read it after
     * loading ends.
     */
    var stateNames: MutableList<String> ?=null

    /**
     * A state name seen twice keeps its last id.
     */
    private var stateIds = hashMapOf<String, String>()



    fun getCities(stateName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoader(true)
            val cities = stateIds[stateName]?.let {
                try {
                    repository.getCities(it)
                } catch (e: Exception) {
                    AppLogger.e(e)
                    null
                }
            }
            // Runs before the result is checked, so the loader also clears after a failed or
            // skipped lookup.
            showLoader(false)
            cities?.let {
                val cityNames: MutableList<String> = mutableListOf()
                it.forEach {
                    cityNames.add(it.name)
                }
                mutableCityNames.postValue(cityNames)
            }
        }
    }

    fun showLoader(value: Boolean) {
        // Uses postValue because callers run on the IO dispatcher.
        mutableLoading.postValue(value)
    }

    fun getStates() {
        viewModelScope.launch(Dispatchers.IO) {
            val states = try {
                repository.getStates()
            } catch (e: Exception) {
                AppLogger.e(e)
                null
            }
            if (states != null) {
                // A failed load keeps the previous list.
                stateNames = mutableListOf()
            }

            states?.forEach {
                it?.let {
                    stateNames?.add(it.name)
                    stateIds[it.name] = it.id
                }
            }
        }
    }
}
