/*
 * Sends an approval reminder through the repository and exposes its progress and outcome as
 * LiveData for a screen to observe. postReminderRequest shows the loader, awaits the repository
 * call, hides the loader, then posts a success flag with a message to result.
 */
package com.app.nobrokerhood.newnobrokerhood.approval_pending

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderRequestModel
import com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model.ApprovalReminderResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiResult
import approvalreminder.ApprovalReminderRepository

class ApprovalPendingViewModel(
    private val approvalReminderRepository: ApprovalReminderRepository
): ViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableResult = MutableLiveData<Pair<Boolean, String>>()
    val result: LiveData<Pair<Boolean, String>> = mutableResult

    fun postReminderRequest(requestModel: ApprovalReminderRequestModel) {
        viewModelScope.launch(Dispatchers.Main) {
            showLoader(true)
            // Any exception is logged and turned into a null result, so control reaches the
            // failure branch below.
            val resultObject: ApiResult<ApprovalReminderResponseModel>? = try {
                approvalReminderRepository.sendReminderRequest(requestModel)
            } catch (e: Exception) {
                AppLogger.e(e)
                mutableResult.value = Pair(false, "Something went wrong")
                null
            }
            showLoader(false)
            // Success needs a successful ApiResult, a non-null body and an sts of 1. The server's
            // msg is used, with fixed text when it is null.
            if (resultObject?.isSuccess() == true && resultObject.data != null) {
                if(resultObject.data?.sts == 1) {
                    mutableResult.value = Pair(true, resultObject.data?.msg?: "Successfully Sent!")
                } else{
                    mutableResult.value = Pair(false, resultObject.data?.msg?: "Something went wrong")
                }
            } else {
                mutableResult.value = Pair(false, "Something went wrong")
            }

        }
    }

    fun showLoader(isLoading: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            // Skips equal values so observers are not notified again with an unchanged loading
            // state.
            if (isLoading != mutableLoading.value) {
                mutableLoading.value = isLoading
            }
        }
    }
}
