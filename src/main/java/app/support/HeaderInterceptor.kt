package app.support

import app.util2.DoorUtilities
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers the Volley requests carry (the signed-in user's session) to every Retrofit call.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        DoorUtilities.getInstance().getRequestHeaders().forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
