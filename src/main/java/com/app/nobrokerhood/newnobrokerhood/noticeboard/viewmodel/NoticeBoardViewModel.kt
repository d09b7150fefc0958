/*
 * Runs notice board requests against the repository on the IO dispatcher and publishes each
 * outcome as a Resource through read-only LiveData views. Categories, paged notices and save
 * requests each post a loading state first, then either success with the repository result or
 * error with the exception message. Each request kind has its own stream, so calls of different
 * kinds do not overwrite each other, while repeated calls of one kind race and the last post wins.
 * Refreshing, loading and selected ids are values the caller sets and observes.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.noticeboard.NoticeBoardRepository
import app.support.Resource
import app.util2.AppLogger
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeBoardList
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoticeBoardViewModel(private val noticeBoardRepository: NoticeBoardRepository) :
    ViewModel() {
    /**
     * Each private mutable holder below is paired with a public LiveData view, so only this class
     * can post new values.
     */
    private val noticeBoardListData: MutableLiveData<Resource<NoticeBoardList>> = MutableLiveData()
    val noticeBoardList: LiveData<Resource<NoticeBoardList>> = noticeBoardListData

    private val noticeTypesData: MutableLiveData<Resource<List<NoticeType>>> = MutableLiveData()
    val noticeTypes: LiveData<Resource<List<NoticeType>>> = noticeTypesData

    private val responseData: MutableLiveData<Resource<com.app.nobrokerhood.models.Response>> = MutableLiveData()
    val response: LiveData<Resource<com.app.nobrokerhood.models.Response>> = responseData

    private val messageData: MutableLiveData<String> = MutableLiveData()
    private val message: LiveData<String> = messageData

    private val selectedIdsData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val selectedIds: LiveData<ArrayList<String>> = selectedIdsData

    private val loadingData: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = loadingData

    private val refreshingData: MutableLiveData<Boolean> = MutableLiveData()
    val refreshing: LiveData<Boolean> = refreshingData

    /**
     * postValue lets callers on any thread update the flag, and a null value reaches observers
     * unchanged.
     */
    fun setRefreshing(value: Boolean?) {
        refreshingData.postValue(value)
    }

    fun setLoading() {
        loadingData.postValue(true)
    }

    fun getAllNoticeCategories() {
        // Work runs on Dispatchers.IO, so every update in this block uses postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            // postValue keeps only the latest pending value, so observers may never see this
            // loading state if success is posted before the main thread dispatches it.
            noticeTypesData.postValue(Resource.loading(null))
            try {
                val channels: List<NoticeType> = noticeBoardRepository.getNoticeCategories()
                noticeTypesData.postValue(Resource.success(channels))
            } catch (e: Exception) {
                AppLogger.e(e)
                // A null exception message falls back to a fixed text, so the error state always
                // carries a message.
                noticeTypesData.postValue(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }

    fun getAllNotices(
        societyId: String,
        pageNumber: Int,
        pageSize: Int,
        apartmentId: String,
        sortType: String?,
        isFiltered: Boolean,
        isImportantFilter: Boolean,
        noticeType: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            noticeBoardListData.postValue(Resource.loading(null))
            try {
                // pageSize reaches the repository as a string, for example 20 becomes "20".
                val channels: NoticeBoardList = noticeBoardRepository.getAllNotices(
                    societyId, pageNumber, pageSize.toString(), apartmentId,
                    sortType, isFiltered, isImportantFilter, noticeType
                )
                noticeBoardListData.postValue(Resource.success(channels))
            } catch (e: Exception) {
                AppLogger.e(e)
                noticeBoardListData.postValue(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }

    fun saveNoticeById(faqId: String?, isSaved: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            responseData.postValue(Resource.loading(null))
            try {
                val channels: Response = noticeBoardRepository.saveNotice(
                    faqId, isSaved
                )
                responseData.postValue(Resource.success(channels))
            } catch (e: Exception) {
                AppLogger.e(e)
                responseData.postValue(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }

    fun setSelectedIds(ids: ArrayList<String>?) {
        selectedIdsData.postValue(ids)
    }
}
