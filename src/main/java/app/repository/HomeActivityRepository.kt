/*
 * Repository that sends deeplink data through HomeScreenApi and declares result and status types
 * for calls.
 */
package app.repository

import homescreen.HomeScreenApi
import app.util2.AppLogger

open class HomeActivityRepository(private val homeScreenApi:HomeScreenApi) {



    /**
     * Exceptions are caught and logged here, so the caller gets no failure signal.
     */
    suspend fun postDeeplinkData(socId:String?,flatId:String?,screen:String?,subScreen:String?,data:String?){
        try {
            homeScreenApi.postDeeplinkData(
                socId, flatId, screen, subScreen, data)         }catch (e:Exception){
                    AppLogger.e(e)

        }
    }

    sealed class CallResult<out R> {

        data class Success<out T>(val data: T) : CallResult<T>()
        data class Error(val exception: Exception) : CallResult<Nothing>()
    }

    /**
     * Each status carries an integer code; Idle uses 0.
     */
    sealed class CallStatus(val code:Int) {

        object Idle : CallStatus(0)
    }
}
