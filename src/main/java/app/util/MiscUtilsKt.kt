/*
 * Small Kotlin extensions for null strings, file sizes and dp-to-pixel conversion.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import java.io.File

fun String?.orDefault(default: String = ""): String = (this ?: default)

fun File.sizeInBytes(): Double {
    // A missing file counts as 0.0; each larger unit divides by 1024, so 2048 bytes gives 2.0 KB.
    return if(!exists()) 0.0 else this.length().toDouble()
}

fun File.sizeInKb(): Double {
    return (sizeInBytes() / 1024)
}

fun File.sizeInMb(): Double {
    return (sizeInKb() / 1024)
}

/**
 * Uses the system display metrics rather than an app context; at density 2.0, 8.dpToPx is 16f.
 */
val Number.dpToPx: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/** As [dpToPx], with this context's display metrics. */
fun Context.dpToPx(dp: Number): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
