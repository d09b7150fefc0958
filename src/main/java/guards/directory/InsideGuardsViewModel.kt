/*
 * Loads an inside and an outside guard directory for a society and publishes each as an immutable
 * view-state snapshot in LiveData. Each load first raises the shimmer and loading flags, then runs
 * the repository fetch on the IO scheduler and handles the result on the main thread. The result
 * handler copies the current snapshot into content, empty or error flags. Both directories share
 * one single-use error message LiveData, which is also exposed as toastMessage and guardsMessage.
 * The uiState and guardsState mappings convert the two snapshots into screen-level types, and
 * every subscription sits in one CompositeDisposable that is disposed when the ViewModel is
 * cleared.
 */
package guards.directory

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import app.repository.GuardsDirectoryRepository
import app.util.DefaultSchedulerProvider
import app.util.SingleUseValue
import app.util.orDefault

import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.InsideGuardsDirectoryResponse
import com.app.nobrokerhood.models.OutsideGuardsDirectoryResponse

import io.reactivex.disposables.CompositeDisposable
import viewmodels.OutsideGuardsState
import viewmodels.InsideGuardsUiState

class InsideGuardsViewModel(application: Application) : AndroidViewModel(application) {

    private val directoryApi = GuardsDirectoryRepository()
    private val schedulers = DefaultSchedulerProvider()
    private val disposables = CompositeDisposable()

    private val _insideState = MutableLiveData<InsideGuardsDirectoryViewState>()
    val insideState: MutableLiveData<InsideGuardsDirectoryViewState>
        get() = _insideState

    private val _outsideState = MutableLiveData<OutsideGuardsDirectoryViewState>()
    val outsideState get() = _outsideState

    /**
     * Written by both the inside and the outside handlers, so an observer cannot tell which load
     * produced a message.
     */
    private val _errorMessage: MutableLiveData<SingleUseValue<String>> = MutableLiveData()
    val errorMessage: MutableLiveData<SingleUseValue<String>> get() = _errorMessage

    /**
     * Seeding both states is required because insideStateValue and outsideStateValue dereference
     * the current value with !!.
     */
    init {
        _insideState.value = InsideGuardsDirectoryViewState()
        _outsideState.value = OutsideGuardsDirectoryViewState()
    }

    /**
     * Clears the error and content flags from any earlier attempt before the new fetch starts.
     */
    fun loadInsideGuards(societyId: String) {
        insideStateValue.copy(
            shimmerLoading = true,
            showErrorView = false,
            showContentView = false,
            isLoading = true,
        ).also { _insideState.value = it }

        // Callbacks run on the main thread, where LiveData.setValue may be called.
        val disposable = directoryApi
            .fetchInsideGuards(societyId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(::onInsideGuardsLoaded, ::onInsideGuardsError)
        // Registered so that onCleared can cancel the fetch if it is still running.
        disposables.add(disposable)
    }

    /**
     * Loading flags are cleared first so that every branch below starts from a settled snapshot;
     * each later copy reads that updated value.
     */
    private fun onInsideGuardsLoaded(response: InsideGuardsDirectoryResponse) {
        insideStateValue.copy(shimmerLoading = false, isLoading = false).also { _insideState.value = it }

        // Any sts other than 1 is treated as a failure, and the server's msg is offered to
        // orDefault together with the generic string.
        if (response.sts != 1) {
            val errorMessage = orDefault(
                response.msg,
                getApplication<Application>().getString(R.string.something_went_wrong)
            )

            insideStateValue.copy(showErrorView = true).also { _insideState.value = it }
            _errorMessage.value = SingleUseValue(errorMessage)
            return
        }

        // Flattens areas into one list, each area followed by its guards; for example, area A with
        // g1 and g2 and area B with null guards gives [A, g1, g2, B].
        if (!response.data.isNullOrEmpty()) {
            val guardsList = ArrayList<Any>()
            for (insideGuard in response.data) {
                guardsList.add(insideGuard.area)
                insideGuard.guards?.forEach {
                    // Each guard's person is stamped with its area's name and id, using an empty
                    // string when the area or the field is null.
                    it.person.areaName = insideGuard.area?.name.orEmpty()
                    it.person.areaId = insideGuard.area?.id.orEmpty()
                }
                guardsList.addAll(insideGuard.guards.orEmpty())
            }
            insideStateValue.copy(
                showContentView = true,
                guardsList = guardsList
            ).also { _insideState.value = it }
        } else {
            // A null or empty data list shows the empty view rather than an error.
            insideStateValue.copy(showContentView = false, showEmptyView = true).also { _insideState.value = it }
        }
    }

    /**
     * The throwable itself is not shown; the user always gets the generic message.
     */
    private fun onInsideGuardsError(error: Throwable) {
        insideStateValue.copy(
            shimmerLoading = false,
            showErrorView = true,
            showContentView = false,
            isLoading = false
        ).also { _insideState.value = it }

        _errorMessage.value =
            SingleUseValue(getApplication<Application>().getString(R.string.something_went_wrong))
    }

    /**
     * Returns the latest snapshot, so successive copies within one handler build on each other
     * instead of on a stale value.
     */
    private val insideStateValue: InsideGuardsDirectoryViewState
        get() = _insideState.value!!

    /**
     * Mirrors loadInsideGuards for the outside directory.
     */
    fun loadOutsideGuards(societyId: String) {
        _outsideState.value = outsideStateValue.copy(
            shimmerLoading = true,
            showErrorView = false,
            showContentView = false,
            isLoading = true,
        )

        val disposable = directoryApi
            .fetchOutsideGuards(societyId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(::onOutsideGuardsLoaded, ::onOutsideGuardsError)

        disposables.add(disposable)
    }

    private val outsideStateValue: OutsideGuardsDirectoryViewState
        get() = _outsideState.value!!

    /**
     * Same branching as the inside handler, but the response data becomes the list directly,
     * without area grouping.
     */
    private fun onOutsideGuardsLoaded(response: OutsideGuardsDirectoryResponse) {
        _outsideState.value = outsideStateValue.copy(shimmerLoading = false, isLoading = false)
        if (response.sts != 1) {
            val errorMessage = orDefault(
                response.msg,
                getApplication<Application>().getString(R.string.something_went_wrong)
            )

            _outsideState.value = outsideStateValue.copy(showErrorView = true)
            _errorMessage.value = SingleUseValue(errorMessage)
            return
        }

        if (!response.data.isNullOrEmpty()) {
            _outsideState.value = outsideStateValue.copy(
                showContentView = true,
                guardsList = response.data
            )
        } else {
            _outsideState.value = outsideStateValue.copy(showContentView = false, showEmptyView = true)
        }
    }

    private fun onOutsideGuardsError(error: Throwable) {
        _outsideState.value = outsideStateValue.copy(
            shimmerLoading = false,
            showErrorView = true,
            showContentView = false,
            isLoading = false
        )
        _errorMessage.value = SingleUseValue(getApplication<Application>().getString(R.string.something_went_wrong))
    }

    /** The in-gate directory's state as its screen reads it. */
    val uiState: LiveData<InsideGuardsUiState> = _insideState.map {
        // The arguments are positional and four of them are Boolean, so their order must match
        // InsideGuardsUiState's constructor exactly.
        InsideGuardsUiState(it.shimmerLoading, it.showEmptyView, it.showContentView, it.showErrorView, it.guardsList)
    }

    /**
     * Aliases the shared error LiveData, as does guardsMessage.
     */
    val toastMessage: MutableLiveData<SingleUseValue<String>> get() = _errorMessage

    fun fetchGuards(societyId: String) = loadInsideGuards(societyId)

    /** The outside-gate directory's state as its screen reads it. */
    val guardsState: LiveData<OutsideGuardsState> = _outsideState.map {
        // Like uiState, the positional flag order must match OutsideGuardsState's constructor.
        OutsideGuardsState(it.shimmerLoading, it.showEmptyView, it.showContentView, it.showErrorView, it.guardsList)
    }

    val guardsMessage: MutableLiveData<SingleUseValue<String>> get() = _errorMessage

    fun loadGuards(societyId: String) = loadOutsideGuards(societyId)

    /**
     * Disposing stops pending callbacks from writing state after the ViewModel has been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
