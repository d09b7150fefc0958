/*
 * Returns true when the resolver's MIME type contains "pdf" in any case; an unknown type gives
 * false.
 */
@file:JvmName("PdfUriChecker")

package app.adapters

import android.content.Context
import android.net.Uri

fun isPdf(context: Context, uri: Uri): Boolean =
    context.contentResolver.getType(uri)?.lowercase()?.contains("pdf") == true
