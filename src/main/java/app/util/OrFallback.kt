package app.util

/** The text, or an empty string when it is null. */
fun String?.orFallback(): String = this ?: ""
