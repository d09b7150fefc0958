package app.util

/** The value, or the default when it is null. */
fun orDefault(value: String?, default: String = ""): String = value.orDefault(default)
