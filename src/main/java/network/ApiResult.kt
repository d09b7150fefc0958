/*
 * Wraps one Retrofit response as its body, HTTP status and status message. It counts a call as
 * successful only for codes 200 to 299, so 204 counts and 304 does not.
 */
package network

import retrofit2.Response

/**
 * The outcome of one Retrofit call: whether it succeeded and the body it carried.
 */
class ApiResult<T>(val data: T?, val code: Int, val message: String?) {

    val isSuccessful: Boolean
        get() = code in 200..299

    /**
     * The getter is renamed because this property's default JVM getter would have the same
     * signature as the isSuccess() function below.
     */
    @get:JvmName("isSuccessful2")
    val isSuccess: Boolean
        get() = isSuccessful

    fun isSuccess(): Boolean = isSuccessful

    fun data(): T? = data

    companion object {
        @JvmStatic
        fun <T> from(response: Response<T>): ApiResult<T> {
            return ApiResult(response.body(), response.code(), response.message())
        }
    }
}
