/*
 * Downloads a URL into a file as an RxJava Single. download wraps downloadTo in Single.create, so
 * the request runs only on subscription, on the subscribing thread, and the body is copied to the
 * file one byte at a time. Only a 200 status writes the file and emits it.
 */
package app.util

import app.util2.AppLogger
import com.app.nobrokerhood.app.ApiHttpClientHolder
import com.google.firebase.perf.network.FirebasePerfHttpClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.apache.http.client.methods.HttpGet

object FileDownloader {

  private fun downloadTo(url: String, outputFile: File, emitter: SingleEmitter<File>) {
    val httpclient = ApiHttpClientHolder.httpClient
    val get = HttpGet(url)
    try {
      val response = FirebasePerfHttpClient.execute(httpclient, get)
      val statusCode = response.statusLine.statusCode
      if (statusCode == 200) {
        val fos = FileOutputStream(outputFile)
        val istr = response.entity.content
        var next: Int
        while ((istr.read().also { next = it }) != -1) {
          fos.write(next)
        }
        fos.close()
        istr.close()
        // Emits only if the emitter reports false from isDisposed(), so no result is pushed
        // after that state changes.
        if (!emitter.isDisposed()) {
          emitter.onSuccess(outputFile)
        }
      }
    } catch (throwable: IOException) {
      AppLogger.e(throwable)
    }

    // After onSuccess the emitter already reports disposed, so this error reaches subscribers only
    // for a non-200 status or an IOException.
    if (!emitter.isDisposed()) {
      emitter.onError(Exception("file download failed"))
    }
  }


  fun download(url: String, outputFile: File): Single<File> {
    return Single.create { emitter -> downloadTo(url, outputFile, emitter) }
  }

}
