package app.text

/**
 * The text on one line: runs of spaces and line breaks become one space, ends trimmed; null gives "".
 */
fun formatString(text: String?): String = text?.replace(Regex("\\s+"), " ")?.trim() ?: ""
