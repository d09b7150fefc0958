/*
 * Runs a forum-nudge request on the IO dispatcher and reports its progress to observers through
 * nudgeResult. Each call first posts loading, then either success with the repository's result or
 * error with the exception's message.
 */
package com.app.nobrokerhood.newnobrokerhood.forum

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeRequestModel
import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.forum2.SingleLiveEvent
import app.util2.AppLogger
import app.support.Resource
import repository.ForumRepository

class ForumViewModel(private val forumRepository: ForumRepository): ViewModel() {
    /**
     * Only this class writes to the event; observers get the read-only LiveData below.
     */
    private val mutableNudgeResult = SingleLiveEvent<Resource<ForumNudgeResponseModel?>>()
    val nudgeResult: LiveData<Resource<ForumNudgeResponseModel?>> = mutableNudgeResult

    fun postForumToGetNudge(forumNudgeRequestModel: ForumNudgeRequestModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses postValue rather than setValue because this coroutine runs on Dispatchers.IO,
            // not the main thread.
            mutableNudgeResult.postValue(Resource.loading(null))
            try {
                val responseModel = forumRepository.postForumToGetNudge(forumNudgeRequestModel)
                mutableNudgeResult.postValue(Resource.success(responseModel))
            } catch (e: Exception) {
                AppLogger.e(e)
                // Falls back to a fixed message when the exception has no message.
                mutableNudgeResult.postValue(Resource.error(null, e.message?: "Error Occurred!"))
            }
        }
    }

}
